/*
 * Prints the width and height of four Vue.js icons, one line each, in the order of the map.
 */
package examples

import org.jetbrains.vuejs.VuejsIcons

/** Small pieces: loads the Vue.js icons through the icon manager and prints their sizes. */
fun main() {
    val icons = mapOf(
        "Vue" to VuejsIcons.Vue,
        "Nuxt" to VuejsIcons.Nuxt,
        "TypeScriptVue" to VuejsIcons.TypeScriptVue,
        "TypeScriptVueStatusBar" to VuejsIcons.TypeScriptVueStatusBar,
    )
    for ((name, icon) in icons) println("$name: ${icon.iconWidth}x${icon.iconHeight}")
}
