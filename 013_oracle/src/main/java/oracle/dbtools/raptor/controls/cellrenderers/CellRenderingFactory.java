/*
 * Keeps a static map from a value's exact runtime class to a stack of custom cell renderers,
 * preloaded at class load for OPAQUE, List and ArrayList. getText and getComponent look up the
 * renderers for the class returned by value.getClass(), so subclasses and interfaces of a
 * registered key are not matched. Every renderer for that class is called in turn, and the result
 * of the last one that did not throw is returned, even when that result is null. A null value or
 * an unregistered class yields null, which callers treat as "no custom rendering".
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.JTable;

import oracle.sql.OPAQUE;

/**
 * Retrieves the cell renderer based on the java type
 */
public class CellRenderingFactory {
	/**
	 * Each stack holds renderers in registration order. Iterating a Stack runs from the oldest
	 * element to the newest, so the newest renderer is called last and its result wins.
	 */
	private static HashMap<Class, Stack<ICellRenderer>> renderers = new HashMap<>();

	static {
		registerCellRenderer(OPAQUE.class, new XMLTypeRenderer());
		registerCellRenderer(List.class, new NestedTableRenderer());
		registerCellRenderer(ArrayList.class, new NestedTableRenderer());
	}

	/**
	 * A class registered twice keeps both renderers, and both are called on each lookup.
	 * Registering the same instance again adds a duplicate entry.
	 */
	public static void registerCellRenderer(Class cls, ICellRenderer renderer) {
		if(renderers.get(cls)==null){
			renderers.put(cls, new Stack<ICellRenderer>());
		}
		renderers.get(cls).push(renderer);
	}

	public static String getText(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		String ret = null;
		if(value!=null && renderers.get(value.getClass())!=null){
			// A renderer that throws is reported and skipped, and ret keeps whatever the earlier
			// renderer returned.
			for(ICellRenderer renderer: renderers.get(value.getClass())){
				try {
					ret = renderer.getText(table, value, isSelected, hasFocus, row, column);
				  
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	/**
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 * @return null if no custom rendering
	 */
	public static Component getComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component ret = null;
		if(value!=null && renderers.get(value.getClass())!=null){
			// With two renderers where the second returns null, the method returns null even
			// though the first built a component.
			for(ICellRenderer renderer: renderers.get(value.getClass())){
				try {
				  ret = renderer.getComponent(table, value, isSelected, hasFocus, row, column);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
