package org.jetbrains.plugins.scss.psi;

import com.intellij.psi.PsiElement;

/**
 * A PSI element of the Sass or SCSS syntax.
 */
public interface SassScssElement extends PsiElement {
}
