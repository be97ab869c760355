/*
 * Provides the settings page for CodeCoach runs: a tree of advice choices, a level slider, and
 * include and exclude text fields, each with a browse button. On entry the page reads a
 * CCConfiguration, obtained from the run configuration held in the traversable context, and fills
 * the controls. On exit it writes the control values back to a configuration resolved the same
 * way, so the controls hold the edited values in between. jbInit builds and lays out the controls
 * once, from the constructor. actionPerformed serves both browse buttons: it turns the field text
 * into a list, lets the user edit that list in a class and package browser, and writes it back.
 */
package oracle.jdevimpl.runner.codecoach;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.dialogs.ClassPackageListBrowser;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurationEditorUtil;

/**
 * The panel is its own ActionListener for the two browse buttons, and actionPerformed tells them
 * apart by event source.
 */
public class CCConfigurationPanel
  extends DefaultTraversablePanel
  implements ActionListener
{
  JLabel               adviceLabel; // advicesTree's label
  /**
   * Exchanges its selection with the configuration's advices through setValue in loadFrom and
   * getValue in commitTo.
   */
  CCAdviceTreePanel    advicesTree;
  JLabel               includesLabel;
  JLabel               levelLabel;
  /**
   * Shows 1 to 10, one more than the stored level, which runs from 0 to 9; see loadFrom and
   * commitTo.
   */
  JSlider              levelSlider;
  JTextField           includesTextField;
  JButton              includesButton;
  JLabel               excludesLabel;
  JTextField           excludesTextField;
  JButton              excludesButton;
  GridBagLayout        gridBagLayout1;
  private static final String HELP_ID = "f1_idedclasspkginclexcl_html";

  private void initFields()
  {
    adviceLabel = new JLabel();
    advicesTree = new CCAdviceTreePanel();
    includesLabel = new JLabel();
    levelLabel = new JLabel();
    levelSlider = new JSlider();
    includesTextField = new JTextField();
    includesButton = new JButton();
    excludesLabel = new JLabel();
    excludesTextField = new JTextField();
    excludesButton = new JButton();
    gridBagLayout1 = new GridBagLayout();
  }

  /**
   * The components are created before jbInit, which configures and places them. Any exception from
   * jbInit is only printed, and the panel is left as far as it got.
   */
  public CCConfigurationPanel()
  {
    initFields();
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs when the page is shown and overwrites every control from the current run configuration.
   */
  public void onEntry(TraversableContext tc)
  {
    CCConfiguration ccConfiguration = getCCConfiguration(tc);
    loadFrom(ccConfiguration);
  }

  /**
   * Runs when the page is left and writes all four values back, so edits made on the page are
   * stored only at this point.
   */
  public void onExit(TraversableContext tc)
  {
    CCConfiguration ccConfiguration = getCCConfiguration(tc);
    commitTo(ccConfiguration);
  }

  /**
   * Entry and exit resolve the configuration the same way, from the run configuration the editor
   * keeps in the context.
   */
  private static CCConfiguration getCCConfiguration(TraversableContext tc)
  {
    RunConfiguration runConfiguration = RunConfigurationEditorUtil.getRunConfiguration(tc);
    return CCConfiguration.getInstance(runConfiguration);
  }

  private void loadFrom(CCConfiguration ccConfiguration)
  {
    advicesTree.setValue(ccConfiguration.getAdvices());
    includesTextField.setText(ccConfiguration.getInclude());
    excludesTextField.setText(ccConfiguration.getExclude());
    // Shifts the stored level up by one to fit the slider's 1 to 10 range, so a stored 3 shows as
    // 4.
    levelSlider.setValue(ccConfiguration.getLevel()+1);
  }

  private void commitTo(CCConfiguration ccConfiguration)
  {
    ccConfiguration.setAdvices(advicesTree.getValue());      
    ccConfiguration.setInclude(includesTextField.getText());
    ccConfiguration.setExclude(excludesTextField.getText());
    // Reverses the shift in loadFrom: slider 4 is saved as level 3, so saved levels stay within 0
    // to 9.
    int level = levelSlider.getValue() - 1;
    ccConfiguration.setLevel(level);
  }

  private void jbInit() throws Exception
  {
    HelpSystem.getHelpSystem().registerTopic(this, CCArb.getString(CCArb.F1_CC_SETTINGS));

    ResourceUtils.resLabel(adviceLabel, advicesTree.getComponent(), CCArb.getString(CCArb.CONFIGURATION_ADVICE_LABEL));

    // levelSlider
    ResourceUtils.resLabel(levelLabel, levelSlider, CCArb.getString(CCArb.CONFIGURATION_LEVEL_LABEL));
    levelSlider.setMinimum(1);
    levelSlider.setMaximum(10);
    levelSlider.setPaintLabels(true);
    levelSlider.setMajorTickSpacing(1);
    // With a tick spacing of 1 and snapping on, the slider stops only on whole values, and each
    // value is labelled.
    levelSlider.setSnapToTicks(true);

    // Include setting
    ResourceUtils.resLabel(includesLabel, includesTextField, CCArb.getString(CCArb.CONFIGURATION_INCLUDE_LABEL));
    ResourceUtils.resButton(includesButton, CCArb.getString(CCArb.CONFIGURATION_INCLUDE_BUTTON));
    includesButton.addActionListener(this);

    // Exclude setting
    ResourceUtils.resLabel(excludesLabel, excludesTextField, CCArb.getString(CCArb.CONFIGURATION_EXCLUDE_LABEL));
    ResourceUtils.resButton(excludesButton, CCArb.getString(CCArb.CONFIGURATION_EXCLUDE_BUTTON));
    excludesButton.addActionListener(this);

    // disable include/exclude buttons if there is no active project, no way to browse the project's packages
    if(Ide.getActiveProject() == null)
    {
      // The check runs once, when the panel is built, so the buttons keep this state for the life
      // of the panel.
      includesButton.setEnabled(false);
      excludesButton.setEnabled(false);
    }

    setLayout(gridBagLayout1);

    // rows
    int x = 0;
    int y = 0;

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the advice label, the tree and the
    // level panel each fill a whole row, and y++ moves to the next row after each.
    add(adviceLabel,       new GridBagConstraints(x, y++, 0, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Only the tree has weight in both directions, so it takes any extra width and height when the
    // page is resized.
    add(advicesTree,       new GridBagConstraints(x, y++, 0, 1, 1.0, 1.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
    JPanel levelPanel = new JPanel(new GridBagLayout());
    levelPanel.add(levelLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    levelPanel.add(levelSlider, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
    add(levelPanel,        new GridBagConstraints(x, y++, 0, 1, 1.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

    // Include setting
    x = 0;
    add(includesLabel, new GridBagConstraints(x, y++, 0, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(10, 0, 0, 0), 0, 0));
    // The field and its button share one row. x++ puts the field in column 0 with width 1 and the
    // button in column 1, spanning the rest. y moves on only after the button is placed.
    add(includesTextField, new GridBagConstraints(x++, y, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                          new Insets(2, 0, 0, 0), 0, 0));
    add(includesButton,    new GridBagConstraints(x, y++, 0, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                          new Insets(2, 8, 0, 0), 0, 0));

    // Exclude setting
    x =0;
    add(excludesLabel, new GridBagConstraints(x, y++, 0, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(8, 0, 0, 0), 0, 0));
    add(excludesTextField, new GridBagConstraints(x++, y, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                          new Insets(2, 0, 0, 0), 0, 0));
    // This is the last row, so y is not advanced.
    add(excludesButton,    new GridBagConstraints(x, y, 0, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                          new Insets(2, 8, 0, 0), 0, 0));
  }

  /**
   * Both branches follow the same steps. The field text is split into a list and the browser is
   * opened on the active project with that list. Only when the browser returns true is the list
   * joined back into the field, so a false return leaves the text as it was.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if(source == includesButton)
    {
      String title = CCArb.getString(CCArb.CONFIGURATION_INCLUDE_TITLE);
      String s = includesTextField.getText();
      List list = new ArrayList();
      IdeUtil.string2List(s, list);

      Project project = Ide.getActiveProject();

      if(ClassPackageListBrowser.browseClassPackageList(this, title, project, true, true, list,
                                "f1_idedclasspkginclexcl_html"))
      {
        s = IdeUtil.list2String(list);
        includesTextField.setText(s);
      }
    }
    else if(source == excludesButton)
    {
      String title = CCArb.getString(CCArb.CONFIGURATION_EXCLUDE_TITLE);
      String s = excludesTextField.getText();
      List list = new ArrayList();
      IdeUtil.string2List(s, list);

      Project project = Ide.getActiveProject();

      if(ClassPackageListBrowser.browseClassPackageList(this, title, project, true, true, list,
                                "f1_idedclasspkginclexcl_html"))
      {
        s = IdeUtil.list2String(list);
        excludesTextField.setText(s);
      }
    }
  }
}
