// Stand-in for the host's CompletionResultSet: takes the items that match its prefix matcher and
// hands them on; shared with the other contributors of the same completion (stop, run the rest).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.patterns.ElementPattern;

import java.util.function.Consumer;

public class CompletionResultSet {
  private final PrefixMatcher myMatcher;
  private final Consumer<? super CompletionResult> myConsumer;
  private final CompletionService.Run myRun;

  CompletionResultSet(PrefixMatcher matcher, Consumer<? super CompletionResult> consumer, CompletionService.Run run) {
    myMatcher = matcher;
    myConsumer = consumer;
    myRun = run;
  }

  public void addElement(LookupElement element) {
    if (myMatcher.prefixMatches(element)) passResult(new CompletionResult(element, myMatcher));
  }

  public void addAllElements(Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  public void passResult(CompletionResult result) {
    myConsumer.accept(result);
  }

  public PrefixMatcher getPrefixMatcher() {
    return myMatcher;
  }

  public CompletionResultSet withPrefixMatcher(String prefix) {
    return new CompletionResultSet(new PrefixMatcher(prefix), myConsumer, myRun);
  }

  public boolean isStopped() {
    return myRun.stopped;
  }

  /** No contributor after this one runs. */
  public void stopHere() {
    myRun.stopped = true;
  }

  /** Completion here runs once per request and shows no list that typing could make stale: nothing to restart. */
  public void restartCompletionOnPrefixChange(ElementPattern<String> prefixCondition) {
  }

  /** Runs the contributors after the current one now, their results going to the consumer. */
  public void runRemainingContributors(CompletionParameters parameters, Consumer<? super CompletionResult> consumer) {
    myRun.runRemaining(parameters, myMatcher, consumer);
  }
}
