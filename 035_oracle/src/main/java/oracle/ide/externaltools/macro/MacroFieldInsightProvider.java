/*
 * Offers completion of "${...}" macros in a text field. handlesInsight and getInsightData both
 * call getIncompleteMacro to find the partial name typed after "${" and before the caret.
 * getInsightData passes the registry's macros through isValidMacro and the prefix filter.
 * completeInsight then replaces the partial name, up to a closing brace or whitespace, with the
 * chosen macro name plus "}". The inner renderer draws each offered macro beside its short label.
 */
package oracle.ide.externaltools.macro;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.externaltools.ExternalToolType;
import oracle.javatools.controls.completionfield.FieldInsightProvider;

class MacroFieldInsightProvider implements FieldInsightProvider
{
  private final MacroRegistry m_registry;
  /**
   * A null type turns off filtering by tool type in isValidMacro.
   */
  private final ExternalToolType m_type;
  /**
   * When true, only macros reporting isDirectoryMacro are offered.
   */
  private final boolean m_onlyDirectories;

  MacroFieldInsightProvider(MacroRegistry registry, ExternalToolType type, boolean onlyDirectories)
  {
    m_registry = registry;
    m_type = type;
    m_onlyDirectories = onlyDirectories;
  }

  public ListCellRenderer getCellRenderer()
  {
    return new MacroInsightListCellRenderer();
  }

  /**
   * True whenever the caret sits inside an unclosed "${", including directly after the brace,
   * where the partial name is empty.
   */
  public boolean handlesInsight(Document doc, int pos)
  {
    String incompleteMacro = getIncompleteMacro(doc, pos);
    return incompleteMacro != null;
  }

  public Object[] getInsightData(Document doc, int pos)
  {
    String incompleteMacro = getIncompleteMacro(doc, pos);
    if (incompleteMacro != null)
    {
      ArrayList matchingMacros = new ArrayList();

      // An empty prefix matches every valid macro, since startsWith("") is also true; for
      // "file.na" only names beginning with that text pass.
      for (MacroExpander macro : m_registry.getMacros())
      {
        if (isValidMacro(macro) &&
            (incompleteMacro == "" || macro.getMacro().startsWith(incompleteMacro)))
        {
          matchingMacros.add(macro);
        }
      }

      // Gives an empty array when nothing matches; null is returned only when the caret is not
      // inside a macro.
      MacroExpander[] macros = new MacroExpander[matchingMacros.size()];
      matchingMacros.toArray(macros);

      return macros;
    }

    return null;
  }

  public void completeInsight(Document doc, int caretPos, Object insightObject)
  {
    try
    {
      MacroExpander selectedMacro = (MacroExpander)insightObject;
      int beginMacro = -1;
      int endMacro = -1;
      char c;

      // Scan forward for whitespace or close brace, to find the end of the macro
      String str = doc.getText(caretPos, doc.getLength() - caretPos);
      // For "${fi b" with the caret at 4, the space at 4 gives endMacro 3; for "${fi}" the brace
      // at 4 gives endMacro 4.
      for (int i = caretPos; i < doc.getLength(); i++)
      {
        c = str.charAt(i - caretPos);
        if (c == '}' || Character.isWhitespace(c))
        {
          // A whitespace terminator is kept; only a '}' is removed with the name.
          endMacro = (c == '}') ? i : i - 1;
          break;
        }
      }

      // With no terminator the name runs to the last character, so all text after the caret is
      // replaced.
      if (endMacro == -1)
      {
        endMacro = doc.getLength() - 1;
      }

      // Scan backward for open brace, to find the beginning of the macro
      str = doc.getText(0, caretPos);
      // Only '{' is searched here, not the "${" pair that getIncompleteMacro requires.
      for (int i = caretPos - 1; i >= 0; i--)
      {
        c = str.charAt(i);
        if (c == '{')
        {
          beginMacro = i;
          break;
        }
      }

      if (beginMacro == -1)
      {
        beginMacro = 0;
      }

      // Remove the junk and replace it with the completion
      doc.remove(beginMacro + 1, endMacro - beginMacro);
      doc.insertString(beginMacro + 1, selectedMacro.getMacro() + "}", null);
    }
    catch (BadLocationException ble)
    {
      ble.printStackTrace();
    }
  }

