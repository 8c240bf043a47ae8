/*
 * Structure-view element for one LESS variable declaration, using the declaration as both the
 * element and its anchor, the variable icon and the declared name as its label, with a fixed
 * member-kind weight of 70.
 */
package org.jetbrains.plugins.less.fileStructure;

import com.intellij.icons.AllIcons;
import com.intellij.psi.css.impl.structure.CssStructureViewElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;

public final class LessVariableStructureViewElement extends CssStructureViewElement {
  public LessVariableStructureViewElement(final @NotNull LESSVariableDeclaration variableDeclaration) {
    super(variableDeclaration, variableDeclaration, AllIcons.Nodes.Variable, variableDeclaration.getName());
  }

  @Override
  public int getMemberKindWeight() {
    return 70;
  }
}
