/*
 * Offers a fixed list of at-rule keywords as completion items after "@". The items are added
 * whatever has been typed; the result set's prefix matcher filters them.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;

/**
 * The at-rules of Sass and SCSS (and of CSS), offered after "@".
 */
final class AtKeywordsCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Sass-specific keywords come first, then the CSS at-rules; a keyword added here appears in
   * every completion this provider serves.
   */
  private static final String[] KEYWORDS = {
    "at-root", "content", "debug", "each", "else", "error", "extend", "for", "forward", "function", "if", "import", "include", "mixin",
    "return", "use", "warn", "while", "charset", "font-face", "keyframes", "media", "page", "supports"};

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    for (String keyword : KEYWORDS) {
      // Each keyword becomes an item through the shared helper, so all keyword items are built
      // alike.
      result.addElement(SASSSCSSLangUtil.createKeywordLookupItem(keyword));
    }
  }
}
