/*
 * Minimal SearchOperation that holds the context and criteria it was built with, plus a
 * string-keyed property map. Its keyword searches return null, clear does nothing and it never
 * reports cancellation; SearchOperationImpl overrides these.
 */
package oracle.jdevimpl.refactoring.model;

import java.util.HashMap;
import java.util.HashSet;

import oracle.ide.Context;
import oracle.ide.model.ContentSet;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;

public class BasicOperation implements SearchOperation {
    private Context _context;
    private SearchCriteria _criteria;
    /**
     * Created in initFields before the constructor stores anything. setProperty replaces the value
     * of a repeated key, and getProperty gives null for an unknown key.
     */
    private HashMap _properties;

    private void initFields() {
        _properties = new HashMap();
    }

    public BasicOperation(Context context, SearchCriteria criteria) {
        super();
        initFields();
        _context = context;
        _criteria = criteria;
    }

    public SearchCriteria getCriteria() {
        return _criteria;
    }

    public void setProperty(String key, Object value) {
        _properties.put(key, value);
    }

    public Object getProperty(String key) {
        return _properties.get(key);
    }

    public void clear() {}

    /**
     * Returns null rather than an empty set, so callers of this base class see no hits at all.
     */
    public HashSet getKeywordHits(URLPath path, String[] keywords,
                                  ProgressIndicator progress) {
        return null;
    }

    public HashSet getKeywordHits(ContentSet contentSet, String[] keywords,
                                  ProgressIndicator progress) {
        return null;
    }

    public Context getContext() {
        return _context;
    }

    /**
     * Always false here; SearchOperationImpl keeps a settable flag instead.
     */
    public boolean isUserCancelled() {
        return false;
    }
}
