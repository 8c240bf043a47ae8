// Stand-in for the host's CssResolveManager: the files a string or url() names, through the last of
// its file references.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CssResolveManager {
  private static final CssResolveManager INSTANCE = new CssResolveManager();

  public static CssResolveManager getInstance() {
    return INSTANCE;
  }

  public PsiFile[] resolveFiles(PsiElement target) {
    if (target == null) return PsiFile.EMPTY_ARRAY;
    Set<PsiFile> files = new LinkedHashSet<>();
    for (PsiReference reference : target.getReferences()) {
      if (reference instanceof FileReference fileReference && fileReference.isLast()) {
        for (ResolveResult result : fileReference.multiResolve(false)) {
          if (result.getElement() instanceof PsiFile file) files.add(file);
        }
      }
    }
    return files.toArray(PsiFile.EMPTY_ARRAY);
  }
}
