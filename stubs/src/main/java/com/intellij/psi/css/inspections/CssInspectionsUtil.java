// Stand-in for the host's CssInspectionsUtil: reports references that resolve to nothing, or only
// by name (to declarations that no import makes visible), and comments left open.
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;

public final class CssInspectionsUtil {
  private CssInspectionsUtil() {
  }

  public static void checkForProperlyResolving(PsiElement element, ProblemsHolder holder, String message) {
    checkForProperlyResolving(element, element, holder, message);
  }

  /** Reports when a reference's targets are all found by name only. */
  public static void checkForProperlyResolving(PsiElement element, PsiElement highlight, ProblemsHolder holder, String message) {
    for (PsiReference reference : element.getReferences()) {
      if (!(reference instanceof PsiPolyVariantReference poly)) continue;
      ResolveResult[] results = poly.multiResolve(false);
      if (results.length == 0) continue;
      boolean valid = false;
      for (ResolveResult result : results) valid |= result.isValidResult();
      if (!valid) {
        holder.registerProblem(highlight, message, ProblemHighlightType.WEAK_WARNING);
        return;
      }
    }
  }

  public static void checkForTotalUnresolved(PsiElement element, ProblemsHolder holder, String message) {
    checkForTotalUnresolved(element, element, holder, message);
  }

  /** Reports when a reference has no target at all. */
  public static void checkForTotalUnresolved(PsiElement element, PsiElement highlight, ProblemsHolder holder, String message) {
    for (PsiReference reference : element.getReferences()) {
      boolean unresolved = reference instanceof PsiPolyVariantReference poly ? poly.multiResolve(false).length == 0 : reference.resolve() == null;
      if (unresolved && !reference.isSoft()) {
        holder.registerProblem(highlight, message, ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
        return;
      }
    }
  }

  public static void checkUnclosedComment(PsiComment comment, AnnotationHolder holder) {
    String text = comment.getText();
    if (text.startsWith("/*") && (text.length() < 4 || !text.endsWith("*/"))) {
      holder.newAnnotation(HighlightSeverity.ERROR, CssBundle.message("unclosed.comment")).range(comment).create();
    }
  }
}
