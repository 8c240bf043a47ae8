// Stand-in for the host's DumbService: whether a project's indexes are being built ("dumb mode").
// This host builds its indexes on demand, so a project is dumb only while the caller says so.
package com.intellij.openapi.project;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DumbService {
  private static final Set<Project> ourDumbProjects = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private DumbService() {
  }

  public static boolean isDumb(Project project) {
    return ourDumbProjects.contains(project);
  }

  public static void setDumb(Project project, boolean dumb) {
    if (dumb) ourDumbProjects.add(project);
    else ourDumbProjects.remove(project);
  }
}
