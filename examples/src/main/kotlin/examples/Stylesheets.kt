package examples

import com.intellij.lang.ASTNode
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.TokenType
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl
import org.jetbrains.plugins.sass.SASSFileType
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.SASSParserDefinition
import org.jetbrains.plugins.sass.highlighting.SASSSyntaxHighlighter
import org.jetbrains.plugins.scss.SCSSFileType
import org.jetbrains.plugins.scss.SCSSLanguage
import org.jetbrains.plugins.scss.highlighting.SCSSSyntaxHighlighter
import org.jetbrains.plugins.scss.parser.SCSSParserDefinition
import java.io.File

/** Prints the tokens, the tree and the highlight keys of each token of a .scss or .sass file. */
fun main(args: Array<String>) {
    val file = File(args.firstOrNull() ?: error("usage: Stylesheets <file.scss|file.sass>"))
    // The host's part: register the languages' parser definitions.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSParserDefinition())
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSParserDefinition())
    val fileType = listOf(SCSSFileType.SCSS, SASSFileType.SASS).firstOrNull { it.defaultExtension == file.extension }
        ?: error("not a .scss or .sass file: $file")
    val text = file.readText()
    val definition = LanguageParserDefinitions.INSTANCE.forLanguage(fileType.language)

    println("== Tokens")
    val lexer = definition.createLexer(null)
    lexer.start(text)
    while (lexer.tokenType != null) {
        if (lexer.tokenType != TokenType.WHITE_SPACE) println("${lexer.tokenType} ${quote(text.substring(lexer.tokenStart, lexer.tokenEnd))}")
        lexer.advance()
    }

    println("== Tree")
    val psiFile = PsiFileFactory.getInstance(Project(file.name)).createFileFromText(file.name, fileType, text)
    printTree(psiFile.node, "")

    println("== Highlights")
    val highlighter: SyntaxHighlighter = if (fileType == SASSFileType.SASS) SASSSyntaxHighlighter() else SCSSSyntaxHighlighter()
    val highlightingLexer = highlighter.highlightingLexer
    highlightingLexer.start(text)
    while (highlightingLexer.tokenType != null) {
        val keys = highlighter.getTokenHighlights(highlightingLexer.tokenType).joinToString { it.externalName }
        if (keys.isNotEmpty()) {
            println("${quote(text.substring(highlightingLexer.tokenStart, highlightingLexer.tokenEnd))} ${highlightingLexer.tokenType} -> $keys")
        }
        highlightingLexer.advance()
    }
}

private fun printTree(node: ASTNode, indent: String) {
    val child = node.firstChildNode
    when {
        node is PsiErrorElementImpl -> println("${indent}ERROR_ELEMENT: ${node.errorDescription}")
        child == null -> if (node.text.isNotBlank()) println("$indent${node.elementType} ${quote(node.text)}")
        else -> println("$indent${node.elementType}")
    }
    var next = child
    while (next != null) {
        printTree(next, "$indent  ")
        next = next.treeNext
    }
}

private fun quote(text: String) = "'" + text.replace("\n", "\\n") + "'"
