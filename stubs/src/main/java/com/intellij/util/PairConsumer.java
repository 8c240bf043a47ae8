// Stand-in for the host's PairConsumer: takes two values.
package com.intellij.util;

@FunctionalInterface
public interface PairConsumer<A, B> {
  void consume(A a, B b);
}
