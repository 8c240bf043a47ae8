// Stand-in for the host's completion of class names or ids: those the project's stylesheets use.
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.LinkedHashSet;
import java.util.Set;

public class CssSelectorSuffixCompletionProvider extends CompletionProvider<CompletionParameters> {
  private final CssSelectorSuffixType myType;
  private final Condition<String> myFilter;

  public CssSelectorSuffixCompletionProvider(CssSelectorSuffixType type, Condition<String> filter) {
    myType = type;
    myFilter = filter;
  }

  @Override
  protected void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result) {
    Project project = parameters.getPosition().getProject();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    Set<String> names = new LinkedHashSet<>();
    for (VirtualFile file : ProjectRootManager.getInstance(project).getIndexedFiles()) {
      PsiFile psiFile = scope.contains(file) ? PsiManager.getInstance(project).findFile(file) : null;
      for (CssSelectorSuffix suffix : PsiTreeUtil.findChildrenOfType(psiFile, CssSelectorSuffix.class)) {
        if (suffix.getType() == myType && myFilter.value(suffix.getName())) names.add(suffix.getName());
      }
    }
    for (String name : names) result.addElement(LookupElementBuilder.create(name));
  }
}
