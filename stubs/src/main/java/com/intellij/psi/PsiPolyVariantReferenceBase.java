// Stand-in for the host's PsiPolyVariantReferenceBase: resolves to the one target of multiResolve,
// or to nothing when there are none or several.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiPolyVariantReferenceBase<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
  protected PsiPolyVariantReferenceBase(T element) {
    super(element);
  }

  protected PsiPolyVariantReferenceBase(T element, TextRange range) {
    super(element, range);
  }

  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }
}
