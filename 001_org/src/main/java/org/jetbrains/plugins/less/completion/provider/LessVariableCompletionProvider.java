/*
 * Supplies code completion for LESS variables. When the caret sits in a variable written as a
 * property reference, it offers only the names of property declarations from enclosing blocks.
 * Otherwise it strips a leading "@" or "@{" from the prefix and walks every key of the LESS
 * variable stub index within the element's completion scope. It adds each visible declaration
 * except the one being written, flagging those whose file is imported by the current file, and
 * ends by possibly adding an arguments item for an enclosing mixin that has parameters.
 */
package org.jetbrains.plugins.less.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.css.common.CssIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LESSUtil;
import org.jetbrains.plugins.less.LessLangUtil;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.LessParameter;
import org.jetbrains.plugins.less.psi.impl.LESSVariableImpl;
import org.jetbrains.plugins.less.psi.stubs.LessVariableIndex;
import org.jetbrains.plugins.less.references.LessPropertyAsVariableReference;

public final class LessVariableCompletionProvider extends CompletionProvider<CompletionParameters> {

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    // Property-as-variable syntax gets property names only, so the variable search below is
    // skipped entirely.
    if (parent instanceof LESSVariableImpl && ((LESSVariableImpl)parent).isPropertyAsVariable()) {
      addPropertiesAsVariableVariants(result, parameters.getPosition());
      return;
    }

    // The prefix matcher is replaced, so every later addElement goes through the adjusted matcher.
    result = fixPrefix(result);

    Project project = position.getProject();
    // Completion runs on a copy of the file, so the enclosing declaration is mapped back to the
    // original to compare it with index results by identity.
    LESSVariableDeclaration originalParentDeclaration = getParentVariableDeclaration(parameters.getPosition());

    Collection<VirtualFile> importedFiles = CssUtil.getImportedFiles(parameters.getOriginalFile(), position, false);
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);
    StubIndex stubIndex = StubIndex.getInstance();
    // result is reassigned above and so is not effectively final; the lambda needs this final
    // copy.
    final CompletionResultSet resultSet = result;
    for (String name : stubIndex.getAllKeys(LessVariableIndex.KEY, project)) {
      LessVariableIndex.process(name, project, scope, element -> {
        LESSVariableDeclaration variableDeclaration = (LESSVariableDeclaration)element;
        // Skips the declaration that encloses the caret, so a variable is not offered inside its
        // own definition.
        if (originalParentDeclaration == variableDeclaration || parent == variableDeclaration) {
          return true;
        }
        if (LessLangUtil.isVisibleDeclaration(variableDeclaration, position)) {
          // The flag is true only when the declaration's file is among the files imported by the
          // file being edited.
          boolean validResult = importedFiles.contains(variableDeclaration.getContainingFile().getVirtualFile());
          resultSet.addElement(LESSUtil.createVariableLookupItem(variableDeclaration, validResult));
        }
        // Returning true keeps the index walk going for the remaining declarations.
        return true;
      });
    }
    addParametersVariableVariant(resultSet, position);
  }

  private static void addPropertiesAsVariableVariants(CompletionResultSet result, @NotNull PsiElement position) {
    CssDeclaration contextDecl = PsiTreeUtil.getParentOfType(position, CssDeclaration.class);
    if (contextDecl == null) return;

    LessPropertyAsVariableReference.processPropertyDeclarationsInEnclosingBlocks(contextDecl, element -> {
      CssDeclaration declaration = (CssDeclaration)element;
      String name = declaration.getPropertyName();
      // Skips the declaration being typed in and declarations whose property name is empty.
      if (declaration == contextDecl || name.isEmpty()) return true;

      result.addElement(LookupElementBuilder.create(name)
                                            .withPsiElement(declaration.getPropertyNameElement())
                                            .withIcon(CssIcons.Property));
      return true;
    });
  }

  @NotNull
  private static CompletionResultSet fixPrefix(@NotNull CompletionResultSet result) {
    String prefix = result.getPrefixMatcher().getPrefix();
    // "@{" must be tested before "@": for the prefix "@{col" the result is "col", whereas testing
    // "@" first would leave "{col".
    if (prefix.startsWith("@{")) {
      return result.withPrefixMatcher(prefix.substring(2));
    }
    else if (prefix.startsWith("@")) {
      return result.withPrefixMatcher(prefix.substring(1));
    }
    return result;
  }

  private static void addParametersVariableVariant(@NotNull CompletionResultSet result, @NotNull PsiElement position) {
    PsiElement context = position;
    // Inside a parameter list the search starts from the mixin itself; getParentOfType excludes
    // its start element, so the lookup below climbs to the mixin enclosing that one and the
    // mixin's own arguments are not offered there.
    if (PsiTreeUtil.getParentOfType(position, LessParameter.class) != null) {
      LESSMixin closestMixin = PsiTreeUtil.getParentOfType(position, LESSMixin.class);
      if (closestMixin != null) {
        context = closestMixin;
      }
    }

    LESSMixin lessMixin = PsiTreeUtil.getParentOfType(context, LESSMixin.class);
    if (lessMixin != null && lessMixin.hasParameters()) {
      result.addElement(LESSUtil.createArgumentsLookupItem(lessMixin));
    }
  }

  @Nullable
  private static LESSVariableDeclaration getParentVariableDeclaration(PsiElement variable) {
    LESSVariableDeclaration parentDeclaration = PsiTreeUtil.getParentOfType(variable, LESSVariableDeclaration.class);
    // Null when the caret is not inside any variable declaration, which then matches no index
    // result.
    return parentDeclaration != null? CompletionUtil.getOriginalElement(parentDeclaration) : null;
  }
}
