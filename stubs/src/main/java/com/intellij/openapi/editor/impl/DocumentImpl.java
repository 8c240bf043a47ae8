// Stand-in for the host's document implementation: a text buffer.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl implements Document {
  private final StringBuilder myText;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public CharSequence getCharsSequence() {
    // This returns the live buffer, which later edits change, while the IntelliJ Platform's
    // document gives an unchanging snapshot.
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public void insertString(int offset, CharSequence text) {
    myText.insert(offset, text);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    myText.delete(startOffset, endOffset);
  }

  @Override
  public void replaceString(int startOffset, int endOffset, CharSequence text) {
    myText.replace(startOffset, endOffset, text.toString());
  }
}
