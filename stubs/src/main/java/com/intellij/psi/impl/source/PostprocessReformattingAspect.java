// Stand-in for the host's PostprocessReformattingAspect: the PSI changes made inside are reformatted
// afterwards: the whitespace within the nearest node that holds those of the file changed last.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.CompositeElement;

import java.util.ArrayList;
import java.util.List;

public final class PostprocessReformattingAspect {
  private final Project myProject;

  private PostprocessReformattingAspect(Project project) {
    myProject = project;
  }

  public static PostprocessReformattingAspect getInstance(Project project) {
    return new PostprocessReformattingAspect(project);
  }

  public void postponeFormattingInside(Runnable runnable) {
    List<ASTNode> changed = new ArrayList<>();
    CompositeElement.setChangeListener(changed::add);
    try {
      runnable.run();
    }
    finally {
      CompositeElement.setChangeListener(null);
    }
    // The changes in the file changed last (elements made from text come from other, scratch files).
    ASTNode root = changed.isEmpty() ? null : root(changed.get(changed.size() - 1));
    ASTNode common = null;
    for (ASTNode node : changed) {
      if (root(node) != root) continue;
      if (common == null) common = node;
      while (common != null && !isAncestor(common, node)) common = common.getTreeParent();
    }
    PsiElement element = common == null ? null : common.getPsi();
    if (element != null && element.isValid()) CodeStyleManager.getInstance(myProject).reformat(element);
  }

  private static ASTNode root(ASTNode node) {
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node;
  }

  private static boolean isAncestor(ASTNode ancestor, ASTNode node) {
    for (ASTNode parent = node; parent != null; parent = parent.getTreeParent()) {
      if (parent == ancestor) return true;
    }
    return false;
  }
}
