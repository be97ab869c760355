/*
 * A wizard page for choosing where an external tool appears in the IDE (the Tools menu, the
 * navigator and code editor context menus, the main toolbar) and whether buffers are reloaded
 * after it runs. loadOptions turns the tool's integration mask into checkbox states, and
 * saveOptions rebuilds the mask from those checkboxes and writes it back along with the reload
 * flag. In the wizard, loadOptions runs each time the page is selected and saveOptions runs when
 * the page validates. The page always reports itself complete and valid, so it never holds the
 * wizard back.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;

public class IntegrationPanel extends JPanel implements ExternalToolOptionsPage
{

  GridBagLayout gblInvocationPanel;
  JLabel labHint;
  JLabel labMenus;
  JCheckBox cbToolsMenu;
  JCheckBox cbNavContextMenu;
  JCheckBox cbCodeEditorContext;
  JLabel labToolbars;
  JCheckBox cbToolbar;
  JLabel labAfter;
  JCheckBox cbReload;

  /**
   * jbInit reads every one of these fields, so they must exist before it runs.
   */
  private void initFields()
  {
    gblInvocationPanel = new GridBagLayout();
    labHint = new JLabel();
    labMenus = new JLabel();
    cbToolsMenu = new JCheckBox();
    cbNavContextMenu = new JCheckBox();
    cbCodeEditorContext = new JCheckBox();
    labToolbars = new JLabel();
    cbToolbar = new JCheckBox();
    labAfter = new JLabel();
    cbReload = new JCheckBox();
  }

  public IntegrationPanel()
  {
    super();
    // initFields has to come before jbInit; if the order were swapped, jbInit would call setText
    // and add on null fields.
    initFields();
    jbInit();
  }

  private void jbInit()
  {
    setLayout(gblInvocationPanel);

    // The html wrapper makes the label render the hint as HTML, so the long text can wrap across
    // the width given by the HORIZONTAL fill instead of staying on one line.
    labHint.setText("<html>" +
                    ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_HINT) +
                    "</html>");
    // Each group heading is given its first checkbox as its target, which links the heading's text
    // to that control.
    ResourceUtils.resLabel(labMenus, cbToolsMenu, ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_ADD_ITEMS));
    ResourceUtils.resButton(cbToolsMenu, ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_TOOLS_MENU));
    ResourceUtils.resButton(cbNavContextMenu, ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_NAV_CONTEXT));
    ResourceUtils.resButton(cbCodeEditorContext, ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_CODE_CONTEXT));
    ResourceUtils.resLabel(labToolbars, cbToolbar, ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_TOOLBAR));
    ResourceUtils.resButton(cbToolbar,
                               ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_MAIN_TB));
    ResourceUtils.resLabel(labAfter, cbReload,
                               ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_AFTER_RUNNING));
    ResourceUtils.resButton(cbReload,
                               ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_RELOAD));

    // Everything sits in one column on rows 0 to 8. A 15-pixel top inset separates each group
    // heading, and a 24-pixel left inset indents the checkboxes under their heading.
    add(labHint, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
    add(labMenus, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    add(cbToolsMenu, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), 0, 0));
    add(cbNavContextMenu, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 24, 0, 0), 0, 0));
    add(cbCodeEditorContext, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 24, 0, 0), 0, 0));
    add(labToolbars, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 5, 0), 0, 0));
    add(cbToolbar, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), 0, 0));
    add(labAfter, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 5, 0), 0, 0));
    add(cbReload, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), 0, 0));
    // This empty panel on row 9 has both weights set to 1.0, so it takes all the spare space and
    // keeps the rows above packed at the top-left.
    add(new JPanel(), new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  private ExternalToolOptionsEnvironment m_env;
  
  @Override // ExternalToolOptionsPage
  public String getHelpTopicID() {
    return "f1_idedexternaltools4_html";
  }

  @Override // ExternalToolOptionsPage
  public void setEnvironment(ExternalToolOptionsEnvironment env) {
    m_env = env;
  }

  @Override // ExternalToolOptionsPage
  public Component getInitialFocus() {
    // The wizard passes this to setInitialFocus, so the first checkbox gets focus when the page
    // opens.
    return cbToolsMenu;
  }

  @Override // ExternalToolOptionsPage
  public JComponent getGUI() {
    return this;
  }

  @Override // ExternalToolOptionsPage
  public String getPageName() {
    return ExternalToolsArb.getString(ExternalToolsArb.INTEGRATION_PAGE_NAME);
  }

  @Override // ExternalToolOptionsPage
  public boolean isComplete() {
    // Because this is always true, the wizard's completeness listener never disables advancing
    // from this page.
    return true;
  }

  @Override // ExternalToolOptionsPage
  public boolean validateOptions() {
    // Validation never fails, so the wizard's page handler always goes on to saveOptions.
    return true;
  }

  // integration mask bits: 1 tools menu, 2 code editor context menu,
  // 4 navigator context menu, 8 toolbar
  @Override // ExternalToolOptionsPage
  public void saveOptions(final ExternalTool tool, boolean createMode) {
    // The mask starts at zero and is rebuilt rather than merged with the tool's old mask. An
    // unticked box therefore clears its flag. With only Tools menu and toolbar ticked, the result
    // is INTEG_TOOLS_MENU_ITEM | INTEG_MAIN_WINDOW_TOOLBAR_BUTTON, and createMode is ignored.
    int integrationMask = 0;

    if (cbCodeEditorContext.isSelected())
      integrationMask |= ExternalTool.INTEG_CODE_EDITOR_CONTEXT_MENU_ITEM;
    if (cbNavContextMenu.isSelected())
      integrationMask |= ExternalTool.INTEG_NAVIGATOR_CONTEXT_MENU_ITEM;
    if (cbToolbar.isSelected())
      integrationMask |= ExternalTool.INTEG_MAIN_WINDOW_TOOLBAR_BUTTON;
    if (cbToolsMenu.isSelected())
      integrationMask |= ExternalTool.INTEG_TOOLS_MENU_ITEM;

    tool.setIntegrationMask(integrationMask);
    tool.setReloadBuffers(cbReload.isSelected());
  }

  @Override // ExternalToolOptionsPage
  public void loadOptions(final ExternalTool tool, boolean createMode) {
    // Each box is ticked when its flag's bit is non-zero. Any other bits in the mask are not shown
    // here, and they are lost once saveOptions rebuilds the mask.
    int integMask = tool.getIntegrationMask();

    cbCodeEditorContext.setSelected((integMask &
                                     ExternalTool.INTEG_CODE_EDITOR_CONTEXT_MENU_ITEM) !=
                                    0);
    cbNavContextMenu.setSelected((integMask &
                                  ExternalTool.INTEG_NAVIGATOR_CONTEXT_MENU_ITEM) != 0);
    cbToolbar.setSelected((integMask & ExternalTool.INTEG_MAIN_WINDOW_TOOLBAR_BUTTON) != 0);
    cbToolsMenu.setSelected((integMask & ExternalTool.INTEG_TOOLS_MENU_ITEM) != 0);

    cbReload.setSelected(tool.getReloadBuffers());
  }
}
