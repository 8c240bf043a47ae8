// Stand-in for the host's StubIndex, kept in memory: each indexed file of the project (see
// ProjectRootManager) is parsed, the stubs of its elements are made by the registered factories,
// written and read back, and the keys each stub gives point at its element. A file is indexed again
// when its tree is replaced.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.impl.stubs.CssStubSerializingFactory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IdFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex();
  private final Map<ASTNode, Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>>> myFiles = Collections.synchronizedMap(new WeakHashMap<>());

  public static StubIndex getInstance() {
    return INSTANCE;
  }

  public <K, Psi extends PsiElement> boolean processElements(StubIndexKey<K, Psi> key, K name, Project project, GlobalSearchScope scope,
                                                             Class<Psi> aClass, Processor<? super Psi> processor) {
    // Files are parsed and indexed on demand by the querying call in this stub, while the platform
    // reads a prebuilt persistent index.
    for (PsiFile file : files(project, scope)) {
      for (PsiElement element : index(file).getOrDefault(key, Map.of()).getOrDefault(name, List.of())) {
        if (aClass.isInstance(element) && !processor.process(aClass.cast(element))) return false;
      }
    }
    return true;
  }

  public <K, Psi extends PsiElement> Collection<Psi> getElements(StubIndexKey<K, Psi> key, K name, Project project, GlobalSearchScope scope,
                                                                 Class<Psi> aClass) {
    List<Psi> result = new ArrayList<>();
    processElements(key, name, project, scope, aClass, result::add);
    return result;
  }

  @SuppressWarnings("unchecked")
  public <K> boolean processAllKeys(StubIndexKey<K, ?> key, Processor<? super K> processor, GlobalSearchScope scope, IdFilter filter) {
    Set<K> keys = new LinkedHashSet<>();
    // The IdFilter is ignored in this stub; the platform uses it to skip files.
    for (PsiFile file : files(scope.getProject(), scope)) keys.addAll((Set<K>)index(file).getOrDefault(key, Map.of()).keySet());
    for (K k : keys) {
      if (!processor.process(k)) return false;
    }
    return true;
  }

  public <K> Collection<K> getAllKeys(StubIndexKey<K, ?> key, Project project) {
    List<K> keys = new ArrayList<>();
    processAllKeys(key, keys::add, GlobalSearchScope.allScope(project), null);
    return keys;
  }

  private static List<PsiFile> files(Project project, GlobalSearchScope scope) {
    List<PsiFile> files = new ArrayList<>();
    for (VirtualFile file : ProjectRootManager.getInstance(project).getIndexedFiles()) {
      if (scope != null && !scope.contains(file)) continue;
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) files.add(psiFile);
    }
    return files;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> index(PsiFile file) {
    return myFiles.computeIfAbsent(file.getNode(), root -> {
      Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> entries = new LinkedHashMap<>();
      StubRegistry registry = StubRegistry.create();
      DefaultStubBuilder.walk(root, null, registry, (stub, psi) -> {
        CssStubSerializingFactory factory = registry.getStubFactory(psi.getNode().getElementType());
        try {
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          factory.serialize(stub, new StubOutputStream(bytes));
          StubElement<?> stored = factory.deserialize(new StubInputStream(new ByteArrayInputStream(bytes.toByteArray())), stub.getParentStub());
          factory.indexStub(stored, new IndexSink() {
            @Override
            public <K> void occurrence(StubIndexKey<K, ?> indexKey, K value) {
              entries.computeIfAbsent(indexKey, k -> new LinkedHashMap<>()).computeIfAbsent(value, v -> new ArrayList<>()).add(psi);
            }
          });
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      });
      return entries;
    });
  }
}
