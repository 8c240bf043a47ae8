/*
 * Tells the platform how to build SCSS trees: the SCSS lexer and parser produce nodes, and
 * createElement turns them into PSI objects inside an SCSSFileImpl. It extends the CSS definition,
 * so any element type not handled here gets the CSS behaviour.
 */
package org.jetbrains.plugins.scss.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lang.css.CSSParserDefinition;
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
import org.jetbrains.plugins.scss.SCSSElementTypes;
import org.jetbrains.plugins.scss.lexer.SCSSLexer;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;
import org.jetbrains.plugins.scss.psi.SCSSFileImpl;
import org.jetbrains.plugins.scss.psi.SCSSMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclarationImpl;
import org.jetbrains.plugins.scss.psi.SassScssParameterImpl;
import org.jetbrains.plugins.scss.psi.SassScssParameterList;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelectorImpl;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclarationImpl;

public class SCSSParserDefinition extends CSSParserDefinition {
  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new SCSSLexer();
  }

  @Override
  @NotNull
  public IFileElementType getFileNodeType() {
    return SCSSElementTypes.SCSS_FILE;
  }

  @Override
  @NotNull
  public PsiElement createElement(ASTNode node) {
    // Each SCSS-specific element type maps to exactly one PSI class. The chain compares by
    // identity, which works because element types are single registered instances.
    final IElementType type = node.getElementType();
    if (type == SCSSElementTypes.SCSS_MIXIN_DECLARATION) {
      return new SCSSMixinDeclaration(node);
    }
    else if (type == SCSSElementTypes.SCSS_STYLESHEET) {
      // The SCSS stylesheet node reuses the stub-based CSS stylesheet class rather than a class of
      // its own.
      return new CssStubStylesheet(node);
    }
    else if (type == SCSSElementTypes.SCSS_FUNCTION_DECLARATION) {
      return new SassScssFunctionDeclarationImpl(node);
    }
    else if (type == SCSSElementTypes.SCSS_PLACEHOLDER_SELECTOR) {
      return new SassScssPlaceholderSelectorImpl(node);
    }
    else if (type == SCSSElementTypes.SCSS_VARIABLE_DECLARATION) {
      return new SassScssVariableDeclarationImpl(node);
    }
    else if (type == SCSSElementTypes.SCSS_PARAMETER_LIST) {
      return new SassScssParameterList(node);
    }
    else if (type == SCSSElementTypes.SCSS_PARAMETER) {
      return new SassScssParameterImpl(node);
    }

    // Every other type, plain CSS types among them, is built by the CSS definition.
    return super.createElement(node);
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    // The SCSS token set replaces the CSS one, so the platform treats SCSS's own comment tokens as
    // comments.
    return SCSSTokenTypes.COMMENTS;
  }

  @Override
  @NotNull
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    // Every SCSS file view gets an SCSSFileImpl as its root.
    return new SCSSFileImpl(viewProvider);
  }

  @Override
  @NotNull
  public PsiParser createParser(Project project) {
    return new SCSSParser();
  }
}
