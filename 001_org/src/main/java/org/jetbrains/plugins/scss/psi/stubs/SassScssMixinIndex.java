/*
 * Stub index from mixin name to its Sass and SCSS declarations, filled from stubs so lookups need
 * no parsing. getKey ties this extension to KEY, and process queries the same key with the name
 * normalised, so stored keys and lookups agree.
 */
package org.jetbrains.plugins.scss.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.plugins.scss.SASSSCSSLangUtil;
import org.jetbrains.plugins.scss.psi.SassScssMixinDeclaration;

/**
 * Sass and SCSS mixins by name.
 */
public final class SassScssMixinIndex extends StringStubIndexExtension<SassScssMixinDeclaration> {
  /**
   * The string must be unique among stub indexes and stay stable, since stored index data is filed
   * under it.
   */
  public static final StubIndexKey<String, SassScssMixinDeclaration> KEY = StubIndexKey.createIndexKey("sass.scss.mixins");

  /**
   * The platform uses this key to match the extension with its stored data.
   */
  @Override
  public StubIndexKey<String, SassScssMixinDeclaration> getKey() {
    return KEY;
  }

  /** Passes each declaration of the name in the scope to the processor, until it returns false. */
  public static void process(String name, Project project, GlobalSearchScope scope, Processor<? super SassScssMixinDeclaration> processor) {
    // Keys are written normalised ("-" as "_"), so "$my-color" and "$my_color" find the same entries.
    StubIndex.getInstance().processElements(KEY, SASSSCSSLangUtil.normalizeName(name), project, scope, SassScssMixinDeclaration.class, processor);
  }
}
