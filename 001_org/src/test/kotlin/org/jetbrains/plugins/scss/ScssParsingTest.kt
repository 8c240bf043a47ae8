/*
 * Tests the SCSS lexer, parser and highlighter. It uses the same helpers and nearly the same
 * fixture as the indented Sass test, so the two can be compared dump by dump. Besides the shared
 * fixture, it covers the nesting of operators and how a sign glued to a number is read. It also
 * covers how a block item is classified by what follows its colon, and how words such as "and"
 * serve both as names and as operators. Errors are checked as "message@offset" strings and
 * highlighting as maps from token text to key names.
 */
package org.jetbrains.plugins.scss

import com.intellij.psi.css.impl.CssElementTypes
import org.jetbrains.plugins.sass.highlighting.SassScssHighlightingColors
import org.jetbrains.plugins.scss.SCSSElementTypes.*
import org.jetbrains.plugins.scss.highlighting.SCSSSyntaxHighlighter
import org.jetbrains.plugins.scss.lexer.SCSSLexer
import org.jetbrains.plugins.scss.psi.SCSSMixinDeclaration
import kotlin.test.Test
import kotlin.test.assertEquals

/** SCSS lexing, parsing and highlighting. */
class ScssParsingTest {
    /**
     * ${'$'} puts a literal dollar into the raw string, where a bare "$" followed by a name would
     * start a template.
     */
    private val stylesheet = """
        @use "sass:math" as m;
        ${'$'}sizes: (small: 10px, large: 20px);
        @mixin box(${'$'}width, ${'$'}pad: 4px) { width: ${'$'}width; }
        %message { border: 1px solid; }
        .alert {
          @extend %message;
          @include box(100px, ${'$'}pad: 8px);
          font: { family: Arial; }
          @if ${'$'}a == 1 { margin: 0; } @else if ${'$'}b { margin: 1px; } @else { margin: 2px; }
          @each ${'$'}name, ${'$'}size in ${'$'}sizes { .icon-#{${'$'}name} { width: ${'$'}size; } }
        }
    """.trimIndent()

    @Test
    fun `a stylesheet parses to the tree the PSI expects`() {
        val root = parse(stylesheet, SCSSFileType.SCSS)
        assertEquals(emptyList(), errors(root))
        // Unlike the Sass form, this @use rule ends in CSS_SEMICOLON.
        assertEquals("SCSS_USE_AT_RULE(SCSS_USE CSS_STRING(CSS_STRING_TOKEN) SCSS_USE_AS(CSS_IDENT CSS_IDENT) CSS_SEMICOLON)", dump(root.first(SCSS_USE_AT_RULE)))
        val entry = "SCSS_MAP_ENTRY(CSS_TERM_LIST(CSS_TERM(CSS_IDENT)) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)))"
        assertEquals("SCSS_MAP(CSS_LPAREN $entry CSS_COMMA $entry CSS_RPAREN)", dump(root.first(MAP)))
        val mixin = root.first(SCSS_MIXIN_DECLARATION).psi as SCSSMixinDeclaration
        assertEquals("box", mixin.name)
        assertEquals(2, mixin.parameters.size)
        assertEquals("SCSS_PLACEHOLDER_SELECTOR(CSS_PERCENT CSS_IDENT)", dump(root.first(SCSS_PLACEHOLDER_SELECTOR)))
        // The named argument "$pad: 8px" parses as a variable declaration inside the argument
        // list, after the positional term list and its comma.
        assertEquals(
            "SCSS_INCLUDE(SCSS_INCLUDE CSS_FUNCTION_TOKEN CSS_LPAREN CSS_TERM_LIST(CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)) CSS_COMMA " +
            "SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)))) CSS_RPAREN)",
            dump(root.first(SCSS_INCLUDE)))
        // "font: { ... }" is a property ruleset: an empty declaration "font:" followed by a braced
        // declaration block.
        assertEquals(
            "SCSS_PROPERTY_RULESET(CSS_DECLARATION(CSS_IDENT CSS_COLON) CSS_DECLARATION_BLOCK(CSS_LBRACE " +
            "CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_IDENT))) CSS_SEMICOLON CSS_RBRACE))",
            dump(root.first(SCSS_PROPERTY_RULESET)))
        val block = "CSS_DECLARATION_BLOCK(CSS_LBRACE CSS_DECLARATION(CSS_IDENT CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER))) CSS_SEMICOLON CSS_RBRACE)"
        // Operands are wrapped in CSS_TERM here, and "@else if" is SCSS_ELSE followed by SCSS_IF
        // inside one if statement.
        assertEquals(
            "SCSS_IF_STATEMENT(SCSS_IF SCSS_OPERATION(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE)) SCSS_EQQ CSS_TERM(CSS_NUMBER)) $block " +
            "SCSS_ELSE SCSS_IF CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE)) $block SCSS_ELSE $block)",
            dump(root.first(SCSS_IF_STATEMENT)))
        // Only the head is compared, cut before the first "(CSS_LBRACE"; the iterated list is a
        // term list that holds "$sizes".
        assertEquals(
            "SCSS_EACH_STATEMENT(SCSS_EACH SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE)) CSS_COMMA " +
            "SCSS_VARIABLE_DECLARATION(SCSS_VARIABLE(SCSS_VARIABLE)) CSS_IDENT CSS_TERM_LIST(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))) CSS_DECLARATION_BLOCK",
            dump(root.first(SCSS_EACH_STATEMENT)).substringBefore("(CSS_LBRACE"))
        // Here the interpolation sits inside CSS_CLASS after the "icon-" identifier, not beside
        // the class as in the Sass tree.
        assertEquals(
            "CSS_CLASS(CSS_PERIOD CSS_IDENT SCSS_INTERPOLATION(SCSS_INTERPOLATION_PREFIX CSS_TERM_LIST(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))) SCSS_INTERPOLATION_SUFFIX))",
            dump(root.first(SCSS_INTERPOLATION).treeParent))
    }

