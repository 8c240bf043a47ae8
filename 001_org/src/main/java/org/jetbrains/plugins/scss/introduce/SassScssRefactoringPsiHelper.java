/*
 * Works in two steps. getSelectedElements turns the editor selection into its first and last
 * non-whitespace leaves. getSelectedExpression then climbs from the first leaf toward the root,
 * looking for an element that covers exactly that span and that checkCanExtract accepts.
 * checkCanExtract tests the element's kind, then rejects anything inside a variable declaration,
 * then requires a declaration, function or include above it. isOperand admits operation children
 * that are neither terms nor term lists.
 */
package org.jetbrains.plugins.scss.introduce;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;
import org.jetbrains.plugins.scss.psi.ISassScssInclude;
import org.jetbrains.plugins.scss.psi.SCSSOperation;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;

/**
 * What introduce variable may extract: a value (a term, a term list, an operation or its operand) of a
 * declaration or of the arguments of a function or include, not one in a variable declaration.
 */
public final class SassScssRefactoringPsiHelper {
  private SassScssRefactoringPsiHelper() {
  }

  /** The first and the last leaf of the editor's selection, whitespace left out. */
  public static @NotNull Pair<PsiElement, PsiElement> getSelectedElements(@NotNull Editor editor, @NotNull PsiFile file) {
    SelectionModel selection = editor.getSelectionModel();
    PsiElement first = file.findElementAt(selection.getSelectionStart());
    if (first instanceof PsiWhiteSpace) first = PsiTreeUtil.nextLeaf(first);
    // The selection end is exclusive, so the last selected char is at end - 1; selecting offsets 5
    // to 9 looks up offset 8.
    PsiElement last = file.findElementAt(selection.getSelectionEnd() - 1);
    if (last instanceof PsiWhiteSpace) last = PsiTreeUtil.prevLeaf(last);
    return Pair.create(first, last);
  }

  /** The innermost extractable element spanning exactly from the first element to the last; null when none does. */
  public static @Nullable PsiElement getSelectedExpression(@NotNull PsiElement first, @NotNull PsiElement last) {
    int start = first.getTextRange().getStartOffset();
    int end = last.getTextRange().getEndOffset();
    // Only ancestors that start where the selection starts qualify; climbing stops once the start
    // moves.
    for (PsiElement element = first; element != null && element.getTextRange().getStartOffset() == start; element = element.getParent()) {
      // Once an ancestor reaches past the selection, every higher one does too, so no exact match
      // can follow.
      if (element.getTextRange().getEndOffset() > end) return null;
      if (element.getTextRange().getEndOffset() == end && checkCanExtract(element)) return element;
    }
    return null;
  }

  public static boolean checkCanExtract(@NotNull PsiElement element) {
    if (!(element instanceof CssTerm || element instanceof CssTermList || element instanceof SCSSOperation || isOperand(element))) return false;
    if (PsiTreeUtil.getParentOfType(element, SassScssVariableDeclaration.class) != null) return false;
    return PsiTreeUtil.getParentOfType(element, CssDeclaration.class, CssFunction.class, ISassScssInclude.class) != null;
  }

  /** Whether the element is an operand of an operation (in Sass a bare one, where SCSS has a term). */
  public static boolean isOperand(@NotNull PsiElement element) {
    // Operator tokens are children of the operation too, so a child whose type is, say, MULTIPLY
    // is left out; any other child counts.
    return element.getParent() instanceof SCSSOperation && !SASSTokenTypes.OPERATORS.contains(element.getNode().getElementType());
  }
}
