// Stand-in for the host IDE's ActionToolbar: a component of action buttons whose actions take their
// data context from the target component.
package com.intellij.openapi.actionSystem;

import java.awt.Dimension;
import javax.swing.JComponent;

public interface ActionToolbar {
    Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

    JComponent getComponent();

    JComponent getTargetComponent();

    void setTargetComponent(JComponent component);
}
