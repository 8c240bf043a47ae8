// Stand-in for the host's InsertionContext: where an item's lookup string went in the editor.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class InsertionContext {
  private final Editor myEditor;
  private final PsiFile myFile;
  private final int myStartOffset;
  /**
   * The tail offset is a plain int that edits to the document never move; the platform's tail
   * offset follows text inserted before it.
   */
  private int myTailOffset;

  public InsertionContext(Editor editor, PsiFile file, int startOffset, int tailOffset) {
    myEditor = editor;
    myFile = file;
    myStartOffset = startOffset;
    myTailOffset = tailOffset;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public Document getDocument() {
    return myEditor.getDocument();
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getTailOffset() {
    return myTailOffset;
  }

  public void setTailOffset(int tailOffset) {
    myTailOffset = tailOffset;
  }
}
