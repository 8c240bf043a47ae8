/*
 * Scans LESS text one token per advance. lex picks the token kind from the first character, and
 * helper methods extend the token to its end. The only carried state is the mode the next token
 * starts in: lex clears it first and sets it again only when the following token must be read
 * differently, as url content, a unit or JavaScript code. Reads past either end of the buffer
 * return character 0, so look-ahead tests need no bounds checks, and token clamps every end to the
 * buffer.
 */
package org.jetbrains.plugins.less.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static org.jetbrains.plugins.less.lexer.LESSTokenTypes.*;

/**
 * The LESS lexer. An at-word is an at-rule keyword when CSS knows it, else a variable. The state
 * (at a token's start) is 1 after "@{name" (its "}" comes next), 2 inside JavaScript code between
 * backquotes, plus bit 2 for an unquoted url that follows "url(" and bit 3 for a unit that follows
 * its number (a lexer for highlighting reports units apart from their numbers).
 */
public class LESSLexer extends Lexer {
  /**
   * Of the state values, 1 and 2 are compared for equality, while 4 and 8 are tested as bits
   * before anything else in lex.
   */
  private static final int INTERPOLATION = 1;
  private static final int JS = 2;
  private static final int URL_FOLLOWS = 4;
  private static final int UNIT_FOLLOWS = 8;
  /**
   * At-words that get a token type of their own; they are matched after lowercasing.
   */
  private static final Map<String, IElementType> AT_KEYWORDS = Map.of(
    "@import", CSS_IMPORT_SYM, "@media", CSS_MEDIA_SYM, "@keyframes", CSS_KEYFRAMES_SYM, "@container", CSS_CONTAINER_SYM, "@layer", CSS_LAYER_SYM);
  /**
   * Further at-rules, reported as the generic CSS_ATKEYWORD; any other at-word becomes a variable.
   */
  private static final Set<String> AT_RULES = Set.of(
    "@charset", "@namespace", "@font-face", "@page", "@supports", "@document", "@-moz-document", "@viewport", "@-ms-viewport",
    "@counter-style", "@font-feature-values", "@region", "@scope", "@starting-style", "@view-transition", "@font-palette-values",
    "@property", "@plugin", "@top-left-corner", "@top-left", "@top-center", "@top-right", "@top-right-corner", "@bottom-left-corner",
    "@bottom-left", "@bottom-center", "@bottom-right", "@bottom-right-corner", "@left-top", "@left-middle", "@left-bottom",
    "@right-top", "@right-middle", "@right-bottom");
  /**
   * Guard keywords, matched case-sensitively, so 'WHEN' stays an identifier.
   */
  private static final Map<String, IElementType> WORDS = Map.of("when", WHEN, "and", AND, "or", OR, "not", NOT);

  /**
   * When set, a number's unit is a token of its own.
   */
  private final boolean myUnitsApart;
  private CharSequence myBuffer;
  private int myBufferEnd;
  /**
   * Each token's start is the previous token's end, as advance shows, so tokens always cover the
   * buffer without gaps.
   */
  private int myTokenStart;
  private int myTokenEnd;
  /**
   * myState applies to the current token and is what getState reports; myNextState is computed
   * during lex for the token after it.
   */
  private int myState;
  private int myNextState;
  private IElementType myTokenType;

  public LESSLexer() {
    this(false);
  }

  /** A lexer that reports the unit of a number as a token of its own (CSS_UNIT) when unitsApart is set. */
  public LESSLexer(boolean unitsApart) {
    myUnitsApart = unitsApart;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    myNextState = initialState;
    // Lexes the first token at once, so getTokenType is valid right after start.
    advance();
  }

