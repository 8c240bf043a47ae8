// Stand-in for the host's CommandProcessor: runs a command (the host makes it one undoable step).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    command.run();
  }
}
