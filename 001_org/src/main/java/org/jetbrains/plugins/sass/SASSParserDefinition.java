/*
 * Plugs the indentation-based Sass syntax into the SCSS parser definition by replacing the lexer,
 * parser, root node type and file class, and inheriting everything else. createElement maps two
 * Sass node types to their PSI classes and leaves all other node types to the SCSS definition. The
 * token sets tell the platform which tokens count as whitespace, comments and string literals.
 */
package org.jetbrains.plugins.sass;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.CssStubStylesheet;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.lexer.SASSLexer;
import org.jetbrains.plugins.sass.parser.SASSParser;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.sass.psi.impl.SASSFileImpl;
import org.jetbrains.plugins.sass.psi.impl.SASSMixinDeclaration;
import org.jetbrains.plugins.scss.parser.SCSSParserDefinition;

public class SASSParserDefinition extends SCSSParserDefinition {
    @Override
    @NotNull
    public Lexer createLexer(Project project) {
        return new SASSLexer();
    }

    @Override
    @NotNull
    public PsiParser createParser(Project project) {
        return new SASSParser();
    }

    @Override
    @NotNull
    public IFileElementType getFileNodeType() {
        return SASSElementTypes.SASS_FILE;
    }

    /**
     * INDENT and EOL are listed with WHITE_SPACE, so the platform treats indentation and line ends
     * as whitespace alongside ordinary spaces.
     */
    @NotNull
    public TokenSet getWhitespaceTokens() {
        return TokenSet.create(SASSTokenTypes.WHITE_SPACE, SASSTokenTypes.INDENT, SASSTokenTypes.EOL);
    }

    @Override
    @NotNull
    public PsiElement createElement(ASTNode node) {
        final IElementType type = node.getElementType();
        // Mixin declarations get the Sass class, whose getNameIdentifier also accepts the "=name"
        // short form.
        if (type == SASSElementTypes.SASS_MIXIN_DECLARATION) {
            return new SASSMixinDeclaration(node);
        }
        // The Sass stylesheet node is backed by the general CSS stub stylesheet class.
        if (type == SASSElementTypes.SASS_STYLESHEET) {
            return new CssStubStylesheet(node);
        }
        // Every other node type, including the shared SCSS ones, is built by the SCSS definition.
        return super.createElement(node);
    }

    @NotNull
    @Override
    public TokenSet getCommentTokens() {
        return SASSTokenTypes.COMMENTS;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        return TokenSet.create(SASSTokenTypes.STRING);
    }

    @Override
    public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
        // SASSElementGenerator casts parsed files to SASSFile, so the class returned here must
        // implement it.
        return new SASSFileImpl(viewProvider);
    }
}
