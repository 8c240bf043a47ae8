// Stand-in for the host's reference provider registry. No reference contributor is registered in
// this host yet, so elements get no contributed references.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public final class ReferenceProvidersRegistry {
  private ReferenceProvidersRegistry() {
  }

  public static PsiReference[] getReferencesFromProviders(PsiElement element) {
    return PsiReference.EMPTY_ARRAY;
  }
}
