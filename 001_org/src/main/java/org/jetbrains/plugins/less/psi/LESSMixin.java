/*
 * Shared base for mixin declarations, which can be built from a stub or from an AST node.
 * Subclasses supply the name element, the parameter list and the reference target. The concrete
 * methods here work out the full name and the has-parameters check from those.
 */
package org.jetbrains.plugins.less.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;

import org.jetbrains.plugins.less.psi.impl.LessParameterList;
import org.jetbrains.plugins.less.psi.stubs.impl.LessMixinStub;

/**
 * A mixin: one with parameters (LESSRegularMixin) or a ruleset with a lone class or id
 * (LESSPrimitiveMixin).
 */
public abstract class LESSMixin extends CssNamedStubElement<LessMixinStub> implements LessElement {
  protected LESSMixin(LessMixinStub stub, CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  protected LESSMixin(ASTNode node) {
    super(node);
  }

  /** The name with its "." or "#". */
  public String getFullName() {
    PsiElement identifier = getFullNameIdentifier();
    // A missing name element yields "" rather than null.
    return identifier != null ? identifier.getText() : "";
  }

  public boolean hasParameters() {
    LessParameterList list = getParameterListElement();
    // True only when a parameter list is present and holds at least one parameter; a present but
    // empty list counts as no parameters.
    return list != null && list.getParameters().length > 0;
  }

  /** The parameters as written, for presentation. */
  public abstract String getParametersString();

  public abstract LessParameterList getParameterListElement();

  /** The element whose text is the full name. */
  public abstract PsiElement getFullNameIdentifier();

  /** What references to the mixin resolve to. */
  public abstract PsiElement getTargetForReference();
}
