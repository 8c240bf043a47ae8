// Stand-in for the host's colour swatch of a CSS value: made when the value is a colour (#rgb,
// #rrggbb, rgb()/rgba() or a common colour name).
package com.intellij.psi.css.browse;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.Icon;

public final class CssColorGutterRenderer extends GutterIconRenderer {
  private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+).*\\)");
  private static final Map<String, Color> NAMES = Map.of("black", Color.BLACK, "white", Color.WHITE, "red", Color.RED, "green",
                                                         new Color(0, 128, 0), "blue", Color.BLUE, "yellow", Color.YELLOW, "orange",
                                                         new Color(255, 165, 0), "gray", Color.GRAY, "purple", new Color(128, 0, 128));
  private final Color myColor;

  private CssColorGutterRenderer(Color color) {
    myColor = color;
  }

  public static CssColorGutterRenderer create(PsiElement value) {
    Color color = value == null ? null : parse(value.getText().trim().toLowerCase());
    return color == null ? null : new CssColorGutterRenderer(color);
  }

  /**
   * Only #rgb, #rrggbb, comma-separated rgb()/rgba() with whole numbers and these nine names give
   * a colour here; the host also knows the other CSS colour names and forms such as hsl().
   */
  private static Color parse(String text) {
    if (text.matches("#[0-9a-f]{3}")) {
      return new Color(Integer.parseInt(text.substring(1, 2).repeat(2), 16), Integer.parseInt(text.substring(2, 3).repeat(2), 16),
                       Integer.parseInt(text.substring(3, 4).repeat(2), 16));
    }
    if (text.matches("#[0-9a-f]{6}")) return new Color(Integer.parseInt(text.substring(1), 16));
    Matcher rgb = RGB.matcher(text);
    if (rgb.matches()) {
      return new Color(Math.min(255, Integer.parseInt(rgb.group(1))), Math.min(255, Integer.parseInt(rgb.group(2))),
                       Math.min(255, Integer.parseInt(rgb.group(3))));
    }
    return NAMES.get(text);
  }

  public Color getColor() {
    return myColor;
  }

  @Override
  public Icon getIcon() {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(myColor);
        g.fillRect(x, y, 12, 12);
      }

      @Override
      public int getIconWidth() {
        return 12;
      }

      @Override
      public int getIconHeight() {
        return 12;
      }
    };
  }
}
