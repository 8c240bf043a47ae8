// Stand-in for the host's registry of formatting model builders by language (the host fills it
// from plug-in descriptors; here the caller registers them).
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LanguageFormatting {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();
  private final Map<Language, FormattingModelBuilder> myBuilders = new ConcurrentHashMap<>();

  public void addExplicitExtension(Language language, FormattingModelBuilder builder) {
    myBuilders.put(language, builder);
  }

  public FormattingModelBuilder forLanguage(Language language) {
    // Only the exact language is looked up; the platform falls back to a dialect's base language.
    return language == null ? null : myBuilders.get(language);
  }
}
