// Stand-in for the host's PSI tree helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement next = element;
    while (next != null && next.getNextSibling() == null) next = next.getParent();
    if (next == null) return null;
    next = next.getNextSibling();
    while (next.getFirstChild() != null) next = next.getFirstChild();
    return next;
  }

  /** The nearest ancestor of the class, the element itself included unless strict. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return getParentOfType(element, aClass);
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** All descendants of the class, depth first. */
  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    collect(element, aClass, result);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T> aClass, List<T> result) {
    if (element == null) return;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      collect(child, aClass, result);
    }
  }

  @SafeVarargs
  public static <T extends PsiElement> T findChildOfAnyType(PsiElement element, Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) return aClass.cast(child);
      }
      T found = findChildOfAnyType(child, classes);
      if (found != null) return found;
    }
    return null;
  }

  /** Whether the ancestor holds the element (or is it, unless strict). */
  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    for (PsiElement parent = strict ? element.getParent() : element; parent != null; parent = parent.getParent()) {
      if (parent.equals(ancestor)) return true;
    }
    return false;
  }

  /** The next sibling that is neither whitespace nor a comment. */
  public static PsiElement skipWhitespacesAndCommentsForward(PsiElement element) {
    PsiElement next = element == null ? null : element.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    return next;
  }

  /** The previous sibling that is neither whitespace nor a comment. */
  public static PsiElement skipWhitespacesAndCommentsBackward(PsiElement element) {
    PsiElement prev = element == null ? null : element.getPrevSibling();
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) prev = prev.getPrevSibling();
    return prev;
  }

  public static PsiElement getDeepestFirst(PsiElement element) {
    while (element.getFirstChild() != null) element = element.getFirstChild();
    return element;
  }

  public static PsiElement getDeepestLast(PsiElement element) {
    while (element.getLastChild() != null) element = element.getLastChild();
    return element;
  }

  /** The previous leaf before the element that is not whitespace. */
  public static PsiElement prevVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = prevLeaf(element); leaf != null; leaf = prevLeaf(leaf)) {
      if (!leaf.getText().isBlank()) return leaf;
    }
    return null;
  }

  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement prev = element;
    while (prev != null && prev.getPrevSibling() == null) prev = prev.getParent();
    if (prev == null) return null;
    prev = prev.getPrevSibling();
    while (prev.getLastChild() != null) prev = prev.getLastChild();
    return prev;
  }

  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement next = element == null ? null : element.getNextSibling(); next != null; next = next.getNextSibling()) {
      if (aClass.isInstance(next)) return aClass.cast(next);
    }
    return null;
  }

  public static <T extends PsiElement> T getNonStrictParentOfType(PsiElement element, Class<? extends T> aClass) {
    return getParentOfType(element, aClass, false);
  }

  @SafeVarargs
  public static <T extends PsiElement> T getChildOfAnyType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) return aClass.cast(child);
      }
    }
    return null;
  }

  @SafeVarargs
  public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
    List<T> result = new ArrayList<>();
    // One full walk per class here, so results come grouped by class and an element matching two
    // classes appears twice; the platform walks once, in tree order.
    for (Class<? extends T> aClass : classes) result.addAll(findChildrenOfType(element, aClass));
    return result;
  }

  /** The outermost ancestor of the class, null when none. */
  public static <T extends PsiElement> T getTopmostParentOfType(PsiElement element, Class<T> aClass) {
    T result = null;
    for (T parent = getParentOfType(element, aClass); parent != null; parent = getParentOfType(parent, aClass)) result = parent;
    return result;
  }
}
