// Stand-in for the host's PsiElementPattern: conditions on a PSI element, its ancestors and the
// leaves around it.
package com.intellij.patterns;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(Class<?> aClass) {
    super(aClass);
  }

  /**
   * An element with no node, such as a PsiDirectory here, makes this condition throw
   * NullPointerException, where the host's pattern gives false for a null node.
   */
  public Self withElementType(IElementType type) {
    return with((o, context) -> ((PsiElement)o).getNode().getElementType() == type);
  }

  public Self withElementType(TokenSet types) {
    return with((o, context) -> types.contains(((PsiElement)o).getNode().getElementType()));
  }

  public Self withText(String text) {
    return with((o, context) -> text.equals(((PsiElement)o).getText()));
  }

  public Self withText(ElementPattern<String> pattern) {
    return with((o, context) -> pattern.accepts(((PsiElement)o).getText(), context));
  }

  public Self withoutText(String text) {
    return with((o, context) -> !text.equals(((PsiElement)o).getText()));
  }

  public Self withParent(Class<? extends PsiElement> aClass) {
    return withSuperParent(1, aClass);
  }

  public Self withParent(ElementPattern<?> pattern) {
    return withSuperParent(1, pattern);
  }

  public Self withSuperParent(int level, Class<? extends PsiElement> aClass) {
    return withSuperParent(level, PlatformPatterns.psiElement(aClass));
  }

  /** The ancestor that many levels up (1: the parent) matches. */
  public Self withSuperParent(int level, ElementPattern<?> pattern) {
    return with((o, context) -> {
      PsiElement element = (PsiElement)o;
      for (int i = 0; i < level && element != null; i++) element = element.getParent();
      return element != null && pattern.accepts(element, context);
    });
  }

  public Self inside(Class<? extends PsiElement> aClass) {
    return inside(PlatformPatterns.psiElement(aClass));
  }

  /** The element or one of its ancestors matches. */
  public Self inside(ElementPattern<?> pattern) {
    return with((o, context) -> {
      for (PsiElement element = (PsiElement)o; element != null; element = element.getParent()) {
        if (pattern.accepts(element, context)) return true;
      }
      return false;
    });
  }

  /** A previous sibling of the element matches. */
  public Self afterSibling(ElementPattern<?> pattern) {
    // Any earlier sibling may match here, where the host's afterSibling tests only the sibling
    // just before the element.
    return with((o, context) -> {
      for (PsiElement prev = ((PsiElement)o).getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
        if (pattern.accepts(prev, context)) return true;
      }
      return false;
    });
  }

  /** The leaf before the element, past whitespace, comments, empty and error elements, matches. */
  public Self afterLeaf(ElementPattern<?> pattern) {
    return afterLeafSkipping(PlatformPatterns.psiElement().with((o, context) -> isWhitespaceCommentEmptyOrError((PsiElement)o)), pattern);
  }

  /** The first leaf before the element that skip does not match, matches the pattern. */
  public Self afterLeafSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with((o, context) -> {
      PsiElement leaf = prevLeaf((PsiElement)o);
      while (leaf != null && skip.accepts(leaf, context)) leaf = prevLeaf(leaf);
      return leaf != null && pattern.accepts(leaf, context);
    });
  }

  /** The first leaf after the element that skip does not match, matches the pattern. */
  public Self beforeLeafSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with((o, context) -> {
      PsiElement leaf = nextLeaf((PsiElement)o);
      while (leaf != null && skip.accepts(leaf, context)) leaf = nextLeaf(leaf);
      return leaf != null && pattern.accepts(leaf, context);
    });
  }

  /** Whitespace or a comment (as the file's parser definition names them), an empty or an error element. */
  static boolean isWhitespaceCommentEmptyOrError(PsiElement element) {
    IElementType type = element.getNode().getElementType();
    if (type == TokenType.WHITE_SPACE || element.getNode().getTextLength() == 0 || element.getNode() instanceof PsiErrorElementImpl) return true;
    PsiFile file = element.getContainingFile();
    ParserDefinition definition = file == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(file.getFileType().getLanguage());
    return definition != null && (definition.getWhitespaceTokens().contains(type) || definition.getCommentTokens().contains(type));
  }

  private static PsiElement prevLeaf(PsiElement element) {
    PsiElement prev = element;
    while (prev != null && prev.getPrevSibling() == null) prev = prev.getParent();
    if (prev == null) return null;
    prev = prev.getPrevSibling();
    while (prev.getLastChild() != null) prev = prev.getLastChild();
    return prev;
  }

  private static PsiElement nextLeaf(PsiElement element) {
    PsiElement next = element;
    while (next != null && next.getNextSibling() == null) next = next.getParent();
    if (next == null) return null;
    next = next.getNextSibling();
    while (next.getFirstChild() != null) next = next.getFirstChild();
    return next;
  }

  public static final class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    Capture(Class<?> aClass) {
      super(aClass);
    }
  }
}
