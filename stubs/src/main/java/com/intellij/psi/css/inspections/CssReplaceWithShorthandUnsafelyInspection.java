// Stand-in for the host's CSS inspection CssReplaceWithShorthandUnsafelyInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections;

public class CssReplaceWithShorthandUnsafelyInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
