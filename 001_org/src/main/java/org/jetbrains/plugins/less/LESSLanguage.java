/*
 * Single LESS language instance with the ID "LESS", declared with CSS as its base language.
 */
package org.jetbrains.plugins.less;

import com.intellij.lang.Language;

public final class LESSLanguage extends Language {
  public static final LESSLanguage INSTANCE = new LESSLanguage();

  private LESSLanguage() {
    super(com.intellij.lang.css.CSSLanguage.INSTANCE, "LESS");
  }
}
