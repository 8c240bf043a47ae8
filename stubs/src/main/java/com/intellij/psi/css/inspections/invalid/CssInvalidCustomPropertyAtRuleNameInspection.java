// Stand-in for the host's CSS inspection CssInvalidCustomPropertyAtRuleNameInspection, named by the dialects' inspection filters (its checks
// are the host's and do not run here).
package com.intellij.psi.css.inspections.invalid;

public class CssInvalidCustomPropertyAtRuleNameInspection extends com.intellij.psi.css.inspections.CssApiBaseInspection {
}
