/*
 * Checks that the Vue, Nuxt and both TypeScript Vue icons load with a positive width and height.
 */
package org.jetbrains.vuejs

import kotlin.test.Test
import kotlin.test.assertTrue

class VuejsIconsTest {
    @Test
    fun everyIconLoadsWithASize() {
        for (icon in listOf(VuejsIcons.Vue, VuejsIcons.Nuxt, VuejsIcons.TypeScriptVue, VuejsIcons.TypeScriptVueStatusBar)) {
            assertTrue(icon.iconWidth > 0 && icon.iconHeight > 0)
        }
    }
}
