/*
 * Resolves a "$name" in LESS to a property declaration of that name in the blocks around it. The
 * search starts from the enclosing declaration, if any, so the declaration holding the reference
 * is skipped and an outer or earlier property is found instead. A static helper walks the
 * declarations outward, and the first match stops the walk.
 */
package org.jetbrains.plugins.less.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;

/**
 * "$name": a property used as a variable resolves to the declaration of that property in the
 * innermost enclosing block that has one (the last one there).
 */
public class LessPropertyAsVariableReference extends PsiReferenceBase<LESSVariableImpl> {
  public LessPropertyAsVariableReference(@NotNull LESSVariableImpl variable) {
    // The range starts at 1 to leave out the "$": for "$color", length 6, it covers offsets 1 to
    // 5, "color".
    super(variable, TextRange.from(1, variable.getTextLength() - 1));
  }

  @Override
  public @Nullable PsiElement resolve() {
    CssDeclaration context = PsiTreeUtil.getParentOfType(myElement, CssDeclaration.class);
    PsiElement[] found = new PsiElement[1];
    processPropertyDeclarationsInEnclosingBlocks(context != null ? context : myElement, element -> {
      // Skipping context stops "color: $color" from resolving to its own declaration; the cast
      // holds because the walk only passes CssDeclaration objects.
      if (element != context && myElement.getName().equals(((CssDeclaration)element).getPropertyName())) {
        found[0] = element;
        // Returning false stops the walk at once, including outer blocks, so an inner match hides
        // outer ones.
        return false;
      }
      return true;
    });
    // Null when no enclosing block declares the property.
    return found[0];
  }

  /** The declarations of the blocks around the element, innermost block first and, in a block, the last first. */
  public static void processPropertyDeclarationsInEnclosingBlocks(@NotNull PsiElement element, @NotNull Processor<PsiElement> processor) {
    // getParentOfType is strict, so a block passed in is not its own first block; each step moves
    // to the next enclosing block until none is left.
    for (CssBlock block = PsiTreeUtil.getParentOfType(element, CssBlock.class); block != null;
         block = PsiTreeUtil.getParentOfType(block, CssBlock.class)) {
      CssDeclaration[] declarations = block.getDeclarations();
      // Walking backwards makes the last declaration of a name in a block win over earlier ones.
      for (int i = declarations.length - 1; i >= 0; i--) {
        if (!processor.process(declarations[i])) return;
      }
    }
  }
}
