/*
 * Builds a LESS file, wraps it in a structure view root and flattens the tree into one line of
 * presentable texts, with each element's children in brackets after it. The line is compared once
 * unfiltered and once with every registered filter applied.
 */
package org.jetbrains.plugins.less.fileStructure

import com.intellij.psi.css.impl.structure.CssStructureViewElement
import com.intellij.psi.css.impl.structure.CssStructureViewElementsProvider
import org.jetbrains.plugins.less.lessFile
import kotlin.test.Test
import kotlin.test.assertEquals

/** The LESS structure view. */
class LessStructureViewTest {
    /**
     * With filtered true, a child stays only if every filter of every registered provider finds it
     * visible; a child with no visible children gets no brackets.
     */
    private fun CssStructureViewElement.dump(filtered: Boolean): String = children
        .filter { child -> !filtered || CssStructureViewElementsProvider.EP_NAME.extensionList.flatMap { it.filters.toList() }.all { it.isVisible(child) } }
        .joinToString(" ") { child -> child.presentableText + child.dump(filtered).let { if (it.isEmpty()) "" else "[$it]" } }

    @Test
    fun `variables, mixins with their parameters, rulesets of plain mixins and at-rules are shown, and the filter hides variables`() {
        val providers = CssStructureViewElementsProvider.EP_NAME
        // The LESS provider is registered only if absent, so running the test again in the same
        // process does not add it twice.
        if (providers.extensionList.none { it is LessStructureViewElementsProvider }) providers.registerExtension(LessStructureViewElementsProvider())
        val file = lessFile("@a: 1;\n.m(@p: 2) { @local: 3; }\n#ns { .inner { x: y } }\n.x, .y { }\ndiv { .z { } }\n" +
            "@media screen  and (min-width: 1px) { .s { } }\n@supports (display: grid) { .g { } }\n@font-face { font-family: f; }\n.m(@p; @q) { }")
        val root = CssStructureViewElement.create(file)
        // This tail is shared by both dumps: the double space in the @media text is collapsed to
        // one, and the second ".m" shows its parameters joined by "; ".
        val rest = "#ns[.inner] .x, .y div[.z] @media screen and (min-width: 1px)[.s] @supports (display: grid)[.g] @font-face m(@p; @q)"
        assertEquals("a m(@p: 2)[local] $rest", root.dump(false))
        // The filters drop the variable "a" and the local variable of m(@p: 2), which leaves that
        // mixin with no brackets.
        assertEquals("m(@p: 2) $rest", root.dump(true))
    }
}
