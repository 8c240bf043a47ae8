/*
 * Application-level service asked whether a module has the sass gem. In the code shown it answers
 * false for every module, null included.
 */
package org.jetbrains.plugins.sass.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.Nullable;

/**
 * What the Ruby support tells of a module's gems. The bundled Sass functions stand in for the sass
 * gem's; a module has the gem only with a Ruby SDK, and without Ruby support no module has one.
 */
public final class SassRubyIntegrationHelper {
  public static SassRubyIntegrationHelper getInstance() {
    // One instance per application, from the service registry.
    return ApplicationManager.getApplication().getService(SassRubyIntegrationHelper.class);
  }

  public boolean hasSassGem(@Nullable Module module) {
    // Returns false whatever module is passed.
    return false;
  }
}
