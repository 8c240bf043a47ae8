// Stand-in for the host's CSS code style settings, the base of the stylesheet dialects' settings.
package com.intellij.psi.css.codeStyle;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class CssCodeStyleSettings extends CustomCodeStyleSettings {
  /** A block written on one line stays on one line. */
  public boolean KEEP_SINGLE_LINE_BLOCKS = false;

  protected CssCodeStyleSettings(String tagName, CodeStyleSettings container) {
    super(tagName, container);
  }
}
