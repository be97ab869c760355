/*
 * Fetches the plain style and seven base styles from a style registry, creating each missing one
 * under the plain style with a default foreground and font style. A style already registered under
 * a name is returned as it is, so its colors and font style are not reset.
 */
package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;

/**
 * The base styles that language styles derive from, created in a style registry when missing.
 */
public class BuiltInStyles
{
  public final BaseStyle plainStyle;
  public final BaseStyle commentStyle;
  public final BaseStyle keywordStyle;
  public final BaseStyle identifierStyle;
  public final BaseStyle stringStyle;
  public final BaseStyle numberStyle;
  public final BaseStyle braceStyle;
  public final BaseStyle operatorStyle;

  public BuiltInStyles(StyleRegistry registry)
  {
    plainStyle = registry.lookupStyle(StyleRegistry.BASE_PLAIN_STYLE);
    commentStyle = style(registry, "base-comment-style", "Comment", new Color(0x00, 0x80, 0x00), Font.ITALIC);
    keywordStyle = style(registry, "base-keyword-style", "Keyword", new Color(0x00, 0x00, 0x99), Font.BOLD);
    // A null foreground and a -1 font style leave those values unset, so they come from the plain
    // style.
    identifierStyle = style(registry, "base-identifier-style", "Identifier", null, -1);
    stringStyle = style(registry, "base-string-style", "String", new Color(0x99, 0x33, 0x00), -1);
    numberStyle = style(registry, "base-number-style", "Number", new Color(0x99, 0x00, 0x99), -1);
    braceStyle = style(registry, "base-brace-style", "Brace", null, -1);
    operatorStyle = style(registry, "base-operator-style", "Operator", null, -1);
  }

  private static BaseStyle style(StyleRegistry registry, String name, String presentationName, Color foreground,
                                 int fontStyle)
  {
    BaseStyle style = registry.lookupStyle(name);
    // The defaults apply only to a style created here.
    if (style == null)
    {
      style = registry.createStyle(name, presentationName, StyleRegistry.BASE_PLAIN_STYLE);
      style.setForegroundColor(foreground);
      // A negative value sets no font style, leaving it inherited from the plain style.
      if (fontStyle >= 0)
        style.setFontStyle(fontStyle);
    }
    return style;
  }
}
