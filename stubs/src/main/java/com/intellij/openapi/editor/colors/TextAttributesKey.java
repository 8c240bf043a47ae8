// Stand-in for the host's TextAttributesKey: the name of a colour-scheme entry, and the key whose
// colours it takes where a scheme does not set its own.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
  private final String myExternalName;
  private final TextAttributesKey myFallback;

  private TextAttributesKey(String externalName, TextAttributesKey fallback) {
    myExternalName = externalName;
    myFallback = fallback;
  }

  /**
   * This makes a new key on each call, while the IntelliJ Platform reuses one registered key per
   * name.
   */
  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName, null);
  }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
    return new TextAttributesKey(externalName, fallbackAttributeKey);
  }

  public TextAttributesKey getFallbackAttributeKey() {
    return myFallback;
  }

  public String getExternalName() {
    return myExternalName;
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
