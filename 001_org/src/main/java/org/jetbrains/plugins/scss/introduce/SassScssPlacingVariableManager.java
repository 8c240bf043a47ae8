/*
 * Decides where an extracted Sass/SCSS variable declaration goes and whether extraction is allowed
 * for a chosen placement. Both public methods dispatch on the placing type and give null or false
 * when it is null. The placement result pairs an anchor element with a flag. The flag is false
 * when the anchor comes from an existing variable declaration and true when the code fell back to
 * a general position. Local placement sits below the latest in-block declaration of any variable
 * the expression uses. Global availability rejects expressions that use non-global variables.
 */
package org.jetbrains.plugins.scss.introduce;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssBlock;
import org.jetbrains.plugins.scss.psi.SassScssPropertyRuleset;
import org.jetbrains.plugins.scss.psi.SassScssRuleset;
import org.jetbrains.plugins.scss.psi.SassScssStatement;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssVariableImpl;
import org.jetbrains.plugins.scss.references.SassScssVariableReference;

public final class SassScssPlacingVariableManager {

    @Nullable
    public static Pair<PsiElement, Boolean> getPlaceForDeclaration(@Nullable final SassScssPlacingIntroduceVariableType placingType,
                                                                   final PsiElement expression) {
        if (placingType == null) {
            return null;
        }
        return switch (placingType) {
            case LOCAL -> SassScssPlacingVariableManager.getLocalPlaceForDeclaration(expression);
            case GLOBAL -> SassScssPlacingVariableManager.getGlobalPlaceForDeclaration(expression);
        };
    }

    /**
     * The expression must sit in a SassScssStylesheetFile, or the cast throws ClassCastException;
     * a missing stylesheet or ruleset list ends in null.
     */
    @Nullable
    private static Pair<PsiElement, Boolean> getGlobalPlaceForDeclaration(final PsiElement expression) {
        final SassScssStylesheetFile file = (SassScssStylesheetFile)expression.getContainingFile();
        final CssStylesheet stylesheet = file.getStylesheet();
        final CssRulesetList rulesetList = stylesheet != null ? stylesheet.getRulesetList() : null;
        PsiElement targetDeclaration = null;
        // Remembers the last variable declaration among top-level children up to and including the
        // first child isValidScope accepts. For example, children $a, $b, .rule, $c with .rule a
        // valid scope give $b, because the declaration check runs before the break.
        if (rulesetList != null) {
            for (final PsiElement child : rulesetList.getChildren()) {
                if (child instanceof SassScssVariableDeclaration) {
                    targetDeclaration = child;
                }
                if (SASSSCSSLangUtil.isValidScope(child)) {
                    break;
                }
            }
        }
        if (targetDeclaration != null) {
            return new Pair<>(targetDeclaration, false);
        }
        // With no such declaration, the first child that is neither comment nor whitespace becomes
        // the anchor, flagged true; a list of only comments gives null.
        if (rulesetList != null) {
            for (final PsiElement psiElement : rulesetList.getChildren()) {
                if (!(psiElement instanceof PsiComment) && !(psiElement instanceof PsiWhiteSpace)) {
                    return new Pair<>(psiElement, true);
                }
            }
        }
        return null;
    }

