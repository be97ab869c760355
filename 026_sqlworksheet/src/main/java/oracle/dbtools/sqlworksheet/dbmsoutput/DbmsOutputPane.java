/*
 * Shows the text a database session writes through DBMS_OUTPUT in a read-only editor pane, with a
 * toolbar holding a buffer-size field and a poll slider. setConnection must supply the connection
 * before enableDbmsOutput runs DBMS_OUTPUT.ENABLE, turns on toolbar items 6 to 9 and starts a
 * Timer that runs a Poller every 3000 ms. Each Poller run executes a prepared PL/SQL block that
 * drains pending lines in chunks and appends them to the pane's document. disableDbmsOutput runs
 * DBMS_OUTPUT.DISABLE and cancels the timer, and the enabled flag keeps each call from acting
 * twice in a row.
 */
package oracle.dbtools.sqlworksheet.dbmsoutput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ActionMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.UIUtils;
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

public class DbmsOutputPane extends JPanel {


  private BasicEditorPane textPanelArea = new BasicEditorPane();
  private JTextField bufferSize;
  /**
   * Used by Poller.run as pollCycle*1000 for the :maxbytes bind, so the default 15 caps each
   * fetched chunk at 15000 characters.
   */
  private int  pollCycle = 15;     // seconds
  /**
   * Replaced by a fresh Timer in start_poll, since a cancelled Timer cannot schedule again.
   */
  private Timer localTimer = new Timer();
  private Poller poller;
  private Connection  connLocal = null; 
  /**
   * Guards enable and disable so each acts only on a real state change.
   */
  private boolean enabled = false;
  private final Toolbar _toolbar = new Toolbar();
    Timer timer;
   boolean frozen = false;
   int delay;
    
    
    
    public DbmsOutputPane(SqlEditorMainPanel parent) { 
        super();
        init(parent);
    }

    public void setDividerLocation(int loc) {
    }

    public void enableDbmsOutput() { 
      if (this.enabled != true) {
        try {
            // Ends the timer created at field initialisation (or a previous one) before start_poll
            // replaces it.
            this.localTimer.cancel();        // Make sure no timer is running at startup
        } catch (IllegalStateException i) {  // Timer not yet started
        }

        PreparedStatement stmt = null;
        String isNumber = bufferSize.getText();
        String plsqlString;
        try {
           // The parse only validates the text; the field text itself is what goes into the
           // PL/SQL. "unlimited" or an overflowing value such as "99999999999" fails the parse and
           // falls back to ENABLE(NULL).
           Integer.parseInt(isNumber); // Check if buffer site looks like a number (approximation)
           // With the default field text "20000" this builds "BEGIN DBMS_OUTPUT.ENABLE(20000);
           // END;".
           plsqlString = "BEGIN DBMS_OUTPUT.ENABLE(" + isNumber + "); END;";
        }
        catch(NumberFormatException e) {
           plsqlString = "BEGIN DBMS_OUTPUT.ENABLE(NULL); END;";
        }
        try
        {         
           // connLocal must already be set through setConnection; with null this call throws
           // before any toolbar state changes.
           stmt = connLocal.prepareCall(plsqlString);
           stmt.execute();
           // These indexes count components in _toolbar in the order they were added, so adding or
           // removing anything ahead of them in init shifts which controls are toggled.
           _toolbar.getComponent(6).setEnabled(true);
           _toolbar.getComponent(7).setEnabled(true);
           _toolbar.getComponent(8).setEnabled(true);
           _toolbar.getComponent(9).setEnabled(true);
           
           try {
                // Echoes the state change at the end of the output so the pane shows where output
                // began.
                textPanelArea.getDocument().insertString(textPanelArea.getDocument().getLength(), "set serveroutput on\n", null);
           } 
           catch (BadLocationException ble) {ble.printStackTrace(); }

           // Polling starts and enabled turns true only after ENABLE succeeded; a failed ENABLE
           // leaves enabled false so a later call can retry.
           start_poll(connLocal);
           this.enabled = true;
        } catch (SQLException e) {
           e.printStackTrace();
        } finally {
           try {if(stmt != null) stmt.close(); } catch (SQLException e) {}
        }
      } 
    }

