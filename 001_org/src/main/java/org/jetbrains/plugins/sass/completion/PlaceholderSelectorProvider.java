/*
 * Offers Sass placeholder selector names for completion from two sources. The first is the
 * placeholder stub index. The second is the "&" selectors, whose evaluated forms can contain
 * placeholders that appear only after expansion. The selector enclosing the caret in the original
 * file is excluded, so the one being typed is not proposed to itself. Each item is flagged by
 * whether its file is among the position's imported files.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.stubs.ScssPlaceholderSelectorIndex;

public class PlaceholderSelectorProvider extends CompletionProvider<CompletionParameters> {

  @Override
  protected void addCompletions(@NotNull final CompletionParameters parameters, @NotNull final ProcessingContext context, @NotNull final CompletionResultSet result) {
    // Looked up in the original file rather than the completion copy, so the identity checks below
    // can match indexed elements.
    final PsiElement originalElement = PsiTreeUtil.getParentOfType(parameters.getOriginalPosition(),
                                                                   CssSelector.class, SassScssPlaceholderSelector.class);

    final PsiElement position = parameters.getPosition();
    final Project project = position.getProject();
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);

    final Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(position, true);

    // Every key in the project index is visited, and each selector under it within the completion
    // scope.
    for (String key : StubIndex.getInstance().getAllKeys(ScssPlaceholderSelectorIndex.KEY, project)) {
      // Empty keys are skipped before any index lookup.
      if (key.isEmpty()) continue;

      ScssPlaceholderSelectorIndex.process(
              key, project, scope,
              (Processor<SassScssPlaceholderSelector>)selector -> {
                // Reference comparison drops only the exact element under the caret, while other
                // placeholders with the same name are still added.
                if (selector != originalElement) {
                  boolean validResult = importedFiles.contains(selector.getContainingFile().getVirtualFile());
                  result.addElement(SASSSCSSLangUtil.createPlaceholderSelectorLookup(selector, selector, validResult));
                }
                return true;
              });
    }
    // The "&" selectors are walked once, after the indexed placeholders.
      CssIndexUtil.processAmpersandSelectors(project, scope,
                                          (Processor<CssSelector>)ampresandSelector -> {
                                            if (ampresandSelector != originalElement) {
                                              // Each "&" selector is expanded into its evaluated
                                              // selectors. For example, "&-x" nested under "%base"
                                              // evaluates to "%base-x", a placeholder that only
                                              // this pass can find.
                                              ampresandSelector.processAmpersandEvaluatedSelectors(
                                                      selector -> {
                                                        for (CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
                                                          for (CssSelectorSuffix selectorSuffix : simpleSelector.getSelectorSuffixes()) {
                                                            if (selectorSuffix instanceof SassScssPlaceholderSelector) {
                                                              // The flag comes from the "&" selector's file, and
                                                              // that selector, not the placeholder suffix, is
                                                              // passed as the lookup's second argument.
                                                              boolean validResult = importedFiles.contains(ampresandSelector.getContainingFile().getVirtualFile());
                                                              result.addElement(SASSSCSSLangUtil.createPlaceholderSelectorLookup((SassScssPlaceholderSelector)selectorSuffix, ampresandSelector, validResult));
                                                            }
                                                          }
                                                        }
                                                        // Returning true keeps walking the remaining
                                                        // evaluated selectors.
                                                        return true;
                                                      }
                                              );
                                            }
                                            // Returning true keeps the walk over all "&" selectors
                                            // in scope going.
                                            return true;
                                          });
  }

}
