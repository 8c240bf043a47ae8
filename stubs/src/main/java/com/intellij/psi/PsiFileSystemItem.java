// Stand-in for the host's PsiFileSystemItem: a PSI file or directory.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.PsiElementProcessor;

public interface PsiFileSystemItem extends PsiElement {
  String getName();

  boolean isDirectory();

  VirtualFile getVirtualFile();

  /** Passes each child file or directory to the processor until it returns false. */
  boolean processChildren(PsiElementProcessor<? super PsiFileSystemItem> processor);
}
