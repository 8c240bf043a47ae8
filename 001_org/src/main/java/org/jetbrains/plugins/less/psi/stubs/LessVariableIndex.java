/*
 * Stub index mapping names to LESS variable declarations under the "Less.variables" key; getKey
 * hands the platform the same static key that process later queries.
 */
package org.jetbrains.plugins.less.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;

public final class LessVariableIndex extends StringStubIndexExtension<LESSVariableDeclaration> {
  public static final StubIndexKey<String, LESSVariableDeclaration> KEY = StubIndexKey.createIndexKey("Less.variables");

  @Override
  @NotNull
  public StubIndexKey<String, LESSVariableDeclaration> getKey() {
    return KEY;
  }

  /**
   * Looks up declarations stored under exactly this name in the given scope and feeds each to the
   * processor in turn; a processor returning false stops the walk.
   */
  public static void process(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull Processor<? super LESSVariableDeclaration> processor) {
    StubIndex.getInstance().processElements(KEY, name, project, scope, LESSVariableDeclaration.class, processor);
  }
}
