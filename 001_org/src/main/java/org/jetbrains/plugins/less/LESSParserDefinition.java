/*
 * Plugs LESS into the CSS parsing machinery by extending CSSParserDefinition. It swaps in the LESS
 * lexer and parser, the LESS file node type and the LESS comment token set, and makes LESSFile the
 * file PSI. createElement maps the stub-based LESS node types to their PSI classes and leaves
 * every other node to the CSS definition. Anything not overridden here stays as the CSS definition
 * provides it.
 */
package org.jetbrains.plugins.less;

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

import org.jetbrains.plugins.less.lexer.LESSLexer;
import org.jetbrains.plugins.less.parser.LESSParser;
import org.jetbrains.plugins.less.psi.LESSFile;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSPrimitiveMixin;
import org.jetbrains.plugins.less.psi.impl.LESSRegularMixin;
import org.jetbrains.plugins.less.psi.impl.LessParameterImpl;
import org.jetbrains.plugins.less.psi.impl.LessParameterList;

/**
 * What the host needs to lex and parse LESS files and to make the PSI of the stub-based nodes; the
 * other LESS nodes are their own PSI (LESSTreeElementFactory).
 */
public class LESSParserDefinition extends CSSParserDefinition {
  @Override
  public Lexer createLexer(Project project) {
    // A new lexer is created on every call, as is a new parser below.
    return new LESSLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new LESSParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return LessStubElementTypes.LESS_FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return LESSElementTypes.LESS_COMMENTS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    // Types are compared by identity, which works because each is a single constant in
    // LessStubElementTypes. The stylesheet node gets the CSS stub stylesheet PSI, and the others
    // get LESS classes.
    IElementType type = node.getElementType();
    if (type == LessStubElementTypes.LESS_STYLESHEET) return new CssStubStylesheet(node);
    if (type == LessStubElementTypes.LESS_VARIABLE_DECLARATION) return new LESSVariableDeclaration(node);
    if (type == LessStubElementTypes.LESS_MIXIN) return new LESSRegularMixin(node);
    if (type == LessStubElementTypes.LESS_PRIMITIVE_MIXIN) return new LESSPrimitiveMixin(node);
    if (type == LessStubElementTypes.LESS_PARAMETER_LIST) return new LessParameterList(node);
    if (type == LessStubElementTypes.LESS_PARAMETER) return new LessParameterImpl(node);
    // Nodes not listed here go to the CSS definition, including the LESSElementTypes nodes.
    return super.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new LESSFile(viewProvider);
  }
}
