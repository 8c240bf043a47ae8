// Stand-in for the host's CommonCodeStyleSettings: the settings every language has.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CommonCodeStyleSettings {
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  private final Language myLanguage;
  private final IndentOptions myIndentOptions = new IndentOptions();

  public CommonCodeStyleSettings(Language language) {
    myLanguage = language;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  /**
   * Never null in this stub; in the host it may be null until initialized.
   */
  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
  }
}
