// Stand-in for the host's CSS PSI interface CssRuleset.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssRuleset extends PsiElement {
}
