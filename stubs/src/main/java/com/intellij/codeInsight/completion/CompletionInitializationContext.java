// Stand-in for the host's CompletionInitializationContext: the file and offset of a completion and
// the dummy identifier put at the caret in the copy of the file that the contributors see.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiFile;

public class CompletionInitializationContext {
  /**
   * This text differs from the platform's dummy identifier, so code that looks for it should
   * compare with this constant, not a literal.
   */
  public static final String DUMMY_IDENTIFIER = "CompletionDummyzzz ";
  private final PsiFile myFile;
  private final int myOffset;
  private String myDummyIdentifier = DUMMY_IDENTIFIER;

  public CompletionInitializationContext(PsiFile file, int offset) {
    myFile = file;
    myOffset = offset;
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myOffset;
  }

  public String getDummyIdentifier() {
    return myDummyIdentifier;
  }

  public void setDummyIdentifier(String dummyIdentifier) {
    myDummyIdentifier = dummyIdentifier;
  }
}
