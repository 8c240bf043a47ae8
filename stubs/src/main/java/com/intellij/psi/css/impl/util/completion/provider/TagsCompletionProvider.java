// Stand-in for the host's completion of HTML tag names in selectors.
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.util.ProcessingContext;

public class TagsCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A fixed short list, where the host offers the tag names of the HTML schema.
   */
  private static final String[] TAGS = ("a article aside body button div footer form h1 h2 h3 header html img input label li main nav " +
                                        "ol option p section select span table tbody td textarea th thead tr ul").split(" ");

  @Override
  protected void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result) {
    for (String tag : TAGS) result.addElement(LookupElementBuilder.create(tag));
  }
}
