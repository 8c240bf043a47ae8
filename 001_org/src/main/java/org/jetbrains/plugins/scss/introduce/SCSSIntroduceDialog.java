/*
 * Builds a dialog whose center panel stacks, in one column, the name combo, the replace-all box,
 * the placement combo and an error label. The constructor sets up every control before calling
 * init(), which asks for that panel. doOKAction checks the name and, on failure, writes the reason
 * into the label and keeps the dialog open. Callers read the three answers through getName,
 * doReplaceAllOccurrences and getPlacingType.
 */
package org.jetbrains.plugins.scss.introduce;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.GridLayout;
import java.util.List;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.scss.SASSSCSSLangUtil;

/**
 * Asks for the new variable's name (one of the suggested, or typed), whether to replace all
 * occurrences and where to place the declaration. OK is taken only for a valid name that no
 * variable of the file has.
 */
public class SCSSIntroduceDialog extends DialogWrapper {
  private final JComboBox<String> myNameField;
  private final JCheckBox myReplaceAll;
  private final JComboBox<SassScssPlacingIntroduceVariableType> myPlacingType =
    new JComboBox<>(SassScssPlacingIntroduceVariableType.values());
  private final JLabel myError = new JLabel(" ");
  private final Set<String> myExistingNames;

  public SCSSIntroduceDialog(@Nullable Project project, String title, String helpId, int occurrencesCount, @NotNull List<String> names,
                             @NotNull Set<String> existingNames, @NotNull SassScssPlacingIntroduceVariableType placingType) {
    super(project, true);
    myExistingNames = existingNames;
    myNameField = new JComboBox<>(names.toArray(new String[0]));
    myNameField.setEditable(true);
    // With 3 occurrences the box reads "Replace all occurrences (3)" and starts checked; with one
    // it is unchecked and disabled.
    myReplaceAll = new JCheckBox("Replace all occurrences (" + occurrencesCount + ")", occurrencesCount > 1);
    myReplaceAll.setEnabled(occurrencesCount > 1);
    myPlacingType.setSelectedItem(placingType);
    setTitle(title);
    init();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
    panel.add(new JLabel("Name:"));
    panel.add(myNameField);
    panel.add(myReplaceAll);
    panel.add(new JLabel("Place the declaration:"));
    panel.add(myPlacingType);
    panel.add(myError);
    return panel;
  }

  @Override
  public void doOKAction() {
    String name = getName();
    // getName has already dropped a leading "$", so "$x" and "x" are checked as the same name;
    // validity is tested before the duplicate check.
    if (!SASSSCSSLangUtil.isValidVariableName(name)) myError.setText("Not a valid variable name");
    else if (myExistingNames.contains(name)) myError.setText("A variable with this name exists");
    else super.doOKAction();
  }

  /** The name typed or chosen, without a leading "$". */
  public String getName() {
    // Reads the editor rather than the selection, so typed text that was never committed counts; a
    // null item becomes the empty name.
    Object item = myNameField.getEditor().getItem();
    String name = item == null ? "" : item.toString().trim();
    // For example, " $size " becomes "size"; only one "$" is removed.
    return name.startsWith("$") ? name.substring(1) : name;
  }

  public boolean doReplaceAllOccurrences() {
    return myReplaceAll.isSelected();
  }

  public SassScssPlacingIntroduceVariableType getPlacingType() {
    return (SassScssPlacingIntroduceVariableType)myPlacingType.getSelectedItem();
  }
}
