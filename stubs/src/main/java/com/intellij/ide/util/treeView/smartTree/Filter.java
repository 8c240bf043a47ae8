// Stand-in for the host's structure view filter: while it is on, nodes it finds not visible are hidden.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  boolean isVisible(TreeElement treeNode);

  String getName();
}
