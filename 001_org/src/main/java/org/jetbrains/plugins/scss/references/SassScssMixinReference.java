/*
 * Resolves an include to mixin declarations. If a qualifier reference sits among the children
 * before the mixin name, SASSSCSSLangUtil.resolveQualifiedReference gives the whole result.
 * Otherwise the mixin index is walked for the name over the element's resolve scope joined with
 * its imported files. Visible hits from imported files become valid results and take precedence,
 * and several of them may be narrowed to one.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SASSSCSSLangUtilCore;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;
import org.jetbrains.plugins.scss.psi.stubs.SassScssMixinIndex;

/**
 * The mixin an include calls: through its module when the name is qualified, else the visible
 * mixins of that name, those of imported files first (as the variable and function references do).
 */
public class SassScssMixinReference extends PsiPolyVariantReferenceBase<SassScssInclude> {
  public SassScssMixinReference(@NotNull SassScssInclude include) {
    super(include);
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    PsiElement name = myElement.getMixinNameElement();
    // Without a name element the range is empty, so no text of the include is marked as the
    // reference.
    return name == null ? TextRange.EMPTY_RANGE : TextRange.from(name.getStartOffsetInParent(), name.getTextLength());
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    String name = myElement.getName();
    // Only children before the name element are scanned, so "ns" in "@include ns.mixin" is found
    // but references in the arguments are not; with no name element the walk covers every child.
    for (PsiElement child = myElement.getFirstChild(); child != null && child != myElement.getMixinNameElement(); child = child.getNextSibling()) {
      for (PsiReference reference : child.getReferences()) {
        if (reference instanceof SassScssQualifierReference) {
          // The first qualifier found decides the whole result, and the index search below is
          // skipped.
          return SASSSCSSLangUtil.resolveQualifiedReference(reference, name, SassScssMixinDeclaration.class);
        }
      }
    }
    Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(myElement, false);
    // Joining the imported files keeps their declarations findable even where the default resolve
    // scope leaves them out.
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(myElement)
      .union(GlobalSearchScope.filesScope(myElement.getProject(), importedFiles));
    Collection<ResolveResult> result = new LinkedList<>();
    Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<>();
    SassScssMixinIndex.process(name, myElement.getProject(), scope, mixin -> {
      if (SASSSCSSLangUtilCore.isVisibleDeclaration(mixin, myElement)) {
        // Example: a mixin m that is visible in an imported partial and in an unrelated file lands
        // once in result as valid and once in resultResolvedByNameOnly; only the first is
        // returned.
        boolean validResult = importedFiles.contains(mixin.getContainingFile().getVirtualFile());
        (validResult ? result : resultResolvedByNameOnly).add(new PsiElementResolveResult(mixin, validResult));
      }
      return true;
    });
    // With no declaration in an imported file, the name-only matches come back, all marked
    // invalid, or an empty array if there are none.
    if (result.isEmpty()) return resultResolvedByNameOnly.toArray(ResolveResult.EMPTY_ARRAY);
    // Narrowing happens only for complete code; if filterOverriddenResults gives null, all valid
    // results are returned.
    if (!incompleteCode && result.size() > 1) {
      ResolveResult single = SASSSCSSLangUtil.filterOverriddenResults(result, myElement);
      if (single != null) return new ResolveResult[]{single};
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    PsiElement name = myElement.getMixinNameElement();
    // Only the name token is replaced, so a qualifier before it stays; without a name element
    // nothing changes.
    if (name != null) CssPsiUtilCore.replaceToken(name, newElementName);
    return myElement;
  }
}
