// Stand-in for the host's CompletionParameters: the leaf at the caret in the copy of the file (with
// the dummy identifier typed there), and the original file and leaf.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class CompletionParameters {
  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final PsiElement myOriginalPosition;
  private final int myOffset;
  private final CompletionType myType;

  public CompletionParameters(PsiElement position, PsiFile originalFile, PsiElement originalPosition, int offset, CompletionType type) {
    myPosition = position;
    myOriginalFile = originalFile;
    myOriginalPosition = originalPosition;
    myOffset = offset;
    myType = type;
  }

  public PsiElement getPosition() {
    return myPosition;
  }

  public PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  public PsiElement getOriginalPosition() {
    return myOriginalPosition;
  }

  public int getOffset() {
    return myOffset;
  }

  public CompletionType getCompletionType() {
    return myType;
  }
}
