/*
 * Tests the indented Sass syntax end to end: the lexer's token stream, the parser's tree shape,
 * error elements with their offsets and the highlighter's keys. parse builds a tree for a file
 * type, and first finds the first node of an element type. dump prints a node as nested
 * element-type names, and errors lists "message@offset" strings. tokens lists "type text" pairs,
 * and highlights maps token text to its key names. Many expected dumps match those of the SCSS
 * test because both syntaxes share element types; the differences show where indentation takes the
 * place of braces and semicolons.
 */
package org.jetbrains.plugins.sass

import com.intellij.psi.css.impl.CssElementTypes
import org.jetbrains.plugins.sass.highlighting.SASSColorsPage
import org.jetbrains.plugins.sass.highlighting.SASSSyntaxHighlighter
import org.jetbrains.plugins.sass.highlighting.SassScssHighlightingColors
import org.jetbrains.plugins.sass.lexer.SASSLexer
import org.jetbrains.plugins.sass.psi.SASSElementTypes.*
import org.jetbrains.plugins.sass.psi.impl.SASSMixinDeclaration
import org.jetbrains.plugins.scss.SCSSElementTypes.SCSS_PLACEHOLDER_SELECTOR
import org.jetbrains.plugins.scss.descendants
import org.jetbrains.plugins.scss.dump
import org.jetbrains.plugins.scss.errors
import org.jetbrains.plugins.scss.first
import org.jetbrains.plugins.scss.highlights
import org.jetbrains.plugins.scss.parse
import org.jetbrains.plugins.scss.tokens
import kotlin.test.Test
import kotlin.test.assertEquals

/** Lexing, parsing and highlighting of the indented Sass syntax. */
class SassParsingTest {
    /**
     * The template ${'$'} yields a literal dollar, and trimIndent removes the common margin so the
     * Sass indentation levels start at column zero.
     */
    private val stylesheet = """
        @use "sass:math" as m
        ${'$'}sizes: (small: 10px, large: 20px)
        =box(${'$'}width, ${'$'}pad: 4px)
          width: ${'$'}width
        %message
          border: 1px solid
        .alert
          @extend %message
          +box(100px, ${'$'}pad: 8px)
          font:
            family: Arial
          @if ${'$'}a == 1
            margin: 0
          @else if ${'$'}b
            margin: 1px
          @else
            margin: 2px
          @each ${'$'}name, ${'$'}size in ${'$'}sizes
            .icon-#{${'$'}name}
              width: ${'$'}size
    """.trimIndent()

    @Test
    fun `a stylesheet parses to the tree the PSI expects`() {
        val root = parse(stylesheet, SASSFileType.SASS)
        // The fixture must parse with no error, so the dumps below describe the normal tree and
        // not a recovered one.
        assertEquals(emptyList(), errors(root))
        // The node found by SASS_USE_AT_RULE dumps as SCSS_USE_AT_RULE, and unlike its SCSS form
        // it ends without CSS_SEMICOLON.
        assertEquals("SCSS_USE_AT_RULE(SCSS_USE CSS_STRING(CSS_STRING_TOKEN) SCSS_USE_AS(CSS_IDENT CSS_IDENT))", dump(root.first(SASS_USE_AT_RULE)))
        val entry = "SCSS_MAP_ENTRY(CSS_TERM_LIST(CSS_TERM(CSS_IDENT)) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)))"
        assertEquals("SCSS_MAP(CSS_LPAREN $entry CSS_COMMA $entry CSS_RPAREN)", dump(root.first(MAP)))
        // The node is cast to the Sass mixin PSI class so that its name and parameter count are
        // checked through the PSI, not only through the tree.
        val mixin = root.first(SASS_MIXIN_DECLARATION).psi as SASSMixinDeclaration
        assertEquals("box", mixin.name)
        assertEquals(2, mixin.parameters.size)
        assertEquals("SCSS_PLACEHOLDER_SELECTOR(CSS_PERCENT CSS_IDENT)", dump(root.first(SCSS_PLACEHOLDER_SELECTOR)))
        // "+box(...)" gives the same SCSS_INCLUDE shape as "@include box(...)" in SCSS; the named
        // argument "$pad: 8px" appears as a variable declaration inside the argument list.
        assertEquals(
            "SCSS_INCLUDE(SCSS_INCLUDE CSS_FUNCTION_TOKEN CSS_LPAREN CSS_TERM_LIST(CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)) CSS_COMMA " +
            "SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)))) CSS_RPAREN)",
            dump(root.first(INCLUDE)))
        // The nested property "font:" keeps its colon in an empty declaration, and its indented
        // lines form a SASS_DECLARATION_BLOCK with no braces or semicolons.
        assertEquals(
            "SCSS_PROPERTY_RULESET(CSS_DECLARATION(CSS_IDENT CSS_COLON) SASS_DECLARATION_BLOCK(CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_IDENT)))))",
            dump(root.first(PROPERTY_RULESET)))
        val block = "SASS_DECLARATION_BLOCK(CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER))))"
        // "@else if" appears as SCSS_ELSE followed by SCSS_IF inside the same statement; unlike
        // SCSS, the operands here are not wrapped in CSS_TERM.
        assertEquals(
            "SCSS_IF_STATEMENT(SCSS_IF SCSS_OPERATION(SCSS_VARIABLE(SCSS_VARIABLE) SCSS_EQQ CSS_NUMBER) $block " +
            "SCSS_ELSE SCSS_IF SCSS_VARIABLE(SCSS_VARIABLE) $block SCSS_ELSE $block)",
            dump(root.first(IF_STATEMENT)))
        // Only the head of the @each statement is compared, cut before the nested ruleset; the
        // list "$sizes" is a bare SCSS_VARIABLE, not a term list as in SCSS.
        assertEquals(
            "SCSS_EACH_STATEMENT(SCSS_EACH SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE)) CSS_COMMA " +
            "SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE)) CSS_IDENT SCSS_VARIABLE(SCSS_VARIABLE) SASS_DECLARATION_BLOCK",
            dump(root.first(EACH_STATEMENT)).substringBefore("(CSS_RULESET"))
        // The interpolation's parent is compared: in Sass the suffix list holds the class ".icon-"
        // and the interpolation side by side.
        assertEquals(
            "CSS_SELECTOR_SUFFIX_LIST(CSS_CLASS(CSS_PERIOD CSS_IDENT) SCSS_INTERPOLATION(SCSS_INTERPOLATION_PREFIX CSS_TERM_LIST(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))) SCSS_INTERPOLATION_SUFFIX))",
            dump(root.first(INTERPOLATION).treeParent))
    }

