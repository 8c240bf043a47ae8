// Stand-in for the host's CSS schema: a small table of common properties with the values they take,
// the standard functions and pseudo selectors.
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptorStub;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptorStub;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CssElementDescriptorFactory2 {
  /**
   * Much shorter than the list of named colors in CSS: a name outside this set, such as "coral",
   * passes COLOR only if its term type is COLOR.
   */
  private static final Set<String> COLOR_NAMES = Set.of("black", "white", "red", "green", "blue", "yellow", "orange", "purple", "gray",
                                                        "grey", "silver", "maroon", "navy", "teal", "olive", "lime", "aqua", "fuchsia",
                                                        "transparent", "currentcolor");
  private static final CssValueDescriptor COLOR = term -> term.getTermType() == CssTermTypes.COLOR ||
                                                          COLOR_NAMES.contains(term.getText().trim().toLowerCase());
  /**
   * Accepts "auto" for every property it is given, including the padding ones, so "padding: auto"
   * passes here although CSS does not allow auto for padding.
   */
  private static final CssValueDescriptor LENGTH = term -> term.getTermType() == CssTermTypes.LENGTH || term.getText().trim().equals("0") ||
                                                           term.getText().trim().equals("auto");
  private static final CssValueDescriptor NUMBER = term -> term.getTermType() == CssTermTypes.NUMBER;
  private static final CssElementDescriptorFactory2 INSTANCE = new CssElementDescriptorFactory2();
  private final Map<String, CssPropertyDescriptor> myProperties = new HashMap<>();
  private final Set<String> myFunctions = Set.of("rgb", "rgba", "hsl", "hsla", "url", "calc", "var", "min", "max", "clamp", "attr",
                                                 "linear-gradient", "radial-gradient", "translate", "rotate", "scale", "format", "local");
  private final Set<String> myPseudoSelectors = Set.of("hover", "active", "focus", "visited", "link", "first-child", "last-child",
                                                       "nth-child", "not", "before", "after", "checked", "disabled", "root", "is", "where");

  private CssElementDescriptorFactory2() {
    for (String name : List.of("color", "background-color", "border-color", "outline-color")) property(name, COLOR);
    for (String name : List.of("width", "height", "min-width", "max-width", "min-height", "max-height", "margin", "margin-top",
                               "margin-right", "margin-bottom", "margin-left", "padding", "padding-top", "padding-right",
                               "padding-bottom", "padding-left", "top", "right", "bottom", "left", "font-size", "border-radius",
                               "border-width", "gap")) {
      property(name, LENGTH);
    }
    for (String name : List.of("opacity", "z-index", "flex-grow", "flex-shrink")) property(name, NUMBER);
    property("display", new CssNameValue("block", "inline", "inline-block", "flex", "inline-flex", "grid", "none", "contents", "table"));
    property("position", new CssNameValue("static", "relative", "absolute", "fixed", "sticky"));
    property("visibility", new CssNameValue("visible", "hidden", "collapse"));
    property("text-align", new CssNameValue("left", "right", "center", "justify", "start", "end"));
    property("font-weight", term -> term.getTermType() == CssTermTypes.NUMBER ||
                                    Set.of("normal", "bold", "bolder", "lighter").contains(term.getText().trim()));
    // Any term passes for these properties in this stub, so a malformed border or transition value
    // is never flagged, unlike the host's CSS schema, which checks such values.
    for (String name : List.of("font", "font-family", "background", "border", "transition", "transform", "content", "line-height",
                               "box-shadow")) {
      property(name, term -> true);
    }
  }

  private void property(String name, CssValueDescriptor values) {
    myProperties.put(name, new CssPropertyDescriptor() {
      @Override
      public String getPropertyName() {
        return name;
      }

      @Override
      public String getId() {
        return name;
      }

      @Override
      public CssValueDescriptor getValueDescriptor() {
        return values;
      }
    });
  }

  public static CssElementDescriptorFactory2 getInstance() {
    return INSTANCE;
  }

  /** Values of any kind, between min and max of them (-1: no maximum). */
  public CssValueDescriptor createAnyValueDescriptor(int minOccurrences, int maxOccurrences, PsiElement parent) {
    return term -> true;
  }

  public List<CssFunctionDescriptor> findFunction(String name) {
    return myFunctions.contains(name.toLowerCase()) ? List.of(new CssFunctionDescriptorStub(name, createAnyValueDescriptor(0, -1, null))) : List.of();
  }

  public List<CssPseudoSelectorDescriptor> getPseudoSelectors() {
    return myPseudoSelectors.stream().map(name -> (CssPseudoSelectorDescriptor)new CssPseudoSelectorDescriptorStub(name)).toList();
  }

  public CssPropertyDescriptor getProperty(String name) {
    return myProperties.get(name.toLowerCase());
  }

}
