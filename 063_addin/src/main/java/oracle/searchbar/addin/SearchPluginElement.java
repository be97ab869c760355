/*
 * One node of a parsed .src file: a lowercased tag name, an attribute map and a child list, both
 * mutable and filled in directly by the parser, plus the source file name.
 */
package oracle.searchbar.addin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPluginElement {

    private String _fileName;
    public SearchPluginElement(String name) {
        _name = name;
    }

    private String _name;
    private List _children = new ArrayList();
    private Map _attributes = new HashMap();

    public Map getAttributes() {
        return _attributes;
    }

    public List getChildren() {
        return _children;
    }

    public String getName() {
        return _name;
    }

    public String getFileName() {
        return _fileName;
    }

    public void setFileName(String fileName) {
        this._fileName = fileName;
    }
}
