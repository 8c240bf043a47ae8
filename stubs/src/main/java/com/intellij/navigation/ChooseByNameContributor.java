// Stand-in for the host's "go to symbol" contributor: the names it knows and the items of a name.
package com.intellij.navigation;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

public interface ChooseByNameContributor {
  void processNames(Processor<? super String> processor, GlobalSearchScope scope, IdFilter filter);

  void processElementsWithName(String name, Processor<? super NavigationItem> processor, FindSymbolParameters parameters);
}
