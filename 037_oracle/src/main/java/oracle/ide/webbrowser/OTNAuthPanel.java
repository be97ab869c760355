package oracle.ide.webbrowser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.PasswordAuthentication;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.webbrowser.BrowserArb;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Lightweight panel (not an Aplication) that contains controls
 * (composite) to prompt for user name and password.
 */
public final class OTNAuthPanel extends JPanel
{
  /**
   * Each call adds its own listener for the dialog it creates and removes it in finally, so the
   * panel can be shown again without listeners piling up.
   */
  private GridBagLayout _layout;
  private MultiLineLabel _hint;
  private JLabel _lbUserName;
  private JTextField _tfUserName;
  private JLabel _lbPassword;
  private JPasswordField _pfPassword;
  private URLHyperlinkButton _hlSignUp;
  private URLHyperlinkButton _hlLostPassword;

  /**
   * Property fired on every edit of either field. Listeners should re-query the state rather than
   * rely on the old value, which is only ever the inverse of the new one.
   */
  private static final String COMPLETE = "complete";


  private void initFields()
  {
    _layout = new GridBagLayout();
    _hint = new MultiLineLabel();
    _lbUserName = new JLabel();
    _tfUserName = new JTextField();
    _lbPassword = new JLabel();
    _pfPassword = new JPasswordField();
    _hlSignUp = new URLHyperlinkButton();
    _hlLostPassword = new URLHyperlinkButton();
  }


  public OTNAuthPanel()
  {
    initFields();

    _hint.setTextWrapper(WordWrapper.getTextWrapper());
    _hint.setMinimumRows(1);
    _hint.setPreferredAspectRatio(10);
    _hint.setVerticalShrinking(false);
    _hlSignUp.setURL(URLFactory.newURL
                     ("https://profile.vendor.example/jsp/reg/" +
                      "createUser.jsp?act=5&src=1180588" +
                      "&nexturl=http://www.vendor.example/technology/index.html" +
                      "&language=en"));
    _hlLostPassword.setURL
      (URLFactory.newURL("http://profile.vendor.example/jsp/reg/LostPassword.jsp"));
    
    resControls();

    layoutControls();

    installListeners();
  }


  private void resControls()
  {
    _hint.setText(BrowserArb.getString(BrowserArb.ORCLA_DEFAULT_HINT));
    ResourceUtils.resLabel(_lbUserName, _tfUserName,
                           BrowserArb.getString(BrowserArb.ORCLA_USER));
    ResourceUtils.resLabel(_lbPassword, _pfPassword,
                           BrowserArb.getString(BrowserArb.ORCLA_PASS));
    ResourceUtils.resButton(_hlSignUp,
                           BrowserArb.getString(BrowserArb.ORCLA_SIGN_UP));
    ResourceUtils.resButton(_hlLostPassword,
                           BrowserArb.getString(BrowserArb.ORCLA_FIND_PW));
  }


  private void layoutControls()
  {
    setLayout(_layout);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The hint spans all three columns and leaves a 15 pixel gap above the user name row.
    gbc.gridwidth = 3;
    gbc.weightx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 15, 0);
    this.add(_hint, gbc);

