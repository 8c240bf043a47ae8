// Stand-in for the host's CSS highlighting lexer: wraps a stylesheet lexer and reports identifiers
// by their place (property name or value, tag, class, pseudo-class, attribute) and hashes in values
// as colours. Its flags are kept in bits 16-27 of the state, the delegate's state in bits 0-15.
package com.intellij.psi.css.impl.util;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.intellij.psi.css.impl.CssElementTypes.*;

public abstract class CssHighlighterLexer extends Lexer {
  private final Lexer myDelegate;
  protected boolean myInPropertyValue;
  protected boolean myInsideBlock;
  protected boolean myInKeyframes;
  protected boolean myAfterMediaOrSupports;
  protected int myFunctionNestingDepth;
  private int myBlockDepth;
  protected IElementType lastElementType;
  private IElementType myPreviousType;
  private int myPreviousEnd = -1;

  protected CssHighlighterLexer(Lexer delegate) {
    myDelegate = delegate;
  }

  public Lexer getDelegate() {
    return myDelegate;
  }

  /** A second lexer of the delegate's kind, used to look ahead without moving the delegate. */
  protected abstract Lexer getLookAheadLexer();

  protected void initState(int state) {
    myInPropertyValue = (state & 1 << 16) != 0;
    myInsideBlock = (state & 1 << 17) != 0;
    myInKeyframes = (state & 1 << 18) != 0;
    myAfterMediaOrSupports = (state & 1 << 19) != 0;
    myFunctionNestingDepth = state >> 20 & 7;
    myBlockDepth = state >> 24 & 15;
  }

  @Override
  public int getState() {
    return myDelegate.getState() & 0xFFFF | (myInPropertyValue ? 1 << 16 : 0) | (myInsideBlock ? 1 << 17 : 0) | (myInKeyframes ? 1 << 18 : 0)
           | (myAfterMediaOrSupports ? 1 << 19 : 0) | Math.min(myFunctionNestingDepth, 7) << 20 | Math.min(myBlockDepth, 15) << 24;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelegate.start(buffer, startOffset, endOffset, initialState & 0xFFFF);
    initState(initialState);
    lastElementType = null;
    myPreviousType = null;
  }

  @Override
  public IElementType getTokenType() {
    if (lastElementType != null) return lastElementType;
    IElementType type = myDelegate.getTokenType();
    if (type == CSS_HASH && isPropertyValueAllowed()) return lastElementType = CSS_COLOR;
    if (type != CSS_IDENT) return type;
    if (isAndOrIdentifier(type, getCurrentTokenText()) || myInKeyframes && myBlockDepth == 1) return lastElementType = type;
    if (!myInPropertyValue && myPreviousEnd == myDelegate.getTokenStart()) {
      if (myPreviousType == CSS_PERIOD) return lastElementType = CSS_CLASS_NAME;
      if (myPreviousType == CSS_COLON) return lastElementType = CSS_PSEUDO;
      if (myPreviousType == CSS_LBRACKET) return lastElementType = CSS_ATTRIBUTE_NAME;
    }
    if (isPropertyNameAllowed()) return lastElementType = CSS_PROPERTY_NAME;
    if (isPropertyValueAllowed()) return lastElementType = CSS_PROPERTY_VALUE;
    if (isSelectorAllowed()) return lastElementType = CSS_TAG_NAME;
    return lastElementType = type;
  }

  @Override
  public void advance() {
    IElementType reported = getTokenType();
    IElementType type = myDelegate.getTokenType();
    if (type == CSS_LBRACE) {
      myBlockDepth++;
      myInsideBlock = true;
      myInPropertyValue = myAfterMediaOrSupports = false;
    }
    else if (type == CSS_RBRACE) {
      myBlockDepth = Math.max(0, myBlockDepth - 1);
      myInsideBlock = myBlockDepth > 0;
      myInPropertyValue = false;
      myInKeyframes &= myBlockDepth > 0;
    }
    else if (type == CSS_SEMICOLON) {
      myInPropertyValue = myAfterMediaOrSupports = false;
    }
    else if (type == CSS_COLON && myPreviousType == CSS_PROPERTY_NAME) {
      myInPropertyValue = true;
    }
    else if (type == CSS_LPAREN) {
      myFunctionNestingDepth++;
    }
    else if (type == CSS_RPAREN && myFunctionNestingDepth > 0) {
      myFunctionNestingDepth--;
    }
    else if (type == CSS_MEDIA_SYM || type == CSS_ATKEYWORD && "@supports".equals(getCurrentTokenText())) {
      myAfterMediaOrSupports = true;
    }
    else if (type == CSS_KEYFRAMES_SYM) {
      myInKeyframes = true;
    }
    if (type != TokenType.WHITE_SPACE) {
      myPreviousType = reported;
      myPreviousEnd = myDelegate.getTokenEnd();
    }
    myDelegate.advance();
    lastElementType = null;
  }

  public boolean isPropertyNameAllowed() {
    return myInsideBlock && !myInPropertyValue && myFunctionNestingDepth <= 0;
  }

  public boolean isPropertyValueAllowed() {
    return myInPropertyValue && myInsideBlock;
  }

  public boolean isSelectorAllowed() {
    return !myInPropertyValue && !myAfterMediaOrSupports && myFunctionNestingDepth <= 0;
  }

  /** Whether the current identifier starts "name: ..." ended by ";" or "}" before any "{". */
  protected boolean isTerminatedDeclaration() {
    Lexer lexer = startLookAhead();
    skip(lexer);
    if (lexer.getTokenType() != CSS_COLON) return false;
    for (lexer.advance(); ; lexer.advance()) {
      IElementType type = lexer.getTokenType();
      if (type == null || type == CSS_SEMICOLON || type == CSS_RBRACE) return true;
      if (type == CSS_LBRACE) return false;
    }
  }

  protected boolean isAndOrIdentifier(IElementType elementType, String text) {
    return "and".equalsIgnoreCase(text) || "or".equalsIgnoreCase(text);
  }

  /** The type of the steps-th token after the current one, whitespace skipped. */
  protected IElementType lookAhead(int steps) {
    Lexer lexer = startLookAhead();
    for (int i = 0; i < steps && lexer.getTokenType() != null; i++) skip(lexer);
    return lexer.getTokenType();
  }

  /** The look-ahead lexer, started at the current token. */
  protected Lexer startLookAhead() {
    Lexer lexer = getLookAheadLexer();
    lexer.start(myDelegate.getBufferSequence(), myDelegate.getTokenStart(), myDelegate.getBufferEnd(), myDelegate.getState());
    return lexer;
  }

  private static void skip(Lexer lexer) {
    do lexer.advance();
    while (lexer.getTokenType() == TokenType.WHITE_SPACE);
  }

  protected String getCurrentTokenText() {
    return myDelegate.getBufferSequence().subSequence(myDelegate.getTokenStart(), myDelegate.getTokenEnd()).toString();
  }

  @Override
  public int getTokenStart() {
    return myDelegate.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myDelegate.getTokenEnd();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myDelegate.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myDelegate.getBufferEnd();
  }
}
