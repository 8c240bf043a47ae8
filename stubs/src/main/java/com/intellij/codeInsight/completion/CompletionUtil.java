// Stand-in for the host's CompletionUtil: maps an element of a completion copy to the element at
// the same place in the original file.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

public final class CompletionUtil {
  private CompletionUtil() {
  }

  public static <T extends PsiElement> T getOriginalElement(T element) {
    PsiFile file = element.getContainingFile();
    PsiFile original = file == null ? null : file.getOriginalFile();
    if (original == null || original == file) return element;
    @SuppressWarnings("unchecked") Class<T> aClass = (Class<T>)element.getClass();
    // Only the start offset must match here, and it is used untranslated; the platform shifts
    // offsets past the dummy identifier and matches the whole range.
    PsiElement leaf = original.findElementAt(element.getTextRange().getStartOffset());
    T found = PsiTreeUtil.getParentOfType(leaf, aClass, false);
    return found != null && found.getTextRange().getStartOffset() == element.getTextRange().getStartOffset() ? found : null;
  }
}
