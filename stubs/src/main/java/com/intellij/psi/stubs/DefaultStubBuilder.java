// Stand-in for the host's DefaultStubBuilder: a stub for each element of the tree whose type has a
// registered stub factory, under the stub of its nearest such ancestor (the file's stub at the top).
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.css.impl.stubs.CssStubSerializingFactory;

import java.util.function.BiConsumer;

public class DefaultStubBuilder implements StubBuilder {
  @Override
  public StubElement<?> buildStubTree(PsiFile file) {
    StubElement<?> root = new StubBase<>(null, file.getNode().getElementType()) {};
    // The stubs made here are dropped; the platform returns them as children of the root stub.
    walk(file.getNode(), root, StubRegistry.create(), (stub, psi) -> {});
    return root;
  }

  /** Makes the stubs under the node and passes each with its element to the consumer. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void walk(ASTNode node, StubElement<?> parent, StubRegistry registry, BiConsumer<StubElement<?>, PsiElement> consumer) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      CssStubSerializingFactory factory = registry.getStubFactory(child.getElementType());
      StubElement<?> stub = parent;
      if (factory != null) {
        stub = factory.createStub(child.getPsi(), parent);
        consumer.accept(stub, child.getPsi());
      }
      walk(child, stub, registry, consumer);
    }
  }
}
