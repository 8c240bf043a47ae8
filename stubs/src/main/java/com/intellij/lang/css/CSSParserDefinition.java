// Stand-in for the host's CSS parser definition, the base of the stylesheet dialects' definitions.
// Nodes without a PSI class of their own get a plain PSI element.
package com.intellij.lang.css;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.TokenSet;

public abstract class CSSParserDefinition implements ParserDefinition {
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
    return new ASTWrapperPsiElement(node);
  }
}
