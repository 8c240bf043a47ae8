// Stand-in for the host's PsiReferenceContributor: registers reference providers for patterns.
package com.intellij.psi;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(PsiReferenceRegistrar registrar);
}
