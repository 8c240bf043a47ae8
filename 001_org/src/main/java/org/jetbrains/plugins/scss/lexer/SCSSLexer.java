/*
 * Implements the platform Lexer by hand. start stores the buffer and state and lexes the first
 * token. Each advance makes the previous token's end the new start, adopts the state the previous
 * token chose, and calls lex. lex dispatches on the first character and returns the type, while
 * token records where the token ends and myNextState is written along the way. Protected hooks and
 * helpers let the Sass lexer change line handling without touching the state machine.
 */
package org.jetbrains.plugins.scss.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.plugins.sass.psi.SASSTokenTypes;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static org.jetbrains.plugins.scss.lexer.SCSSTokenTypes.*;

/**
 * The SCSS lexer. Strings and interpolations nest ("a#{"b#{$c}"}"), so the state is a stack of
 * contexts, two bits each (innermost lowest): code in an interpolation, or a double- or
 * single-quoted string. Bit 14 marks an unquoted url that follows "url("; bit 15, an interpolation
 * in such a url, after which the url goes on.
 */
public class SCSSLexer extends Lexer {
  private static final int INTERPOLATION = 1;
  private static final int DOUBLE_QUOTED = 2;
  private static final int SINGLE_QUOTED = 3;
  /**
   * Seven two-bit slots in bits 0 to 13; a push shifts left two and masks, so an eighth nested
   * level loses the outermost context.
   */
  private static final int STACK = 0x3FFF;
  private static final int URL_FOLLOWS = 1 << 14;
  private static final int URL_RESUMES = 1 << 15;
  private static final Map<String, IElementType> AT_KEYWORDS = Map.ofEntries(
    Map.entry("@mixin", MIXIN), Map.entry("@include", INCLUDE), Map.entry("@extend", EXTEND), Map.entry("@function", FUNCTION_KEYWORD),
    Map.entry("@return", RETURN), Map.entry("@if", IF), Map.entry("@else", ELSE), Map.entry("@each", EACH), Map.entry("@while", WHILE),
    Map.entry("@for", FOR), Map.entry("@content", CONTENT), Map.entry("@debug", DEBUG), Map.entry("@warn", WARN), Map.entry("@error", ERROR),
    Map.entry("@use", USE), Map.entry("@forward", FORWARD), Map.entry("@at-root", AT_ROOT_SYM), Map.entry("@import", CSS_IMPORT_SYM),
    Map.entry("@media", CSS_MEDIA_SYM), Map.entry("@keyframes", CSS_KEYFRAMES_SYM), Map.entry("@container", CSS_CONTAINER_SYM),
    Map.entry("@layer", CSS_LAYER_SYM));
  /**
   * Matched lowercase after the "!" and any spaces, e.g. "! Default" is DEFAULT.
   */
  private static final Map<String, IElementType> FLAGS = Map.of("important", CSS_IMPORTANT, "default", DEFAULT, "global", GLOBAL,
                                                                "optional", OPTIONAL, "dynamic", DYNAMIC);
  private static final Map<String, IElementType> WORDS = Map.of("and", AND, "or", OR, "not", NOT);

  private final boolean myUnitsApart;
  protected CharSequence myBuffer;
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private int myNextState;
  private IElementType myTokenType;

  public SCSSLexer() {
    this(false);
  }

  /** A lexer that reports the unit of a number as a token of its own (SASS_UNIT) when unitsApart is set. */
  public SCSSLexer(boolean unitsApart) {
    myUnitsApart = unitsApart;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    myNextState = initialState;
    advance();
  }

