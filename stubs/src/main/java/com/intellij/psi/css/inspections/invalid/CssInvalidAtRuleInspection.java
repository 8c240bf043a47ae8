// Stand-in for the host's CSS inspection CssInvalidAtRuleInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.invalid;

public class CssInvalidAtRuleInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
