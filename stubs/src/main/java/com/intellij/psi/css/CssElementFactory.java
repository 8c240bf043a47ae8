// Stand-in for the host's CssElementFactory: stylesheet PSI made from text.
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

public final class CssElementFactory {
  private final Project myProject;

  private CssElementFactory(Project project) {
    myProject = project;
  }

  public static CssElementFactory getInstance(Project project) {
    // A new factory on each call; the host has one per project.
    return new CssElementFactory(project);
  }

  public CssStylesheet createStylesheet(String text, Language language) {
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("dummy", FileTypeManager.getInstance().findFileType(language), text);
    return PsiTreeUtil.findChildOfType(file, CssStylesheet.class);
  }
}
