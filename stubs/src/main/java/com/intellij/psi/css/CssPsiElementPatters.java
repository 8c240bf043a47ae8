// Stand-in for the host's CSS element patterns.
package com.intellij.psi.css;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.CssElementTypes;

public final class CssPsiElementPatters {
  private CssPsiElementPatters() {
  }

  /** The name of a declaration: its identifier before the colon, or before the error where the colon is missing. */
  public static PsiElementPattern.Capture<PsiElement> propertyName() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .withParent(PlatformPatterns.psiElement(CssElementTypes.CSS_DECLARATION))
      .beforeLeafSkipping(spaceElement(), StandardPatterns.or(PlatformPatterns.psiElement(CssElementTypes.CSS_COLON), PlatformPatterns.psiElement(TokenType.ERROR_ELEMENT)));
  }

  public static PsiElementPattern.Capture<PsiElement> emptyElement() {
    return PlatformPatterns.psiElement().withText("");
  }

  public static PsiElementPattern.Capture<PsiElement> spaceElement() {
    return PlatformPatterns.psiElement(TokenType.WHITE_SPACE);
  }

  /** An at-keyword ("@name") being typed. */
  public static PsiElementPattern.Capture<PsiElement> atKeyword() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_ATKEYWORD);
  }

  /** An element inside a custom property at-rule ("@property"), whose identifiers are no selectors. */
  public static PsiElementPattern.Capture<PsiElement> elementInsidePropertyAtRule() {
    return PlatformPatterns.psiElement().inside(PlatformPatterns.psiElement(CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE));
  }

  /** "{" or "}". */
  public static ElementPattern<PsiElement> blockStartOrEnd() {
    return StandardPatterns.or(PlatformPatterns.psiElement(CssElementTypes.CSS_LBRACE), PlatformPatterns.psiElement(CssElementTypes.CSS_RBRACE));
  }
}
