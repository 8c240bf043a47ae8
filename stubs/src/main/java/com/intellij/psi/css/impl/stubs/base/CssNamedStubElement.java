// Stand-in for the host's named stub-based CSS PSI element: its name comes from the stub, or else
// from its name identifier.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

public abstract class CssNamedStubElement<T extends CssNamedStub> extends CssStubElement<T> implements com.intellij.psi.css.CssNamedElement, com.intellij.navigation.NavigationItem {
  public CssNamedStubElement(T stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public CssNamedStubElement(ASTNode node) {
    super(node);
  }

  public String getName() {
    if (getStub() != null) return getStub().getName();
    PsiElement identifier = getNameIdentifier();
    return identifier != null ? identifier.getText() : "";
  }

  public PsiElement getNameIdentifier() {
    return null;
  }

  public PsiElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename " + this);
  }

  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this);
  }
}