    @Test
    fun `a broken stylesheet gets an error element where it breaks`() {
        val text = "@each \$i 1, 2\n  a: \$i"
        // Offsets count from the start of the text: 9 is where "1" stands in place of "in", and 13
        // is the line end after "2", where the list was expected.
        assertEquals(listOf("'in' expected@9", "List expected@13"), errors(parse(text, SASSFileType.SASS)))
    }

    @Test
    fun `highlighting gives the keys of variables, keywords, comments and properties`() {
        val keys = highlights(SASSSyntaxHighlighter(), "// note\n\$a: #fff\n@if \$a\n  color: red\n")
        assertEquals(listOf(SassScssHighlightingColors.COMMENT.externalName), keys["// note"])
        assertEquals(listOf(SassScssHighlightingColors.VARIABLE.externalName), keys["\$a"])
        assertEquals(listOf(SassScssHighlightingColors.COLOR.externalName), keys["#fff"])
        assertEquals(listOf(SassScssHighlightingColors.KEYWORD.externalName), keys["@if"])
        // Property names and values get two keys each, the base CSS key first and the Sass key
        // after it, while comments, variables, colours and keywords get only the Sass key.
        assertEquals(listOf("CSS.PROPERTY_NAME", SassScssHighlightingColors.PROPERTY_NAME.externalName), keys["color"])
        assertEquals(listOf("CSS.PROPERTY_VALUE", SassScssHighlightingColors.PROPERTY_VALUE.externalName), keys["red"])
    }

    @Test
    fun `the lexer marks line ends and indents, carries comments over deeper lines and reads + as an include at a line start only`() {
        // Each line end gives SASS_EOL and each leading indent gives SASS_INDENT. The comment "//
        // c" takes in the deeper line "    d" as one token. "+" is SCSS_INCLUDE at a line start
        // but CSS_PLUS inside "1 + c".
        assertEquals(
            listOf("CSS_PERIOD .", "CSS_IDENT a", "SASS_EOL \n", "SASS_INDENT   ", "SCSS_COMMENT // c\n    d", "SASS_EOL \n", "SASS_INDENT   ",
                   "SCSS_INCLUDE +", "CSS_IDENT m", "SASS_EOL \n", "SASS_INDENT   ", "CSS_IDENT b", "CSS_COLON :", "CSS_NUMBER 1", "CSS_PLUS +", "CSS_IDENT c"),
            tokens(SASSLexer(), ".a\n  // c\n    d\n  +m\n  b: 1 + c"))
    }

