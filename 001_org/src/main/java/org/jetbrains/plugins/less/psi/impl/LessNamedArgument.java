/*
 * PSI node for one named mixin-call argument; it only fixes its element type, so tree code matches
 * it by LESS_NAMED_ARGUMENT.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * A named argument of a mixin call: "@color: red".
 */
public class LessNamedArgument extends CompositePsiElement implements LessElement {
  public LessNamedArgument() {
    super(LESSElementTypes.LESS_NAMED_ARGUMENT);
  }
}
