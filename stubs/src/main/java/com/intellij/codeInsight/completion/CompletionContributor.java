// Stand-in for the host's CompletionContributor: providers registered for patterns of the place
// being completed; by default each provider whose pattern accepts the position adds its items.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private record Registration(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    myRegistrations.add(new Registration(type, place, provider));
  }

  /** Called before the copy of the file is made; may change the dummy identifier. */
  public void beforeCompletion(CompletionInitializationContext context) {
  }

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Registration registration : myRegistrations) {
      if (result.isStopped()) return;
      ProcessingContext context = new ProcessingContext();
      // A registration made with a null type never matches here, because the types must be equal;
      // the platform treats a null type as matching every completion type.
      if (registration.type() == parameters.getCompletionType() && registration.place().accepts(parameters.getPosition(), context)) {
        registration.provider().addCompletions(parameters, context, result);
      }
    }
  }
}
