package org.jetbrains.plugins.scss;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Node types of SCSS trees; the indented Sass syntax uses most of the same objects.
 */
public interface SCSSElementTypes {
  IFileElementType SCSS_FILE = new IFileElementType("SCSS_FILE", SCSSLanguage.INSTANCE);
  IElementType SCSS_STYLESHEET = type("SCSS_STYLESHEET");
  IElementType SCSS_VARIABLE = type("SCSS_VARIABLE");
  IElementType SCSS_VARIABLE_DECLARATION = type("SCSS_VARIABLE_DECLARATION");
  IElementType SCSS_MIXIN_DECLARATION = type("SCSS_MIXIN_DECLARATION");
  IElementType SCSS_FUNCTION_DECLARATION = type("SCSS_FUNCTION_DECLARATION");
  IElementType SCSS_PARAMETER_LIST = type("SCSS_PARAMETER_LIST");
  IElementType SCSS_PARAMETER = type("SCSS_PARAMETER");
  IElementType SCSS_INCLUDE = type("SCSS_INCLUDE");
  IElementType SCSS_CONTENT_STATEMENT = type("SCSS_CONTENT_STATEMENT");
  IElementType SCSS_RETURN_STATEMENT = type("SCSS_RETURN_STATEMENT");
  IElementType SCSS_EXTEND_STATEMENT = type("SCSS_EXTEND_STATEMENT");
  IElementType SCSS_PLACEHOLDER_SELECTOR = type("SCSS_PLACEHOLDER_SELECTOR");
  IElementType SCSS_PROPERTY_RULESET = type("SCSS_PROPERTY_RULESET");
  IElementType SCSS_INTERPOLATION = type("SCSS_INTERPOLATION");
  IElementType SCSS_OPERATION = type("SCSS_OPERATION");
  IElementType SCSS_PARENTHESIS_EXPRESSION = type("SCSS_PARENTHESIS_EXPRESSION");
  IElementType MAP = type("SCSS_MAP");
  IElementType MAP_ENTRY = type("SCSS_MAP_ENTRY");
  IElementType SCSS_IF_STATEMENT = type("SCSS_IF_STATEMENT");
  IElementType SCSS_EACH_STATEMENT = type("SCSS_EACH_STATEMENT");
  IElementType SCSS_WHILE_STATEMENT = type("SCSS_WHILE_STATEMENT");
  IElementType SCSS_FOR_STATEMENT = type("SCSS_FOR_STATEMENT");
  IElementType SCSS_DEBUG_STATEMENT = type("SCSS_DEBUG_STATEMENT");
  IElementType SCSS_WARN_STATEMENT = type("SCSS_WARN_STATEMENT");
  IElementType SCSS_ERROR_STATEMENT = type("SCSS_ERROR_STATEMENT");
  IElementType SCSS_USE_AT_RULE = type("SCSS_USE_AT_RULE");
  IElementType SCSS_USE_AS = type("SCSS_USE_AS");
  IElementType SCSS_USE_WITH = type("SCSS_USE_WITH");
  IElementType SCSS_FORWARD_AT_RULE = type("SCSS_FORWARD_AT_RULE");
  IElementType SCSS_AT_ROOT = type("SCSS_AT_ROOT");
  IElementType SCSS_AT_ROOT_QUERY = type("SCSS_AT_ROOT_QUERY");
  IElementType SCSS_AT_ROOT_QUERY_VALUE = type("SCSS_AT_ROOT_QUERY_VALUE");

  private static IElementType type(String name) {
    return new IElementType(name, SCSSLanguage.INSTANCE);
  }
}
