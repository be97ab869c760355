package oracle.jdeveloper.audit.analyzer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.jdeveloper.audit.bean.DynamicBean;

/**
 * A named bean kept in a profile: rules, metrics, categories and transforms.<p>
 *
 * The context is the class of the analyzer that owns the bean. Its bean
 * properties, static and dynamic, are what a profile records when they differ
 * from their defaults.
 */
public abstract class Profileable implements DynamicBean {
    protected Profileable(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /**
     * The analyzer class this bean belongs to, or null until a profile binds it.
     */
    public Class context() {
        return context;
    }

    public void context(Class context) {
        this.context = context;
    }

    public abstract String label();

    public abstract String description();

    public abstract String propertyLabel(String property);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        support.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        support.firePropertyChange(property, oldValue, newValue);
    }

    protected void firePropertyChange(String property, boolean oldValue, boolean newValue) {
        support.firePropertyChange(property, oldValue, newValue);
    }

    // DynamicBean

    public void addProperty(String name, Class type) {
        if (propertyTypes == null) {
            propertyTypes = new LinkedHashMap<String,Class>();
            propertyValues = new LinkedHashMap<String,Object>();
        }
        propertyTypes.put(name, type);
    }

    public void removeProperty(String name) {
        if (propertyTypes != null) {
            propertyTypes.remove(name);
            propertyValues.remove(name);
        }
    }

    public Set propertyNames() {
        if (propertyTypes == null)
            return java.util.Collections.EMPTY_SET;
        return propertyTypes.keySet();
    }

    public Class getPropertyType(String name) {
        return propertyTypes != null ? propertyTypes.get(name) : null;
    }

    /**
     * The property must have been added first.
     */
    public void setPropertyValue(String name, Object value) {
        if (propertyTypes == null || !propertyTypes.containsKey(name))
            throw new IllegalArgumentException("no property " + name + " in " + this);
        Object old = propertyValues.put(name, value);
        firePropertyChange(name, old, value);
    }

    public Object getPropertyValue(String name) {
        return propertyValues != null ? propertyValues.get(name) : null;
    }

    private final String name;
    private Class context;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Map<String,Class> propertyTypes;
    private Map<String,Object> propertyValues;
}
