package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits the Sass and SCSS elements; each visit falls back to visitElement.
 */
public class SASSSCSSElementVisitor extends PsiElementVisitor {
  public void visitVariableDeclaration(SassScssVariableDeclaration declaration) {
    visitElement(declaration);
  }

  public void visitPlaceholderSelector(SassScssPlaceholderSelector selector) {
    visitElement(selector);
  }

  public void visitMixinDeclaration(SassScssMixinDeclaration declaration) {
    visitElement(declaration);
  }
}
