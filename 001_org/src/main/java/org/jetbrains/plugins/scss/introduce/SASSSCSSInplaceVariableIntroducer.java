/*
 * Sets up the in-place rename session for a newly extracted Sass/SCSS variable. It passes the
 * occurrence list to the base introducer as an array and takes the command name from a bundle
 * message. The local scope is widened to the whole containing file.
 */
package org.jetbrains.plugins.scss.introduce;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.introduce.inplace.InplaceVariableIntroducer;

import java.util.List;

import org.jetbrains.plugins.sass.SASSBundle;

public class SASSSCSSInplaceVariableIntroducer extends InplaceVariableIntroducer<PsiElement> {

    public SASSSCSSInplaceVariableIntroducer(final PsiNamedElement elementToRename,
                                             final Editor editor, final Project project,
                                             final List<PsiElement> occurrences,
                                             PsiElement newExpression) {
        super(elementToRename,
                editor,
                project,
                SASSBundle.message("command.name.extract.variable"),
                occurrences.toArray(PsiElement.EMPTY_ARRAY),
                newExpression);
    }

    /**
     * Returning the file rather than a narrower element lets the rename reach every occurrence in
     * that file.
     */
    @Override
    protected PsiElement checkLocalScope() {
        return myElementToRename.getContainingFile();
    }
}
