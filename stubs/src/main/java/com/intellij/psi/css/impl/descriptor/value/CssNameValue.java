// Stand-in for the host's CssNameValue: one of a set of keywords.
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import java.util.Set;

public class CssNameValue implements CssValueDescriptor {
  private final Set<String> myNames;

  public CssNameValue(String... names) {
    myNames = Set.of(names);
  }

  @Override
  public boolean acceptsTerm(CssTerm term) {
    return myNames.contains(term.getText().trim().toLowerCase());
  }
}
