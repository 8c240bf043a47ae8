/*
 * Describes .less files as LESS. The single instance LESS names the type "LESS", makes "less" its
 * default extension, shows the LESS icon and ties its files to LESSLanguage.
 */
package org.jetbrains.plugins.less;

import com.intellij.less.icons.LessIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public final class LESSFileType extends LanguageFileType {
  public static final LESSFileType LESS = new LESSFileType();

  private LESSFileType() {
    super(LESSLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "LESS";
  }

  @Override
  public String getDefaultExtension() {
    return "less";
  }

  @Override
  public Icon getIcon() {
    return LessIcons.Less;
  }
}
