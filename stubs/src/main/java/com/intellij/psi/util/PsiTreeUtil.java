// Stand-in for the host's PSI tree helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement parent = element == null ? null : element.getParent(); parent != null; parent = parent.getParent()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(parent)) return aClass.cast(parent);
      }
    }
    return null;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The first descendant of the class, depth first. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** The next leaf after the element that is not whitespace. */
  public static PsiElement nextVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = nextLeaf(element); leaf != null; leaf = nextLeaf(leaf)) {
      if (!leaf.getText().isBlank()) return leaf;
    }
    return null;
  }

  private static PsiElement nextLeaf(PsiElement element) {
    PsiElement next = element;
    while (next != null && next.getNextSibling() == null) next = next.getParent();
    if (next == null) return null;
    next = next.getNextSibling();
    while (next.getFirstChild() != null) next = next.getFirstChild();
    return next;
  }
}
