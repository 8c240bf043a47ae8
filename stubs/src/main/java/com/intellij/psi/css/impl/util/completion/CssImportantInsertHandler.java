// Stand-in for the host's insert handler of keywords typed after "!" (important, and the dialects'
// default, global, optional): the caret goes after the keyword.
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

public final class CssImportantInsertHandler implements InsertHandler<LookupElement> {
  public static final CssImportantInsertHandler INSTANCE = new CssImportantInsertHandler();

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    context.getEditor().getCaretModel().moveToOffset(context.getTailOffset());
  }
}
