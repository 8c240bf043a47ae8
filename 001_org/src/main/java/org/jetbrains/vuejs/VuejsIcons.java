/*
 * Holds the Vue and Nuxt icons as static constants, each loaded once during class initialization
 * from an SVG resource through the platform IconManager.
 */
package org.jetbrains.vuejs;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class VuejsIcons {
    @NotNull
    public static final Icon Vue = load("icons/vue.svg", 1065828359, 0);

    @NotNull
    public static final Icon Nuxt = load("icons/nuxt.svg", 1295887393, 0);

    @NotNull
    public static final Icon TypeScriptVue = load("icons/TypeScriptVue.svg", 1640982108, 2);

    @NotNull
    public static final Icon TypeScriptVueStatusBar = load("icons/TypeScriptVueStatusBar.svg", -1075058150, 2);

    @NotNull
    private static Icon load(@NotNull final String path, final int cacheKey, final int flags) {
        // The path is resolved with this class's own class loader, so the SVG files must be
        // resources on its classpath; cacheKey and flags are passed through unchanged.
        return IconManager.getInstance().loadRasterizedIcon(path, VuejsIcons.class.getClassLoader(), cacheKey, flags);
    }
}
