// Stand-in for the host's CSS formatting model builder: blocks over a stylesheet tree with plain
// CSS spacing (statements on their own lines, one space before "{" and after ":" and ","), and an
// extension whose hooks the dialects (SCSS, Sass, LESS) override with blocks of their own.
package com.intellij.psi.css.impl.util.editor;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public abstract class CssFormattingModelBuilder implements FormattingModelBuilder {
  private static final TokenSet CONTAINERS = TokenSet.create(CssElementTypes.CSS_DECLARATION_BLOCK, CssElementTypes.CSS_KEYFRAMES_RULE);

  @Override
  public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    CssFormattingExtension extension = createExtension(settings);
    Block root = extension.createRootBlock(element.getContainingFile().getNode(), extension);
    return () -> root;
  }

  protected abstract CssFormattingExtension createExtension(CodeStyleSettings settings);

  /** The dialect's hooks: which blocks its nodes get, and which types are comments or containers. */
  public static class CssFormattingExtension {
    protected final CommonCodeStyleSettings myCommonSettings;
    protected final CssCodeStyleSettings myCustomSettings;

    public CssFormattingExtension(CommonCodeStyleSettings commonSettings, CssCodeStyleSettings customSettings) {
      myCommonSettings = commonSettings;
      myCustomSettings = customSettings;
    }

    public boolean isComment(IElementType type) {
      return type == CssElementTypes.CSS_COMMENT;
    }

    public boolean isLineComment(IElementType type) {
      return false;
    }

    /** Adds the element's blocks before any CSS rule is tried; false leaves it to the CSS rules. */
    public boolean addSubBlocks(PsiElement element, List<Block> result) {
      return false;
    }

    /** Adds the blocks of an element that is no CSS ruleset, declaration, media rule or term list. */
    public boolean addSubBlocksOfExtendedLanguage(PsiElement element, Alignment childAlignment, List<Block> result) {
      return false;
    }

    /** True when the token gets no block; false gives it a leaf block. */
    public boolean addLeaf(CssTokenImpl leafElement) {
      return false;
    }

    /** Whether the children of a node of this type are indented. */
    protected boolean isContainer(IElementType elementType) {
      return CONTAINERS.contains(elementType);
    }

    public CssRootBlock createRootBlock(ASTNode node, CssFormattingExtension extension) {
      return new CssRootBlock(node, extension);
    }

    public CssRulesetBlock createRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      return new CssRulesetBlock(node, indent, extension, alignment);
    }

    public CssPropertyBlock createPropertyBlock(ASTNode node, CssFormattingExtension extension, Alignment alignment, Alignment childAlignment) {
      Indent indent = isContainer(node.getTreeParent().getElementType()) ? Indent.getNormalIndent() : Indent.getNoneIndent();
      return createPropertyBlock(node, indent, extension, alignment, childAlignment);
    }

    public CssPropertyBlock createPropertyBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment, Alignment childAlignment) {
      return new CssPropertyBlock(node, indent, extension, alignment, childAlignment);
    }

    public CssFormatterBlock createMediaBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssMediaBlock(node, indent, extension);
    }

    public CssFormatterBlock createSupportsBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssMediaBlock(node, indent, extension);
    }

    /** A value; with keepLineBreaks the line breaks after its commas stay. */
    public CssTermListBlock createTermListBlock(ASTNode node, Indent indent, Alignment alignment, boolean keepLineBreaks) {
      return new CssTermListBlock(node, indent, this, alignment, keepLineBreaks);
    }

    /** A block that is formatted as one piece. */
    public class LeafBlock extends CssFormatterBlock {
      public LeafBlock(ASTNode node, Indent indent) {
        super(node, indent, CssFormattingExtension.this);
      }

      @Override
      protected List<Block> buildSubBlocks() {
        return new ArrayList<>();
      }
    }
  }

  /** A node's block; its sub-blocks are its children's, made by CssFormattingElementVisitor. */
  public static class CssFormatterBlock implements Block {
    protected final ASTNode myNode;
    public final IElementType myType;
    protected final CssFormattingExtension myExtension;
    private final Indent myIndent;
    private final Alignment myAlignment;
    private List<Block> mySubBlocks;

    public CssFormatterBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      this(node, indent, extension, null);
    }

    protected CssFormatterBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      myNode = node;
      myType = node.getElementType();
      myIndent = indent;
      myExtension = extension;
      myAlignment = alignment;
    }

    public ASTNode getNode() {
      return myNode;
    }

    @Override
    public TextRange getTextRange() {
      return TextRange.create(myNode.getStartOffset(), myNode.getStartOffset() + myNode.getTextLength());
    }

    @Override
    public List<Block> getSubBlocks() {
      if (mySubBlocks == null) mySubBlocks = buildSubBlocks();
      return mySubBlocks;
    }

    protected List<Block> buildSubBlocks() {
      List<Block> result = new ArrayList<>();
      myNode.getPsi().acceptChildren(new CssFormattingElementVisitor(result, myExtension.myCustomSettings, myExtension, null, null, myType, false));
      return result;
    }

    @Override
    public Spacing getSpacing(Block child1, Block child2) {
      if (!(child1 instanceof CssFormatterBlock block1) || !(child2 instanceof CssFormatterBlock block2)) return null;
      IElementType type1 = block1.myType;
      IElementType type2 = block2.myType;
      if (myExtension.isLineComment(type1)) return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
      if (type2 == CssElementTypes.CSS_SEMICOLON || type2 == CssElementTypes.CSS_COMMA || type2 == CssElementTypes.CSS_RPAREN ||
          type1 == CssElementTypes.CSS_LPAREN || type1 == CssElementTypes.CSS_FUNCTION_TOKEN && type2 == CssElementTypes.CSS_LPAREN) {
        return Spacing.createSpacing(0, 0, 0, false, 0);
      }
      if (type1 == CssElementTypes.CSS_COMMA) return Spacing.createSpacing(1, 1, 0, true, 0);
      return null;
    }

    @Override
    public Indent getIndent() {
      return myIndent;
    }

    @Override
    public Alignment getAlignment() {
      return myAlignment;
    }

    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
      return new ChildAttributes(shouldIndentContent() ? Indent.getNormalIndent() : Indent.getNoneIndent(), null);
    }

    @Override
    public boolean isLeaf() {
      return getSubBlocks().isEmpty();
    }

    /** Whether the lines inside this block are indented. */
    public boolean shouldIndentContent() {
      return false;
    }

    protected int getKeepBlankLines() {
      return myExtension.myCommonSettings.KEEP_BLANK_LINES_IN_CODE;
    }

    protected Spacing getSpacingBeforeLBrace() {
      return Spacing.createSpacing(1, 1, 0, false, 0);
    }

    protected CssCodeStyleSettings getCustomSettings() {
      return myExtension.myCustomSettings;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "(" + myType + ")";
    }
  }

  /** A node formatted by the plain rules only. */
  public static class CssSimpleBlock extends CssFormatterBlock {
    public CssSimpleBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension);
    }
  }

  /** The file: its top-level statements, each on its own line. */
  public static class CssRootBlock extends CssFormatterBlock {
    public CssRootBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), extension);
    }

    @Override
    protected List<Block> buildSubBlocks() {
      ASTNode statements = findRulesetList(myNode);
      List<Block> result = new ArrayList<>();
      (statements != null ? statements : myNode).getPsi().acceptChildren(
        new CssFormattingElementVisitor(result, myExtension.myCustomSettings, myExtension, null, null, CssElementTypes.CSS_RULESET_LIST, false));
      return result;
    }

    private static ASTNode findRulesetList(ASTNode node) {
      if (node.getElementType() == CssElementTypes.CSS_RULESET_LIST) return node;
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        ASTNode found = findRulesetList(child);
        if (found != null) return found;
      }
      return null;
    }

    @Override
    public Spacing getSpacing(Block child1, Block child2) {
      if (!(child1 instanceof CssFormatterBlock block1) || !(child2 instanceof CssFormatterBlock block2)) return null;
      if (block2.myType == CssElementTypes.CSS_SEMICOLON) return Spacing.createSpacing(0, 0, 0, false, 0);
      if (myExtension.isComment(block2.myType) && !myExtension.isLineComment(block1.myType)) {
        return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
      }
      return Spacing.createSpacing(0, 0, 1, true, getKeepBlankLines());
    }
  }

  /**
   * A node with a block: its header, then the block's braces and statements (the block is laid
   * out flat in this one), each statement on its own line.
   */
  public static class CssRulesetBlock extends CssFormatterBlock {
    public CssRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      super(node, indent, extension, alignment);
    }

    @Override
    public Spacing getSpacing(Block child1, Block child2) {
      if (child1 instanceof CssFormatterBlock block1 && child2 instanceof CssFormatterBlock block2) {
        IElementType type2 = block2.myType;
        if (type2 == CssElementTypes.CSS_LBRACE) return getSpacingBeforeLBrace();
        if (type2 != CssElementTypes.CSS_SEMICOLON && isInBlock(block2.getNode())) {
          if (myExtension.isComment(type2) && !myExtension.isLineComment(block1.myType) && block1.myType != CssElementTypes.CSS_LBRACE) {
            return Spacing.createSpacing(1, 1, 0, true, getKeepBlankLines());
          }
          boolean singleLine = getCustomSettings().KEEP_SINGLE_LINE_BLOCKS && !myNode.getText().contains("\n");
          return Spacing.createSpacing(1, 1, singleLine ? 0 : 1, true, getKeepBlankLines());
        }
      }
      return super.getSpacing(child1, child2);
    }

    /**
     * Whether the node is a brace or a statement of a block laid out in this one, or of this node
     * from its "{" on when it is a container that holds its braces itself (as @keyframes).
     */
    protected boolean isInBlock(ASTNode node) {
      ASTNode parent = node.getTreeParent();
      if (parent == myNode) {
        ASTNode brace = myNode.findChildByType(CssElementTypes.CSS_LBRACE);
        return myExtension.isContainer(myType) && brace != null && node.getStartOffset() >= brace.getStartOffset();
      }
      return parent != null && (parent.getElementType() == CssElementTypes.CSS_DECLARATION_BLOCK || parent.getPsi() instanceof CssBlock ||
                                myExtension.isContainer(parent.getElementType()));
    }

    @Override
    public boolean shouldIndentContent() {
      return true;
    }
  }

  /** "@media ... { ... }" and other conditional rules. */
  public static class CssMediaBlock extends CssRulesetBlock {
    public CssMediaBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, extension, null);
    }
  }

  /** "name: value": no space before the colon, one after it. */
  public static class CssPropertyBlock extends CssFormatterBlock {
    public CssPropertyBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment, Alignment childAlignment) {
      super(node, indent, extension, alignment);
    }

    @Override
    public Spacing getSpacing(Block child1, Block child2) {
      if (child1 instanceof CssFormatterBlock block1 && child2 instanceof CssFormatterBlock block2) {
        if (block2.myType == CssElementTypes.CSS_COLON) return Spacing.createSpacing(0, 0, 0, false, 0);
        if (block1.myType == CssElementTypes.CSS_COLON) return Spacing.createSpacing(1, 1, 0, false, 0);
      }
      return super.getSpacing(child1, child2);
    }
  }

  /** A value: terms apart as written, one space after each comma. */
  public static class CssTermListBlock extends CssPropertyBlock {
    private final boolean myKeepLineBreaks;

    public CssTermListBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment, boolean keepLineBreaks) {
      super(node, indent, extension, alignment, null);
      myKeepLineBreaks = keepLineBreaks;
    }

    @Override
    public Spacing getSpacing(Block child1, Block child2) {
      if (child1 instanceof CssFormatterBlock block1 && block1.myType == CssElementTypes.CSS_COMMA) {
        return Spacing.createSpacing(1, 1, 0, myKeepLineBreaks, 0);
      }
      return super.getSpacing(child1, child2);
    }
  }
}
