// Stand-in for the host's CSS PSI interface CssPseudoClass: a ":name" selector suffix.
package com.intellij.psi.css;

public interface CssPseudoClass extends CssSelectorSuffix {
}
