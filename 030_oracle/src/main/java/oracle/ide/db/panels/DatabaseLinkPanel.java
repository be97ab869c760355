/*
 * Edits a database link taken from the wizard context. onEntry copies the link's host, user,
 * password, shared flag and authentication user into the fields, and onExit writes them back.
 * itemStateChanged enables the named-user fields only when the link does not connect as the
 * current user, and the authentication fields only when it is shared. onEntry must run before
 * onExit, because onExit writes into the link that onEntry stored. Null values show as empty
 * fields, and blank fields go back as null.
 */
package oracle.ide.db.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.DatabaseLinkInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.DatabaseLink;

/**
 * The properties of a database link: the remote database, whether it
 * connects as the current user or as a named user, whether it is shared,
 * and then the user it authenticates as.
 */
public class DatabaseLinkPanel extends BaseInfoPanel implements ItemListener
{
  private final JTextField m_host = new JTextField();
  private final JCheckBox m_currentUser = new JCheckBox();
  private final JTextField m_user = new JTextField();
  private final JPasswordField m_password = new JPasswordField();
  private final JCheckBox m_shared = new JCheckBox();
  private final JTextField m_authUser = new JTextField();
  private final JPasswordField m_authPassword = new JPasswordField();
  private final JLabel m_lblUser = new JLabel();
  private final JLabel m_lblPassword = new JLabel();
  private final JLabel m_lblAuthUser = new JLabel();
  private final JLabel m_lblAuthPassword = new JLabel();
  /**
   * The link being edited. onEntry sets it from the context's "NewObject", and onExit writes into
   * this same object.
   */
  private DatabaseLink m_link;

  public DatabaseLinkPanel()
  {
    setLayout(new GridBagLayout());
    JLabel lblHost = new JLabel();
    ResourceUtils.resLabel(lblHost, m_host, UIArb.getString(728));
    ResourceUtils.resButton(m_currentUser, UIArb.getString(729));
    ResourceUtils.resLabel(m_lblUser, m_user, UIArb.getString(730));
    ResourceUtils.resLabel(m_lblPassword, m_password, UIArb.getString(731));
    ResourceUtils.resButton(m_shared, UIArb.getString(732));
    ResourceUtils.resLabel(m_lblAuthUser, m_authUser, UIArb.getString(733));
    ResourceUtils.resLabel(m_lblAuthPassword, m_authPassword, UIArb.getString(734));
    // Each row() call returns the next free grid row. The host is row 0, the current-user box 1,
    // user 2, password 3, the shared box 4, the authentication user 5 and its password 6, so the
    // glue lands at 7.
    int y = 0;
    y = row(lblHost, m_host, y);
    add(m_currentUser, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    y = row(m_lblUser, m_user, y);
    y = row(m_lblPassword, m_password, y);
    add(m_shared, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    y = row(m_lblAuthUser, m_authUser, y);
    y = row(m_lblAuthPassword, m_authPassword, y);
    // The glue takes all extra height through its weighty of 1, which keeps the rows packed at the
    // top.
    add(Box.createVerticalGlue(), new GridBagConstraints(0, y, 2, 1, 0, 1,
      GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    // The listeners are added only after the layout is built.
    m_currentUser.addItemListener(this);
    m_shared.addItemListener(this);
  }

  /**
   * Puts the label in column 0 and the field in column 1. Only the field has horizontal weight, so
   * it alone stretches with the panel. Returns y + 1.
   */
  private int row(JLabel label, JComponent field, int y)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  /**
   * A named user is given only when the link does not connect as the current
   * user; the authentication user only for a shared link.
   */
  public void itemStateChanged(ItemEvent e)
  {
    boolean named = !m_currentUser.isSelected();
    m_lblUser.setEnabled(named);
    m_user.setEnabled(named);
    m_lblPassword.setEnabled(named);
    m_password.setEnabled(named);
    boolean shared = m_shared.isSelected();
    m_lblAuthUser.setEnabled(shared);
    m_authUser.setEnabled(shared);
    m_lblAuthPassword.setEnabled(shared);
    m_authPassword.setEnabled(shared);
  }

  public void onEntry(TraversableContext tc)
  {
    m_link = (DatabaseLink)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (DatabaseLinkInfoVerifier)tc.find("SchemaObjectInfoVerifier"));
    m_host.setText(text(m_link.getHost()));
    m_currentUser.setSelected(m_link.isCurrentUser());
    m_user.setText(text(m_link.getUsername()));
    m_password.setText(text(m_link.getPassword()));
    m_shared.setSelected(m_link.isShared());
    m_authUser.setText(text(m_link.getAuthentificationUser()));
    m_authPassword.setText(text(m_link.getAuthentificationPassword()));
    // The handler reads only the check boxes and never the event, so null is enough. The direct
    // call sets the enabled states even when the setSelected calls above changed nothing and fired
    // no event.
    itemStateChanged(null);
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    m_link.setHost(value(m_host.getText()));
    m_link.setCurrentUser(m_currentUser.isSelected());
    // With the current user selected, the user and password are stored as null whatever the
    // disabled fields still hold. The authentication pair below is stored as null in the same way
    // when the link is not shared.
    m_link.setUsername(m_currentUser.isSelected() ? null : value(m_user.getText()));
    m_link.setPassword(m_currentUser.isSelected() ? null :
                       value(new String(m_password.getPassword())));
    m_link.setShared(m_shared.isSelected());
    m_link.setAuthentificationUsername(m_shared.isSelected() ?
                                       value(m_authUser.getText()) : null);
    m_link.setAuthentificationPassword(m_shared.isSelected() ?
                                       value(new String(m_authPassword.getPassword())) : null);
  }

  private static String text(String s)
  {
    return s != null ? s : "";
  }

  /**
   * Trims the text and maps blank to null: " scott " gives "scott", and "   " gives null.
   */
  private static String value(String s)
  {
    s = s.trim();
    return s.length() > 0 ? s : null;
  }
}
