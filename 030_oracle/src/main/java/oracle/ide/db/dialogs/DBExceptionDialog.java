/*
 * Shows a chain of DBExceptions in the error and confirm dialogs that SQLErrorDialog provides. It
 * reuses the parent's list and the back/forward navigation, and replaces only the content area.
 * The content is a description line, a row with the failing object's icon and qualified name, and
 * the message text. The static methods build the panel, load the chain, and then run the matching
 * dialog.
 */
package oracle.ide.db.dialogs;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.UIArb;
import oracle.ide.util.FastStringBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;

/**
 * Dialog to display DBException error messages.
 */
public class DBExceptionDialog
  extends SQLErrorDialog {
  private void initFields() {
    _label = new JMultiLineLabel();
    _panel = new JPanel();
    _desc = new JLabel();
    _object = new JLabel();
  }

  protected DBExceptionDialog() {
    initFields();
  }

  /**
   * Sets the description text before calling setErrors, because setErrors builds the layout and
   * shows the first entry. The walk follows getNextException, so the head of the chain is first in
   * the list.
   */
  private void setError(DBException error) {
    List errs = new ArrayList();

    for (DBException e = error;
         e != null;
         e = e.getNextException())
      errs.add(e);

    // For example, a chain of three exceptions gets string 70, while a single exception (or an
    // empty list) gets string 71.
    if (errs.size() > 1)
      _desc.setText(UIArb.getString(70));
    else
      _desc.setText(UIArb.getString(71));

    setErrors(errs);
  }

  /**
   * Called from the superclass's jbInit during setErrors. It stacks the three components in one
   * column by advancing gridy for each row.
   */
  protected Component getExceptionComponent () {
    _panel.setLayout(new GridBagLayout());

    GridBagConstraints gbc =
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(0, 0, 15, 0), 0, 0);
    _panel.add(_desc, gbc);
    gbc.gridx = 0;
    gbc.gridy++;
    _panel.add(_object, gbc);
    gbc.gridx = 0;
    gbc.gridy++;
    _label.setPreferredAspectRatio(5.0f);
    _panel.add(_label, gbc);

    return _panel;
  }

  /**
   * Runs on every navigation step and casts each entry to DBException. When the error has no
   * object, the icon and text are cleared so the previous entry's name is not left on screen.
   */
  protected void updateExceptionComponent (Exception e) {
    FastStringBuffer message = new FastStringBuffer();
    DBException err = (DBException)e;
    DBObject obj = err.getObject();

    if (obj != null) {
      _object.setIcon(DBTypeDisplayRegistry.getNodeIcon(obj.getType()));
      _object.setText(DBUtil.getFullyQualifiedName(obj));
    } else {
      _object.setIcon(null);
      _object.setText(null);
    }

    message.append(err.getMessage());
    _label.setText(message.toString());
  }

  public static void showErrorDialog (Component parent, String title,
                                       DBException error) {
    DBExceptionDialog panel = new DBExceptionDialog();

    panel.setError(error);
    panel.runErrorDialog(parent, title, null);
  }

  public static boolean showConfirmDialog (Component parent, String title,
                                            DBException error) {
    return showConfirmDialog(parent, title, null, error);
  }

  /**
   * Returns whatever runConfirmDialog reports for the OK/Cancel choice.
   */
  public static boolean showConfirmDialog (Component parent, String title,
                                            String helpTopic, DBException error) {
    DBExceptionDialog panel = new DBExceptionDialog();

    panel.setError(error);

    return panel.runConfirmDialog(parent, title, helpTopic);
  }

  ///////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////

  private JMultiLineLabel _label;
  private JPanel _panel;
  private JLabel _desc;
  private JLabel _object;

}