  @Override
  public void advance() {
    // The previous end becomes the new start, and the state computed while lexing the previous
    // token now applies.
    myTokenStart = myTokenEnd;
    myState = myNextState;
    // At the buffer end the type is null, which ends the token stream.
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

  private IElementType token(int end, IElementType type) {
    // The clamp keeps scans that overrun from passing the buffer end, such as an unclosed block
    // comment's end plus 2 or an escape at the very end.
    myTokenEnd = Math.min(end, myBufferEnd);
    return type;
  }

  private char charAt(int offset) {
    // Out-of-range reads return 0, which fails every name, digit and whitespace test, so the
    // scanning loops stop at the buffer edges.
    return offset >= 0 && offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  private boolean at(int offset, String text) {
    for (int i = 0; i < text.length(); i++) {
      if (charAt(offset + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private static boolean isNameStart(char c) {
    // Non-ASCII characters and backslash escapes may start a name.
    return Character.isLetter(c) || c == '_' || c > 0x7F || c == '\\';
  }

  private static boolean isNameChar(char c) {
    return isNameStart(c) || Character.isDigit(c) || c == '-';
  }

  private boolean isIdentStart(int offset) {
    char c = charAt(offset);
    // A '-' starts an identifier only before a name character or a second '-': '-moz-x' and '--v'
    // qualify, '-5' does not.
    return isNameStart(c) || c == '-' && (isNameStart(charAt(offset + 1)) || charAt(offset + 1) == '-');
  }

  private boolean isNumberStart(int offset) {
    char c = charAt(offset);
    char before = charAt(offset - 1);
    // a sign right after an operand (number, identifier, variable, ")") is an operator
    if ((c == '+' || c == '-') && !(Character.isLetterOrDigit(before) || "_%)".indexOf(before) >= 0 || before > 0x7F)) c = charAt(++offset);
    // For example, '@a -3' gives a number because the '-' follows a space, while in '10-3' the '-'
    // follows a digit, so c stays '-' and the result is false.
    return Character.isDigit(c) || c == '.' && Character.isDigit(charAt(offset + 1));
  }

  private int nameEnd(int offset) {
    while (offset < myBufferEnd && isNameChar(charAt(offset))) offset += charAt(offset) == '\\' ? 2 : 1;
    return Math.min(offset, myBufferEnd);
  }

  private String text(int start, int end) {
    return myBuffer.subSequence(start, end).toString();
  }

  private IElementType lex(int start) {
    int state = myState;
    // Reset first; only the branches below that need a special following token set it again.
    myNextState = 0;
    char c = charAt(start);
    if ((state & URL_FOLLOWS) != 0) {
      // Everything up to ')' is the unquoted url body; lexWord set this state only after finding
      // that ')' with a non-blank body.
      int end = start;
      while (end < myBufferEnd && charAt(end) != ')') end++;
      return token(end, CSS_URL);
    }
    // The unit right after its number is either '%' alone or a name: in '10px' this token is 'px'.
    if ((state & UNIT_FOLLOWS) != 0) return token(c == '%' ? start + 1 : nameEnd(start), CSS_UNIT);
    // Inside backquotes a backquote closes the code, and anything before the next backquote is
    // code, with the state kept at JS.
    if (state == JS) {
      if (c == '`') return token(start + 1, JS_CODE_DELIM);
      int end = start;
      while (end < myBufferEnd && charAt(end) != '`') end++;
      myNextState = JS;
      return token(end, JS_CODE);
    }
    // Only the '}' right after '@{name' closes an interpolation; anywhere else '}' falls through
    // to the brace operator.
    if (state == INTERPOLATION && c == '}') return token(start + 1, INTERPOLATION_END);
    if (Character.isWhitespace(c)) {
      int end = start;
      while (end < myBufferEnd && Character.isWhitespace(charAt(end))) end++;
      return token(end, TokenType.WHITE_SPACE);
    }
    // Tested before the operators, so '//' never becomes two slashes.
    if (at(start, "//")) {
      int end = start;
      while (end < myBufferEnd && charAt(end) != '\n' && charAt(end) != '\r') end++;
      return token(end, COMMENT);
    }
    if (at(start, "/*")) {
      int end = start + 2;
      while (end < myBufferEnd && !at(end, "*/")) end++;
      // When the comment is unclosed, the scan stops at the buffer end and token clamps end plus 2
      // back to it.
      return token(end + 2, CSS_COMMENT);
    }
    if (c == '"' || c == '\'') return lexString(start, c);
    if (c == '`') {
      myNextState = JS;
      return token(start + 1, JS_CODE_DELIM);
    }
    if (c == '@') return lexAt(start);
    // '$name' is a property accessor, lexed as a variable; a lone '$' falls through to the
    // operator rules.
    if (c == '$' && isIdentStart(start + 1)) return token(nameEnd(start + 1), VARIABLE);
    // A '#' needs a name character or an interpolation after it. In '#@{x}' nameEnd stops at '@',
    // so the hash token is the '#' alone, and '@{x' follows.
    if (c == '#') return isNameChar(charAt(start + 1)) || at(start + 1, "@{") ? token(nameEnd(start + 1), CSS_HASH) : token(start + 1, CSS_BAD_CHARACTER);
    if (c == '!') {
      int word = start + 1;
      while (charAt(word) == ' ' || charAt(word) == '\t') word++;
      int end = nameEnd(word);
      // A '!' followed by optional spaces or tabs and 'important' in any case is one token; any
      // other '!' is a one-character bad token.
      return text(word, end).equalsIgnoreCase("important") ? token(end, CSS_IMPORTANT) : token(start + 1, CSS_BAD_CHARACTER);
    }
    // Tested before the period operator and the number rule, so '...' is one token.
    if (at(start, "...")) return token(start + 3, THREE_DOTS);
    if (c == '&') return token(start + 1, AMPERSAND);
    // Only the '%' becomes the function token; the '(' follows as its own token.
    if (c == '%' && charAt(start + 1) == '(') return token(start + 1, CSS_FUNCTION_TOKEN);
    // A unicode range such as 'U+0-7F' or 'u+4??'; hex digits, '?' and '-' extend it.
    if ((c == 'u' || c == 'U') && charAt(start + 1) == '+' && (Character.digit(charAt(start + 2), 16) >= 0 || charAt(start + 2) == '?')) {
      int end = start + 2;
      while (Character.digit(charAt(end), 16) >= 0 || charAt(end) == '?' || charAt(end) == '-') end++;
      return token(end, CSS_UNICODE_RANGE);
    }
    // Numbers are tried before identifiers, so '-5' is a number while '-x' fails the number test
    // and becomes an identifier.
    if (isNumberStart(start)) return lexNumber(start);
    if (isIdentStart(start)) return lexWord(start, nameEnd(start));
    return lexOperator(start, c);
  }

  /** A string with its quotes; an unclosed one ends at the line end. */
  private IElementType lexString(int start, char quote) {
    for (int i = start + 1; i < myBufferEnd; i++) {
      char c = charAt(i);
      // An escape skips the next character, so an escaped quote or line break does not end the
      // string.
      if (c == '\\') i++;
      else if (c == quote) return token(i + 1, CSS_STRING_TOKEN);
      else if (c == '\n' || c == '\r') return token(i, CSS_STRING_TOKEN);
    }
    // An unclosed string that reaches the buffer end takes the whole rest of the buffer.
    return token(myBufferEnd, CSS_STRING_TOKEN);
  }

  /** "@{name" (before its "}"), "@@name", an at-rule keyword, or a variable. */
  private IElementType lexAt(int start) {
    if (charAt(start + 1) == '{') {
      // The token holds '@{' and the name but not the '}'; for '@{}' it is just '@{', and the next
      // token is still INTERPOLATION_END.
      int end = nameEnd(start + 2);
      if (charAt(end) == '}') myNextState = INTERPOLATION;
      return token(end, VARIABLE);
    }
    // '@@name', whose name is another variable's value, is one token.
    if (charAt(start + 1) == '@' && isIdentStart(start + 2)) return token(nameEnd(start + 2), VARIABLE);
    // A lone '@', or an '@' before a digit, is a one-character bad token.
    if (!isIdentStart(start + 1)) return token(start + 1, CSS_BAD_CHARACTER);
    int end = nameEnd(start + 1);
    // Lowercased, so '@MEDIA' and '@media' match alike.
    String word = text(start, end).toLowerCase(Locale.ROOT);
    IElementType keyword = AT_KEYWORDS.get(word);
    if (keyword != null) return token(end, keyword);
    // Vendor forms such as '@-webkit-keyframes' share the keyframes token.
    if (word.endsWith("-keyframes")) return token(end, CSS_KEYFRAMES_SYM);
    return token(end, AT_RULES.contains(word) ? CSS_ATKEYWORD : VARIABLE);
  }

  /** A number with its unit or "%", and its sign. */
  private IElementType lexNumber(int start) {
    int end = start;
    // The sign already accepted by isNumberStart joins the number, as in '-1.5em'.
    if (charAt(end) == '+' || charAt(end) == '-') end++;
    while (Character.isDigit(charAt(end))) end++;
    // A '.' joins the number only with a digit after it, so in '1.' the number ends before the
    // dot.
    if (charAt(end) == '.' && Character.isDigit(charAt(end + 1))) {
      end++;
      while (Character.isDigit(charAt(end))) end++;
    }
    // For '10px', end is after '10' and unitEnd after 'px'; with no unit the two are equal.
    int unitEnd = charAt(end) == '%' ? end + 1 : isIdentStart(end) ? nameEnd(end) : end;
    if (!myUnitsApart) return token(unitEnd, CSS_NUMBER);
    // In units-apart mode the number stops at its digits, and the next call lexes the unit under
    // UNIT_FOLLOWS.
    if (unitEnd > end) myNextState = UNIT_FOLLOWS;
    return token(end, CSS_NUMBER);
  }

  private IElementType lexWord(int start, int end) {
    String word = text(start, end);
    if (charAt(end) == '(') {
      // A name directly followed by '(' is a function token without the '('; url is the one
      // exception.
      if (!word.equalsIgnoreCase("url")) return token(end, CSS_FUNCTION_TOKEN);
      int close = end + 1;
      while (close < myBufferEnd && ")\"'@(".indexOf(charAt(close)) < 0) close++;
      // Only 'url(path)' with a non-blank body switches to raw url mode; 'url("a")' and
      // 'url(@{x})' stop at the quote or '@', so their contents are lexed normally.
      if (charAt(close) == ')' && !text(end + 1, close).isBlank()) myNextState = URL_FOLLOWS;
      // The token includes the '(', so 'url(' is one CSS_URI_START.
      return token(end + 1, CSS_URI_START);
    }
    IElementType keyword = WORDS.get(word);
    // After '.' or '-' the word is part of a name, so the class '.not' keeps CSS_IDENT. At the
    // buffer start charAt gives 0, which is in neither set.
    return token(end, keyword != null && ".-".indexOf(charAt(start - 1)) < 0 ? keyword : CSS_IDENT);
  }

  private IElementType lexOperator(int start, char c) {
    char next = charAt(start + 1);
    switch (c) {
      // '=<' is LESS's spelling of less-or-equal, so it maps to CSS_LE just as '<=' does.
      case '=': return next == '<' ? token(start + 2, CSS_LE) : token(start + 1, CSS_EQ);
      case '>': return next == '=' ? token(start + 2, CSS_GE) : token(start + 1, CSS_GT);
      case '<': return next == '=' ? token(start + 2, CSS_LE) : token(start + 1, CSS_LT);
      case '~': return next == '=' ? token(start + 2, CSS_INCLUDES) : token(start + 1, CSS_TILDA);
      case '|': return next == '=' ? token(start + 2, CSS_DASHMATCH) : token(start + 1, CSS_PIPE);
      case '*': return next == '=' ? token(start + 2, CSS_CONTAINS) : token(start + 1, CSS_ASTERISK);
      case '^': return next == '=' ? token(start + 2, CSS_BEGINS_WITH) : token(start + 1, CSS_BAD_CHARACTER);
      case '$': return next == '=' ? token(start + 2, CSS_ENDS_WITH) : token(start + 1, CSS_BAD_CHARACTER);
      default:
        // A character's position in this string indexes SINGLE_CHARACTERS: '%' is at 11, giving
        // CSS_PERCENT, so both must keep the same order.
        int index = "{}()[];:,./%+-".indexOf(c);
        return token(start + 1, index < 0 ? CSS_BAD_CHARACTER : SINGLE_CHARACTERS[index]);
    }
  }

  /**
   * Parallel to the 14-character string in lexOperator, one entry per character.
   */
  private static final IElementType[] SINGLE_CHARACTERS = {CSS_LBRACE, CSS_RBRACE, CSS_LPAREN, CSS_RPAREN, CSS_LBRACKET, CSS_RBRACKET,
    CSS_SEMICOLON, CSS_COLON, CSS_COMMA, CSS_PERIOD, CSS_SLASH, CSS_PERCENT, CSS_PLUS, CSS_MINUS};
}
