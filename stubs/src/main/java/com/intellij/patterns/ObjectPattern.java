// Stand-in for the host's ObjectPattern: an object of a class that meets all added conditions.
// The builder methods add a condition to this pattern and return it.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T> {
  private final Class<?> myClass;
  private final List<BiPredicate<Object, ProcessingContext>> myConditions = new ArrayList<>();

  protected ObjectPattern(Class<?> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    for (BiPredicate<Object, ProcessingContext> condition : myConditions) {
      if (!condition.test(o, context)) return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  protected Self with(BiPredicate<Object, ProcessingContext> condition) {
    myConditions.add(condition);
    return (Self)this;
  }

  @SuppressWarnings("unchecked")
  public Self with(PatternCondition<? super T> condition) {
    return with((o, context) -> condition.accepts((T)o, context));
  }

  public Self and(ElementPattern<?> pattern) {
    return with(pattern::accepts);
  }

  public Self andNot(ElementPattern<?> pattern) {
    return with((o, context) -> !pattern.accepts(o, context));
  }

  public Self andOr(ElementPattern<?>... patterns) {
    return with((o, context) -> {
      for (ElementPattern<?> pattern : patterns) {
        if (pattern.accepts(o, context)) return true;
      }
      return false;
    });
  }

  /** Any object of the class; the base of StandardPatterns' combinations. */
  static final class Capture<T> extends ObjectPattern<T, Capture<T>> {
    Capture(Class<?> aClass) {
      super(aClass);
    }
  }
}
