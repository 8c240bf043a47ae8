// Stand-in for the host's GutterIconRenderer: an icon shown beside a line.
package com.intellij.openapi.editor.markup;

import javax.swing.Icon;

public abstract class GutterIconRenderer {
  public abstract Icon getIcon();
}
