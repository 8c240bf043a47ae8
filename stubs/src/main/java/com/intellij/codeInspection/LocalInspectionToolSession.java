// Stand-in for the host's LocalInspectionToolSession: one run of inspections over a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public record LocalInspectionToolSession(PsiFile getFile) {
}
