// Stand-in for the host's IndexSink: takes the index keys a stub is found under.
package com.intellij.psi.stubs;

public interface IndexSink {
  <K> void occurrence(StubIndexKey<K, ?> indexKey, K value);
}
