// Stand-in for the host's FileViewProvider: a file's name, text and project, and its virtual file
// when it has one.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final Project myProject;
  private final String myName;
  private final CharSequence myText;
  private final VirtualFile myFile;

  public FileViewProvider(Project project, String name, CharSequence text) {
    myProject = project;
    myName = name;
    myText = text;
    // Text-made providers have no virtual file here; the host's always has one, in memory.
    myFile = null;
  }

  FileViewProvider(PsiManager manager, VirtualFile file) {
    myProject = manager.getProject();
    myName = file.getName();
    myText = file.loadText();
    myFile = file;
  }

  public Project getProject() {
    return myProject;
  }

  public String getName() {
    return myName;
  }

  public CharSequence getContents() {
    return myText;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }
}
