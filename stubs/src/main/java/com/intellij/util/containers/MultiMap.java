// Stand-in for the host's MultiMap: a map from a key to a list of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<K, V> {
  /**
   * Keys keep their insertion order here, while the IDE's create() gives a hash map with no fixed
   * order.
   */
  private final Map<K, List<V>> myMap = new LinkedHashMap<>();

  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  public java.util.Set<K> keySet() {
    return myMap.keySet();
  }

  /** The values of the key, none when it has none. */
  public java.util.Collection<V> get(K key) {
    return myMap.getOrDefault(key, List.of());
  }

  public void putAllValues(Map<? extends K, ? extends V> map) {
    map.forEach(this::putValue);
  }
}
