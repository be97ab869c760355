/*
 * Holds one process-wide ContextMenu for result-set tables, with five listeners registered at
 * class load, and one mouse listener shared by every component passed to attachMenu. A qualifying
 * press stores its source component under RESULTSETTABLE and the event in the shared Context, then
 * shows the menu; the listeners read the event back from that context.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.dbtools.raptor.format.ExportContextMenuListener;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

/**
 * A single context menu for the result set table
 *
 */
public class ResultsSetTableContextMenu
{
  /**
   * Context property key under which the pressed component is stored.
   */
  public static final String RESULTSETTABLE = "RSETTABLE";
  private static ContextMenu _menu = new ContextMenu();
  private static Context _context = new Context();
  
    private static MouseListener _listener;
  	 static {
    getContextMenu().addContextMenuListener(ExportContextMenuListener.getInstance());
    getContextMenu().addContextMenuListener(SingleRecordViewMenu.getInstance());
    getContextMenu().addContextMenuListener(RSTableHeaderMenu.getInstance());
    getContextMenu().addContextMenuListener(DuplicateRowMenu.getInstance());
    getContextMenu().addContextMenuListener(CountRowsMenu.getInstance());
  	 }
    
  /**
   * Get the context menu
   */
  public static ContextMenu getContextMenu()
  {
    return _menu;
  }

  public static void attachMenu(Component table)
  {
    
    // Created on the first attach and then shared by all tables, so the Context and menu are
    // shared too.
    if (_listener == null)
    {
      _listener = new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          int nModifier = e.getModifiers();
          // AWT reports the middle button with BUTTON2_MASK and the right button with META_MASK,
          // so either one opens the menu.
          if ((nModifier & InputEvent.BUTTON2_MASK) != 0 || (nModifier & InputEvent.META_MASK) != 0) 
          {
            // Set the context with the jtable property and event
            _context.setProperty(RESULTSETTABLE, e.getSource());
            _context.setEvent(e);
            _menu.show(_context);
          }
        }
      };
    }
    // attach the shared listener only once per component
    boolean add = true;
    for (MouseListener l : table.getMouseListeners())
    {
      add = add && l != _listener;
    }
    if (add)
    {
      table.addMouseListener(_listener);
    }

  }
}
