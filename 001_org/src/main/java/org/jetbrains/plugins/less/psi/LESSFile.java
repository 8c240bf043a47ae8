/*
 * Root PSI element of a .less file: it binds the file's view provider to the LESS language and
 * reports the LESS file type and that type's icon.
 */
package org.jetbrains.plugins.less.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.FileViewProvider;

import javax.swing.Icon;

import org.jetbrains.plugins.less.LESSFileType;
import org.jetbrains.plugins.less.LESSLanguage;

/**
 * A .less file.
 */
public class LESSFile extends PsiFileBase {
  public LESSFile(FileViewProvider viewProvider) {
    super(viewProvider, LESSLanguage.INSTANCE);
  }

  @Override
  public LanguageFileType getFileType() {
    return LESSFileType.LESS;
  }

  @Override
  public Icon getIcon(int flags) {
    // The flags are ignored, so every LESS file shows the same icon.
    return LESSFileType.LESS.getIcon();
  }
}
