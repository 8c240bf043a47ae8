/*
 * Maps the two stylesheet node kinds that the preprocessor parsing interface asks for onto the
 * Sass types: the eagerly built SASS_STYLESHEET and the lazily parseable one. The class keeps no
 * state, so one static instance, handed out by getInstance, serves every caller.
 */
package org.jetbrains.plugins.sass.parser;

import com.intellij.psi.css.impl.parsing.PreprocessorTokenTypeProvider;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SassAdvancedElementTypes;

/**
 * The Sass types the shared indent parser asks for.
 */
public final class SassTokenTypeProvider implements PreprocessorTokenTypeProvider {
  private static final SassTokenTypeProvider INSTANCE = new SassTokenTypeProvider();

  public static SassTokenTypeProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public IElementType getStylesheetElementType() {
    return SASSElementTypes.SASS_STYLESHEET;
  }

  @Override
  public IElementType getLazyStylesheetElementType() {
    return SassAdvancedElementTypes.SASS_LAZY_STYLESHEET;
  }
}
