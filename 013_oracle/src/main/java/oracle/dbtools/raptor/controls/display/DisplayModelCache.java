/*
 * Registry of DisplayModel instances keyed by id and shared by the whole process.
 * DisplayModel.getDisplayModel fills it, so displays that name a sharedId reuse one instance.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class DisplayModelCache {
    private static HashMap<String, DisplayModel> _models = new HashMap<String,DisplayModel>();
    /**
     * A model without an id is rejected; an existing id is overwritten.
     */
    public static synchronized void putDisplayModel(DisplayModel d) {
        if (d.getID() == null) {
            throw new IllegalArgumentException("Query must have an ID");
        }
        _models.put(d.getID(), d);
    }

    public static DisplayModel getDisplayModel(String id) {
        return _models.get(id);
    }
    /**
     * Returns a copy of the keys.
     */
    public static synchronized ArrayList<String> getIds() {        
        Set<String> keys = _models.keySet();
        ArrayList<String> ret = new ArrayList<String>();
        for (String key : keys) {
            ret.add(key);
        }
        return ret;
    }
}
