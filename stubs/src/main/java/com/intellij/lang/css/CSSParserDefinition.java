// Stand-in for the host's CSS parser definition, the base of the stylesheet dialects' definitions.
// Rulesets, selectors and selector suffixes get their CSS PSI; other nodes a plain PSI element.
package com.intellij.lang.css;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssRulesetImpl;
import com.intellij.psi.css.impl.CssSelectorImpl;
import com.intellij.psi.css.impl.CssSelectorSuffixImpl;
import com.intellij.psi.css.impl.CssSimpleSelectorImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public abstract class CSSParserDefinition implements ParserDefinition {
  private static final TokenSet SELECTOR_SUFFIXES =
    TokenSet.create(CssElementTypes.CSS_CLASS, CssElementTypes.CSS_ID_SELECTOR, CssElementTypes.CSS_PSEUDO_CLASS, CssElementTypes.CSS_ATTRIBUTE);

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(CssElementTypes.CSS_COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(CssElementTypes.CSS_STRING_TOKEN);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == CssElementTypes.CSS_RULESET) return new CssRulesetImpl(node);
    if (type == CssElementTypes.CSS_SELECTOR) return new CssSelectorImpl(node);
    if (type == CssElementTypes.CSS_SIMPLE_SELECTOR) return new CssSimpleSelectorImpl(node);
    if (SELECTOR_SUFFIXES.contains(type)) return new CssSelectorSuffixImpl(node);
    return new ASTWrapperPsiElement(node);
  }
}
