/*
 * Completes a with or without key by adding the colon and space after it, or only moving the caret
 * past a colon that is already there.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

/**
 * After "with" or "without" in an at-root query, puts ": " (unless a colon follows) and the caret
 * after it.
 */
final class AtRootNameInsertHandler implements InsertHandler<LookupElement> {
  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    CharSequence text = context.getDocument().getCharsSequence();
    int tail = context.getTailOffset();
    int colon = tail;
    while (colon < text.length() && text.charAt(colon) == ' ') colon++;
    if (colon < text.length() && text.charAt(colon) == ':') {
      // For "(with  : rule)" the colon is found after two spaces and the caret lands just after
      // it; nothing is inserted.
      context.getEditor().getCaretModel().moveToOffset(colon + 1);
      return;
    }
    context.getDocument().insertString(tail, ": ");
    // For "(without" with tail 8, the text becomes "(without: " and the caret moves to 10.
    context.getEditor().getCaretModel().moveToOffset(tail + 2);
  }
}
