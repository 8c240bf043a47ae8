/*
 * Adds file references to string and URL elements in LESS stylesheets. A pattern accepts only such
 * elements, and the provider first tries treating the element as the file argument of a data-uri
 * function, offering image file references; failing that, an element inside an import gets a
 * LessImportReferenceSet over LESS and CSS files. Anything else gets no references.
 */
package org.jetbrains.plugins.less.references;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.HtmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSFileType;
import org.jetbrains.plugins.less.LESSLanguage;

public final class LESSReferenceContributor extends PsiReferenceContributor {
  private static final String DATA_URI_FUNCTION_NAME = "data-uri";

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement().with(new LessReferencePattern()),
      new LESSReferenceProvider(),
      PsiReferenceRegistrar.HIGHER_PRIORITY
    );
  }

  private static class LessReferencePattern extends PatternCondition<PsiElement> {
    LessReferencePattern() {
      super("less import reference");
    }

    @Override
    public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
      // Both tests must hold: the element is a string or URL, and its stylesheet language is LESS,
      // so elements in stylesheets of other languages are never matched.
      return CssReferenceProvider.isStringOrUrl(element) &&
             CssPsiUtilCore.getStylesheetLanguage(element) == LESSLanguage.INSTANCE;
    }
  }

  private static class LESSReferenceProvider extends PsiReferenceProvider {
    @Override
    public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // The data-uri check runs first, so import references are only built when the element is not
      // a data-uri file argument.
      final PsiReference[] urlReferences = findReferencesForDataUriArgument(element);
      if (urlReferences.length > 0) {
        return urlReferences;
      }

      if (CssReferenceProvider.isInImport(element)) {
        return getImportReferences(element);
      }

      return PsiReference.EMPTY_ARRAY;
    }

    private static PsiReference[] getImportReferences(@NotNull PsiElement element) {
      final Pair<String, TextRange> dataPair = CssReferenceProviderUtil.getFileReferenceData(element);
      // Elements with no extractable path, or whose path HtmlUtil sees as carrying an HTML prefix,
      // produce no import references.
      if (dataPair == null || HtmlUtil.hasHtmlPrefix(dataPair.first)) {
        return PsiReference.EMPTY_ARRAY;
      }
      final LessImportReferenceSet referenceSet =
        new LessImportReferenceSet(element, dataPair.first, dataPair.second, LESSFileType.LESS, CssFileType.INSTANCE);
      return referenceSet.getAllReferences();
    }
  }

  /**
   * Walks up the tree expecting the element inside a CssTerm, inside a CssTermList, inside a
   * function named data-uri in any letter case; any mismatch along the way yields an empty array.
   */
  public static PsiReference @NotNull [] findReferencesForDataUriArgument(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();
    if (parent instanceof CssTerm) {
      final PsiElement termList = parent.getParent();
      if (termList instanceof CssTermList) {
        final PsiElement function = termList.getParent();
        if (function instanceof CssFunction && DATA_URI_FUNCTION_NAME.equalsIgnoreCase(((CssFunction)function).getName())) {
          CssTerm[] terms = ((CssTermList)termList).getTerms();
          // With a single term that term is used; with two terms only the second one gets
          // references, so the first of two and any call with three or more terms yield nothing.
          if (terms.length == 1 || terms.length == 2 && terms[1] == parent) {
            return CssReferenceProviderUtil.getFileReferences(element, false, true, false, CssReferenceProvider.IMAGE_FILE_TYPES);
          }
        }
      }
    }

    return PsiReference.EMPTY_ARRAY;
  }
}
