// Stand-in for the host's CSS PSI interface CssAtRule: an at-rule (@media, @supports, ...).
package com.intellij.psi.css;

public interface CssAtRule extends CssElement {
}
