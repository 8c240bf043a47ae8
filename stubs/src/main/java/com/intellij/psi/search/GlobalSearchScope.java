// Stand-in for the host's GlobalSearchScope: a set of files of a project, as a predicate.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public class GlobalSearchScope extends SearchScope {
  private final Project myProject;
  private final Predicate<VirtualFile> myFilter;

  protected GlobalSearchScope(Project project, Predicate<VirtualFile> filter) {
    myProject = project;
    myFilter = filter;
  }

  public Project getProject() {
    return myProject;
  }

  public boolean contains(VirtualFile file) {
    return file != null && myFilter.test(file);
  }

  public GlobalSearchScope union(SearchScope scope) {
    GlobalSearchScope other = (GlobalSearchScope)scope;
    // A scope that is not a GlobalSearchScope, such as a LocalSearchScope, fails this cast in the
    // stub; the platform's union accepts it.
    return new GlobalSearchScope(myProject, file -> contains(file) || other.contains(file));
  }

  public GlobalSearchScope intersectWith(GlobalSearchScope scope) {
    return new GlobalSearchScope(myProject, file -> contains(file) && scope.contains(file));
  }

  /** The project's files and the indexed roots outside it. */
  public static GlobalSearchScope allScope(Project project) {
    // Every non-null file passes here; the platform's all-scope holds only project and library
    // files.
    return new GlobalSearchScope(project, file -> true);
  }

  /** The files under the project's content roots. */
  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project, file -> {
      for (VirtualFile root : ProjectRootManager.getInstance(project).getContentRoots()) {
        if ((file.getPath() + "/").startsWith(root.getPath() + "/")) return true;
      }
      return false;
    });
  }

  public static GlobalSearchScope fileScope(Project project, VirtualFile file) {
    return filesScope(project, file == null ? Set.of() : Set.of(file));
  }

  public static GlobalSearchScope filesScope(Project project, Collection<? extends VirtualFile> files) {
    Set<VirtualFile> set = new HashSet<>(files);
    return new GlobalSearchScope(project, set::contains);
  }

  public static GlobalSearchScope getScopeRestrictedByFileTypes(GlobalSearchScope scope, LanguageFileType... types) {
    Set<LanguageFileType> set = new HashSet<>(Arrays.asList(types));
    return new GlobalSearchScope(scope.myProject, file -> scope.contains(file) && set.contains(FileTypeManager.getInstance().getFileTypeByFileName(file.getName())));
  }
}
