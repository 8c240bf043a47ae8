// Stand-in for the host's PsiFileFactory: makes a PSI file of a file type from text, through the
// parser definition registered for the type's language.
package com.intellij.psi;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;

public final class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(Project project) {
    myProject = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    return new PsiFileFactory(project);
  }

  /** The same, for a file type that must be a language's. */
  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    return createFileFromText(name, (LanguageFileType) fileType, text);
  }

  public PsiFile createFileFromText(String name, LanguageFileType fileType, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(fileType.getLanguage());
    if (definition == null) throw new IllegalStateException("no parser definition for " + fileType.getLanguage());
    return definition.createFile(new FileViewProvider(myProject, name, text));
  }
}
