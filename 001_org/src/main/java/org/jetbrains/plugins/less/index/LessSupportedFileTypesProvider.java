/*
 * Plugs LESS files into the shared CSS indexing support: the CSS base provider calls these getters
 * to learn the LESS file type, language, indexing lexer and code style settings class.
 */
package org.jetbrains.plugins.less.index;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.index.CssSupportedFileTypesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSFileType;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.lexer.LESSHighlightingLexer;
import org.jetbrains.plugins.less.settings.LessCodeStyleSettings;

final class LessSupportedFileTypesProvider extends CssSupportedFileTypesProvider {

  @Override
  public @NotNull LanguageFileType getSupportedFileType() {
    return LESSFileType.LESS;
  }

  @Override
  public @NotNull Language getLanguage() {
    return LESSLanguage.INSTANCE;
  }

  @Override
  public @NotNull Lexer getIndexingLexer() {
    // A new lexer is built on each call, so no two callers share one lexer's position or state.
    return new LESSHighlightingLexer();
  }

  @Override
  public @NotNull Class<? extends CssCodeStyleSettings> getCustomCodeStyleSettingsClass() {
    return LessCodeStyleSettings.class;
  }
}