    private static Pair<PsiElement, Boolean> getLocalPlaceForDeclaration(final PsiElement expression) {
        final PsiElement block = getParentBlock(expression);
        final Collection<SassScssVariableImpl> variablesInExpression =
            PsiTreeUtil.findChildrenOfAnyType(expression, SassScssVariableImpl.class);
        PsiElement anchor = null;
        for (final SassScssVariableImpl variable : variablesInExpression) {
            final PsiReference[] references = variable.getReferences();
            // Only the first reference of each variable is resolved; variables without a
            // SassScssVariableReference add no anchor.
            final PsiReference ref = references.length > 0 ? references[0] : null;
            if (!(ref instanceof SassScssVariableReference)) {
                continue;
            }
            final ResolveResult[] resolveResults = ((SassScssVariableReference)ref).multiResolve(false);
            for (final ResolveResult result : resolveResults) {
                final PsiElement element = result.getElement();
                // The ancestor check is non-strict, so a declaration only counts if it lies in the
                // block or is the block itself.
                if (!(element instanceof SassScssVariableDeclaration) || !PsiTreeUtil.isAncestor(block, element, false)) {
                    continue;
                }
                PsiElement possibleAnchor = PsiTreeUtil.getParentOfType(element, CssDeclaration.class, SassScssStatement.class, SassScssRuleset.class);
                // For a declaration held in a ruleset, the anchor becomes that ruleset's block
                // rather than the ruleset.
                if (possibleAnchor instanceof SassScssRuleset) {
                    possibleAnchor = PsiTreeUtil.getChildOfAnyType(possibleAnchor, CssBlock.class, SassScssBlock.class);
                }
                // Only a strictly later offset replaces the anchor: with candidates at offsets 40
                // and 120, 120 wins, and a tie keeps the first found.
                if (possibleAnchor == null || anchor != null && anchor.getTextOffset() >= possibleAnchor.getTextOffset()) {
                    continue;
                }
                anchor = possibleAnchor;
            }
        }
        final CssSelectorList selectorList = PsiTreeUtil.getParentOfType(expression, CssSelectorList.class);
        // An expression inside a selector with no dependency anchor gets the block itself, flagged
        // true.
        if (anchor == null && selectorList != null) {
            return new Pair<>(block, true);
        }
        // Otherwise the fallback is the first declaration, statement or ruleset in the block,
        // which is null for an empty block. The flag is true exactly when no dependency anchor was
        // found.
        return new Pair<>(anchor != null ? anchor : PsiTreeUtil.findChildOfAnyType(block,
                                                                                   CssDeclaration.class,
                                                                                   SassScssStatement.class,
                                                                                   SassScssRuleset.class
        ), anchor == null);
    }

    @Nullable
    private static PsiElement getParentBlock(final PsiElement expression) {
        // Starting from the outermost property ruleset skips any block belonging to it or to
        // nested property rulesets, so the block returned encloses the whole property ruleset.
        final PsiElement originalExpression = PsiTreeUtil.getTopmostParentOfType(expression, SassScssPropertyRuleset.class);
        return PsiTreeUtil.getParentOfType(originalExpression != null ? originalExpression : expression,
                                           PsiFile.class, CssBlock.class, SassScssBlock.class
        );
    }

    public static boolean variableExtractAvailable(final SassScssPlacingIntroduceVariableType type,
                                                   final PsiElement expression,
                                                   boolean replaceAll,
                                                   final List<PsiElement> occurrences
    ) {
        if (type == null) {
            return false;
        }
        return switch (type) {
            case LOCAL -> {
                yield localExtractAvailable(expression, replaceAll, occurrences);
            }
            case GLOBAL -> {
                yield globalExtractAvailable(expression);
            }
        };
    }

    private static boolean localExtractAvailable(final PsiElement expression,
                                                 boolean replaceAll,
                                                 final List<PsiElement> occurrences) {
        PsiElement parent = PsiTreeUtil.getParentOfType(expression, CssBlock.class, SassScssBlock.class);
        // Without replace-all only the chosen expression is rewritten, so local placement is
        // always allowed. With replace-all, every occurrence must lie strictly inside the
        // expression's nearest enclosing block; an empty list passes.
        if (!replaceAll) {
            return true;
        }
        else {
            for (PsiElement occurrence : occurrences) {
                boolean isAncestor = PsiTreeUtil.isAncestor(parent, occurrence, true);
                if (!isAncestor) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns false as soon as any variable in the expression resolves, through its first
     * reference, to a declaration that is not global. An expression with no variables passes.
     */
    private static boolean globalExtractAvailable(final PsiElement expression) {
        final Collection<SassScssVariableImpl> variablesInExpression =
            PsiTreeUtil.findChildrenOfAnyType(expression, SassScssVariableImpl.class);
        for (final SassScssVariableImpl variable : variablesInExpression) {
            final PsiReference[] references = variable.getReferences();
            final PsiReference ref = references.length > 0 ? references[0] : null;
            if (!(ref instanceof SassScssVariableReference)) {
                continue;
            }
            final ResolveResult[] resolveResults = ((SassScssVariableReference)ref).multiResolve(false);
            for (final ResolveResult result : resolveResults) {
                final PsiElement element = result.getElement();

                if (element instanceof SassScssVariableDeclaration &&
                    !((SassScssVariableDeclaration)element).isGlobal()) {
                    return false;
                }
            }
        }
        return true;
    }
}
