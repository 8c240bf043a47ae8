// Stand-in for the host's PostprocessReformattingAspect: the PSI changes made inside are reformatted
// afterwards: the whitespace within and before each node put into the file changed last.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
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
    // This gives a new instance on every call, unlike the host, where it is a single service per
    // project.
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
    // The nodes put into the file changed last (elements made from text come from other, scratch
    // files), each with the whitespace before it.
    ASTNode root = changed.isEmpty() ? null : root(changed.get(changed.size() - 1));
    if (root == null || !(root.getPsi() instanceof PsiFile file)) return;
    String text = file.getText();
    List<TextRange> ranges = new ArrayList<>();
    for (ASTNode node : changed) {
      if (root(node) != root) continue;
      int start = node.getStartOffset();
      while (start > 0 && Character.isWhitespace(text.charAt(start - 1))) start--;
      ranges.add(TextRange.create(start, node.getStartOffset() + node.getTextLength()));
    }
    CodeStyleManager.getInstance(myProject).reformatText(file, ranges);
  }

  private static ASTNode root(ASTNode node) {
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node;
  }
}
