/*
 * Adapts the CSS formatter to SCSS. createExtension builds a ScssFormattingExtension from the SCSS
 * common and custom code style settings. That extension's addSubBlocksOfExtendedLanguage turns
 * each SCSS PSI element into one specific block with a chosen indent. Its factory overrides
 * replace the CSS root, ruleset and property blocks with SCSS ones, and media and supports rules
 * are built as SCSS ruleset blocks too. The nested block classes at the end set spacing for
 * @forward rules, maps and map entries, deciding only some pairs themselves.
 */
package org.jetbrains.plugins.scss.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssAdvancedElementTypes;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingElementVisitor;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.scss.SCSSAdvancedElementTypes;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;
import org.jetbrains.plugins.scss.psi.SCSSInterpolationImpl;
import org.jetbrains.plugins.scss.psi.SCSSOperationImpl;
import org.jetbrains.plugins.scss.psi.SassScssForwardAtRule;
import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssPropertyRuleset;
import org.jetbrains.plugins.scss.psi.SassScssRuleset;
import org.jetbrains.plugins.scss.psi.SassScssStatement;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssVariableImpl;
import org.jetbrains.plugins.scss.settings.ScssCodeStyleSettings;

public class SCSSFormattingModelBuilder extends CssFormattingModelBuilder {
  /**
   * Element types whose children count as container content: isContainer tests an element's parent
   * type against this set, and addSubBlocksOfExtendedLanguage gives such children a normal indent
   * instead of none.
   */
  private static final TokenSet CONTAINERS =
          TokenSet.create(CssAdvancedElementTypes.CSS_DECLARATION_BLOCK,
                  CssAdvancedElementTypes.CSS_PAGE_BLOCK,
                  CssElementTypes.CSS_KEYFRAMES_RULE,
                          SASSElementTypes.DECLARATION_BLOCK,
                          SCSSAdvancedElementTypes.SCSS_FUNCTION_BODY,
                          SCSSElementTypes.SCSS_PROPERTY_RULESET);

  @Override
  @NotNull
  protected ScssFormattingExtension createExtension(@NotNull final CodeStyleSettings settings) {
    // The custom settings are fetched by the SCSS settings class but used through the CSS type.
    return new ScssFormattingExtension(settings.getCommonSettings(SCSSLanguage.INSTANCE),
            settings.getCustomSettings(ScssCodeStyleSettings.class));
  }

  /**
   * Hooks the CSS formatter calls while building the block tree; each add method either adds
   * exactly one SCSS-specific block and returns true, or returns false to leave the element
   * unhandled.
   */
  protected static class ScssFormattingExtension extends CssFormattingExtension {

    public ScssFormattingExtension(final CommonCodeStyleSettings commonSettings,
                                   final CssCodeStyleSettings customSettings) {
      super(commonSettings, customSettings);
    }

    @Override
    public boolean isComment(final IElementType itemType) {
      // Accepts every SCSS comment token type as well as whatever the CSS extension counts as a
      // comment.
      return SCSSTokenTypes.COMMENTS.contains(itemType) ||
              super.isComment(itemType);
    }

    @Override
    public boolean isLineComment(final IElementType itemType) {
      // True for the single SCSS COMMENT token type, otherwise whatever super.isComment accepts;
      // SCSSRulesetBlock uses this to force a line break after the token.
      return SCSSTokenTypes.COMMENT == itemType || super.isComment(itemType);
    }

