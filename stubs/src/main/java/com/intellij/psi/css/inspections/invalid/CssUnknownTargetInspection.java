// Stand-in for the host's CSS inspection CssUnknownTargetInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.invalid;

public class CssUnknownTargetInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
