// Stand-in for the host's value validator: a term list is valid when each term is; a term when it
// is a toggle (inherit, ...), a known function, or a value its descriptor takes. Terms of other
// kinds (variables, interpolations) and other elements (operations) are not judged.
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;

public class CssValueValidatorImpl implements CssValueValidator {
  private final CssElementDescriptorProviderImpl myProvider;

  public CssValueValidatorImpl(CssElementDescriptorProviderImpl provider) {
    myProvider = provider;
  }

  @Override
  public boolean isValid(PsiElement value, CssValueDescriptor valueDescriptor) {
    if (value == null) return false;
    if (value instanceof CssTermList termList) {
      for (CssTerm term : termList.getTerms()) {
        if (!isValid(term, valueDescriptor)) return false;
      }
      return true;
    }
    if (value instanceof CssFunction function) return !myProvider.findFunctionDescriptors(function.getName(), function).isEmpty();
    if (value instanceof CssTerm term) {
      if (term.getTermType() == CssTermTypes.TOGGLE) return true;
      if (term.getFirstChild() instanceof CssFunction function) return isValid(function, valueDescriptor);
      return term.getTermType() == CssTermTypes.UNKNOWN || valueDescriptor.acceptsTerm(term);
    }
    return true;
  }
}
