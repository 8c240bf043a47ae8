// Stand-in for the host's ProblemDescriptor: a problem found on an element, with its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public record ProblemDescriptor(PsiElement getPsiElement, String getDescriptionTemplate, ProblemHighlightType getHighlightType,
                                LocalQuickFix[] getFixes) {
}
