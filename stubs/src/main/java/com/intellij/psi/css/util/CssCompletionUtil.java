// Stand-in for the host's CSS completion helpers.
package com.intellij.psi.css.util;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.util.NotNullFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CssCompletionUtil {
  private CssCompletionUtil() {
  }

  /** A result set whose prefix keeps the leading dashes of a vendor prefix ("-webkit-") typed before the caret. */
  public static CompletionResultSet fixPrefixForVendorPrefixes(CompletionParameters parameters, CompletionResultSet result,
                                                               com.intellij.psi.tree.IElementType... skippedTypes) {
    PsiElement position = parameters.getPosition();
    for (com.intellij.psi.tree.IElementType type : skippedTypes) {
      if (position.getNode().getElementType() == type) return result;
    }
    String typed = position.getText().substring(0, Math.max(0, parameters.getOffset() - position.getTextRange().getStartOffset()));
    String prefix = result.getPrefixMatcher().getPrefix();
    if (typed.startsWith("-") && typed.endsWith(prefix) && !typed.equals(prefix) && typed.matches("-[\\w-]*")) {
      return result.withPrefixMatcher(typed);
    }
    return result;
  }

  /** A bold keyword item. */
  public static LookupElement lookupForKeyword(String keyword, InsertHandler<LookupElement> insertHandler) {
    return LookupElementBuilder.create(keyword).bold().withInsertHandler(insertHandler);
  }

  public static List<LookupElement> lookupItemsForDescriptors(Collection<? extends CssElementDescriptor> descriptors,
                                                              InsertHandler<LookupElement> insertHandler,
                                                              NotNullFunction<CssElementDescriptor, String> lookupString,
                                                              double priority) {
    List<LookupElement> result = new ArrayList<>();
    for (CssElementDescriptor descriptor : descriptors) {
      LookupElementBuilder builder = LookupElementBuilder.create(descriptor, lookupString.fun(descriptor)).withInsertHandler(insertHandler);
      result.add(PrioritizedLookupElement.withPriority(builder, priority));
    }
    return result;
  }
}
