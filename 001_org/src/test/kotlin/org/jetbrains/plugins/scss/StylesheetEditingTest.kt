/*
 * Exercises formatting, completion and the SCSS introduce-variable refactoring end to end. Each
 * test builds a fresh project on disk through StylesheetHost.project, looks up one PSI file with
 * Project.file, runs the code style manager, the completion service or the introduce-variable
 * handler on it, and compares the file's text or the lookup strings with literal expectations.
 * Three helpers carry the shared work: formatted reformats a whole file, complete turns a "|"
 * marker into a caret offset and can switch the project to dumb mode, and introduce selects the
 * first occurrence of a snippet in a new editor. Tests share no state apart from the fixed library
 * files that every completion project receives.
 */
package org.jetbrains.plugins.scss

import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.DumbService
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.refactoring.util.CommonRefactoringUtil
import org.jetbrains.plugins.sass.SASSFileType
import org.jetbrains.plugins.scss.introduce.SCSSIntroduceVariableHandler
import org.jetbrains.plugins.scss.introduce.SassScssPlacingIntroduceVariableType
import org.jetbrains.plugins.scss.introduce.SassScssPlacingIntroduceVariableType.GLOBAL
import org.jetbrains.plugins.scss.introduce.SassScssPlacingIntroduceVariableType.LOCAL
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** Formatting, completion, introduce variable. */
class StylesheetEditingTest {
    /**
     * The dollar sign held in a Char so that SCSS and Sass variables can be written as ${d}name
     * inside Kotlin string templates, where a bare $ would start a template.
     */
    private val d = '$'

    /**
     * The project holds only this file, and the whole file is reformatted through
     * CodeStyleManager, so the result comes from the formatting model builder that StylesheetHost
     * registered for the file's language; the returned text is read from the PSI after the edit.
     */
    private fun formatted(name: String, text: String): String {
        val file = StylesheetHost.project(mapOf(name to text)).file(name)
        CodeStyleManager.getInstance(file.project).reformat(file)
        return file.text
    }

    @Test
    fun `each formatter indents nested rules and spaces declarations`() {
        // SCSS: a mixin with a defaulted parameter, a nested rule, a nested property block (font:
        // { size }) and an @include each get four spaces of indentation per level and one space
        // after each colon and comma; the extra spaces around .t, before "margin:0 ;" and inside
        // "m( 1px ,2px )" are removed.
        assertEquals("@mixin m(${d}a, ${d}b: 2) {\n    width: ${d}a\n}\n.c {\n    color: red;\n    .t {\n        margin: 0;\n" +
                     "        font: {\n            size: 1px\n        }\n    }\n    @include m(1px, 2px);\n}",
                     formatted("a.scss", "@mixin m(${d}a,${d}b:2){width:${d}a}\n.c{color:red;  .t  {margin:0 ;font:{size:1px}}\n@include m( 1px ,2px );}"))
        // LESS: the guard keeps "when (@a>1)" as written, with one space before it, and the call
        // .m(1;2) stays unspaced, while the definition gains a space only after the colon, turning
        // @b:2 into @b: 2.
        assertEquals(".m(@a;@b: 2) when (@a>1) {\n    w: @a\n}\n.p {\n    color: red;\n    .m(1;2);\n    .i {\n        margin: 0\n    }\n}",
                     formatted("a.less", ".m(@a;@b:2)   when (@a>1){w:@a}\n.p{color:red;.m(1;2);\n  .i{margin:0}}"))
        // Sass: two- or five-space indentation becomes four per nesting level, runs of spaces
        // after colons shrink to one, the spaces inside "+m( 1 )" are dropped, and the input's
        // trailing newline is not in the result.
        assertEquals(".a\n    width: 10px\n    +m(1)\n    .b\n        color: red\n=m(${d}x)\n    w: ${d}x",
                     formatted("a.sass", ".a\n  width:   10px\n  +m( 1 )\n  .b\n     color:   red\n=m(${d}x)\n  w:   ${d}x\n"))
    }

    @Test
    fun `a Sass comment after a rule's header stays a comment of its own line`() {
        val sass = ".a // about a\n  color: red\n  .inner    // note\n    margin: 0\n"
        val result = formatted("a.sass", sass)
        // Each comment that trailed a selector moves onto its own line one level deeper, ahead of
        // the rule's first declaration.
        assertEquals(".a\n    // about a\n    color: red\n    .inner\n        // note\n        margin: 0", result)
        // dump leaves out whitespace and comments, so equal dumps show that the reformatting moved
        // only the comments and whitespace and left the rest of the tree unchanged.
        assertEquals(dump(parse(sass, SASSFileType.SASS)), dump(parse(result, SASSFileType.SASS)))
    }

    @Test
    fun `keyframes and a function body format like a ruleset`() {
        // @keyframes with its from and to frames and an @function body get the same
        // brace-and-indent layout as a nested ruleset, while the expression in @return ${d}n*2
        // keeps its operator without spaces.
        assertEquals("@keyframes spin {\n    from {\n        top: 0\n    }\n    to {\n        top: 1px\n    }\n}\n@function double(${d}n) {\n    @return ${d}n*2;\n}",
                     formatted("a.scss", "@keyframes spin{from{top:0}to{top:1px}}\n@function double(${d}n){@return ${d}n*2;}"))
    }

