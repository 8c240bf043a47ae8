/*
 * Adds no options of its own; the name passed up keeps these settings apart from the CSS ones in
 * the same container.
 */
package org.jetbrains.plugins.sass.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

/**
 * The Sass code style settings: the CSS ones, kept under their own name.
 */
public class SassCodeStyleSettings extends CssCodeStyleSettings {
  public SassCodeStyleSettings(CodeStyleSettings container) {
    super("SassCodeStyleSettings", container);
  }
}
