// Stand-in for the host's formatting Block: a range of the text with its indent and the spacing
// rules between its sub-blocks. The formatter in CodeStyleManager applies them.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
  TextRange getTextRange();

  List<Block> getSubBlocks();

  /** The spacing between two adjacent sub-blocks; null keeps the whitespace that is there. */
  Spacing getSpacing(Block child1, Block child2);

  Indent getIndent();

  Alignment getAlignment();

  /** The indent and alignment of a child inserted at the index (what Enter gives). */
  ChildAttributes getChildAttributes(int newChildIndex);

  boolean isLeaf();
}
