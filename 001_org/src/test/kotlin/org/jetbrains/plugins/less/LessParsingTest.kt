/*
 * Parses, dumps and highlights LESS text to check the tree shapes and highlight keys the plugin
 * produces. parseLess builds a tree, and dump prints a node as its element type followed by its
 * children in parentheses, so structure is compared as one string. errors lists each error element
 * as its message and offset. Where a node's block would make the string long, the dump is cut at
 * the opening brace with substringBefore.
 */
package org.jetbrains.plugins.less

import com.intellij.psi.css.impl.CssElementTypes.*
import org.jetbrains.plugins.less.LESSElementTypes.*
import org.jetbrains.plugins.less.LessStubElementTypes.*
import org.jetbrains.plugins.less.highlighting.LESSSyntaxHighlighter
import org.jetbrains.plugins.scss.descendants
import org.jetbrains.plugins.scss.dump
import org.jetbrains.plugins.scss.errors
import org.jetbrains.plugins.scss.first
import org.jetbrains.plugins.scss.highlights
import kotlin.test.Test
import kotlin.test.assertEquals

/** LESS lexing, parsing and highlighting. */
class LessParsingTest {
    /**
     * One stylesheet covers import options, a guarded mixin with a default and a rest parameter, a
     * namespace mixin, calls, arithmetic and interpolation. Each assertion picks the first node of
     * one type from it.
     */
    private val stylesheet = """
        @import (reference, optional) "mixins";
        @base: #336699;
        .bordered(@width: 2px; @style...) when (iscolor(@base)) and (@width > 0) { border: @width; }
        #ns { .button() { color: @base; } }
        .box {
          .bordered(4px; @style: dashed);
          #ns > .button() !important;
          width: (@w + 2) * 3 -@w;
          .col-@{name} { content: ~"@{name}"; }
        }
    """.trimIndent()

