// Stand-in for the host's CssElementDescriptor: what the CSS support knows of a named element.
package com.intellij.psi.css.descriptor;

public interface CssElementDescriptor {
  String getId();
}
