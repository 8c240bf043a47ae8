/*
 * Decides whether an SCSS declaration is visible from a reference element, working on the original
 * files and elements behind completion copies. isVisibleDeclaration compares original files, may
 * re-locate the declaration in the reference's in-memory file, applies a declaration-before-use
 * rule, then compares the scopes that getOriginalScope finds.
 */
package org.jetbrains.plugins.scss;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.psi.ISassScssInclude;
import org.jetbrains.plugins.scss.psi.SCSSEachStatementImpl;
import org.jetbrains.plugins.scss.psi.SCSSForStatementImpl;
import org.jetbrains.plugins.scss.psi.SCSSIfStatementImpl;
import org.jetbrains.plugins.scss.psi.SCSSWhileStatementImpl;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclarationImpl;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public final class SASSSCSSLangUtilCore {
  /**
   * Element kinds that open a scope; getOriginalScope takes the nearest ancestor matching any of
   * them, so their order here has no effect.
   */
  public static final Class[] ELEMENT_SCOPES = new Class[]{PsiFile.class, 
    CssRuleset.class,
    CssAtRule.class,
    SassScssMixinDeclaration.class,
    SCSSForStatementImpl.class,
    SCSSEachStatementImpl.class,
    SCSSWhileStatementImpl.class,
    SCSSIfStatementImpl.class, 
    ISassScssInclude.class,
    SassScssFunctionDeclarationImpl.class,
  };

  private SASSSCSSLangUtilCore() {}

  public static boolean isVisibleDeclaration(@NotNull PsiElement declaration, @NotNull PsiElement referenceElement) {
    // Taken when the helper finds that the two original files are different objects; such a
    // declaration is visible only when its nearest scope is the whole file.
    if (isFromSameFile(declaration, referenceElement)) {
      return getOriginalScope(declaration) instanceof PsiFile;
    }

    PsiElement reference = referenceElement;

    final PsiFile referencedFile = referenceElement.getContainingFile();
    // For an in-memory file, the declaration is swapped for the element of its class at the same
    // offset in that file.
    if (referencedFile.getVirtualFile() instanceof LightVirtualFile) {
      declaration = findInReferencedFile(declaration, referencedFile);
    }

    // a reference inside a selector is resolved from its enclosing ruleset
    if (PsiTreeUtil.getParentOfType(reference, CssSelectorList.class, false) != null) {
      final CssRuleset rulesetParent = PsiTreeUtil.getParentOfType(reference, CssRuleset.class);
      if (rulesetParent != null) {
        reference = rulesetParent;
      }
    }

    // Imports and non-global variables count only when they start before the reference; for
    // example, a local variable at offset 120 is hidden from a reference at offset 40.
    if ((declaration instanceof CssImport || (declaration instanceof SassScssVariableDeclaration && !((SassScssVariableDeclaration)declaration).isGlobal())) &&
        declaration.getTextOffset() > reference.getTextOffset()) {
      return false;
    }

    // The declaration is visible when it is file-level, or when its scope is the reference's scope
    // or an ancestor of it; a reference with no scope fails the second test.
    final PsiElement declarationScope = getOriginalScope(declaration);
    final PsiElement originalScope = getOriginalScope(reference);
    return declarationScope instanceof PsiFile ||
           originalScope != null && PsiTreeUtil.isAncestor(declarationScope, originalScope, false);
  }

  private static boolean isFromSameFile(@NotNull PsiElement declaration, @NotNull PsiElement referenceElement) {
    final PsiFile declarationFile = getOriginalFile(declaration);
    final PsiFile referencedFile = getOriginalFile(referenceElement);
    return declarationFile != referencedFile;
  }

  @Nullable
  public static PsiFile getOriginalFile(final PsiElement element) {
    final PsiFile file = element.getContainingFile();
    if (file == null) return null;
    final PsiFile original = file.getUserData(PsiFileFactory.ORIGINAL_FILE);
    return original != null ? original : file.getOriginalFile();
  }

  @NotNull
  public static PsiElement findInReferencedFile(@NotNull final PsiElement elementToFind, @NotNull final PsiFile referencedFile) {
    final PsiElement elementAt = referencedFile.findElementAt(elementToFind.getTextOffset());
    final PsiElement parentOfType = PsiTreeUtil.getParentOfType(elementAt, elementToFind.getClass());
    return parentOfType != null ? parentOfType : elementToFind;
  }

  @Nullable
  public static PsiElement getOriginalScope(final PsiElement reference) {
    PsiElement myElementScope = PsiTreeUtil.getParentOfType(reference, ELEMENT_SCOPES);
    if (myElementScope instanceof ISassScssInclude && myElementScope.getParent() instanceof CssRuleset) {
      myElementScope = (CssRuleset)myElementScope.getParent();
    }

    PsiElement originalScope = myElementScope != null ? CompletionUtil.getOriginalElement(myElementScope) : null;
    return originalScope == null && myElementScope != null ? getOriginalScope(myElementScope) : originalScope;
  }
}
