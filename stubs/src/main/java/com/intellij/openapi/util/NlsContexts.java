// Stand-in for the host's NlsContexts: annotations naming where a text is shown.
package com.intellij.openapi.util;

public final class NlsContexts {
  private NlsContexts() {
  }

  public @interface DialogMessage {
  }

  public @interface DialogTitle {
  }
}