  @Override
  public void advance() {
    // Order matters: the new token starts at the old end and takes the old next state before lex
    // writes a new one.
    myTokenStart = myTokenEnd;
    myState = myNextState;
    myTokenType = myTokenStart < myBufferEnd ? lex(myTokenStart) : null;
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  /** Ends the current token at the offset. */
  protected IElementType token(int end, IElementType type) {
    myTokenEnd = end;
    return type;
  }

  protected char charAt(int offset) {
    // Out-of-range offsets read as char 0, which no test matches, so lookbehind at 0 and lookahead
    // at the end need no bounds checks.
    return offset >= 0 && offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  private boolean at(int offset, String text) {
    for (int i = 0; i < text.length(); i++) {
      if (charAt(offset + i) != text.charAt(i)) return false;
    }
    return true;
  }

  protected static boolean isNameStart(char c) {
    return Character.isLetter(c) || c == '_' || c > 0x7F || c == '\\';
  }

  protected static boolean isNameChar(char c) {
    return isNameStart(c) || Character.isDigit(c) || c == '-';
  }

  protected boolean isIdentStart(int offset) {
    char c = charAt(offset);
    // For example, "-foo" and "--x" start identifiers, while "-1" and a lone "-" don't.
    return isNameStart(c) || c == '-' && (isNameStart(charAt(offset + 1)) || charAt(offset + 1) == '-');
  }

  private boolean isNumberStart(int offset) {
    char c = charAt(offset);
    char before = charAt(offset - 1);
    // a sign right after an operand (number, identifier, variable, ")") is an operator
    if ((c == '+' || c == '-') && !(Character.isLetterOrDigit(before) || "_%)".indexOf(before) >= 0 || before > 0x7F)) c = charAt(++offset);
    // In "2 -1" the space before "-" makes "-1" a signed number; in "2-1" the digit before it
    // makes "-" an operator. ".5" also starts a number.
    return Character.isDigit(c) || c == '.' && Character.isDigit(charAt(offset + 1));
  }

  /** The end of the name starting at the offset. */
  protected int nameEnd(int offset) {
    while (offset < myBufferEnd && isNameChar(charAt(offset))) offset += charAt(offset) == '\\' ? 2 : 1;
    // A backslash takes the next char along, so an escaped space stays in the name; the min clamps
    // an escape at the very end.
    return Math.min(offset, myBufferEnd);
  }

  protected int lineEnd(int offset) {
    while (offset < myBufferEnd && charAt(offset) != '\n' && charAt(offset) != '\r') offset++;
    return offset;
  }

  private IElementType lex(int start) {
    // The next token keeps the stack and a pending URL_RESUMES but not URL_FOLLOWS, so URL_FOLLOWS
    // lasts one token unless something sets it again.
    int stack = myState & STACK;
    myNextState = stack | myState & URL_RESUMES;
    char c = charAt(start);
    // An unquoted url body up to ")" or "#{" is one CSS_URL: "url(a#{$b}c)" lexes as
    // CSS_URI_START, CSS_URL "a", "#{", "$b", "}", CSS_URL "c", ")".
    if ((myState & URL_FOLLOWS) != 0 && c != ')') {
      if (at(start, "#{")) {
        // Starting a fresh stack loses nothing here, since the url scan in lexWord lets "#{"
        // through only when the stack was empty.
        myNextState = INTERPOLATION | URL_RESUMES;
        return token(start + 2, INTERPOLATION_PREFIX);
      }
      int end = start;
      while (end < myBufferEnd && charAt(end) != ')' && !at(end, "#{")) end++;
      if (at(end, "#{")) myNextState = URL_FOLLOWS;
      return token(end, CSS_URL);
    }
    // In a string, "#{" pushes an interpolation over it, a line break pops it so an unclosed quote
    // ends at the line, and anything else continues it.
    if ((stack & 3) >= DOUBLE_QUOTED) {
      if (at(start, "#{")) {
        myNextState = stack << 2 & STACK | INTERPOLATION;
        return token(start + 2, INTERPOLATION_PREFIX);
      }
      if (c != '\n' && c != '\r') return lexString(start, (stack & 3) == DOUBLE_QUOTED ? '"' : '\'', stack >> 2);
      myNextState = stack = stack >> 2;
    }
    if (Character.isWhitespace(c)) return lexWhitespace(start);
    if (at(start, "/*") || at(start, "//")) return lexComment(start);
    if (c == '"' || c == '\'') return lexString(start + 1, c, stack);
    if (at(start, "#{")) {
      // A push shifts left two and puts INTERPOLATION in the low slot. For "a#{"b#{$c}"}" the
      // state goes 0, 1, 6 (a double-quoted string over an interpolation), 25, then back to 6, 1
      // and 0 as each part closes.
      myNextState = stack << 2 & STACK | INTERPOLATION;
      return token(start + 2, INTERPOLATION_PREFIX);
    }
    // A "}" closes an interpolation only when one is innermost; otherwise it becomes CSS_RBRACE
    // below.
    if (c == '}' && (stack & 3) == INTERPOLATION) {
      // Popping keeps URL_RESUMES, and when nothing else is left the url body resumes as
      // URL_FOLLOWS.
      myNextState = stack >> 2 | myState & URL_RESUMES;
      if (myNextState == URL_RESUMES) myNextState = URL_FOLLOWS;
      return token(start + 1, INTERPOLATION_SUFFIX);
    }
    if (c == '#') return isNameChar(charAt(start + 1)) ? token(nameEnd(start + 1), CSS_HASH) : token(start + 1, HASH_SIGN);
    if (c == '$' && isIdentStart(start + 1)) return token(nameEnd(start + 1), VARIABLE);
    if (c == '@' && isIdentStart(start + 1)) {
      int end = nameEnd(start + 1);
      String keyword = myBuffer.subSequence(start, end).toString().toLowerCase(Locale.ROOT);
      IElementType type = AT_KEYWORDS.get(keyword);
      return token(end, type != null ? type : keyword.endsWith("-keyframes") ? CSS_KEYFRAMES_SYM : CSS_ATKEYWORD);
    }
    if (c == '!') return lexExclamation(start);
    if ((c == 'u' || c == 'U') && charAt(start + 1) == '+' && (Character.digit(charAt(start + 2), 16) >= 0 || charAt(start + 2) == '?')) {
      int end = start + 2;
      while (Character.digit(charAt(end), 16) >= 0 || charAt(end) == '?' || charAt(end) == '-') end++;
      return token(end, CSS_UNICODE_RANGE);
    }
    // Checked before numbers: with units apart, "10px" gives CSS_NUMBER "10" and then UNIT "px",
    // because lexNumber stops after the digits.
    if (myUnitsApart && Character.isDigit(charAt(start - 1)) && (c == '%' || isIdentStart(start))) {
      return token(c == '%' ? start + 1 : nameEnd(start), SASSTokenTypes.UNIT);
    }
    // Numbers come before words, so "-1" is no identifier; words come before operators, so "-a" is
    // no minus.
    if (isNumberStart(start)) return lexNumber(start);
    if (isIdentStart(start)) return lexWord(start, nameEnd(start));
    return lexOperator(start, c);
  }

  protected IElementType lexWhitespace(int start) {
    int end = start;
    while (end < myBufferEnd && Character.isWhitespace(charAt(end))) end++;
    return token(end, TokenType.WHITE_SPACE);
  }

  /** A "//" comment to the line end, or a block comment. */
  protected IElementType lexComment(int start) {
    if (charAt(start + 1) == '/') return token(lineEnd(start), COMMENT);
    int end = start + 2;
    while (end < myBufferEnd && !at(end, "*/")) end++;
    return token(Math.min(end + 2, myBufferEnd), CSS_COMMENT);
  }

  /** A string part up to its quote, a line end, or an interpolation (after which the string goes on). */
  private IElementType lexString(int from, char quote, int outerState) {
    // The outer state returns when the string ends at its quote, a line break or the buffer end;
    // only an interpolation pushes the string back.
    myNextState = outerState;
    for (int i = from; i < myBufferEnd; i++) {
      char c = charAt(i);
      // A backslash skips the next char, so an escaped quote doesn't close the string; a line
      // break is left out of the token and lexed next in the outer context.
      if (c == '\\') i++;
      else if (c == quote) return token(i + 1, CSS_STRING_TOKEN);
      else if (c == '\n' || c == '\r') return token(i, CSS_STRING_TOKEN);
      else if (c == '#' && charAt(i + 1) == '{') {
        myNextState = outerState << 2 & STACK | (quote == '"' ? DOUBLE_QUOTED : SINGLE_QUOTED);
        // The part stops before "#{", which is lexed next with the string context back on the
        // stack.
        return token(i, CSS_STRING_TOKEN);
      }
    }
    return token(myBufferEnd, CSS_STRING_TOKEN);
  }

  /** "!=", or a flag such as "!default" (space allowed after "!"), or a lone "!". */
  private IElementType lexExclamation(int start) {
    if (charAt(start + 1) == '=') return token(start + 2, NEQ);
    int word = start + 1;
    while (charAt(word) == ' ' || charAt(word) == '\t') word++;
    int end = nameEnd(word);
    IElementType flag = FLAGS.get(myBuffer.subSequence(word, end).toString().toLowerCase(Locale.ROOT));
    // An unknown word isn't consumed: only the "!" becomes CSS_BAD_CHARACTER.
    return flag != null ? token(end, flag) : token(start + 1, CSS_BAD_CHARACTER);
  }

  /** A number with its unit or "%", and its sign. */
  private IElementType lexNumber(int start) {
    // The exponent is taken only when a digit follows, so "2em" keeps "em" as its unit while
    // "1e-3" is one number.
    int end = start;
    if (charAt(end) == '+' || charAt(end) == '-') end++;
    while (Character.isDigit(charAt(end))) end++;
    if (charAt(end) == '.' && Character.isDigit(charAt(end + 1))) {
      end++;
      while (Character.isDigit(charAt(end))) end++;
    }
    if ((charAt(end) == 'e' || charAt(end) == 'E') && (Character.isDigit(charAt(end + 1)) || "+-".indexOf(charAt(end + 1)) >= 0 && Character.isDigit(charAt(end + 2)))) {
      end += 2;
      while (Character.isDigit(charAt(end))) end++;
    }
    if (myUnitsApart) return token(end, CSS_NUMBER);
    // Without units apart the unit joins the number, e.g. "50%" or "1.5em" as one CSS_NUMBER.
    if (charAt(end) == '%') end++;
    else if (isIdentStart(end)) end = nameEnd(end);
    return token(end, CSS_NUMBER);
  }

  private IElementType lexWord(int start, int end) {
    String word = myBuffer.subSequence(start, end).toString();
    // A name glued to "(" is a function token and the "(" is lexed next, except for url, whose
    // token takes the "(" too.
    if (charAt(end) == '(') {
      if (!word.equalsIgnoreCase("url")) return token(end, CSS_FUNCTION_TOKEN);
      int close = end + 1;
      while (close < myBufferEnd && ")\"'$(".indexOf(charAt(close)) < 0) {
        if (at(close, "#{")) {
          // Inside an interpolation or string the scan stops at "#{", so no URL_FOLLOWS is set and
          // the url is lexed as ordinary tokens. With an empty stack the scan skips to "}", so a
          // "$" or "(" inside the interpolation doesn't end it.
          if (myNextState != 0) break;
          while (close < myBufferEnd && charAt(close) != '}') close++;
        }
        close++;
      }
      // Only a non-blank body that reaches ")" is an unquoted url; "url("a")" and "url($x)" stop
      // at the quote or the "$".
      if (charAt(close) == ')' && !myBuffer.subSequence(end + 1, close).toString().isBlank()) myNextState |= URL_FOLLOWS;
      return token(end + 1, CSS_URI_START);
    }
    // A word glued to ".", "#", "%", "&" or an interpolation is a selector's name, not an operator.
    IElementType type = ".#%&}".indexOf(charAt(start - 1)) < 0 ? classifyWord(word, start) : null;
    return token(end, type != null ? type : CSS_IDENT);
  }

  /** The token type of a word, or null for an identifier. */
  protected IElementType classifyWord(String word, int start) {
    // "if" is a keyword only after "@else" with whitespace skipped; before >= 4 makes room for the
    // five chars.
    if (word.equals("if")) {
      int before = start - 1;
      while (before >= 0 && Character.isWhitespace(charAt(before))) before--;
      if (before >= 4 && myBuffer.subSequence(before - 4, before + 1).toString().equals("@else")) return IF;
    }
    return WORDS.get(word);
  }

  protected IElementType lexOperator(int start, char c) {
    char next = charAt(start + 1);
    // Each two-char form is tried before the single char; "^" and "$" alone are bad characters.
    switch (c) {
      case '=': return next == '=' ? token(start + 2, EQQ) : token(start + 1, CSS_EQ);
      case '>': return next == '=' ? token(start + 2, CSS_GE) : token(start + 1, CSS_GT);
      case '<': return next == '=' ? token(start + 2, CSS_LE) : token(start + 1, CSS_LT);
      case '~': return next == '=' ? token(start + 2, CSS_INCLUDES) : token(start + 1, CSS_TILDA);
      case '|': return next == '=' ? token(start + 2, CSS_DASHMATCH) : token(start + 1, CSS_PIPE);
      case '*': return next == '=' ? token(start + 2, CSS_CONTAINS) : token(start + 1, CSS_ASTERISK);
      case '^': return next == '=' ? token(start + 2, CSS_BEGINS_WITH) : token(start + 1, CSS_BAD_CHARACTER);
      case '$': return next == '=' ? token(start + 2, CSS_ENDS_WITH) : token(start + 1, CSS_BAD_CHARACTER);
      default:
        // The index into SINGLE_CHARACTERS is the char's position in this string, so both must
        // keep the same order.
        int index = "{}()[];:,./%&+-".indexOf(c);
        return token(start + 1, index < 0 ? CSS_BAD_CHARACTER : SINGLE_CHARACTERS[index]);
    }
  }

  private static final IElementType[] SINGLE_CHARACTERS = {CSS_LBRACE, CSS_RBRACE, CSS_LPAREN, CSS_RPAREN, CSS_LBRACKET, CSS_RBRACKET,
    CSS_SEMICOLON, CSS_COLON, CSS_COMMA, CSS_PERIOD, CSS_SLASH, CSS_PERCENT, CSS_AMPERSAND, CSS_PLUS, CSS_MINUS};
}
