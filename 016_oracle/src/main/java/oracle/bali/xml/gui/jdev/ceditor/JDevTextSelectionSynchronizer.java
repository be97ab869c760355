/*
 * Moves the JDev code editor's selection and scroll position to a text range of an XML model,
 * through one shared instance of the text selection synchronizer. The context form hands an
 * existing XML context and the IDE view to the two-argument overload from the base class. The
 * range form finds the code editor, selects the range in its focused pane and scrolls it into
 * view. Each missing piece is logged at FINE and stops the work.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.Rectangle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.util.AbstractTextSelectionSynchronizer;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;

public class JDevTextSelectionSynchronizer extends
             AbstractTextSelectionSynchronizer
{
  /**
   * 
   * singleton instance declaration
   * 
   */
  public static final JDevTextSelectionSynchronizer INSTANCE = 
                       new JDevTextSelectionSynchronizer();

  /**
   * 
   * implements abstract method of 
   * AbstractTextSelectionSynchronizer
   * @param context
   * 
   */
  public final void syncTextSelection(Context context)
  {
    if ( JDevXmlContext.hasXmlContextBeenCreated( context ) )
    {
      JDevXmlContext xmlContext = JDevXmlContext.getXmlContext( context );
      if ( xmlContext != null )
      { 
        syncTextSelection(xmlContext, context.getView());      
      }
      else
      {
        _LOGGER.fine("XML context == null in syncTextSelection");
      }
    } 
    else
    { 
      _LOGGER.fine("XML context not created in syncTextSelection");
    }
  }
  
  
  /**
   * 
   * implements abstract method of 
   * AbstractTextSelectionSynchronizer
   * @param model
   * @param start
   * @param end
   * @param object
   * 
   */
  public void syncTextSelection(XmlModel model, int start, int end, Object object)
  {
    JDevXmlContext xmlContext = (JDevXmlContext) model.getContext();

    // A CodeEditor passed as the object is used directly; anything else, including null, falls
    // back to the code editor found for the model's context.
    CodeEditor editor = object instanceof CodeEditor   ? 
                        (CodeEditor) object : 
                        JDevUtils.getCodeEditor(xmlContext );

    if (editor != null)
    {
      BasicEditorPane basicEditorPane = editor.getFocusedEditorPane();
      if (basicEditorPane != null)
      {
        // beginNavigation and endNavigation bracket the caret moves, and the finally block makes
        // endNavigation run even if selecting or scrolling throws.
        basicEditorPane.beginNavigation();
        try
        {
          // In JDev we select moving the caret from end position to start position
          basicEditorPane.setCaretPosition(end);
          // Setting the caret at end and then moving it to start selects the range with the caret
          // left at its start; for example, start 10 and end 25 select offsets 10 to 25 with the
          // caret at 10.
          basicEditorPane.moveCaretPosition(start);

          if (_LOGGER.isLoggable( Level.FINE))
          {
            _LOGGER.log(Level.FINE, "Selected {0}-{1} in {2}",
                           new Object[]{new Integer( start), new Integer( end), model});
          }

          // An offset the pane cannot map to view coordinates leaves the selection in place but
          // skips the scrolling.
          try
          {
            Rectangle rect = basicEditorPane.modelToView( start);
            if (rect != null)
            {
              // Uniting the start and end rectangles scrolls so that both ends of the selection
              // are brought into view; if only the start maps, only it is scrolled to.
              Rectangle endRect = basicEditorPane.modelToView( end);
              if (endRect != null)
              {
                rect = rect.union( endRect);
              }

              // Make the text selection visible
              basicEditorPane.scrollRectToVisible(rect);

              _LOGGER.log(Level.FINER, "Scrolled to visible: {0}", rect);
            }
            else
            {
              _LOGGER.fine("Rect == null in syncTextSelection");
            }
          }
          catch (BadLocationException blex)
          {
            // Ignored
          }
        }
        finally
        {
          basicEditorPane.endNavigation();
        }
      }
      else
      {
        _LOGGER.fine("No editor pane in syncTextSelection");
      }
    }
    else
    {
      _LOGGER.fine("No code editor in syncTextSelection");
    }
  }
  
  /**
   * 
   * Constructor
   * 
   */
  private JDevTextSelectionSynchronizer()
  {
    
  }
  
  /**
   * 
   * logger
   * 
   */
  private static final Logger _LOGGER = 
          Logger.getLogger(JDevTextSelectionSynchronizer.class.getName());
}
