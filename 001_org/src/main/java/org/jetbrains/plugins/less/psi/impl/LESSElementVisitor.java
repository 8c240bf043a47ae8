package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits the LESS elements; each one not overridden goes to visitElement.
 */
public class LESSElementVisitor extends PsiElementVisitor {
  public void visitPrimitiveMixin(LESSPrimitiveMixin mixin) {
    visitElement(mixin);
  }
}