    // UserName
    gbc.gridy++;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(0, 0, 5, 12);
    this.add(_lbUserName, gbc);
    gbc.gridx++;
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 5, 0);
    this.add(_tfUserName, gbc);

    // Password
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(0, 0, 5, 12);
    this.add(_lbPassword, gbc);
    gbc.gridx++;
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 5, 0);
    this.add(_pfPassword, gbc);

    // hyperlinks
    gbc.gridy++;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // weighty 1 on the last row takes all spare height, so the rows above stay packed at the top.
    gbc.weighty = 1;
    gbc.insets = new Insets(0, 0, 0, 5);
    this.add(_hlSignUp, gbc);
    gbc.gridx++;
    // The Lost Password link takes the spare width, so both links stay grouped at the left.
    gbc.weightx = 1;
    gbc.insets = new Insets(0, 0, 0, 0);
    this.add(_hlLostPassword, gbc);
  }


  private void installListeners()
  {
    // track user name/password for enabling Login button
    DocumentListener listener = new DocumentListener()
    {
      @Override
      public void insertUpdate(DocumentEvent de)
      {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent de)
      {
        update();
      }

      @Override
      public void changedUpdate(DocumentEvent de)
      {
        update();
      }

      private void update()
      {
        final boolean complete = isComplete();
        // PropertyChangeSupport drops events whose old and new values are equal. Passing !complete
        // as the old value makes every document edit fire, even when the state did not change.
        OTNAuthPanel.this.firePropertyChange(COMPLETE, !complete, complete);
      }
    };
    _tfUserName.getDocument().addDocumentListener(listener);
    _pfPassword.getDocument().addDocumentListener(listener);
  }


  /**
   * @return if user has typed any chars into both user name and password.
   */
  private boolean isComplete()
  {
      // The user name is trimmed, so a name of only spaces counts as empty. The password is not
      // trimmed, so a single space is enough.
      return (_tfUserName.getText().trim().length() > 0 &&
              _pfPassword.getPassword().length > 0);
  }


  /**
   * Set a URL as the Lost Password hyperlink.
   * @param lostPasswordUrl to jump to if user selects Lost Password link.
   */
  public void setLostPasswordUrl(URL lostPasswordUrl)
  {
      // Null is rejected here, before it reaches the hyperlink button.
      if (lostPasswordUrl == null)
        throw new NullPointerException("lostPasswordUrl is null");
      _hlLostPassword.setURL(lostPasswordUrl);
  }


  /**
   * Set a URL as the Sign-Up hyperlink.
   * @param signUpUrl to jump to if user selects Sign-Up link.
   */
  public void setSignUpUrl(URL signUpUrl)
  {
    if (signUpUrl == null)
      throw new NullPointerException("signUpUrl is null");
    _hlSignUp.setURL(signUpUrl);
  }


  /**
   * Reset the hint text above the user name field.
   * @param hintText text to show above the user name field.
   */
  public void setHintText(String hintText)
  {
      if (hintText == null)
        throw new NullPointerException("hintText is null");
    _hint.setText(hintText);
  }


  /**
   * Run a modal dialog hosting this panel.
   * @param parent to center dialog over.
   * @param title of the modal dialog.
   * @return non-null PasswordAuthentication if the dialog was OKed.
   * @return null is the dialog was cancelled.
   * Result will have trimmed User name and password chars.
   */
  public PasswordAuthentication runDialog(Component parent,
                                          String title)
  {
      // Checked before a dialog is created.
      if (title == null)
        throw new NullPointerException("title is null");

    final JEWTDialog dialog =
        JEWTDialog.createDialog(parent, title, 7);
    dialog.setContent(this);

    // initial focus on empty text field:
    if (_tfUserName.getText().length() > 0)
    {
      // The user name is kept between runs because only the password is cleared in finally. A
      // repeat call therefore starts in the password field.
      dialog.setInitialFocus(_pfPassword);
    }
    else
    {
      dialog.setInitialFocus(_tfUserName);
    }

    // enable the OK button on any change that makes password completed:
    dialog.setOKButtonEnabled(isComplete());
    PropertyChangeListener propertyListener =
      new PropertyChangeListener()
      {
        @Override
        public void propertyChange(PropertyChangeEvent pce)
        {
          dialog.setOKButtonEnabled(isComplete());
        }
      };

    try
    {
      // Added inside try so the removal in finally is always paired with it.
      this.addPropertyChangeListener(COMPLETE, propertyListener);
      if (dialog.runDialog())
      {
          // The name is trimmed to match isComplete. The result is built before finally clears the
          // password field.
          return new PasswordAuthentication(_tfUserName.getText().trim(),
                                            _pfPassword.getPassword());
      }
    }
    finally
    {
        // clear out the user entered password!
        _pfPassword.setText("");
        _pfPassword.setCaretPosition(0);
        // Cancelling or closing the dialog also reaches this block, so the password is cleared on
        // every exit path.
        this.removePropertyChangeListener(COMPLETE, propertyListener);
    }
      
    // Reached only when the dialog was not OKed.
    return null;
  }


  /**
   * Temporary thing for testing this panel.
   */
  public static void main(String[] args) throws Exception
  {
    // Each outcome ends the JVM with status 0.
    final OTNAuthPanel authPanel = new OTNAuthPanel();
    PasswordAuthentication auth = authPanel.runDialog(null, "Test");
    if (auth == null)
    {
      MessageDialog.error(null, "Auth Canceled!", "Canceled", null);
      System.exit(0);
    }

    WOCAuthenticator authenticator = new WOCAuthenticator();
    WOCAuthenticator.AuthenticationToken token = authenticator.logIn(auth);
    if (token == null)
    {
      MessageDialog.error(null, "Auth Failed!", "Failed", null);
      System.exit(0);
    }
    MessageDialog.information(null, "Auth Success!", "Success", null);

    System.exit(0);
  }
}
