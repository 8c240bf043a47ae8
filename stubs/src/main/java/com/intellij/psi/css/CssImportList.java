// Stand-in for the host's CSS PSI interface CssImportList: the @import rules at a stylesheet's top.
package com.intellij.psi.css;

public interface CssImportList extends CssElement {
}
