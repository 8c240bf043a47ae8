// Stand-in for the host's CssInspectionFilter: which CSS inspections run in a stylesheet dialect and
// which values are checked against the CSS schema. Filters are registered by language (the host
// reads them from plug-in descriptors).
package com.intellij.psi.css.inspections;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTermList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CssInspectionFilter {
  private static final Map<Language, CssInspectionFilter> ourFilters = new ConcurrentHashMap<>();

  public static void register(Language language, CssInspectionFilter filter) {
    ourFilters.put(language, filter);
  }

  public static CssInspectionFilter forElement(PsiElement element) {
    Language language = CssPsiUtilCore.getStylesheetLanguage(element);
    return language == null ? null : ourFilters.get(language);
  }

  public boolean isSupported(Class<? extends CssApiBaseInspection> clazz, PsiElement context) {
    return true;
  }

  public boolean isValueShouldBeValidatedWithCssScheme(CssTermList value) {
    return true;
  }
}
