// Stand-in for the host's CssValueDescriptor: what values a property (or function argument) takes,
// here as a test on one term.
package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.css.CssTerm;

public interface CssValueDescriptor {
  boolean acceptsTerm(CssTerm term);
}
