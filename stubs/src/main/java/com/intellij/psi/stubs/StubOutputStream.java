// Stand-in for the host's StubOutputStream: writes stub fields to a byte stream.
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(OutputStream out) {
    super(out);
  }

  public void writeName(String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }

  public void writeUTFFast(String text) throws IOException {
    writeUTF(text);
  }

  public void writeVarInt(int value) throws IOException {
    // Writes four fixed bytes, not the platform's variable-length int.
    writeInt(value);
  }
}
