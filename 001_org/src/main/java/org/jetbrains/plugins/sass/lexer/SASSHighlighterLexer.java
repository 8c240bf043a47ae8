package org.jetbrains.plugins.sass.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.css.impl.util.CssHighlighterLexer;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.sass.psi.SASSTokenTypes;

/**
 * Highlighting lexer of the indented syntax: an indented line is inside a block, a line end ends a
 * property value (which needs no block around it), "name: " (colon and whitespace) starts a property and "$name:" a variable's value.
 */
public class SASSHighlighterLexer extends CssHighlighterLexer {
  private final SASSLexer myLookAheadLexer = new SASSLexer();

  public SASSHighlighterLexer() {
    super(new SASSLexer());
  }

  @Override
  protected Lexer getLookAheadLexer() {
    return myLookAheadLexer;
  }

  @Override
  public void advance() {
    IElementType type = getDelegate().getTokenType();
    if (type == SASSTokenTypes.EOL) {
      myInPropertyValue = myAfterMediaOrSupports = myInsideBlock = false;
      myFunctionNestingDepth = 0;
    }
    else if (type == SASSTokenTypes.INDENT) {
      myInsideBlock = true;
    }
    else if (type == SASSTokenTypes.VARIABLE && lookAhead(1) == SASSTokenTypes.COLON) {
      myInPropertyValue = true;
    }
    super.advance();
  }

  @Override
  public boolean isPropertyNameAllowed() {
    return super.isPropertyNameAllowed() && isPropertyColonNext();
  }

  @Override
  public boolean isPropertyValueAllowed() {
    return myInPropertyValue;
  }

  @Override
  public boolean isSelectorAllowed() {
    return super.isSelectorAllowed() && !isPropertyColonNext();
  }

  private boolean isPropertyColonNext() {
    Lexer lexer = startLookAhead();
    lexer.advance();
    if (lexer.getTokenType() != SASSTokenTypes.COLON) return false;
    lexer.advance();
    return lexer.getTokenType() == null || SASSTokenTypes.WHITESPACE_TOKENS.contains(lexer.getTokenType());
  }
}
