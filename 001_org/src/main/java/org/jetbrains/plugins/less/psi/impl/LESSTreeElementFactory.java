/*
 * Maps LESS composite element types to their PSI node classes as the tree is built, with one
 * identity comparison per type. Any type not matched is handed to the CSS factory. The comment
 * check is widened in the same way, so the LESS comment token counts alongside whatever the CSS
 * factory already treats as a comment.
 */
package org.jetbrains.plugins.less.psi.impl;

import com.intellij.psi.css.impl.CssTreeElementFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSElementTypes;
import org.jetbrains.plugins.less.lexer.LESSTokenTypes;

public final class LESSTreeElementFactory extends CssTreeElementFactory {
  @NotNull
  @Override
  public CompositeElement createComposite(@NotNull final IElementType type) {
    // Each branch compares against a distinct type constant, so their order does not matter; a new
    // LESS composite type needs its own branch here or it is passed to the CSS factory.
    if (type == LESSElementTypes.LESS_VARIABLE_INTERPOLATION) {
      return new LessVariableInterpolationImpl();
    }
    else if (type == LESSElementTypes.LESS_VARIABLE) {
      return new LESSVariableImpl();
    }
    else if (type == LESSElementTypes.LESS_INDEX) {
      return new LESSIndexImpl();
    }
    else if (type == LESSElementTypes.LESS_OPERATION) {
      return new LESSOperationImpl();
    }
    else if (type == LESSElementTypes.LESS_MIXIN_INVOCATION) {
      return new LESSMixinInvocationImpl();
    }
    else if (type == LESSElementTypes.LESS_GUARD) {
      return new LESSGuardImpl();
    }
    else if (type == LESSElementTypes.LESS_GT_MIXIN_INVOCATION) {
      // The GT invocation type gets LESSMixinInvocationWithScope rather than the plain invocation
      // class above.
      return new LESSMixinInvocationWithScope();
    }
    else if (type == LESSElementTypes.LESS_MIXIN_NAME) {
      return new LESSMixinName();
    }
    else if (type == LESSElementTypes.LESS_NAMESPACE) {
      return new LESSNamespace();
    }
    else if (type == LESSElementTypes.LESS_NAMED_ARGUMENT) {
      return new LessNamedArgument();
    }
    else if (type == LESSElementTypes.LESS_IMPORT_TYPE) {
      return new LessImportType();
    }
    else if (type == LESSElementTypes.LESS_EXTEND_STATEMENT) {
      return new LessExtendStatement();
    }
    else if (type == LESSElementTypes.LESS_VARIABLE_RULESET_INCLUDE) {
      return new LessVariableRulesetInclude();
    }
    else if (type == LESSElementTypes.LESS_PLUGIN) {
      return new LessPluginDeclaration();
    }
    // Every type not listed above, including all CSS types, ends up here.
    return super.createComposite(type);
  }

  protected boolean isComment(IElementType type) {
    // The LESS line comment and the CSS block comment.
    return type == LESSTokenTypes.COMMENT || super.isComment(type);
  }
}
