// Stand-in for the host's LocalInspectionTool: an inspection whose visitor sees each element of a
// file. runOn does what the host's inspection pass does: every element, depth first.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.List;

public abstract class LocalInspectionTool {
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    // This default visitor reports nothing; the platform's default visits the file and registers
    // what checkFile returns.
    return new PsiElementVisitor();
  }

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }

  public List<ProblemDescriptor> runOn(PsiFile file) {
    ProblemsHolder holder = new ProblemsHolder(file);
    PsiElementVisitor visitor = buildVisitor(holder, false, new LocalInspectionToolSession(file));
    visit(file, visitor);
    return holder.getResults();
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }
}
