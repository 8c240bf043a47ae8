/*
 * Offers the values allowed in an at-root query: all, rule, media and supports, as keyword items
 * that the prefix matcher then filters.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;

/**
 * What "@at-root (with: ...)" or "(without: ...)" may name.
 */
final class AtRootQueryValueProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    for (String value : new String[]{"all", "rule", "media", "supports"}) {
      // The same keyword helper as the at-rule keywords is used, so these items look and insert
      // like keywords.
      result.addElement(SASSSCSSLangUtil.createKeywordLookupItem(value));
    }
  }
}
