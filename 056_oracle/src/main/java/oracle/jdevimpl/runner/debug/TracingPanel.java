/*
 * Builds a Swing panel with two text fields holding the include and exclude lists for debugger
 * tracing, each with a label and a browse button. Values move between a DebugConfiguration and the
 * fields through loadFrom and commitTo. Each browse button splits its field's text into a list,
 * lets the user edit that list in a class and package list browser, and writes the joined result
 * back. showTracingDialog wraps a stand-alone panel in a one-page dialog, loads the settings
 * first, and only when the dialog is confirmed commits them and tells the debugger that tracing
 * changed.
 */
package oracle.jdevimpl.runner.debug;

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
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.dialogs.ClassPackageListBrowser;

class TracingPanel
  extends JPanel
  implements ActionListener
{  
  /**
   * Creates all six components; the constructor calls this first because every later step labels,
   * wires or lays out these fields.
   */
  private void initFields()
  {
    tracingIncludeLabel = new JLabel();
    tracingIncludeTextField = new JTextField();
    tracingIncludeButton = new JButton();
    tracingExcludeLabel = new JLabel();
    tracingExcludeTextField = new JTextField();
    tracingExcludeButton = new JButton();
  }
  
  public TracingPanel()
  {
    this(false);
  }
  
  /**
   * The public constructor passes false, so only showTracingDialog builds the stand-alone variant
   * with the extra bottom filler.
   */
  private TracingPanel(boolean standAloneDialog)
  {
    initFields();
    
    // Links each label to its text field and takes label and button text from DbgArb strings.
    ResourceUtils.resLabel(tracingIncludeLabel,
                tracingIncludeTextField,
                DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_INCLUDE_LABEL));
    ResourceUtils.resButton(tracingIncludeButton, DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_INCLUDE_BUTTON));
    // Both buttons share this panel as their listener, and actionPerformed tells them apart by the
    // event source.
    tracingIncludeButton.addActionListener(this);
    ResourceUtils.resLabel(tracingExcludeLabel,
                tracingExcludeTextField,
                DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_EXCLUDE_LABEL));
    ResourceUtils.resButton(tracingExcludeButton, DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_EXCLUDE_BUTTON));
    tracingExcludeButton.addActionListener(this);

    // if no project selected, then it is more obvious to
    // disable the browse buttons
    if (Ide.getActiveProject() == null) {
      tracingIncludeButton.setEnabled(false);
      tracingExcludeButton.setEnabled(false);
    }

    // Rows run 0 include label, 1 include field and button, 2 exclude label, 3 exclude field and
    // button, leaving y at 4 for the optional filler. A gridwidth of 0 lets a label span the whole
    // row, the fields take all extra width through weightx 1.0, and the buttons keep their size
    // with an 8 pixel left gap.
    setLayout(new GridBagLayout());
    int y = 0;
    add(tracingIncludeLabel, new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    add(tracingIncludeTextField, new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    add(tracingIncludeButton, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    // The top inset of 5 sets the exclude group apart from the include row above it.
    add(tracingExcludeLabel, new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0, 0));
    add(tracingExcludeTextField, new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    add(tracingExcludeButton, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    // The empty label gets weighty 1.0 in row 4, so it absorbs spare dialog height and the rows
    // stay at the top.
    if (standAloneDialog) {
      add(new JLabel(), new GridBagConstraints(0, y, 0, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
    }
  }

  /**
   * Besides copying both strings, this collapses each field's selection to position 0 so the
   * loaded text is not shown selected.
   */
  void loadFrom(DebugConfiguration landSettings)
  {
    tracingIncludeTextField.setText(landSettings.getTracingInclude());
    tracingIncludeTextField.setSelectionStart(0);
    tracingIncludeTextField.setSelectionEnd(0);
    
    tracingExcludeTextField.setText(landSettings.getTracingExclude());
    tracingExcludeTextField.setSelectionStart(0);
    tracingExcludeTextField.setSelectionEnd(0);
  }

  /**
   * Stores the raw field text with no parsing, the reverse of loadFrom.
   */
  void commitTo(DebugConfiguration landSettings)
  {
    landSettings.setTracingInclude(tracingIncludeTextField.getText());
    landSettings.setTracingExclude(tracingExcludeTextField.getText());
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Object   source = e.getSource();
    String   title;
    String   topicID;
    String   string;
    List     list;
    
    if (source == tracingIncludeButton) {
      title   = DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_INCLUDE_TITLE);
      topicID = "f1_deb_traceinclude_editdialog_html";
      string  = tracingIncludeTextField.getText();
      list    = new ArrayList();
      IdeUtil.string2List(string, list);
      // string2List fills the list from the field's text, and the browser edits that list. The
      // field is rewritten only when the browser returns true, so a cancelled browse leaves the
      // text unchanged.
      if (ClassPackageListBrowser.browseClassPackageList(this, title, Ide.getActiveProject(), true, true, list, topicID) == true) {
        string = IdeUtil.list2String(list);
        tracingIncludeTextField.setText(string);
        tracingIncludeTextField.setSelectionStart(0);
        tracingIncludeTextField.setSelectionEnd(0);
      }
    }
    else if (source == tracingExcludeButton) {
      title   = DbgArb.getString(DbgArb.DEBUGGER_SETTINGS_TRACING_EXCLUDE_TITLE);
      // Same flow as the include button, with the exclude title, field and help topic.
      topicID = "f1_deb_traceexclue_editdialog_html";
      string  = tracingExcludeTextField.getText();
      list    = new ArrayList();
      IdeUtil.string2List(string, list);
      if (ClassPackageListBrowser.browseClassPackageList(this, title, Ide.getActiveProject(), true, true, list, topicID) == true) {
        string = IdeUtil.list2String(list);
        tracingExcludeTextField.setText(string);
        tracingExcludeTextField.setSelectionStart(0);
        tracingExcludeTextField.setSelectionEnd(0);
      }
    }
  }
  
  /**
   * Returns true only when the dialog is confirmed; on cancel commitTo never runs, so landSettings
   * is left as it was.
   */
  public static boolean showTracingDialog(DebugConfiguration landSettings)
  {
    TracingPanel tracingPanel   = new TracingPanel(true);
    String       title          = DbgArb.getString(DbgArb.TRACING_DIALOG_TITLE);
    JEWTDialog   dlg            = OnePageWizardDialogFactory.createJEWTDialog(tracingPanel,
                                                                              tracingPanel.tracingIncludeTextField,
                                                                              title);

    // Loads the settings after the dialog is built but before it runs, so it opens with the
    // current values.
    tracingPanel.loadFrom(landSettings);

    HelpSystem.getHelpSystem().registerTopic(tracingPanel, "f1_deb_tracedialog_html");

    if (WizardLauncher.runDialog(dlg) == true) {
      tracingPanel.commitTo(landSettings);
      // The notification comes after commitTo, so the debugger sees the new include and exclude
      // strings.
      JDebugger.getInstance().tracingChanged();
      return true;
    }
    return false;
  }

  JLabel  tracingIncludeLabel;
  JTextField     tracingIncludeTextField;
  JButton tracingIncludeButton;
  JLabel  tracingExcludeLabel;
  JTextField     tracingExcludeTextField;
  JButton tracingExcludeButton;
}
