/*
 * Mixin call node, shared by "@include" and "+" calls, that reads the called name from its
 * children and dispatches to SASSSCSSElementVisitor.visitInclude. getMixinNameElement finds the
 * name token past an optional namespace, and getName turns it into text.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * Also a SassScssStatement, so it counts as a statement of a block.
 */
public class SassScssInclude extends SassScssElementImpl implements ISassScssInclude, SassScssStatement {
  public SassScssInclude() {
    super(SCSSElementTypes.SCSS_INCLUDE);
  }

  @Override
  public PsiElement getMixinNameElement() {
    // The first child is passed over, and the name is sought among the siblings after it, skipping
    // whitespace and comments.
    PsiElement name = PsiTreeUtil.skipWhitespacesAndCommentsForward(getFirstChild());
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(name);
    // "ns.name": the identifier before the period is the module's qualifier
    if (name != null && next != null && name.getNode().getElementType() == CssElementTypes.CSS_IDENT &&
        next.getNode().getElementType() == CssElementTypes.CSS_PERIOD) {
      // "@include ns.btn(1px)": name is "ns", next is ".", so name moves to "btn".
      name = PsiTreeUtil.skipWhitespacesAndCommentsForward(next);
    }
    // Anything but a name token in that spot, including a missing one, yields null.
    return name != null && CssElementTypes.NAME_TOKEN_TYPES.contains(name.getNode().getElementType()) ? name : null;
  }

  @Override
  public String getName() {
    PsiElement name = getMixinNameElement();
    // A missing name gives "", never null.
    return name != null ? name.getText() : "";
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Same dispatch pattern as SCSSOperationImpl, to visitInclude.
    if (visitor instanceof SASSSCSSElementVisitor sassVisitor) sassVisitor.visitInclude(this);
    else super.accept(visitor);
  }
}
