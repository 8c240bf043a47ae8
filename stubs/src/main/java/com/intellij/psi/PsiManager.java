// Stand-in for the host's PsiManager: the PSI files of a project's virtual files, parsed with the
// parser definition of the file type registered for their extension, one PSI file per file.
package com.intellij.psi;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PsiManager {
  private static final Map<Project, PsiManager> ourManagers = new WeakHashMap<>();
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();

  private PsiManager(Project project) {
    myProject = project;
  }

  public static synchronized PsiManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, PsiManager::new);
  }

  public Project getProject() {
    return myProject;
  }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    PsiFile psiFile = myFiles.get(file);
    if (psiFile != null) return psiFile;
    LanguageFileType fileType = FileTypeManager.getInstance().getFileTypeByFileName(file.getName());
    ParserDefinition definition = fileType == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(fileType.getLanguage());
    // A file type without a parser definition gives null here, where the host gives a plain-text
    // or binary file.
    if (definition == null) return null;
    return myFiles.computeIfAbsent(file, f -> definition.createFile(new FileViewProvider(this, f)));
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    // A new object per call, where the host caches one per directory.
    return file != null && file.isDirectory() ? new PsiDirectory(this, file) : null;
  }

  /** Forgets the parsed files, so that they are parsed again from their text. */
  public void dropPsiCaches() {
    myFiles.clear();
  }
}
