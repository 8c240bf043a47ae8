/*
 * Reports LESS namespaces and mixin invocations that do not resolve at all. The returned visitor
 * hands each such element to the shared CSS helper for total non-resolution, with a message naming
 * the element.
 */
package org.jetbrains.plugins.less.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSBundle;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.impl.LESSElementVisitor;
import org.jetbrains.plugins.less.psi.impl.LESSNamespace;

public final class LessUnresolvedMixinInspection extends LessBaseInspection {

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new LESSElementVisitor() {
      @Override
      public void visitLESSNamespace(LESSNamespace namespace) {
        CssInspectionsUtil.checkForTotalUnresolved(
                namespace,
                holder,
                LESSBundle.message("inspections.unresolved.namespace", namespace.getName())
        );
      }

      @Override
      public void visitLESSMixinInvocation(LESSMixinInvocation mixinInvocation) {
        // Namespaces and mixin invocations use separate message keys, so the report names which
        // kind of reference failed; the on-the-fly flag does not change what is checked.
        CssInspectionsUtil.checkForTotalUnresolved(
                mixinInvocation,
                holder,
                LESSBundle.message("inspections.unresolved.mixin", mixinInvocation.getName())
        );
      }
    };
  }
}
