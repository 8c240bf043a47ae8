// Stand-in for the host's SearchScope: where to look for usages.
package com.intellij.psi.search;

public abstract class SearchScope {
}
