// Stand-in for the host's CssDescriptorsUtilCore: descriptors through the element's provider.
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;

import java.util.Collection;

/**
 * Looks up function descriptors through the element's own provider.
 */
public final class CssDescriptorsUtilCore {
  private CssDescriptorsUtilCore() {
  }

  public static Collection<? extends CssFunctionDescriptor> getFunctionDescriptors(String functionName, PsiElement context) {
    return CssElementDescriptorProviderImpl.forElement(context).findFunctionDescriptors(functionName, context);
  }
}
