package oracle.ide.index;

import java.util.HashMap;

/**
 * The criteria of an index query: each key/value entry selects a set of
 * files, and a query's result is the files that every entry selects. A
 * String value may list alternatives separated by '|'.
 */
public class QueryCriteria extends HashMap<Object,Object> {
    public QueryCriteria() {
    }
}
