// Stand-in for the host's CSS PSI interface CssDeclaration.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssDeclaration extends PsiElement {
}
