// Stand-in for the host's Module: a part of a project with its own dependencies.
package com.intellij.openapi.module;

public interface Module {
  String getName();
}
