// Stand-in for the host's registry of parser definitions by language (the host fills it from
// plug-in descriptors; here the caller registers them).
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private final Map<Language, ParserDefinition> myDefinitions = new ConcurrentHashMap<>();

  public void addExplicitExtension(Language language, ParserDefinition definition) {
    myDefinitions.put(language, definition);
  }

  public ParserDefinition forLanguage(Language language) {
    // Only the exact language is looked up; the platform falls back to a dialect's base language.
    return language == null ? null : myDefinitions.get(language);
  }
}
