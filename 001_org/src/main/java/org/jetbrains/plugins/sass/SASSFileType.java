/*
 * The indented Sass file type, bound to SASSLanguage, with name Sass, default extension sass and
 * the Sass icon; SASS is the only instance.
 */
package org.jetbrains.plugins.sass;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.SassIcons;

import javax.swing.Icon;

public final class SASSFileType extends LanguageFileType {
  /**
   * The constructor is private, so this constant is the only instance and can be compared by
   * identity.
   */
  public static final SASSFileType SASS = new SASSFileType();

  private SASSFileType() {
    super(SASSLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "Sass";
  }

  @Override
  public String getDefaultExtension() {
    return "sass";
  }

  @Override
  public Icon getIcon() {
    return SassIcons.Sass;
  }
}
