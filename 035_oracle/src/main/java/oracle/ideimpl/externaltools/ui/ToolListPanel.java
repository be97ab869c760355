/*
 * Holds an editable list of external tools in a Swing list model and lets the user reorder,
 * create, edit, delete and scan for tools from a column of buttons. setToolManager must run first:
 * it fills the model from the manager and stores the manager that the wizards and the scan use.
 * Each button changes only the model. getTools returns a fresh list of the model's current order,
 * and runDialog shows the panel and runs the caller's callback only when the dialog factory
 * returns true.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ExternalToolScanner;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The External Tools dialog: the list of tools, which the user reorders, creates (with the
 * create wizard or the tool scanners), edits and deletes. The changes are applied only when the
 * dialog is closed with OK.
 */
public final class ToolListPanel extends JPanel
{
  /**
   * The model behind _list; its order is the order getTools returns and the order the move buttons
   * change.
   */
  private final DefaultListModel _tools = new DefaultListModel();
  private final JList _list = new JList(_tools);
  /**
   * Null until setToolManager is called; the create, edit and scan actions all pass or read it.
   */
  private ExternalToolManager _manager;

  public ToolListPanel()
  {
    super(new BorderLayout(5, 5));
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _list, ExternalToolsArb.getString(ExternalToolsArb.TOOLS_LABEL));
    add(label, BorderLayout.NORTH);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    add(new JScrollPane(_list), BorderLayout.CENTER);
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(button(50, null, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The wizard receives the current tools; a null result leaves the list unchanged.
        ExternalTool tool = new ExternalToolsWizard().runCreateWizard(getTools(), _manager,
                                                                     ToolListPanel.this, null);
        if (tool != null)
          _tools.addElement(tool);
      }
    }));
    buttons.add(button(51, null, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int i = _list.getSelectedIndex();
        if (i < 0)
          return;
        // The edit wizard gets every tool except the selected one, removed from a fresh copy
        // rather than from the model, and a non-null result replaces the tool in place at index i.
        List others = getTools();
        others.remove(i);
        ExternalTool edited = new ExternalToolsWizard().runEditWizard(others, _manager,
          ToolListPanel.this, (ExternalTool) _tools.get(i));
        if (edited != null)
          _tools.set(i, edited);
      }
    }));
    buttons.add(button(49, null, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int i = _list.getSelectedIndex();
        if (i >= 0)
          _tools.remove(i);
      }
    }));
    // A negative label id means there is no resource text; button() then shows an arrow, and the
    // tool tip both describes the button and decides which arrow.
    buttons.add(button(-1, ExternalToolsArb.getString(ExternalToolsArb.MOVE_TOOL_UP_TOOLTIP), new Mover(-1)));
    buttons.add(button(-1, ExternalToolsArb.getString(ExternalToolsArb.MOVE_TOOL_DOWN_TOOLTIP), new Mover(1)));
    buttons.add(button(116, null, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        findTools();
      }
    }));
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(east, BorderLayout.EAST);
  }

  /**
   * A non-negative label is the ExternalToolsArb key of the button text; a negative one needs a
   * non-null toolTip, because that text is searched for "up" to choose the up or down arrow.
   */
  private static JButton button(int label, String toolTip, ActionListener action)
  {
    JButton b = new JButton();
    if (label >= 0)
      ResourceUtils.resButton(b, ExternalToolsArb.getString(label));
    else
      b.setText(toolTip.indexOf("up") >= 0 ? "\u2191" : "\u2193");
    if (toolTip != null)
      b.setToolTipText(toolTip);
    b.addActionListener(action);
    return b;
  }

  /** Moves the selected tool up (-1) or down (1). */
  private final class Mover implements ActionListener
  {
    private final int _step;

    Mover(int step)
    {
      _step = step;
    }

    public void actionPerformed(ActionEvent e)
    {
      // With three tools, moving the last one down gives j = 3, which fails the range check;
      // moving index 1 up removes it, reinserts it at 0 and reselects it, so repeated clicks keep
      // moving the same tool.
      int i = _list.getSelectedIndex();
      int j = i + _step;
      if (i < 0 || j < 0 || j >= _tools.size())
        return;
      Object tool = _tools.remove(i);
      _tools.add(j, tool);
      _list.setSelectedIndex(j);
    }
  }

  /** Adds the tools the registered scanners find that are not in the list yet. */
  private void findTools()
  {
    int found = 0;
    for (Iterator i = _manager.getScanners().iterator(); i.hasNext(); )
    {
      ExternalToolScanner scanner = (ExternalToolScanner) i.next();
      if (!scanner.canScan())
        continue;
      // Each scanner gets an empty list, and a null array is passed over by the loop condition.
      ExternalTool[] tools = scanner.findTools(Collections.EMPTY_LIST);
      for (int t = 0; tools != null && t < tools.length; t++)
      {
        // A found tool is skipped when a listed tool has the same scanner tag and caption, so a
        // second scan adds nothing new; added tools are tagged with the scanner id so later scans
        // can match them.
        if (!contains(scanner.getId(), tools[t]))
        {
          tools[t].setScannerTag(scanner.getId());
          _tools.addElement(tools[t]);
          found++;
        }
      }
    }
    // Also shown when every scanner was skipped because it could not scan.
    if (found == 0)
    {
      MessageDialog.information(this, ExternalToolsArb.getString(ExternalToolsArb.NO_DEFAULT_TOOLS_MESSAGE),
                                ExternalToolsArb.getString(ExternalToolsArb.NO_DEFAULT_TOOLS_TITLE), null);
    }
  }

  private boolean contains(String scannerId, ExternalTool tool)
  {
    for (int i = 0; i < _tools.size(); i++)
    {
      ExternalTool t = (ExternalTool) _tools.get(i);
      // String.valueOf turns a null caption into the text "null", so the comparison does not
      // throw.
      if (scannerId.equals(t.getScannerTag()) && String.valueOf(t.getCaption()).equals(tool.getCaption()))
        return true;
    }
    return false;
  }

  /**
   * Edits the manager's tools (copies of them).
   */
  public void setToolManager(ExternalToolManager manager)
  {
    _manager = manager;
    // Clearing first makes a second call replace the list instead of appending to it.
    _tools.clear();
    for (Iterator i = manager.getAllExternalTools(); i.hasNext(); )
      _tools.addElement(((ExternalTool) i.next()).copyTo(null));
  }

  /**
   * The tools as the dialog shows them (a new list).
   */
  public List getTools()
  {
    // A new ArrayList on each call, so a caller can change it, as the edit action does, without
    // touching the model.
    List list = new ArrayList();
    for (int i = 0; i < _tools.size(); i++)
      list.add(_tools.get(i));
    return list;
  }

  /**
   * Shows the dialog; when it is closed with OK, <code>onOK</code> runs.
   */
  public void runDialog(Component parent, Runnable onOK)
  {
    if (OnePageWizardDialogFactory.runDialog(parent, this, _list, ExternalToolsArb.getString(ExternalToolsArb.EXTERNAL_TOOLS_DIALOG_TITLE)))
      onOK.run();
  }
}
