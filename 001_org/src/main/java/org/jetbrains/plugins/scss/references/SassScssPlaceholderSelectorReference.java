/*
 * Resolves a placeholder selector with one walk of ScssPlaceholderSelectorIndex over the element's
 * resolve scope joined with its imported files. Every match is kept and sorted into valid or
 * name-only by its file. Unlike the mixin reference, there is no qualifier path and no narrowing
 * to one result.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.stubs.ScssPlaceholderSelectorIndex;

/**
 * A placeholder selector, "%name", resolves to the placeholders of that name that define rules
 * (those outside "@extend"); the ones in imported files are valid results, the others found by name
 * only.
 */
public class SassScssPlaceholderSelectorReference extends PsiPolyVariantReferenceBase<SassScssPlaceholderSelector> {
  public SassScssPlaceholderSelectorReference(@NotNull SassScssPlaceholderSelector selector) {
    super(selector);
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    PsiElement name = myElement.getNameIdentifier();
    // An unnamed selector gets an empty range, so no text is marked.
    return name == null ? TextRange.EMPTY_RANGE : TextRange.from(name.getStartOffsetInParent(), name.getTextLength());
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // Passes true where the mixin reference passes false; the resulting file set both widens the
    // scope and decides validity.
    Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(myElement, true);
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(myElement)
      .union(GlobalSearchScope.filesScope(myElement.getProject(), importedFiles));
    List<ResolveResult> valid = new ArrayList<>();
    List<ResolveResult> byNameOnly = new ArrayList<>();
    ScssPlaceholderSelectorIndex.process(myElement.getName(), myElement.getProject(), scope, selector -> {
      // A placeholder inside @extend is never a result, not even by name, so "@extend %a" cannot
      // resolve to itself or to other @extend uses.
      if (!selector.isInsideExtendStatement()) {
        boolean validResult = importedFiles.contains(selector.getContainingFile().getVirtualFile());
        (validResult ? valid : byNameOnly).add(new PsiElementResolveResult(selector, validResult));
      }
      return true;
    });
    // Example: %btn defined in an imported partial and in an unrelated file gives one valid
    // result; with no imported definition, both come back marked invalid.
    return (valid.isEmpty() ? byNameOnly : valid).toArray(ResolveResult.EMPTY_ARRAY);
  }
}
