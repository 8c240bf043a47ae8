/*
 * Declares the LESS file, stylesheet and stub-backed node types, all tied to LESSLanguage.
 * LESSParserDefinition returns LESS_FILE as the file node type. It maps the stylesheet, variable,
 * mixin and parameter types to their PSI classes by identity.
 */
package org.jetbrains.plugins.less;

import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Node types of LESS trees whose PSI is stub-based (created by LESSParserDefinition).
 */
public interface LessStubElementTypes {
  IFileElementType LESS_FILE = new IFileElementType("LESS_FILE", LESSLanguage.INSTANCE);
  CssStylesheetLazyElementType LESS_LAZY_STYLESHEET = new CssStylesheetLazyElementType("LESS_LAZY_STYLESHEET", LESSLanguage.INSTANCE);
  /**
   * The stylesheet node gets CssStubStylesheet as its PSI in LESSParserDefinition.
   */
  CssStubElementType LESS_STYLESHEET = new CssStubElementType("LESS_STYLESHEET", LESSLanguage.INSTANCE);
  CssNamedStubElementType LESS_VARIABLE_DECLARATION = new CssNamedStubElementType("LESS_VARIABLE_DECLARATION", LESSLanguage.INSTANCE);
  /** A mixin with parameters: ".name(@a; @b: 1) when (...) { ... }". */
  CssNamedStubElementType LESS_MIXIN = new CssNamedStubElementType("LESS_MIXIN", LESSLanguage.INSTANCE);
  /** A ruleset whose selector is a lone class or id, usable as a mixin: ".name { ... }". */
  CssNamedStubElementType LESS_PRIMITIVE_MIXIN = new CssNamedStubElementType("LESS_PRIMITIVE_MIXIN", LESSLanguage.INSTANCE);
  /**
   * The parameter list and its parameters get LessParameterList and LessParameterImpl in
   * LESSParserDefinition.
   */
  CssStubElementType LESS_PARAMETER_LIST = new CssStubElementType("LESS_PARAMETER_LIST", LESSLanguage.INSTANCE);
  CssStubElementType LESS_PARAMETER = new CssStubElementType("LESS_PARAMETER", LESSLanguage.INSTANCE);
}
