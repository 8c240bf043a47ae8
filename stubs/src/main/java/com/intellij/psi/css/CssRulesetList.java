// Stand-in for the host's CSS PSI interface CssRulesetList.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssRulesetList extends PsiElement {
}
