// Stand-in for the host's ProblemsHolder: collects the problems an inspection registers in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  /**
   * Takes only the file, while the platform's constructor also takes an InspectionManager and an
   * on-the-fly flag.
   */
  public ProblemsHolder(PsiFile file) {
    myFile = file;
  }

  public PsiFile getFile() {
    return myFile;
  }

  public void registerProblem(PsiElement element, String description, LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, description, highlightType, fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes));
  }

  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
