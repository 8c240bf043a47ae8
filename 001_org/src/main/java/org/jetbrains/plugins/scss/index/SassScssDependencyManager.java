/*
 * Lazily finds the bundled Sass standard library and caches it in volatile fields. The library is
 * a global functions file loaded as a class resource, plus one file per built-in module in the
 * same directory. A registry flag chooses how the files are exposed. When the flag is off, they
 * are returned as roots for an indexable set contributor. When it is on, that set is empty and
 * createSampleEntity builds a workspace-model entity from their URLs instead. Each accessor that
 * reads the cache calls ensureCacheInitialized first, so callers need no setup order.
 */
package org.jetbrains.plugins.scss.index;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.stdlib.SassScssStdlibInclusionContext;
import org.jetbrains.plugins.sass.stdlib.SassScssStubMarker;
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntityBuilder;
import org.jetbrains.plugins.scss.index.entities.SassScssDependenciesEntityModifications;
import org.jetbrains.plugins.scss.index.entities.SassScssDependencySource;

@Service
public final class SassScssDependencyManager {
  private static final Logger LOG = Logger.getInstance(SassScssDependencyManager.class);
  /**
   * Set whether or not initialization finds the file: from the found file, or converted from the
   * resource URL when the file is missing. Either way, createSampleEntity has a URL to store.
   */
  private volatile String globalFunctionsFileUrl;
  private volatile @Nullable VirtualFile globalFunctionsFile;
  /**
   * Assigned last in ensureCacheInitialized and used as its done marker, so once it is non-null
   * the other two fields have already been written.
   */
  private volatile Map<String, VirtualFile> builtInModuleNameToFileMap;

  public static SassScssDependencyManager getInstance() {
    return ApplicationManager.getApplication().getService(SassScssDependencyManager.class);
  }

  private static boolean useWorkspaceModelForDependencies() {
    return Registry.is("sass.scss.use.workspace.model.for.dependencies");
  }

  @NotNull
  Set<VirtualFile> getRootsForIndexableSetContributor() {
    if (useWorkspaceModelForDependencies()) {
      return Collections.emptySet();
    }
    final HashSet<VirtualFile> result = new HashSet<>();
    ensureCacheInitialized();
    if (globalFunctionsFile != null) {
      result.add(globalFunctionsFile);
    }
    // If the stdlib file was not found, globalFunctionsFile is null and this map is empty, so the
    // returned set is empty.
    result.addAll(builtInModuleNameToFileMap.values());
    return result;
  }

  public @Nullable VirtualFile getGlobalFunctionsFile() {
    ensureCacheInitialized();
    return globalFunctionsFile;
  }

  @Nullable
  public VirtualFile getBuiltInModuleFile(@NotNull final String moduleName) {
    // A name outside SASS_BUILTIN_MODULES is reported through the logger's assertion and then
    // still looked up. The result is null for such names and for modules whose file was not found.
    LOG.assertTrue(ArrayUtil.contains(moduleName, SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES),
                   "unexpected module name: " + moduleName);
    ensureCacheInitialized();
    return builtInModuleNameToFileMap.get(moduleName);
  }

  @Nullable
  public SassScssDependenciesEntityBuilder createSampleEntity(@NotNull Project project) {
    if (!useWorkspaceModelForDependencies()) {
      return null;
    }
    ensureCacheInitialized();
    final VirtualFileUrlManager virtualFileUrlManager = WorkspaceModel.getInstance(project).getVirtualFileUrlManager();
    final VirtualFileUrl globalFunctionsVirtualFileUrl = virtualFileUrlManager.storeAndGet(globalFunctionsFileUrl);
    // The global file's URL must have a parent; if it has none, requireNonNull throws with that
    // URL as the message.
    final VirtualFileUrl parent = Objects.requireNonNull(globalFunctionsVirtualFileUrl.getParent(), globalFunctionsVirtualFileUrl.getUrl());
    // URLs are built for every listed module from the global file's directory, whether or not
    // ensureCacheInitialized found that module's file.
    final List<VirtualFileUrl> builtInModules = ContainerUtil.map(SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES,
      module -> parent.append(getFileNameFromModuleName(module))
    );
    return SassScssDependenciesEntityModifications.createSassScssDependenciesEntity(
      globalFunctionsVirtualFileUrl,
      builtInModules,
      SassScssDependencySource.INSTANCE
    );
  }

  private static @NotNull String getFileNameFromModuleName(@NonNls String moduleName) {
    // Colons become underscores, so a module name "a:b" maps to the file name "a_b.scss".
    return moduleName.replace(':', '_') + ".scss";
  }

  private void ensureCacheInitialized() {
    if (builtInModuleNameToFileMap != null) return;

    final URL globalFunctionsUrl = SassScssStubMarker.class.getResource("sass_functions.scss");

    // The resource is expected to be bundled; this check runs only when Java assertions are
    // enabled.
    assert globalFunctionsUrl != null;
    globalFunctionsFile = VfsUtil.findFileByURL(globalFunctionsUrl);
    if (globalFunctionsFile == null) {
      LOG.error("Cannot find sass stdlib file in ", globalFunctionsUrl.getFile());
      globalFunctionsFileUrl = VfsUtilCore.convertFromUrl(globalFunctionsUrl);
      // The empty map marks the cache as initialized, so the lookup is not retried after this
      // failure.
      builtInModuleNameToFileMap = Collections.emptyMap();
      return;
    }

    globalFunctionsFileUrl = globalFunctionsFile.getUrl();
    final Map<String, VirtualFile> vFiles = new HashMap<>();

    final VirtualFile containingDirectory = globalFunctionsFile.getParent();

    for (String module : SassScssStdlibInclusionContext.SASS_BUILTIN_MODULES) {
      final String name = getFileNameFromModuleName(module);
      // A missing module file is logged and left out of the map, and the loop goes on to the
      // remaining modules.
      final VirtualFile file = containingDirectory.findChild(name);
      if (file != null) {
        vFiles.put(module, file);
      }
      else {
        LOG.error("Cannot find sass built-in module file ", module);
      }
    }
    builtInModuleNameToFileMap = Map.copyOf(vFiles);
  }
}
