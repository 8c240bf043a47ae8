// Stand-in for the host's IndexableSetContributor: adds roots outside the project to the indexes.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public abstract class IndexableSetContributor {
  public static final ExtensionPointName<IndexableSetContributor> EP_NAME = new ExtensionPointName<>("com.intellij.indexedRootsProvider");

  public abstract Set<VirtualFile> getAdditionalRootsToIndex();
}
