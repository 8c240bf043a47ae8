// Stand-in for the host's CSS PSI interface CssString: a quoted (or, in Sass, bare) string.
package com.intellij.psi.css;

public interface CssString extends CssElement {
  /** The text without its quotes. */
  String getValue();
}
