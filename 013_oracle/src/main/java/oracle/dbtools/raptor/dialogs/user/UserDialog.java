/*
 * Shows a six-tab dialog for creating or altering one database user and runs the resulting SQL on
 * the given connection. showDialog loads a UserObject, copies its values into the user, role,
 * privilege and quota panels, and keeps every panel in static fields. The static updateUserObject
 * reads those panels back, so it works only after showDialog has set them. Focusing the SQL tab
 * copies the edits back and shows the generated script. The confirm action does the same, switches
 * to the Results tab and runs the script, with its output piped into the results pane.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.jdbc.driver.OracleDriver;

public class UserDialog {
    /**
     * Static state is shared by showDialog, its anonymous listeners and updateUserObject; each
     * showDialog call replaces all of it, so only the latest dialog's panels are read back.
     */
    private static Connection connection;
    private static UserObject uo;
    private static UserPanel up;
    private static RolePanel rp;
    private static QuotaPanel qp;
    private static SqlPanel sp;
    private static ResultPanel res;
    private static PrivilegesPanel pp;
    Runnable script = null;
    final PipedInputStream in = new PipedInputStream();

    public UserDialog() {
    }

    /**
     * Standalone launcher: starts a minimal IDE core, registers the Oracle JDBC driver, opens a
     * connection with auto-commit off and opens the dialog for an existing user.
     */
    public static void main(String[] args) throws Exception {

        SimpleIdeCore.initIde();
        DriverManager.registerDriver(new OracleDriver());
        String url = "jdbc:oracle:thin:@db-host.example:1522:XE";
        Connection myConn = DriverManager.getConnection(url, "system", "<password>");
        myConn.setAutoCommit(false);

        new UserDialog().showDialog(myConn, "SCOTT");
        Ide.getMainWindow().pack();

    }


    /**
     * A non-null user name puts the UserObject into alter mode; the loaders fill every panel
     * before the dialog is shown.
     */
    public void showDialog(Connection conn, String user) throws Exception {
        connection = conn;
        uo = new UserObject(conn, user);

        up = new UserPanel();
        rp = new RolePanel();
        qp = new QuotaPanel();
        sp = new SqlPanel();
        res = new ResultPanel();
        pp = new PrivilegesPanel();
        up.userName.setText(uo.getUserName());
        // The name can be edited only when UserObject is not in alter mode, so an existing user
        // cannot be renamed here.
        up.userName.setEnabled(!uo.isAlter());
        // Both fields get the same value so that the match check in updateUserObject passes if the
        // user leaves them untouched.
        up.userPass1.setText(uo.getPassword());
        up.userPass2.setText(uo.getPassword());

        up.accountLocked.setSelected(uo.isLocked());
        up.passExpired.setSelected(uo.isExpired());

        HashMap<String, QuotaObject> quotas = uo.getQuotas();
        // Every tablespace goes into the default list and the quota table, but only those whose
        // contents are TEMPORARY also go into the temporary list; with USERS (PERMANENT) and TEMP
        // (TEMPORARY), the default list holds both and the temporary list holds only TEMP. Rows
        // follow HashMap order, not the query's sort.
        Iterator iter = quotas.keySet().iterator();
        while (iter.hasNext()) {
            String quotaName = (String) iter.next();
            if (uo.getQuotas().get(quotaName).getContents().equals("TEMPORARY")) {
                up.tempTablespace.addItem(quotaName);

            }
            up.defTablespace.addItem(quotaName);
            QuotaObject quota = quotas.get(quotaName);

            qp.myTableModel.addRow(quotaName, quota.isUnlimited(),
                                   quota.getQuota(), quota.getUnit());
        }
        // The current tablespaces are selected only after the lists are filled, so the items exist
        // when selected.
        up.tempTablespace.setSelectedItem(uo.getTempTableSpace());
        up.defTablespace.setSelectedItem(uo.getDefTableSpace());

        HashMap<String, RoleObject> roles = uo.getRoles();
        iter = roles.keySet().iterator();
        while (iter.hasNext()) {
            String roleName = (String) iter.next();
            RoleObject role = roles.get(roleName);
            rp.myTableModel.addRow(roleName, role.isGranted(),
                                   role.isAdmin(), role.isDef());
        }

        HashMap<String, PrivilegeObject> privs = uo.getPrivs();
        iter = privs.keySet().iterator();
        while (iter.hasNext()) {
            String privName = (String) iter.next();
            PrivilegeObject priv = privs.get(privName);
            pp.myTableModel.addRow(privName, priv.isGranted(),
                                   priv.isAdmin());
        }

        // The pane is cleared first, so a failed password check leaves it empty instead of showing
        // an old script; editing is switched on only around each setText because the pane is
        // otherwise read-only.
        sp.addFocusListener(new FocusListener() {
                            public void focusGained(FocusEvent e) {
                                sp._sql.setEditable(true);
                                sp._sql.setText("");
                                sp._sql.setEditable(false);
                                if (updateUserObject()) {
                                    sp._sql.setEditable(true);
                   sp._sql.setText(uo.getSql());
                                    sp._sql.setEditable(false);
                                }
                            }

                            public void focusLost(FocusEvent e) {
                            }
                        });

        // Array index fixes tab order, and the Results tab must stay at index 5 because the run
        // action selects it by that number.
        JPanel[] panels = new JPanel[6];
        String[] tabs = new String[6];
        final JPanel userPanel = new UserPanel();
        userPanel.setPreferredSize(new Dimension(600, 400));

        tabs[0] = "User";
        panels[0] = up;
        tabs[1] = "Roles";
        panels[1] = rp;
        tabs[2] = "System Privileges";

        panels[2] = pp;
        tabs[3] = "Quotas";
        panels[3] = qp;
        tabs[4] = "SQL";
        panels[4] = sp;
        tabs[5] = "Results";
        panels[5] = res;

        // The listener given to the helper validates the edits, and only if they pass does it
        // build and start the script run.
        UIUtils.showPanelAsTabbedDialog2(panels, tabs,
                                         Translate.translate("User Dialog"), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (updateUserObject()) {


                            ((CustomTabbedPane) res.getParent().getParent()).setSelectedIndex(5);

                            ScriptRunner sr =
                                new ScriptRunner(uo.getSql());
                            ScriptRunnerContext src = new ScriptRunnerContext();
                            sr.setConn(connection);
                            sr.setScriptRunnerContext(src);

                            // Each run gets a fresh pipe; the redirector thread reads its input
                            // end and appends the text to the results pane's document, and it is
                            // started before the writing end is attached.
                            final PipedInputStream in = new PipedInputStream();
                            OutputRedirector outputRedirector =
                                new OutputRedirector(in,
                                         res.getSqlPane().getDocument(),
                                                     res.getSqlPane());

                            outputRedirector.setName("Report output reader");
                            outputRedirector.start();

                            try {
                                // The piped output stream is connected to the redirector's input,
                                // so everything the runner writes shows up in the Results tab; if
                                // connecting throws, the runner keeps its own default output.
                                final BufferedOutputStream out =
                                    new BufferedOutputStream(new PipedOutputStream(in));

                                sr.setOut(out);

                            } catch (IOException e1) {
                            }
                            // The runner starts only after its connection, context and output are
                            // set.
                            sr.start();
                        } else
                            return;
                    }
        });
    }

    /**
     * Copies panel state back into the shared UserObject and returns false only when the two
     * password fields differ. Name, lock and expiry are copied before that check, so after a
     * mismatch they are already updated while tablespaces, roles, privileges and quotas are not.
     */
    public static Boolean updateUserObject() {

        uo.setUserName(up.userName.getText());
        uo.setLocked(up.accountLocked.isSelected());
        uo.setExpired(up.passExpired.isSelected());
        String pass1 = new String(up.userPass1.getPassword());
        String pass2 = new String(up.userPass2.getPassword());
        if (pass1.equals(pass2)) {
            // Matching empty fields keep the stored password; for a new user it then stays null.
            if (!pass1.equals("")) 
            uo.setPassword(pass1);
        } else {
            JOptionPane.showMessageDialog(up,

                                          "Passwords do not match.",
                                          "Error Message",
                                          JOptionPane.ERROR_MESSAGE);

            return false;

        }
        uo.setDefTableSpace((String)up.defTablespace.getSelectedItem());
        uo.setTempTableSpace((String)up.tempTablespace.getSelectedItem());
        // Each table row is matched by name to an entry UserObject loaded earlier, and only its
        // flags are copied, so a row name missing from the loaded map cannot be applied.
        Vector v = rp.myTableModel.getData();
        Iterator it = v.iterator();
        while (it.hasNext()) {
            RoleObject ro = (RoleObject) it.next();
            uo.updateRole(ro);
        }

        v = pp.myTableModel.getData();
        it = v.iterator();
        while (it.hasNext()) {
            PrivilegeObject po = (PrivilegeObject) it.next();
            uo.updatePrivs(po);
        }

        v = qp.myTableModel.getData();
        it = v.iterator();
        while (it.hasNext()) {
            QuotaObject qo = (QuotaObject) it.next();
            uo.updateQuota(qo);
        }
        
        return true;

    }

}
