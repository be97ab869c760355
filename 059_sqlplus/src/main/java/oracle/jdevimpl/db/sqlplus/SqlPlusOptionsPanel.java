/*
 * Edits the SQL*Plus executable path inside the IDE's settings traversal. onEntry finds the
 * "SqlPlusOptions" object in the traversal context and loads its path into the text field. onExit
 * checks the field and writes it back, throwing TraversalException to keep the user on the page
 * when the check fails. The Browse button opens a chooser limited to names starting with
 * "sqlplus", put the chosen file's platform path in the field. getPathField exposes the field so
 * SqlPlusRunner can reuse this panel in its own dialog.
 */
package oracle.jdevimpl.db.sqlplus;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

/**
 * Settings Panel for SQLPlus.
 */
public final class SqlPlusOptionsPanel extends DefaultTraversablePanel
{

  /**
   * Creates the components; the constructor must call this before jbInit, which uses every one of
   * these fields.
   */
  private void initFields()
  {
    lblSqlPlusPath = new JLabel();
    tfSqlPlusPath = new FileField();
    btnBrowse = new JButton();
    hintText = new MultiLineLabel();
    layMain = new GridBagLayout();
  }


  /**
   * If jbInit throws, the stack trace is printed and setHelpID is skipped because it sits after
   * jbInit in the same try block.
   */
  public SqlPlusOptionsPanel()
  {
    initFields();
    try
    {
      jbInit();
      setHelpID("f1_sqlplusidesettingsp_html");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    SqlPlusOptions options = (SqlPlusOptions)tc.find("SqlPlusOptions");
    load(options);
  }
  
  @Override
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    SqlPlusOptions options = (SqlPlusOptions)tc.find("SqlPlusOptions");
    commit(options);
  }

  /**
   * Sets this Panel using the specified SqlPlusOptions
   *
   * @param options The SqlPlusOptions used to populate this Panel.
   */
  public void load(SqlPlusOptions options)
  {
     tfSqlPlusPath.setText(options.getSqlPlusPath());
  }


  /**
   * Commits the settings of this Panel for the given SqlPlusOptions.
   *
   * @param options The SqlPlusOptions to populate with the state of this Panel.
   */
  public void commit(SqlPlusOptions options) throws TraversalException
  {
      String sqlPlusPath = tfSqlPlusPath.getText();
      // Passes null or empty text, any text containing a space (which skips validateSQLPlus), or a
      // path validateSQLPlus approves. For example, "/usr/bin/xterm -e /oracle/bin/sqlplus" is
      // accepted unchecked because it has spaces.
      if (!((sqlPlusPath == null) || (sqlPlusPath.length() <= 0) ||       // empty path okay
         (sqlPlusPath.indexOf(' ') != -1) ||                              // paths with spaces are not validated
         SqlPlusOptions.validateSQLPlus(sqlPlusPath)))
      {
        throw new TraversalException(SqlPlusRes.getString(SqlPlusRes.SQLPLUS_BAD_PATH));
      }
      // Reached only when the check passes, so a rejected path leaves the options object
      // unchanged.
      options.setSqlPlusPath(sqlPlusPath);
  }


  public JTextField getPathField()
  {
    return tfSqlPlusPath;
  }

  private JLabel       lblSqlPlusPath;
  private JTextField   tfSqlPlusPath;
  private JButton      btnBrowse;
  private MultiLineLabel hintText;

  private GridBagLayout layMain;

  private void jbInit() throws Exception
  {
    String text;

    text = SqlPlusRes.getString(SqlPlusRes.SQLPLUS_HINT_TEXT);
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(text);


    // Create SQLPlus path label.
    text = SqlPlusRes.getString(SqlPlusRes.SQLPLUS_EXECUTABLE);
    // Binds the label to tfSqlPlusPath, so the label's resource text also serves the field.
    ResourceUtils.resLabel(lblSqlPlusPath, tfSqlPlusPath, text);

    // Create Browse button.
    text = SqlPlusRes.getString(SqlPlusRes.SQLPLUS_BROWSE_TEXT);
    ResourceUtils.resButton(btnBrowse, text);
    btnBrowse.setMnemonic('w');
    btnBrowse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnBrowse_actionPerformed(e);
      }
    });

    // Grid: row 0 holds the label, row 1 holds the field (weightx 1, so it takes the extra width)
    // with the button in column 1, and row 2 holds the hint, whose weighty 1 takes the extra
    // height.
    setLayout(layMain);
    add(hintText, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
      0), 0, 0));

    add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0,
      0), 0, 0));
    add(tfSqlPlusPath, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
      5, 0, 5, 0), 0, 0));
    add(lblSqlPlusPath, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
      0), 0, 0));
  }

  void btnBrowse_actionPerformed(ActionEvent e)
  {
    URL startURL = URLFactory.newDirURL(Ide.getUserHomeDirectory());
    // Start in the first PATH directory that holds a file whose name begins with "sqlplus".
    String pathEnv = System.getenv("PATH");
    String pathSep = System.getProperty("path.separator");
    // The split pattern is the platform path separator, ":" or ";", neither of which is special in
    // a regular expression.
    String[] dirsInPath = pathEnv.split(pathSep);
    for(int i = 0; i < dirsInPath.length; i++)
    {
      File dir = new File(dirsInPath[i]);
      File[] fileList = dir.listFiles();
      // listFiles gives null for PATH entries that are not readable directories, so those entries
      // are skipped.
      if (fileList == null)
        continue;
      boolean found = false;
      for(int j = 0; j < fileList.length; j++)
      {
        // Prefix match that is case-sensitive: "sqlplus.exe" matches, "mysqlplus" does not.
        if(fileList[j].getName().indexOf("sqlplus")==0)
        {
          startURL = URLFactory.newDirURL(dirsInPath[i]);
          found = true;
          break;
        }
      }
      // Stops at the first matching directory; if no directory matches, the chooser starts in the
      // user's home directory.
      if (found)
        break;  
    }
    URLChooser chooser = DialogUtil.newURLChooser(startURL);
    // The filter's description uses the executable label without its & marker.
    chooser.setURLFilter(new WildcardURLFilter("sqlplus*", false,
                                               SqlPlusRes.getString(SqlPlusRes.SQLPLUS_EXECUTABLE_NO_ACCEL)));
    // Open the file chooser dialog (modal)
    int result = chooser.showOpenDialog(this);
    // Only APPROVE_OPTION with a selected URL changes the field. The platform path name is stored,
    // not the URL form.
    if (result == URLChooser.APPROVE_OPTION)
    {
      URL selFile = chooser.getSelectedURL();
      if (selFile != null)
      {
        tfSqlPlusPath.setText(URLFileSystem.getPlatformPathName(selFile));
      }
    }
  }
}
