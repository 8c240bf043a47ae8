/*
 * Registers four completion providers by position: mixin names inside an include, placeholders
 * inside an extend, variables where a variable is used, and functions in a term. Variables and
 * functions take one of two paths. With a "module." qualifier, only that module's non-private
 * top-level declarations, including forwarded ones, are offered. Without one, every index key is
 * looked up in scope, and items are marked valid only when their file is imported or the
 * declaration is reached through a use rule.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SASSSCSSLangUtilCore;
import org.jetbrains.plugins.scss.lexer.SCSSTokenTypes;
import org.jetbrains.plugins.scss.psi.SCSSExtendStatementImpl;
import org.jetbrains.plugins.scss.psi.SassScssFunctionDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssInclude;
import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.SassScssVariable;
import org.jetbrains.plugins.scss.psi.SassScssVariableDeclaration;
import org.jetbrains.plugins.scss.psi.stubs.ScssFunctionsIndex;
import org.jetbrains.plugins.scss.psi.stubs.ScssVariablesIndex;
import org.jetbrains.plugins.scss.references.SassScssQualifierReference;

/**
 * Sass/SCSS completion from the indexes: variables, functions, mixins after "@include" (or "+")
 * and placeholders after "@extend"; after "module." only the members of that module.
 */
public class SassScssCompletionContributor extends CompletionContributor {
  /** Names match with "-" and "_" alike, so items are made again once the prefix holds either. */
  public static final ElementPattern<String> RESTART_IDENTIFIER_COMPLETION_CONDITION = StandardPatterns.string().matches(".*[-_].*");

