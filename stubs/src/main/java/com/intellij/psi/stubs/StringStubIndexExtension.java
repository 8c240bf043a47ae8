// Stand-in for the host's StringStubIndexExtension: a stub index with string keys.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public abstract class StringStubIndexExtension<Psi extends PsiElement> {
  public abstract StubIndexKey<String, Psi> getKey();
}
