/*
 * Parses stylesheet text outside any project built on disk and renders trees, errors, lexer tokens
 * and highlighting as plain strings that tests compare. parse adds the SCSS and Sass parser
 * definitions itself, so it works without StylesheetHost. dump, errors, tokens and highlights then
 * read the results, with dump leaving out the whitespace and comment types in SKIPPED.
 */
package org.jetbrains.plugins.scss

import com.intellij.lang.ASTNode
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.TokenType
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.sass.SASSLanguage
import org.jetbrains.plugins.sass.SASSParserDefinition
import org.jetbrains.plugins.sass.psi.SASSTokenTypes
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes
import org.jetbrains.plugins.scss.parser.SCSSParserDefinition

/** Parses the text as a file of the type, with the parser definitions registered as the host does. */
fun parse(text: String, fileType: LanguageFileType): ASTNode {
    // Only the SCSS and Sass definitions are added here, on every call.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSParserDefinition())
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSParserDefinition())
    // The file name takes the file type's default extension, and the project named test serves
    // only this parse.
    return PsiFileFactory.getInstance(Project("test")).createFileFromText("test.${fileType.defaultExtension}", fileType, text).node
}

/**
 * Pre-order over AST nodes, leaf tokens included, without the receiver itself.
 */
fun ASTNode.descendants(): Sequence<ASTNode> =
    generateSequence(firstChildNode) { it.treeNext }.flatMap { sequenceOf(it) + it.descendants() }

/**
 * The first node of the type in pre-order; Sequence.first throws NoSuchElementException when there
 * is none.
 */
fun ASTNode.first(type: IElementType): ASTNode = descendants().first { it.elementType == type }

/** The error elements as "message@offset". */
fun errors(root: ASTNode): List<String> =
    root.descendants().filterIsInstance<PsiErrorElementImpl>().map { "${it.errorDescription}@${it.startOffset}" }.toList()

/**
 * Sass whitespace, indentation and line ends plus the SCSS comment tokens; leaving them out lets
 * the Sass comment test compare trees from before and after the comments move.
 */
private val SKIPPED = setOf(SASSTokenTypes.WHITE_SPACE, SASSTokenTypes.INDENT, SASSTokenTypes.EOL) + SCSSTokenTypes.COMMENTS.types

/** The subtree in one line: "TYPE(children)" for composites, the type for tokens; whitespace and comments left out. */
fun dump(node: ASTNode): String {
    val children = generateSequence(node.firstChildNode) { it.treeNext }.filter { it.elementType !in SKIPPED }.toList()
    // A node without children prints its type alone, and a composite prints its type with its kept
    // children in parentheses, so a composite whose children are all skipped prints TYPE().
    return if (node.firstChildNode == null) node.elementType.toString() else "${node.elementType}(${children.joinToString(" ") { dump(it) }})"
}

/** The lexer's tokens as "TYPE text", whitespace left out. */
fun tokens(lexer: Lexer, text: String): List<String> {
    lexer.start(text)
    val result = mutableListOf<String>()
    // A null token type marks the end of the input.
    while (lexer.tokenType != null) {
        // Only TokenType.WHITE_SPACE is dropped; other whitespace-like types, such as Sass INDENT
        // or EOL, stay in the list.
        if (lexer.tokenType != TokenType.WHITE_SPACE) result += "${lexer.tokenType} ${text.substring(lexer.tokenStart, lexer.tokenEnd)}"
        lexer.advance()
    }
    return result
}

/** The highlighter's keys by token text. */
fun highlights(highlighter: SyntaxHighlighter, text: String): Map<String, List<String>> {
    val lexer = highlighter.highlightingLexer
    lexer.start(text)
    val result = LinkedHashMap<String, List<String>>()
    while (lexer.tokenType != null) {
        // The keys are token texts, so a repeated text keeps the highlights of its last occurrence
        // but its first position in the LinkedHashMap's order; whitespace tokens are kept.
        result[text.substring(lexer.tokenStart, lexer.tokenEnd)] = highlighter.getTokenHighlights(lexer.tokenType).map { it.externalName }
        lexer.advance()
    }
    return result
}
