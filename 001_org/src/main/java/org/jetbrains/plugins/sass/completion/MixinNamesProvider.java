/*
 * Offers mixin names for Sass/SCSS completion at the caret. When the identifier already has a
 * qualifier, only mixins from the files that the qualifier's @use rule targets are offered,
 * together with those reached through their forwards and imports. Otherwise every indexed mixin
 * visible from the caret is offered. Items from files that have qualifier info are built with that
 * qualifier and forward prefix. All other items are flagged by whether their file is among the
 * position's imported files.
 */
package org.jetbrains.plugins.sass.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.SASSSCSSLangUtilCore;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;
import org.jetbrains.plugins.scss.psi.SassScssStylesheetFile;
import org.jetbrains.plugins.scss.psi.SassScssUseAtRule;
import org.jetbrains.plugins.scss.psi.stubs.SassScssMixinIndex;
import org.jetbrains.plugins.scss.references.SassScssQualifierReference;

public class MixinNamesProvider extends CompletionProvider<CompletionParameters> {

  @Override
  protected void addCompletions(@NotNull final CompletionParameters parameters, @NotNull final ProcessingContext context, @NotNull final CompletionResultSet result) {
    final PsiElement position = parameters.getPosition();
    final Project project = parameters.getPosition().getProject();

    // A qualifier already typed skips the project-wide index walk entirely, so only that
    // namespace's mixins are offered.
    final String existingQualifier = SassScssCompletionContributor.getQualifier(position);
    if (existingQualifier != null) {
      addMixinsForQualifier(result, position, existingQualifier);
      return;
    }

    final String prefix = result.getPrefixMatcher().getPrefix();

    // Declarations whose file is a key here get qualified lookup items below, and files not in the
    // map fall through to the unqualified branch.
    Map<PsiFile, SASSSCSSLangUtil.QualifierInfo> fileToQualifierInfoMap = SASSSCSSLangUtil.getFileToQualifierInfoMap(position);

    // Membership in this collection only decides the flag passed for unqualified items.
    final Collection<VirtualFile> importedFiles = SASSSCSSLangUtil.getImportedFiles(position, false);

    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(position);
    // Walks every mixin name in the project stub index, then each declaration under that name
    // within the completion scope. Each path of the processor returns true, so the walk never
    // stops early.
    for (String name : StubIndex.getInstance().getAllKeys(SassScssMixinIndex.KEY, project)) {
      SassScssMixinIndex.process(name, project, scope, (Processor<SassScssMixinDeclaration>) mixinDeclaration -> {
        // A declaration not visible from the caret is skipped, but the walk goes on.
        if (!SASSSCSSLangUtilCore.isVisibleDeclaration(mixinDeclaration, position)) {
          return true;
        }

        PsiFile declFile = mixinDeclaration.getContainingFile();
        SASSSCSSLangUtil.QualifierInfo info = fileToQualifierInfoMap.get(declFile);
        if (info != null) {
          String targetName = mixinDeclaration.getName();
          // Names starting with "-" or "_" are left out only in this qualified branch; the
          // unqualified branch below adds them regardless.
          if (!targetName.startsWith("-") && !targetName.startsWith("_")) {
            LookupElement lookupItem = SASSSCSSLangUtil.createMixinLookupItem(info.prefixFromForwards, mixinDeclaration, info.qualifier, true, prefix);
            result.addElement(lookupItem);
          }
        }
        else {
          // A file with no qualifier info still yields an item. For example, a mixin in a file
          // that is neither used nor imported is added with the flag false.
          boolean validResult = importedFiles.contains(mixinDeclaration.getContainingFile().getVirtualFile());
          result.addElement(SASSSCSSLangUtil.createMixinLookupItem(null, mixinDeclaration, null, validResult, prefix));
        }

        return true;
      });
    }

    // Items are built with the current prefix passed in, so completion is restarted when the
    // prefix changes in the way the contributor's condition describes.
    result.restartCompletionOnPrefixChange(SassScssCompletionContributor.RESTART_IDENTIFIER_COMPLETION_CONDITION);
  }

  private static void addMixinsForQualifier(@NotNull CompletionResultSet result, @NotNull PsiElement position, @NotNull String qualifier) {
    PsiElement resolve = SassScssQualifierReference.resolve(position, qualifier);
    SassScssUseAtRule useAtRule = PsiTreeUtil.getParentOfType(resolve, SassScssUseAtRule.class);
    PsiFile[] files = useAtRule != null ? useAtRule.resolveTargetFiles() : PsiFile.EMPTY_ARRAY;

    Set<PsiFile> visited = new HashSet<>();
    // the file being completed is treated as already visited
    visited.add(position.getContainingFile().getOriginalFile());

    for (PsiFile file : files) {
      if (file instanceof SassScssStylesheetFile) {
        for (SassScssMixinDeclaration declaration : ((SassScssStylesheetFile)file).getTopLevelDeclarations(SassScssMixinDeclaration.class)) {
          String name = declaration.getName();
          // Empty names are skipped here, as well as names starting with "-" or "_".
          if (!name.isEmpty() && !name.startsWith("-") && !name.startsWith("_")) {
            LookupElement lookupElement = SASSSCSSLangUtil.createMixinLookupItem(null, declaration, null, true, result.getPrefixMatcher().getPrefix());
            result.addElement(lookupElement);
          }
        }
      }
    }

    // Runs as a second loop, so every target's own mixins are added before any forwarded ones. The
    // same visited set is passed for every target file.
    for (PsiFile file : files) {
      if (file instanceof SassScssStylesheetFile) {
        // The forward prefix starts empty and is handed to each lookup item as the prefix for that
        // forwarded file.
        SASSSCSSLangUtil.processForwardsAndImports((SassScssStylesheetFile)file, "", visited, (fwd, fwdPrefix) -> {
          for (SassScssMixinDeclaration declaration : fwd.getTopLevelDeclarations(SassScssMixinDeclaration.class)) {
            String name = declaration.getName();
            if (!name.isEmpty() && !name.startsWith("-") && !name.startsWith("_")) {
              LookupElement lookupElement = SASSSCSSLangUtil.createMixinLookupItem(fwdPrefix, declaration, null, true, result.getPrefixMatcher().getPrefix());
              result.addElement(lookupElement);
            }
          }
        });
      }
    }
  }
}
