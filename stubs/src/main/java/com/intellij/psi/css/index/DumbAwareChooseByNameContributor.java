// Stand-in for the host's base of the stylesheet "go to symbol" contributors.
package com.intellij.psi.css.index;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

/**
 * Both ChooseByNameContributor methods pass their arguments unchanged to the abstract doProcess
 * methods that subclasses implement.
 */
public abstract class DumbAwareChooseByNameContributor implements ChooseByNameContributor {
  public abstract void doProcessNames(Processor<? super String> processor, GlobalSearchScope scope, IdFilter filter);

  public abstract void doProcessElementsWithName(String name, Processor<? super NavigationItem> processor, FindSymbolParameters parameters);

  @Override
  public void processNames(Processor<? super String> processor, GlobalSearchScope scope, IdFilter filter) {
    doProcessNames(processor, scope, filter);
  }

  @Override
  public void processElementsWithName(String name, Processor<? super NavigationItem> processor, FindSymbolParameters parameters) {
    doProcessElementsWithName(name, processor, parameters);
  }
}
