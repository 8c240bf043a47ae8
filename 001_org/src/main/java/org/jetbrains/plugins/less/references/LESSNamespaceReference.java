/*
 * Resolves a LESS namespace element to mixin declarations of the same full name that take no
 * parameters and that LESSUtil matches against the element's parent namespace. Candidates whose
 * file is among those imported into the current file are marked valid and placed before those
 * found only by name elsewhere in the resolve scope. Rename is handed to the namespace element
 * itself.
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
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSUtil;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.impl.LESSNamespace;
import org.jetbrains.plugins.less.psi.stubs.LessMixinIndex;

public class LESSNamespaceReference extends PsiPolyVariantReferenceBase<LESSNamespace> {

  public LESSNamespaceReference(LESSNamespace el) {
    super(el);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(myElement);
    final Collection<VirtualFile> importedFiles =
      CssUtil.getImportedFiles(myElement.getContainingFile(), myElement, false);
    String parentNamespace = myElement.getNamespace();

    Collection<ResolveResult> result = new LinkedList<>();
    Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<>();

    LessMixinIndex.process(myElement.getFullName(), myElement.getProject(),
                           scope,
                           mixin -> {
                             // Mixins with parameters are skipped, so only parameterless ones can
                             // be targets of a namespace reference.
                             if (!mixin.hasParameters() && LESSUtil.isMixinMatchesWithInvocation(mixin, myElement, parentNamespace)) {
                               boolean validResult = importedFiles.contains(mixin.getContainingFile().getVirtualFile());
                               PsiElementResolveResult resolveResult = new PsiElementResolveResult(mixin.getTargetForReference(), validResult);
                               if (validResult)
                                 result.add(resolveResult);
                               else
                                 resultResolvedByNameOnly.add(resolveResult);
                             }
                             // Always returning true lets the index report every candidate rather
                             // than stopping at the first.
                             return true;
                           });
    result.addAll(resultResolvedByNameOnly);
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    // Skips the element's first character: for text "#ns" of length 3 the range is [1, 3),
    // covering "ns"; empty text yields an empty range so no negative length is built.
    return !myElement.getText().isEmpty()
           ? TextRange.from(1, myElement.getTextLength() - 1)
           : TextRange.EMPTY_RANGE;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return myElement.setName(newElementName);
  }
}
