/*
 * Checks the Sass and SCSS and the LESS inspections, the LESS annotators, the deprecated-if()
 * quick fix, the LESS CSS inspection filter and the dialects' element descriptors against projects
 * built from literal files. Each check runs one inspection or annotator on one PSI file and turns
 * every result into a "text: message" string, so a test compares a whole list, order included. The
 * bad and good files in a project share their import files: the good file imports everything it
 * uses, while the bad one reaches some symbols only through a file it never imports or names
 * symbols that exist nowhere. The same inspection must then report exactly the listed problems on
 * the bad file and nothing on the good one.
 */
package org.jetbrains.plugins.scss

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.css.CssDeclaration
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.browse.CssColorGutterRenderer
import com.intellij.psi.css.descriptor.CssContextType
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl
import com.intellij.psi.css.inspections.CssApiBaseInspection
import com.intellij.psi.css.inspections.invalid.CssInvalidPropertyValueInspection
import com.intellij.psi.css.inspections.invalid.CssInvalidPseudoSelectorInspection
import org.jetbrains.plugins.less.annotator.LessColorAnnotator
import org.jetbrains.plugins.less.annotator.LessErrorsAnnotator
import org.jetbrains.plugins.less.inspections.LessCssInspectionFilter
import org.jetbrains.plugins.less.inspections.LessResolvedByNameOnlyInspection
import org.jetbrains.plugins.less.inspections.LessUnresolvedMixinInspection
import org.jetbrains.plugins.less.inspections.LessUnresolvedVariableInspection
import org.jetbrains.plugins.scss.inspections.SassScssDeprecatedIfFunctionInspection
import org.jetbrains.plugins.scss.inspections.SassScssResolvedByNameOnlyInspection
import org.jetbrains.plugins.scss.inspections.SassScssUnresolvedMixinInspection
import org.jetbrains.plugins.scss.inspections.SassScssUnresolvedPlaceholderSelectorInspection
import java.awt.Color
import kotlin.test.Test
import kotlin.test.assertEquals

/** Inspections, annotators, the quick fix, the CSS inspection filter and the element descriptors. */
class StylesheetInspectionsTest {
    /**
     * Dollar sign for writing SCSS variables inside Kotlin templates.
     */
    private val d = '$'

    /**
     * Each problem becomes the flagged element's text, a colon and the description template, plus
     * the first quick fix's name in brackets when the problem offers any fix; that suffix is what
     * tells the two deprecated-if() lines below apart.
     */
    private fun problems(inspection: LocalInspectionTool, file: PsiFile) =
        inspection.runOn(file).map { "${it.psiElement.text}: ${it.descriptionTemplate}" + if (it.fixes.isEmpty()) "" else " [${it.fixes[0].name}]" }

    private fun annotations(annotator: Annotator, file: PsiFile) =
        AnnotationHolder.annotate(annotator, file).map { "${file.text.substring(it.range.startOffset, it.range.endOffset)}: ${it.message}" }

