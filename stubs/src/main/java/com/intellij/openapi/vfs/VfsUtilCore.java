// Stand-in for the host's VfsUtilCore: URL helpers.
package com.intellij.openapi.vfs;

import java.net.URL;

public class VfsUtilCore {
  /** The URL in the form virtual file URLs have. */
  public static String convertFromUrl(URL url) {
    return url.toExternalForm();
  }
}
