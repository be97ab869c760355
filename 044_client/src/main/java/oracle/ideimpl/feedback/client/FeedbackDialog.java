/*
 * Shows the feedback collected so far and sends it when the user asks. runDialog gets the records
 * written so far from the feedback manager and builds this panel around them. The panel has a
 * Steps tab for free text, a read-only Report tab with the dumped records, and a checkbox that
 * mirrors the popup preference. When the dialog returns, the checkbox value is saved to Prefs.
 * Only a true result clears the stored exceptions, appends the typed steps and passes the list to
 * sendExceptions. The Clear button sits in the dialog's button row; it clears the stored
 * exceptions and closes the dialog.
 */
package oracle.ideimpl.feedback.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.feedback.shared.Feedback;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.feedback.shared.StepsFeedback;

/**
 * Display the error report within a dialog.
 * 
 */
class FeedbackDialog extends JPanel implements ActionListener
{
  /**
   * Starts from the stored popup preference and is written back to Prefs after the dialog closes,
   * whichever button closed it.
   */
  private JCheckBox _popupDialog;
  private JButton _clearButton;
  private JTextArea _steps;
  /**
   * Kept so whenClear can close the dialog that hosts this panel.
   */
  private JEWTDialog _dialog;



  /**
   * feedbacks is only rendered to text here; runDialog is what extends and sends the list itself.
   */
  public FeedbackDialog(final JEWTDialog dialog, final List feedbacks)
  {
    super(new GridBagLayout());

    FeedbackManagerImpl exceptionMgr =
      (FeedbackManagerImpl)FeedbackManager.getFeedbackManager();

    _dialog = dialog;

    Insets insets = new Insets(2, 2, 2, 2);

    //
    // header
    //

    DialogHeader dh = new DialogHeader();
    dh.setHeaderDescription("An unexpected condition has occured.\n"+
                            "Please provide some information that would allow the developer "+
                            "to reproduce the problem");

    //
    // STEPS TO INDUCE THE EXCEPTION
    //
    _steps = new JTextArea();
    JPanel stepsPan = new JPanel(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(_steps);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    stepsPan.add(scrollPane, BorderLayout.CENTER);


    //
    // DISPLAY THE STACK TRACE
    //
    JTextArea report = new JTextArea();
    report.setFont(new Font("Monospaced", Font.PLAIN, 12));
    report.setEditable(false);
    // getReport joins each record's dump output in list order and returns an empty string for a
    // null list.
    String reportText = exceptionMgr.getReport(feedbacks);

    report.setText(reportText);
    // Moves the caret back to the start so the report is shown from its first line.
    report.setCaretPosition(0);
    JScrollPane reportscrollPane = new JScrollPane(report);
    reportscrollPane.setBorder(BorderFactory.createEmptyBorder());
    
    JPanel reportPane = new JPanel(new BorderLayout());
    reportPane.add(reportscrollPane, BorderLayout.CENTER);

    _popupDialog = new JCheckBox();
    ResourceUtils.resButton(_popupDialog, "Show this &dialog immediately");
    _popupDialog.setSelected(Prefs.getPrefs().isPopupDialog());
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.add("Steps", stepsPan);
    tabbedPane.add("Report", reportPane);
    
    //
    // Add the contents to the Panel.
    //
    add(dh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // Only the tabs have weight 1.0, so they take all the space gained when the dialog is resized,
    // while the header and checkbox keep their preferred size; row 2 holds nothing, so it takes no
    // height.
    add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH, insets, 0, 0));

    add(_popupDialog, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE , insets, 0, 0));


    // Not added to this panel; runDialog places it among the dialog's own buttons.
    _clearButton = new JButton("Clear");
    _clearButton.addActionListener(this);
  }


  /**
   * Retrieve all the exceptions and allow the user to
   * include some information as to how the exception
   * was induced.
   */
  public static void runDialog()
  {
    FeedbackManagerImpl exceptionMgr =
      (FeedbackManagerImpl)FeedbackManager.getFeedbackManager();
    // Read back from the manager's feedback file; this same list is later extended with the steps
    // and sent.
    List<Feedback> feedbacks = exceptionMgr.getFeedbacks();

    IdeMainWindow top = Ide.getMainWindow();
    JEWTDialog dialog = new JEWTDialog(top,"Feedback", 3);
    dialog.setPreferredSize(450, 400);
    dialog.setResizable(true);

    FeedbackDialog panel = new FeedbackDialog(dialog, feedbacks);
    dialog.addCustomButton(panel._clearButton);
    dialog.setContent(panel);
    dialog.setOKButtonText("Report");

    boolean okay = dialog.runDialog();

    // Saved before the result is checked, so the choice also holds when the dialog is cancelled.
    Prefs.getPrefs().setPopupDialog(panel._popupDialog.isSelected());

    if( okay )
    {
        // Clear all the exceptions. Using this approach
        // prevents a race condition whereby an exception
        // occurs after the user hits okay but before
        // we send the report.
        exceptionMgr.clearExceptions();

      // Add the steps for how the exception was
      // induced to the feedback being sent.
      String steps = panel._steps.getText();
      // Empty input adds no record, so a StepsFeedback is sent only when the user typed something.
      if ( steps.length() > 0 )
      {
        Feedback feedback = new StepsFeedback(steps);
        feedbacks.add(feedback);
      }
      exceptionMgr.sendExceptions(feedbacks);
    }
  }




  public void actionPerformed(ActionEvent actionEvent)
  {
    Object src = actionEvent.getSource();

    // Only the Clear button is registered with this listener; events from any other source do
    // nothing.
    if ( _clearButton == src )
      whenClear();
  }

  /**
   * Clear all exceptions and close the dialog.
   */
  private void whenClear()
  {
    FeedbackManagerImpl exceptionMgr =
      (FeedbackManagerImpl)FeedbackManager.getFeedbackManager();
    exceptionMgr.clearExceptions();
    _dialog.closeDialog( true );
  }
}
