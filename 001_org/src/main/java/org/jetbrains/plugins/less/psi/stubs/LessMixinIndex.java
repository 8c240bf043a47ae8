/*
 * Registers a string-keyed stub index of LESS mixins so declarations can be found by name without
 * parsing files; process queries it for one name within a project and scope and passes each match
 * to the processor, which can end the search early by returning false.
 */
package org.jetbrains.plugins.less.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSMixin;

public final class LessMixinIndex extends StringStubIndexExtension<LESSMixin> {
  public static final StubIndexKey<String, LESSMixin> KEY = StubIndexKey.createIndexKey("Less.mixins");

  @NotNull
  @Override
  public StubIndexKey<String, LESSMixin> getKey() {
    return KEY;
  }

  public static void process(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull Processor<? super LESSMixin> processor) {
    StubIndex.getInstance().processElements(KEY, name, project, scope, LESSMixin.class, processor);
  }
}
