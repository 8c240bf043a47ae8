// Stand-in for the host's JavaScript parser: lexes JavaScript and TypeScript (identifiers, numbers,
// strings, template literals, comments, punctuation) and builds a flat tree in which each ES6
// import declaration, with its from clause, is a node of its own.
package com.intellij.lang.javascript

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.lang.ecmascript6.psi.ES6FromClause
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import java.util.concurrent.ConcurrentHashMap

/**
 * The platform's JSTokenTypes has keyword tokens such as IMPORT_KEYWORD, STRING_LITERAL and
 * NUMERIC_LITERAL, and named punctuation; here keywords lex as IDENTIFIER and each punctuation
 * character is its own token.
 */
object JSTokenTypes {
  val IDENTIFIER = IElementType("IDENTIFIER", JavascriptLanguage)
  val NUMBER = IElementType("NUMBER", JavascriptLanguage)
  val STRING = IElementType("STRING", JavascriptLanguage)
  val COMMENT = IElementType("COMMENT", JavascriptLanguage)
  val IMPORT_DECLARATION = IElementType("ES6_IMPORT_DECLARATION", JavascriptLanguage)
  val FROM_CLAUSE = IElementType("ES6_FROM_CLAUSE", JavascriptLanguage)
  private val punctuation = ConcurrentHashMap<Char, IElementType>()

  /** The token of one punctuation character. */
  fun punctuation(c: Char): IElementType = punctuation.computeIfAbsent(c) { IElementType("'$c'", JavascriptLanguage) }
}

class JavascriptParserDefinition(private val fileType: LanguageFileType) : ParserDefinition {
  private val fileNodeType = IFileElementType("FILE", fileType.language)

  override fun createLexer(project: Project?): Lexer = JSLexer()
  override fun createParser(project: Project?): PsiParser = PsiParser { root, builder -> parse(root, builder) }
  override fun getFileNodeType() = fileNodeType
  override fun getCommentTokens(): TokenSet = TokenSet.create(JSTokenTypes.COMMENT)
  override fun getStringLiteralElements(): TokenSet = TokenSet.create(JSTokenTypes.STRING)

  override fun createElement(node: ASTNode): PsiElement = when (node.elementType) {
    JSTokenTypes.IMPORT_DECLARATION -> ES6ImportDeclaration(node)
    JSTokenTypes.FROM_CLAUSE -> ES6FromClause(node)
    else -> ASTWrapperPsiElement(node)
  }

  override fun createFile(viewProvider: FileViewProvider): PsiFile = object : PsiFileBase(viewProvider, fileType.language) {
    override fun getFileType() = this@JavascriptParserDefinition.fileType
  }

  private fun PsiBuilder.isIdentifier(text: String) = tokenType == JSTokenTypes.IDENTIFIER && tokenText == text

  /**
   * Only import declarations become nodes here, and all else stays flat under the file; the
   * platform's parser builds full statements and expressions.
   */
  private fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    val file = builder.mark()
    while (!builder.eof()) {
      // `import(...)`, `import.meta` and `{ import: ... }` are no declarations
      if (builder.isIdentifier("import") && builder.lookAhead(1).let { it == JSTokenTypes.IDENTIFIER || it == JSTokenTypes.STRING ||
                                                                          it == JSTokenTypes.punctuation('{') || it == JSTokenTypes.punctuation('*') }) {
        parseImport(builder)
      }
      else builder.advanceLexer()
    }
    file.done(root)
    return builder.treeBuilt
  }

  /** `import ... from 'module'` or `import 'module'`, up to its module, or to a `;` or the next import where it has none. */
  private fun parseImport(builder: PsiBuilder) {
    val declaration = builder.mark()
    builder.advanceLexer()
    while (!builder.eof() && builder.tokenType != JSTokenTypes.punctuation(';') && !builder.isIdentifier("import")) {
      if (builder.tokenType == JSTokenTypes.STRING || builder.isIdentifier("from") && builder.lookAhead(1) == JSTokenTypes.STRING) {
        val clause = builder.mark()
        if (builder.tokenType != JSTokenTypes.STRING) builder.advanceLexer()
        builder.advanceLexer()
        clause.done(JSTokenTypes.FROM_CLAUSE)
        break
      }
      builder.advanceLexer()
    }
    if (builder.tokenType == JSTokenTypes.punctuation(';')) builder.advanceLexer()
    declaration.done(JSTokenTypes.IMPORT_DECLARATION)
  }
}

private class JSLexer : Lexer() {
  private var buffer: CharSequence = ""
  private var end = 0
  private var start = 0
  private var tokenEnd = 0
  private var type: IElementType? = null

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    end = endOffset
    tokenEnd = startOffset
    advance()
  }

  override fun getState() = 0
  override fun getTokenType() = type
  override fun getTokenStart() = start
  override fun getTokenEnd() = tokenEnd
  override fun getBufferSequence() = buffer
  override fun getBufferEnd() = end

  override fun advance() {
    start = tokenEnd
    if (start >= end) {
      type = null
      return
    }
    val c = buffer[start]
    var i = start + 1
    fun skipWhile(condition: (Char) -> Boolean) { while (i < end && condition(buffer[i])) i++ }
    // There is no regular expression literal here: /a'b/ lexes as punctuation, an identifier and a
    // string, where the platform's lexer makes one token.
    type = when {
      c.isWhitespace() -> TokenType.WHITE_SPACE.also { skipWhile(Char::isWhitespace) }
      c == '/' && i < end && buffer[i] == '/' -> JSTokenTypes.COMMENT.also { skipWhile { it != '\n' } }
      c == '/' && i < end && buffer[i] == '*' -> JSTokenTypes.COMMENT.also {
        i = buffer.indexOf("*/", i + 1).let { close -> if (close < 0 || close + 2 > end) end else close + 2 }
      }
      // A template literal, its ${} parts included, is one STRING here; the platform's lexer
      // splits it into parts.
      c == '\'' || c == '"' || c == '`' -> JSTokenTypes.STRING.also {
        // quoted strings end at their line's end, template literals may span lines
        while (i < end && buffer[i] != c && (c == '`' || buffer[i] != '\n')) i += if (buffer[i] == '\\') 2 else 1
        i = minOf(end, i + 1)
      }
      c.isJavaIdentifierStart() -> JSTokenTypes.IDENTIFIER.also { skipWhile(Char::isJavaIdentifierPart) }
      c.isDigit() -> JSTokenTypes.NUMBER.also { skipWhile { it.isLetterOrDigit() || it == '.' || it == '_' } }
      else -> JSTokenTypes.punctuation(c)
    }
    tokenEnd = i
  }
}
