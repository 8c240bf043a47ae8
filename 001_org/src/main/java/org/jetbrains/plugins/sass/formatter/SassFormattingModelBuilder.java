/*
 * Builds the formatting model for the indented Sass syntax by reusing the SCSS builder and
 * swapping in a Sass-specific extension. createExtension pairs the common settings for the Sass
 * language with the custom Sass code-style settings. SassFormattingExtension decides which block
 * and indent each Sass construct gets: variable declarations, mixins, functions, includes and
 * function bodies. Anything it does not recognise goes to the SCSS extension. Its factory methods
 * make sure rulesets, roots and properties are built as SassRulesetBlock, SassRootBlock and
 * SassPropertyBlock.
 */
package org.jetbrains.plugins.sass.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.impl.CssAdvancedElementTypes;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.editor.CssFormattingElementVisitor;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.sass.psi.impl.SASSMixinDeclaration;
import org.jetbrains.plugins.sass.settings.SassCodeStyleSettings;
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.formatter.SCSSFormattingModelBuilder;
import org.jetbrains.plugins.scss.psi.SCSSEachStatementImpl;
import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclarationImpl;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public class SassFormattingModelBuilder extends SCSSFormattingModelBuilder {
  /**
   * Element types whose children get a normal indent in addSubBlocksOfExtendedLanguage;
   * isContainer merges this set with the SCSS one.
   */
  private final static TokenSet CONTAINERS =
    TokenSet.create(CssAdvancedElementTypes.CSS_DECLARATION_BLOCK, CssAdvancedElementTypes.CSS_PAGE_BLOCK, CssElementTypes.CSS_VIEWPORT,
                    CssElementTypes.CSS_SUPPORTS, CssElementTypes.CSS_MEDIA, CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE,
                    CssElementTypes.CSS_FONTFACE, CssElementTypes.CSS_KEYFRAMES_RULE, SASSElementTypes.DECLARATION_BLOCK,
                    SASSElementTypes.FUNCTION_BODY, SCSSElementTypes.SCSS_PROPERTY_RULESET);

  @Override
  @NotNull
  protected SassFormattingExtension createExtension(@NotNull CodeStyleSettings settings) {
    // Both settings objects are read per formatting run, so style changes take effect without
    // rebuilding the builder.
    return new SassFormattingExtension(settings.getCommonSettings(SASSLanguage.INSTANCE),
                                       settings.getCustomSettings(SassCodeStyleSettings.class));
  }

  protected static class SassFormattingExtension extends SCSSFormattingModelBuilder.ScssFormattingExtension {
    public SassFormattingExtension(final CommonCodeStyleSettings cs, final SassCodeStyleSettings customSettings) {
      super(cs, customSettings);
    }

    @Override
    public boolean isComment(final IElementType nodeType) {
      // Sass comment tokens are checked first, then the SCSS and CSS comment types.
      return SASSTokenTypes.COMMENTS.contains(nodeType) || super.isComment(nodeType);
    }


    @Override
    public boolean isLineComment(final IElementType nodeType) {
      // A Sass silent comment is treated as a line comment in addition to whatever the SCSS
      // extension already counts.
      return SASSTokenTypes.SILENT_COMMENT == nodeType || super.isLineComment(nodeType);
    }

    @Override
    public boolean addSubBlocksOfExtendedLanguage(final PsiElement rootPsiElement,
                                                  final Alignment childAlignment,
                                                  final List<Block> local) {
      // Indent depends on the enclosing element; when that element is a ruleset list, the list's
      // own parent is used instead, so a mixin inside a Sass declaration block is judged by
      // DECLARATION_BLOCK.
      final PsiElement parent = rootPsiElement.getParent();
      IElementType parentElementType = parent != null ? parent.getNode().getElementType() : null;
      if (parent != null && parentElementType == CssElementTypes.CSS_RULESET_LIST) {
        final PsiElement rulesetParent = parent.getParent();
        if (rulesetParent != null) {
          parentElementType = rulesetParent.getNode().getElementType();
        }
      }
      // Container parents give a normal indent, everything else none; branches below may still
      // override this.
      Indent indent = isContainer(parentElementType) ? Indent.getNormalIndent() : Indent.getNoneIndent();
      // Variable declarations elsewhere fall through to the SCSS handling at the end, since only
      // this inner branch returns.
      if (rootPsiElement instanceof SassScssVariableDeclaration) {
        // sass variables in the mixin or function doesn't need an indentation
        if (parent instanceof SASSMixinDeclaration || parent instanceof SassScssFunctionDeclarationImpl || parent instanceof SCSSEachStatementImpl) {
          local.add(
            new CssFormattingModelBuilder.CssSimpleBlock(rootPsiElement.getNode(), Indent.getNoneIndent(), this));
          return true;
        }
      }
      else if (rootPsiElement instanceof SASSMixinDeclaration || rootPsiElement instanceof SassScssFunctionDeclarationImpl) {
        // Mixin and function declarations become SassRulesetBlock via createRulesetBlock, so their
        // bodies get the Sass ruleset spacing and indentation.
        local.add(
          createRulesetBlock(rootPsiElement.getNode(), indent, this, null));
        return true;
      }
      else if (rootPsiElement instanceof SassScssInclude) {
        // An include that has a later CssBlock sibling is not indented, even inside a container.
        final CssBlock next = PsiTreeUtil.getNextSiblingOfType(rootPsiElement, CssBlock.class);
        if (next != null) {
          indent = Indent.getNoneIndent();
        }
        local.add(new SassIncludeBlock(rootPsiElement, indent, this));
        return true;
      }
      else if (rootPsiElement instanceof SassScssFunctionBodyImpl) {
        // The function body gets no block of its own; its children are visited straight into local
        // with FUNCTION_BODY passed to the visitor.
        rootPsiElement.acceptChildren(new CssFormattingElementVisitor(local, myCustomSettings, this, null, null, SASSElementTypes.FUNCTION_BODY, true));
        return true;
      }
      // Returning true above means the element was handled here; every other element is left to
      // the SCSS extension.
      return super.addSubBlocksOfExtendedLanguage(rootPsiElement, childAlignment, local);
    }

    @Override
    protected boolean isContainer(@Nullable IElementType nodeType) {
      return CONTAINERS.contains(nodeType) || super.isContainer(nodeType);
    }

    @Override
    public boolean addLeaf(CssTokenImpl leafElement) {
      // Whitespace-only tokens get no block of their own
      if (leafElement.getText().trim().isEmpty()) return true;
      // Non-blank tokens keep the SCSS leaf handling.
      return super.addLeaf(leafElement);
    }

    @Override
    public CssFormattingModelBuilder.CssRulesetBlock createRulesetBlock(final ASTNode node,
                                                                        final Indent indent,
                                                                        final CssFormattingModelBuilder.CssFormattingExtension ext,
                                                                        final Alignment alignment) {
      // Every ruleset block the CSS formatter asks this extension for becomes Sass-specific.
      return new SassRulesetBlock(node, indent, ext, alignment);
    }

    @Override
    public CssFormattingModelBuilder.CssRootBlock createRootBlock(ASTNode _node, CssFormattingModelBuilder.CssFormattingExtension ext) {
      return new SassRootBlock(_node, ext);
    }

    @Override
    public CssFormattingModelBuilder.CssPropertyBlock createPropertyBlock(ASTNode _node, CssFormattingModelBuilder.CssFormattingExtension ext, Alignment alignment, Alignment valueAlignment) {
      // A property gets a normal indent only when its direct parent is not a Sass property ruleset
      // and it has some enclosing CssBlock or function body; a property with neither enclosing
      // element gets no indent.
      final Indent indent = (_node.getTreeParent().getElementType() != SASSElementTypes.PROPERTY_RULESET && (PsiTreeUtil.getParentOfType(_node.getPsi(), CssBlock.class) != null || PsiTreeUtil.getParentOfType(_node.getPsi(), SassScssFunctionBodyImpl.class) != null)) ?
                            Indent.getNormalIndent(true) :
                            Indent.getNoneIndent();
      return new SassPropertyBlock(_node.getPsi(), indent, ext);
    }
  }
}
