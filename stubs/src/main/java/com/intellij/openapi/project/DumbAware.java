// Stand-in for the host's DumbAware: marks what works while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
