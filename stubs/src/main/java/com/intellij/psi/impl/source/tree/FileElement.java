// Stand-in for the host's file element: the lazy root node of a PSI file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.ILazyParseableElementType;

public class FileElement extends LazyParseableElement {
  private final PsiFile myFile;

  public FileElement(ILazyParseableElementType type, CharSequence text, PsiFile file) {
    super(type, text);
    myFile = file;
  }

  @Override
  public PsiElement getPsi() {
    return myFile;
  }
}
