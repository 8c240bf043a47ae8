// Stand-in for the host's ParenthesesInsertHandler: puts "()" after the inserted name (unless they
// follow already); with parameters the caret goes between them, else after them.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

public final class ParenthesesInsertHandler implements InsertHandler<LookupElement> {
  public static final ParenthesesInsertHandler WITH_PARAMETERS = new ParenthesesInsertHandler(true);
  public static final ParenthesesInsertHandler NO_PARAMETERS = new ParenthesesInsertHandler(false);
  private final boolean myHasParameters;

  private ParenthesesInsertHandler(boolean hasParameters) {
    myHasParameters = hasParameters;
  }

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    // Only a '(' right at the tail counts here; the platform's handler also looks past whitespace
    // and applies code-style spacing for parentheses.
    if (tail >= text.length() || text.charAt(tail) != '(') document.insertString(tail, "()");
    context.getEditor().getCaretModel().moveToOffset(tail + (myHasParameters ? 1 : 2));
  }
}