    @Override
    public boolean addSubBlocks(final PsiElement element, final List<Block> result) {
      // Only property rulesets are claimed by this hook; they become SCSS ruleset blocks with a
      // normal indent.
      if (element instanceof SassScssPropertyRuleset) {
        result.add(createRulesetBlock(element.getNode(), Indent.getNormalIndent(), this, null));
        return true;
      }
      return false;
    }
    @Override
    public boolean addSubBlocksOfExtendedLanguage(final PsiElement element, final Alignment childAlignment, final List<Block> result) {
      // Default indent for the element, e.g. a variable declaration whose parent is a declaration
      // block gets one indent level, one at the top level gets none; the parent is read
      // unconditionally, so the element must have one.
      Indent indent = isContainer(element.getParent().getNode().getElementType()) ? Indent.getNormalIndent() : Indent.getNoneIndent();

      // Checks run in order and the first match wins, so an element matching several checks gets
      // the block of the earliest one.
      if (element instanceof SassScssVariableDeclaration) {
        result.add(new ScssVariableDeclarationBlock(element.getNode(), indent,this, null, childAlignment));
        return true;
      } else if (element instanceof SassScssVariableImpl) {
        // Uses no indent, ignoring the container indent computed above.
        result.add(new CssSimpleBlock(element.getNode(), Indent.getNoneIndent(), this));
        return true;
      }else if (element.getNode().getElementType() == SCSSElementTypes.MAP) {
        result.add(new SassScssMapFormatterBlock(element,this));
        return true;
      }else if (element.getNode().getElementType() == SCSSElementTypes.MAP_ENTRY) {
        result.add(new SassScssMapEntryFormatterBlock(element,this));
        return true;

      }

      if (element instanceof SassScssInclude) {
        // An include with a CssBlock among its following siblings gets no indent, overriding the
        // container indent.
        if (PsiTreeUtil.getNextSiblingOfType(element, CssBlock.class) != null) {
          indent = Indent.getNoneIndent(); // include with block
        }
        result.add(new ScssIncludeBlock(element.getNode(), indent, this));
        return true;
      }
      if (element instanceof SassScssRuleset) {
        result.add(createRulesetBlock(element.getNode(), indent, this, null));
        return true;
      }
      if (element instanceof SassScssFunctionBodyImpl) {
        // A function body adds no block of its own: a visitor walks its children and puts their
        // blocks straight into result, with SCSS_FUNCTION_BODY passed as the parent type.
        element.acceptChildren(new CssFormattingElementVisitor(result, myCustomSettings, this, null, null,
                                                               SCSSAdvancedElementTypes.SCSS_FUNCTION_BODY, true));
        return true;
      }
      if (element instanceof SassScssStatement) {
        // Statements and @use rules go through createPropertyBlock below, which picks the indent
        // from their ancestors rather than from the container indent computed here.
        result.add(createPropertyBlock((element.getNode()), this, null, null));
        return true;
      }
      if (element instanceof SassScssUseAtRule) {
        result.add(createPropertyBlock((element.getNode()), this, null, null));
        return true;
      }
      if (element instanceof SassScssForwardAtRule) {
        result.add(new SassScssForwardFormatterBlock(element.getNode(), this));
        return true;
      }
      if (element instanceof SCSSInterpolationImpl) {
        result.add(new LeafBlock(element.getNode(), Indent.getNoneIndent()));
        return true;
      }
      if(element instanceof SCSSOperationImpl){
        result.add(new CssSimpleBlock(element.getNode(),Indent.getNoneIndent(),this));
        return true;
      }
      if(element.getNode().getElementType() == SCSSElementTypes.SCSS_PARENTHESIS_EXPRESSION){
        // Parenthesized expressions become a term list block with a continuation indent.
        result.add(createTermListBlock(element.getNode(),Indent.getContinuationIndent(),null,true));
        return true;
      }
      return false;
    }




    @Override
    protected boolean isContainer(@Nullable final IElementType elementType) {
      return CONTAINERS.contains(elementType);
    }

    /**
     * Each factory below returns the SCSS subclass, so every root, ruleset and property block made
     * through this extension gets the SCSS spacing rules.
     */
    @Override
    public CssRootBlock createRootBlock(ASTNode node, CssFormattingExtension extension) {
      return new ScssRootBlock(node, extension);
    }

    @Override
    public CssRulesetBlock createRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension extension, @Nullable final Alignment alignment) {
      return new SCSSRulesetBlock(node, indent, extension, alignment);
    }

