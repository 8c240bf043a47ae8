/*
 * A structure-view filter that hides variable nodes while it is active and keeps every other node
 * visible.
 */
package org.jetbrains.plugins.less.fileStructure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

/**
 * The structure view's filter of variables: while it is applied, variable nodes are hidden.
 */
public final class LessVariablesFilter implements Filter {
  @Override
  public boolean isVisible(TreeElement treeNode) {
    return !(treeNode instanceof LessVariableStructureViewElement);
  }

  @Override
  public String getName() {
    // The name by which the structure view identifies this filter.
    return "LESS_SHOW_VARIABLES";
  }
}
