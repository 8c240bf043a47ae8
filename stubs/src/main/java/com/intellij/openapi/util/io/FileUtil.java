// Stand-in for the host's FileUtil.
package com.intellij.openapi.util.io;

public final class FileUtil extends FileUtilRt {
  private FileUtil() {
  }
}
