// Stand-in for the host's Editor: a document with a caret, a selection, settings and highlighters
// (made by EditorFactory).
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;

public interface Editor {
  Document getDocument();

  Project getProject();

  CaretModel getCaretModel();

  SelectionModel getSelectionModel();

  EditorSettings getSettings();

  MarkupModel getMarkupModel();
}
