/*
 * Lets the user pick one registered external tool type from a single-selection list on a wizard
 * page. loadOptions fills the list once from the tool manager and preselects either the
 * environment's type or the first type; every selection change announces whether the page is
 * complete. When the environment is the ExternalToolsWizard, saveOptions gives the wizard a new
 * tool of the chosen type unless a tool exists and the type is unchanged, then records the type.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;

/**
 * The first page of the create wizard when several tool types are registered: the user picks
 * the type, and leaving the page makes a new tool of that type (keeping a tool already made of
 * it).
 */
final class ToolTypePanel extends JPanel implements ExternalToolOptionsPage
{
  private final DefaultListModel _types = new DefaultListModel();
  private final JList _list = new JList(_types);
  /**
   * Set by setEnvironment; loadOptions and saveOptions both handle a null or non-wizard
   * environment.
   */
  private ExternalToolOptionsEnvironment _env;

  ToolTypePanel()
  {
    super(new BorderLayout(0, 5));
    JLabel hint = new JLabel("<html>" + ExternalToolsArb.getString(ExternalToolsArb.TYPE_HINT) + "</html>");
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _list, ExternalToolsArb.getString(ExternalToolsArb.TYPE_TYPE));
    JPanel north = new JPanel(new BorderLayout(0, 10));
    north.add(hint, BorderLayout.NORTH);
    north.add(label, BorderLayout.SOUTH);
    add(north, BorderLayout.NORTH);
    add(new JScrollPane(_list), BorderLayout.CENTER);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // The old value is passed as the negation of the new one, so the two always differ and the
        // event is never dropped as a non-change.
        firePropertyChange("isComplete", !isComplete(), isComplete());
      }
    });
  }

  public JComponent getGUI()
  {
    return this;
  }

  public String getPageName()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.TYPE_PAGE_NAME);
  }

  public Component getInitialFocus()
  {
    return _list;
  }

  public String getHelpTopicID()
  {
    return null;
  }

  public void setEnvironment(ExternalToolOptionsEnvironment env)
  {
    _env = env;
  }

  public boolean isComplete()
  {
    return _list.getSelectedValue() != null;
  }

  public boolean validateOptions()
  {
    return isComplete();
  }

  public void loadOptions(ExternalTool tool, boolean createMode)
  {
    // Filled only while empty, so revisiting the page does not add the types twice; with no
    // manager the list stays empty and the page can never complete.
    if (_types.isEmpty())
    {
      ExternalToolManager mgr = ExternalToolManager.getExternalToolManager();
      if (mgr != null)
      {
        for (Iterator i = mgr.getRegisteredTypes(); i.hasNext(); )
          _types.addElement(i.next());
      }
    }
    Object type = _env != null ? _env.getType() : null;
    // The environment's type takes precedence; otherwise the first type is chosen only when
    // nothing is selected yet, which keeps an earlier choice.
    if (type != null)
      _list.setSelectedValue(type, true);
    else if (!_types.isEmpty() && _list.getSelectedIndex() < 0)
      _list.setSelectedIndex(0);
  }

  public void saveOptions(ExternalTool tool, boolean createMode)
  {
    ExternalToolType type = (ExternalToolType) _list.getSelectedValue();
    if (type == null || !(_env instanceof ExternalToolsWizard))
      return;
    ExternalToolsWizard wizard = (ExternalToolsWizard) _env;
    // Types are compared by identity, so returning to the page without changing the type keeps the
    // tool already made.
    if (tool == null || wizard.getType() != type)
      wizard.setExternalTool(type.createExternalTool());
    wizard.setType(type);
  }
}
