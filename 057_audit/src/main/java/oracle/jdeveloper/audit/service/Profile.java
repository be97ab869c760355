package oracle.jdeveloper.audit.service;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.bean.DynamicBean;

/**
 * A profile groups analyzers and profiled beans under a creation key and a name, and tracks its
 * file URL and modified state.
 */
public abstract class Profile {
    /**
     * Wraps one reflected method with the single argument it will be called with.
     */
    public static class Setter {
        protected Object[] value;
        protected Method method;

        /** constructor */
        public Setter(Method method, Object v) {
            this.method = method;
            // The argument is kept in a one-element array so it can be passed to Method.invoke as
            // is.
            this.value = new Object[] { v };
        }

        /** return setter value */
        public Object getValue() {
            return value[0];
        }

        /** invoke the wrapped method on a given target */
        public void invoke(Object target) {
            // Any reflection failure, including an exception thrown by the setter itself, comes
            // back as an UnexpectedExceptionError, so callers handle no checked exceptions.
            try {
                method.invoke(target, value);
            }
            catch (IllegalAccessException e) {
                throw new UnexpectedExceptionError(e);
            }
            catch (IllegalArgumentException e) {
                throw new UnexpectedExceptionError(e);
            }
            catch (InvocationTargetException e) {
                throw new UnexpectedExceptionError(e);
            }
        }

        public String toString() {
            // Renders as method name and argument, for example setEnabled(true).
            return method.getName() + '(' + String.valueOf(value[0]) + ')';
        }

        public Method getMethod() {
            return method;
        }
    }

    /**
     * Sets a named property on a DynamicBean instead of calling a reflected method.
     */
    public static class DynamicPropertySetter extends Setter {
        private String propertyName;

        /** constructor */
        public DynamicPropertySetter(String propertyName, Object v) {
            // There is no method here, so getMethod returns null, and invoke must stay overridden.
            // The target passed to invoke must be a DynamicBean.
            super(null, v);
            this.propertyName = propertyName;
        }

        public String getPropertyName() {
            return propertyName;
        }

        /* @override */
        public void invoke(Object target) {
            ((DynamicBean)target).setPropertyValue(propertyName, value[0]);
        }

        /* @override */
        public String toString() {
            return propertyName + '(' + String.valueOf(value[0]) + ')';
        }
    }

    /** save this profile to the requested URL */
    public abstract void save(URL savedURL) throws IOException;

    /** revert this profile to its default values */
    public abstract void revert();

    /* introspect any analyzer that expect profiled beans to define enter and exit visitor methods */
    public abstract void introspectVisitorMethods();

    /** return an iterator on the analyzers defined by this profile */
    public abstract Iterator analyzers();

    /** return an iterator on the profiled beans defined by this profile */
    public abstract Iterator beans();

    /** return an analyzer on the requested Analyzer interface */
    public abstract Analyzer getAnalyzer(Class key);

    /** return a bean on the requested Analyzer interface */
    public abstract Profileable getBean(Class key, String name);

    /** return a list of setters for any enter visitor methods defined by the requested key */
    public abstract List getEnterMethods(Class key);

    /** return a list of setters for any exit visitor methods defined by the requested key */
    public abstract List getExitMethods(Class key);

    /** clear the profile */
    public abstract void clear();

    /** return the URL for this profile */
    public abstract URL getURL();

    /** return true if this profile has been modified */
    public abstract boolean isModified();

    /** set the modified state */
    public abstract void setModified(boolean state);

    /** return the key of this profile */
    public abstract String getKey();

    /** return true if this profile matches the creation key */
    public abstract boolean isDefault();

    /** return the name of this profile */
    public abstract String getName();

    /** add a change listener that will be called once the profile becomes modified */
    public abstract void addChangeListener(ChangeListener listener);

    /** remove a change listener that will be called once the profile becomes modified */
    public abstract void removeChangeListener(ChangeListener listener);

    /** creates a copy of this profile with the given key and name */
    public abstract Profile createCopyAndRevert(String key, String name);
}
