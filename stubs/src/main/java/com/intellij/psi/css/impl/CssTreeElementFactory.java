// Stand-in for the host's AST factory of stylesheet trees; the dialects' factories extend it.
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

public class CssTreeElementFactory extends ASTFactory {
  /** Comments are comment leaves, whitespace plain leaves, other tokens CSS tokens. */
  @Override
  public LeafElement createLeaf(IElementType type, CharSequence text) {
    if (isComment(type)) return new Comment(type, text);
    return type == TokenType.WHITE_SPACE ? super.createLeaf(type, text) : new CssTokenImpl(type, text);
  }

  protected boolean isComment(IElementType type) {
    return type == CssElementTypes.CSS_COMMENT;
  }

  private static final class Comment extends LeafElement implements PsiComment {
    Comment(IElementType type, CharSequence text) {
      super(type, text);
    }

    @Override
    public ASTNode getNode() {
      return this;
    }

    @Override
    public PsiElement getPsi() {
      return this;
    }
  }
}
