/*
 * Puts a color swatch in the gutter next to each use of a LESS variable whose declared value is a
 * color. It resolves the use to its declaration and asks CssColorGutterRenderer to build an icon
 * from the value. It does nothing while color line markers are turned off in the line marker
 * settings.
 */
package org.jetbrains.plugins.less.annotator;

import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.browse.CssColorGutterRenderer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorLineMarkerProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSElementVisitor;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

public final class LessColorAnnotator implements Annotator {

  @Override
  public void annotate(@NotNull final PsiElement psiElement, @NotNull final AnnotationHolder holder) {
    if (!LineMarkerSettings.getSettings().isEnabled(ColorLineMarkerProvider.INSTANCE)) {
      return;
    }

    psiElement.accept(new LESSElementVisitor() {
      @Override
      public void visitLESSVariable(final LESSVariableImpl variable) {
        final PsiReference[] references = variable.getReferences();
        // The variable name inside its own declaration is skipped, so only uses get a swatch. Only
        // the first reference is resolved.
        if (references.length != 0 && !isDeclaration(variable)) {
          final PsiElement targetElement = references[0].resolve();
          if (targetElement instanceof LESSVariableDeclaration) {
            final PsiElement originalElement = ((LESSVariableDeclaration)targetElement).getValue();
            final CssColorGutterRenderer colorGutterRenderer = CssColorGutterRenderer.create(originalElement);
            // create returns null when the declared value is not a color, and then no annotation
            // is made.
            if (colorGutterRenderer != null) {
              holder.newSilentAnnotation(HighlightSeverity.INFORMATION).range((PsiElement)variable).gutterIconRenderer(colorGutterRenderer).create();
            }
          }
        }
      }
    });
  }

  private static boolean isDeclaration(final LESSVariableImpl variable) {
    final LESSVariableDeclaration declaration = PsiTreeUtil.getParentOfType(variable, LESSVariableDeclaration.class);
    return declaration != null && variable.equals(declaration.getNameIdentifier());
  }
}
