// Stand-in for the host's completion of pseudo-classes and pseudo-elements after ":".
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.util.ProcessingContext;

public class PseudoSelectorsCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A fixed short list, where the host offers every pseudo-class and pseudo-element its CSS
   * descriptors define.
   */
  private static final String[] PSEUDO_SELECTORS = ("active after before checked disabled empty first-child first-of-type focus " +
                                                    "focus-within hover last-child last-of-type link not nth-child nth-of-type " +
                                                    "placeholder root visited").split(" ");

  @Override
  protected void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result) {
    for (String name : PSEUDO_SELECTORS) result.addElement(LookupElementBuilder.create(name));
  }
}
