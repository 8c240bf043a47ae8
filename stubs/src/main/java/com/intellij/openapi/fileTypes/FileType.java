// Stand-in for the host's FileType: a kind of file, known by its name and usual extension.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();
}
