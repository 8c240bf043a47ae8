// Stand-in for the host's SharedImplUtil: PSI of tree nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public final class SharedImplUtil {
  private SharedImplUtil() {
  }

  public static PsiElement getFirstChild(ASTNode node) {
    ASTNode child = node.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }
}
