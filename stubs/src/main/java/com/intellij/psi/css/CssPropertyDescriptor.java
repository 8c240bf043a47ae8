// Stand-in for the host's CssPropertyDescriptor: a known CSS property.
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssElementDescriptor;

public interface CssPropertyDescriptor extends CssElementDescriptor {
  String getPropertyName();
}