    public void saveFile(URL filename) {
      String encoding = IdeUtil.getIdeEncoding();
      try {
          // Writes to the URL's path using the IDE encoding; any IOException shows an information
          // dialog naming the path.
          OutputStream fout = new FileOutputStream(filename.getPath());
          OutputStream bout = new BufferedOutputStream(fout);
          OutputStreamWriter out = new OutputStreamWriter(bout, encoding);
          out.write(textPanelArea.getText());
          out.close();
      } catch (IOException io) {
          MessageDialog.information(Ide.getMainWindow(), "Could Not Create File", filename.getPath(), null);
          System.err.println(io);
      }
    }

    public void printOutput() {
      Utility.printText("DBMS Output", textPanelArea.getText());
    }


    public void disableDbmsOutput() { 
      if (this.enabled == true) {
        PreparedStatement stmt = null;
        String plsqlString = "BEGIN DBMS_OUTPUT.DISABLE(); END;";
        try
        {         
           stmt = connLocal.prepareCall(plsqlString);
           stmt.execute();
           _toolbar.getComponent(6).setEnabled(false);
           _toolbar.getComponent(7).setEnabled(false);
           _toolbar.getComponent(8).setEnabled(false);
           _toolbar.getComponent(9).setEnabled(false);
           try {
               textPanelArea.getDocument().insertString(textPanelArea.getDocument().getLength(), "set serveroutput off\n", null);
           }
           catch (BadLocationException ble) {ble.printStackTrace(); }

          // Stops the timer and closes the poller's statement after DISABLE has run.
          stop_poll(connLocal);
        } catch (SQLException e) {
           e.printStackTrace();
        } finally {
           try { if(stmt != null) stmt.close(); } catch (SQLException e) {}
        }
        // Set outside the try, so the pane counts as disabled even when DISABLE threw.
        this.enabled = false;
      }
    }

    public void setupPoller() {
    }

    public void setConnection(Connection conn) { 
        this.connLocal = conn;
    }

    public void setStatement(String strStmt) { 
      
        PipedInputStream in = new PipedInputStream();
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new PipedOutputStream(in));
        } catch (IOException e) {}
    }

    private void stop_poll(Connection conn) {
        try {
            // Cancelling discards any scheduled runs and ends the timer thread; a run already in
            // progress finishes its current pass.
            localTimer.cancel();        //Terminate the timer thread
        } catch (IllegalStateException i) {}
        if (poller != null && poller.show_stmt != null) {
            try { poller.show_stmt.close(); } catch (SQLException e) {}
        }
        poller = null;
    }

    private void start_poll(Connection conn) {
        // A cancelled Timer cannot be reused, so each start gets a new one along with a new Poller
        // bound to the given connection.
        localTimer = new Timer();       //Recreate a new timer
        poller = new Poller(conn, textPanelArea);
        // First run is immediate, then fixed-delay every 3000 ms; a run that drains a large
        // backlog pushes the next run back accordingly.
        localTimer.schedule(poller, 0, 3000);
    }
    
//******************************************************************************
// Define the "timer task" class to poll database for message using the public 
// method get_line 
//******************************************************************************

class Poller extends TimerTask {
    private Connection localConn = null;
    /**
     * Prepared once per Poller and reused by every run; binds are 1 :maxbytes, 2 :done, 3 :buffer
     * and, in the large form only, 4 :line.
     */
    private CallableStatement show_stmt;
    private BasicEditorPane textPanelArea;

