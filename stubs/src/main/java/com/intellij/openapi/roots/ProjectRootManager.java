// Stand-in for the host's ProjectRootManager: the project's content roots (the host reads them from
// the project model; here the caller adds them) and the files under them.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.IndexableSetContributor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectRootManager {
  private static final Map<Project, ProjectRootManager> ourManagers = new WeakHashMap<>();
  private final List<VirtualFile> myContentRoots = new CopyOnWriteArrayList<>();

  public static synchronized ProjectRootManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, p -> new ProjectRootManager());
  }

  public void addContentRoot(VirtualFile root) {
    myContentRoots.add(root);
  }

  public VirtualFile[] getContentRoots() {
    return myContentRoots.toArray(VirtualFile.EMPTY_ARRAY);
  }

  /** The files the indexes cover: those under the content roots and the roots the contributors add. */
  public Set<VirtualFile> getIndexedFiles() {
    Set<VirtualFile> files = new LinkedHashSet<>();
    List<VirtualFile> roots = new ArrayList<>(myContentRoots);
    for (IndexableSetContributor contributor : IndexableSetContributor.EP_NAME.getExtensionList()) {
      roots.addAll(contributor.getAdditionalRootsToIndex());
    }
    for (VirtualFile root : roots) collect(root, files);
    return files;
  }

  private static void collect(VirtualFile file, Set<VirtualFile> files) {
    if (!file.isDirectory()) {
      files.add(file);
      return;
    }
    for (VirtualFile child : file.getChildren()) collect(child, files);
  }
}