    /** The items completion offers where "|" stands in the file (written without it), while the indexes are built when dumb. */
    private fun complete(name: String, text: String, dumb: Boolean = false): List<String> {
        // The marker is removed from the text written to disk, but its index in the marked text is
        // still the caret offset, because everything before it is unchanged. For example, ".a {
        // border-st|: 1px; }" puts the caret at 14, just after "border-st". Every completion
        // project also receives the library files.
        val project = StylesheetHost.project(mapOf(name to text.replace("|", "")) + files)
        // Dumb mode is set before completion runs; when dumb is true only the dumb-aware
        // contributors answer, as the last assertions of the completion test show.
        DumbService.setDumb(project, dumb)
        // The lookup strings are returned in the order the completion service gives them, so each
        // assertion checks the order as well as the set.
        return CompletionService.performCompletion(project.file(name), text.indexOf('|'), CompletionType.BASIC).map { it.lookupString }
    }

    private val files = mapOf(
        "_lib.scss" to "${d}lib-size: 1px;\n@mixin round-corners(${d}r) { }\n%panel { x: 1; }\n%btn { &-primary { x: 1; } }\n@function twice(${d}x) { @return ${d}x * 2; }",
        "lib.less" to "@accent: red;\n.bordered(@width; @style: solid) { }\n#theme { .dark() { } }",
    )

    @Test
    fun `completion offers variables, mixins, placeholders, properties, keywords and modules, the dumb-aware ones without indexes`() {
        // Prefix that imports the library, used only by the cases that need its symbols; property
        // and keyword cases need nothing imported.
        val scss = "@import \"lib\";\n"
        assertEquals(listOf("lib-size"), complete("a.scss", "$scss.a { w: ${d}li|; }"))
        assertEquals(listOf("round-corners"), complete("a.scss", "$scss.a { @include ro|; }"))
        assertEquals(listOf("panel"), complete("a.scss", "$scss.a { @extend %pa|; }"))
        // a placeholder that "&" makes, offered once
        assertEquals(listOf("btn-primary"), complete("a.scss", "$scss.a { @extend %btn-p|; }"))
        // A function name is offered in a value position without any sigil, coming from the
        // imported twice().
        assertEquals(listOf("twice"), complete("a.scss", "$scss.a { w: twi|; }"))
        // Property names come from the CSS schema, in SCSS with braces and in Sass in indentation
        // syntax.
        assertEquals(listOf("border-style"), complete("a.scss", ".a { border-st|: 1px; }"))
        assertEquals(listOf("border-style"), complete("a.sass", ".a\n  border-st|\n"))
        // a name on a line of its own (a declaration missing its colon) gets them too; each name comes once
        for (dumb in listOf(false, true)) {
            // The same prefix yields both matching properties in SCSS and in LESS, in normal and
            // in dumb mode alike.
            assertEquals(listOf("font-size", "font-style"), complete("a.scss", ".x {\n  font-s|\n}", dumb))
            assertEquals(listOf("font-size", "font-style"), complete("a.less", ".x {\n  font-s|\n}", dumb))
            // In Sass the typed part is already followed by a colon and a value, yet exactly the
            // one matching property is offered.
            assertEquals(listOf("font-weight"), complete("a.sass", ".x\n  font-we|: bold\n", dumb))
        }
        assertEquals(listOf("include"), complete("a.scss", ".a { @inc|; }"))
        // Built-in module names are offered inside a @use string; only the three that start with
        // "sass:m" match, in this order.
        assertEquals(listOf("sass:map", "sass:math", "sass:meta"), complete("a.scss", "@use \"sass:m|\";"))
        // After @use "sass:math", the namespace prefix "math." narrows completion to that module's
        // members.
        assertEquals(listOf("div"), complete("a.scss", "@use \"sass:math\";\n.a { w: math.di|; }"))
        assertEquals(listOf("accent"), complete("a.less", "@import \"lib\";\n.a { color: @acc|; }"))
        assertEquals(listOf("bordered"), complete("a.less", "@import \"lib\";\n.a { .bor|; }"))
        // Inside a call to the imported mixin, @ completes to a parameter name, here its style
        // parameter.
        assertEquals(listOf("style"), complete("a.less", "@import \"lib\";\n.a { .bordered(1px; @st|); }"))
        // A namespace from the import is offered after #.
        assertEquals(listOf("theme"), complete("a.less", "@import \"lib\";\n.a { #th| }"))
        // LESS keywords are offered as well: when after a selector, and the reference import
        // option inside the parentheses of @import.
        assertEquals(listOf("when"), complete("a.less", ".a wh| { }"))
        assertEquals(listOf("reference"), complete("a.less", "@import (ref|) \"lib\";"))
        // without indexes only the dumb-aware contributors run: keywords, no variables
        assertEquals(listOf("include"), complete("a.scss", ".a { @inc|; }", dumb = true))
        assertEquals(emptyList(), complete("a.scss", "$scss.a { w: ${d}li|; }", dumb = true))
    }