    public Poller(Connection Connin, BasicEditorPane textPanelAreaIn) {
        this.textPanelArea = textPanelAreaIn;
        this.localConn = Connin;
        
        try {
         if (largeBuffer(Connin) ) {
             String get_largelines = "declare " +
             "    l_line varchar2(32767); " +
             "    l_done number; " +
             "    l_buffer varchar2(32767) := ''; " +
             "   l_lengthbuffer number := 0; " +
             "   l_lengthline number := 0; " +
             " begin " +
             "  loop " + 
             "    dbms_output.get_line( l_line, l_done ); " +
             "    if (l_buffer is null) then " +
             "      l_lengthbuffer := 0; " +
             "    else " +
             "      l_lengthbuffer := length(l_buffer); " +
             "    end if; " +
             "    if (l_line is null) then " +
             "      l_lengthline := 0; " +
             "    else " +
             "      l_lengthline := length(l_line); " +
             "    end if; " + 
             "    exit when l_lengthbuffer + l_lengthline > :maxbytes OR l_lengthbuffer + l_lengthline > 32767 OR l_done = 1; " +
             "    l_buffer := l_buffer || l_line || chr(10); " +
             "  end loop; " + 
             " :done := l_done; " +
             " :buffer := l_buffer; " +
             " :line := l_line; " +
             "end;";
                show_stmt = localConn.prepareCall(get_largelines);
            }
            
            else {
             // for systems prior to Oracle 10.2, use old style to retrieve lines
             String get_lines = "declare " +
             "    l_line varchar2(255); " +
             "    l_done number; " +
             "    l_buffer long; "+
             "begin " +
             "  loop " +
             "    exit when length(l_buffer)+255 > :maxbytes OR l_done = 1; " +
             "    dbms_output.get_line( l_line, l_done ); " +
             "    l_buffer := l_buffer || l_line || chr(10); " +
             "  end loop; " +
             " :done := l_done; " +
             " :buffer := l_buffer; " +
             "end;";
                // The older form tests length(l_buffer)+255 before each fetch, reserving room for
                // one maximum 255-character line, and appends every fetched line with a newline.
                show_stmt = localConn.prepareCall(get_lines);
            }
            
        }
        catch (SQLException e) { ; }
    }
    
  private boolean largeBuffer(Connection Connin) {
    boolean retVal = false;
    // The first two entries are compared as major and minor version: 11.2 and 10.2 select the
    // large form, 10.1 and 9.2 do not.
    int [] versionArray = DBUtil.getDbVersion(Connin).toIntArray();
    if (versionArray[0]>10) retVal=true;
    else if (  versionArray[0]==10 && versionArray[1]>=2 ) retVal=true;

    return retVal;
  }


