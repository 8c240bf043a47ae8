// Stand-in for the host's reference provider registry: the providers of the registered
// contributors (the host takes them from plug-in descriptors); an element's references are those
// of the providers whose pattern accepts it, higher priority first.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReferenceProvidersRegistry {
  private record Registration(ElementPattern<?> pattern, PsiReferenceProvider provider, double priority) {
  }

  private static final List<Registration> ourProviders = new CopyOnWriteArrayList<>();

  private ReferenceProvidersRegistry() {
  }

  public static void register(PsiReferenceContributor contributor) {
    contributor.registerReferenceProviders(new PsiReferenceRegistrar() {
      @Override
      public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
        ourProviders.add(new Registration(pattern, provider, priority));
        ourProviders.sort(Comparator.comparingDouble(registration -> -registration.priority()));
      }
    });
  }

  public static PsiReference[] getReferencesFromProviders(PsiElement element) {
    List<PsiReference> references = new ArrayList<>();
    for (Registration registration : ourProviders) {
      ProcessingContext context = new ProcessingContext();
      if (registration.pattern().accepts(element, context)) {
        references.addAll(List.of(registration.provider().getReferencesByElement(element, context)));
      }
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