    @Test
    fun `a broken stylesheet gets an error element where it breaks`() {
        val text = ".a { width: 10px; color: ; }"
        // indexOf gives the colon of ": ;", so the expected offset is the space after it, where a
        // term should start.
        assertEquals(listOf("Term expected@${text.indexOf(": ;") + 1}"), errors(parse(text, SCSSFileType.SCSS)))
    }

    @Test
    fun `highlighting gives the keys of variables, keywords and comments`() {
        // Line and block comments both get the comment key; "1px" splits into a number with two
        // keys and a unit with one.
        val keys = highlights(SCSSSyntaxHighlighter(), "// note\n/* block */\n\$a: 1px;\n@if \$a { b: c }")
        assertEquals(listOf(SassScssHighlightingColors.COMMENT.externalName), keys["// note"])
        assertEquals(listOf(SassScssHighlightingColors.COMMENT.externalName), keys["/* block */"])
        assertEquals(listOf(SassScssHighlightingColors.VARIABLE.externalName), keys["\$a"])
        assertEquals(listOf(SassScssHighlightingColors.KEYWORD.externalName), keys["@if"])
        assertEquals(listOf("CSS.NUMBER", SassScssHighlightingColors.NUMBER.externalName), keys["1"])
        assertEquals(listOf(SassScssHighlightingColors.UNIT.externalName), keys["px"])
    }

    @Test
    fun `the lexer splits strings around interpolations and keeps unquoted urls and flags whole`() {
        // The string pieces around each "#{...}" are separate CSS_STRING_TOKENs, two levels deep.
        // "url(x.png)" keeps its path as one CSS_URL, while "url($z)" gives a variable. "!
        // important" with a space is one CSS_IMPORTANT, but "!foo" is a bad character and an
        // identifier. "-2px" is one number, "a-b" one identifier, and "##{" a hash sign before an
        // interpolation.
        assertEquals(
            listOf("CSS_STRING_TOKEN \"a", "SCSS_INTERPOLATION_PREFIX #{", "CSS_STRING_TOKEN \"b", "SCSS_INTERPOLATION_PREFIX #{", "SCSS_VARIABLE \$c",
                   "SCSS_INTERPOLATION_SUFFIX }", "CSS_STRING_TOKEN \"", "SCSS_INTERPOLATION_SUFFIX }", "CSS_STRING_TOKEN d\"",
                   "CSS_URI_START url(", "CSS_URL x.png", "CSS_RPAREN )", "CSS_URI_START url(", "SCSS_VARIABLE \$z", "CSS_RPAREN )",
                   "CSS_IMPORTANT ! important", "CSS_BAD_CHARACTER !", "CSS_IDENT foo", "CSS_NUMBER -2px", "CSS_IDENT a-b",
                   "SCSS_HASH_SIGN #", "SCSS_INTERPOLATION_PREFIX #{", "SCSS_VARIABLE \$id", "SCSS_INTERPOLATION_SUFFIX }"),
            tokens(SCSSLexer(), "\"a#{\"b#{\$c}\"}d\" url(x.png) url(\$z) ! important !foo -2px a-b ##{\$id}"))
    }

    @Test
    fun `expressions nest by the parser's operator levels`() {
        // The dump shows "==" at the top, with "1 + 2 * 3" on its left and "7 or not $b" on its
        // right; "*" nests under "+", and "not $b" forms its own operation.
        val root = parse("\$x: 1 + 2 * 3 == 7 or not \$b;", SCSSFileType.SCSS)
        assertEquals(
            "CSS_TERM_LIST(SCSS_OPERATION(SCSS_OPERATION(CSS_TERM(CSS_NUMBER) CSS_PLUS SCSS_OPERATION(CSS_TERM(CSS_NUMBER) CSS_ASTERISK CSS_TERM(CSS_NUMBER))) " +
            "SCSS_EQQ SCSS_OPERATION(CSS_TERM(CSS_NUMBER) SCSS_OR SCSS_OPERATION(SCSS_NOT CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))))))",
            dump(root.first(SCSS_VARIABLE_DECLARATION).lastChildNode))
    }

