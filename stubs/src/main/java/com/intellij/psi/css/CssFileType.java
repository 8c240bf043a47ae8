// Stand-in for the host's CSS file type.
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public final class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();

  private CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "CSS";
  }

  @Override
  public String getDefaultExtension() {
    return "css";
  }

  @Override
  public Icon getIcon() {
    // Null here; the host shows a CSS icon.
    return null;
  }
}
