/*
 * Reports each mixin include that the shared CSS check finds totally unresolved, with a message
 * naming the include.
 */
package org.jetbrains.plugins.scss.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.scss.psi.ISassScssInclude;
import org.jetbrains.plugins.scss.psi.SASSSCSSElementVisitor;

public class SassScssUnresolvedMixinInspection extends SassScssBaseInspection {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new SASSSCSSElementVisitor() {

      public void visitInclude(ISassScssInclude include) {
        final PsiElement mixinNameElement = include.getMixinNameElement();
        // The mixin name element is highlighted when present, and the whole include otherwise.
        CssInspectionsUtil.checkForTotalUnresolved(include, (mixinNameElement != null ? mixinNameElement : include), holder, SASSBundle.message("inspections.unresolved.mixin", include.getName()));
      }

    };
  }
}
