// Stand-in for the host's CSS inspection CssInvalidCharsetRuleInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.invalid;

public class CssInvalidCharsetRuleInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
