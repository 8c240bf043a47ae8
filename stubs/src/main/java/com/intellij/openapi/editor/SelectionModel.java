// Stand-in for the host's SelectionModel: the selected range of an editor, if any.
package com.intellij.openapi.editor;

public class SelectionModel {
  private int myStart;
  private int myEnd;

  public boolean hasSelection() {
    return myStart < myEnd;
  }

  /**
   * With no selection this reads 0 here, where the IntelliJ Platform gives the caret offset.
   */
  public int getSelectionStart() {
    return myStart;
  }

  public int getSelectionEnd() {
    return myEnd;
  }

  public void setSelection(int startOffset, int endOffset) {
    myStart = startOffset;
    myEnd = endOffset;
  }

  public void removeSelection() {
    myStart = myEnd = 0;
  }
}
