/*
 * Registers SCSS with the CSS indexing support by naming its file type, language, indexing lexer
 * and code style settings class.
 */
package org.jetbrains.plugins.scss.index;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.index.CssSupportedFileTypesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SCSSFileType;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.lexer.SCSSHighlightingLexer;
import org.jetbrains.plugins.scss.settings.ScssCodeStyleSettings;

public class ScssSupportedFileTypesProvider extends CssSupportedFileTypesProvider {
  @Override
  public @NotNull LanguageFileType getSupportedFileType() {
    return SCSSFileType.SCSS;
  }

  @Override
  public @NotNull Language getLanguage() {
    return SCSSLanguage.INSTANCE;
  }

  @Override
  public @NotNull Lexer getIndexingLexer() {
    // Indexing uses the same lexer class that the SCSS highlighter returns, so both split text
    // into tokens the same way.
    return new SCSSHighlightingLexer();
  }

  @Override
  public @NotNull Class<? extends CssCodeStyleSettings> getCustomCodeStyleSettingsClass() {
    // Points CSS code style lookups at the SCSS subclass of the settings.
    return ScssCodeStyleSettings.class;
  }
}
