// Stand-in for the host's base of the CSS inspections: each runs on a stylesheet only where the
// inspection filter of the stylesheet's language supports it.
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.psi.PsiElement;

public abstract class CssApiBaseInspection extends LocalInspectionTool {
  protected boolean isSupported(PsiElement context) {
    CssInspectionFilter filter = CssInspectionFilter.forElement(context);
    return filter == null || filter.isSupported(getClass(), context);
  }
}
