// Stand-in for the host's AnnotationHolder: collects the annotations an annotator makes; annotate
// runs an annotator over each element of a file, as the host's highlighting pass does.
package com.intellij.lang.annotation;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class AnnotationHolder {
  public record Annotation(HighlightSeverity severity, String message, TextRange range, GutterIconRenderer gutterIconRenderer) {
  }

  public final class AnnotationBuilder {
    private final HighlightSeverity mySeverity;
    private final String myMessage;
    private TextRange myRange;
    private GutterIconRenderer myGutterIconRenderer;

    private AnnotationBuilder(HighlightSeverity severity, String message) {
      mySeverity = severity;
      myMessage = message;
    }

    public AnnotationBuilder range(PsiElement element) {
      myRange = element.getTextRange();
      return this;
    }

    public AnnotationBuilder range(ASTNode node) {
      myRange = new TextRange(node.getStartOffset(), node.getStartOffset() + node.getTextLength());
      return this;
    }

    public AnnotationBuilder range(TextRange range) {
      myRange = range;
      return this;
    }

    public AnnotationBuilder gutterIconRenderer(GutterIconRenderer renderer) {
      myGutterIconRenderer = renderer;
      return this;
    }

    /**
     * Without a range call the annotation keeps a null range, unlike the platform, which then
     * takes the range of the element being annotated.
     */
    public void create() {
      myAnnotations.add(new Annotation(mySeverity, myMessage, myRange, myGutterIconRenderer));
    }
  }

  private final List<Annotation> myAnnotations = new ArrayList<>();

  public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
    return new AnnotationBuilder(severity, message);
  }

  public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
    return new AnnotationBuilder(severity, null);
  }

  public List<Annotation> getAnnotations() {
    return myAnnotations;
  }

  public static List<Annotation> annotate(Annotator annotator, PsiElement root) {
    AnnotationHolder holder = new AnnotationHolder();
    annotate(annotator, root, holder);
    return holder.getAnnotations();
  }

  private static void annotate(Annotator annotator, PsiElement element, AnnotationHolder holder) {
    annotator.annotate(element, holder);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) annotate(annotator, child, holder);
  }
}
