// Stand-in for the host's notebook support (com.intellij.jupyter.py.psi): the Python dialect of
// notebook code cells, its file type and a parser definition that keeps the cells' code as lines.
package com.intellij.jupyter.py.psi

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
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
import javax.swing.Icon

object JupyterPyDialect : Language("JupyterPython")

object JupyterPyFileType : LanguageFileType(JupyterPyDialect) {
  override fun getName() = "Jupyter Python"
  override fun getDefaultExtension() = "ipynb"
  override fun getIcon(): Icon? = null
}

class JupyterPyParserDefinition : ParserDefinition {
  private val fileNodeType = IFileElementType("JUPYTER_PY_FILE", JupyterPyDialect)
  private val line = IElementType("LINE", JupyterPyDialect)

  override fun createLexer(project: Project?): Lexer = object : Lexer() {
    private var buffer: CharSequence = ""
    private var end = 0
    private var start = 0
    private var tokenEnd = 0

    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
      this.buffer = buffer
      end = endOffset
      start = startOffset
      tokenEnd = next(startOffset)
    }

    // a line's text, or the line break after it
    private fun next(from: Int): Int =
      if (from < end && buffer[from] == '\n') from + 1 else (from until end).firstOrNull { buffer[it] == '\n' } ?: end

    override fun getState() = 0
    override fun getTokenType(): IElementType? = if (start >= end) null else if (buffer[start] == '\n') TokenType.WHITE_SPACE else line
    override fun getTokenStart() = start
    override fun getTokenEnd() = tokenEnd
    override fun advance() {
      start = tokenEnd
      tokenEnd = next(start)
    }
    override fun getBufferSequence() = buffer
    override fun getBufferEnd() = end
  }

  /**
   * The file is one node over flat line and line-break tokens; the platform parses notebook cells
   * as Python, with statements and expressions.
   */
  override fun createParser(project: Project?) = PsiParser { root, builder ->
    val file = builder.mark()
    while (!builder.eof()) builder.advanceLexer()
    file.done(root)
    builder.treeBuilt
  }

  override fun getFileNodeType() = fileNodeType
  override fun getCommentTokens(): TokenSet = TokenSet.create()
  override fun getStringLiteralElements(): TokenSet = TokenSet.create()
  override fun createElement(node: ASTNode): PsiElement = ASTWrapperPsiElement(node)
  override fun createFile(viewProvider: FileViewProvider): PsiFile = object : PsiFileBase(viewProvider, JupyterPyDialect) {
    override fun getFileType() = JupyterPyFileType
  }
}
