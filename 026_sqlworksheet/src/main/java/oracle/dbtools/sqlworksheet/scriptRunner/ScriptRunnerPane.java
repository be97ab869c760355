package oracle.dbtools.sqlworksheet.scriptRunner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditorMainPanel;
import oracle.dbtools.sqlworksheet.sqlview.Utility;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.ToolbarManager;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Displays and manages the output of SQL run as a script inside a worksheet editor. setStatement
 * starts a ScriptRunner thread that writes into a pipe, while an OutputRedirector thread reads the
 * other end into the read-only text area, so output appears as it is produced. cancelScript
 * interrupts that runner or, before any runner exists, marks the next run as cancelled. The
 * toolbar is installed from the shared "ScriptRunner.Toolbar" id, and clear, saveFile and
 * printOutput all work on the text area's contents.
 */
public class ScriptRunnerPane extends JPanel {
    private Logger logger = Logger.getLogger(ScriptRunnerPane.class.getName());
    private BasicEditorPane textPanelArea = new BasicEditorPane();
    private final Toolbar _toolbar = new Toolbar();
    private Connection connLocal = null;
    private ScriptRunnerContext scriptRunnerContext = null;
    private IdeAction actClear;
    private ScriptRunner runner;
    /**
     * Set only by cancelScript while runner is still null, so it can affect just the first run;
     * setStatement clears it after use.
     */
    private boolean interrupted = false;
    private SqlEditorMainPanel _parent;

    public void cancelScript() 
    {
        if (runner != null) 
        {
            runner.interrupt();
        } else {
            // no runner yet: remember the cancel so the next run is not started
            interrupted = true;
        }
    }

    /**
     * True once the runner thread has ended; it reads the runner created by the latest
     * setStatement.
     */
    public boolean isFinished() {
        return !(runner.isAlive());
    }

    public BasicEditorPane getScriptOutput() {
        return textPanelArea;
    }

    public ScriptRunnerPane(SqlEditorMainPanel parent) {
        super();
        _parent = parent;
        createActions(parent);
        init(parent);
   }
   private void createActions(SqlEditorMainPanel parent)
   {
       // A local clear action bound to the parent editor, keyed by the same command id the
       // controller handles.
       actClear = IdeAction.newLocalAction(ScriptRunnerController.CLEAR_CMD_ID,parent.getEditor());
   }
    public void setDividerLocation(int loc) {
    }


    public void setConnection(Connection conn) {
        connLocal = conn;
    }

    void clear() {
        try {
            // Removing from offset 0 through the current length empties the document; a
            // BadLocationException is ignored.
            textPanelArea.getDocument().remove(0, textPanelArea.getDocument().getLength());
        } catch (BadLocationException ble) {
        }
    } // clear

