// Stand-in for the host's stub serializer of a stylesheet file: tells which language's file it is.
package com.intellij.psi.css.impl.stubs;

import com.intellij.lang.Language;

public class CssFileStubSerializer {
  private final Language myLanguage;

  public CssFileStubSerializer(Language language) {
    myLanguage = language;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public String getExternalId() {
    return "css.file";
  }
}
