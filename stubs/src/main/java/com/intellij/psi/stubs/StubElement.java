// Stand-in for the host's StubElement: the indexed summary of a PSI element.
package com.intellij.psi.stubs;

public interface StubElement {
}
