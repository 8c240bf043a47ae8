/*
 * Adds one callback per Sass/SCSS element kind to the CSS visitor. Each default hands the element
 * to visitElement, so a subclass overrides only the kinds it handles and still sees the rest
 * generically. Elements whose accept tests for this visitor type, such as SassScssInclude and
 * SCSSOperationImpl, call the matching method.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.css.CssElementVisitor;

/**
 * Visits the Sass and SCSS elements; each visit falls back to visitElement.
 */
public class SASSSCSSElementVisitor extends CssElementVisitor {
  public void visitVariableDeclaration(SassScssVariableDeclaration declaration) {
    visitElement(declaration);
  }

  public void visitPlaceholderSelector(SassScssPlaceholderSelector selector) {
    visitElement(selector);
  }

  public void visitMixinDeclaration(SassScssMixinDeclaration declaration) {
    visitElement(declaration);
  }

  /**
   * Takes the interface type, so any mixin-call implementation can be visited here.
   */
  public void visitInclude(ISassScssInclude include) {
    visitElement(include);
  }

  public void visitSCSSOperation(SCSSOperation operation) {
    visitElement(operation);
  }

  public void visitSassScssVariable(SassScssVariable variable) {
    visitElement(variable);
  }
}
