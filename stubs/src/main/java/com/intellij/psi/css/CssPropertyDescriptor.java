// Stand-in for the host's CssPropertyDescriptor: a known CSS property.
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

public interface CssPropertyDescriptor extends CssElementDescriptor {
  String getPropertyName();

  /** The values the property takes; any value when not known. */
  default CssValueDescriptor getValueDescriptor() {
    return term -> true;
  }
}
