// Stand-in for the host's CSS PSI interface CssTerm: one value of a term list.
package com.intellij.psi.css;

import com.intellij.psi.css.impl.CssTermType;

public interface CssTerm extends CssElement {
  CssTermType getTermType();
}
