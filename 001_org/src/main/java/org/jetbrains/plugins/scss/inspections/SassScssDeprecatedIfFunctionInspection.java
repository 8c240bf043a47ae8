/*
 * Flags the old three-argument Sass if() call as deprecated in Sass and SCSS stylesheets, and
 * offers a quick fix that rewrites it into the CSS-style if() form. The visitor tests each
 * function call with isLegacyIfFunction and registers a problem on the call's name. A fix is
 * attached only when buildCssStyleText can produce replacement text. That text comes from
 * findArgumentList and findPositionalArguments, which split the argument tokens at commas. The
 * quick fix rebuilds the text at apply time and swaps it in for the whole call's range.
 */
package org.jetbrains.plugins.scss.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSBundle;
import org.jetbrains.plugins.sass.SASSLanguage;
import org.jetbrains.plugins.scss.SCSSLanguage;
import org.jetbrains.plugins.scss.psi.SASSSCSSElementVisitor;

public final class SassScssDeprecatedIfFunctionInspection extends SassScssBaseInspection {

  /**
   * The legacy form takes a condition, a value for true and a value for false, in that order.
   */
  private static final int LEGACY_ARGUMENT_COUNT = 3;

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new SASSSCSSElementVisitor() {
      @Override
      public void visitCssFunction(CssFunction function) {
        if (!isLegacyIfFunction(function)) {
          return;
        }

        // The name element can be null, so the problem falls back to the whole call as its anchor.
        PsiElement nameElement = function.getFunctionNameElement();

        holder.registerProblem(
          nameElement != null ? nameElement : function,
          SASSBundle.message("inspections.deprecated.if.function.message"),
          ProblemHighlightType.LIKE_DEPRECATED,
          createFixes(function)
        );
      }
    };
  }

  private static boolean isLegacyIfFunction(@NotNull CssFunction function) {
    // The name test ignores case, so IF(...) matches as well.
    if (!"if".equalsIgnoreCase(function.getName())) {
      return false;
    }

    Language language = CssPsiUtilCore.getStylesheetLanguage(function);
    if (language != SASSLanguage.INSTANCE && language != SCSSLanguage.INSTANCE) {
      return false;
    }

    // A CSS-style if() with branches is not the legacy form.
    return function.getNode().findChildByType(CssElementTypes.CSS_IF_BRANCH) == null;
  }

  /**
   * The fix is offered only when conversion can succeed, so the user never sees a fix that does
   * nothing.
   */
  private static LocalQuickFix @NotNull [] createFixes(@NotNull CssFunction function) {
    return buildCssStyleText(function) != null
      ? new LocalQuickFix[] { new ConvertToCssStyleIfFunction() }
      : LocalQuickFix.EMPTY_ARRAY;
  }

  private static @Nullable String buildCssStyleText(@NotNull CssFunction function) {
    List<String> arguments = findPositionalArguments(function);
    if (arguments.size() != LEGACY_ARGUMENT_COUNT) {
      return null;
    }

    // Worked example: arguments "$a", "1px", "2px" give "if(sass($a): 1px; else: 2px)".
    return "if(sass(" + arguments.get(0) + "): " + arguments.get(1) + "; else: " + arguments.get(2) + ")";
  }

  /**
   * Joins the non-whitespace, non-comment tokens between commas with single spaces. Any form it
   * can't map positionally returns an empty list, which makes the size check in buildCssStyleText
   * reject the call.
   */
  private static @NotNull List<String> findPositionalArguments(@NotNull CssFunction function) {
    PsiElement argumentList = findArgumentList(function);
    if (argumentList == null) {
      return List.of();
    }

    List<String> arguments = new ArrayList<>();
    StringBuilder current = null;

    for (PsiElement child = argumentList.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiWhiteSpace || child instanceof PsiComment) {
        continue;
      }

      if (hasElementType(child, CssElementTypes.CSS_COMMA)) {
        // A comma with nothing before it, as in a leading or doubled comma, gives up on
        // conversion.
        if (current == null) {
          return List.of();
        }
        arguments.add(current.toString());
        current = null;
        continue;
      }

      // A named argument such as $condition: x can't be placed by position, so conversion stops.
      if (isKeywordArgument(child)) {
        return List.of();
      }

      if (current == null) {
        current = new StringBuilder();
      }
      else {
        current.append(' ');
      }
      current.append(child.getText());
    }

    // Adds the last argument. After a trailing comma current is null, so no empty argument is
    // added.
    if (current != null) {
      arguments.add(current.toString());
    }
    return arguments;
  }

  private static boolean isKeywordArgument(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    // Matches a colon that is the token itself or a direct child of it.
    return node != null && (node.getElementType() == CssElementTypes.CSS_COLON
                            || node.findChildByType(CssElementTypes.CSS_COLON) != null);
  }

  private static @Nullable PsiElement findArgumentList(@NotNull CssFunction function) {
    PsiElement lParenthesis = function.getLParenthesis();
    if (lParenthesis == null) {
      return null;
    }

    // The tokens after '(' are read as the children of the first element that is not whitespace or
    // a comment. If that element is ')', the call has no arguments.
    PsiElement candidate = PsiTreeUtil.skipWhitespacesAndCommentsForward(lParenthesis);
    return candidate != null && !hasElementType(candidate, CssElementTypes.CSS_RPAREN) ? candidate : null;
  }

  private static boolean hasElementType(@NotNull PsiElement element, @NotNull IElementType type) {
    ASTNode node = element.getNode();
    return node != null && node.getElementType() == type;
  }

  private static final class ConvertToCssStyleIfFunction implements LocalQuickFix {
    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return SASSBundle.message("inspections.deprecated.if.function.fix");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The search includes the start element itself, since the problem may sit on the whole call
      // rather than on its name.
      CssFunction function = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssFunction.class, false);
      if (function == null || !function.isValid()) {
        return;
      }

      // Rebuilt here because the code may have changed since the inspection ran.
      String text = buildCssStyleText(function);
      if (text == null) {
        return;
      }

      PsiFile file = function.getContainingFile();
      PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
      Document document = manager.getDocument(file);
      if (document == null) {
        return;
      }

      TextRange range = function.getTextRange();
      // Pending PSI edits must be flushed before editing the document text. Committing afterwards
      // brings the PSI tree in line with the new text.
      manager.doPostponedOperationsAndUnblockDocument(document);
      document.replaceString(range.getStartOffset(), range.getEndOffset(), text);
      manager.commitDocument(document);
    }
  }
}
