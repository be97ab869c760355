/*
 * Holds one shared, static map from an action string to a Color, which callers add to or remove
 * from through synchronized methods.
 */
package oracle.dbtools.sqlworksheet.explainPlan;

import java.awt.Color;
import java.util.HashMap;

public class ColorRegistry {

	public static HashMap<String,Color> _registry = new HashMap<String,Color>();

	public static synchronized void registerAction(String action, Color color) {
		_registry.put( action, color );
	}

	public static synchronized void unregisterAction(String type) {
		_registry.remove( type );
	}
}
