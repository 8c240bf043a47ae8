// Stand-in for the host's PsiFile: the PSI root of a file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;

public interface PsiFile extends PsiElement {
  @Override
  Project getProject();

  String getName();

  LanguageFileType getFileType();
}
