// Stand-in for the host's IntroduceTargetChooser: the host lists the expressions (the innermost
// first, preselected) for the user to pick; here the preselected one is taken.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.function.Function;

public final class IntroduceTargetChooser {
  private IntroduceTargetChooser() {
  }

  public static <T extends PsiElement> void showChooser(Editor editor, List<T> expressions, Pass<T> callback, Function<T, String> renderer) {
    // Takes the first expression at once and ignores the editor and the renderer, where the IDE
    // shows a popup list for the user to pick from.
    if (!expressions.isEmpty()) callback.pass(expressions.get(0));
  }
}