    @Test
    fun `a line is a selector, a declaration, a list or an operation by its spacing`() {
        // "a:hover", with no space after the colon, is a selector with a pseudo class, while "b:
        // c" is a declaration. "0 -1px" is two numbers, while "1 - 2", with spaces on both sides,
        // is an operation.
        val root = parse("a:hover\n  b: c\n  margin: 0 -1px\n  width: 1 - 2\n", SASSFileType.SASS)
        assertEquals("CSS_SIMPLE_SELECTOR(CSS_IDENT CSS_SELECTOR_SUFFIX_LIST(CSS_PSEUDO_CLASS(CSS_COLON CSS_IDENT)))", dump(root.first(CssElementTypes.CSS_SIMPLE_SELECTOR)))
        // getChildren(null) also returns line-end and indent tokens, so only the declarations are
        // kept for the comparison.
        val declarations = root.first(DECLARATION_BLOCK).getChildren(null).map { dump(it) }
        assertEquals(
            listOf("CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_IDENT)))",
                   "CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER) CSS_TERM(CSS_NUMBER)))",
                   "CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(SCSS_OPERATION(CSS_NUMBER CSS_MINUS CSS_NUMBER))))"),
            declarations.filter { it.startsWith("CSS_DECLARATION") })
    }

    @Test
    fun `constructs that break their lines get error elements`() {
        // "@else" must be followed by "if" or a line end; offset 20 is the "b" that follows "@else
        // " instead.
        assertEquals(listOf("'if' or a new line expected@20"), errors(parse("@if \$a\n  b: c\n@else b: c\n", SASSFileType.SASS)))
        val function = "@function f(\$n)\n  @return \$n * 2\n  color: red\n"
        val root = parse(function, SASSFileType.SASS)
        // The @return statement stays under FUNCTION_BODY even though the body has an error
        // further on.
        assertEquals(FUNCTION_BODY, root.first(RETURN_STATEMENT).treeParent.elementType)
        // The error starts at "color", the first line a function body may not hold; the offset is
        // computed from the text, so the fixture can be edited without changing it by hand.
        assertEquals(listOf("Functions can only contain variable declarations and control directives@${function.indexOf("color")}"), errors(root))
    }

    @Test
    fun `a comment ending a line stays on it, and a class name may start with an interpolation`() {
        // The comment in ".a // note" must stay on the selector's line so that the indented
        // "color: red" still forms the block of .a; ".#{$k}-x" is a class name that starts with an
        // interpolation.
        val root = parse(".a // note\n  color: red\n.b\n  color: blue\n.#{\$k}-x\n  a: b\n", SASSFileType.SASS)
        assertEquals(emptyList(), errors(root))
        val rulesets = root.descendants().filter { it.elementType == CssElementTypes.CSS_RULESET }.toList()
        // The first ruleset's last child is a block with exactly the one declaration, so the
        // trailing comment did not end the block early.
        assertEquals("SASS_DECLARATION_BLOCK(CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_IDENT))))", dump(rulesets[0].lastChildNode))
        // The third ruleset's class holds the period, the interpolation and the trailing "-x"
        // identifier, in that order.
        assertEquals(
            "CSS_CLASS(CSS_PERIOD SCSS_INTERPOLATION(SCSS_INTERPOLATION_PREFIX CSS_TERM_LIST(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))) SCSS_INTERPOLATION_SUFFIX) CSS_IDENT)",
            dump(rulesets[2].first(CssElementTypes.CSS_CLASS)))
    }

    @Test
    fun `highlighting takes the SCSS keys of loop words and operators`() {
        // In Sass, "from", "to", "%" and ">" get the keyword and operator keys shared with SCSS.
        val keys = highlights(SASSSyntaxHighlighter(), "@for \$i from 1 to 3\n  .p\n    a: \$i % 2 > 1\n")
        assertEquals(listOf(SassScssHighlightingColors.KEYWORD.externalName), keys["from"])
        assertEquals(listOf(SassScssHighlightingColors.KEYWORD.externalName), keys["to"])
        assertEquals(listOf(SassScssHighlightingColors.OPERATORS.externalName), keys["%"])
        assertEquals(listOf(SassScssHighlightingColors.OPERATORS.externalName), keys[">"])
    }

    @Test
    fun `the colour page's demo text shows units apart from their numbers, with the page's unit key`() {
        val page = SASSColorsPage()
        // Tags are stripped from the demo text before highlighting, because the highlighter runs
        // on plain text.
        val keys = highlights(page.highlighter, page.demoText.replace(Regex("</?\\w+>"), ""))
        assertEquals(listOf(SassScssHighlightingColors.UNIT.externalName), keys["px"])
        // In "20px", the number gets the CSS key plus the Sass number key, and "px" is a separate
        // token with only the unit key.
        assertEquals(listOf("CSS.NUMBER", SassScssHighlightingColors.NUMBER.externalName), keys["20"])
    }
}
