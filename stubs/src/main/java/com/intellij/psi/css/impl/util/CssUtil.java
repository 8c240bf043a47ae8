// Stand-in for the host's CssUtil: where stylesheet names resolve, and the files a stylesheet sees:
// itself and the files its @imports name (and theirs, in turn).
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CssUtil {
  private CssUtil() {
  }

  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(PsiElement element) {
    return GlobalSearchScope.projectScope(element.getProject());
  }

  public static Set<VirtualFile> getImportedFiles(PsiFile file, PsiElement context, boolean forCompletion) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    collectImports(file.getOriginalFile(), result, new LinkedHashSet<>());
    return result;
  }

  private static void collectImports(PsiFile file, Set<VirtualFile> result, Set<PsiFile> visited) {
    if (!visited.add(file)) return;
    if (file.getVirtualFile() != null) result.add(file.getVirtualFile());
    for (CssImport cssImport : PsiTreeUtil.findChildrenOfType(file, CssImport.class)) {
      for (PsiFile imported : CssResolveUtil.resolveImport(cssImport)) collectImports(imported, result, visited);
    }
  }
}
