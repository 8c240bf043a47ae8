// Stand-in for the host's mark of an element that wraps rulesets of its own.
package com.intellij.psi.css.impl;

public interface CssRulesetWrappingElement {
}
