/*
 * Makes SCSS PSI from text: it parses a throwaway in-memory file named "dummy.scss" and pulls the
 * wanted element out of that tree. Callers get elements owned by that parsed file, ready to insert
 * into or replace parts of a real one. Both factories return null when the parse yields no
 * variable declaration.
 */
package org.jetbrains.plugins.scss.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.plugins.scss.SCSSFileType;

/**
 * Builds SCSS PSI by parsing a small snippet.
 */
public final class SCSSElementGenerator {
  /**
   * Only static factories; no instances.
   */
  private SCSSElementGenerator() {
  }

  /** The variable "$name" taken from a parsed "$name: 0;". */
  public static SassScssVariable createSCSSVariable(Project project, String name) {
    // For name "w" the text is "$w: 0;"; the value 0 only completes the declaration so the parser
    // builds one.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.scss", SCSSFileType.SCSS, "$" + name + ": 0;");
    // findChildOfType searches the whole tree and takes the first declaration found.
    SassScssVariableDeclaration declaration = PsiTreeUtil.findChildOfType(file, SassScssVariableDeclaration.class);
    return declaration != null ? declaration.getNameIdentifier() : null;
  }

  /** The declaration "$name: value" taken from a parsed "$name: value;". */
  public static SassScssVariableDeclaration createVariableDeclaration(Project project, String name, String value) {
    // Name and value are pasted in as given: name "w", value "10px + 2" gives "$w: 10px + 2;".
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.scss", SCSSFileType.SCSS, "$" + name + ": " + value + ";");
    return PsiTreeUtil.findChildOfType(file, SassScssVariableDeclaration.class);
  }
}
