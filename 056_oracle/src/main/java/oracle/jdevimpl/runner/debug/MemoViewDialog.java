/*
 * Shows the full value of an object or array in a read-only modal dialog. It first builds the
 * text: one "name = value" line per array element, or the object's displayed value without its
 * surrounding quotes. It then shows that text in a wrapped text area under a label giving the name
 * and type.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;

/**
 * Shows the whole value of an object or array, which the data windows cut
 * short: a string's text, or an array's elements one a line.
 */
final class MemoViewDialog
{
  /**
   * Only the static method is used; no instances are made.
   */
  private MemoViewDialog()
  {
  }

  static void showMemoViewDialog(String title, String type, String name, DebugDataCompositeInfo data)
  {
    StringBuffer text = new StringBuffer();
    if (data instanceof DebugDataArrayInfo)
    {
      // All elements are fetched in one call, not a page at a time, and an element with no data
      // shows an empty value.
      DebugArrayElementInfo[] elements = ((DebugDataArrayInfo) data).getArrayElements();
      for (int i = 0; elements != null && i < elements.length; i++)
      {
        text.append(elements[i].getName()).append(" = ");
        text.append(elements[i].getDataInfo() != null ? elements[i].getDataInfo().getValue() : "");
        text.append('\n');
      }
    }
    else
    {
      String value = data.getValue();
      // A string's value is displayed with quotes; they are removed only when they are present at
      // both ends.
      if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
        value = value.substring(1, value.length() - 1);
      text.append(value != null ? value : "");
    }
    JTextArea area = new JTextArea(text.toString());
    area.setEditable(false);
    area.setLineWrap(true);
    JScrollPane scroller = new JScrollPane(area);
    scroller.setPreferredSize(new Dimension(500, 300));
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    panel.add(new JLabel(name + " (" + type + ")"), BorderLayout.NORTH);
    panel.add(scroller, BorderLayout.CENTER);
    JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(), title, JEWTDialog.BUTTON_OK);
    dialog.setContent(panel);
    // The dialog has only an OK button, so its result is not needed.
    WizardLauncher.runDialog(dialog);
  }
}
