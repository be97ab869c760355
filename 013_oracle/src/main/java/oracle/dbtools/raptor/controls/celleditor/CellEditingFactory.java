/*
 * Keeps per-class stacks of ICellEditor objects that supply display text or a component for table
 * cell values. Registration pushes onto the stack for an exact class, and lookups use the value's
 * runtime class, so subclasses do not match a superclass key. The static block registers the
 * built-in editors for OPAQUE, List and ArrayList values.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.JTable;

import oracle.sql.OPAQUE;

/**
 *  - Customizable cell renderering
 */
public class CellEditingFactory {
    /**
     * Keyed by exact class; a stack is created on first registration for that class.
     */
    private static HashMap<Class, Stack<ICellEditor>> renderers =
        new HashMap<Class, Stack<ICellEditor>>();

    static {
        registerCellRenderer(OPAQUE.class, new XMLTypeEditor());
        registerCellRenderer(List.class, new NestedTableEditor());
        registerCellRenderer(ArrayList.class, new NestedTableEditor());
    }

    public static void registerCellRenderer(Class cls,
                                            ICellEditor renderer) {
        if (renderers.get(cls) == null) {
            renderers.put(cls, new Stack<ICellEditor>());
        }
        renderers.get(cls).push(renderer);
    }

    /**
     * Calls every editor registered for the value's class in iteration order (oldest first),
     * keeping the last result even if it is null. A thrown exception is printed and the earlier
     * result stays; null or unregistered values give null.
     */
    public static String getText(JTable table,
                                 Object value, int row,
                                 int column) {
        String ret = null;
        if (value != null && renderers.get(value.getClass())!=null) {
            for (ICellEditor renderer : renderers.get(value.getClass())) {
                try {
                    ret = renderer.getText(table, value, row, column);
                } catch(Exception e) {
                    e.printStackTrace(); 
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same rules as getText: the last registered editor's component wins, a failing
     * editor keeps the earlier result, and unknown or null values give null.
     */
    public static Component getComponent(JTable table,
                                                Object value, int row,
                                                int column) {
        Component ret = null;
        if (value != null && renderers.get(value.getClass())!=null) {
            for (ICellEditor renderer : renderers.get(value.getClass())) {
                try {
                    ret = renderer.getComponent(table, value, row, column);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
