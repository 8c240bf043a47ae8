/*
 * Defaults for LESS PSI elements: unless a class overrides them, an element has no name and throws
 * IncorrectOperationException on rename.
 */
package org.jetbrains.plugins.less.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

/**
 * A PSI element of a LESS construct. Named ones give their name and take a new one.
 */
public interface LessElement extends PsiElement {
  default String getName() {
    return null;
  }

  default PsiElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename " + this);
  }
}
