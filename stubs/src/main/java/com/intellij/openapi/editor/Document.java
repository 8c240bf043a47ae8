// Stand-in for the host's Document: the editable text of an editor.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  CharSequence getCharsSequence();

  int getTextLength();

  void insertString(int offset, CharSequence text);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence text);
}
