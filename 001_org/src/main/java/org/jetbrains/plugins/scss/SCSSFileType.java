/*
 * Ties .scss files to the SCSS language through one shared instance, which the private constructor
 * keeps the only one; the name and extension are fixed, and the icon is the Sass one.
 */
package org.jetbrains.plugins.scss;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.SassIcons;

import javax.swing.Icon;

public final class SCSSFileType extends LanguageFileType {
  public static final SCSSFileType SCSS = new SCSSFileType();

  private SCSSFileType() {
    super(SCSSLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "SCSS";
  }

  @Override
  public String getDefaultExtension() {
    return "scss";
  }

  @Override
  public Icon getIcon() {
    return SassIcons.Sass;
  }
}
