/*
 * Supplies the SCSS-specific PSI for the shared introduce-variable flow. Each chosen occurrence is
 * replaced by a generated variable reference. The declaration is generated from the variable name
 * plus the target's source text, so the value keeps its original spelling.
 */
package org.jetbrains.plugins.scss.introduce;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.psi.SCSSElementGenerator;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

public class SCSSIntroduceVariableHandler extends SASSSCSSIntroduceHandlerBase {

    @Override
    @Nullable
    public PsiElement replaceExpressionWithText(Project project, PsiElement occurrence, String variableName) {
        final SassScssVariable variable = SCSSElementGenerator.createSCSSVariable(project, variableName);
        // The element returned by replace is the one now in the tree, not the generated template,
        // so callers must use the return value.
        return occurrence.replace(variable);
    }

    @Override
    @Nullable
    protected SassScssVariableDeclaration createDeclaration(Project project, PsiElement target, String variableName) {
        return SCSSElementGenerator.createVariableDeclaration(project, variableName, target.getText());
    }

    @Override
    protected String getTitle() {
        return RefactoringBundle.message("introduce.variable.title");
    }
}
