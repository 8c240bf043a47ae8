/*
 * Formats a mixin declaration as a LESS ruleset block. It overrides spacing in only two cases,
 * before the parameter list and before the guard, and defers every other pair of children to the
 * ruleset rules.
 */
package org.jetbrains.plugins.less.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder.CssFormatterBlock;

import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.LessStubElementTypes;

/**
 * A mixin declaration: its parameters right after its name, one space before its guard.
 */
public class LESSMixinBlock extends LESSRulesetBlock {
  public LESSMixinBlock(ASTNode node, Indent indent, CssFormattingModelBuilder.CssFormattingExtension extension) {
    // A mixin block has no alignment of its own, so null is passed.
    super(node, indent, extension, null);
  }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    if (child2 instanceof CssFormatterBlock block2) {
      // Allows no space and no line break before the parameter list, so '.m (@a)' becomes
      // '.m(@a)'.
      if (block2.myType == LessStubElementTypes.LESS_PARAMETER_LIST) return Spacing.createSpacing(0, 0, 0, false, 0);
      // Requires exactly one space and keeps no line break before the guard, so both '.m(@a)when'
      // and '.m(@a)   when' become '.m(@a) when'.
      if (block2.myType == LESSElementTypes.LESS_GUARD) return Spacing.createSpacing(1, 1, 0, false, 0);
    }
    return super.getSpacing(child1, child2);
  }
}
