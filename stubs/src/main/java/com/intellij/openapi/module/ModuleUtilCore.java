// Stand-in for the host's ModuleUtilCore. This host's projects have no modules, so no element is in
// one.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    return null;
  }
}
