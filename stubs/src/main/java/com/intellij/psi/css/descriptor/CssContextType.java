// Stand-in for the host's CssContextType: where in a stylesheet an element is.
package com.intellij.psi.css.descriptor;

public enum CssContextType {
  /** Outside any rule. */
  NONE,
  /** In a selector at the top level. */
  NONAME,
  /** In a ruleset's or an at-rule's block. */
  ANY
}
