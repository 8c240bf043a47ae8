/*
 * Registers reference providers for Sass and SCSS stylesheets. One pattern-gated provider,
 * registered with priority 100, handles strings, functions and identifiers, and three more attach
 * by element class to variables, includes and placeholder selectors. The pattern condition checks
 * the element kind and then requires the stylesheet language to be Sass or SCSS, so elements in
 * plain CSS never reach that provider. Inside it, import-style strings become file reference sets,
 * functions get a function reference, and identifiers become qualifier or selector references
 * depending on their neighbours.
 */
package org.jetbrains.plugins.scss.references;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.HtmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.sass.SASSFileType;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.SCSSFileType;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;
import org.jetbrains.plugins.scss.psi.SassScssForwardAtRule;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.psi.SassScssVariableImpl;

public class SassScssReferenceContributor extends PsiReferenceContributor {

  /**
   * Public, so the same condition can be reused outside this contributor; it is evaluated on each
   * candidate element before the provider runs.
   */
  public static final PsiElementPattern.Capture<PsiElement> PATTERN = PlatformPatterns.psiElement().with(new SassScssReferencePattern());

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The 100.0 priority applies only to this provider; the three registrations below use the
    // registrar's default priority.
    registrar.registerReferenceProvider(PATTERN, new SassScssReferenceProvider(), 100.0);
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(SassScssVariable.class), new SassScssVariableReferenceProvider());
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(SassScssInclude.class), new SassScssIncludeReferenceProvider());
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(SassScssPlaceholderSelector.class),
                                        new SassScssPlaceholderSelectorReferenceProvider());
  }

  private static class SassScssReferenceProvider extends PsiReferenceProvider {
    @Override
    public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      if (element instanceof CssString) {
        if (CssReferenceProvider.isInImport(element)) {
          CssImport cssImport = PsiTreeUtil.getParentOfType(element, CssImport.class);
          // Only plain imports qualify: an import with a media list or a supports clause, e.g. one
          // ending in "screen", falls through and gets no references.
          if (cssImport != null && cssImport.getMediumList() == null && cssImport.getSupports() == null) {
            return getImportReferences(element);
          }

        }
        else if (element.getParent() instanceof SassScssUseAtRule || element.getParent() instanceof SassScssForwardAtRule) {
          return getImportReferences(element);
        }
      }
      else if (element instanceof CssFunction) {
        return new PsiReference[]{new SassScssFunctionReference((CssFunction)element)};
      }
      else if (element.getNode().getElementType() == CssElementTypes.CSS_IDENT) {
        PsiElement parent = element.getParent();
        PsiElement next = element.getNextSibling();
        PsiElement previous = element.getPrevSibling();
        // Skips whitespace and comments backwards, so a comment between the include keyword and
        // the identifier still lets the include token be found.
        while (previous instanceof PsiWhiteSpace || previous instanceof PsiComment) {
          previous = previous.getPrevSibling();
        }
        // Example: in math.div(10px, 2) the identifier math is followed by a period, has no
        // previous sibling and sits in a CssFunction, so it becomes a qualifier reference.
        if (next != null && next.getNode().getElementType() == CssElementTypes.CSS_PERIOD &&
            (previous == null || previous.getNode().getElementType() == SCSSTokenTypes.INCLUDE) &&
            (parent instanceof CssFunction || parent instanceof SassScssVariableImpl || parent instanceof SassScssInclude)) {
          return new PsiReference[]{new SassScssQualifierReference(element)};
        }
        else if (parent instanceof CssSimpleSelector) {
          return new PsiReference[]{new SassScssSimpleSelectorReference(element)};
        }
      }
      return PsiReference.EMPTY_ARRAY;
    }

    private static PsiReference @NotNull [] getImportReferences(@NotNull PsiElement element) {
      Pair<String, TextRange> linkData = CssReferenceProviderUtil.getFileReferenceData(element);
      // Paths with an HTML prefix, as judged by HtmlUtil, are left without references.
      if (linkData != null && !HtmlUtil.hasHtmlPrefix(linkData.first)) {
        // The reference set may resolve the path to Sass, SCSS or CSS files, since all three file
        // types are passed.
        SassScssImportReferenceSet importReferenceSet =
          new SassScssImportReferenceSet(element, linkData.first, linkData.second, SASSFileType.SASS, SCSSFileType.SCSS, CssFileType.INSTANCE);
        return importReferenceSet.getAllReferences();
      }
      return PsiReference.EMPTY_ARRAY;
    }
  }

  private static class SassScssReferencePattern extends PatternCondition<PsiElement> {

    SassScssReferencePattern() {
      super("sass/scss reference");
    }

    @Override
    public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
      // The cheap element-kind checks run first, so the stylesheet language lookup is done only
      // for functions, identifiers, strings and urls.
      if (element instanceof CssFunction
          || element.getNode().getElementType() == CssElementTypes.CSS_IDENT
          || CssReferenceProvider.isStringOrUrl(element)) {
        Language stylesheetLanguage = CssPsiUtilCore.getStylesheetLanguage(element);
        return stylesheetLanguage == SASSLanguage.INSTANCE || stylesheetLanguage == SCSSLanguage.INSTANCE;
      }
      return false;
    }
  }
}
