// Stand-in for the host's PsiDocumentManager: one document per PSI file, holding its text; a
// commit parses the document's text into the file's tree.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public final class PsiDocumentManager {
  private static final Map<Project, PsiDocumentManager> ourManagers = new WeakHashMap<>();
  private final Map<PsiFile, Document> myDocuments = new WeakHashMap<>();

  public static synchronized PsiDocumentManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, p -> new PsiDocumentManager());
  }

  public synchronized Document getDocument(PsiFile file) {
    return myDocuments.computeIfAbsent(file, f -> new DocumentImpl(f.getText()));
  }

  public synchronized PsiFile getPsiFile(Document document) {
    for (Map.Entry<PsiFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  /**
   * Does nothing here; the host first carries out postponed formatting on the document.
   */
  public void doPostponedOperationsAndUnblockDocument(Document document) {
  }

  public void commitDocument(Document document) {
    PsiFile file = getPsiFile(document);
    // Only a PsiFileBase is reparsed here.
    if (file instanceof PsiFileBase base && !file.getText().contentEquals(document.getCharsSequence())) base.setText(document.getText());
  }
}
