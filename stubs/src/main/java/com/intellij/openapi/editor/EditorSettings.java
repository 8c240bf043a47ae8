// Stand-in for the host's EditorSettings: the settings of one editor that the refactorings read.
package com.intellij.openapi.editor;

public class EditorSettings {
  private boolean myVariableInplaceRenameEnabled = true;

  public boolean isVariableInplaceRenameEnabled() {
    return myVariableInplaceRenameEnabled;
  }

  public void setVariableInplaceRenameEnabled(boolean enabled) {
    myVariableInplaceRenameEnabled = enabled;
  }
}
