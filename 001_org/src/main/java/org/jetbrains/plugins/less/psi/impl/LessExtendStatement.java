/*
 * PSI node for a LESS extend statement inside a block; it only fixes its element type, so code
 * finds it by LESS_EXTEND_STATEMENT.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * "&amp;:extend(.selector all);" in a block.
 */
public class LessExtendStatement extends CompositePsiElement implements LessElement {
  public LessExtendStatement() {
    super(LESSElementTypes.LESS_EXTEND_STATEMENT);
  }
}
