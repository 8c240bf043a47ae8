// Stand-in for the host's stub definition of stylesheet files: how their stubs are built, and the
// version of the stub format.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;

public class CssStubDefinition {
  public StubBuilder getBuilder() {
    return new DefaultStubBuilder();
  }

  public int getStubVersion() {
    return 1;
  }
}
