/*
 * Asks for a line number and moves the focused editor's caret to the start of that line. When the
 * ceditor.offsets.ui system property is true, the user can switch the prompt to a character offset
 * instead. performGotoLine reads the caret's current line and offset and passes them to
 * showDialog. On OK, showDialog leaves the entered number in requestedLine and the chosen mode in
 * offsetMode. performGotoLine then checks that value against the document: an in-range value
 * becomes an offset navigation point, and anything else shows an error dialog.
 */
package oracle.ide.ceditor.find;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Composes the goto line dialog.
 */
final class GotoLineDialog
{
  /**
   * Boolean.getBoolean is true only when the system property exists and equals "true" ignoring
   * case; otherwise the dialog never offers offsets.
   */
  private static boolean OFFSETS_UI = Boolean.getBoolean(
                                        "ceditor.offsets.ui");
  /**
   * Written by showDialog on OK and read by performGotoLine straight after; -1 marks an unreadable
   * field value and fails both range checks.
   */
  private int requestedLine;
  private boolean offsetMode;

  public void performGotoLine(Context context)
  {
    BasicEditorPane editor = ((FindableEditor)context.getView()).getFocusedEditorPane();
    int position = editor.getCaretPosition();
    BasicDocument document = (BasicDocument)editor.getDocument();
    LineMap lineMap = document.getLineMap();

    // LineMap lines are zero-based, while the dialog shows one-based numbers, so a caret on the
    // first line gives 0 and is shown as 1.
    int line = lineMap.getLineFromOffset(position);
    ++line;

    // The caret offset is passed as well so the field can show it when switched to offset mode.
    boolean okClicked = showDialog(line, position);

    if (!okClicked)
      return;

    if (offsetMode)
    {
      // Offsets are taken as entered, with no base conversion, unlike line numbers.
      int newOffset = requestedLine;
      // Valid offsets run from 0 to length inclusive, so the end of the document is accepted.
      if (newOffset >= 0 && newOffset <= document.getLength())
      {
        // Navigation goes through the manager when one exists, and otherwise the point navigates
        // by itself; any exception is printed and not rethrown.
        NavigationManager mgr = NavigationManager.getNavigationManager();
        OffsetNavigationPoint point = new OffsetNavigationPoint(context, 
                                                                newOffset, 0);
        try
        {
          if (mgr != null)
            mgr.navigateTo(point);
          else
            point.navigate();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        String badLineText = FindArb.getString(FindArb.GOTOLINE_OFFSET_DIALOG_BADLINE);
        String badLineTitle = FindArb.getString(FindArb.GOTOLINE_OFFSET_DIALOG_BADLINE_TITLE);
        MessageDialog.error(editor, badLineText, badLineTitle, "f1_idedgotolinenumbadline_html");
      }
    }
    else
    {
      int newLine = requestedLine;
      // Accepted lines run from 1 to the line count; 0, negatives and the -1 from an unreadable
      // field go to the error branch.
      if (newLine > 0 && newLine <= lineMap.getLineCount())
      {
        newLine -= 1;
        int lineStart = lineMap.getLineStartOffset(newLine);
        NavigationManager mgr = NavigationManager.getNavigationManager();
        OffsetNavigationPoint point = new OffsetNavigationPoint(context, 
                                                                lineStart, 0);
        try
        {
          if (mgr != null)
            mgr.navigateTo(point);
          else
            point.navigate();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        String badLineText = FindArb.getString(FindArb.GOTOLINE_DIALOG_BADLINE);
        String badLineTitle = FindArb.getString(FindArb.GOTOLINE_DIALOG_BADLINE_TITLE);
        MessageDialog.error(editor, badLineText, badLineTitle, "f1_idedgotolinenumbadline_html");
      }
    }

    return;
  }

  /**
   * Always enabled, whatever the context.
   */
  public boolean canPerformGotoLine(Context context)
  {
    return true;
  }

  private boolean showDialog(final int currentLine, final int currentOffset)
  {
    String gotoTitle = FindArb.getString(FindArb.GOTOLINE_DIALOG_TITLE);
    final String lineText = FindArb.getString(FindArb.GOTOLINE_DIALOG_LABEL);
    final String offsetText = FindArb.getString(FindArb.GOTOLINE_OFFSET_DIALOG_LABEL);
    final JLabel gotoLabel = new JLabel();
    // The field starts at the current one-based line, six columns wide, and selectAll makes typing
    // replace that value.
    final WholeNumberField gotoField = new WholeNumberField(currentLine, 6);
    gotoField.selectAll();
    ResourceUtils.resLabel(gotoLabel, gotoField, lineText);

    final JPanel gotoPanel = new JPanel(new GridBagLayout());
    Insets defaultInsets = new Insets(0,0,0,0);
    GridBagConstraints constraints =
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, 
                               GridBagConstraints.NONE,
                               defaultInsets, 0, 0);
    gotoPanel.add(gotoLabel, constraints);

    constraints.insets.left = 8;
    constraints =
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(0,8,0,0), 0, 0);
    gotoPanel.add(gotoField, constraints);

    HelpSystem helpSystem = HelpSystem.getHelpSystem();
    if (helpSystem != null)
    {
      helpSystem.registerTopic(gotoPanel, "f1_idedgotolinenum_html");
    }

    // The listener is added only when the property is set; without it nothing changes offsetMode,
    // so input is always read as a line.
    if (OFFSETS_UI)
    {
      // Ctrl+O toggles between line and offset input
      gotoField.addKeyListener(new KeyAdapter()
      {
        public void keyTyped(KeyEvent e)
        {
          if (e.getKeyChar() != 15)
            return;

          // Each toggle swaps label and value together: offset mode shows the caret offset, line
          // mode the current line, both selected for replacement; revalidate lays the panel out
          // again for the new label.
          offsetMode = !offsetMode;
          ResourceUtils.resLabel(gotoLabel, gotoField,
                                 offsetMode ? offsetText : lineText);
          gotoField.setValue(offsetMode ? currentOffset : currentLine);
          gotoField.selectAll();
          gotoPanel.revalidate();
        }
      });
    }

    boolean ok =
        OnePageWizardDialogFactory.runDialog(gotoPanel, gotoField, gotoTitle);

    // requestedLine changes only on OK; on cancel performGotoLine returns before reading it.
    if (ok)
    {
      try 
      {
        // If reading the value throws NullPointerException, -1 is stored so the range checks
        // report an error.
        requestedLine = gotoField.getValue();
      }
      catch (NullPointerException e)
      {
        requestedLine = -1;
      }
    }

    return ok;
  }
}
