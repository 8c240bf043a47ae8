/*
 * Supplies the IDE's color settings page for LESS: a label for each highlighting key, an icon and
 * a preview text. The preview is colored by a fresh LESSSyntaxHighlighter, and the markup tags
 * inside DEMO_TEXT are resolved through ADDITIONAL_ATTRIBUTES_KEY_MAP. Every key listed here is a
 * constant of LESSSyntaxHighlighter, so a key added there appears on this page only when it is
 * also added to ATTRS. Preferably, each listed key also shows up somewhere in DEMO_TEXT.
 */
package org.jetbrains.plugins.less.highlighting;

import com.intellij.less.icons.LessIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.psi.css.CssBundle;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.less.LESSBundle;

final class LESSColorsPage implements ColorSettingsPage {

  /**
   * Resolves the markup tags in DEMO_TEXT: text wrapped in <tag>, <id>, <class> or <attr> is
   * previewed with the paired key rather than only what the lexer yields. Each tag name used in
   * DEMO_TEXT must be a key of this map. Map.of throws on a duplicate key when the class loads.
   */
  private static final Map<String, TextAttributesKey> ADDITIONAL_ATTRIBUTES_KEY_MAP = Map.of(
    "tag", LESSSyntaxHighlighter.TAG_NAME,
    "id", LESSSyntaxHighlighter.ID_SELECTOR,
    "class", LESSSyntaxHighlighter.CLASS_NAME,
    "attr", LESSSyntaxHighlighter.ATTRIBUTE_NAME);

