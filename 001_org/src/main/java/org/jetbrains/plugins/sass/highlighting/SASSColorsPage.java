/*
 * Supplies the Sass page of the IDE's color settings: a sample document, the attribute keys a user
 * can restyle, and the highlighter that colors the sample. The platform colors the demo text with
 * the highlighter from getHighlighter. It then applies the tag-to-key map to spans wrapped in
 * <tag>, <class> and <attr> markers. Each descriptor pairs a bundle-resolved label with a key from
 * SassScssHighlightingColors, and those same keys are what SASSSyntaxHighlighter returns for
 * tokens, so edits made here show in the preview.
 */
package org.jetbrains.plugins.sass.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.psi.css.CssBundle;

import icons.SassIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.SASSBundle;

public class SASSColorsPage implements ColorSettingsPage {
  /**
   * Java text block: the common indentation, six spaces set by the line holding the closing
   * quotes, is stripped, so top-level rules start at column zero and nesting keeps its remaining
   * spaces. The \s escape after .item-#{$i} keeps one trailing space that text blocks would
   * otherwise drop. The closing quotes sit right after the final ! so the text ends without a
   * newline. Markers such as <tag>a</tag> are read through ADDITIONAL_ATTRIBUTES_KEY_MAP.
   */
  private static final String DEMO_TEXT = """
      /* Some loud comment here */
      // And silent one

      $padding: 1% !default
      @import variables

      =large-text
        :font
          :family Arial
          :size 20px
          :weight bold
        :color #ff0000

      #main <tag>a</tag>.<class>class</class>:visited <tag>span</tag>[<attr>lang</attr>="en"]
        @extend .shadow !optional
        +large-text
        <tag>p</tag>.info
          color: #00ddcc
        &:width 97% !important

      @mixin with-shadow($color: black)
        box-shadow: $color, 1px, 2px, 3px

      .shadowBlock
        @include with-shadow(blue)

      $grid-width: 40px
      $gutter-width: 10px

      @function grid-width($n)
      $grid-width: 10px !global
        @return $n * $grid-width + ($n - 1) * $gutter-width

      @for $i from 1 through 3
        .item-#{$i}\s
          width: 2em * $i

      @font-face
        font-family: DroidSans
        src: url(DroidSans.ttf)
        unicode-range: U+000-5FF, U+1e00-1fff, U+2000-2300

      !""";
  
