/*
 * Runs as a thread that reads UTF-8 lines from a pipe and copies them in batches to a Swing
 * document, a message log page, or both, keeping the editor scrolled to the end. A batch ends
 * after 51 lines, at end of stream, or at a "force_print" marker line, which flushes early and is
 * not itself shown. The editor is editable while output flows and is set read-only when the pipe
 * ends.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.log.MessagePage;
import oracle.javatools.editor.BasicEditorPane;

public class OutputRedirector extends Thread 
{ 
  private Logger logger = Logger.getLogger(OutputRedirector.class.getName());
  private PipedInputStream _in;
  private Document _text;
  private String _line = "";
  private BufferedReader _reader;
  /**
   * The read loop runs i from 0 to this value inclusive, so a full batch holds 51 lines.
   */
  private final int DISPLAY_NUMBER_OF_LINES = 50;
  private BasicEditorPane _editor;
  private MessagePage _logPage;
  
  
  public OutputRedirector( PipedInputStream in, MessagePage logPage )
  {
    this( in, null, null, logPage );
  }
  
  public OutputRedirector( PipedInputStream in, Document textPanelArea, BasicEditorPane editor )
  {
    this( in, textPanelArea, editor, null );    
  }
  
  public OutputRedirector( PipedInputStream in, Document textPanelArea, BasicEditorPane editor, MessagePage logPage )
  {
        _in = in;
        _text = textPanelArea;
        _editor = editor;
        _logPage = logPage;
        try
        {
            _reader = new BufferedReader( new InputStreamReader( _in, "UTF-8" ) );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
   }
   
  @Override
  public void run()
  {
    StringBuffer chunk = new StringBuffer( );
    boolean forcePrint = false;
    if(_editor != null){
        _editor.setEditable( true );
    }
    try
    {
      while( _line != null )
      {
        for( int i = 0; i <= DISPLAY_NUMBER_OF_LINES && !forcePrint ; i++ )  // Read only X lines at a time
        {
          _line = _reader.readLine();

          if( _line == null)
          {
            break; // while has completed
          }

          if( _line.equals( "force_print" ) ) // Force printing out here so we don't need to hit X lines
          {
            // The marker is blanked and not appended, so two lines followed by the marker write
            // just those two lines.
            _line = "";
            forcePrint = true;
          }

          if( !forcePrint )
          {
            chunk.append( _line + "\n");
          }
        }
        if(_text != null){
            _text.insertString( _text.getLength(), chunk.toString(), null );
        }
        // An early flush with an empty batch is not logged; a normal batch is logged even when
        // empty, as at end of stream.
        if(_logPage != null && (!forcePrint || chunk.length() > 0)){
            _logPage.log( chunk.toString() + "\n");
        }
        chunk = null;
        // A fresh buffer per batch keeps text from being written twice.
        chunk = new StringBuffer();
        moveToLastRow();
        
        forcePrint = false;
      }
    } 
    catch ( Exception e )
    {
      // Any read or insert failure, such as a closed pipe, ends the loop here instead of
      // propagating.
      logger.info("Output Pipe finished");
    }
    finally{
      // Writes whatever the current batch holds: after an exception that is the partial batch,
      // after a normal end it is empty.
      try {
        if(_text != null){
            _text.insertString( _text.getLength(), chunk.toString(), null );
        }
        if(_logPage != null){
            _logPage.log( chunk.toString() + "\n");
        }
      } catch ( BadLocationException e ) {
        logger.log(Level.SEVERE, "run", e);
      }
      moveToLastRow();
      if(_editor != null){
          _editor.setEditable( false );
      }
    }
  }
  
  public void moveToLastRow(){
    if(_editor != null){
        _editor.setCaretPositionCenter( _editor.getDocument().getLength());
    }
  }
}
