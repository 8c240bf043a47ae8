// Stand-in for the host's CommonRefactoringUtil: the files of this host are writable, and an error
// hint (shown by the host over the editor) reaches the caller as an exception.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public final class CommonRefactoringUtil {
  private CommonRefactoringUtil() {
  }

  public static boolean checkReadOnlyStatus(Project project, PsiElement element) {
    // Always true here, without the IDE's read-only check that may refuse or ask to make the file
    // writable.
    return true;
  }

  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    throw new RefactoringErrorHintException(message);
  }

  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(String message) {
      super(message);
    }
  }
}
