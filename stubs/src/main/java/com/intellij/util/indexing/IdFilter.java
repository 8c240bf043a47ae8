// Stand-in for the host's IdFilter: limits index keys to some files (this host keeps no file ids).
package com.intellij.util.indexing;

public abstract class IdFilter {
}
