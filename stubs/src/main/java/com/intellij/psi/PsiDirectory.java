// Stand-in for the host's PsiDirectory: a directory of the project's files (no syntax tree).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.PsiElementProcessor;

public final class PsiDirectory implements PsiFileSystemItem {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  PsiDirectory(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiElement getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public String getText() {
    return "";
  }

  @Override
  public PsiElement[] getChildren() {
    // Always empty here, where the host's directory gives its files and subdirectories;
    // processChildren lists them.
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean processChildren(PsiElementProcessor<? super PsiFileSystemItem> processor) {
    for (VirtualFile child : myFile.getChildren()) {
      PsiFileSystemItem item = child.isDirectory() ? myManager.findDirectory(child) : myManager.findFile(child);
      if (item != null && !processor.execute(item)) return false;
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory directory && directory.myFile.equals(myFile) && directory.myManager == myManager;
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
