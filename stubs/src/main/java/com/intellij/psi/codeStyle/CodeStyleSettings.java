// Stand-in for the host's CodeStyleSettings: the common settings of each language and the custom
// settings classes, made on first request.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
  private final Map<Language, CommonCodeStyleSettings> myCommon = new HashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustom = new HashMap<>();

  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return myCommon.computeIfAbsent(language, CommonCodeStyleSettings::new);
  }

  /** The settings of the class, made through its constructor that takes these settings. */
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return aClass.cast(myCustom.computeIfAbsent(aClass, c -> {
      try {
        return aClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot make " + aClass, e);
      }
    }));
  }
}