  /**
   * The first seven entries and the last take Sass-specific labels from SASSBundle. The rest reuse
   * CSS labels from CssBundle but still point at keys from SassScssHighlightingColors. Adding a
   * row here only makes a key editable; it is colored in the preview only if the highlighter or
   * the marker map returns it.
   */
  private static final AttributesDescriptor[] ATTRS = {
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.variable"), SassScssHighlightingColors.VARIABLE),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.mixin"), SassScssHighlightingColors.MIXIN),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.interpolation"), SassScssHighlightingColors.INTERPOLATION),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.extend"), SassScssHighlightingColors.EXTEND),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.default"), SassScssHighlightingColors.DEFAULT),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.global"), SassScssHighlightingColors.GLOBAL),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.optional"), SassScssHighlightingColors.OPTIONAL),



    new AttributesDescriptor(CssBundle.message("css.bad.character"), SassScssHighlightingColors.BAD_CHARACTER),
    new AttributesDescriptor(CssBundle.message("css.braces"), SassScssHighlightingColors.BRACES),
    new AttributesDescriptor(CssBundle.message("css.brackets"), SassScssHighlightingColors.BRACKETS),
    new AttributesDescriptor(CssBundle.message("css.colon"), SassScssHighlightingColors.COLON),
    new AttributesDescriptor(CssBundle.message("css.color"), SassScssHighlightingColors.COLOR),
    new AttributesDescriptor(CssBundle.message("css.comma"), SassScssHighlightingColors.COMMA),
    new AttributesDescriptor(CssBundle.message("css.comment"), SassScssHighlightingColors.COMMENT),
    new AttributesDescriptor(CssBundle.message("css.dot"), SassScssHighlightingColors.DOT),
    new AttributesDescriptor(CssBundle.message("css.function"), SassScssHighlightingColors.FUNCTION),
    new AttributesDescriptor(CssBundle.message("css.identifier"), SassScssHighlightingColors.IDENTIFIER),
    new AttributesDescriptor(CssBundle.message("css.id.selector"), SassScssHighlightingColors.ID_SELECTOR),
    new AttributesDescriptor(CssBundle.message("css.class.name"), SassScssHighlightingColors.CLASS_NAME),
    new AttributesDescriptor(CssBundle.message("css.attribute.name"), SassScssHighlightingColors.ATTRIBUTE_NAME),
    new AttributesDescriptor(CssBundle.message("css.important"), SassScssHighlightingColors.IMPORTANT),
    new AttributesDescriptor(CssBundle.message("css.keyword"), SassScssHighlightingColors.KEYWORD),
    new AttributesDescriptor(CssBundle.message("css.number"), SassScssHighlightingColors.NUMBER),
    new AttributesDescriptor(CssBundle.message("css.operation.sign"), SassScssHighlightingColors.OPERATORS),
    new AttributesDescriptor(CssBundle.message("css.parenthesis"), SassScssHighlightingColors.PARENTHESES),
    new AttributesDescriptor(CssBundle.message("css.property.name"), SassScssHighlightingColors.PROPERTY_NAME),
    new AttributesDescriptor(CssBundle.message("css.property.value"), SassScssHighlightingColors.PROPERTY_VALUE),
    new AttributesDescriptor(CssBundle.message("css.unit"), SassScssHighlightingColors.UNIT),
    new AttributesDescriptor(CssBundle.message("css.pseudo.selector"), SassScssHighlightingColors.PSEUDO),
    new AttributesDescriptor(CssBundle.message("css.semicolon"), SassScssHighlightingColors.SEMICOLON),
    new AttributesDescriptor(CssBundle.message("css.string"), SassScssHighlightingColors.STRING),
    new AttributesDescriptor(CssBundle.message("css.tag.name"), SassScssHighlightingColors.TAG_NAME),
    new AttributesDescriptor(CssBundle.message("css.unicode.range"), SassScssHighlightingColors.UNICODE_RANGE),
    new AttributesDescriptor(CssBundle.message("css.url"), SassScssHighlightingColors.URL),
    new AttributesDescriptor(SASSBundle.message("color.settings.sass.parent.selector"), SassScssHighlightingColors.PARENT_SELECTOR)
  };

  /**
   * Keys must match the marker names used in DEMO_TEXT exactly. For example, <class>class</class>
   * gets CLASS_NAME. All three keys also appear in ATTRS, so editing those rows changes the marked
   * spans. Map.of makes the map immutable.
   */
  private static final Map<String, TextAttributesKey> ADDITIONAL_ATTRIBUTES_KEY_MAP = Map.of(
    "tag", SassScssHighlightingColors.TAG_NAME,
    "class", SassScssHighlightingColors.CLASS_NAME,
    "attr", SassScssHighlightingColors.ATTRIBUTE_NAME
  );

  @Nullable
  @Override
  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    // The same shared immutable map is returned on every call.
    return ADDITIONAL_ATTRIBUTES_KEY_MAP;
  }

  @Override
  public @NotNull String getDisplayName() {
    return SASSBundle.message("color.settings.sass.name");
  }

  @Override
  public @NotNull Icon getIcon() {
    return SassIcons.Sass;
  }

  @Override
  public AttributesDescriptor @NotNull [] getAttributeDescriptors() {
    // The same static array is returned on every call, not a copy, so callers must not write into
    // it.
    return ATTRS;
  }

  @Override
  public ColorDescriptor @NotNull [] getColorDescriptors() {
    // The page offers only text attributes and no plain color options, so the shared empty array
    // is returned.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @Override
  public @NotNull SyntaxHighlighter getHighlighter() {
    // A new highlighter is built on each call. Building one is cheap, since its token tables are
    // static and filled once.
    return new SASSSyntaxHighlighter();
  }

  @Override
  public @NotNull String getDemoText() {
    return DEMO_TEXT;
  }
}
