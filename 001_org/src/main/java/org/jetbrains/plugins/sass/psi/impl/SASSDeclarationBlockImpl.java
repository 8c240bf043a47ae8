/*
 * Implements a Sass declaration block as a lazily parsed PSI node, so its children are built only
 * when first accessed. Ruleset and declaration lookups filter the direct children by CSS element
 * type, and property search goes through the shared CSS utility. The brace accessors inspect only
 * the outermost leaves, stepping over one whitespace leaf, so they return null for blocks written
 * without braces. Equality requires the base equals to pass and the declaration arrays to match in
 * order.
 */
package org.jetbrains.plugins.sass.psi.impl;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.psi.SASSDeclarationBlock;

public class SASSDeclarationBlockImpl extends LazyParseablePsiElement implements SASSDeclarationBlock {
    /**
     * Single-type filter used by getDeclarations to select declaration children.
     */
    private static final TokenSet DECLARATION_FILTER = TokenSet.create(CssElementTypes.CSS_DECLARATION);

    public SASSDeclarationBlockImpl(@NotNull IElementType elementType, CharSequence text) {
        super(elementType, text);
    }

    @Override
    public @NotNull Language getLanguage() {
        return CssElement.getLanguageOf(this);
    }

    @Override
    public CssRuleset @NotNull [] getRulesets() {
        // Only direct children of the block are returned, so rulesets nested deeper in the tree
        // are not included.
        return getChildrenAsPsiElements(CssElementTypes.CSS_RULESET, CssRuleset.ARRAY_FACTORY);
    }

    @Override
    public CssDeclaration @NotNull [] getDeclarations() {
        return getChildrenAsPsiElements(DECLARATION_FILTER, CssDeclaration.ARRAY_FACTORY);
    }

    @Override
    public @Nullable PsiElement getLBrace() {
        // Starts at the first leaf and steps over one leading whitespace leaf to the next visible
        // leaf. That leaf is returned only if it is a CSS_LBRACE. For "{ a: b }" this yields "{",
        // while an indented block that opens with a declaration yields null.
        PsiElement result = PsiTreeUtil.getDeepestFirst(this);
        if (result instanceof PsiWhiteSpace) {
            result = PsiTreeUtil.nextVisibleLeaf(result);
        }
        if (result != null) {
            ASTNode node = result.getNode();
            if (node != null && node.getElementType() == CssElementTypes.CSS_LBRACE) {
                return result;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public PsiElement getRBrace() {
        // Mirrors getLBrace from the end: the last leaf, or the visible leaf before a trailing
        // whitespace leaf, must be a CSS_RBRACE, or else null is returned.
        PsiElement result = PsiTreeUtil.getDeepestLast(this);
        if (result instanceof PsiWhiteSpace) {
            result = PsiTreeUtil.prevVisibleLeaf(result);
        }
        if (result != null) {
            ASTNode node = result.getNode();
            if (node != null && node.getElementType() == CssElementTypes.CSS_RBRACE) {
                return result;
            }
        }
        return null;
    }

    @Override
    public boolean isEqualTo(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Both the base equals check and an element-by-element match of the declaration arrays, in
        // child order, must pass.
        if (!super.equals(o)) {
            return false;
        }

        final SASSDeclarationBlockImpl rhs = (SASSDeclarationBlockImpl) o;
        return Arrays.equals(getDeclarations(), rhs.getDeclarations());
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // CSS visitors receive this block through visitCssBlock, and any other visitor gets the
        // generic visitElement.
        if (visitor instanceof CssElementVisitor) {
            ((CssElementVisitor)visitor).visitCssBlock(this);
        }
        else {
            visitor.visitElement(this);
        }
    }

    @Override
    public @Nullable CssDeclaration findDeclaration(@NotNull String name) {
        // The single-argument lookup also searches inside shorthand properties.
        return findDeclaration(name, true);
    }

    @Override
    public @Nullable CssDeclaration findDeclaration(@NotNull String propertyName, boolean searchInShorthand) {
        return CssPsiUtilCore.findDeclaration(this, propertyName, searchInShorthand);
    }
}
