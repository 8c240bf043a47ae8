/*
 * Builds a visitor that reports Sass and SCSS names under the "resolved without imports" message.
 * Variables, mixin includes and placeholder selectors inside extend statements go to the shared
 * CSS check for proper resolving. Function calls are judged here from their references: a call is
 * reported when a Sass function reference found results but none of them was valid, and no other
 * reference resolved.
 */
package org.jetbrains.plugins.scss.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.psi.ISassScssInclude;
import org.jetbrains.plugins.scss.psi.SASSSCSSElementVisitor;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.references.SassScssFunctionReference;

public class SassScssResolvedByNameOnlyInspection extends SassScssBaseInspection {

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return new SASSSCSSElementVisitor() {
      @Override
      public void visitSassScssVariable(SassScssVariable variable) {
        final PsiElement nameIdentifier = variable.getVarNameElement();
        // A variable without a name element is not checked.
        if (nameIdentifier != null) {
          CssInspectionsUtil.checkForProperlyResolving(variable, nameIdentifier,
                                                       holder, SASSBundle.message("inspections.resolved.without.imports.message", variable.getName()));
        }
      }

      @Override
      public void visitInclude(ISassScssInclude include) {
        final PsiElement mixinNameElement = include.getMixinNameElement();
        // The mixin name element is highlighted when it exists; otherwise the whole include is
        // highlighted.
        CssInspectionsUtil.checkForProperlyResolving(include, (mixinNameElement != null ? mixinNameElement : include),
                                                     holder, SASSBundle.message("inspections.resolved.without.imports.message", include.getName()));
      }

      @Override
      public void visitPlaceholderSelector(SassScssPlaceholderSelector selector) {
        // A placeholder outside an extend statement is not checked.
        if (selector.isInsideExtendStatement()) {
          CssInspectionsUtil.checkForProperlyResolving(selector, holder, SASSBundle.message("inspections.resolved.without.imports.message", selector.getName()));
        }
      }

      @Override
      public void visitElement(@NotNull PsiElement element) {
        final Language stylesheetLanguage = CssPsiUtilCore.getStylesheetLanguage(element);
        // Elements outside Sass and SCSS stylesheets return here, before the call to
        // super.visitElement.
        if (stylesheetLanguage != SASSLanguage.INSTANCE && stylesheetLanguage != SCSSLanguage.INSTANCE) return;
        if (element instanceof CssFunction) {
          boolean fileResolved = false;
          // The flag becomes true when a Sass function reference returns results, and any valid
          // result among them resets it to false. For example, two invalid results lead to a
          // report, while one valid result prevents it. Because the flag is set anew for each
          // reference, a later Sass reference with only invalid results can set it true again.
          for (PsiReference reference : element.getReferences()) {
            if (reference instanceof SassScssFunctionReference) {
              final ResolveResult[] results = ((SassScssFunctionReference)reference).multiResolve(false);
              fileResolved = fileResolved || (results.length > 0);
              for (ResolveResult result : results) {
                if (result.isValidResult()) {
                  fileResolved =  false;
                }
              }
            } else if (reference instanceof PsiPolyVariantReference) {
              final ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
              if (results.length > 0) {
                // A non-Sass poly-variant reference with any result, valid or not, ends the visit
                // without a report and without calling super.visitElement.
                return;
              }
            } else if (reference.resolve() != null) {
              // The same holds for a plain reference that resolves.
              return;
            }
          } 
          if (fileResolved) {
            // The function name element is highlighted when it exists, and the whole call
            // otherwise.
            final PsiElement elementToHightlight = ((CssFunction)element).getFunctionNameElement();
            holder.registerProblem((elementToHightlight != null ? elementToHightlight : element),
                                   SASSBundle.message("inspections.resolved.without.imports.message", ((CssFunction)element).getName()), new LocalQuickFix[0]);
          } 
        }
        // Only elements that passed the language check, and were not returned early above, reach
        // the default visitor behaviour.
        super.visitElement(element);
      }
    };
  }
}
