// Stand-in for the host's at-keyword completion: only its insert handler, which puts the given
// text (e.g. ' "";' with the caret in the quotes) after the keyword.
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

public final class CssAtKeywordsCompletionProvider {
  private CssAtKeywordsCompletionProvider() {
  }

  /** Adds ' ""' and the tail after the keyword, the caret between the quotes. */
  public static class AddQuotesInsertHandler implements InsertHandler<LookupElement> {
    private final String myTail;

    public AddQuotesInsertHandler(String tail) {
      myTail = tail;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
      int tail = context.getTailOffset();
      context.getDocument().insertString(tail, " \"\"" + myTail);
      context.getEditor().getCaretModel().moveToOffset(tail + 2);
    }
  }
}
