/*
 * Resolves a LESS mixin invocation to the mixin declarations it may call. multiResolve looks the
 * invocation's full name up in the mixin index, keeps candidates that LESSUtil matches against the
 * invocation and its namespace, and sorts them by whether their file is among those imported into
 * the invoking file. Rename is passed on to the invocation element itself.
 */
package org.jetbrains.plugins.less.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSUtil;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.stubs.LessMixinIndex;

public class LESSMixinReference extends PsiPolyVariantReferenceBase<LESSMixinInvocation> {

  public LESSMixinReference(LESSMixinInvocation el) {
    super(el);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(myElement);
    final Collection<VirtualFile> importedFiles =
      CssUtil.getImportedFiles(myElement.getContainingFile(), myElement, false);
    // Matches from imported files are marked valid and listed first; matches from elsewhere in
    // scope are marked invalid and appended after them, so both are returned but the reachable
    // ones come ahead.
    final Collection<ResolveResult> result = new LinkedList<>();
    final Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<>();
    final String invocationNamespace = myElement.getNamespace();

    LessMixinIndex.process(myElement.getFullName(), myElement.getProject(),
                           scope, mixin -> {
        if (LESSUtil.isMixinMatchesWithInvocation(mixin, myElement, invocationNamespace)) {
          boolean validResult = importedFiles.contains(mixin.getContainingFile().getVirtualFile());
          final PsiElementResolveResult resolveResult = new PsiElementResolveResult(mixin.getTargetForReference(), validResult);
          if (validResult)
            result.add(resolveResult);
          else
            resultResolvedByNameOnly.add(resolveResult);
        }
        // Returning true keeps the index walk going so every matching mixin is collected, not just
        // the first.
        return true;
      });
    result.addAll(resultResolvedByNameOnly);
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public Object @NotNull [] getVariants() {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    PsiElement element = myElement.getFullNameIdentifier();
    // The range drops the identifier's first character: with start offset 0 and text ".btn" of
    // length 4 it is [1, 4), covering "btn"; an absent or empty identifier gives an empty range.
    return element != null && !element.getText().isEmpty()
           ? TextRange.from(element.getStartOffsetInParent() + 1, element.getTextLength() - 1)
           : TextRange.EMPTY_RANGE;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return myElement.setName(newElementName);
  }
}
