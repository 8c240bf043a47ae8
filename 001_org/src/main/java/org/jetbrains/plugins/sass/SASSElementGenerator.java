/*
 * Builds PSI elements by parsing a short Sass snippet into an in-memory file and taking the wanted
 * node out of the resulting tree. Every factory method goes through createFileFromText, which
 * parses text with the SASS file type. The helpers then pick the first matching node with
 * PsiTreeUtil.findChildOfType.
 */
package org.jetbrains.plugins.sass;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.plugins.sass.psi.SASSFile;
import org.jetbrains.plugins.sass.psi.impl.ISASSMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public final class SASSElementGenerator {
    private SASSElementGenerator() {}

    public static SASSFile createFileFromText(Project project, String fileText) {
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        // The cast relies on the factory returning a SASSFile for the SASS file type, and
        // "foo.sass" only names the in-memory file.
        return (SASSFile) fileFactory.createFileFromText("foo.sass", SASSFileType.SASS, fileText);
    }

    public static PsiElement createMixinName(Project project, String name) {
        // The trailing newline ends the mixin header line, and the name must form a valid mixin
        // header so that a declaration node is found.
        SASSFile file = createFileFromText(project, "@mixin " + name + "\n");
        final ISASSMixinDeclaration imixinDeclaration = PsiTreeUtil.findChildOfType(file, ISASSMixinDeclaration.class);
        return imixinDeclaration.getNameIdentifier();
    }

    public static CssDeclaration createSASSDeclaration(Project project, String name, String value) {
      // The property is placed two spaces deep under a ".border" selector line so that it parses
      // as a declaration. For name "color" and value "red" the text is ".border \n  color: red\n".
      SASSFile file = createFileFromText(project, ".border \n"+"  "+ name + ": " + value+"\n");
      return PsiTreeUtil.findChildOfType(file, CssDeclaration.class);
    }

    public static SassScssVariableDeclaration createSASSVariableDeclaration(Project project, String name, String value) {
        final String text = "$" + name + ": " + value;
        return PsiTreeUtil.findChildOfType(createFileFromText(project, text), SassScssVariableDeclaration.class);
    }
    
    public static SassScssVariable createSASSVariable(Project project, String name) {
        // Any value works here, because only the name identifier of the parsed declaration is
        // returned.
        return createSASSVariableDeclaration(project, name, "fake").getNameIdentifier();
    }
}
