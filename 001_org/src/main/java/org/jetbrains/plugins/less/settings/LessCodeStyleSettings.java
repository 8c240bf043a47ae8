/*
 * LESS code style settings: the same options as CSS, held under the name passed to the superclass
 * within the given container.
 */
package org.jetbrains.plugins.less.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

/**
 * The LESS code style settings: the CSS ones, kept under their own name.
 */
public class LessCodeStyleSettings extends CssCodeStyleSettings {
  public LessCodeStyleSettings(CodeStyleSettings container) {
    super("LessCodeStyleSettings", container);
  }
}
