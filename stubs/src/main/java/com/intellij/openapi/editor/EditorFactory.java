// Stand-in for the host's EditorFactory: makes editors over documents (no window here).
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;

public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Every editor is new, and nothing is registered, so no release is needed, unlike the IntelliJ
   * Platform, where each created editor must be released.
   */
  public Editor createEditor(Document document, Project project) {
    CaretModel caret = new CaretModel();
    SelectionModel selection = new SelectionModel();
    EditorSettings settings = new EditorSettings();
    MarkupModel markup = new MarkupModel();
    return new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public CaretModel getCaretModel() {
        return caret;
      }

      @Override
      public SelectionModel getSelectionModel() {
        return selection;
      }

      @Override
      public EditorSettings getSettings() {
        return settings;
      }

      @Override
      public MarkupModel getMarkupModel() {
        return markup;
      }
    };
  }
}
