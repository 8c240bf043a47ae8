// Stand-in for the host's PsiFile: the PSI root of a file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.PsiElementProcessor;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Override
  Project getProject();

  @Override
  String getName();

  LanguageFileType getFileType();

  @Override
  default boolean isDirectory() {
    return false;
  }

  @Override
  default VirtualFile getVirtualFile() {
    return null;
  }

  @Override
  default boolean processChildren(PsiElementProcessor<? super PsiFileSystemItem> processor) {
    return true;
  }

  /** The file this one is a copy of (e.g. for completion), or this file. */
  default PsiFile getOriginalFile() {
    return this;
  }

  default PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile parent = file == null ? null : file.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  default <T> T getUserData(Key<T> key) {
    // Always null here; the host's files keep data put under a key.
    return null;
  }
}
