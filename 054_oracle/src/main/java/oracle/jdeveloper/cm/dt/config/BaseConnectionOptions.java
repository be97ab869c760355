/*
 * Holds one connection option, whether the password is persisted, which starts as true; copyTo
 * copies that flag into another instance or a new one, and equals compares instances by that flag
 * alone.
 */
package oracle.jdeveloper.cm.dt.config;

import oracle.javatools.util.Copyable;

public class BaseConnectionOptions implements Copyable {
    
    /* ============================= Attributes =============================== */
    
    public final static String KEY = "DatabaseOptions"; //NOI18N
    
    private boolean _persistPwd;
    
    private void initFields()
    {
        _persistPwd = true;
    }
    
    /* =========================== Constructors =============================== */
    
    public BaseConnectionOptions()
    {
        super();
        initFields();
    }
    
    /* =============================== Methods ================================ */
    
    public boolean isPersistPassword()
    {
        return _persistPwd;
    }
    
    public void setPersistPassword(boolean persist)
    {
        _persistPwd = persist;
    }
    
    /**
     * If the target is a BaseConnectionOptions (subclasses included), its flag is overwritten in
     * place and that same object is returned; any other argument, null included, gets a new
     * instance, so callers must use the return value.
     */
    public Object copyTo(Object object)
    {
        BaseConnectionOptions copy = null;
        
        if(object instanceof BaseConnectionOptions)
        {
            copy = (BaseConnectionOptions) object;
        }
        else
        {
            copy = new BaseConnectionOptions();
        }
        
        copy._persistPwd = _persistPwd;
        
        return copy;
    }
    
    /**
     * Any BaseConnectionOptions, subclasses included, is equal to this one when the
     * persist-password flags match.
     */
    public boolean equals(Object object)
    {
        return this == object || ((object instanceof BaseConnectionOptions) &&
                _persistPwd == ((BaseConnectionOptions) object)._persistPwd);
    }
}
