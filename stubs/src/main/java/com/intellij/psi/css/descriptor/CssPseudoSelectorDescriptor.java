// Stand-in for the host's CssPseudoSelectorDescriptor: a known pseudo-class or pseudo-element.
package com.intellij.psi.css.descriptor;

public interface CssPseudoSelectorDescriptor extends CssElementDescriptor {
}
