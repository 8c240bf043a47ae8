/*
 * Gives access to the element that holds the declared mixin's name.
 */
package org.jetbrains.plugins.sass.psi.impl;

import com.intellij.psi.PsiElement;

/**
 * A mixin declaration of the indented syntax, "@mixin name" or "=name".
 */
public interface ISASSMixinDeclaration extends PsiElement {
  PsiElement getNameIdentifier();
}
