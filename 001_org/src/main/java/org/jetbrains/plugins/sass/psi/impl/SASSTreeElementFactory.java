/*
 * Creates AST nodes for Sass element types during parsing. The stylesheet and mixin declaration
 * get plain composite nodes, declaration blocks and function bodies get lazily parsed nodes, and
 * every other type goes to the CSS factory. It also widens comment detection to include Sass
 * comment tokens.
 */
package org.jetbrains.plugins.sass.psi.impl;

import com.intellij.psi.css.impl.CssTreeElementFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.psi.SassScssFunctionBodyImpl;

public class SASSTreeElementFactory extends CssTreeElementFactory {
    @Override
    public @NotNull CompositeElement createComposite(@NotNull IElementType type) {
        // These get plain CompositeElement nodes, whose PSI classes come from
        // SASSParserDefinition.createElement, which maps the same two types.
        if (type == SASSElementTypes.SASS_STYLESHEET || type == SASSElementTypes.SASS_MIXIN_DECLARATION) {
            return new CompositeElement(type);
        }
        return super.createComposite(type);
    }

    @Override
    public LazyParseableElement createLazy(@NotNull ILazyParseableElementType type, CharSequence text) {
        if (type == SASSElementTypes.DECLARATION_BLOCK) {
            // Declaration blocks become SASSDeclarationBlockImpl, and function bodies use the
            // shared Sass/SCSS class. Both parse their text on first access.
            return new SASSDeclarationBlockImpl(type, text);
        } else if (type == SASSElementTypes.FUNCTION_BODY) {
            return new SassScssFunctionBodyImpl(type, text);
        }
        else {
            return super.createLazy(type, text);
        }
    }

    @Override
    protected boolean isComment(IElementType type) {
        // A token counts as a comment if either the CSS rule or the Sass COMMENTS set accepts it.
        return super.isComment(type) || SASSTokenTypes.COMMENTS.contains(type);
    }
}