    @Test
    fun `Sass and SCSS inspections flag their cases and not a correct file`() {
        // bad.scss imports only _ok.scss, so ${d}far, far-mixin, %far and far-fn from _far.scss
        // are found only by name; nope exists nowhere; and the two if() calls use the comma form,
        // one with three arguments and one with two. good.scss imports both files and uses the
        // if(sass(...): ...; else: ...) form. project() trims the raw string's indentation before
        // writing it.
        val project = StylesheetHost.project(mapOf(
            "bad.scss" to """
                @import "ok";
                .a { w: ${d}far; @include far-mixin; @include nope; @extend %far; @extend %nope; c: far-fn(1); d: if(${d}x, 1px, 2px); e: if(${d}x, 1px); }
            """,
            "good.scss" to "@import \"ok\";\n@import \"far\";\n.b { w: ${d}near; @include near-mixin; @extend %near; c: far-fn(1); d: if(sass(${d}x): 1px; else: 2px); }",
            "_ok.scss" to "${d}near: 1px;\n@mixin near-mixin { }\n%near { x: 1; }",
            "_far.scss" to "${d}far: 1px;\n@mixin far-mixin { }\n%far { x: 1; }\n@function far-fn(${d}a) { @return ${d}a; }",
        ))
        val ifFix = "[Replace with CSS-style if()]"
        // Only the three-argument if() call offers the fix; the two-argument call is reported
        // without one.
        val expected = mapOf(
            SassScssDeprecatedIfFunctionInspection() to listOf("if: The if() function with comma-separated arguments is deprecated $ifFix",
                                                              "if: The if() function with comma-separated arguments is deprecated"),
            SassScssResolvedByNameOnlyInspection() to listOf("${d}far: 'far' is resolved only by name, without an import",
                                                            "far-mixin: 'far-mixin' is resolved only by name, without an import",
                                                            "%far: 'far' is resolved only by name, without an import",
                                                            "far-fn: 'far-fn' is resolved only by name, without an import"),
            SassScssUnresolvedMixinInspection() to listOf("nope: Cannot find mixin 'nope'"),
            SassScssUnresolvedPlaceholderSelectorInspection() to listOf("nope: Cannot find placeholder selector 'nope'"),
        )
        for ((inspection, problems) in expected) {
            // The inspection's class name is the assertion message, so a failure names the
            // inspection that broke.
            assertEquals(problems, problems(inspection, project.file("bad.scss")), inspection.javaClass.simpleName)
            assertEquals(emptyList(), problems(inspection, project.file("good.scss")), inspection.javaClass.simpleName)
        }
    }

    @Test
    fun `the deprecated if() fix rewrites the call`() {
        // The condition and the first branch contain operators, so the fix must move each
        // comma-separated argument whole: the first into sass(...):, the second after it, and the
        // third after else:.
        val project = StylesheetHost.project(mapOf("a.scss" to ".a { d: if(${d}a == 1, 1px + 2px, auto); }"))
        val file = project.file("a.scss")
        val problem = SassScssDeprecatedIfFunctionInspection().runOn(file).single()
        problem.fixes.single().applyFix(project, problem)
        // Both the document and the PSI text are checked, so the fix must leave the two in step.
        assertEquals(".a { d: if(sass(${d}a == 1): 1px + 2px; else: auto); }", PsiDocumentManager.getInstance(project).getDocument(file).text)
        assertEquals(".a { d: if(sass(${d}a == 1): 1px + 2px; else: auto); }", file.text)
        // A second run finds nothing, so the rewritten form is not itself reported.
        assertEquals(emptyList(), SassScssDeprecatedIfFunctionInspection().runOn(file))
    }

    @Test
    fun `LESS inspections and annotators flag their cases and not a correct file`() {
        // bad.less imports ok.less with an unknown option, uses @far, .far-mixin() and #far > .m()
        // from far.less, which it does not import, calls the missing .nope() and #gone > .m(),
        // reads the missing @nope, and ends in an unclosed comment.
        val project = StylesheetHost.project(mapOf(
            "bad.less" to "@import (bogus) \"ok\";\n.a { c: @far; .far-mixin(); #far > .m(); .nope(); #gone > .m(); d: @nope; }\n/* open",
            "good.less" to "@import (reference) \"ok\";\n@import \"far\";\n.b { c: @near; d: @far; .near(); #far > .m(); }",
            "ok.less" to "@near: #00ff00;\n.near() { }",
            "far.less" to "@far: 3px;\n.far-mixin() { }\n#far { .m() { } }",
        ))
        // #far > .m() gives two by-name problems, one for the whole call and one for the #far
        // namespace alone, listed after it; for #gone both the mixin and the namespace are
        // reported missing.
        val expected = mapOf(
            LessResolvedByNameOnlyInspection() to listOf("@far: far is resolved only by name, without imports",
                                                        ".far-mixin(): far-mixin is resolved only by name, without imports",
                                                        "#far > .m(): m is resolved only by name, without imports",
                                                        "#far: far is resolved only by name, without imports"),
            LessUnresolvedMixinInspection() to listOf(".nope(): Cannot find mixin nope", "#gone > .m(): Cannot find mixin m", "#gone: Cannot find namespace gone"),
            LessUnresolvedVariableInspection() to listOf("@nope: Cannot find variable 'nope'"),
        )
        for ((inspection, problems) in expected) {
            assertEquals(problems, problems(inspection, project.file("bad.less")), inspection.javaClass.simpleName)
            assertEquals(emptyList(), problems(inspection, project.file("good.less")), inspection.javaClass.simpleName)
        }
        // The errors annotator reports the unknown import option and the unclosed comment, in file
        // order, and nothing on good.less.
        assertEquals(listOf("bogus: Unknown import type", "/* open: Unclosed comment"), annotations(LessErrorsAnnotator(), project.file("bad.less")))
        assertEquals(emptyList(), annotations(LessErrorsAnnotator(), project.file("good.less")))
        // a swatch for a variable whose value is a colour, none for one that is a length
        val swatches = AnnotationHolder.annotate(LessColorAnnotator(), project.file("good.less"))
        // The one swatch comes from @near, whose value #00ff00 in ok.less comes back as an AWT
        // Color; @far, which holds 3px, adds none.
        assertEquals(listOf(Color(0, 255, 0)), swatches.map { (it.gutterIconRenderer as CssColorGutterRenderer).color })
    }

