// Stand-in for the host's CssIndexUtil: the selectors of the project's stylesheets that hold "&".
package com.intellij.psi.css.impl.stubs.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

public final class CssIndexUtil {
  private CssIndexUtil() {
  }

  public static boolean processAmpersandSelectors(Project project, GlobalSearchScope scope, Processor<? super CssSelector> processor) {
    for (VirtualFile file : ProjectRootManager.getInstance(project).getIndexedFiles()) {
      PsiFile psiFile = scope.contains(file) ? PsiManager.getInstance(project).findFile(file) : null;
      for (CssSelector selector : PsiTreeUtil.findChildrenOfType(psiFile, CssSelector.class)) {
        if (selector.getText().contains("&") && PsiTreeUtil.findChildrenOfType(selector, com.intellij.psi.PsiElement.class).stream()
          .anyMatch(e -> e.getNode().getElementType() == CssElementTypes.CSS_AMPERSAND) && !processor.process(selector)) {
          return false;
        }
      }
    }
    return true;
  }
}
