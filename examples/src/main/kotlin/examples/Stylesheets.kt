/*
 * Entry point for the stylesheet examples. It registers the parsers of SCSS, Sass and LESS, hands
 * a directory, a completion request or an introduce request to the other example files, and
 * otherwise prints what the lexer, the parser and the highlighter make of one file. The token,
 * tree and highlight passes each start again from the same text, so every pass gives its own view
 * of the input. LESS adds its structure view and colours page, Sass adds its colours page, and
 * every single-file run ends with the reformatted text.
 */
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
import org.jetbrains.plugins.less.LESSFileType
import org.jetbrains.plugins.less.LESSLanguage
import org.jetbrains.plugins.less.LESSParserDefinition
import org.jetbrains.plugins.less.highlighting.LESSSyntaxHighlighter
import org.jetbrains.plugins.less.psi.impl.LESSTreeElementFactory
import org.jetbrains.plugins.less.fileStructure.LessStructureViewElementsProvider
import com.intellij.lang.LanguageASTFactory
import com.intellij.psi.PsiFile
import com.intellij.psi.css.impl.structure.CssStructureViewElement
import com.intellij.psi.css.impl.structure.CssStructureViewElementsProvider
import com.intellij.ide.util.treeView.smartTree.Filter
import com.intellij.openapi.options.colors.ColorSettingsPage
import java.io.File

/**
 * Prints the tokens, the tree and the highlight keys of each token of a .scss, .sass or .less file (and more for LESS);
 * then the file re-formatted. "file complete <offset>" prints the completion items at the offset, "file introduce <start> <end>
 * <name>" introduces a variable for the range (placed locally, then globally). Given a directory, opens it as a project and prints what its stylesheets' references resolve to, their problems, the
 * "go to symbol" results for the optional second argument and the Sass built-in modules.
 */
fun main(args: Array<String>) {
    // With no argument, error throws IllegalStateException carrying the usage text.
    val file = File(args.firstOrNull() ?: error("usage: Stylesheets <file.scss|file.sass|file.less> [complete <offset> | introduce <start> <end> <name>] | <directory> [symbol]"))
    // The host's part: register the languages' parser definitions.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SCSSLanguage.INSTANCE, SCSSParserDefinition())
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SASSLanguage.INSTANCE, SASSParserDefinition())
    // Parsers are registered before the branches below, because the directory and editing paths
    // parse files as well.
    registerLess()
    // A directory goes to printProject together with the optional symbol; the branches that follow
    // return before the single-file passes.
    if (file.isDirectory) return printProject(file, args.getOrNull(1))
    // Any other second argument falls through to the printing passes. complete needs an offset,
    // and introduce needs a start, an end and a name; a missing one makes the index throw, and a
    // non-number makes toInt throw.
    when (args.getOrNull(1)) {
        "complete" -> return printCompletion(file, args[2].toInt())
        "introduce" -> return printIntroduce(file, args[2].toInt(), args[3].toInt(), args[4])
    }
    // The type is chosen by comparing the file's extension with each type's default extension; a
    // file with any other extension stops with an error.
    val fileType = listOf(SCSSFileType.SCSS, SASSFileType.SASS, LESSFileType.LESS).firstOrNull { it.defaultExtension == file.extension }
        ?: error("not a .scss, .sass or .less file: $file")
    val text = file.readText()
    val definition = LanguageParserDefinitions.INSTANCE.forLanguage(fileType.language)

    println("== Tokens")
    // Lexing needs no project, so null is passed.
    val lexer = definition.createLexer(null)
    lexer.start(text)
    // The lexer is done when tokenType is null; whitespace tokens are advanced over but not
    // printed.
    while (lexer.tokenType != null) {
        if (lexer.tokenType != TokenType.WHITE_SPACE) println("${lexer.tokenType} ${quote(text.substring(lexer.tokenStart, lexer.tokenEnd))}")
        lexer.advance()
    }

    println("== Tree")
    // Parsed in a throwaway project named after the file; this PsiFile is separate from the ones
    // the editing and project helpers open.
    val psiFile = PsiFileFactory.getInstance(Project(file.name)).createFileFromText(file.name, fileType, text)
    printTree(psiFile.node, "")

    println("== Highlights")
    // Any type other than Sass and LESS, which here means SCSS, gets the SCSS highlighter.
    val highlighter: SyntaxHighlighter = when (fileType) {
        SASSFileType.SASS -> SASSSyntaxHighlighter()
        LESSFileType.LESS -> LESSSyntaxHighlighter()
        else -> SCSSSyntaxHighlighter()
    }
    val highlightingLexer = highlighter.highlightingLexer
    highlightingLexer.start(text)
    while (highlightingLexer.tokenType != null) {
        // A token with several keys lists them separated by commas; a token with none prints
        // nothing.
        val keys = highlighter.getTokenHighlights(highlightingLexer.tokenType).joinToString { it.externalName }
        if (keys.isNotEmpty()) {
            println("${quote(text.substring(highlightingLexer.tokenStart, highlightingLexer.tokenEnd))} ${highlightingLexer.tokenType} -> $keys")
        }
        highlightingLexer.advance()
    }
    if (fileType == LESSFileType.LESS) printLess(psiFile)
    if (fileType == SASSFileType.SASS) printSassColorsPage()
    printFormatted(file)
}

