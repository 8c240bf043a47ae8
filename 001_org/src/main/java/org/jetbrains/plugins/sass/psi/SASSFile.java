package org.jetbrains.plugins.sass.psi;

import com.intellij.psi.PsiFile;

/**
 * A file in the indented Sass syntax.
 */
public interface SASSFile extends PsiFile {
}
