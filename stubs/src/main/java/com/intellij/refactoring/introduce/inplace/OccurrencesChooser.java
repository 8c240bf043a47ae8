// Stand-in for the host's OccurrencesChooser: the host asks in a popup whether to replace this
// occurrence only or all of them, all preselected; here the preselected answer is taken.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;

import java.util.List;

public final class OccurrencesChooser<T> {
  public enum ReplaceChoice { NO, ALL }

  public static <T extends PsiElement> OccurrencesChooser<T> simpleChooser(Editor editor) {
    return new OccurrencesChooser<>();
  }

  public void showChooser(T selected, List<T> occurrences, Pass<ReplaceChoice> callback) {
    // Answers at once, where the IDE asks the user in a popup.
    callback.pass(occurrences.size() > 1 ? ReplaceChoice.ALL : ReplaceChoice.NO);
  }
}
