// Stand-in for the host's visitor that turns the children of a stylesheet node into formatting
// blocks: the dialect's hooks first, then rulesets, declarations, media rules and values; a block
// ("{ ... }") is laid out flat into the list, its statements indented.
package com.intellij.psi.css.impl.util.editor;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder.CssFormattingExtension;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class CssFormattingElementVisitor extends PsiElementVisitor {
  private final List<Block> myResult;
  private final CssCodeStyleSettings mySettings;
  private final CssFormattingExtension myExtension;
  private final Alignment myAlignment;
  private final Alignment myChildAlignment;
  private final IElementType myParentType;
  private final boolean myInBlock;

  /**
   * Adds to result the blocks of the visited elements, children of a node of parentType; inBlock
   * says they are the statements of a block, indented like a container's children.
   */
  public CssFormattingElementVisitor(List<Block> result, CssCodeStyleSettings settings, CssFormattingExtension extension,
                                     Alignment alignment, Alignment childAlignment, IElementType parentType, boolean inBlock) {
    myResult = result;
    mySettings = settings;
    myExtension = extension;
    myAlignment = alignment;
    myChildAlignment = childAlignment;
    myParentType = parentType;
    myInBlock = inBlock;
  }

  @Override
  public void visitElement(PsiElement element) {
    ASTNode node = element.getNode();
    IElementType type = node.getElementType();
    if (type == TokenType.WHITE_SPACE || node.getTextLength() == 0 || myExtension.addSubBlocks(element, myResult)) return;
    Indent indent = myInBlock || myExtension.isContainer(myParentType) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    if (node instanceof LeafElement) {
      if (!(element instanceof CssTokenImpl token) || !myExtension.addLeaf(token)) {
        // a comment in a rule's header starts the rule's block when it goes on a line of its own
        ASTNode parent = node.getTreeParent();
        Indent commentIndent = parent.getElementType() != CssElementTypes.CSS_RULESET_LIST && hasBlock(parent) ? Indent.getNormalIndent() : indent;
        myResult.add(myExtension.new LeafBlock(node, myExtension.isComment(type) ? commentIndent : Indent.getNoneIndent()));
      }
    }
    else if (type == CssElementTypes.CSS_DECLARATION_BLOCK || element instanceof CssBlock) {
      element.acceptChildren(new CssFormattingElementVisitor(myResult, mySettings, myExtension, myAlignment, myChildAlignment, type, true));
    }
    else if (type == CssElementTypes.CSS_RULESET_LIST || type == CssElementTypes.CSS_IMPORT_LIST) {
      element.acceptChildren(this);
    }
    else if (type == CssElementTypes.CSS_RULESET) {
      myResult.add(myExtension.createRulesetBlock(node, indent, myExtension, myAlignment));
    }
    else if (type == CssElementTypes.CSS_DECLARATION) {
      myResult.add(myExtension.createPropertyBlock(node, myExtension, myAlignment, myChildAlignment));
    }
    else if (type == CssElementTypes.CSS_MEDIA) {
      myResult.add(myExtension.createMediaBlock(node, indent, myExtension));
    }
    else if (type == CssElementTypes.CSS_SUPPORTS) {
      myResult.add(myExtension.createSupportsBlock(node, indent, myExtension));
    }
    else if (type == CssElementTypes.CSS_TERM_LIST) {
      myResult.add(myExtension.createTermListBlock(node, Indent.getNoneIndent(), myChildAlignment, true));
    }
    else if (!myExtension.addSubBlocksOfExtendedLanguage(element, myChildAlignment, myResult)) {
      myResult.add(hasBlock(node) ? myExtension.createRulesetBlock(node, indent, myExtension, myAlignment)
                                  : new CssFormattingModelBuilder.CssSimpleBlock(node, indent, myExtension));
    }
  }

  /**
   * Whether the node holds a block (or a container's body, as a function's), or is a container
   * that holds its braces itself (as @keyframes).
   */
  private boolean hasBlock(ASTNode node) {
    if (myExtension.isContainer(node.getElementType())) return true;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == CssElementTypes.CSS_DECLARATION_BLOCK || child.getPsi() instanceof CssBlock ||
          myExtension.isContainer(child.getElementType())) return true;
    }
    return false;
  }
}
