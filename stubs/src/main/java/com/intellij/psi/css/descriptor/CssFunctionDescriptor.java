// Stand-in for the host's CssFunctionDescriptor: a known function.
package com.intellij.psi.css.descriptor;

public interface CssFunctionDescriptor extends CssElementDescriptor {
}