    @Test
    fun `the LESS inspection filter and the dialects' descriptors decide what CSS checks see`() {
        // a.less mixes one plain invalid value, on-top for position, with values the CSS schema
        // cannot judge: a variable, an escaped string, a LESS function and an operation. a.scss
        // has the pseudo selector :hoverr, which CSS does not know, the :export pseudo selector, a
        // variable, interpolation, a user function, an rgb() call and the same invalid value.
        val project = StylesheetHost.project(mapOf(
            "a.less" to ".a:extend(.b all) { position: on-top; top: @t; width: ~\"calc(1px)\"; left: fade(red, 5%); right: 1px + @t; .m() { z: 1; } }",
            "a.scss" to ".a:hoverr, .c:export { position: ${d}p; left: #{${d}x}; top: myfn(1); right: rgb(1, 2, 3); bottom: on-top; }\n@mixin m { z: 1; }",
        ))
        val less = project.file("a.less")
        val filter = LessCssInspectionFilter()
        // a plain value is checked; a variable, an escape, a LESS function and an operation are not
        assertEquals(listOf(true, false, false, false, false, true),
                     less.psiDescendants().filterIsInstance<CssDeclaration>().map { filter.isValueShouldBeValidatedWithCssScheme(it.value) }.toList()
                         .let { it.take(5) + listOf(filter.isSupported(CssInvalidPropertyValueInspection::class.java, less)) })
        // The filter decides by inspection class: an anonymous subclass of CssApiBaseInspection is
        // refused for the LESS file.
        assertEquals(false, filter.isSupported(object : CssApiBaseInspection() {}.javaClass, less))
        // Only the plain value is flagged; the variable, the escape, fade() and the operation all
        // pass.
        assertEquals(listOf("on-top: Invalid value for property 'position'"), problems(CssInvalidPropertyValueInspection(), less))
        // The LESS :extend(...) pseudo selector is not reported as unknown.
        assertEquals(emptyList(), problems(CssInvalidPseudoSelectorInspection(), less))
        val scss = project.file("a.scss")
        // In SCSS only bottom: on-top is reported; the variable, the interpolation, the user
        // function and rgb() all pass.
        assertEquals(listOf("on-top: Invalid value for property 'bottom'"), problems(CssInvalidPropertyValueInspection(), scss))
        // :hoverr is reported while :export on the same rule is accepted.
        assertEquals(listOf(":hoverr: Unknown pseudo selector 'hoverr'"), problems(CssInvalidPseudoSelectorInspection(), scss))
        // declarations in a LESS mixin's or an SCSS mixin's block may hold any property
        for (file in listOf(less, scss)) {
            // The last declaration in each file is z: 1 inside a mixin's block, and the descriptor
            // provider found for it gives CssContextType.ANY.
            val z = file.psiDescendants().filterIsInstance<CssDeclaration>().last()
            assertEquals(CssContextType.ANY, CssElementDescriptorProviderImpl.forElement(z).getCssContextType(z))
        }
    }
}
