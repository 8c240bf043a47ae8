/*
 * Completes parameter names inside a mixin call, so that arguments can be passed by name. It
 * follows the chain from the invocation to its references, then to each resolve target, the mixin
 * holding that target, the mixin's parameter list and finally each parameter. A missing link at
 * any step just yields nothing for that branch. When a call resolves to several definitions, all
 * their parameters are offered, each tagged with the mixin it came from.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.LessParameter;
import org.jetbrains.plugins.less.psi.impl.LessParameterList;

/**
 * In a mixin call, the names of the called mixin's parameters, to pass by name ("@width: ").
 */
public class LessNamedArgumentCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    LESSMixinInvocation invocation = PsiTreeUtil.getParentOfType(parameters.getPosition(), LESSMixinInvocation.class);
    // Outside any mixin call there is nothing to offer.
    if (invocation == null) return;
    for (PsiReference reference : invocation.getReferences()) {
      // Only poly-variant references are resolved, passing false so incomplete code is not
      // accepted. Any other reference kind iterates an empty array and is skipped.
      for (ResolveResult target : reference instanceof PsiPolyVariantReference poly ? poly.multiResolve(false) : ResolveResult.EMPTY_ARRAY) {
        PsiElement element = target.getElement();
        // A resolve target may be the mixin itself or an element inside it, such as its name; in
        // the second case the nearest enclosing mixin is used.
        LESSMixin mixin = element instanceof LESSMixin m ? m : PsiTreeUtil.getParentOfType(element, LESSMixin.class);
        LessParameterList list = mixin == null ? null : mixin.getParameterListElement();
        for (LessParameter parameter : list == null ? new LessParameter[0] : list.getParameters()) {
          // Parameters whose getName() is null have nothing to pass by name and are skipped.
          if (parameter.getName() != null) {
            // The parameter element is kept as the lookup's object. The mixin's full name is shown
            // as grayed type text, so same-named parameters of different mixins can be told apart.
            result.addElement(LookupElementBuilder.create(parameter, parameter.getName()).withTypeText(mixin.getFullName(), true));
          }
        }
      }
    }
  }
}
