// Stand-in for the host's FileViewProvider: a file's name, text and project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class FileViewProvider {
  private final Project myProject;
  private final String myName;
  private final CharSequence myText;

  public FileViewProvider(Project project, String name, CharSequence text) {
    myProject = project;
    myName = name;
    myText = text;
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
}
