/*
 * Base visitor for LESS PSI. Each element's accept calls the matching visit method, and every one
 * of those falls back to visitElement, so subclasses override only the kinds they handle.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.plugins.less.psi.LESSMixinInvocation;

/**
 * Visits the LESS elements; each one not overridden goes to visitElement.
 */
public class LESSElementVisitor extends PsiElementVisitor {
  public void visitPrimitiveMixin(LESSPrimitiveMixin mixin) {
    visitElement(mixin);
  }

  public void visitLESSVariable(LESSVariableImpl variable) {
    visitElement(variable);
  }

  public void visitLESSNamespace(LESSNamespace namespace) {
    visitElement(namespace);
  }

  public void visitLESSMixinInvocation(LESSMixinInvocation invocation) {
    visitElement(invocation);
  }
}
