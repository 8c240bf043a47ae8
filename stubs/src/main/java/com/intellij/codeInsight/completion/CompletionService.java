// Stand-in for the host's completion engine: the contributors registered for a language (the host
// takes them from plug-in descriptors) run in order on a copy of the file with the dummy identifier
// typed at the caret; the items that match the typed prefix come back, highest priority first.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class CompletionService {
  private static final Map<Language, List<CompletionContributor>> ourContributors = new ConcurrentHashMap<>();

  private CompletionService() {
  }

  public static void registerContributor(Language language, CompletionContributor contributor) {
    ourContributors.computeIfAbsent(language, l -> new CopyOnWriteArrayList<>()).add(contributor);
  }

  public static List<LookupElement> performCompletion(PsiFile file, int offset, CompletionType type) {
    // While the indexes are built ("dumb mode") only the contributors that need none run.
    boolean dumb = DumbService.isDumb(file.getProject());
    // Only contributors registered for the file's own language run; the platform also runs those
    // for its base languages and for any language.
    List<CompletionContributor> contributors = ourContributors.getOrDefault(file.getFileType().getLanguage(), List.of()).stream()
      .filter(contributor -> !dumb || contributor instanceof DumbAware).toList();
    CompletionInitializationContext initContext = new CompletionInitializationContext(file, offset);
    for (CompletionContributor contributor : contributors) contributor.beforeCompletion(initContext);
    String text = file.getText();
    PsiFile copy = PsiFileFactory.getInstance(file.getProject())
      .createFileFromText(file.getName(), file.getFileType(), text.substring(0, offset) + initContext.getDummyIdentifier() + text.substring(offset));
    if (copy instanceof PsiFileBase copyBase) copyBase.setOriginalFile(file);
    PsiElement position = copy.findElementAt(offset);
    PsiElement originalPosition = file.findElementAt(offset > 0 ? offset - 1 : offset);
    String typed = position.getText().substring(0, offset - position.getTextRange().getStartOffset());
    int start = typed.length();
    while (start > 0 && (Character.isLetterOrDigit(typed.charAt(start - 1)) || "-_".indexOf(typed.charAt(start - 1)) >= 0)) start--;
    List<LookupElement> items = new ArrayList<>();
    Run run = new Run(contributors);
    run.runRemaining(new CompletionParameters(position, file, originalPosition, offset, type), new PrefixMatcher(typed.substring(start)),
                     result -> items.add(result.getLookupElement()));
    // Items are ranked only by priority, and the sort is stable, so items of equal priority keep
    // the order in which contributors added them; the platform also ranks items by its weighers
    // and by how well they match.
    items.sort(Comparator.comparingDouble(item -> item instanceof PrioritizedLookupElement prioritized ? -prioritized.getPriority() : 0));
    return items;
  }

  /** One completion request: the contributors not run yet. */
  static final class Run {
    private final List<CompletionContributor> myContributors;
    private int myNext;
    boolean stopped;

    Run(List<CompletionContributor> contributors) {
      myContributors = contributors;
    }

    void runRemaining(CompletionParameters parameters, PrefixMatcher matcher, Consumer<? super CompletionResult> consumer) {
      while (myNext < myContributors.size() && !stopped) {
        myContributors.get(myNext++).fillCompletionVariants(parameters, new CompletionResultSet(matcher, consumer, this));
      }
    }
  }
}
