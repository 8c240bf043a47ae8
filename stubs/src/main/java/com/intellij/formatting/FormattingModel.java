// Stand-in for the host's FormattingModel: the root block of a file's formatting.
package com.intellij.formatting;

public interface FormattingModel {
  Block getRootBlock();
}
