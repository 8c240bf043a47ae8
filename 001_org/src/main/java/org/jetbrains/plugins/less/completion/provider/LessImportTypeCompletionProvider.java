/*
 * Completes the options inside the parentheses of an @import. It compares the full set of known
 * option names with those already written in the same option list, so each option is offered at
 * most once.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.impl.LessImportType;

/**
 * The options of "@import (...)" not written there yet.
 */
public class LessImportTypeCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // This is null when the caret is in no parsed option list; then nothing counts as written and
    // every known option is offered.
    LessImportType importType = PsiTreeUtil.getParentOfType(parameters.getPosition(), LessImportType.class);
    Set<String> written = importType != null ? importType.getImportTypes() : Set.of();
    // Sorting gives a fixed alphabetical order, whatever order the KNOWN_IMPORT_TYPES collection
    // iterates in.
    for (String type : LessImportType.KNOWN_IMPORT_TYPES.stream().sorted().toList()) {
      if (!written.contains(type)) result.addElement(CssCompletionUtil.lookupForKeyword(type, null));
    }
  }
}
