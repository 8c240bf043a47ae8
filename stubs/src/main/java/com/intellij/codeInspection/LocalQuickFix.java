// Stand-in for the host's LocalQuickFix: a fix offered with a problem.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  String getFamilyName();

  default String getName() {
    return getFamilyName();
  }

  void applyFix(Project project, ProblemDescriptor descriptor);
}
