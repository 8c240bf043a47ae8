// Stand-in for the host's StubElement: the indexed summary of a PSI element.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface StubElement<T extends PsiElement> {
  StubElement<?> getParentStub();
}
