// Stand-in for the host's CssPseudoSelectorDescriptorStub: a pseudo selector known by name.
package com.intellij.psi.css.descriptor;

public class CssPseudoSelectorDescriptorStub implements CssPseudoSelectorDescriptor {
  private final String myName;

  public CssPseudoSelectorDescriptorStub(String name) {
    myName = name;
  }

  @Override
  public String getId() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CssPseudoSelectorDescriptorStub stub && stub.myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }
}
