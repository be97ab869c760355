/*
 * Starts SQL*Plus as an external process for a SqlPlusInfo. When the info has no executable path,
 * runPlus asks for one through _getPlusPath, a modal dialog around SqlPlusOptionsPanel that saves
 * an accepted path into the shared options. runPlus then builds the arguments: the executable
 * tokens, a "user[@connect][ as role]" logon, and an optional "@script". It logs the command to
 * the message page and runs it in the script's directory.
 */
package oracle.jdevimpl.db.sqlplus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ExecUtil;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;

public final class SqlPlusRunner
{
    private SqlPlusRunner()     {      }

  /**
   * Gets the path to the SQL*Plus executable.
   */
  private static String _getPlusPath()
  {
    final SqlPlusOptionsPanel panel = new SqlPlusOptionsPanel();
    final JTextField pathField = panel.getPathField();
    SqlPlusOptions opts = SqlPlusUtils.getSqlPlusOptions();

    // The dialog edits a copy; the copy is written back to the stored options only after OK, so
    // Cancel changes nothing.
    final SqlPlusOptions copy = (SqlPlusOptions)opts.copyTo(null);
    final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(Ide.getMainWindow(),
                                                                       panel,
                                                                       pathField,
                                                                       SqlPlusRes.getString(SqlPlusRes.SQLPLUS_LOC_DLG_TITLE),
                                                                       7);
    HelpSystem.getHelpSystem().registerTopic(panel, "f1_sqlplus_location_html");

    // On close, commit validates the field into the copy. If validation fails, the error is shown
    // and closing is vetoed, so the dialog stays open.
    dlg.addVetoableChangeListener(new VetoableChangeListener()
      {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
        {
          if (JEWTDialog.isDialogClosingEvent(evt))
          {
            try
            {
                panel.commit(copy);
            }
            catch (TraversalException ex)
            {
              ex.showMessageDialog(dlg);
              throw new PropertyVetoException("veto", evt);
            }
          }
        }
      });

    // Keeps OK enabled only while the field is non-empty.
    pathField.getDocument().addDocumentListener(new DocumentListener()
    {
      private void _updateOK()
      {
          final String txt = pathField.getText();
          dlg.setOKButtonEnabled(txt != null && txt.length() > 0);
      }

      public void insertUpdate(DocumentEvent e)
      {
          _updateOK();
      }

      public void removeUpdate(DocumentEvent e)
      {
          _updateOK();
      }

      public void changedUpdate(DocumentEvent e)
      {
          _updateOK();
      }
      });

    // Disabled before load, because load's text change fires the listener and re-enables OK
    // whenever a stored path exists.
    dlg.setOKButtonEnabled(false);
    panel.load(copy);
    if (WizardLauncher.runDialog(dlg))
    {
      copy.copyTo(opts);
      return opts.getSqlPlusPath();
    }

    // Null makes runPlus return without launching anything.
    return null;
  }


  public static void runPlus(SqlPlusInfo info)
  {
    String plus = info.getSQLPlusPath();
    // Only a null path triggers the prompt; an empty string goes straight to the command line.
    if (plus == null)
    {
      plus = _getPlusPath();
      if (plus == null)
      {
        return;
      }
    }

    String dirName = null;
    String fName = null;
    
    URL script = info.getScriptName();
    // With no script there is no working directory and no "@file" argument.
    if (script != null)
    {
      URL workingDir = URLFileSystem.getParent(script);
      dirName = URLFileSystem.getPlatformPathName(workingDir);

      fName = URLFileSystem.getFileName(script);
    }
    String user = info.getUserName();
    String conn = info.getConnectionString();
    String role = info.getRole();

    ArrayList cmdLine = new ArrayList(7);
    // The executable string is handled as follows:
      // a)  "/my dir/exe file.exe"  - the surrounding quotes are trimmed off
      //    and the rest is used as a single argument
      // b)  /my dir/exe name.exe something  - split into tokens at white space
      // c)  /mydir/exe.exe  - used as is
    if (plus.startsWith("\"") && plus.endsWith("\""))
    {
        // Example: "\"C:\\Program Files\\sqlplus.exe\"" becomes one argument without quotes, while
        // "/usr/bin/xterm -e /oracle/bin/sqlplus" becomes three tokens.
        cmdLine.add(plus.substring(1, plus.length()-1));
    }
    else if (plus.indexOf(" ") > -1)
    {
        StringTokenizer st = new StringTokenizer(plus);
        while(st.hasMoreTokens())
        {
            String tok = st.nextToken();
            cmdLine.add(tok.trim());
        }
    }
    else
    {
        cmdLine.add(plus);
    }

    // Example: user "hr", connect "orcl", role "SYSDBA" gives the single argument "hr@orcl as
    // SYSDBA".
    FastStringBuffer buf = new FastStringBuffer();
    buf.append(user);
    if (ModelUtil.hasLength(conn))
    {
      buf.append('@').append(conn);
    }
    if (ModelUtil.hasLength(role))
    {
      buf.append(" as ").append(role);
    }
    cmdLine.add(buf.toString());

    if (ModelUtil.hasLength(fName))
    {
        String s;        

        // Only the file name is passed because the process runs in the script's directory; "my
        // file.sql" becomes "\"@my file.sql\"".
        if (fName.indexOf(" ") != -1)
            s = "\"@" + fName + "\"";
        else
            s = "@" + fName;

        cmdLine.add(s);
    }


    String[] cmd =
      ExecUtil.cleanUpCommand((String[])cmdLine.toArray(new String[cmdLine.size()]));

    LogPage log = LogManager.getLogManager().getMsgPage();
    if (log != null)
    {
      log.log(_getLogString(cmd));
    }

    try
    {
      // An empty or null directory becomes null, and exec then uses the JVM's current directory.
      File workingDir = ModelUtil.hasLength(dirName) ? new File(dirName) : null;
      // Run in the script's directory; without a working directory exec()
      // uses the directory the JVM is executing in.
      Runtime.getRuntime().exec(ExecUtil.getExecCommandArray(cmd), null, workingDir);
    }
    catch (Exception e)
    {
      // Launch failures are only logged to the message page; if there is no page, nothing is
      // reported.
      if (log != null)
      {
        log.log(e);
      }
    }
  }

  /**
   * Format the command line to a SQLPlus log window executable.
   */
  private static String _getLogString(String[] cmd)
  {
    // Example: {"sqlplus", "hr@orcl"} yields the invoke message, then a line "  sqlplus hr@orcl".
    FastStringBuffer buf = new FastStringBuffer();
    buf.append(SqlPlusRes.getString(SqlPlusRes.SQLPLUS_INVOKE_MSG)).append('\n');
    buf.append("  ");
    for (int i = 0; i < cmd.length; i++)
    {
      buf.append(cmd[i]).append(' ');
    }
    // Remove the extra space
    buf.setLength(buf.length() - 1);
    buf.append('\n');
    return buf.toString();
  }
}
