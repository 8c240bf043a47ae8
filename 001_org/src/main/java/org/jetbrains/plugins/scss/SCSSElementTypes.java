/*
 * Creates each SCSS node type once, as an interface constant, through two private helpers: type
 * makes a plain type of the SCSS language, and composite wraps a node factory. The nested
 * Composite keeps that factory and calls it whenever a node of its type is needed. As a result,
 * variables, includes, operations and similar nodes are built as their own implementation classes.
 * The Sass element types reuse these very objects, so a change here changes Sass trees as well.
 */
package org.jetbrains.plugins.scss;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.util.function.Supplier;

import org.jetbrains.plugins.scss.psi.*;

/**
 * Node types of SCSS trees; the indented Sass syntax uses most of the same objects.
 */
public interface SCSSElementTypes {
  IFileElementType SCSS_FILE = new IFileElementType("SCSS_FILE", SCSSLanguage.INSTANCE);
  IElementType SCSS_STYLESHEET = type("SCSS_STYLESHEET");
  IElementType SCSS_VARIABLE = composite("SCSS_VARIABLE", SassScssVariableImpl::new);
  IElementType SCSS_VARIABLE_DECLARATION = type("SCSS_VARIABLE_DECLARATION");
  IElementType SCSS_MIXIN_DECLARATION = type("SCSS_MIXIN_DECLARATION");
  IElementType SCSS_FUNCTION_DECLARATION = type("SCSS_FUNCTION_DECLARATION");
  IElementType SCSS_PARAMETER_LIST = type("SCSS_PARAMETER_LIST");
  IElementType SCSS_PARAMETER = type("SCSS_PARAMETER");
  IElementType SCSS_INCLUDE = composite("SCSS_INCLUDE", SassScssInclude::new);
  IElementType SCSS_CONTENT_STATEMENT = type("SCSS_CONTENT_STATEMENT");
  IElementType SCSS_RETURN_STATEMENT = composite("SCSS_RETURN_STATEMENT", SassScssReturnStatementImpl::new);
  IElementType SCSS_EXTEND_STATEMENT = composite("SCSS_EXTEND_STATEMENT", SCSSExtendStatementImpl::new);
  IElementType SCSS_PLACEHOLDER_SELECTOR = type("SCSS_PLACEHOLDER_SELECTOR");
  IElementType SCSS_PROPERTY_RULESET = composite("SCSS_PROPERTY_RULESET", SassScssPropertyRulesetImpl::new);
  IElementType SCSS_INTERPOLATION = composite("SCSS_INTERPOLATION", SCSSInterpolationImpl::new);
  IElementType SCSS_OPERATION = composite("SCSS_OPERATION", SCSSOperationImpl::new);
  IElementType SCSS_PARENTHESIS_EXPRESSION = type("SCSS_PARENTHESIS_EXPRESSION");
  /**
   * The field names drop the SCSS_ prefix that the type names keep.
   */
  IElementType MAP = type("SCSS_MAP");
  IElementType MAP_ENTRY = type("SCSS_MAP_ENTRY");
  IElementType SCSS_IF_STATEMENT = composite("SCSS_IF_STATEMENT", SCSSIfStatementImpl::new);
  IElementType SCSS_EACH_STATEMENT = composite("SCSS_EACH_STATEMENT", SCSSEachStatementImpl::new);
  IElementType SCSS_WHILE_STATEMENT = composite("SCSS_WHILE_STATEMENT", SCSSWhileStatementImpl::new);
  IElementType SCSS_FOR_STATEMENT = composite("SCSS_FOR_STATEMENT", SCSSForStatementImpl::new);
  IElementType SCSS_DEBUG_STATEMENT = type("SCSS_DEBUG_STATEMENT");
  IElementType SCSS_WARN_STATEMENT = type("SCSS_WARN_STATEMENT");
  IElementType SCSS_ERROR_STATEMENT = type("SCSS_ERROR_STATEMENT");
  IElementType SCSS_USE_AT_RULE = composite("SCSS_USE_AT_RULE", SassScssUseAtRuleImpl::new);
  IElementType SCSS_USE_AS = composite("SCSS_USE_AS", SassScssUseAs::new);
  IElementType SCSS_USE_WITH = type("SCSS_USE_WITH");
  IElementType SCSS_FORWARD_AT_RULE = composite("SCSS_FORWARD_AT_RULE", SassScssForwardAtRule::new);
  IElementType SCSS_AT_ROOT = type("SCSS_AT_ROOT");
  IElementType SCSS_AT_ROOT_QUERY = type("SCSS_AT_ROOT_QUERY");
  IElementType SCSS_AT_ROOT_QUERY_VALUE = type("SCSS_AT_ROOT_QUERY_VALUE");

  /**
   * Nodes of a plain type get no factory of their own here.
   */
  private static IElementType type(String name) {
    return new IElementType(name, SCSSLanguage.INSTANCE);
  }

  /** A type whose nodes are made by the supplier, so that each node is its own PSI element. */
  private static IElementType composite(String name, Supplier<ASTNode> factory) {
    return new Composite(name, factory);
  }

  /**
   * Its private constructor leaves the composite helper as the only way to make one.
   */
  final class Composite extends IElementType implements ICompositeElementType {
    private final Supplier<ASTNode> myFactory;

    private Composite(String name, Supplier<ASTNode> factory) {
      super(name, SCSSLanguage.INSTANCE);
      myFactory = factory;
    }

    @Override
    public ASTNode createCompositeNode() {
      // Calls the supplier every time, so each node is a new object, e.g. a SassScssVariableImpl
      // for SCSS_VARIABLE.
      return myFactory.get();
    }
  }
}
