/*
 * Composite node typed LESS_INDEX that adds nothing to the LessElement defaults, so it has no name
 * and refuses renames.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * A lookup in a map or a detached ruleset: "@config[@key]".
 */
public class LESSIndexImpl extends CompositePsiElement implements LessElement {
  public LESSIndexImpl() {
    super(LESSElementTypes.LESS_INDEX);
  }
}
