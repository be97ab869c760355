/*
 * JavaBeans property editor for java.net.URI values. Text is parsed with the URI constructor, and
 * null or empty text clears the value. Text that fails to parse also clears it, then throws
 * IllegalArgumentException. Change notification goes to a single listener slot. The editor is not
 * paintable and offers no tags or custom editor.
 */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.net.URI;
import java.net.URISyntaxException;

public class URIEditor implements PropertyEditor {

    /**
     * A String goes through setAsText, which calls back here with a URI or null and fires an
     * event, then this call fires again. So a String produces two events. Any other type clears
     * the value.
     */
    public void setValue(Object o) {
        if (o instanceof URI) {
            _value = (URI)o;
        } else if (o instanceof String) {
            setAsText(o.toString());
        } else
            _value = null;
        _firePropertyChange();
    }

    public Object getValue() {
        return _value;
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {
        // do nothing
    }

    public String getAsText() {
        // A null value is shown as an empty string, never as "null".
        return (_value != null) ? _value.toString() : "";
    }

    public String getJavaInitializationString() {
        if (_value == null)
            return "null";
        // For URI "a/b" this returns the source text new java.net.URI("a/b").
        return "new java.net.URI(\"" + _value.toString() + "\")";
    }

    public void setAsText(String text) throws IllegalArgumentException {
        if ((text == null) || "".equals(text)) {
            setValue(null);
            return;
        }
        URI uri = null;

        try {
            uri = new URI(text);
        }
        catch (URISyntaxException e) {
            // The value is cleared before throwing, so getValue returns null after bad input; the
            // parse error's message is carried in the exception.
            setValue(null);
            throw new IllegalArgumentException(e.getMessage());
        }
        setValue(uri);
    }

    public String[] getTags() {
        return null;
    }

    public Component getCustomEditor() {
        return null;
    }

    public boolean supportsCustomEditor() {
        return false;
    }

    /**
     * The event's old value is always null, and only the latest value is reported.
     */
    private void _firePropertyChange() {
        if (_listener != null)
            _listener.propertyChange(new PropertyChangeEvent(this,
                                                             "value",
                                                             null,
                                                             _value));
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Only one listener is kept; adding a listener replaces any earlier one.
        _listener = l;
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        // The slot is cleared no matter which listener is passed.
        _listener = null;
    }

    private PropertyChangeListener _listener;
    private URI _value;
}
