/*
 * Reports two kinds of errors in LESS stylesheets. One is import type options that are not in
 * LessImportType.KNOWN_IMPORT_TYPES. The other is unclosed comments, which are checked by the
 * shared CSS helper.
 */
package org.jetbrains.plugins.less.annotator;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.LESSBundle;
import org.jetbrains.plugins.less.LESSLanguage;
import org.jetbrains.plugins.less.psi.impl.LessImportType;

public final class LessErrorsAnnotator implements Annotator {

  @Override
  public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
    final Language language = CssPsiUtilCore.getStylesheetLanguage(element);
    // Elements of any other stylesheet language are left alone.
    if (language == LESSLanguage.INSTANCE) {
      if (element instanceof LessImportType) {
        for (ASTNode node : ((LessImportType)element).getImportTypeNodes()) {
          // The text is trimmed before the lookup so surrounding whitespace does not make a known
          // type fail. Each unknown option gets its own error on its own node.
          if (!LessImportType.KNOWN_IMPORT_TYPES.contains(node.getText().trim())) {
            holder.newAnnotation(HighlightSeverity.ERROR, LESSBundle.message("annotator.unknown.import.type")).range(node).create();
          }
        }
      }
      else if (element instanceof PsiComment) {
        CssInspectionsUtil.checkUnclosedComment((PsiComment)element, holder);
      }
    }
  }

}
