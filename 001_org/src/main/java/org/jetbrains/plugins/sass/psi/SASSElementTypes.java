/*
 * Declares the Sass node types as interface constants, each created once when the interface is
 * first used. Only the file, stylesheet and mixin-declaration types and the two lazily parsed
 * kinds are new objects tied to the Sass language. Every other field aliases a CSS or SCSS object,
 * so a test such as type == RULESET matches the same node type the CSS and SCSS code builds.
 */
package org.jetbrains.plugins.sass.psi;

import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.SCSSElementTypes;

/**
 * Node types of indented Sass trees. Constructs Sass shares with SCSS or CSS use the same objects,
 * so the shared PSI and tools see one type.
 */
public interface SASSElementTypes {
  /**
   * The root type of Sass files; SCSS files use SCSS_FILE instead.
   */
  IFileElementType SASS_FILE = new IFileElementType("SASS_FILE", SASSLanguage.INSTANCE);
  IElementType SASS_STYLESHEET = new IElementType("SASS_STYLESHEET", SASSLanguage.INSTANCE);
  /**
   * Unlike the SCSS mixin type, this one belongs to the Sass language and is not shared.
   */
  IElementType SASS_MIXIN_DECLARATION = new IElementType("SASS_MIXIN_DECLARATION", SASSLanguage.INSTANCE);
  /** The lines of a block, parsed when first read. */
  ILazyParseableElementType DECLARATION_BLOCK = new ILazyParseableElementType("SASS_DECLARATION_BLOCK", SASSLanguage.INSTANCE);
  /** The lines of a function body, parsed when first read. */
  ILazyParseableElementType FUNCTION_BODY = new ILazyParseableElementType("SASS_FUNCTION_BODY", SASSLanguage.INSTANCE);

  /**
   * No new types from here on: each alias is the very CSS or SCSS object, so the node's printed
   * name is the original one, e.g. SCSS_VARIABLE for VARIABLE.
   */
  IElementType RULESET = CssElementTypes.CSS_RULESET;
  IElementType DECLARATION = CssElementTypes.CSS_DECLARATION;
  IElementType TERM_LIST = CssElementTypes.CSS_TERM_LIST;
  IElementType VARIABLE = SCSSElementTypes.SCSS_VARIABLE;
  IElementType PROPERTY_RULESET = SCSSElementTypes.SCSS_PROPERTY_RULESET;
  IElementType INCLUDE = SCSSElementTypes.SCSS_INCLUDE;
  IElementType CONTENT_STATEMENT = SCSSElementTypes.SCSS_CONTENT_STATEMENT;
  IElementType RETURN_STATEMENT = SCSSElementTypes.SCSS_RETURN_STATEMENT;
  IElementType EXTEND = SCSSElementTypes.SCSS_EXTEND_STATEMENT;
  IElementType INTERPOLATION = SCSSElementTypes.SCSS_INTERPOLATION;
  /**
   * Sass calls the SCSS operation node an expression; its nodes are SCSSOperationImpl objects.
   */
  IElementType EXPRESSION = SCSSElementTypes.SCSS_OPERATION;
  IElementType MAP = SCSSElementTypes.MAP;
  IElementType MAP_ENTRY = SCSSElementTypes.MAP_ENTRY;
  IElementType IF_STATEMENT = SCSSElementTypes.SCSS_IF_STATEMENT;
  IElementType EACH_STATEMENT = SCSSElementTypes.SCSS_EACH_STATEMENT;
  IElementType WHILE_STATEMENT = SCSSElementTypes.SCSS_WHILE_STATEMENT;
  IElementType FOR_STATEMENT = SCSSElementTypes.SCSS_FOR_STATEMENT;
  IElementType DEBUG_STATEMENT = SCSSElementTypes.SCSS_DEBUG_STATEMENT;
  IElementType WARN_STATEMENT = SCSSElementTypes.SCSS_WARN_STATEMENT;
  IElementType ERROR_STATEMENT = SCSSElementTypes.SCSS_ERROR_STATEMENT;
  IElementType SASS_USE_AT_RULE = SCSSElementTypes.SCSS_USE_AT_RULE;
  IElementType SASS_USE_AS = SCSSElementTypes.SCSS_USE_AS;
  IElementType SASS_USE_WITH = SCSSElementTypes.SCSS_USE_WITH;
  IElementType SASS_FORWARD_AT_RULE = SCSSElementTypes.SCSS_FORWARD_AT_RULE;
  IElementType AT_ROOT = SCSSElementTypes.SCSS_AT_ROOT;
  IElementType AT_ROOT_QUERY = SCSSElementTypes.SCSS_AT_ROOT_QUERY;
  IElementType AT_ROOT_QUERY_VALUE = SCSSElementTypes.SCSS_AT_ROOT_QUERY_VALUE;
}
