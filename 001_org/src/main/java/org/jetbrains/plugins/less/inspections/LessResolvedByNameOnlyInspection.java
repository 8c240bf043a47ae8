/*
 * Flags LESS variables, namespaces and mixin invocations that resolve only by name, without the
 * imports that would link them to their definitions. The visitor built here routes each of these
 * three element kinds to the same CSS helper. It passes the element, the problems holder that
 * collects reports, and a message formatted with the element's name.
 */
package org.jetbrains.plugins.less.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSBundle;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.impl.LESSElementVisitor;
import org.jetbrains.plugins.less.psi.impl.LESSNamespace;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

public final class LessResolvedByNameOnlyInspection extends LessBaseInspection {
  /**
   * This overload receives the inspection session, but neither the session nor the on-the-fly flag
   * is used, so batch and editor runs report the same way.
   */
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return new LESSElementVisitor() {
      @Override
      public void visitLESSVariable(LESSVariableImpl variable) {
        CssInspectionsUtil.checkForProperlyResolving(
          variable,
          holder,
          LESSBundle.message("inspections.resolved.without.imports.message", variable.getName())
        );
      }

      @Override
      public void visitLESSNamespace(LESSNamespace namespace) {
        CssInspectionsUtil.checkForProperlyResolving(
          namespace,
          holder,
          LESSBundle.message("inspections.resolved.without.imports.message", namespace.getName())
        );
      }

      @Override
      public void visitLESSMixinInvocation(LESSMixinInvocation mixinInvocation) {
        CssInspectionsUtil.checkForProperlyResolving(
          mixinInvocation,
          holder,
          LESSBundle.message("inspections.resolved.without.imports.message", mixinInvocation.getName())
        );
      }
    };
  }
}