private fun printTree(node: ASTNode, indent: String) {
    val child = node.firstChildNode
    when {
        // Error elements print their description. Leaves print their text only when it is not
        // blank, so whitespace leaves disappear, and inner nodes print only their type.
        node is PsiErrorElementImpl -> println("${indent}ERROR_ELEMENT: ${node.errorDescription}")
        child == null -> if (node.text.isNotBlank()) println("$indent${node.elementType} ${quote(node.text)}")
        else -> println("$indent${node.elementType}")
    }
    var next = child
    while (next != null) {
        // Children are printed two spaces deeper, in sibling order.
        printTree(next, "$indent  ")
        next = next.treeNext
    }
}

/**
 * Newlines become a backslash and n, so every token fits on one output line; a, a line break and b
 * print as 'a\nb'.
 */
private fun quote(text: String) = "'" + text.replace("\n", "\\n") + "'"

/** The host's part for LESS: its parser definition, AST factory and structure view provider. */
private fun registerLess() {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSParserDefinition())
    LanguageASTFactory.INSTANCE.addExplicitExtension(LESSLanguage.INSTANCE, LESSTreeElementFactory())
    // The provider's constructor is called reflectively, with setAccessible allowing a non-public
    // one.
    CssStructureViewElementsProvider.EP_NAME.registerExtension(LessStructureViewElementsProvider::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
}

/** The LESS structure view, with and without its filters, and the colour settings page. */
private fun printLess(file: PsiFile) {
    val root = CssStructureViewElement.create(file)
    // Filters are gathered from every registered structure view provider, not only the LESS one.
    val filters = CssStructureViewElementsProvider.EP_NAME.extensionList.flatMap { it.filters.toList() }
    println("== Structure")
    printStructure(root, "", emptyList())
    println("== Structure with filters ${filters.joinToString { it.name }}")
    printStructure(root, "", filters)
    val page = Class.forName("org.jetbrains.plugins.less.highlighting.LESSColorsPage").getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance() as ColorSettingsPage
    println("== Colour settings page '${page.displayName}'")
    // Each key also prints its fallback key, which may be null.
    page.attributeDescriptors.forEach { println("${it.displayName} -> ${it.key.externalName} (falls back to ${it.key.fallbackAttributeKey})") }
}

private fun printStructure(element: CssStructureViewElement, indent: String, filters: List<Filter>) {
    for (child in element.children) {
        // A child hidden by any filter is skipped together with its whole subtree; with no filters
        // every child prints.
        if (filters.any { !it.isVisible(child) }) continue
        println("$indent${child.presentableText} (${child.value.javaClass.simpleName})")
        printStructure(child, "$indent  ", filters)
    }
}
