// Stand-in for the host's ruleset block of the indented stylesheet syntaxes: a child typed after
// a node of the types that indent their children is indented.
package com.intellij.psi.css.impl.util.editor;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;

public abstract class IndentedRulesetBlock extends CssFormattingModelBuilder.CssRulesetBlock {
  protected IndentedRulesetBlock(ASTNode node, Indent indent, CssFormattingModelBuilder.CssFormattingExtension extension, Alignment alignment) {
    super(node, indent, extension, alignment);
  }

  /** The types whose nodes take the line typed after their header (Enter goes into them). */
  protected abstract TokenSet getElementsHandlingEnter();

  /** The types whose children are indented. */
  protected abstract TokenSet getElementsIndentingChildren();

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    boolean indents = getElementsHandlingEnter().contains(myType) && getElementsIndentingChildren().contains(myType);
    return new ChildAttributes(indents ? Indent.getNormalIndent() : Indent.getNoneIndent(), null);
  }
}