  public SassScssCompletionContributor() {
    // A name token whose parent is an include statement gets mixin names.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withElementType(CssElementTypes.NAME_TOKEN_TYPES).withParent(SassScssInclude.class),
           new MixinNamesProvider());
    // An identifier counts only when it is a placeholder's name inside an extend statement.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT).withParent(SassScssPlaceholderSelector.class)
      .inside(SCSSExtendStatementImpl.class), new PlaceholderSelectorProvider());
    // The andNot excludes the variable a declaration defines, whose grandparent is that
    // declaration, so typing a new name offers nothing.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(SCSSTokenTypes.VARIABLE).withParent(SassScssVariable.class)
      .andNot(PlatformPatterns.psiElement().withSuperParent(2, SassScssVariableDeclaration.class)), new VariablesProvider());
    // Any identifier inside a term gets functions.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT).withParent(CssTerm.class), new FunctionsProvider());
  }

  /** The module namespace typed before the completed name, "ns" in "ns.na" or "ns.$na"; null without one. */
  public static @Nullable String getQualifier(@NotNull PsiElement position) {
    // Uses raw previous leaves, so whitespace between the parts (as in "ns . na") gives no
    // qualifier.
    PsiElement period = PsiTreeUtil.prevLeaf(position);
    PsiElement qualifier = period == null ? null : PsiTreeUtil.prevLeaf(period);
    // qualifier is checked first; it is non-null only when period was, so period.getNode() is
    // never reached with a null period.
    return qualifier != null && period.getNode().getElementType() == CssElementTypes.CSS_PERIOD &&
           qualifier.getNode().getElementType() == CssElementTypes.CSS_IDENT ? qualifier.getText() : null;
  }

  /** The top-level declarations of the module the qualifier names and of the modules it forwards, each with its forward prefix. */
  private static <T extends PsiElement> void processModuleDeclarations(PsiElement position, String qualifier, Class<T> aClass,
                                                                      java.util.function.BiConsumer<String, T> consumer) {
    // The qualifier is resolved and the use rule around the result is taken; if there is none, the
    // loop below has nothing to visit.
    SassScssUseAtRule useAtRule = PsiTreeUtil.getParentOfType(SassScssQualifierReference.resolve(position, qualifier), SassScssUseAtRule.class);
    Set<PsiFile> visited = new HashSet<>();
    // The original file is used because completion runs on a copy of the file; visited is shared
    // by all targets of the use rule.
    visited.add(position.getContainingFile().getOriginalFile());
    for (PsiFile file : useAtRule == null ? PsiFile.EMPTY_ARRAY : useAtRule.resolveTargetFiles()) {
      // Targets that are not Sass or SCSS stylesheets are skipped.
      if (!(file instanceof SassScssStylesheetFile stylesheetFile)) continue;
      // Declarations of the module itself get an empty prefix; forwarded ones get the prefix
      // reported for them.
      stylesheetFile.getTopLevelDeclarations(aClass).forEach(declaration -> consumer.accept("", declaration));
      SASSSCSSLangUtil.processForwardsAndImports(stylesheetFile, "", visited, (forwarded, prefix) ->
        forwarded.getTopLevelDeclarations(aClass).forEach(declaration -> consumer.accept(prefix, declaration)));
    }
  }

  /**
   * Sass treats members whose names start with "-" or "_" as private to their module, e.g.
   * "_helper" is hidden from "ns.".
   */
  private static boolean isPrivate(String name) {
    return name.startsWith("-") || name.startsWith("_");
  }

  private static final class VariablesProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
      PsiElement position = parameters.getPosition();
      // The typed prefix goes to every item built here.
      String prefix = result.getPrefixMatcher().getPrefix();
      String qualifier = getQualifier(position);
      if (qualifier != null) {
        processModuleDeclarations(position, qualifier, SassScssVariableDeclaration.class, (forwardPrefix, declaration) -> {
          if (!isPrivate(declaration.getName())) {
            result.addElement(SASSSCSSLangUtil.createVariableLookupItem(forwardPrefix, declaration, null, true, prefix, false));
          }
        });
        // The qualified path returns early, so only that module's members are offered.
        return;
      }
      // The declaration whose value is being typed is skipped below so a variable is not offered
      // inside its own definition.
      SassScssVariableDeclaration own = PsiTreeUtil.getParentOfType(position, SassScssVariableDeclaration.class);
      // Maps each file reached through a use rule to how its members must be written: the
      // namespace and any forward prefix.
      Map<PsiFile, SASSSCSSLangUtil.QualifierInfo> qualifiers = SASSSCSSLangUtil.getFileToQualifierInfoMap(position);
      Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(position, false);
      GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);
      // All keys of the variable index are walked, each looked up within the completion scope.
      for (String name : StubIndex.getInstance().getAllKeys(ScssVariablesIndex.KEY, position.getProject())) {
        ScssVariablesIndex.process(name, position.getProject(), scope, declaration -> {
          // Returning true skips this declaration and keeps processing the rest.
          if (declaration == own || !SASSSCSSLangUtilCore.isVisibleDeclaration(declaration, position)) return true;
          SASSSCSSLangUtil.QualifierInfo info = qualifiers.get(declaration.getContainingFile());
          if (info != null) {
            // Files reached through a use rule hide their private members and keep their
            // qualifier; these items are always marked valid.
            if (!isPrivate(declaration.getName())) {
              result.addElement(SASSSCSSLangUtil.createVariableLookupItem(info.prefixFromForwards, declaration, info.qualifier, true, prefix, false));
            }
          }
          else {
            // Other declarations are still offered, but valid only when their file is among the
            // imported files.
            boolean valid = importedFiles.contains(declaration.getContainingFile().getVirtualFile());
            result.addElement(SASSSCSSLangUtil.createVariableLookupItem(null, declaration, null, valid, prefix, false));
          }
          return true;
        });
      }
      // Added after the items so that typing "-" or "_" runs the provider again.
      result.restartCompletionOnPrefixChange(RESTART_IDENTIFIER_COMPLETION_CONDITION);
    }
  }

  private static final class FunctionsProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
      PsiElement position = parameters.getPosition();
      String prefix = result.getPrefixMatcher().getPrefix();
      String qualifier = getQualifier(position);
      // Functions follow the same qualified path as variables, with the private-name filter.
      if (qualifier != null) {
        processModuleDeclarations(position, qualifier, SassScssFunctionDeclaration.class, (forwardPrefix, declaration) -> {
          if (!isPrivate(declaration.getName())) {
            result.addElement(SASSSCSSLangUtil.createFunctionLookupItem(forwardPrefix, declaration, null, true, prefix));
          }
        });
        return;
      }
      Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(position, false);
      // This scope includes the Sass standard library, unlike the variable scope.
      GlobalSearchScope scope = SASSSCSSLangUtil.searchScopeWithSassStdlib(position);
      for (String name : StubIndex.getInstance().getAllKeys(ScssFunctionsIndex.KEY, position.getProject())) {
        ScssFunctionsIndex.process(name, position.getProject(), scope, declaration -> {
          if (SASSSCSSLangUtilCore.isVisibleDeclaration(declaration, position)) {
            // Visible functions are all offered; valid only when their file is imported, with no
            // own-declaration check and no use-rule qualifier.
            boolean valid = importedFiles.contains(declaration.getContainingFile().getVirtualFile());
            result.addElement(SASSSCSSLangUtil.createFunctionLookupItem(null, declaration, null, valid, prefix));
          }
          return true;
        });
      }
    }
  }
}
