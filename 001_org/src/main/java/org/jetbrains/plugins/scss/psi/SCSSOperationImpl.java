/*
 * Tree node for a binary operation. It adds only visitor dispatch, to
 * SASSSCSSElementVisitor.visitSCSSOperation.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * A binary operation of terms, such as "$a + 1px".
 */
public class SCSSOperationImpl extends SassScssElementImpl implements SCSSOperation {
  public SCSSOperationImpl() {
    super(SCSSElementTypes.SCSS_OPERATION);
  }

  /**
   * A SASSSCSSElementVisitor gets the specific callback; any other visitor falls through to the
   * inherited generic handling.
   */
  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof SASSSCSSElementVisitor sassVisitor) sassVisitor.visitSCSSOperation(this);
    else super.accept(visitor);
  }
}
