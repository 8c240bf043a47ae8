/*
 * Checks that the LESS colour settings page agrees with itself across its demo text, its tag map
 * and its attribute descriptors.
 */
package org.jetbrains.plugins.less.highlighting

import org.jetbrains.plugins.scss.highlights
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The colour settings page. */
class LessColorsPageTest {
    @Test
    fun `the page's demo text shows only keys the page lets the user set`() {
        val page = LESSColorsPage()
        assertEquals("LESS", page.displayName)
        val tags = Regex("</?(\\w+)>")
        val tagKeys = page.additionalHighlightingTagToDescriptorMap!!
        // Every markup tag in the demo text, opening or closing, must be a key of the page's tag
        // map.
        assertTrue(tags.findAll(page.demoText).all { it.groupValues[1] in tagKeys })
        val described = page.attributeDescriptors.map { it.key.externalName }.toSet()
        val shown = highlights(page.highlighter, page.demoText.replace(tags, "")).values.flatten().filter { it.startsWith("LESS_") }.toSet()
        // Highlighter keys starting with "LESS_", together with the tag keys, minus the described
        // keys, must be empty, so every key shown in the demo has a descriptor the user can set.
        assertEquals(emptySet(), shown + tagKeys.values.map { it.externalName } - described)
        assertTrue(shown.containsAll(listOf("LESS_VARIABLE", "LESS_KEYWORD", "LESS_PARENT_SELECTOR", "LESS_INJECTED_CODE", "LESS_UNICODE_RANGE")))
    }
}
