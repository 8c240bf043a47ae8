// Stand-in for the host's LineMarkerSettings: which gutter markers are on (all, unless switched off).
package com.intellij.codeInsight.daemon;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LineMarkerSettings {
  private static final LineMarkerSettings INSTANCE = new LineMarkerSettings();
  private final Set<Object> myDisabled = ConcurrentHashMap.newKeySet();

  public static LineMarkerSettings getSettings() {
    return INSTANCE;
  }

  public boolean isEnabled(Object provider) {
    return !myDisabled.contains(provider);
  }

  /**
   * Choices are kept only in memory for the process; the platform stores them in the IDE settings.
   */
  public void setEnabled(Object provider, boolean enabled) {
    if (enabled) myDisabled.remove(provider);
    else myDisabled.add(provider);
  }
}
