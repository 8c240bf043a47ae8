// Stand-in for the host's VfsUtil: finds the virtual file of a URL (a local file, or an entry of a
// jar on the class path, read through the JDK's zip file system).
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class VfsUtil extends VfsUtilCore {
  private VfsUtil() {
  }

  public static VirtualFile findFileByURL(URL url) {
    try {
      URI uri = url.toURI();
      Path path;
      if ("jar".equals(uri.getScheme())) {
        try {
          path = FileSystems.getFileSystem(uri).provider().getPath(uri);
        }
        catch (FileSystemNotFoundException e) {
          path = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
        }
      }
      else {
        path = Path.of(uri);
      }
      return Files.exists(path) ? new VirtualFile(path) : null;
    }
    catch (URISyntaxException | IOException | IllegalArgumentException e) {
      return null;
    }
  }
}
