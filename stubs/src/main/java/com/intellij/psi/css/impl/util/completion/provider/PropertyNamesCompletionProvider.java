// Stand-in for the host's completion of CSS property names, over a list of common properties;
// choosing one puts ": " after it.
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PropertyNamesCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A fixed list of common names, where the host offers every property its CSS descriptors define,
   * a far longer set.
   */
  private static final List<CssPropertyDescriptor> PROPERTIES = Arrays.stream((
    "align-items animation background background-color background-image background-position background-repeat background-size " +
    "border border-bottom border-collapse border-color border-left border-radius border-right border-style border-top border-width " +
    "bottom box-shadow box-sizing clear color content cursor display flex flex-direction flex-wrap float font font-family font-size " +
    "font-style font-variant font-weight gap grid grid-template-columns height justify-content left letter-spacing line-height " +
    "list-style margin margin-bottom margin-left margin-right margin-top max-height max-width min-height min-width opacity outline " +
    "overflow padding padding-bottom padding-left padding-right padding-top position right text-align text-decoration text-indent " +
    "text-overflow text-shadow text-transform top transform transition vertical-align visibility white-space width word-wrap z-index")
    .split(" ")).map(PropertyNamesCompletionProvider::descriptor).toList();
  private static final InsertHandler<LookupElement> INSERT_HANDLER = (context, item) -> {
    CharSequence text = context.getDocument().getCharsSequence();
    int tail = context.getTailOffset();
    if (tail >= text.length() || text.charAt(tail) != ':') context.getDocument().insertString(tail, ": ");
    context.getEditor().getCaretModel().moveToOffset(tail + 2);
  };

  private static CssPropertyDescriptor descriptor(String name) {
    return new CssPropertyDescriptor() {
      @Override
      public String getPropertyName() {
        return name;
      }

      @Override
      public String getId() {
        return name;
      }
    };
  }

  @Override
  protected void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result) {
    addPropertiesToCompletion(result, parameters, PROPERTIES);
  }

  protected void addPropertiesToCompletion(CompletionResultSet result, CompletionParameters parameters,
                                           Collection<? extends CssPropertyDescriptor> propertyDescriptors) {
    result.addAllElements(CssCompletionUtil.lookupItemsForDescriptors(propertyDescriptors, getInsertHandler(), CssElementDescriptor::getId, 0));
  }

  protected InsertHandler<LookupElement> getInsertHandler() {
    return INSERT_HANDLER;
  }
}
