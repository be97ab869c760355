/*
 * Displays a linked chain of SQLExceptions one entry at a time. Back and forward buttons move an
 * index through the list. setErrors stores the list, builds the layout, and shows the first entry.
 * The action handler changes the index and calls _update, which sets the buttons and hands the
 * current entry to updateExceptionComponent. Subclasses override getExceptionComponent and
 * updateExceptionComponent to change what each entry looks like, and they share the stored list
 * and index through these calls.
 */
package oracle.ide.db.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.db.UIArb;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ResourceUtils;

/**
 * Used to view SQLExceptions in a dialog. SQLExceptions are
 * embedded one after another to provide a SQLException stack.
 * The dialog provides the ability to view the SQLExceptions in
 * the stack.
 */
public class SQLErrorDialog
  extends JPanel
  implements ActionListener {
  private void initFields() {
    layMain = new BorderLayout();
    lblMsg = new JMultiLineLabel();
    btnBack = new JButton();
    btnForward = new JButton();
    pnlBottom = new JPanel();
    layBottom = new GridBagLayout();
    pnlButtons = new JPanel();
    layButtons = new GridLayout();
    glue = Box.createGlue();
  }

  protected SQLErrorDialog() {
    initFields();
  }

  /**
   * Flattens the chain in order, following getNextException from the given exception.
   */
  private void setError(SQLException error) {
    List errs = new ArrayList();

    for (SQLException e = error;
         e != null;
         e = e.getNextException())
      errs.add(e);

    setErrors(errs);
  }

  public static void showErrorDialog(Component parent, String title,
                                     SQLException error) {
    SQLErrorDialog panel = new SQLErrorDialog();

    panel.setError(error);
    panel.runErrorDialog(parent, title, null);
  }

  /**
   * Passes this panel as the message body, so setErrors must already have run.
   */
  protected void runErrorDialog(Component parent, String title,
                                String helpTopic) {
    MessageDialog.error(parent, this, title, helpTopic);
  }

  protected boolean runConfirmDialog(Component parent, String title,
                                     String helpTopic) {
    return MessageDialog.confirm(parent, this, title, helpTopic, false, "OK",
                                 "Cancel");
  }

  /**
   * Needs no bounds checks here, because _update disables Back at index 0 and Forward at the last
   * index.
   */
  public void actionPerformed(ActionEvent ev) {
    String cmd = ev.getActionCommand();

    if (BACK_CMD.equals(cmd)) {
      _idx--;
      _update();
    } else if (FWD_CMD.equals(cmd)) {
      _idx++;
      _update();
    }
  }

  /**
   * Builds the layout here instead of in the constructor. A subclass's fields are created by its
   * own constructor, which runs after this class's constructor, so building earlier would reach
   * its overridden getExceptionComponent before they exist. An empty list gives index -1, and the
   * button row is shown only when there is more than one entry.
   */
  protected void setErrors(List errs) {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    _errs = errs;
    _idx = (_errs.size() > 0) ? 0 : -1;

    pnlBottom.setVisible(_errs.size() > 1);
    _update();
  }

  private void _update() {
    btnBack.setEnabled(_idx > 0);
    // For example, with three errors, index 0 disables Back and enables Forward (0 < 2), and index
    // 2 disables Forward. With an empty list, -1 < -1 is false, so both buttons stay off.
    btnForward.setEnabled(_idx < (_errs.size() - 1));

    Exception err = (Exception)((_idx != -1) ? _errs.get(_idx) : null);

    updateExceptionComponent(err);
  }

  /**
   * A null entry shows string 67. Otherwise string 66 is formatted with the message, given a
   * trailing newline if it lacks one, and the vendor error code.
   */
  protected void updateExceptionComponent (Exception e) {
    SQLException err = (SQLException)e;
    String errMsg = (err != null) ? err.getLocalizedMessage() : null;

    if (null != errMsg && !errMsg.endsWith("\n"))
      errMsg += '\n';

    String msg =
      (err != null) ? UIArb.format(66, errMsg, Integer.toString(err.getErrorCode()))
      : UIArb.getString(67);
    lblMsg.setText(msg);
  }

  /**
   * Called once from jbInit. By default the content is just the message label.
   */
  protected Component getExceptionComponent () {
    lblMsg.setPreferredAspectRatio(5.0f);

    return lblMsg;
  }

  private void jbInit () {
    setLayout(layMain);
    ResourceUtils.resButton(btnBack, UIArb.getString(68));
    btnBack.setActionCommand(BACK_CMD);
    btnBack.addActionListener(this);

    ResourceUtils.resButton(btnForward, UIArb.getString(69));
    btnForward.setActionCommand(FWD_CMD);
    btnForward.addActionListener(this);

    pnlBottom.setLayout(layBottom);
    pnlBottom.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

    pnlButtons.setLayout(layButtons);
    layButtons.setColumns(2);
    layButtons.setHgap(5);

    add(getExceptionComponent(), BorderLayout.CENTER);
    pnlButtons.add(btnBack, null);
    pnlButtons.add(btnForward, null);
    pnlBottom.add(glue,
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 0, 0), 0, 0));
    pnlBottom.add(pnlButtons,
                  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 0, 0, 0), 0, 0));
    add(pnlBottom, BorderLayout.SOUTH);
  }

  ///////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////

  private BorderLayout layMain;
  private JMultiLineLabel lblMsg;
  private JButton btnBack;
  private JButton btnForward;
  private JPanel pnlBottom;
  private GridBagLayout layBottom;
  private JPanel pnlButtons;
  private GridLayout layButtons;
  private Component glue;
  /**
   * Holds the flattened chain, head first, and is read by _update through the index.
   */
  protected List _errs;

  /**
   * Holds -1 only when the list is empty, and otherwise stays within the list's bounds.
   */
  private int _idx;

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  private static final String BACK_CMD = "BACK";
  private static final String FWD_CMD = "FWD";

}
