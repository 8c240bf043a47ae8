/*
 * Immutable description of one function a Sass extension adds: its name, parameter text, file path
 * and, when present, its declaring element. Every field is set in the constructor and only read
 * afterwards.
 */
package org.jetbrains.plugins.sass.extensions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function a Sass extension adds (written in the extension's language, not in a stylesheet).
 */
public final class SassExtensionFunctionInfo {
  /**
   * Compared with "-" and "_" treated alike when extensions are searched by name.
   */
  private final String myName;
  private final String myArgumentsString;
  /**
   * A path string as given by the extension; this class does not check it.
   */
  private final String myFilePath;
  /**
   * Null when the extension gives no declaration element.
   */
  private final PsiElement myFunctionDeclaration;

  public SassExtensionFunctionInfo(@NotNull String name, @NotNull String argumentsString, @NotNull String filePath,
                                   @Nullable PsiElement functionDeclaration) {
    myName = name;
    myArgumentsString = argumentsString;
    myFilePath = filePath;
    myFunctionDeclaration = functionDeclaration;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The parameters as written, without parentheses. */
  public @NotNull String getArgumentsString() {
    return myArgumentsString;
  }

  public @NotNull String getFilePath() {
    return myFilePath;
  }

  /** Where the function is defined, when that is in a file of the project. */
  public @Nullable PsiElement getFunctionDeclaration() {
    return myFunctionDeclaration;
  }
}
