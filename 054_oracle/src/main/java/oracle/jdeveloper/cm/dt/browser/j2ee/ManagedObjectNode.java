/*
 * Wraps one JMX managed object, named by an ObjectName and reached through a ManagementAccess, as
 * a browser node. init must run first: it stores the name and access object, sets the display
 * name, and fetches the MBeanInfo, which is then cached and backs the operation, notification and
 * attribute listings. The stateManageable, eventProvider and statisticsProvider flags are each
 * read from the server on first use and cached, falling back to false when the read fails.
 * Attribute reads, operation calls and the nested StateManageableDelegate all go through the same
 * stored name and access object, wrapping JMX and I/O failures in Jsr77Exception or
 * InvokeException.
 */
package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.io.IOException;

import javax.management.IntrospectionException;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.jdeveloper.cm.dt.browser.CBBaseNode;

public abstract class ManagedObjectNode extends CBBaseNode {
    private ObjectName _name;
    private ManagementAccess _mgmt;
    private MBeanInfo _info;
    private Boolean _stateManageable;
    private Boolean _eventProvider;
    private Boolean _statsProvider;
    private StateManageableObject _smo;

    protected ManagedObjectNode() {
        super();
    }

    /**
     * Must be called before any method that talks to the server, since every lookup uses _name and
     * _mgmt. The display name prefers the name key property, so d:type=X,name=Foo shows as Foo,
     * while a name without that key shows its full string form.
     */
    public void init(ObjectName name, ManagementAccess mgmt)
             throws Jsr77Exception {
        assert (name != null);
        _name = name;
        _mgmt = mgmt;
        String displayName = name.getKeyProperty("name");
        if (displayName != null) {
            setName(displayName);
        } else {
            setName(name.toString());
        }
        // Now the MBeanInfo
        _info = null;
        getMBeanInfo();
    }

    public void setName(String name) {
        if (name != null) {
            // Strips one pair of surrounding quotes only when the first and second quote sit at
            // the two ends: "abc" becomes abc, but "a"b" is kept because its second quote is at
            // index 2, not the last index; a null name is passed through unchanged.
            int firstQuote = name.indexOf('\"');
            if (firstQuote == 0) {
                int nextQuote = name.indexOf('\"', firstQuote+1);
                if (nextQuote == name.length()-1) {
                    name = name.substring(1,name.length()-1);
                }
            }
        }
        super.setName(name);
    }

    public ObjectName getObjectName() {
        return _name;
    }

    protected ManagementAccess getServer() {
        return _mgmt;
    }

    public boolean isStateManageable() {
        // Null means not yet asked; a failed read or a non-Boolean value is stored as false, so
        // after one failure the server is not asked again.
        if (_stateManageable == null) {
            try {
                _stateManageable = (Boolean)_mgmt.getAttribute(_name,
                                                               "stateManageable");
            } catch (Exception ex) {
                _stateManageable = Boolean.FALSE;
            }
        }
        return _stateManageable.booleanValue();
    }

    public StateManageableObject getManageableObject() {
        // Returns null for objects that are not state manageable; otherwise the delegate is
        // created on first use and reused on later calls.
        if (isStateManageable() && _smo == null) {
            _smo = createStateManageableObject();
        }
        return _smo;
    }

    public boolean isEventProvider() {
        if (_eventProvider == null) {
            try {
                _eventProvider = (Boolean)_mgmt.getAttribute(_name,
                                                             "eventProvider");
            } catch (Exception ex) {
                _eventProvider = Boolean.FALSE;
            }            
        }
        return _eventProvider.booleanValue();
    }

    public boolean isStatisticsProvider() {
        if (_statsProvider == null) {
            try {
                _statsProvider = (Boolean)_mgmt.getAttribute(_name,
                                                             "statisticsProvider");
            } catch (Exception ex) {
                _statsProvider = Boolean.FALSE;
            }            
        }
        return _statsProvider.booleanValue();
    }

    public MBeanOperationInfo[] getOperations() throws Jsr77Exception {
        MBeanInfo info = getMBeanInfo();
        if (info ==null) {
            throw new Jsr77Exception(new IntrospectionException("Cannot get MBeanInfo"));
        }
        return info.getOperations();
    }

    public MBeanNotificationInfo[] getNotifications() throws Jsr77Exception {
        MBeanInfo info = getMBeanInfo();
        if (info ==null) {
            throw new Jsr77Exception(new IntrospectionException("Cannot get MBeanInfo"));
        }
        return info.getNotifications();
    }

