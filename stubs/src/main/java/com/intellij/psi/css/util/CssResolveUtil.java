// Stand-in for the host's CssResolveUtil: the files an @import names.
package com.intellij.psi.css.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.resolve.CssResolveManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CssResolveUtil {
  private CssResolveUtil() {
  }

  public static PsiFile[] resolveImport(CssImport cssImport) {
    Set<PsiFile> files = new LinkedHashSet<>();
    for (PsiElement uri : cssImport.getUriElements()) files.addAll(List.of(CssResolveManager.getInstance().resolveFiles(uri)));
    return files.toArray(PsiFile.EMPTY_ARRAY);
  }
}