    @Test
    fun `a sign glued to a number after an operand is an operator`() {
        // After an operand such as "$a" or "1", a glued "+2" is an operator. After a space, "-2"
        // is a negative number, so "1 -2" is a list of two terms.
        val root = parse("\$a: 2px; .x { a: \$a+2; b: 1+2; c: 1 -2; }", SCSSFileType.SCSS)
        assertEquals(emptyList(), errors(root))
        // The last child of each declaration is its value, listed in the order a, b, c.
        assertEquals(listOf("CSS_TERM_LIST(SCSS_OPERATION(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE)) CSS_PLUS CSS_TERM(CSS_NUMBER)))",
                            "CSS_TERM_LIST(SCSS_OPERATION(CSS_TERM(CSS_NUMBER) CSS_PLUS CSS_TERM(CSS_NUMBER)))",
                            "CSS_TERM_LIST(CSS_TERM(CSS_NUMBER) CSS_TERM(CSS_NUMBER))"),
            root.descendants().filter { it.elementType == CssElementTypes.CSS_DECLARATION }.map { dump(it.lastChildNode) }.toList())
    }

    @Test
    fun `a block item is a nested property, a ruleset or a declaration by what follows its colon`() {
        // "font: 12px {" ends in a block, so it is a nested property; "a:hover {" is a ruleset;
        // "b: c;" is a plain declaration.
        val block = parse(".a { font: 12px { family: x; } a:hover { b: c } b: c; }", SCSSFileType.SCSS).first(CssElementTypes.CSS_DECLARATION_BLOCK)
        // Walks the block's direct children and keeps composite nodes only, which drops braces,
        // semicolons and whitespace.
        val items = generateSequence(block.firstChildNode) { it.treeNext }.filter { it.firstChildNode != null }.map { it.elementType }
        assertEquals(listOf(SCSS_PROPERTY_RULESET, CssElementTypes.CSS_RULESET, CssElementTypes.CSS_DECLARATION), items.toList())
    }

    @Test
    fun `constructs that break their rules get error elements`() {
        val function = "@function f(\$n) { @return \$n * 2; color: red; }"
        val root = parse(function, SCSSFileType.SCSS)
        // The element type is compared by its string name; the @return stays under the function
        // body despite the error that follows it.
        assertEquals("SCSS_FUNCTION_BODY", root.first(SCSS_RETURN_STATEMENT).treeParent.elementType.toString())
        assertEquals(listOf("Functions can only contain variable declarations and control directives@${function.indexOf("color")}"), errors(root))
        // The known flag "!global" is accepted; offset 14 is the "!" of the unknown "!foo".
        assertEquals(listOf("Unknown flag@14"), errors(parse("\$y: 1 !global !foo;", SCSSFileType.SCSS)))
        // Offset 13 is just after "@include", where the mixin name was expected.
        assertEquals(listOf("Identifier expected@13"), errors(parse(".a { @include ; }", SCSSFileType.SCSS)))
    }

    @Test
    fun `and, or and not are names in selectors and operators in expressions, and an unquoted url takes interpolations`() {
        // After a period, "or", "and" and "not" are class names; in the value "$a and not $b" they
        // are operators.
        val root = parse(".or { color: red; }\n.and, .not { a: url(images/#{\$name}.png); }\n\$r: \$a and not \$b;", SCSSFileType.SCSS)
        assertEquals(emptyList(), errors(root))
        // Each class's last child is its name identifier, so this reads the three class names in
        // order.
        assertEquals(listOf("or", "and", "not"), root.descendants().filter { it.elementType == CssElementTypes.CSS_CLASS }.map { it.lastChildNode.text }.toList())
        // The unquoted URL is split into two CSS_URL pieces around the interpolation.
        assertEquals(
            "CSS_URI(CSS_URI_START CSS_URL SCSS_INTERPOLATION(SCSS_INTERPOLATION_PREFIX CSS_TERM_LIST(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE))) " +
            "SCSS_INTERPOLATION_SUFFIX) CSS_URL CSS_RPAREN)", dump(root.first(CssElementTypes.CSS_URI)))
        assertEquals(
            "CSS_TERM_LIST(SCSS_OPERATION(CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE)) SCSS_AND SCSS_OPERATION(SCSS_NOT CSS_TERM(SCSS_VARIABLE(SCSS_VARIABLE)))))",
            dump(root.first(SCSS_VARIABLE_DECLARATION).lastChildNode))
    }

    @Test
    fun `comparison and modulo operators get the operator key`() {
        val keys = highlights(SCSSSyntaxHighlighter(), "\$a: \$b > 1 < 2 >= 3 <= 4 % 5;")
        val operators = listOf(SassScssHighlightingColors.OPERATORS.externalName)
        // Each of the five operators maps to the operator key alone, with no base CSS key.
        assertEquals(List(5) { operators }, listOf(">", "<", ">=", "<=", "%").map { keys[it] })
    }
}