    @Test
    fun `a stylesheet parses to the tree the PSI expects`() {
        val root = parseLess(stylesheet)
        assertEquals(emptyList(), errors(root))
        // Import options in parentheses form a LESS_IMPORT_TYPE node between the import keyword
        // and the string.
        assertEquals("CSS_IMPORT(CSS_IMPORT_SYM LESS_IMPORT_TYPE(CSS_LPAREN CSS_IDENT CSS_COMMA CSS_IDENT CSS_RPAREN) CSS_STRING(CSS_STRING_TOKEN) CSS_SEMICOLON)",
            dump(root.first(CSS_IMPORT)))
        val mixin = dump(root.first(LESS_MIXIN))
        // Mixin parameters are separated by semicolons, and @style... becomes a variable
        // declaration followed by LESS_THREE_DOTS. The guard joins its two parenthesized
        // conditions with LESS_AND.
        assertEquals(
            "LESS_MIXIN(LESS_MIXIN_NAME(CSS_PERIOD CSS_FUNCTION_TOKEN) LESS_PARAMETER_LIST(CSS_LPAREN " +
            "LESS_PARAMETER(LESS_VARIABLE_DECLARATION(LESS_VARIABLE(LESS_VARIABLE) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)))) CSS_SEMICOLON " +
            "LESS_PARAMETER(LESS_VARIABLE_DECLARATION(LESS_VARIABLE(LESS_VARIABLE)) LESS_THREE_DOTS) CSS_RPAREN) " +
            "LESS_GUARD(LESS_WHEN CSS_PARENTHESES(CSS_LPAREN CSS_TERM(CSS_FUNCTION(CSS_FUNCTION_TOKEN CSS_LPAREN CSS_TERM_LIST(CSS_TERM(LESS_VARIABLE(LESS_VARIABLE))) CSS_RPAREN)) CSS_RPAREN) " +
            "LESS_AND CSS_PARENTHESES(CSS_LPAREN LESS_OPERATION(CSS_TERM(LESS_VARIABLE(LESS_VARIABLE)) CSS_GT CSS_TERM(CSS_NUMBER)) CSS_RPAREN)) CSS_DECLARATION_BLOCK",
            mixin.substringBefore("(CSS_LBRACE"))
        // The #ns ruleset is wrapped in LESS_PRIMITIVE_MIXIN, with an ordinary ruleset kept inside
        // it.
        assertEquals("LESS_PRIMITIVE_MIXIN(CSS_RULESET(CSS_SELECTOR_LIST(CSS_SELECTOR(CSS_SIMPLE_SELECTOR(CSS_SELECTOR_SUFFIX_LIST(CSS_ID_SELECTOR(CSS_HASH))))) CSS_DECLARATION_BLOCK",
            dump(root.first(LESS_PRIMITIVE_MIXIN)).substringBefore("(CSS_LBRACE"))
        // A named argument keeps its variable, colon and value together in one LESS_NAMED_ARGUMENT
        // node. The positional 4px stays a plain term list.
        assertEquals(
            "LESS_MIXIN_INVOCATION(LESS_MIXIN_NAME(CSS_PERIOD CSS_FUNCTION_TOKEN) CSS_LPAREN CSS_TERM_LIST(CSS_TERM(CSS_NUMBER)) CSS_SEMICOLON " +
            "LESS_NAMED_ARGUMENT(LESS_VARIABLE(LESS_VARIABLE) CSS_COLON CSS_TERM_LIST(CSS_TERM(CSS_IDENT))) CSS_RPAREN)",
            dump(root.first(LESS_MIXIN_INVOCATION)))
        // A namespaced call keeps the namespace, the '>' and !important as siblings in one node.
        assertEquals("LESS_GT_MIXIN_INVOCATION(LESS_NAMESPACE(CSS_HASH) CSS_GT LESS_MIXIN_NAME(CSS_PERIOD CSS_FUNCTION_TOKEN) CSS_LPAREN CSS_RPAREN CSS_IMPORTANT)",
            dump(root.first(LESS_GT_MIXIN_INVOCATION)))
        val variable = "CSS_TERM(LESS_VARIABLE(LESS_VARIABLE))"
        // In (@w + 2) * 3 -@w the parenthesized sum binds first, then the multiplication. The
        // trailing -@w, with a space before the minus and none after, parses as a second, unary
        // operation in the same term list, not as a subtraction.
        assertEquals(
            "CSS_TERM_LIST(LESS_OPERATION(CSS_PARENTHESES(CSS_LPAREN LESS_OPERATION($variable CSS_PLUS CSS_TERM(CSS_NUMBER)) CSS_RPAREN) CSS_ASTERISK CSS_TERM(CSS_NUMBER)) " +
            "LESS_OPERATION(CSS_MINUS $variable))",
            dump(root.descendants().first { it.elementType == LESS_OPERATION && it.text.startsWith("(@w") }.treeParent))
        // Interpolation in a class name becomes a child of CSS_CLASS, after the literal part of
        // the name.
        assertEquals("CSS_CLASS(CSS_PERIOD CSS_IDENT LESS_VARIABLE_INTERPOLATION(LESS_VARIABLE(LESS_VARIABLE) LESS_INTERPOLATION_END))",
            dump(root.first(LESS_VARIABLE_INTERPOLATION).treeParent))
        // The ~ escape stays inside CSS_STRING as a CSS_TILDA before the string token.
        assertEquals("CSS_STRING(CSS_TILDA CSS_STRING_TOKEN)", dump(root.descendants().first { it.elementType == CSS_STRING && it.text.startsWith("~") }))
    }

