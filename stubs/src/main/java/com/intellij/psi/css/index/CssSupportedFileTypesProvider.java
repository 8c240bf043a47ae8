// Stand-in for the host's CssSupportedFileTypesProvider: a stylesheet file type the CSS support
// indexes, with its language, indexing lexer and code style settings.
package com.intellij.psi.css.index;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

public abstract class CssSupportedFileTypesProvider {
  public static final ExtensionPointName<CssSupportedFileTypesProvider> EP_NAME = new ExtensionPointName<>("com.intellij.css.supportedFileTypesProvider");

  public abstract LanguageFileType getSupportedFileType();

  public abstract Language getLanguage();

  public abstract Lexer getIndexingLexer();

  public abstract Class<? extends CssCodeStyleSettings> getCustomCodeStyleSettingsClass();
}
