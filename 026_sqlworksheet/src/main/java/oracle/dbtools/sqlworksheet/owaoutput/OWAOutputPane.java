/*
 * Shows output that the PL/SQL web toolkit (HTP) buffers on a connection, in a read-only editor
 * pane. enableOWAOutput runs a PL/SQL block that sets up the toolkit's CGI environment, then
 * starts a daemon Timer that calls fetchOutput at once and every five seconds; disableOWAOutput
 * cancels that timer. fetchOutput locks the connection through Connections, drains the waiting
 * lines with htp.get_line, unlocks it, and hands the text to Swing's event thread to append.
 * setConnection must come before enabling, because enabling does nothing without a connection.
 */
package oracle.dbtools.sqlworksheet.owaoutput;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditorMainPanel;
import oracle.dbtools.sqlworksheet.sqlview.Utility;
import oracle.ide.Ide;
import oracle.ide.controller.ToolbarManager;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Panel that shows the page the PL/SQL web toolkit (HTP) built on the connection. While the
 * output is enabled, a timer drains the HTP buffer into the editor pane.
 */
public class OWAOutputPane extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * The poll period in seconds, turned into milliseconds when the task is scheduled: 5 gives
     * 5000.
     */
    private static final int POLL_SECONDS = 5;

    private BasicEditorPane textPanelArea = new BasicEditorPane();
    private final Toolbar _toolbar = new Toolbar();
    /**
     * Set by setConnection and read once per poll into a local, so the same connection is locked,
     * used and unlocked.
     */
    private Connection connLocal = null;
    /**
     * Changed by enable and disable, including on the timer thread when a fetch fails.
     */
    private boolean enabled = false;
    private Timer localTimer;

    public OWAOutputPane(SqlEditorMainPanel parent) {
        super();
        // Fills this pane's toolbar with the actions OWAOutputController registered under
        // "OWAOutput.Toolbar", tied to the parent's editor.
        ToolbarManager.getToolbarManager().installToolbar("OWAOutput.Toolbar", _toolbar, parent.getEditor());
        JScrollPane scrollPane = new JScrollPane(textPanelArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Read-only, so the pane shows only fetched output.
        textPanelArea.setEditable(false);
        textPanelArea.setFont(new Font("Courier", Font.PLAIN, 12));
        setLayout(new BorderLayout());
        add(_toolbar, BorderLayout.PAGE_START);
        add(scrollPane, BorderLayout.CENTER);
    }

    public void setConnection(Connection conn) {
        connLocal = conn;
    }

    public boolean isOutputEnabled() {
        return enabled;
    }

    /**
     * Sets up the web toolkit's CGI environment on the connection, so HTP calls buffer a page,
     * and starts draining it.
     */
    public void enableOWAOutput() {
        // Without this guard, a second enable would start a second timer; without a connection
        // there is nothing to set up.
        if (enabled || connLocal == null) {
            return;
        }
        CallableStatement stmt = null;
        try {
            // One name/value pair is passed to owa.init_cgi_env, which sets up the environment the
            // web toolkit expects in the session before HTP calls buffer output.
            stmt = connLocal.prepareCall(
                "declare nm owa.vc_arr; vl owa.vc_arr; begin nm(1) := 'WEB_AUTHENT_PREFIX'; vl(1) := 'WEB$'; " +
                "owa.init_cgi_env(1, nm, vl); end;");
            stmt.execute();
            // enabled is set only after the block succeeds, so a SQLException leaves output off
            // and creates no timer.
            enabled = true;
            // The timer is a daemon, so it doesn't keep the JVM alive. A new Timer is made on each
            // enable because a cancelled java.util.Timer accepts no more tasks.
            localTimer = new Timer("OWA output poller", true);
            localTimer.schedule(new TimerTask() {
                public void run() {
                    fetchOutput();
                }
            }, 0, POLL_SECONDS * 1000);
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
        }
    }

    public void disableOWAOutput() {
        if (enabled) {
            // cancel stops future runs; a fetch already under way still finishes and appends its
            // text.
            localTimer.cancel();
            enabled = false;
        }
    }

    /**
     * Reads the buffered page lines (htp.get_line) and appends them.
     */
    void fetchOutput() {
        Connection conn = connLocal;
        // If the lock isn't obtained, this poll is skipped and the next tick tries again.
        if (conn == null || !Connections.getInstance().lock(conn)) {
            return;
        }
        final StringBuffer text = new StringBuffer();
        CallableStatement stmt = null;
        try {
            stmt = conn.prepareCall("{? = call htp.get_line(?)}");
            stmt.registerOutParameter(1, Types.VARCHAR);
            stmt.registerOutParameter(2, Types.INTEGER);
            // left starts at 1 so the call runs at least once. Each call sets left from the second
            // OUT parameter, and the loop stops once it reports 0; returns of 2, 1, 0 make three
            // calls.
            int left = 1;
            while (left > 0) {
                stmt.execute();
                String line = stmt.getString(1);
                left = stmt.getInt(2);
                if (line != null) {
                    // Lines are joined with no separator added, so line breaks appear only where
                    // the fetched text holds them.
                    text.append(line);
                }
            }
        } catch (SQLException e) {
            // A failure stops polling, so the same error isn't reported again every five seconds.
            disableOWAOutput();
            ExceptionHandler.handleException(e);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            // Runs in finally, only after the lock succeeded, so the connection is released even
            // when the fetch fails.
            Connections.getInstance().unlock(conn);
        }
        if (text.length() > 0) {
            // fetchOutput runs on the timer thread, so the document is changed on Swing's event
            // thread instead.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        textPanelArea.getDocument().insertString(textPanelArea.getDocument().getLength(),
                                                                 text.toString(), null);
                    } catch (BadLocationException e) {
                    }
                }
            });
        }
    }

    void clear() {
        try {
            // Removes the whole document, from 0 to its current length.
            textPanelArea.getDocument().remove(0, textPanelArea.getDocument().getLength());
        } catch (BadLocationException e) {
        }
    }

    public void saveFile(URL filename) {
        try {
            // The URL's path is used as a local file name, and the text is written in the IDE's
            // encoding.
            OutputStreamWriter out =
                new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(filename.getPath())),
                                       IdeUtil.getIdeEncoding());
            out.write(textPanelArea.getText());
            out.close();
        } catch (IOException io) {
            // Any IOException while opening or writing ends in this message showing the path.
            MessageDialog.information(Ide.getMainWindow(), "Could Not Create File", filename.getPath(), null);
        }
    }

    public void printOutput() {
        // Prints the text currently shown, under the "OWA Output" title.
        Utility.printText("OWA Output", textPanelArea.getText());
    }

    public void updateVisibleActions(UpdateMessage msg) {
        // Refreshes the enabled state of this pane's toolbar actions.
        View.updateToolbarActions(_toolbar);
    }
}
