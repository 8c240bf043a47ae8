/*
 * Completes CSS property names inside Sass and SCSS nested property blocks. It derives a name
 * prefix from the enclosing ruleset or block, offers only descriptors whose names start with it,
 * and shows each name with that prefix cut off. Inside a function body no property items are
 * added. In that case, and whenever a prefix exists, the remaining contributors still run, but
 * their items backed by CSS element descriptors are dropped.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResult;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.util.completion.provider.PropertyNamesCompletionProvider;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;

final class SassScssPropertyNamesCompletionProvider extends PropertyNamesCompletionProvider {
  @Override
  protected void addPropertiesToCompletion(@NotNull CompletionResultSet result,
                                           @NotNull final CompletionParameters parameters,
                                           @NotNull final Collection<? extends CssPropertyDescriptor> propertyDescriptors) {
    // The check is non-strict, so the position itself counts if it is a function body.
    boolean insideFunctionBlock = PsiTreeUtil.getNonStrictParentOfType(parameters.getPosition(), SassScssFunctionBodyImpl.class) != null;

    // mainPart is built from the nearest ruleset or block context. When it is empty, no filtering
    // or trimming happens.
    String mainPart = SASSSCSSLangUtil.restoreFullPropertyName("", getElementContext(parameters));
    Collection<? extends CssPropertyDescriptor> filtered = propertyDescriptors;
    if (!insideFunctionBlock) {
      if (!mainPart.isEmpty()) {
        // For example, with mainPart "font-", "font-size" passes the filter and "color" is
        // dropped.
        filtered = ContainerUtil.filter(propertyDescriptors, descriptor -> descriptor.getPropertyName().startsWith(mainPart));
      }
      result.addAllElements(
        CssCompletionUtil.lookupItemsForDescriptors(filtered, getInsertHandler(), new CreateLookupElementFunction(mainPart.length()), 10));
    }

    // Items from later contributors pass through only if they are not CSS element descriptors.
    // Property items then come only from the list added above.
    if (insideFunctionBlock || !mainPart.isEmpty()) {
      result.runRemainingContributors(parameters, (CompletionResult element) -> {
        Object object = element.getLookupElement().getObject();
        if (!(object instanceof CssElementDescriptor)) {
          result.passResult(element);
        }
      });
    }
  }

  @NotNull
  private static PsiElement getElementContext(CompletionParameters parameters) {
    PsiElement position = parameters.getPosition();
    // Takes the nearest ruleset or block ancestor and falls back to the position when neither
    // exists.
    CssElement propertyRuleset = PsiTreeUtil.getParentOfType(position, CssRuleset.class, CssBlock.class);
    return ObjectUtils.chooseNotNull(propertyRuleset, position);
  }

  /**
   * Maps each descriptor to its display text, with the nested-property prefix removed.
   */
  private static class CreateLookupElementFunction implements NotNullFunction<CssElementDescriptor, String> {
    private final int myPrefixLength;

    CreateLookupElementFunction(int prefixLength) {
      myPrefixLength = prefixLength;
    }

    @NotNull
    @Override
    public String fun(CssElementDescriptor descriptor) {
      String propertyName = descriptor.getId();
      // Cuts the prefix only when the name is longer than it. With a prefix length of 5,
      // "font-size" becomes "size", while a name of 5 characters or fewer stays whole.
      if (myPrefixLength > 0 && propertyName.length() > myPrefixLength) {
        return propertyName.substring(myPrefixLength);
      }
      return propertyName;
    }
  }

}
