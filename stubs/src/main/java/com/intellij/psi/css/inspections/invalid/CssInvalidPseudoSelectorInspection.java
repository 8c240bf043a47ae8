// Stand-in for the host's check that pseudo-classes are known to the stylesheet's descriptor provider.
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;
import com.intellij.psi.css.inspections.CssApiBaseInspection;

public class CssInvalidPseudoSelectorInspection extends CssApiBaseInspection {
  @Override
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (!(element instanceof CssSelectorSuffix suffix) || suffix.getType() != CssSelectorSuffixType.PSEUDO_CLASS || !isSupported(element)) return;
        String name = suffix.getName().replaceFirst("^:", "").replaceFirst("\\(.*", "");
        if (CssElementDescriptorProviderImpl.forElement(element).findPseudoSelectorDescriptors(name, element).isEmpty()) {
          holder.registerProblem(element, "Unknown pseudo selector '" + name + "'");
        }
      }
    };
  }
}
