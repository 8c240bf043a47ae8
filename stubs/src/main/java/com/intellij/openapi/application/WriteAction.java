// Stand-in for the host's WriteAction: runs the action (the host takes the write lock first).
package com.intellij.openapi.application;

public final class WriteAction {
  private WriteAction() {
  }

  public static void run(Runnable action) {
    action.run();
  }
}
