/*
 * Registers how LESS mixins and variables become stubs, are written to and read from the stub
 * stream, turned back into PSI, and recorded in their indexes. One MixinFactory class serves both
 * mixin element types and picks the PSI class from the type it was built with. Both factories
 * write the name and text offset first; variables then add the global flag, and deserialize must
 * read in that same order or stored stubs read back wrong.
 */
package org.jetbrains.plugins.less.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.CssNamedStubSerializingFactory;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.impl.stubs.base.StylesheetVariableDeclarationStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubRegistry;
import com.intellij.psi.stubs.StubRegistryExtension;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import kotlin.Pair;
import org.jetbrains.plugins.less.LessStubElementTypes;
import org.jetbrains.plugins.less.psi.LESSMixin;
import org.jetbrains.plugins.less.psi.LESSVariableDeclaration;
import org.jetbrains.plugins.less.psi.impl.LESSPrimitiveMixin;
import org.jetbrains.plugins.less.psi.impl.LESSRegularMixin;
import org.jetbrains.plugins.less.psi.stubs.impl.LessMixinStub;

/**
 * The stubs of LESS mixins and variables, which fill LessMixinIndex (by full name, with its "." or
 * "#") and LessVariableIndex (by name, without "@").
 */
public final class LessStubRegistryExtension implements StubRegistryExtension {
  @Override
  public void register(StubRegistry registry) {
    // Two MixinFactory instances are made, one per element type, because each remembers its own
    // type and createPsi relies on it.
    registry.registerStubSerializingFactory(LessStubElementTypes.LESS_MIXIN, new MixinFactory(LessStubElementTypes.LESS_MIXIN));
    registry.registerStubSerializingFactory(LessStubElementTypes.LESS_PRIMITIVE_MIXIN, new MixinFactory(LessStubElementTypes.LESS_PRIMITIVE_MIXIN));
    registry.registerStubSerializingFactory(LessStubElementTypes.LESS_VARIABLE_DECLARATION, new VariableFactory(LessStubElementTypes.LESS_VARIABLE_DECLARATION));
  }

  /** The stub keeps the mixin's full name, its index key. */
  private static final class MixinFactory extends CssNamedStubSerializingFactory<LessMixinStub, LESSMixin> {
    MixinFactory(IElementType type) {
      super(type);
    }

    @Override
    public LessMixinStub createStub(LESSMixin psi, StubElement<? extends PsiElement> parentStub) {
      // The stub's name is the mixin's full name, not getName, so index keys keep the leading "."
      // or "#" and the offset comes along for the stub.
      return new LessMixinStub(parentStub, getElementType(), psi.getFullName(), psi.getTextOffset());
    }

    @Override
    public LESSMixin createPsi(LessMixinStub stub) {
      CssNamedStubElementType type = (CssNamedStubElementType)getElementType();
      // Any type other than LESS_MIXIN gives a primitive mixin; register only hands this factory
      // LESS_MIXIN or LESS_PRIMITIVE_MIXIN.
      return type == LessStubElementTypes.LESS_MIXIN ? new LESSRegularMixin(stub, type) : new LESSPrimitiveMixin(stub, type);
    }

    @Override
    public void serialize(LessMixinStub stub, StubOutputStream dataStream) throws IOException {
      // Mixin stubs store nothing beyond name and offset, so deserialize reads just those two
      // back.
      serializeNameAndTextOffset(stub, dataStream);
    }

    @Override
    public LessMixinStub deserialize(StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
      // Reads exactly what serialize wrote; the Pair holds the name first and the offset second.
      Pair<String, Integer> nameAndOffset = deserializeNameAndTextOffset(dataStream);
      return new LessMixinStub(parentStub, getElementType(), nameAndOffset.getFirst(), nameAndOffset.getSecond());
    }

    @Override
    public void indexStub(LessMixinStub stub, IndexSink sink) {
      // Keyed by the stored full name, so a lookup for ".button" and one for "#button" hit
      // different entries.
      sink.occurrence(LessMixinIndex.KEY, stub.getName());
    }
  }

  private static final class VariableFactory
    extends CssNamedStubSerializingFactory<StylesheetVariableDeclarationStub<LESSVariableDeclaration>, LESSVariableDeclaration> {
    VariableFactory(IElementType type) {
      super(type);
    }

    @Override
    public StylesheetVariableDeclarationStub<LESSVariableDeclaration> createStub(LESSVariableDeclaration psi, StubElement<? extends PsiElement> parentStub) {
      // Unlike mixins, the variable stub takes psi.getName and also records whether the
      // declaration is global.
      return new StylesheetVariableDeclarationStub<>(parentStub, getElementType(), psi.getName(), psi.getTextOffset(), psi.isGlobal());
    }

    @Override
    public LESSVariableDeclaration createPsi(StylesheetVariableDeclarationStub<LESSVariableDeclaration> stub) {
      return new LESSVariableDeclaration(stub, (CssNamedStubElementType)getElementType());
    }

    @Override
    public void serialize(StylesheetVariableDeclarationStub<LESSVariableDeclaration> stub, StubOutputStream dataStream) throws IOException {
      serializeNameAndTextOffset(stub, dataStream);
      // The global flag goes after name and offset; deserialize reads it last to match.
      dataStream.writeBoolean(stub.isGlobal());
    }

    @Override
    public StylesheetVariableDeclarationStub<LESSVariableDeclaration> deserialize(StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
      Pair<String, Integer> nameAndOffset = deserializeNameAndTextOffset(dataStream);
      // Arguments are evaluated left to right, so readBoolean runs after the name and offset have
      // been read, keeping the stream order.
      return new StylesheetVariableDeclarationStub<>(parentStub, getElementType(), nameAndOffset.getFirst(), nameAndOffset.getSecond(), dataStream.readBoolean());
    }

    @Override
    public void indexStub(StylesheetVariableDeclarationStub<LESSVariableDeclaration> stub, IndexSink sink) {
      // Each variable stub adds one occurrence under its name; several files declaring the same
      // name share one key.
      sink.occurrence(LessVariableIndex.KEY, stub.getName());
    }
  }
}
