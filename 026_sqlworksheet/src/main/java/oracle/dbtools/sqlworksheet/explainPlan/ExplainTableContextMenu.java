/*
 * Shows one shared context menu for explain plan tree tables. attachMenu builds a single mouse
 * listener the first time it is called and adds it to each table. A press with the middle or right
 * button stores the table and the event in one shared Context, then shows the menu with that
 * Context. The static block creates the menu and the Context and registers
 * ExplainContextMenuListener on the menu.
 */
package oracle.dbtools.sqlworksheet.explainPlan;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controls.JFastTreeTable;

public class ExplainTableContextMenu 
{
  public static final String EXPLAINTABLE = "EXPLAINTABLE";

  public static ContextMenu getContextMenu()
  {
    return _menu;
  }
  
  public static void attachMenu(JFastTreeTable table)
  {
    if( _listener == null )
    {
      _listener = new MouseAdapter() 
      {
        public void mousePressed(MouseEvent e) 
        {
          int nModifier = e.getModifiers();
          
          if( ((nModifier & InputEvent.BUTTON2_MASK) != 0) ||
              ((nModifier & InputEvent.BUTTON3_MASK) != 0) )
          {
            // The single Context is reused across tables, so EXPLAINTABLE always holds the source
            // of the latest press.
            _context.setProperty(EXPLAINTABLE, e.getSource());
            _context.setEvent(e);
      
            _menu.show(_context);
          }
        }
      };
    }
    
    boolean add=true;
    
    MouseListener[] listeners = table.getMouseListeners();
    
    for (MouseListener l : listeners) 
    {
         add = add && (l != _listener);
    } 
    
    if( add==true)
    {
      table.addMouseListener(_listener);
    }
  }
  
  private static ContextMenu  _menu;
  private static Context      _context;
  private static MouseListener _listener;
 
  static
  {
    _menu    = new ContextMenu();
    _context = new Context();
    
    getContextMenu().addContextMenuListener(ExplainContextMenuListener.getInstance());
  
  }

}
