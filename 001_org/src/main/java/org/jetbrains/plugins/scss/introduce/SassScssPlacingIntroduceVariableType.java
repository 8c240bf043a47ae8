/*
 * Each constant carries the label the placement combo shows: toString returns it, and a JComboBox
 * shows an item's toString by default.
 */
package org.jetbrains.plugins.scss.introduce;

/**
 * Where introduce variable puts the new declaration: before the first statement of the enclosing
 * block (after the local declarations the value uses), or with the file's top-level variables.
 */
public enum SassScssPlacingIntroduceVariableType {
  LOCAL("Local (in the enclosing block)"),
  GLOBAL("Global (at the top of the file)");

  private final String myText;

  SassScssPlacingIntroduceVariableType(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
