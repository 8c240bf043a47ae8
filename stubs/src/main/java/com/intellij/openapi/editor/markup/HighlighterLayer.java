// Stand-in for the host's highlighter layers (higher is drawn above).
package com.intellij.openapi.editor.markup;

public interface HighlighterLayer {
  int SELECTION = 6000;
}