    @Test
    fun `LESS mixin completion works inside a call with parentheses`() {
        val less = "@import \"lib\";\n"
        // The mixin name is still completed when the call's parentheses already follow the caret.
        assertEquals(listOf("bordered"), complete("a.less", "$less.a { .bord|(); }"))
        // Both the child-combinator form and the dotted form of a namespaced call reach the nested
        // .dark() mixin of #theme.
        assertEquals(listOf("dark"), complete("a.less", "$less.a { #theme > .da|(); }"))
        assertEquals(listOf("dark"), complete("a.less", "$less.a { #theme.da|(); }"))
    }

    /**
     * Opens an editor on a new document holding the file's text and turns off in-place rename
     * before the handler runs. The handler receives the name gap directly. The file's text is read
     * back from the PSI once the handler has changed it.
     */
    private fun introduce(name: String, text: String, selected: String, placing: SassScssPlacingIntroduceVariableType, replaceAll: Boolean): String {
        val file = StylesheetHost.project(mapOf(name to text)).file(name)
        val editor = EditorFactory.getInstance().createEditor(DocumentImpl(file.text), file.project)
        // Only the first occurrence is selected, so with replaceAll the handler must find the
        // others itself; in the SCSS sample the selection is the 5px of margin inside .c.
        editor.selectionModel.setSelection(text.indexOf(selected), text.indexOf(selected) + selected.length)
        editor.settings.isVariableInplaceRenameEnabled = false
        SCSSIntroduceVariableHandler().performAction(file.project, editor, file, "gap", replaceAll, placing)
        return file.text
    }

    @Test
    fun `introduce variable declares it locally or globally and replaces the occurrences`() {
        // Three equal 5px values: one directly in .c, one in the nested .d, and one in the
        // separate rule .e.
        val scss = "${d}a: 1;\n.c {\n    margin: 5px;\n    .d {\n        top: 5px;\n    }\n}\n.e {\n    left: 5px;\n}"
        // LOCAL without replaceAll declares ${d}gap first in the block of .c, which holds the
        // selection, replaces only the selected value, and leaves the 5px in .d and .e untouched.
        assertEquals("${d}a: 1;\n.c {\n    ${d}gap: 5px;\n    margin: ${d}gap;\n    .d {\n        top: 5px;\n    }\n}\n.e {\n    left: 5px;\n}",
                     introduce("a.scss", scss, "5px", LOCAL, false))
        // GLOBAL with replaceAll puts the declaration at top level after the existing ${d}a: 1 and
        // before the first rule, and replaces all three occurrences, in .c, .d and .e.
        assertEquals("${d}a: 1;\n${d}gap: 5px;\n.c {\n    margin: ${d}gap;\n    .d {\n        top: ${d}gap;\n    }\n}\n.e {\n    left: ${d}gap;\n}",
                     introduce("a.scss", scss, "5px", GLOBAL, true))
        // every occurrence in one block is local to it only when all are in that block
        assertFailsWith<CommonRefactoringUtil.RefactoringErrorHintException> { introduce("a.scss", scss, "5px", LOCAL, true) }
        // In Sass the global declaration goes above the only rule without a semicolon, and the
        // rule keeps its four-space indentation.
        assertEquals("${d}gap: 2px\n.c\n    margin: ${d}gap", introduce("a.sass", ".c\n    margin: 2px", "2px", GLOBAL, true))
    }

    @Test
    fun `introduce variable takes a Sass operand and reformats only what it puts in`() {
        val sass = "${d}base: 4px\n.card\n  color: #1e90ff\n  margin: ${d}base * 3 + 10px\n  .title\n    padding: 10px 2px"
        // Only the 10px operand is replaced, so "${d}base * 3 +" stays intact, and the 10px in the
        // nested .title is replaced too; the new declaration follows the existing top-level
        // ${d}base, and the untouched lines keep their two-space indentation, so only inserted
        // text is formatted.
        assertEquals("${d}base: 4px\n${d}gap: 10px\n.card\n  color: #1e90ff\n  margin: ${d}base * 3 + ${d}gap\n  .title\n    padding: ${d}gap 2px",
                     introduce("a.sass", sass, "10px", GLOBAL, true))
        // A local variable goes on the first line of the block of .card, indented like its
        // siblings, and only the colour is replaced.
        assertEquals("${d}base: 4px\n.card\n  ${d}gap: #1e90ff\n  color: ${d}gap\n  margin: ${d}base * 3 + 10px\n  .title\n    padding: 10px 2px",
                     introduce("a.sass", sass, "#1e90ff", LOCAL, false))
        val scss = ".card {\n  color: #1e90ff;\n  .title {\n    padding: 10px;\n  }\n}"
        // In SCSS the local declaration gets a semicolon, and the file's two-space indentation is
        // kept.
        assertEquals(".card {\n  ${d}gap: #1e90ff;\n  color: ${d}gap;\n  .title {\n    padding: 10px;\n  }\n}", introduce("a.scss", scss, "#1e90ff", LOCAL, false))
    }
}
