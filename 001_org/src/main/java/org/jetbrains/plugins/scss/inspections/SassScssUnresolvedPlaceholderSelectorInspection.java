/*
 * Reports a placeholder selector inside an extend statement when its single reference resolves to
 * no candidate at all.
 */
package org.jetbrains.plugins.scss.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.scss.psi.SASSSCSSElementVisitor;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;

public class SassScssUnresolvedPlaceholderSelectorInspection extends SassScssBaseInspection {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new SASSSCSSElementVisitor() {

      public void visitPlaceholderSelector(SassScssPlaceholderSelector selector) {
        final PsiReference[] references = selector.getReferences();
        final PsiElement nameIdentifier = selector.getNameIdentifier();
        // The check runs only for placeholders inside an extend statement that have a name
        // identifier, a non-empty name, and exactly one reference that is poly-variant. Any other
        // placeholder is never reported.
        if (selector.isInsideExtendStatement() && nameIdentifier != null && !selector.getName().isEmpty() &&
            references.length == 1 && references[0] instanceof PsiPolyVariantReference) {
          // Resolving with incompleteCode set to true means any candidate, valid or not, is enough
          // to suppress the report.
          final ResolveResult[] candidates = ((PsiPolyVariantReference)references[0]).multiResolve(true);
          if (candidates.length > 0) {
            return;
          }
          holder.registerProblem(nameIdentifier,
                             SASSBundle
                               .message("inspections.unresolved.placeholder.selector", selector.getName()), new LocalQuickFix[0]);
        }
      }

    };
  }
}
