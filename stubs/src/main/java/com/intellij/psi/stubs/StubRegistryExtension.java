// Stand-in for the host's StubRegistryExtension: registers a language's stub factories.
package com.intellij.psi.stubs;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface StubRegistryExtension {
  ExtensionPointName<StubRegistryExtension> EP_NAME = new ExtensionPointName<>("com.intellij.stubElementRegistryExtension");

  void register(StubRegistry registry);
}
