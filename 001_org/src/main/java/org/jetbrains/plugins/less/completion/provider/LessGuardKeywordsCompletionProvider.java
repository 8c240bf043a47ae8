/*
 * Offers guard keywords for completion. The choice depends only on whether a parsed guard encloses
 * the caret: inside one it offers the three connectives, and anywhere else it offers just the
 * keyword that opens a guard.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.impl.LESSGuardImpl;

/**
 * "when" after a mixin or selector, "and", "or" and "not" inside a guard.
 */
public class LessGuardKeywordsCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // The nearest enclosing LESSGuardImpl decides, so a caret nested deep inside a guard's
    // conditions still counts as in the guard.
    boolean inGuard = PsiTreeUtil.getParentOfType(parameters.getPosition(), LESSGuardImpl.class) != null;
    for (String keyword : inGuard ? new String[]{"and", "or", "not"} : new String[]{"when"}) {
      // Each keyword becomes a plain keyword lookup, added in the order the array lists them.
      result.addElement(CssCompletionUtil.lookupForKeyword(keyword, null));
    }
  }
}
