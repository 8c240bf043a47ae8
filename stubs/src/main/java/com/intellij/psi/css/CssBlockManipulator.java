// Stand-in for the host's CssBlockManipulator: adds and removes declarations of a kind of block
// (the host's refactorings use it).
package com.intellij.psi.css;

public interface CssBlockManipulator<T extends CssBlock> {
  CssDeclaration addDeclaration(T block, String name, String value, CssDeclaration anchor);

  void removeDeclaration(T block, CssDeclaration declaration);
}