  @Override
  public @Nullable Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    return ADDITIONAL_ATTRIBUTES_KEY_MAP;
  }

  @Override
  public @NotNull String getDisplayName() {
    // The page title is looked up in LESSBundle, so it follows the IDE's locale.
    return LESSBundle.message("color.settings.less.name");
  }

  @Override
  public @NotNull Icon getIcon() {
    return LessIcons.Less;
  }

  /**
   * Each entry pairs a localized label with a key from LESSSyntaxHighlighter, and only keys listed
   * here can be edited by the user. LESS-only tokens take their labels from LESSBundle, while
   * tokens shared with CSS reuse the CssBundle labels. Loading this array forces
   * LESSSyntaxHighlighter's static keys to be created first.
   */
  private static final AttributesDescriptor[] ATTRS = new AttributesDescriptor[]{
    new AttributesDescriptor(LESSBundle.message("color.settings.less.variable"), LESSSyntaxHighlighter.VARIABLE),

    new AttributesDescriptor(CssBundle.message("css.bad.character"), LESSSyntaxHighlighter.BAD_CHARACTER),
    new AttributesDescriptor(CssBundle.message("css.braces"), LESSSyntaxHighlighter.BRACES),
    new AttributesDescriptor(CssBundle.message("css.brackets"), LESSSyntaxHighlighter.BRACKETS),
    new AttributesDescriptor(CssBundle.message("css.colon"), LESSSyntaxHighlighter.COLON),
    new AttributesDescriptor(CssBundle.message("css.color"), LESSSyntaxHighlighter.COLOR),
    new AttributesDescriptor(CssBundle.message("css.comma"), LESSSyntaxHighlighter.COMMA),
    new AttributesDescriptor(CssBundle.message("css.comment"), LESSSyntaxHighlighter.COMMENT),
    new AttributesDescriptor(CssBundle.message("css.dot"), LESSSyntaxHighlighter.DOT),
    new AttributesDescriptor(CssBundle.message("css.function"), LESSSyntaxHighlighter.FUNCTION),
    new AttributesDescriptor(CssBundle.message("css.identifier"), LESSSyntaxHighlighter.IDENTIFIER),
    new AttributesDescriptor(CssBundle.message("css.id.selector"), LESSSyntaxHighlighter.ID_SELECTOR),
    new AttributesDescriptor(CssBundle.message("css.class.name"), LESSSyntaxHighlighter.CLASS_NAME),
    new AttributesDescriptor(CssBundle.message("css.attribute.name"), LESSSyntaxHighlighter.ATTRIBUTE_NAME),
    new AttributesDescriptor(CssBundle.message("css.important"), LESSSyntaxHighlighter.IMPORTANT),
    new AttributesDescriptor(CssBundle.message("css.keyword"), LESSSyntaxHighlighter.KEYWORD),
    new AttributesDescriptor(CssBundle.message("css.number"), LESSSyntaxHighlighter.NUMBER),
    new AttributesDescriptor(CssBundle.message("css.operation.sign"), LESSSyntaxHighlighter.OPERATORS),
    new AttributesDescriptor(CssBundle.message("css.parenthesis"), LESSSyntaxHighlighter.PARENTHESES),
    new AttributesDescriptor(CssBundle.message("css.property.name"), LESSSyntaxHighlighter.PROPERTY_NAME),
    new AttributesDescriptor(CssBundle.message("css.property.value"), LESSSyntaxHighlighter.PROPERTY_VALUE),
    new AttributesDescriptor(CssBundle.message("css.unit"), LESSSyntaxHighlighter.UNIT),
    new AttributesDescriptor(CssBundle.message("css.pseudo.selector"), LESSSyntaxHighlighter.PSEUDO),
    new AttributesDescriptor(CssBundle.message("css.semicolon"), LESSSyntaxHighlighter.SEMICOLON),
    new AttributesDescriptor(CssBundle.message("css.string"), LESSSyntaxHighlighter.STRING),
    new AttributesDescriptor(CssBundle.message("css.tag.name"), LESSSyntaxHighlighter.TAG_NAME),
    new AttributesDescriptor(CssBundle.message("css.unicode.range"), LESSSyntaxHighlighter.UNICODE_RANGE),
    new AttributesDescriptor(CssBundle.message("css.url"), LESSSyntaxHighlighter.URL),
    new AttributesDescriptor(LESSBundle.message("color.settings.less.injected.code.delimiter"), LESSSyntaxHighlighter.JS_CODE_DELIM),
    new AttributesDescriptor(LESSBundle.message("color.settings.less.injected.code"), LESSSyntaxHighlighter.INJECTED_CODE),
    new AttributesDescriptor(LESSBundle.message("color.settings.less.parent.selector"), LESSSyntaxHighlighter.PARENT_SELECTOR),
  };

  @Override
  public AttributesDescriptor @NotNull [] getAttributeDescriptors() {
    // Returns the shared static array itself, not a copy, so callers see and share the same
    // elements.
    return ATTRS;
  }

  @Override
  public ColorDescriptor @NotNull [] getColorDescriptors() {
    // The page offers no plain color options, only the text attributes in ATTRS.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @Override
  public @NotNull SyntaxHighlighter getHighlighter() {
    // A new highlighter per call colors the preview, so the colors shown come from its token
    // mapping together with the tag map above.
    return new LESSSyntaxHighlighter();
  }

  @Override
  public @NotNull String getDemoText() {
    return DEMO_TEXT;
  }

  /**
   * Sample LESS touching most listed keys: variables, arithmetic on colors, the & parent selector,
   * a guarded mixin, backtick-delimited JavaScript, url(), unicode ranges and !important. The \s
   * escape keeps the space after the opening brace, which a text block would otherwise strip as
   * trailing whitespace.
   */
  private static final String DEMO_TEXT = """
    @import 'mixins'; // external mixins
    
    @the-border: 1px;
    @base-color: #111;
    
    <id>#header</id> {
      color: @base-color * 3;
      &:after {
        border-right: @the-border * 2;
      }
    }
    
    .colored(@c) when (iscolor(@c)) {\s
      color: (@base-color + #111) * 1.5;
    }
    @var: `"hello".toUpperCase() + '!'`;
    
    @font-face {
      font-family: DroidSans;
      src: url(DroidSans.ttf);
      unicode-range: U+000-5FF, U+1e00-1fff, U+2000-2300;
    }
    
    <tag>div</tag>.<class>class</class> > <tag>p</tag>, <tag>p</tag> ~ <tag>ul</tag>, <tag>input</tag> [<attr>type</attr>="radio"] {
      color: green !important;
    }
    
    !
    """;
}
