// Stand-in for the host's extension that gives the structure view nodes of a stylesheet dialect's
// elements (the host registers it from a plug-in descriptor; here the caller does).
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.util.Collection;

public abstract class CssStructureViewElementsProvider {
  public static final ExtensionPointName<CssStructureViewElementsProvider> EP_NAME =
    new ExtensionPointName<>("com.intellij.css.structureViewElementsProvider");

  public abstract Collection<? extends CssStructureViewElement> createStructureViewElements(PsiElement element);

  public abstract boolean isMyContext(PsiElement context);

  public abstract Class[] getSuitableClasses();

  public Filter[] getFilters() {
    return new Filter[0];
  }

  public boolean hasInnerStructure(PsiElement element) {
    return false;
  }

  public boolean shouldSkipElement(PsiElement element) {
    return false;
  }
}
