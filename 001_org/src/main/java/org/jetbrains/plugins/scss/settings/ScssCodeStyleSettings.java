/*
 * Adds no options of its own: the super constructor gets a separate name and the container, so
 * SCSS keeps its own copy of every CSS style field.
 */
package org.jetbrains.plugins.scss.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

/**
 * The SCSS code style settings: the CSS ones, kept under their own name.
 */
public class ScssCodeStyleSettings extends CssCodeStyleSettings {
  public ScssCodeStyleSettings(CodeStyleSettings container) {
    super("ScssCodeStyleSettings", container);
  }
}
