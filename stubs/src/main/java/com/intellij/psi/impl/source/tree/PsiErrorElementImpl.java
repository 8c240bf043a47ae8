// Stand-in for the host's error element: a node that marks where parsing failed, with its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.TokenType;

/**
 * Does not implement PsiErrorElement in this stub, unlike the platform's error element.
 */
public class PsiErrorElementImpl extends CompositeElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  public String getErrorDescription() {
    return myErrorDescription;
  }
}
