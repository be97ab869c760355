/*
 * Wraps one parsed search plugin element as a combo-box entry. The name comes from the element's
 * "name" attribute and the description from "description". getURL builds the query address from
 * "action" plus the element's input children. A separate text value, set by the editor, holds what
 * the user typed and falls back to the name.
 */
package oracle.searchbar.addin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.nulls.NullIcon;

/**
 * A basic search list item.  Its got a name and an icon.
 */
public class SearchListItem {
    
    private Icon _image = null;
    private String _name = null;
    private String _text = null;
    private SearchPluginElement _element = null;
    
    public SearchListItem(SearchPluginElement element) {
        _element = element;
        setName((String)element.getAttributes().get("name"));
    }
    
    /**
     * No element is kept here, so getElement returns null, and getDescription and getURL, which
     * read the element, need the other constructor.
     */
    public SearchListItem(String name, Icon icon) {
        _name = name;
        setIcon(icon);
    }
    
    public SearchPluginElement getElement() {
        return _element;
    }
    
    public String getName() {
        return _name;
    }
    
    public void setName(String name) {
        _name = name;
    }
    
    public Icon getIcon() {
        // With no icon set, a fresh 16 by 16 NullIcon is returned, so the editor label never
        // receives null.
        if (_image == null) return new NullIcon(16, 16);
        return _image;
    }
    
    public void setIcon(Icon icon) {
        _image = icon;
    }
    
    public String toString() {
        return getName();
    }
    
    public String getDescription() {
        return (String)_element.getAttributes().get("description");
    }
    
    /**
     * Example: action A with inputs q (marked user) and lang=en, and userData "hello world", gives
     * A?q=hello+world&lang=en. Children not named input are skipped, and the "?" is added even
     * when there are none.
     */
    public String getURL(String userData) {
        String baseURL = (String)_element.getAttributes().get("action");
        StringBuffer buffer = new StringBuffer(255);
        buffer.append(baseURL);
        buffer.append("?");
        boolean first = true;
        for (Iterator iter = _element.getChildren().iterator(); iter.hasNext();) {
            SearchPluginElement element = (SearchPluginElement)iter.next();
            if ("input".equals(element.getName())) {
                String name = (String)element.getAttributes().get("name");
                String value = (String)element.getAttributes().get("value");
                // Only the presence of the user key matters; the parser stores it with a null
                // value.
                boolean user = element.getAttributes().containsKey("user");
                if (first) {
                    first = false;
                } else buffer.append('&');
                try {
                    String encoding = "UTF-8";
                    buffer.append(URLEncoder.encode(name, encoding));
                    buffer.append("=");
                    if (user) {
                        buffer.append(URLEncoder.encode(userData, encoding));
                    } else 
                        buffer.append(URLEncoder.encode(value, encoding));
                } catch (UnsupportedEncodingException ex) {
                    
                }
            }
        }
        return buffer.toString();
    }
    
    public void setText(String text) {
        _text = text;
    }
    
    public String getText() {
        return (_text != null ? _text : getName());
    }
}
