/*
 * Handles drops onto the code editor by passing each drop event and the editor pane to a RaptorDnD
 * helper, which decides whether the drop succeeded.
 */
package oracle.dbtools.raptor.ceditor;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.logging.Logger;

import oracle.dbtools.raptor.controls.RaptorDnD;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.ide.ceditor.DropHandlerPlugin;

public class RaptorDropHandler extends DropHandlerPlugin {
    private Logger logger = Logger.getLogger(CompletionInsight.class.getName());
	RaptorDnD _dnd;
    public RaptorDropHandler()
    {
      _dnd = new RaptorDnD();
      logger.info("hi");
    }

    protected boolean performDrop(DropTargetDropEvent e)
    {      
       return _dnd.drop(e, getEditorPane());
    }
 
    protected int shouldAllowDrag(DropTargetDragEvent e)
    {
       // Accepts whatever action the drag event proposes. The same applies to drops below, so no
       // action is ever refused here.
       return e.getDropAction();
    }
 
    protected int shouldAllowDrop(DropTargetDropEvent e)
    {
       return e.getDropAction();
    }
    
 }
