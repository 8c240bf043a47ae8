/*
 * Composite node typed LESS_GUARD that adds nothing to the LessElement defaults, so it has no name
 * and refuses renames.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * The guard of a mixin or ruleset: "when (iscolor(@c)) and (@mode = dark)".
 */
public class LESSGuardImpl extends CompositePsiElement implements LessElement {
  public LESSGuardImpl() {
    super(LESSElementTypes.LESS_GUARD);
  }
}