    public void saveFile(URL filename)
    {
        String encoding = IdeUtil.getIdeEncoding();
        OutputStream fout = null;
        OutputStream bout = null;
        OutputStreamWriter out = null;

        try 
        {
            // The URL's path is opened as a local file, and the text is encoded with the IDE's
            // encoding.
            fout = new FileOutputStream(filename.getPath());
            bout = new BufferedOutputStream(fout);
            out = new OutputStreamWriter(bout, encoding);
            out.write(textPanelArea.getText());
            // Closing the writer also flushes and closes the buffered and file streams beneath it.
            out.close();
        } 
        catch (IOException io) 
        {
            MessageDialog.information(Ide.getMainWindow(), "Could Not Create File", filename.getPath(), null);
            // On failure, only the file stream is closed, after the user is told the file could
            // not be created.
            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (IOException ignored)
                {
                }
            }
   
        System.err.println(io);
        }

    } // saveFile

    public void printOutput()
    {
        Utility.printText("Script Output", textPanelArea.getText());
    }
    public void setStatement(String strStmt) 
    { 
        PipedInputStream in = new PipedInputStream();
        BufferedOutputStream out = null;
        // Called for its side effect: it creates the context if none exists, so
        // scriptRunnerContext is set before it is used below.
        getScriptRunnerContext();
        try 
        {
            // The runner writes into this end, and the output reader started below reads those
            // bytes from in.
            out = new BufferedOutputStream(new PipedOutputStream(in));
        } 
        catch (IOException e) 
        {
            if ( !interrupted )
                logger.log(Level.SEVERE, "setStatement", e);
        }
    
        runner = new ScriptRunner();
        this.scriptRunnerContext.setTopLevel(true);
        // get the lasturl
        this.scriptRunnerContext.setLastUrl(_parent.getLastUrl());
      
        runner.setOut(out);
        runner.setConn(_parent.getEditor().getConnection());
        runner.setScriptRunnerContext(scriptRunnerContext);
        runner.setStmt(strStmt);
        runner.setName("SQL Worksheet Execution Thread");
        // A cancel that arrived before this run skips starting the runner and closes the write end
        // instead.
        if ( !interrupted )
            runner.start();
        else if (out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException ignored)
            {
            }
        }
        
        // The flag is reset here, so each cancel skips only one run.
        interrupted = false;
        
        // The reader starts even when the runner did not; the closed pipe then ends it.
        OutputRedirector outputRedirector =
            new OutputRedirector(in, textPanelArea.getDocument(),  textPanelArea);
        outputRedirector.setName("Worksheet output reader");
        outputRedirector.start();
      

    } // setStatement

    private void init(SqlEditorMainPanel parent) {
        textPanelArea.getDocument();
        final ToolbarManager manager = ToolbarManager.getToolbarManager();
        // Fills _toolbar with the items registered under this id for the parent editor, and a
        // separator is then appended.
        manager.installToolbar("ScriptRunner.Toolbar", _toolbar, parent.getEditor());
        _toolbar.addSeparator(new Dimension(15, 15));


        JScrollPane scrollPane = new JScrollPane(textPanelArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        textPanelArea.setEditable(false);
        
        MouseListener taskPerformer = new MouseListener() 
        {
              public void actionPerformed(ActionEvent evt) 
              {
              }

              public void mouseClicked(MouseEvent e) 
              { 
                  clear();
              }

              public void mousePressed(MouseEvent e) 
              { 
              }

              public void mouseReleased(MouseEvent e) 
              { 
              }

              public void mouseEntered(MouseEvent e) 
              { 
              }

              public void mouseExited(MouseEvent e) 
              { 
              }
       };

        // The first toolbar component also clears the output on any mouse click.
        _toolbar.getComponent(0).addMouseListener(taskPerformer);

        textPanelArea.setFont(new Font("Courier", Font.PLAIN, 12));
        setLayout(new BorderLayout());

        add(_toolbar, BorderLayout.PAGE_START);
        add(scrollPane, BorderLayout.CENTER);
      
        // These calls expect at least four components on the toolbar after installation and the
        // separator.
        _toolbar.getComponent(0).setEnabled(true);
        _toolbar.getComponent(1).setEnabled(true);
        _toolbar.getComponent(2).setEnabled(true);
        _toolbar.getComponent(3).setEnabled(true);

      
        
    } // init

    public void moveToLastRow() {
        textPanelArea.setCaretPositionCenter(textPanelArea.getDocument().getLength());
    } // moveToLastRow

    public void updateVisibleActions(UpdateMessage msg) {
        View.updateToolbarActions(_toolbar);
    } // updateVisibleActions
   
    public ScriptRunnerContext getScriptRunnerContext() 
    {
        // The context is built on first use and kept, so later runs share the same instance unless
        // setScriptRunnerContext replaces it.
        if (scriptRunnerContext == null) 
        {
            scriptRunnerContext = new ScriptRunnerContext();
        }
        return scriptRunnerContext;
    }
     
    public void setScriptRunnerContext(ScriptRunnerContext scriptRunnerContext) 
    {
        this.scriptRunnerContext = scriptRunnerContext;
    }
    
}
