/*
 * Maps style names to a display class, an optional detail editor class and whether that style may
 * have child reports. The static block preloads five styles, and all later reads and changes are
 * synchronized on the class. Display and detail objects are created anew on each request through
 * their classes' no-argument constructors.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayRegistry {
	private static HashMap<String,DisRegObject> _registry = new HashMap<String,DisRegObject>();
	static{
		_registry.put("Table", new DisRegObject(DisplayResultTable.class, DisplayTableDetails.class,true));
		_registry.put("Code", new DisRegObject(DisplayCodeEditor.class, null,false));
		
		_registry.put("Chart", new DisRegObject(DisplaySimpleChart.class, DisplayChartDetails.class,false));
		_registry.put("plsql-dbms_output", new DisRegObject(DisplayPLSQL.class, null,false));
		_registry.put("Script", new DisRegObject(DisplayScript.class, null,false));
	}
	
	/**
	 * Replaces any entry already under the same type name; a class that is not an IDisplay is
	 * rejected with IllegalArgumentException.
	 */
	public static synchronized void registerDisplay(String type, Class clazz){
		if(IDisplay.class.isAssignableFrom(clazz)){
			DisRegObject display = new DisRegObject(clazz);
			_registry.put(type, display);
		}else{
			throw new IllegalArgumentException("Class must be instance of IDisplay");
		}
	}
	
	/**
	 * Checks the display class before the detail class, so the error names whichever check fails
	 * first.
	 */
	public static synchronized void registerDisplay(String type, Class clazz,Class detail,Boolean allowChild){
		if(IDisplay.class.isAssignableFrom(clazz)){
			if(IDisplayDetail.class.isAssignableFrom(detail)){
				DisRegObject display = new DisRegObject(clazz,detail,allowChild);
				_registry.put(type, display);
			}else{
				throw new IllegalArgumentException("Detail must be instance of IDisplayDetail");
			}
		}else{
			throw new IllegalArgumentException("Clazz must be instance of IDisplay");
		}
	}

	public static synchronized void unregisterDisplay(String type){
		_registry.remove(type);
	}
	
	/**
	 * A type with no entry falls back to a new table display.
	 */
	public static synchronized IDisplay getInstanceFor(String type) throws Exception{
		if(_registry.get(type)!=null){
			return (IDisplay) _registry.get(type).getClazz().newInstance();
		}else{
			return (IDisplay) _registry.get("Table").getClazz().newInstance();
		}
	}

	/**
	 * True only when the style has a detail editor class; among the preloaded styles, "Table" and
	 * "Chart" have one, the others do not.
	 */
	public static synchronized Boolean hasDetails(String type) throws Exception{
		if(_registry.get(type).getEditor()!=null){
			return true;
		}
		return false;
	}

	public static synchronized Boolean allowChildren(String type) throws Exception{
		return _registry.get(type).childAllowed();
	}

	
	/**
	 * Like getInstanceFor, a type with no entry falls back to the "Table" detail editor.
	 */
	public static synchronized IDisplayDetail getDetailPanel(String type) throws Exception{
		if(_registry.get(type)!=null){
			return (IDisplayDetail) _registry.get(type).getEditor().newInstance();
		}else{
			return (IDisplayDetail) _registry.get("Table").getEditor().newInstance();
		}
	}
	
	/**
	 * The order follows HashMap iteration, not registration order; getStylesNoChildren and
	 * getStyles share this.
	 */
	public static synchronized ArrayList<String> getStylesAllowChildren(){
		ArrayList<String> styles = new ArrayList<String>();
		for(String style : _registry.keySet()){
			if(_registry.get(style).childAllowed()){
				styles.add(style);
			}
		}
		return styles;
	}
	
	public static synchronized ArrayList<String> getStylesNoChildren(){
		ArrayList<String> styles = new ArrayList<String>();
		for(String style : _registry.keySet()){
			if(!_registry.get(style).childAllowed()){
				styles.add(style);
			}
		}
		return styles;
	}
	
	public static synchronized ArrayList<String> getStyles(){
		ArrayList<String> styles = new ArrayList<String>();
		for(String style : _registry.keySet()){
			styles.add(style);
		}
		return styles;
	}
}
