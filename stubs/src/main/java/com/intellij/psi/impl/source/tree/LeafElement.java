// Stand-in for the host's leaf element: one token of the tree. Its PSI is a whitespace or comment
// element for the whitespace and comment tokens of the file's language.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

public class LeafElement extends TreeElement {
  private final CharSequence myText;
  private PsiElement myPsi;

  public LeafElement(IElementType type, CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  public CharSequence getChars() {
    return myText;
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) {
      ASTNode root = this;
      while (root.getTreeParent() != null) root = root.getTreeParent();
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(root.getElementType().getLanguage());
      if (getElementType() == TokenType.WHITE_SPACE) myPsi = new WhiteSpace(this);
      else if (definition != null && definition.getCommentTokens().contains(getElementType())) myPsi = new Comment(this);
      else myPsi = new ASTWrapperPsiElement(this);
    }
    return myPsi;
  }

  private static final class WhiteSpace extends ASTWrapperPsiElement implements PsiWhiteSpace {
    WhiteSpace(ASTNode node) {
      super(node);
    }
  }

  private static final class Comment extends ASTWrapperPsiElement implements PsiComment {
    Comment(ASTNode node) {
      super(node);
    }
  }
}
