/*
 * Extends the CSS formatter for LESS by plugging in an extension built from the common LESS
 * settings and LessCodeStyleSettings. The extension adds LESS comment types, then maps LESS
 * elements such as variables, guards, mixins, mixin invocations, plugin declarations and detached
 * rulesets to formatting blocks. addSubBlocks is tried on every element first;
 * addSubBlocksOfExtendedLanguage handles LESS-only elements. Each returns true once it has added a
 * block and false to leave the element to other handling. Root and ruleset blocks are swapped for
 * LESS subclasses so nested formatting keeps going through this extension.
 */
package org.jetbrains.plugins.less.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssAdvancedElementTypes;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSMixinInvocation;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSGuardImpl;
import org.jetbrains.plugins.less.psi.impl.LESSMixinName;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;
import org.jetbrains.plugins.less.psi.impl.LessPluginDeclaration;
import org.jetbrains.plugins.less.settings.LessCodeStyleSettings;

public class LessFormattingModelBuilder extends CssFormattingModelBuilder {
  @NotNull
  @Override
  protected LessFormattingExtension createExtension(@NotNull CodeStyleSettings settings) {
    return new LessFormattingExtension(settings.getCommonSettings(LESSLanguage.INSTANCE),
                                       settings.getCustomSettings(LessCodeStyleSettings.class));
  }

  protected static class LessFormattingExtension extends CssFormattingExtension {

    public LessFormattingExtension(CommonCodeStyleSettings commonSettings,
                                   LessCodeStyleSettings customSettings) {
      super(commonSettings, customSettings);
    }

    @Override
    public boolean isLineComment(IElementType elementType) {
      // LESS line comments are treated as line comments in addition to whatever the CSS base
      // already recognises.
      return LESSTokenTypes.COMMENT == elementType || super.isLineComment(elementType);
    }

    @Override
    public boolean isComment(IElementType elementType) {
      return LESSElementTypes.LESS_COMMENTS.contains(elementType) || super.isComment(elementType);
    }

    /**
     * Two cases are handled before falling back to the CSS behaviour: functions and blocks used as
     * values.
     */
    @Override
    public boolean addSubBlocks(PsiElement element, List<Block> result) {
      PsiElement parent = element.getParent();
      if (element instanceof CssFunction) {
        // A function directly inside a block gets a normal indent like any member; anywhere else
        // it sits inline with no indent.
        Indent indent = parent instanceof CssBlock ? Indent.getNormalIndent() : Indent.getNoneIndent();
        result.add(new LESSRulesetBlock(element.getNode(), indent, this, null));
        return true;
      }
      // A block inside a term list or a mixin invocation is a ruleset passed as a value, so it
      // gets no indent of its own.
      if (element instanceof CssBlock && (parent instanceof CssTermList || parent instanceof LESSMixinInvocation)) {
        result.add(new LESSRulesetBlock(element.getNode(), Indent.getNoneIndent(), this, null));
        return true;
      }
      return super.addSubBlocks(element, result);
    }

    @Override
    public boolean addSubBlocksOfExtendedLanguage(PsiElement element, Alignment childAlignment, List<Block> result) {
      // Elements directly in a declaration block or keyframes rule are members and indent
      // normally; all others get no indent.
      IElementType parentType = element.getParent().getNode().getElementType();
      Indent currIndent = parentType == CssAdvancedElementTypes.CSS_DECLARATION_BLOCK || parentType == CssElementTypes.CSS_KEYFRAMES_RULE
                          ? Indent.getNormalIndent() : Indent.getNoneIndent();
      // Stays null throughout, so plugin declarations and mixin invocations are never aligned with
      // their siblings.
      Alignment currAlignment = null;

      if (element instanceof LESSGuardImpl) {
        result.add(new CssSimpleBlock(element.getNode(), Indent.getNoneIndent(), this));
        return true;
      }

      if (element instanceof LESSVariableDeclaration) {
        // A variable holding a block, such as a detached ruleset, is formatted as a ruleset. Any
        // other variable is formatted as a property aligned via childAlignment, so it lines up
        // with the surrounding declarations.
        if (((LESSVariableDeclaration)element).getValue() instanceof CssBlock) {
          result.add(new CssRulesetBlock(element.getNode(), currIndent, this, null));
        }
        else {
          result.add(new CssPropertyBlock(element.getNode(), currIndent, this, null, childAlignment));
        }
        return true;
      }

      if (element instanceof LessPluginDeclaration) {
        result.add(new CssPropertyBlock(element.getNode(), currIndent, this, null, currAlignment));
        return true;
      }

      if (element instanceof LESSVariableImpl) {
        result.add(new CssSimpleBlock(element.getNode(), Indent.getNoneIndent(), this));
        return true;
      }

      if (element instanceof LESSMixinInvocation) {
        result.add(new CssPropertyBlock(element.getNode(), currIndent, this, null, currAlignment));
        return true;
      }

      if (element instanceof LESSMixin) {
        result.add(new LESSMixinBlock(element.getNode(), currIndent, this));
        return true;
      }

      // Mixin names and guard keywords become leaf blocks, so the formatter never looks inside
      // them.
      if (element instanceof LESSMixinName || LESSTokenTypes.GUARD_KEYWORDS.contains(element.getNode().getElementType())) {
        result.add(new LeafBlock(element.getNode(), Indent.getNoneIndent()));
        return true;
      }

      // Unlike addSubBlocks, a function reached here always gets no indent, whatever its parent.
      if (element instanceof CssFunction) {
        result.add(new LESSRulesetBlock(element.getNode(), Indent.getNoneIndent(), this, null));
        return true;
      }

      // Returning false leaves the element unhandled by this method.
      return false;
    }

    @Override
    public CssRootBlock createRootBlock(ASTNode node, CssFormattingExtension cssFormattingExtension) {
      // The root and ruleset factories return LESS subclasses, so blocks built further down still
      // use LESS formatting.
      return new LESSRootBlock(node, cssFormattingExtension);
    }

    @Override
    public CssRulesetBlock createRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension cssFormattingExtension, @Nullable Alignment alignment) {
      return new LESSRulesetBlock(node, indent, cssFormattingExtension, alignment);
    }
  }
}
