// Stand-in for the host's CssFunctionDescriptorStub: a function known by name, taking the given values.
package com.intellij.psi.css.descriptor;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

public class CssFunctionDescriptorStub implements CssFunctionDescriptor {
  private final String myName;
  private final CssValueDescriptor myValueDescriptor;

  public CssFunctionDescriptorStub(String name, CssValueDescriptor valueDescriptor) {
    myName = name;
    myValueDescriptor = valueDescriptor;
  }

  @Override
  public String getId() {
    return myName;
  }

  public CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }
}
