// Stand-in for the host's ResolveCache: runs the resolver (this host keeps no cache, so a result
// always reflects the current trees).
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;

public final class ResolveCache {
  private static final ResolveCache INSTANCE = new ResolveCache();

  @FunctionalInterface
  public interface PolyVariantResolver<T extends PsiPolyVariantReference> {
    ResolveResult[] resolve(T t, boolean incompleteCode);
  }

  public static ResolveCache getInstance(Project project) {
    return INSTANCE;
  }

  public <T extends PsiPolyVariantReference> ResolveResult[] resolveWithCaching(T ref, PolyVariantResolver<T> resolver, boolean needToPreventRecursion,
                                                                                 boolean incompleteCode) {
    // needToPreventRecursion is ignored, unlike the host, which guards against a resolver
    // re-entering itself.
    return resolver.resolve(ref, incompleteCode);
  }
}
