/*
 * Roots the PSI tree of Sass content: the constructor ties the view provider to the Sass language,
 * and getFileType always reports the one shared SASS file type.
 */
package org.jetbrains.plugins.sass.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.plugins.sass.SASSFileType;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.sass.psi.SASSFile;

/**
 * A .sass file.
 */
public class SASSFileImpl extends PsiFileBase implements SASSFile {
  public SASSFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, SASSLanguage.INSTANCE);
  }

  @Override
  public LanguageFileType getFileType() {
    return SASSFileType.SASS;
  }
}
