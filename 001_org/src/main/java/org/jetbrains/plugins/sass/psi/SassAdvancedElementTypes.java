/*
 * Declares one lazily parsed stylesheet element type bound to the Sass language. The class cannot
 * be instantiated.
 */
package org.jetbrains.plugins.sass.psi;

import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;

import org.jetbrains.plugins.sass.SASSLanguage;

public final class SassAdvancedElementTypes {
    public static final CssStylesheetLazyElementType SASS_LAZY_STYLESHEET =
            new CssStylesheetLazyElementType("SASS_LAZY_STYLESHEET", SASSLanguage.INSTANCE);

    private SassAdvancedElementTypes() {
    }
}
