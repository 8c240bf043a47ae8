/*
 * Extension point through which other plugins add Sass functions defined outside stylesheets. Each
 * registered extension lists its functions for a context and module, and
 * findExtensionFunctionInfos gathers the matching ones across all extensions.
 */
package org.jetbrains.plugins.sass.extensions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;

/**
 * A Sass extension (a framework's own functions); the registered ones answer for a module.
 */
public abstract class SassExtension {
  /**
   * Implementations are registered under this ID in plugin descriptors.
   */
  public static final ExtensionPointName<SassExtension> EP_NAME = new ExtensionPointName<>("org.jetbrains.plugins.sass.extension");

  /** The functions this extension adds for the module (null: no module). */
  public abstract @NotNull Collection<SassExtensionFunctionInfo> getFunctions(@NotNull PsiElement context, @Nullable Module module);

  /** The functions of the name that the registered extensions add ("-" and "_" alike). */
  public static @NotNull Collection<SassExtensionFunctionInfo> findExtensionFunctionInfos(@NotNull String name, @NotNull PsiElement context,
                                                                                         @Nullable Module module) {
    // Walks extensions in registration order and keeps every match, so two extensions adding the
    // same name give two entries; no match gives an empty list.
    List<SassExtensionFunctionInfo> result = new ArrayList<>();
    for (SassExtension extension : EP_NAME.getExtensionList()) {
      for (SassExtensionFunctionInfo function : extension.getFunctions(context, module)) {
        if (SASSSCSSLangUtil.nameEquals(name, function.getName())) result.add(function);
      }
    }
    return result;
  }
}
