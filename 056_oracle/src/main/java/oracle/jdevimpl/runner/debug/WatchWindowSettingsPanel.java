/*
 * Options page for the watch window. It stacks four sub-panels made by a DataPanelSettingsPanel
 * (columns, sort, show and hide) above a spacer. On entry and exit it finds the
 * WatchWindowSettings stored under KEY_SETTINGS in the traversable context and hands its
 * DataPanelSettings to the data panel, to load from or save into.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public final class WatchWindowSettingsPanel
  extends DefaultTraversablePanel
{
  private void initFields()
  {
    dataPanel    = new DataPanelSettingsPanel();
    spacerLabel  = new JLabel();
  }
  
  public WatchWindowSettingsPanel()
  {
    initFields();
    HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_watchwinsetpanel_html");
    
    setLayout(new GridBagLayout());

    spacerLabel.setEnabled(false);
    
    // A gridwidth of 0 makes each sub-panel span the full row. Each later add moves down one row,
    // and from the sort panel on there is a top inset of 8.
    GridBagConstraints c = new GridBagConstraints(0,0, 0,1, 1.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 5, 0, 5), 0, 0);
    add(dataPanel.makeChooseColumnsPanel(null), c);
    c.gridy += 1;
    c.insets.top = 8;
    add(dataPanel.makeSortPanel(null), c);
    c.gridy += 1;
    add(dataPanel.makeShowPanel(null), c);
    c.gridy += 1;
    add(dataPanel.makeHidePanel(null), c);
    c.gridy += 1;
    // The spacer takes the last row with weighty 1.0, absorbing spare height so the sub-panels
    // stay at the top.
    c.weighty = 1.0;
    add(spacerLabel, c);
  }
  
  public void onEntry(TraversableContext tc)
  {
    // The context must hold a WatchWindowSettings under KEY_SETTINGS. Because getDataPanelSettings
    // returns the owned object, onExit writes straight into the settings kept in the context.
    WatchWindowSettings watchWindowSettings = (WatchWindowSettings) tc.find(WatchWindowSettings.KEY_SETTINGS);
    dataPanel.onEntry(watchWindowSettings.getDataPanelSettings());
  }
  
  public void onExit(TraversableContext tc) throws TraversalException
  {
    WatchWindowSettings watchWindowSettings = (WatchWindowSettings) tc.find(WatchWindowSettings.KEY_SETTINGS);
    dataPanel.onExit(watchWindowSettings.getDataPanelSettings());
  }
  
  // ----- members ------
  private DataPanelSettingsPanel dataPanel;
  private JLabel   spacerLabel;
}
