// Stand-in for the host's FindSymbolParameters: where "go to symbol" looks.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Holds no pattern or id filter, unlike IntelliJ's, which carries both.
 */
public final class FindSymbolParameters {
  private final Project myProject;
  private final GlobalSearchScope myScope;

  public FindSymbolParameters(Project project, GlobalSearchScope scope) {
    myProject = project;
    myScope = scope;
  }

  public static FindSymbolParameters wrap(Project project, GlobalSearchScope scope) {
    return new FindSymbolParameters(project, scope);
  }

  public Project getProject() {
    return myProject;
  }

  public GlobalSearchScope getSearchScope() {
    return myScope;
  }
}
