// Stand-in for the host's LightVirtualFile: a file that lives only in memory, with a name and text.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private final CharSequence myText;

  public LightVirtualFile(String name, CharSequence text) {
    super(Path.of(name));
    myName = name;
    myText = text;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getPath() {
    return "/" + myName;
  }

  @Override
  public String getUrl() {
    return "mock:///" + myName;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    // Always valid here, whereas the IDE's light file keeps a validity flag that can be cleared.
    return true;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public CharSequence loadText() {
    return myText;
  }

  @Override
  public boolean equals(Object o) {
    return this == o;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(this);
  }
}
