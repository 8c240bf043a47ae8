/*
 * Supplies extra roots for indexing by asking the dependency manager on each call; the class keeps
 * no state and applies no filter of its own.
 */
package org.jetbrains.plugins.scss.index;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.IndexableSetContributor;

import java.util.Set;

/**
 * Has the bundled Sass files (the global functions and the built-in modules) indexed with the
 * project's, unless the workspace model holds them.
 */
public final class SassScssIndexableSetContributor extends IndexableSetContributor {
  @Override
  public Set<VirtualFile> getAdditionalRootsToIndex() {
    return SassScssDependencyManager.getInstance().getRootsForIndexableSetContributor();
  }
}
