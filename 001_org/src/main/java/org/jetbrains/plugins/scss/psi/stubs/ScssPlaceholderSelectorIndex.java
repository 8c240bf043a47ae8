/*
 * Serves lookups of placeholder selector declarations from a stub index. The platform fills the
 * index under the id that getKey returns, and process reads it through the same KEY, so writer and
 * reader meet only through that constant. A lookup walks every declaration of the name within the
 * given scope.
 */
package org.jetbrains.plugins.scss.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.plugins.scss.psi.SassScssPlaceholderSelector;

/**
 * Placeholder selectors ("%name") by name, as written.
 */
public final class ScssPlaceholderSelectorIndex extends StringStubIndexExtension<SassScssPlaceholderSelector> {
  public static final StubIndexKey<String, SassScssPlaceholderSelector> KEY = StubIndexKey.createIndexKey("scss.placeholder.selectors");

  @Override
  public StubIndexKey<String, SassScssPlaceholderSelector> getKey() {
    return KEY;
  }

  /** Passes each declaration of the name in the scope to the processor, until it returns false. */
  public static void process(String name, Project project, GlobalSearchScope scope, Processor<? super SassScssPlaceholderSelector> processor) {
    // The name is used exactly as given, with no normalising, so names that differ only in "-" and
    // "_" are separate keys.
    StubIndex.getInstance().processElements(KEY, name, project, scope, SassScssPlaceholderSelector.class, processor);
  }
}