    /**
     * One timer tick keeps executing the block until DBMS_OUTPUT reports done, so a tick drains
     * the whole backlog in maxbytes-sized chunks.
     */
    public void run() {
        int done = 0;
        
        //execute the statement and read the results...
        try {
            // Out parameters are registered once before the loop; only :maxbytes is rebound on
            // each pass.
            show_stmt.registerOutParameter(2, Types.INTEGER);
            show_stmt.registerOutParameter(3, Types.VARCHAR);
            if (largeBuffer(localConn))show_stmt.registerOutParameter(4, Types.VARCHAR);
            do {
                show_stmt.setInt(1, pollCycle*1000);
                show_stmt.executeUpdate();
                String dbmsOutputString = "";
                 if (largeBuffer(localConn)) {
                    //For large buffers, if the longer 4th member is populated, must use it!
                    String got = show_stmt.getString(3);
                    if(got != null){
                    dbmsOutputString = show_stmt.getString(3);
                    }
                    
                    got = show_stmt.getString(4);
                    if(got != null){
                    dbmsOutputString += show_stmt.getString(4)+"\n";
                    } else {
                    dbmsOutputString += "\n";
                    }
                } else {
                    dbmsOutputString = show_stmt.getString(3);
                }
                // Skips results of one character or less, such as the lone newline produced when
                // nothing was waiting.
                if (dbmsOutputString.length() > 1) {
                    try {
                        textPanelArea.getDocument().insertString(textPanelArea.getDocument().getLength(), dbmsOutputString, null);
                    }
                    catch (BadLocationException ble) {
                        ble.printStackTrace();
                    }
                }
                 // done is read after the text is shown; any value other than 1 runs the block
                 // again.
                 done = show_stmt.getInt(2);
            } while (done != 1);           // Poll until "done"
        } catch (SQLException e) {
            e.printStackTrace();
        } 
    }
};

    private void init(SqlEditorMainPanel parent) { 

        // Install the toolbar
        final ToolbarManager manager = ToolbarManager.getToolbarManager();
        // Registers _toolbar with the toolbar manager under this id for the parent's editor before
        // init adds the buffer and poll controls.
        manager.installToolbar("DBMSOutput.Toolbar", _toolbar, parent.getEditor());
        
        _toolbar.addSeparator(new Dimension(15, 15));
        final JLabel jLabel = new JLabel("Buffer Size:");
        _toolbar.add(jLabel);
        
        bufferSize = new JTextField();
        bufferSize.setColumns(10);
        // The default shown here is what enableDbmsOutput passes to ENABLE unless the user changes
        // it.
        bufferSize.setText("20000");
        bufferSize.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent e) {
                char c = e.getKeyChar();
                // Typing u replaces the whole field with "unlimited", which fails the integer
                // check in enableDbmsOutput and so becomes ENABLE(NULL); other non-digits except
                // backspace and delete are rejected with a beep.
                if (c=='u') {
                    bufferSize.setText("unlimited"); // Just in case user is trying to set to "unlimited"
                    e.consume();                     // value - will be ignored if not
                } else if (!Character.isDigit(c) && c != '\b' && c != '\u007f') { //Backspace or Delete
                      getToolkit().beep();
                      e.consume();
                }
            }
        });
        bufferSize.setMaximumSize(new Dimension(70, 20));
        _toolbar.add(bufferSize);

        // Slide to adjust poll rate
        final JSlider pollRateSlider = new JSlider();
        // Minimum stays at the JSlider default of 0, giving 0 to 15 with one tick per step and
        // snapping to whole steps.
        pollRateSlider.setMaximum(15);
        pollRateSlider.setPaintTicks(true);
        pollRateSlider.setToolTipText("Poll frequency [Max 15s]");
        pollRateSlider.setFont(new Font("Dialog", Font.PLAIN, 7));
        pollRateSlider.setMinorTickSpacing(1);
        pollRateSlider.setMajorTickSpacing(15);
        pollRateSlider.setMaximumSize(new Dimension(80, 20));
        // An empty ActionMap removes the slider's keyboard bindings, so it moves only with the
        // mouse.
        pollRateSlider.setActionMap(new ActionMap());
        pollRateSlider.setSnapToTicks(true);
            
        final MouseListener taskPerformer = new MouseListener() {
          public void actionPerformed(final ActionEvent evt) {
               final JSlider source = (JSlider)evt.getSource();
               source.getValue();
          }

            public void mouseClicked(MouseEvent e) {
                final JSlider source = (JSlider)e.getSource();
                source.getValue();
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
          };

            
        pollRateSlider.addMouseListener(taskPerformer);
        _toolbar.add(pollRateSlider);

      final JLabel jLabelPoll = new JLabel("Poll");
        _toolbar.add(jLabelPoll);

        // Scrollpane to hold dbms text area
        JScrollPane scrollPane = new JScrollPane(textPanelArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Output reaches the pane only through document inserts, never through typing.
        textPanelArea.setEditable(false);
        textPanelArea.setFont(new Font("Courier",Font.PLAIN,12));
 
        this.setLayout(new BorderLayout());
        add(_toolbar,BorderLayout.PAGE_START);
        add(scrollPane,BorderLayout.CENTER);
      
        PipedInputStream in = new PipedInputStream();
        OutputRedirector outputRedirector =
            new OutputRedirector(in, textPanelArea.getDocument());
        // Runs on its own thread, copying each line read from the pipe into the pane's document
        // until the stream ends or fails.
        outputRedirector.start();
              
        UIUtils.addFontListener(textPanelArea);       
    }               
    
    // For DBMS Output
    void clear() {
        try {
          // Removes the whole document from offset 0 to its current length.
          textPanelArea.getDocument().remove(0, textPanelArea.getDocument().getLength());
        } catch (BadLocationException e1) { ; }
        
    }
    
    public void updateVisibleActions(final UpdateMessage msg) {
      // Refreshes the enabled state of the toolbar's actions when the IDE sends an update message.
      View.updateToolbarActions(_toolbar);
    }
    
    class OutputRedirector extends Thread {
        PipedInputStream in;
        Document text;
        JScrollPane display;
        String line = "";
        BufferedReader reader;
      
        public OutputRedirector(PipedInputStream in, Document text) {
            this.in = in;
            this.text = text;
            reader = new BufferedReader(new InputStreamReader(in));
        }
      
        /**
         * Inserts the current line before reading the next, so the first pass adds a newline for
         * the initial empty line; readLine returning null or any exception ends the thread.
         */
        public void run() {
            try {
                while (line != null) {
                    try {
                        text.insertString(textPanelArea.getDocument().getLength(), line + "\n", null);
                    }
                    catch (BadLocationException ble) {ble.printStackTrace(); }
                    line = reader.readLine();
                }
            } catch (Exception e) {
            }
        }
    }
}
