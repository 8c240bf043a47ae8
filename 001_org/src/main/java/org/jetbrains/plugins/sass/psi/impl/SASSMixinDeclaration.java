/*
 * Represents a Sass mixin declaration, built either from a stub or from a parsed node. It adds
 * renaming and recognition of the "=name" short form on top of the shared Sass/SCSS mixin class.
 * setName parses a fresh name through SASSElementGenerator and puts it where getNameIdentifier
 * finds the current one.
 */
package org.jetbrains.plugins.sass.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSElementGenerator;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;

public final class SASSMixinDeclaration extends SassScssMixinDeclaration implements ISASSMixinDeclaration {
    public SASSMixinDeclaration(@NotNull CssNamedStub stub, @NotNull IElementType nodeType) {
        super(stub, nodeType);
    }

    public SASSMixinDeclaration(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
        // The new name is parsed from an "@mixin name" snippet, so the inserted leaf has the token
        // type the parser itself produces.
        final PsiElement element = SASSElementGenerator.createMixinName(getProject(), name);
        final PsiElement psiElement = getNameIdentifier();
        // If an identifier exists, it is replaced in place. Otherwise the new name is appended
        // after the existing children. Either way the declaration itself is returned, not the new
        // leaf.
        if (psiElement != null) {
            psiElement.replace(element);
        }
        else {
            add(element);
        }
        return this;
    }

    // falls back to the name token that follows a leading '=' (short mixin syntax)
    @Override
    public @Nullable PsiElement getNameIdentifier() {
        final PsiElement superResult = super.getNameIdentifier();
        // The first child must be an '=' token, and the next visible leaf must be a name token.
        // For "=button" the leaf "button" is returned, and any other first child gives null.
        if (superResult == null) {
            final PsiElement equal = getFirstChild();
            if (equal != null) {
                if (equal.getNode().getElementType() == CssElementTypes.CSS_EQ) {
                    final PsiElement name = PsiTreeUtil.nextVisibleLeaf(equal);
                    if (name != null && CssElementTypes.NAME_TOKEN_TYPES.contains(name.getNode().getElementType())) {
                        return name;
                    }
                }
            }
            return null;
        }
        return superResult;
    }
}
