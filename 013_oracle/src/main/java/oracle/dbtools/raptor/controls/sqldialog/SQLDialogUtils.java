/*
 * Gives a JTable a right-click context menu built from object actions. Each qualifying mouse press
 * over a table with at least one selected row builds a new menu from the actions' menu items and
 * shows it with the press event in its context.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

public class SQLDialogUtils
{
    public static void attachActionsToJTable(final ArrayList<ObjectAction> actions,final JTable table)
    {
        MouseAdapter adapter = new MouseAdapter() {
            // shows the actions as a context menu when the popup button is pressed over a selection
            @Override
                public void mousePressed(MouseEvent evt) {
                    // A press with no rows selected shows nothing.
                    if(table.getSelectedRows().length >0 )
                    {
                        // Testing button 3 as well as isPopupTrigger lets the menu open on press
                        // even on platforms that report the popup trigger on release.
                        if (evt.isPopupTrigger() || evt.getButton()== MouseEvent.BUTTON3) 
                        {
                            ContextMenu ctxMnu = new ContextMenu();
                            for(ObjectAction action:actions)
                            {
                                ctxMnu.add(action.getMenuItem()); 
                            }
                            Context ctx = new Context();
                            ctx.setEvent(evt);
                            ctxMnu.show(ctx);
                        }
                    }
                }
        };
        table.addMouseListener(adapter);
    }
}
