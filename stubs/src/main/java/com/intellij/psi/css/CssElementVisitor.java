// Stand-in for the host's CssElementVisitor: visits CSS elements; each visit falls back to
// visitElement.
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;

public class CssElementVisitor extends PsiElementVisitor {
  public void visitCssBlock(CssBlock block) {
    visitElement(block);
  }

  public void visitCssTermList(CssTermList termList) {
    visitElement(termList);
  }

  public void visitCssTerm(CssTerm term) {
    visitElement(term);
  }

  public void visitCssFunction(CssFunction function) {
    visitElement(function);
  }
}
