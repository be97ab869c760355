package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.Ide;
import oracle.ide.controls.checkboxlist.CheckBoxList;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.util.ResourceUtils;

/**
 * Asks about a set of files, e.g. which modified files to save before closing. With one file
 * the question is put as <code>message</code>; with more, <code>header</code> is shown over a
 * list of the files, whose check boxes choose the files when <code>selectable</code>.
 */
public class SelectFilesPanel extends JPanel
{
  private SelectFilesPanel(String header, CheckBoxListModel model, boolean selectable)
  {
    super(new BorderLayout(0, 6));
    final CheckBoxList list = new CheckBoxList(model);
    final JLabel label = new JLabel();
    ResourceUtils.resLabel(label, list, header);
    add(label, BorderLayout.NORTH);
    list.setEnabled(selectable);
    final JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(400, 160));
    add(scroll, BorderLayout.CENTER);
  }

  /** Asks with Yes, No and Cancel. */
  public static int showDialog(String title, String message, String header,
                               CheckBoxListModel model, boolean selectable)
  {
    return showDialog(title, message, header, model, selectable,
                      JOptionPane.YES_NO_CANCEL_OPTION, null);
  }

  /**
   * @param optionType a JOptionPane option type: DEFAULT_OPTION (-1) for OK only,
   *   YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION ...
   * @return the JOptionPane answer: YES_OPTION (0), NO_OPTION (1), CANCEL_OPTION (2) or
   *   CLOSED_OPTION (-1).
   */
  public static int showDialog(String title, String message, String header,
                               CheckBoxListModel model, boolean selectable, int optionType,
                               String helpTopic)
  {
    final Object body;
    if (model.getSize() == 1)
    {
      body = message;
    }
    else
    {
      final SelectFilesPanel panel = new SelectFilesPanel(header, model, selectable);
      if (helpTopic != null)
        HelpUtils.setHelpID(panel, helpTopic);
      body = panel;
    }
    final int messageType = optionType == JOptionPane.DEFAULT_OPTION ?
                            JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE;
    return JOptionPane.showConfirmDialog(Ide.getMainWindow(), body, title, optionType,
                                         messageType);
  }
}
