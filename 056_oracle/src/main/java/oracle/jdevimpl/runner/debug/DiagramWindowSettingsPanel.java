/*
 * Options panel that stacks the columns, sort, show and hide sections of a DataPanelSettingsPanel
 * in one column, with a spacer label below them. On entry and on exit it hands the data panel the
 * DataPanelSettings held by the DiagramWindowSettings found under KEY_SETTINGS in the traversal
 * context.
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

public final class DiagramWindowSettingsPanel extends DefaultTraversablePanel
{
  public DiagramWindowSettingsPanel()
  {
    super();
    
    // Must run before the layout code below, which uses dataPanel and spacerLabel.
    initComponents();
    
    HelpSystem.getHelpSystem().registerTopic(
      this, 
      "f1_deb_diagramwindowsettingspanel_html");
    
    setLayout(new GridBagLayout());

    spacerLabel.setEnabled(false);
    
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each section fills a whole row;
    // weightx 1.0 with HORIZONTAL fill stretches it to the panel's width.
    GridBagConstraints constraints = new GridBagConstraints(
      0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);

    add(dataPanel.makeChooseColumnsPanel(null), constraints);
    
    constraints.gridy++;
    // The same constraints object is reused, so this top gap of 8 applies to every row after the
    // first.
    constraints.insets.top = 8;
    add(dataPanel.makeSortPanel(null), constraints);
    
    constraints.gridy++;
    add(dataPanel.makeShowPanel(null), constraints);
    
    constraints.gridy++;
    add(dataPanel.makeHidePanel(null), constraints);
    
    constraints.gridy++;
    // Only the spacer gets vertical weight, so it takes the extra height and keeps the sections at
    // the top.
    constraints.weighty = 1.0;
    add(spacerLabel, constraints);
  }

  public void onEntry(TraversableContext tc)
  {
    DiagramWindowSettings diagramWindowSettings = 
      (DiagramWindowSettings) tc.find(DiagramWindowSettings.KEY_SETTINGS);
    
    dataPanel.onEntry(diagramWindowSettings.getDataPanelSettings());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    DiagramWindowSettings diagramWindowSettings =
      (DiagramWindowSettings) tc.find(DiagramWindowSettings.KEY_SETTINGS);
    
    dataPanel.onExit(diagramWindowSettings.getDataPanelSettings());
  }
  
  /////////////////////////////////////////////////////////////////////////////
  
  // <editor-fold desc="Generated Code">
  private void initComponents()
  {
    dataPanel = new DataPanelSettingsPanel();
    spacerLabel = new JLabel();
  }
  
  private DataPanelSettingsPanel dataPanel;
  private JLabel spacerLabel;
  //</editor-fold>
}
