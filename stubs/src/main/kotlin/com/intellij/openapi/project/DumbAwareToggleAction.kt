// Stand-in for the host IDE's DumbAwareToggleAction: a toggle action.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.ToggleAction
import javax.swing.Icon

abstract class DumbAwareToggleAction(text: String? = null, description: String? = null, icon: Icon? = null) : ToggleAction(text, description, icon), DumbAware
