// Stand-in for the host's StubBuilder: builds the stub tree of a file.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBuilder {
  StubElement<?> buildStubTree(PsiFile file);
}
