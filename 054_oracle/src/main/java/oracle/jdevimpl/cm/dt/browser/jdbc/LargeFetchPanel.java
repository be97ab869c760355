/*
 * Modal choice shown when a folder holds too many objects: the user either filters the folder or
 * shows every object. promptUser builds a fresh panel, runs it in a one-page wizard dialog and
 * maps the choice to one of three int constants. The panel also registers its own help topic.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class LargeFetchPanel extends JPanel 
{
  /**
   * ACTION_NONE means the dialog was dismissed without confirming, so the caller changes nothing.
   */
  public static final int ACTION_NONE = 0;  
  public static final int ACTION_FILTER = 1;
  public static final int ACTION_SHOWALL = 2;
  
  private BorderLayout layMain = new BorderLayout();
  private JPanel pnlCenter = new JPanel();
  private JMultiLineLabel lblTop = new JMultiLineLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JRadioButton radFilter = new JRadioButton();
  private JRadioButton radShowAll = new JRadioButton();
  private ButtonGroup grp = new ButtonGroup();

  public LargeFetchPanel()
  {
    try 
    {
      // Layout or resource errors are printed rather than thrown, so a broken panel can still be
      // shown.
      jbInit();

      HelpSystem.getHelpSystem().registerTopic(this,
        "f1_idedtoomanyobjects_html"); // NOMAGICSTRING
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception
  {
    this.setLayout(layMain);
    pnlCenter.setLayout(gridBagLayout1);
    pnlCenter.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

    lblTop.setText(ConnectionArb.getString(ConnectionArb.TOO_MANY_OBJECTS_LABEL));
    lblTop.setPreferredAspectRatio(5.0f);

    ResourceUtils.resButton(radFilter, ConnectionArb.getString(ConnectionArb.TOO_MANY_OBJECTS_FILTER));
    grp.add(radFilter);
    ResourceUtils.resButton(radShowAll, ConnectionArb.getString(ConnectionArb.TOO_MANY_OBJECTS_ALL));
    grp.add(radShowAll);
    // Filter is preselected, so confirming without changing anything returns ACTION_FILTER.
    radFilter.setSelected(true);
    pnlCenter.add(radFilter,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0
    , 0, 0), 0, 0));
    pnlCenter.add(radShowAll,
                  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0
    , 0, 0), 0, 0));

    this.add(pnlCenter, BorderLayout.CENTER);

    this.add(lblTop, BorderLayout.NORTH);
  }

  /**
   * A new panel is built on every call, so no choice carries over between prompts.
   */
  public static int promptUser()
  {
    // ask the user whether to filter the objects or to show all of them
    int ret = ACTION_NONE;
    
    LargeFetchPanel panel = new LargeFetchPanel();

    // runDialog returning false leaves ACTION_NONE; the filter radio button is passed as the
    // component that receives initial focus.
    if (OnePageWizardDialogFactory.runDialog(panel, panel.radFilter, 
      ConnectionArb.getString(ConnectionArb.TOO_MANY_OBJECTS_TITLE)))
    {
      // The two radio buttons share a group, so exactly one of them is selected and the other
      // result is ACTION_SHOWALL.
      ret = panel.radFilter.isSelected() ? ACTION_FILTER : ACTION_SHOWALL;
    }
 
    return ret;
  }    
}
