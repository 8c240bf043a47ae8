/*
 * Drives the inherited SCSS highlighting state from the Sass line tokens. advance looks at the
 * delegate's token before moving past it. At each EOL it clears the value, media-or-supports and
 * block flags and the function depth, and at each INDENT it marks a block. The allowed-checks then
 * combine these flags with a two-token peek for a colon followed by whitespace.
 */
package org.jetbrains.plugins.sass.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.lexer.SCSSHighlightingLexer;

/**
 * Highlighting lexer of the indented syntax: the SCSS one over the Sass lexer, where an indented
 * line is inside a block, a line end ends a property value (which needs no block around it),
 * "name: " (colon and whitespace) starts a property and "$name:" a variable's value.
 */
public class SASSHighlighterLexer extends SCSSHighlightingLexer {
  public SASSHighlighterLexer() {
    // Both lexers keep units apart, so a number and its unit come as separate tokens.
    super(new SASSLexer(true), new SASSLexer(true));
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
    boolean inValue = myInPropertyValue || type == SASSTokenTypes.VARIABLE && lookAhead(1) == SASSTokenTypes.COLON;
    super.advance();
    // Only a variable token overwrites the flag, using the value saved before the parent's
    // advance: "$w:" turns value state on, and it stays on until the next EOL clears it.
    if (type == SASSTokenTypes.VARIABLE) myInPropertyValue = inValue;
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
    return !myInPropertyValue && !myAfterMediaOrSupports && myFunctionNestingDepth <= 0 && !isPropertyColonNext();
  }

  /**
   * True only when the next token is COLON and the one after is whitespace, INDENT, EOL or the
   * end, e.g. "color: red" but not "a:hover".
   */
  private boolean isPropertyColonNext() {
    Lexer lexer = startLookAhead();
    lexer.advance();
    if (lexer.getTokenType() != SASSTokenTypes.COLON) return false;
    lexer.advance();
    return lexer.getTokenType() == null || SASSTokenTypes.WHITESPACE_TOKENS.contains(lexer.getTokenType());
  }
}
