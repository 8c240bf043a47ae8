/*
 * Resolves a Sass or SCSS variable use to the declarations it may mean. A namespace qualifier on
 * the variable sends resolution to the qualified lookup, and a variable that is the name of its
 * own declaration binds straight to it. Otherwise the variables index is searched over the Sass
 * standard library plus the imported files, skipping the enclosing declaration and declarations
 * inside the same include. Visible matches are split into valid ones, declared in an imported
 * file, and name-only ones, and the valid ones win when any exist. Renaming swaps only the name
 * part when both old and new variables expose one.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SASSSCSSLangUtilCore;
import org.jetbrains.plugins.scss.psi.SCSSElementGenerator;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;
import org.jetbrains.plugins.scss.psi.stubs.ScssVariablesIndex;

public final class SassScssVariableReference extends PsiPolyVariantReferenceBase<SassScssVariable> {

    public SassScssVariableReference(SassScssVariable variable) {
        super(variable);
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
        String currentVariableName = myElement.getName();
        final SassScssVariableDeclaration originalParentDeclaration = getParentVariableDeclaration();

        // The qualifier, when present, is a reference on the first child, e.g. the namespace
        // identifier before the period in a qualified variable.
        final PsiReference qualifierRef =
                ContainerUtil.find(myElement.getFirstChild().getReferences(), Conditions.instanceOf(SassScssQualifierReference.class));

        if (qualifierRef != null) {
            return SASSSCSSLangUtil.resolveQualifiedReference(qualifierRef, currentVariableName, SassScssVariableDeclaration.class);
        }
        else if (originalParentDeclaration != null && (myElement.getParent() instanceof SassScssVariableDeclaration)) {
            // if we are in the declaration, we bind ourself to the parent declaration
            return new ResolveResult[]{new PsiElementResolveResult(originalParentDeclaration, true)};
        }

        // Two lists keep matches from imported files apart from matches found only by name, so the
        // latter serve just as a fallback.
        final Collection<ResolveResult> result = new LinkedList<>();
        final Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<>();
        final Collection<VirtualFile> importedFiles =
                SASSSCSSLangUtil.getImportedFiles(myElement, false);
        final SassScssInclude parentInclude = PsiTreeUtil.getParentOfType(myElement, SassScssInclude.class);

        // The scope widens the standard-library scope with exactly the imported files, so
        // declarations from other files are found only if the standard-library scope itself covers
        // them.
        final GlobalSearchScope scope = SASSSCSSLangUtil.searchScopeWithSassStdlib(myElement)
                .union(GlobalSearchScope.filesScope(myElement.getProject(), importedFiles));
        ScssVariablesIndex.process(currentVariableName, myElement.getProject(), scope,

                declaration -> {
                    // Skips the declaration enclosing this variable, so a use inside its own
                    // declaration's value does not resolve back to that declaration.
                    if (originalParentDeclaration == declaration) {
                        return true;
                    }
                    // Declarations nested in the same include as this variable are skipped, so a
                    // variable inside an include call never resolves to another declaration within
                    // that call.
                    if (parentInclude != null) {
                        SassScssInclude includeInDeclaration = PsiTreeUtil.getParentOfType(declaration, SassScssInclude.class);
                        if (includeInDeclaration == parentInclude) {
                            return true;
                        }
                    }
                    if (SASSSCSSLangUtilCore.isVisibleDeclaration(declaration, myElement)) {
                        // Validity depends only on whether the declaring file is among the
                        // imported files; visibility has already been checked.
                        boolean validResult = importedFiles.contains(declaration.getContainingFile().getVirtualFile());
                        PsiElementResolveResult resolveResult = new PsiElementResolveResult(declaration, validResult);
                        if (validResult) {
                            result.add(resolveResult);
                        }
                        else {
                            resultResolvedByNameOnly.add(resolveResult);
                        }
                    }
                    // Returning true keeps the index scan going, so every match is examined.
                    return true;
                });
        // With no valid match, the name-only matches are returned, all marked invalid; an empty
        // list yields an empty array.
        if (result.isEmpty()) {
            return resultResolvedByNameOnly.toArray(ResolveResult.EMPTY_ARRAY);
        }
        else {
            // If resolved to more then one result and not in code complete then try filter overridden results.
            if (!incompleteCode && result.size() > 1) {
                // A non-null result means one declaration remains after overridden ones are
                // dropped, and it is returned alone.
                ResolveResult resultWithoutOverridedDeclarations = SASSSCSSLangUtil.filterOverriddenResults(result, myElement);
                if (resultWithoutOverridedDeclarations != null) {
                    return new ResolveResult[]{resultWithoutOverridedDeclarations};
                }
            }
            return result.toArray(ResolveResult.EMPTY_ARRAY);
        }
    }

    @Override
    public Object @NotNull [] getVariants() {
        // Completion variants come from elsewhere; this reference offers none.
        return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }

    @Override
    protected TextRange calculateDefaultRangeInElement() {
        // The range ends at the element's end and spans the name's length: with text length 6 and
        // name length 5 it is 1 to 6, so leading characters stay outside. An empty name gives an
        // empty range.
        final String name = myElement.getName();
        return name.isEmpty() ? TextRange.EMPTY_RANGE
                : new TextRange(myElement.getTextLength() - name.length(), myElement.getTextLength());
    }

    @Override
    public @Nullable PsiElement handleElementRename(@NotNull String newName) {
        // Replacing only the name element leaves the rest of the variable's text in place. When
        // either element has no name part, the whole variable is replaced and the new element is
        // returned.
        SassScssVariable newVariable = SCSSElementGenerator.createSCSSVariable(myElement.getProject(), newName);
        PsiElement oldNameElement = myElement.getVarNameElement();
        PsiElement newNameElement = newVariable.getVarNameElement();
        if (oldNameElement != null && newNameElement != null) {
            oldNameElement.replace(newNameElement);
            return myElement;
        }
        return myElement.replace(newVariable);
    }

    private @Nullable SassScssVariableDeclaration getParentVariableDeclaration() {
        final SassScssVariableDeclaration parentDeclaration =
                PsiTreeUtil.getParentOfType(myElement, SassScssVariableDeclaration.class);
        // A declaration in a completion copy of the file is mapped back to the real file, so the
        // identity check against index results can still match.
        return parentDeclaration != null ?
                        CompletionUtil.getOriginalElement(parentDeclaration) : null;
    }
}
