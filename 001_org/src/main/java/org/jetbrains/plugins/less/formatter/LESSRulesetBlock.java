/*
 * Formats LESS nodes that hold a block, built on the CSS ruleset block. It changes two things: the
 * spacing before a '{' that directly follows '(' or ':', and which child nodes count as the
 * statements of a block. Everything else is handled by the CSS ruleset block.
 */
package org.jetbrains.plugins.less.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder.CssFormatterBlock;

/**
 * A LESS node holding a block: a ruleset, a function call with a detached ruleset argument
 * ("each(@list, { ... })"), or a detached ruleset itself; its block's statements go on lines of
 * their own, the call's arguments stay on the call's line.
 */
public class LESSRulesetBlock extends CssFormattingModelBuilder.CssRulesetBlock {
  public LESSRulesetBlock(ASTNode node, Indent indent, CssFormattingModelBuilder.CssFormattingExtension extension, Alignment alignment) {
    super(node, indent, extension, alignment);
  }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    // Only a '{' right after '(' or ':' is handled here; every other pair keeps the CSS spacing.
    if (child1 instanceof CssFormatterBlock block1 && child2 instanceof CssFormatterBlock block2 && block2.myType == CssElementTypes.CSS_LBRACE &&
        (block1.myType == CssElementTypes.CSS_LPAREN || block1.myType == CssElementTypes.CSS_COLON)) {
      // At most one space and no line break either way. After ':' at least one space is required,
      // so '@r:{' becomes '@r: {'. After '(' zero is allowed, so 'f({' stays as it is and 'f(   {'
      // shrinks to 'f( {'.
      return Spacing.createSpacing(block1.myType == CssElementTypes.CSS_COLON ? 1 : 0, 1, 0, false, 0);
    }
    return super.getSpacing(child1, child2);
  }

  /** The statements of the block this node is, or of a block inside it. */
  @Override
  protected boolean isInBlock(ASTNode node) {
    // A direct child counts when this node's own PSI is a CssBlock, as for a detached ruleset;
    // otherwise the CSS rule for a block inside the node decides.
    return node.getTreeParent() == myNode && myNode.getPsi() instanceof CssBlock || super.isInBlock(node);
  }
}
