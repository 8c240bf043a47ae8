/*
 * A composite PSI node whose element type is always LESS_OPERATION; it adds no behavior of its own
 * to CompositePsiElement.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.psi.LessElement;

/**
 * An operation: "@a + 2", "-@a", "(@a > 0)".
 */
public class LESSOperationImpl extends CompositePsiElement implements LessElement {
  public LESSOperationImpl() {
    super(LESSElementTypes.LESS_OPERATION);
  }
}
