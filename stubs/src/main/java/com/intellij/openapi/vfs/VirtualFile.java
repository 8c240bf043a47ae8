// Stand-in for the host's VirtualFile: a file or directory of the local file system (or of a jar),
// over a java.nio path. Files with the same path are equal.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class VirtualFile {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  private final Path myPath;

  public VirtualFile(Path path) {
    myPath = path;
  }

  public String getName() {
    Path name = myPath.getFileName();
    return name == null ? "" : name.toString();
  }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public Path toNioPath() {
    return myPath;
  }

  public String getPath() {
    return myPath.toString();
  }

  public String getUrl() {
    return myPath.toUri().toString();
  }

  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public boolean isValid() {
    // This checks the disk on each call; the host's file stays valid until its virtual file system
    // records the deletion, which can lag the disk.
    return Files.exists(myPath);
  }

  public VirtualFile getParent() {
    Path parent = myPath.getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public VirtualFile findChild(String name) {
    if (!isDirectory() || name.isEmpty() || name.contains("/")) return null;
    Path child = myPath.resolve(name);
    return Files.exists(child) ? new VirtualFile(child) : null;
  }

  /** The file at the relative path ("/"-separated, with "." and ".."), or null. */
  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public VirtualFile[] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> children = Files.list(myPath)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public CharSequence loadText() {
    try {
      return new String(Files.readAllBytes(myPath), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    // Files are equal by path here; the host keeps one instance per file and compares files by
    // identity.
    return o instanceof VirtualFile file && file.getClass() == getClass() && myPath.equals(file.myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
