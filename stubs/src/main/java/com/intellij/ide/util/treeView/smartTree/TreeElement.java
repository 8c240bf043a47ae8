// Stand-in for the host's node of a structure view tree.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeElement {
  TreeElement[] getChildren();
}
