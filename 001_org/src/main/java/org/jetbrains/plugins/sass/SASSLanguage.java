/*
 * The single Sass language, with ID "SASS" and CSS as its base language.
 */
package org.jetbrains.plugins.sass;

import com.intellij.lang.Language;

public final class SASSLanguage extends Language {
  public static final SASSLanguage INSTANCE = new SASSLanguage();

  private SASSLanguage() {
    super(com.intellij.lang.css.CSSLanguage.INSTANCE, "SASS");
  }
}
