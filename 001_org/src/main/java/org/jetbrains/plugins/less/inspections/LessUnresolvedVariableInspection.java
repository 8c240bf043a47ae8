/*
 * Reports LESS variables that do not resolve at all, by handing each visited variable and its name
 * to the shared CSS helper for total non-resolution.
 */
package org.jetbrains.plugins.less.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.impl.LESSElementVisitor;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

public final class LessUnresolvedVariableInspection extends LessBaseInspection {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new LESSElementVisitor() {
      @Override
      public void visitLESSVariable(LESSVariableImpl variable) {
        // The message is taken from the CSS bundle rather than the LESS one, so its text is that
        // CSS key's text.
        CssInspectionsUtil.checkForTotalUnresolved(
                variable,
                holder,
                CssBundle.message("inspections.unresolved.variable", variable.getName())
        );
      }
    };
  }

}
