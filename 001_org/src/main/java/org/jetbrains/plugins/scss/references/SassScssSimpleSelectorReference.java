/*
 * Resolves an identifier written right after "&" (skipping whitespace and comments between them)
 * to the ruleset around the one that contains it. Every other identifier resolves to null, which
 * the soft flag keeps from being reported.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An identifier of a simple selector. After "&" ("&-suffix") it continues the parent selector and
 * resolves to the ruleset that "&" stands for; otherwise it is an element name the stylesheet
 * cannot resolve. The reference is soft: it is never reported unresolved.
 */
public class SassScssSimpleSelectorReference extends PsiReferenceBase<PsiElement> {
  public SassScssSimpleSelectorReference(@NotNull PsiElement element) {
    super(element);
    mySoft = true;
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiElement previous = PsiTreeUtil.skipWhitespacesAndCommentsBackward(myElement);
    if (previous == null || previous.getNode().getElementType() != CssElementTypes.CSS_AMPERSAND) return null;
    CssRuleset ruleset = PsiTreeUtil.getParentOfType(myElement, CssRuleset.class);
    // Two steps up: the first ruleset is the selector's own, and the next is the parent that "&"
    // stands for; a top-level ruleset has none, which gives null.
    return PsiTreeUtil.getParentOfType(ruleset, CssRuleset.class);
  }
}
