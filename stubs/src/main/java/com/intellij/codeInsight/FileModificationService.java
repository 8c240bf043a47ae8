// Stand-in for the host's FileModificationService: every file of this host is writable.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

/**
 * preparePsiElementsForWrite always gives true in this stub; the platform gives false when a file
 * is read-only and cannot be made writable.
 */
public final class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  public boolean preparePsiElementsForWrite(PsiElement... elements) {
    return true;
  }
}