    @Test
    fun `a broken stylesheet gets an error element where it breaks`() {
        // The guard lacks parentheses, and the sum has neither a right operand nor a closing
        // parenthesis. The parser reports one error per break, each with its offset.
        val text = ".m(@a) when { b: c } .x { width: (@a + ; }"
        // The missing '(' is reported at indexOf(" {") = 11. The operand and ')' errors both sit
        // just after the '+' at 37, so end = 38.
        val end = text.indexOf("+") + 1
        assertEquals(listOf("'(' expected@${text.indexOf(" {")}", "Operand expected@$end", "')' expected@$end"),
            errors(parseLess(text)))
    }

    @Test
    fun `a sign glued to a number after an operand is an operator`() {
        // Without spaces, +2 after @w could read as a signed number. Here it must be a binary
        // plus, and *3 after ')' is likewise an operator.
        val root = parseLess("@w: 2px; .a { width: (@w+2)*3; }")
        assertEquals(emptyList(), errors(root))
        assertEquals("CSS_TERM_LIST(LESS_OPERATION(CSS_PARENTHESES(CSS_LPAREN LESS_OPERATION(CSS_TERM(LESS_VARIABLE(LESS_VARIABLE)) CSS_PLUS CSS_TERM(CSS_NUMBER)) " +
                     "CSS_RPAREN) CSS_ASTERISK CSS_TERM(CSS_NUMBER)))", dump(root.first(CSS_DECLARATION).lastChildNode))
    }

    @Test
    fun `highlighting gives the keys of variables, guards, parent selectors, comments and JavaScript`() {
        // keys maps each highlighted piece of text to its list of attribute key names. The code
        // between backticks gets an injected-code key, and the backticks get their own delimiter
        // key.
        val keys = highlights(LESSSyntaxHighlighter(), "// note\n@a: `1 + 1`;\n.m() when (@a) { &:hover { b: @a; c: 10px } }")
        assertEquals(listOf("LESS_COMMENT"), keys["// note"])
        assertEquals(listOf("LESS_VARIABLE"), keys["@a"])
        assertEquals(listOf("LESS_JS_CODE_DELIM"), keys["`"])
        assertEquals(listOf("LESS_INJECTED_CODE"), keys["1 + 1"])
        assertEquals(listOf("LESS_KEYWORD"), keys["when"])
        assertEquals(listOf("LESS_PARENT_SELECTOR"), keys["&"])
        assertEquals(listOf("LESS_PSEUDO"), keys["hover"])
        assertEquals(listOf("LESS_PROPERTY_NAME"), keys["b"])
        // 10px splits into a number key for 10 and a unit key for px.
        assertEquals(listOf("LESS_NUMBER"), keys["10"])
        assertEquals(listOf("LESS_UNIT"), keys["px"])
    }

    @Test
    fun `interpolated ids, merges, lookups, statement calls and extend in selectors parse to their nodes`() {
        // Each statement tests one construct: an interpolated id, merge suffixes, lookups, a call
        // with a detached ruleset, and extend.
        val root = parseLess("@name: box;\n#@{name} { color: red; }\n.b { background+: url(1.png); background+_: url(2.png); }\n" +
            "#config() { @dark: black; }\n.t { color: #config[@dark]; border: #colors[primary]; }\n" +
            "@list: a, b;\neach(@list, { .sel-@{value} { a: b; } });\n.a:extend(.b all) {}")
        assertEquals(emptyList(), errors(root))
        assertEquals("CSS_ID_SELECTOR(CSS_HASH LESS_VARIABLE_INTERPOLATION(LESS_VARIABLE(LESS_VARIABLE) LESS_INTERPOLATION_END))", dump(root.first(CSS_ID_SELECTOR)))
        // The merge suffixes + and +_ stay part of the property name text before the colon.
        assertEquals(listOf("background+", "background+_"),
            root.descendants().filter { it.elementType == CSS_DECLARATION && it.text.startsWith("background") }.map { it.text.substringBefore(":") }.toList())
        // A lookup after a namespace forms LESS_INDEX, with either a variable or a plain
        // identifier inside the brackets.
        assertEquals(listOf("LESS_INDEX(LESS_NAMESPACE(CSS_HASH) CSS_LBRACKET LESS_VARIABLE(LESS_VARIABLE) CSS_RBRACKET)",
                            "LESS_INDEX(LESS_NAMESPACE(CSS_HASH) CSS_LBRACKET CSS_IDENT CSS_RBRACKET)"),
            root.descendants().filter { it.elementType == LESS_INDEX }.map { dump(it) }.toList())
        // each(...) takes a detached ruleset as its argument, so the dump holds a declaration
        // block inside the function's term list.
        assertEquals("CSS_FUNCTION(CSS_FUNCTION_TOKEN CSS_LPAREN CSS_TERM_LIST(CSS_TERM(LESS_VARIABLE(LESS_VARIABLE)) CSS_COMMA CSS_DECLARATION_BLOCK",
            dump(root.first(CSS_FUNCTION)).substringBefore("(CSS_LBRACE"))
        // The call sits directly in the ruleset list, as a statement between rulesets.
        assertEquals("CSS_RULESET_LIST", root.first(CSS_FUNCTION).treeParent.elementType.toString())
        // :extend(.b all) is a functional pseudo class whose argument parses as a selector list,
        // with all as a second simple selector.
        assertEquals("CSS_PSEUDO_CLASS(CSS_COLON CSS_FUNCTION_TOKEN CSS_LPAREN CSS_SELECTOR_LIST(CSS_SELECTOR(CSS_SIMPLE_SELECTOR(CSS_SELECTOR_SUFFIX_LIST(" +
            "CSS_CLASS(CSS_PERIOD CSS_IDENT))) CSS_SIMPLE_SELECTOR(CSS_IDENT))) CSS_RPAREN)", dump(root.first(CSS_PSEUDO_CLASS)))
    }
}
