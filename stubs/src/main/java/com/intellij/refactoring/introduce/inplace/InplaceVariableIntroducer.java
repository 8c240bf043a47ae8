// Stand-in for the host's InplaceVariableIntroducer: the host lets the user edit the new variable's
// name in place (a live template over its occurrences); the element keeps the name it was made with.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import java.util.LinkedHashSet;

public class InplaceVariableIntroducer<E extends PsiElement> {
  protected final PsiNamedElement myElementToRename;
  protected final Editor myEditor;
  protected final E[] myOccurrences;

  public InplaceVariableIntroducer(PsiNamedElement elementToRename, Editor editor, Project project, String title, E[] occurrences, PsiElement expr) {
    myElementToRename = elementToRename;
    myEditor = editor;
    myOccurrences = occurrences;
  }

  /** Where the rename may reach. */
  protected PsiElement checkLocalScope() {
    return myElementToRename.getContainingFile();
  }

  public boolean performInplaceRefactoring(LinkedHashSet<String> nameSuggestions) {
    // Starts no in-place rename and leaves the name as made; the result only says whether the
    // element lies in a file.
    return checkLocalScope() != null;
  }
}
