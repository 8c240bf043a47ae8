// Stand-in for the host's registry of AST factories by language (the host fills it from plug-in
// descriptors; here the caller registers them).
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LanguageASTFactory {
  public static final LanguageASTFactory INSTANCE = new LanguageASTFactory();
  private final Map<Language, ASTFactory> myFactories = new ConcurrentHashMap<>();

  public void addExplicitExtension(Language language, ASTFactory factory) {
    myFactories.put(language, factory);
  }

  public ASTFactory forLanguage(Language language) {
    // Only the exact language is looked up; the platform falls back to a dialect's base language.
    return language == null ? null : myFactories.get(language);
  }
}
