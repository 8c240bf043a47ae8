// Stand-in for the host's StubInputStream: reads stub fields back in the order they were written.
package com.intellij.psi.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
  public StubInputStream(InputStream in) {
    super(in);
  }

  public String readNameString() throws IOException {
    return readBoolean() ? readUTF() : null;
  }

  public String readUTFFast() throws IOException {
    return readUTF();
  }

  public int readVarInt() throws IOException {
    // Reads four fixed bytes, not the platform's variable-length int.
    return readInt();
  }
}
