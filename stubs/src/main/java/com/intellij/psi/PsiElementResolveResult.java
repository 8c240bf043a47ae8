// Stand-in for the host's PsiElementResolveResult: a resolve result holding an element.
package com.intellij.psi;

import java.util.Collection;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValidResult;

  public PsiElementResolveResult(PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(PsiElement element, boolean validResult) {
    myElement = element;
    myValidResult = validResult;
  }

  public static ResolveResult[] createResults(Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myValidResult;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiElementResolveResult result && result.myElement.equals(myElement) && result.myValidResult == myValidResult;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }

  @Override
  public String toString() {
    return "PsiElementResolveResult(" + myElement + (myValidResult ? "" : ", by name only") + ")";
  }
}