    @Override
    public CssPropertyBlock createPropertyBlock(ASTNode node, CssFormattingExtension extension, @Nullable final Alignment alignment, Alignment childAlignment) {
      // Indent rule: a direct child of a Sass PROPERTY_RULESET gets none; otherwise normal when
      // any ancestor is a CssBlock or an SCSS function body, and none at the top level.
      final Indent indent;
      ASTNode myTreeParent = node.getTreeParent();
      if (myTreeParent.getElementType() == SASSElementTypes.PROPERTY_RULESET)
        indent = Indent.getNoneIndent();
      else
        indent = PsiTreeUtil.getParentOfType(node.getPsi(), CssBlock.class) != null ||
                        PsiTreeUtil.getParentOfType(node.getPsi(), SassScssFunctionBodyImpl.class) != null ?
                        Indent.getNormalIndent() : Indent.getNoneIndent();
      return super.createPropertyBlock(node, indent, extension, alignment, childAlignment);
    }



    @Override
    public CssFormatterBlock createMediaBlock(final ASTNode node, final Indent indent, final CssFormattingExtension extension) {
      // Media and supports rules are laid out as SCSS rulesets, so they share its spacing around
      // braces, parentheses and nested rules.
      return createRulesetBlock(node, indent, extension, null);
    }

    @Override
    public CssFormatterBlock createSupportsBlock(final ASTNode node, final Indent indent, final CssFormattingExtension extension) {
      return createRulesetBlock(node, indent, extension, null);
    }
  }

  private static final class SassScssForwardFormatterBlock extends CssPropertyBlock {
    private SassScssForwardFormatterBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), extension, null, null);
    }

    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      if (child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock) {
        // An identifier before an asterisk is joined with no space, and an asterisk before an
        // identifier gets exactly one space on the same line, so `prefix-*` stays joined while the
        // next word is set apart.
        if(((CssFormatterBlock)child1).getNode().getElementType() == CssElementTypes.CSS_IDENT && ((CssFormatterBlock)child2).getNode().getElementType() == CssElementTypes.CSS_ASTERISK){
          return Spacing.createSpacing(0, 0, 0, false, 0);
        }
        else if(((CssFormatterBlock)child1).getNode().getElementType() == CssElementTypes.CSS_ASTERISK
                && ((CssFormatterBlock)child2).getNode().getElementType() == CssElementTypes.CSS_IDENT){
          return Spacing.createSpacing(1, 1, 0, false, 0);
        }
      }

      return super.getSpacing(child1,child2);
    }
  }

  private static class SassScssMapFormatterBlock extends CssFormatterBlock{
    SassScssMapFormatterBlock(final PsiElement element,final CssFormattingExtension extension) {
      super(element.getNode(), Indent.getNoneIndent(),extension);
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      if(child1 instanceof CssFormatterBlock && child2 instanceof CssFormatterBlock){
        CssFormatterBlock prevBlock = (CssFormatterBlock)child1;
        CssFormatterBlock nextBlock = (CssFormatterBlock) child2;
        // A comma hugs the item before it; between other items one space with existing line breaks
        // kept; right after `(` or before `)` no space, though a line break already there is kept.
        if(nextBlock.myType == CssElementTypes.CSS_COMMA){
          return Spacing.createSpacing(0,0,0,false,0);
        }
        else if(prevBlock.myType != CssElementTypes.CSS_LPAREN && nextBlock.myType != CssElementTypes.CSS_RPAREN) {
          return Spacing.createSpacing(1,1,0,true,0);
        }
        return Spacing.createSpacing(0,0,0,true,0);
      }
      // Null leaves spacing between blocks that are not CSS formatter blocks unspecified.
      return null;
    }

    @Override
    public boolean shouldIndentContent() {
      return true;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      // Children typed in at any index get a continuation indent, matching the indent map entries
      // are created with.
      return new ChildAttributes(Indent.getContinuationIndent(), null);
    }
  }

  private static class SassScssMapEntryFormatterBlock extends CssFormatterBlock{
    SassScssMapEntryFormatterBlock(final PsiElement element,final CssFormattingExtension extension) {
      super(element.getNode(), Indent.getContinuationIndent(),extension);
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      // Between any two children of an entry, zero or one space with line breaks and the
      // configured blank lines kept, e.g. `key :   value` becomes `key : value`.
      return Spacing.createSpacing(0,1,0,true,getKeepBlankLines());
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(final int newChildIndex) {
      // Content typed inside an entry adds no indent beyond the entry's own continuation indent.
      return new ChildAttributes(Indent.getNoneIndent(), null);
    }
  }
}
