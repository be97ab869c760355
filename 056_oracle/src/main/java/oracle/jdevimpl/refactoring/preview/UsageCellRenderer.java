/*
 * Renders the usage tree. The default renderer sets up the label first. Then package, directory
 * and file UsageNodes get their icons, and a source-line node gets text converted to HTML from its
 * leaf's attributed string. The conversion walks the string run by run. It maps color, bold,
 * oblique and strikethrough to font, b, i and s tags and escapes markup characters, so the Swing
 * label shows the styling.
 */
package oracle.jdevimpl.refactoring.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.ide.resource.IdeIcons;
import oracle.jdevimpl.refactoring.preview.model.UsageNode;
import oracle.jdevimpl.refactoring.preview.model.UsagesLeaf;

/**
 * Renders the nodes of the usages tree: packages, directories and files
 * with their icons and names, and each source line with its usages in bold
 * italics, struck through when the text changed since the search and gray
 * when excluded.
 */
public class UsageCellRenderer extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row,
                                                boolean hasFocus)
  {
    // The default renderer sets the text, colors and icon. The cases below override only the icon
    // and text, and any value that is not a UsageNode keeps that default rendering.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    if (value instanceof UsageNode)
    {
      UsageNode node = (UsageNode) value;
      switch (node.getNodeType())
      {
        case UsageNode.NODE_TYPE_PACKAGE:
          setIcon(IdeIcons.getIcon(10));
          break;
        case UsageNode.NODE_TYPE_DIRECTORY:
          // The directory icon follows the node's expanded state.
          setIcon(IdeIcons.getIcon(expanded ? 4 : 3));
          break;
        case UsageNode.NODE_TYPE_FILE:
          setIcon(IdeIcons.getIcon(5));
          break;
        case UsageNode.NODE_TYPE_TEXT_LINE:
          UsagesLeaf usagesLeaf = (UsagesLeaf) node.getUserObject();
          setIcon(null);
          setText(toHtml(usagesLeaf.getAttributedString()));
          break;
        default:
          break;
      }
    }
    return this;
  }

  /**
   * The text as HTML, with the bold, italic, strikethrough and color runs
   * of the attributed string.
   */
  private static String toHtml(AttributedString attributedString)
  {
    StringBuffer sb = new StringBuffer("<html><nobr>");
    AttributedCharacterIterator it = attributedString.getIterator();
    // Each pass handles one run, a maximal range whose attributes are all equal; getRunLimit gives
    // its end.
    int start = it.getBeginIndex();
    while (start < it.getEndIndex())
    {
      it.setIndex(start);
      int limit = it.getRunLimit();
      Object weight = it.getAttribute(TextAttribute.WEIGHT);
      Object posture = it.getAttribute(TextAttribute.POSTURE);
      Object strike = it.getAttribute(TextAttribute.STRIKETHROUGH);
      Object color = it.getAttribute(TextAttribute.FOREGROUND);
      StringBuffer open = new StringBuffer();
      StringBuffer close = new StringBuffer();
      if (color instanceof Color)
      {
        open.append("<font color=\"#")
            .append(Integer.toHexString(((Color) color).getRGB() & 0xFFFFFF | 0x1000000).substring(1))
            .append("\">");
        // Closing tags are inserted at the front so they nest in reverse order of opening. Bold
        // with italic opens "<b><i>" and closes "</i></b>".
        close.insert(0, "</font>");
      }
      if (TextAttribute.WEIGHT_BOLD.equals(weight))
      {
        open.append("<b>");
        close.insert(0, "</b>");
      }
      if (TextAttribute.POSTURE_OBLIQUE.equals(posture))
      {
        open.append("<i>");
        close.insert(0, "</i>");
      }
      if (TextAttribute.STRIKETHROUGH_ON.equals(strike))
      {
        open.append("<s>");
        close.insert(0, "</s>");
      }
      sb.append(open);
      // The index is reset to the run start, and characters are copied up to the run limit. <, >
      // and & are escaped so that source text such as "a < b" is not read as markup.
      for (char c = it.setIndex(start); it.getIndex() < limit; c = it.next())
      {
        if (c == '<')
        {
          sb.append("&lt;");
        }
        else if (c == '>')
        {
          sb.append("&gt;");
        }
        else if (c == '&')
        {
          sb.append("&amp;");
        }
        else
        {
          sb.append(c);
        }
      }
      sb.append(close);
      start = limit;
    }
    // nobr keeps the source line from wrapping.
    return sb.append("</nobr></html>").toString();
  }
}
