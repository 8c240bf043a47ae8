/*
 * Inserts and removes declarations in an indentation-based SASS block, where each declaration
 * needs its own line. Adding builds a declaration from text and places it after an anchor,
 * together with a newline. Removing deletes the declaration and a line break that directly follows
 * it.
 */
package org.jetbrains.plugins.sass.psi.impl

import com.intellij.psi.PsiParserFacade
import com.intellij.psi.TokenType
import com.intellij.psi.css.CssBlockManipulator
import com.intellij.psi.css.CssDeclaration
import com.intellij.psi.impl.source.tree.SharedImplUtil
import com.intellij.psi.tree.TokenSet
import org.jetbrains.plugins.sass.SASSElementGenerator
import org.jetbrains.plugins.sass.psi.SASSTokenTypes

class SASSDeclarationBlockManipulator : CssBlockManipulator<SASSDeclarationBlockImpl> {
    override fun addDeclaration(
        block: SASSDeclarationBlockImpl,
        name: String,
        value: String,
        anchor: CssDeclaration?
    ): CssDeclaration? {
        assert(anchor == null || anchor.parent == block)

        val declaration = SASSElementGenerator.createSASSDeclaration(block.project, name, value)
        val newLine = PsiParserFacade.getInstance(block.project).createWhiteSpaceFromText("\n")

        // With no anchor, both nodes go after the block's first child. The newline is inserted
        // second at the same anchor, so the order becomes anchor, newline, declaration.
        val anchorElement = anchor ?: SharedImplUtil.getFirstChild(block.node)
        val target = block.addAfter(declaration, anchorElement) as CssDeclaration
        block.addAfter(newLine, anchorElement)

        return target
    }

    override fun removeDeclaration(block: SASSDeclarationBlockImpl, declaration: CssDeclaration) {
        assert(declaration.parent == block)

        declaration.nextSibling?.let {
            // Only an EOL or whitespace token directly after the declaration is deleted; any other
            // sibling stays.
            if (TokenSet.create(SASSTokenTypes.EOL, TokenType.WHITE_SPACE).contains(it.node.elementType)) {
                it.delete()
            }
        }

        declaration.delete()
    }
}
