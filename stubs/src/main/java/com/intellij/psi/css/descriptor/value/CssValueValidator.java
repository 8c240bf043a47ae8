// Stand-in for the host's CssValueValidator: checks a value against a value descriptor.
package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.PsiElement;

public interface CssValueValidator {
  boolean isValid(PsiElement value, CssValueDescriptor valueDescriptor);
}
