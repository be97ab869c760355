/*
 * Holds the search plugin directory setting. copyTo writes the directory into the target, or into
 * a new instance when the target is null, and fires a change event on that copy, which
 * SearchPlugin listens to in order to reload its list.
 */
package oracle.searchbar.addin;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.Copyable;

public class SearchPluginOptions extends ChangeEventSource implements Copyable {

    public static final String KEY_SETTINGS = 
        "SearchPluginOptions";

    private String _dir = null;
    
    public Object copyTo(Object target) {
        SearchPluginOptions copy;

        copy = target != null ? (SearchPluginOptions)target : new SearchPluginOptions();

        copyToImpl(copy);
        return (Object)copy;
    }

    protected final void copyToImpl(SearchPluginOptions copy) {  
        copy._dir = this._dir;
        copy.fireChangeEvent();
    }
    
    public void setDir(String dir) {
        this._dir = dir;
    }

    public String getDir() {
        return _dir;
    }
}