    public Object getAttributeValue(String attrName) throws Jsr77Exception {
        try {
            return _mgmt.getAttribute(_name, attrName);
        } catch (JMException ex) {
            throw new Jsr77Exception(ex);
        } catch (IOException ex) {
            throw new Jsr77Exception(ex);
        }
    }

    public Object invokeOperation(MBeanOperationInfo operation,
                                  Object[] params)
             throws InvokeException {
        Object result = null;
        String oName = operation.getName();
        MBeanParameterInfo[] sig = operation.getSignature();
        // Builds the JMX signature from the parameter type names in declaration order, and a null
        // signature is passed on as null types; params must line up with it, so a signature of int
        // and String needs a two-element params array.
        String[] types = (sig != null ? new String[sig.length] : null);
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                types[i] = sig[i].getType();
            }
        }
        try {
            result = _mgmt.invoke(_name, oName, params, types);
        } catch (JMException ex) {
            throw new InvokeException(ex);
        } catch (IOException ex) {
            throw new InvokeException(ex);
        }
        return result;        
    }

    public MBeanAttributeInfo[] getBeanAttributes() throws Jsr77Exception {
        MBeanInfo info = getMBeanInfo();
        if (info ==null) {
            throw new Jsr77Exception(new IntrospectionException("Cannot get MBeanInfo"));
        }
        return info.getAttributes();
    }

    /**
     * Fetches the MBeanInfo once and caches it; on failure nothing is cached, so the next call
     * tries the server again.
     */
    private MBeanInfo getMBeanInfo() throws Jsr77Exception {
        if (_info == null) {
            try {
                _info = _mgmt.getMBeanInfo(_name);
            } catch (JMException ex) {
                throw new Jsr77Exception(ex);
            } catch (IOException ex) {
                throw new Jsr77Exception(ex);
            }
        }
        return _info;
    }

    protected StateManageableObject createStateManageableObject() {
        return new StateManageableDelegate();
    }

    protected ObjectName getObjectNameValue(String attribute) throws Jsr77Exception {
        return convertToObjectName(getAttributeValue(attribute));
    }

    /**
     * An ObjectName is returned as is; any other non-null value is parsed from its string form,
     * and null or an unparsable string gives null, which callers such as ResourceAdapterNode treat
     * as no child.
     */
    protected ObjectName convertToObjectName(Object obj) {
        ObjectName result = null;
        if (obj instanceof ObjectName) {
            result = (ObjectName)obj;
        } else {
            try {
                if (obj != null) {
                    result = new ObjectName(obj.toString());
                }
            } catch (MalformedObjectNameException ex) {
                // nothing to do.. it'll be null
            }
        }
        return result;
    }

    protected class StateManageableDelegate implements StateManageableObject {
        private int _state;
        private long _start;

        /**
         * -1 marks a value not yet read from the server.
         */
        private void initFields() {
            _state = -1;
            _start = -1;
        }

        public int getState() {
            // A failed read leaves the sentinel in place, so the next call retries; once read, the
            // state is cached and this delegate does not see later changes on the server.
            if (_state == -1) {
                try {
                    _state = ((Integer)getAttributeValue("state")).intValue();
                } catch (Jsr77Exception ex) {
                    // do nothing, it will be -1 and we will try again next time
                }
            }
            return _state;
        }

        public long getStartTime() {
            if (_start == -1) {
                try {
                    _start = ((Long)getAttributeValue("startTime")).longValue();
                } catch (Jsr77Exception ex) {
                    // do nothing, the previous value is kept
                }
            }
            return _start;
        }

        public void start() throws InvokeException {
            try {
                // Calls the no-argument operation by name with null params and signature; JMX and
                // I/O failures both surface as InvokeException.
                _mgmt.invoke(_name, "start", null, null);
            } catch (JMException ex) {
                throw new InvokeException(ex);
            } catch (IOException ex) {
                throw new InvokeException(ex);
            }
        }

        public void startRecursive() throws InvokeException {
            try {
                _mgmt.invoke(_name, "startRecursive", null, null);
            } catch (JMException ex) {
                throw new InvokeException(ex);
            } catch (IOException ex) {
                throw new InvokeException(ex);
            }
        }

        public void stop() throws InvokeException {
            try {
                _mgmt.invoke(_name, "stop", null, null);
            } catch (JMException ex) {
                throw new InvokeException(ex);
            } catch (IOException ex) {
                throw new InvokeException(ex);
            }
        }

        public boolean canUndeploy() {
            // Reports undeploy as unavailable, matching undeploy below, which always throws.
            return false;
        }

        public void undeploy() throws Jsr77Exception {
            throw new Jsr77Exception("Undeploy not supported");
        }

        protected StateManageableDelegate() {
            initFields();
        }
    }
}
