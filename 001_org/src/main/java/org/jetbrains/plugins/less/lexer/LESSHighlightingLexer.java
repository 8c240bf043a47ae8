/*
 * Wraps the LESS lexer, in the mode that reports units apart, inside the CSS highlighting lexer.
 * It changes where that lexer allows property names, values and selectors. A second, separate LESS
 * lexer handles look-ahead, so peeking ahead never moves the delegate that produces the tokens.
 */
package org.jetbrains.plugins.less.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighterLexer;
import com.intellij.psi.tree.IElementType;

/**
 * The LESS lexer with the CSS highlighter's sense of place: after "@name:" the tokens are a value;
 * an identifier is a property name only where "name: ...;" follows; units stand apart from their numbers.
 */
public class LESSHighlightingLexer extends CssHighlighterLexer {
  /**
   * Kept apart from the delegate passed to super, so scanning ahead leaves the main token stream
   * where it is.
   */
  private final LESSLexer myLookAheadLexer = new LESSLexer(true);

  public LESSHighlightingLexer() {
    super(new LESSLexer(true));
  }

  @Override
  protected Lexer getLookAheadLexer() {
    return myLookAheadLexer;
  }

  @Override
  public void advance() {
    // Checked before advancing: a variable followed by ':' means what comes next is a value, as in
    // '@w: 10px'.
    if (getDelegate().getTokenType() == LESSTokenTypes.VARIABLE && lookAhead(1) == CssElementTypes.CSS_COLON) {
      myInPropertyValue = true;
    }
    super.advance();
  }

  @Override
  public boolean isPropertyNameAllowed() {
    // Both conditions must hold; an identifier the CSS rules accept is still no property name
    // unless a terminated declaration follows.
    return super.isPropertyNameAllowed() && isTerminatedDeclaration();
  }

  @Override
  public boolean isPropertyValueAllowed() {
    // Here only the flag set in advance decides, with no further CSS check.
    return myInPropertyValue;
  }

  @Override
  public boolean isSelectorAllowed() {
    // This is the complement of the property-name rule: where a terminated declaration follows,
    // the text is not read as a selector.
    return super.isSelectorAllowed() && !isTerminatedDeclaration();
  }
}
