// Stand-in for the host's check of property values against the CSS schema, through the stylesheet's
// element descriptor provider, its value validator and its inspection filter.
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;
import com.intellij.psi.css.inspections.CssApiBaseInspection;
import com.intellij.psi.css.inspections.CssInspectionFilter;

public class CssInvalidPropertyValueInspection extends CssApiBaseInspection {
  @Override
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (!(element instanceof CssDeclaration declaration) || !isSupported(element)) return;
        CssTermList value = declaration.getValue();
        CssInspectionFilter filter = CssInspectionFilter.forElement(element);
        if (value == null || filter != null && !filter.isValueShouldBeValidatedWithCssScheme(value)) return;
        CssElementDescriptorProviderImpl provider = CssElementDescriptorProviderImpl.forElement(element);
        CssPropertyDescriptor descriptor = provider.getPropertyDescriptor(declaration.getPropertyName(), declaration);
        if (descriptor != null && !provider.getValueValidator().isValid(value, descriptor.getValueDescriptor())) {
          holder.registerProblem(value, "Invalid value for property '" + declaration.getPropertyName() + "'");
        }
      }
    };
  }
}
