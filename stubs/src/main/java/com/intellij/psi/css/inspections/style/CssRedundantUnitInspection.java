// Stand-in for the host's CSS inspection CssRedundantUnitInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.style;

public class CssRedundantUnitInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
