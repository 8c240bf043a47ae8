// Stand-in for the host's StubRegistry: the stub factory of each element type and the stub
// serializer of each file type, filled by the registered StubRegistryExtensions.
package com.intellij.psi.stubs;

import com.intellij.psi.css.impl.stubs.CssFileStubSerializer;
import com.intellij.psi.css.impl.stubs.CssStubSerializingFactory;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public final class StubRegistry {
  private final Map<IElementType, CssStubSerializingFactory<?, ?>> myFactories = new HashMap<>();
  private final Map<IElementType, CssFileStubSerializer> myFileSerializers = new HashMap<>();

  public void registerStubSerializingFactory(IElementType type, CssStubSerializingFactory<?, ?> factory) {
    myFactories.put(type, factory);
  }

  public void registerStubSerializer(IElementType fileType, CssFileStubSerializer serializer) {
    myFileSerializers.put(fileType, serializer);
  }

  public CssStubSerializingFactory<?, ?> getStubFactory(IElementType type) {
    return myFactories.get(type);
  }

  public CssFileStubSerializer getFileSerializer(IElementType fileType) {
    return myFileSerializers.get(fileType);
  }

  /** A registry filled by the extensions registered now. */
  public static StubRegistry create() {
    StubRegistry registry = new StubRegistry();
    for (StubRegistryExtension extension : StubRegistryExtension.EP_NAME.getExtensionList()) extension.register(registry);
    return registry;
  }
}
