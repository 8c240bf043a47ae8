/*
 * PSI root of a .scss file: ties the view provider to SCSSLanguage and reports SCSSFileType.SCSS.
 * Its stylesheet, declaration and variable lookups come from SassScssStylesheetFile's default
 * methods.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.plugins.scss.SCSSFileType;
import org.jetbrains.plugins.scss.SCSSLanguage;

/**
 * A .scss file.
 */
public class SCSSFileImpl extends PsiFileBase implements SassScssStylesheetFile {
  public SCSSFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, SCSSLanguage.INSTANCE);
  }

  @Override
  public LanguageFileType getFileType() {
    return SCSSFileType.SCSS;
  }
}
