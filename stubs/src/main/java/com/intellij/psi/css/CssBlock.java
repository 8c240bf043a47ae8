// Stand-in for the host's CSS PSI interface CssBlock: a "{ ... }" block (or an indented one).
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssBlock extends PsiElement {
}
