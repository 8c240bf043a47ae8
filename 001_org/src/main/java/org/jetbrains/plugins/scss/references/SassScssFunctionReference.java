/*
 * Resolves a function call in a Sass/SCSS stylesheet to its function declarations. A call with a
 * qualifier is resolved through that qualifier. Otherwise the functions index is searched over the
 * Sass stdlib scope plus the imported files. Visible hits are split into those from imported
 * files, marked valid, and name-only matches. Imported matches win, and several of them may be
 * narrowed to one by override filtering. If the index finds nothing, extension-provided functions
 * are tried, and no completion variants are offered.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.extensions.SassExtension;
import org.jetbrains.plugins.sass.extensions.SassExtensionFunctionInfo;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SASSSCSSLangUtilCore;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.stubs.ScssFunctionsIndex;

public class SassScssFunctionReference extends PsiPolyVariantReferenceBase<CssFunction> {

    public SassScssFunctionReference(CssFunction element) {
        super(element);
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
        // Calls outside a SassScssStylesheetFile resolve to nothing, so plain CSS functions get no
        // targets here.
        if (!(myElement.getContainingFile() instanceof SassScssStylesheetFile)) {
            return ResolveResult.EMPTY_ARRAY;
        }
        final String functionName = myElement.getName();

        return resolveByName(functionName, myElement, incompleteCode);
    }


    /**
     * Static, so a name can be resolved against any context element; the qualifier check applies
     * only when the context is a CssFunction.
     */
    public static ResolveResult[] resolveByName(@NotNull String functionName, @NotNull PsiElement context, boolean incompleteCode) {
        if (context instanceof CssFunction) {
            // The first child's references are scanned for a SassScssQualifierReference; when one
            // is found, its result is returned and the index search below is skipped.
            PsiReference qualifierRef = ContainerUtil.find(context.getFirstChild().getReferences(),
                    Conditions.instanceOf(SassScssQualifierReference.class));
            if (qualifierRef != null) {
                return SASSSCSSLangUtil.resolveQualifiedReference(qualifierRef, functionName, SassScssFunctionDeclaration.class);
            }
        }

        Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(context, false);

        final Collection<ResolveResult> resultResolvedWithImports = new LinkedList<ResolveResult>();
        final Collection<ResolveResult> resultResolvedByNameOnly = new LinkedList<ResolveResult>();

        GlobalSearchScope scope = SASSSCSSLangUtil.searchScopeWithSassStdlib(context).union(GlobalSearchScope.filesScope(context.getProject(), importedFiles));

        // The processor returns true for every hit, so the index walk never stops early and every
        // matching declaration is seen.
        ScssFunctionsIndex.process(functionName, context.getProject(), scope, declaration -> {
            if (SASSSCSSLangUtilCore.isVisibleDeclaration(declaration, context)) {
                // A declaration outside the imported files, for example one reached only through
                // the stdlib scope, is kept but flagged invalid.
                boolean validResult = importedFiles.contains(declaration.getContainingFile().getVirtualFile());
                PsiElementResolveResult resolveResult = new PsiElementResolveResult(declaration, validResult);
                if (validResult) {
                    resultResolvedWithImports.add(resolveResult);
                } else {
                    resultResolvedByNameOnly.add(resolveResult);
                }
            }

            return true;
        });

        // Example: one imported match plus two name-only matches returns just the imported one;
        // zero imported matches return both name-only ones, as invalid results.
        Collection<ResolveResult> result = resultResolvedWithImports;
        if (result.isEmpty()) {
            result = resultResolvedByNameOnly;
        } else if (!incompleteCode && result.size() > 1) {
            // false positives reduction
            ResolveResult singleResult = SASSSCSSLangUtil.filterOverriddenResults(result, context);
            // When filtering gives null, all imported matches are returned unchanged.
            if (singleResult != null) {
                return new ResolveResult[]{singleResult};
            }
        }

        // Reached only when no visible declaration was found at all, because an empty imported
        // list was already replaced by the name-only list.
        if (result.isEmpty()) {
            Module module = ModuleUtilCore.findModuleForPsiElement(context);
            Collection<SassExtensionFunctionInfo> functions = SassExtension.findExtensionFunctionInfos(functionName, context, module);
            // The set keeps each declaration once even if several function infos share it.
            Set<PsiElement> psiFunctions = new HashSet<PsiElement>();

            for (SassExtensionFunctionInfo function : functions) {
                PsiElement declaration = function.getFunctionDeclaration();
                if (declaration != null) {
                    psiFunctions.add(declaration);
                }
            }

            if (!psiFunctions.isEmpty()) {
                return PsiElementResolveResult.createResults(psiFunctions);
            }
            // Known extension functions with no PSI declaration resolve to the call itself, so the
            // call still counts as resolved.
            if (!functions.isEmpty()) {
                return new ResolveResult[]{new PsiElementResolveResult(context)};
            }
        }

        return result.toArray(ResolveResult.EMPTY_ARRAY);
    }

    @Override
    public Object @NotNull [] getVariants() {
        return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }
}