  /**
   * Typing '{' (as in "${") or '.' (inside a dotted name) opens the popup.
   */
  public boolean isAutoPopupChar(char c)
  {
    return c == '.' || c == '{';
  }

  private boolean isValidMacro(MacroExpander macro)
  {
    // Parameterized macros are not offered for completion
    if (macro instanceof ParameterizedMacro)
    {
      return false;
    }

    // A null type accepts a macro for any tool type; in directory-only mode the macro must also be
    // a directory macro.
    if (m_type == null || macro.isAvailableForType(m_type))
    {
      if (m_onlyDirectories && macro.isDirectoryMacro())
      {
        return true;
      }

      if (!m_onlyDirectories)
      {
        return true;
      }
    }

    return false;
  }

  private String getIncompleteMacro(Document doc, int caretPos)
  {
    try
    {
      int beginMacro = -1;
      char c;

      // Scan backward for "${", stopping at whitespace or a close brace
      for (int i = caretPos - 1; i >= 0; i--)
      {
        c = doc.getText(i, 1).charAt(0);
        if (Character.isWhitespace(c) || c == '}')
        {
          break;
        }
        // The i > 0 check keeps the read of the preceding character from going before offset 0.
        if (c == '{' && i > 0)
        {
          char d = doc.getText(i - 1, 1).charAt(0);
          if (d == '$')
          {
            beginMacro = i - 1;
            break;
          }
        }
      }

      // beginMacro is the index of the $; return the text between "${"
      // and the caret
      if (beginMacro > -1)
      {
        // Skips the "$" and "{"; for "run ${file.na" with the caret at 13, beginMacro is 4 and the
        // text from 6 to 13, "file.na", is returned.
        int beginMoniker = beginMacro + 2;

        if (beginMoniker < caretPos)
        {
          return doc.getText(beginMoniker, caretPos - beginMoniker);
        }
        else
        {
          // A caret directly after "${" yields an empty prefix, which still counts as handled.
          return "";
        }
      }
      else
      {
        return null;
      }
    }
    catch (BadLocationException ble)
    {
    }

    // Reached only when a read throws BadLocationException, which is treated as no macro.
    return null;
  }

  /**
   * One panel is reused for every row: the macro text sits on the left and the short label on the
   * right, each column taking half the extra width.
   */
  private class MacroInsightListCellRenderer extends JPanel implements ListCellRenderer
  {
    private DefaultListCellRenderer m_macroLabel = new DefaultListCellRenderer();
    private DefaultListCellRenderer m_nameLabel = new DefaultListCellRenderer();

    MacroInsightListCellRenderer()
    {
      m_nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      m_nameLabel.setForeground(UIManager.getColor("controlShadow"));

      setLayout(new GridBagLayout());

      add(m_macroLabel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 15, 0));

      add(m_nameLabel, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
                                              GridBagConstraints.NORTHEAST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0), 0, 0));
    }

    public Component getListCellRendererComponent(JList lst, Object o, int row, boolean isSelected, boolean cellHasFocus)
    {
      // A value that is not a MacroExpander leaves the labels as the previous row set them.
      if (o instanceof MacroExpander)
      {
        MacroExpander macro = (MacroExpander)o;

        m_macroLabel.setText("${" + macro.getMacro() + "}");
        m_nameLabel.setText(macro.getShortLabel());

        if (isSelected)
        {
          m_macroLabel.setBackground(lst.getSelectionBackground());
          m_nameLabel.setBackground(lst.getSelectionBackground());

          m_macroLabel.setForeground(lst.getSelectionForeground());
          m_nameLabel.setForeground(lst.getSelectionForeground());
        }
        else
        {
          m_macroLabel.setBackground(lst.getBackground());
          m_macroLabel.setForeground(lst.getForeground());

          m_nameLabel.setBackground(lst.getBackground());
          m_nameLabel.setForeground(lst.getForeground());
        }
      }

      return this;
    }
  }
}
