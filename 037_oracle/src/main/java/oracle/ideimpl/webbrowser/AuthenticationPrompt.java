/*
 * Asks the user for a user name and password for one host, shown inside a dialog. The constructor
 * stores the host and the server's prompt, creates the controls and builds a hint text from those
 * two values. runDialog then shows the panel, and the caller reads getUserName and getPassword
 * afterwards.
 */
package oracle.ideimpl.webbrowser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

/**
 * Prompts for HTTP Authentication details (e.g., user name and password) for a particular HTTP
 * server that requires the client to provide authentication.
 *
 */
final class AuthenticationPrompt extends JPanel
{
  private MultiLineLabel hintLabel;
  private JLabel userNameLabel;
  private JLabel passwordLabel;
  private JTextField userNameField;
  private JPasswordField passwordField;

  private String host;
  private int port;
  private String protocol;
  private String prompt;

  private
  void initFields()
  {
    this.hintLabel = new MultiLineLabel();
    this.userNameLabel = new JLabel();
    this.passwordLabel = new JLabel();
    this.userNameField = new JTextField(20);
    this.passwordField = new JPasswordField(20);
  }

  public
  AuthenticationPrompt(String host, int port, String protocol, String prompt)
  {
    // jbInit dereferences these controls and reads prompt and host, so both the controls and the
    // fields must be set before it runs.
    initFields();

    this.host = host;
    this.port = port;
    this.protocol = protocol;
    this.prompt = prompt;

    jbInit();
  }

  public
  String getUserName()
  {
    return this.userNameField.getText();
  }

  public
  char[] getPassword()
  {
    // Returns the field's character array rather than a String.
    return this.passwordField.getPassword();
  }

  public
  boolean runDialog(Component parent)
  {
    int buttonMask;
    HelpSystem hs = HelpSystem.getHelpSystem();
    if (hs != null) {
      // OK, Cancel and Help buttons
      buttonMask = 7;
      // The help topic is registered for this panel only when a help system exists.
      hs.registerTopic(this, HELP_ID);
    } else {
      // OK and Cancel buttons
      buttonMask = 3;
    }

    JEWTDialog dialog =
      JEWTDialog.createDialog(parent, BrowserArb.getString(BrowserArb.AUTHENTICATION_PROMPT_TITLE),
                              buttonMask);
    dialog.setContent(this);
    // Returns the dialog's own result unchanged; the entered values stay in the fields for the
    // getters.
    return dialog.runDialog();
  }

  private
  void jbInit()
  {
    ResourceUtils.resLabel( this.userNameLabel, this.userNameField, BrowserArb.getString(BrowserArb.AUTHENTICATION_PROMPT_USER_NAME) );
    ResourceUtils.resLabel( this.passwordLabel, this.passwordField, BrowserArb.getString(BrowserArb.AUTHENTICATION_PROMPT_PASSWORD) );

    String hint;
    // A null, empty or whitespace-only prompt falls back to the host-only hint. Example: prompt "
    // Admin " and host "example.com" give: Enter user name and password for "Admin" at
    // example.com.
    if (prompt != null && prompt.trim().length() > 0)
    {
      MessageFormat hintFormat =
        new MessageFormat(BrowserArb.getString(BrowserArb.AUTHENTICATION_PROMPT_HINT_WITH_PROMPT));
      hint = hintFormat.format(new Object[] {prompt.trim(), host});
    }
    else
    {
      MessageFormat hintFormat =
        new MessageFormat(BrowserArb.getString(BrowserArb.AUTHENTICATION_PROMPT_HINT));
      hint = hintFormat.format(new Object[] {host});
    }

    hintLabel.setText(hint);
    this.hintLabel.setTextWrapper( WordWrapper.getTextWrapper() );
    this.hintLabel.setPreferredAspectRatio( 12 );
    this.hintLabel.setVerticalShrinking( false );

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // Row 0 holds only the hint, spanning all columns, with a 15-pixel gap below it.
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 15, 0);
    add(this.hintLabel, c);

    ++c.gridy;
    // RELATIVE makes each label the next-to-last cell and REMAINDER makes its field the last, so
    // each row has a label column and a field column; only the field has weightx 1, so it takes
    // the extra width.
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    c.insets = new Insets(0, 0, 5, 12);
    add(this.userNameLabel, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 5, 0);
    add(this.userNameField, c);

    ++c.gridy;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    c.insets = new Insets(0, 0, 0, 12);
    add(this.passwordLabel, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 0, 0);
    add(this.passwordField, c);
  }

  private static final String HELP_ID =
    "f1_idedauthentication_html";
}
