/*
 * Holds a schema's default and temporary tablespace names as a copyable value object. copyTo,
 * equals and hashCode all use exactly these two fields, so the three stay consistent, and null
 * means not set.
 */
package oracle.javatools.db.ora;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * Schema properties for Oracle databases.
 */
public final class OracleSchemaProperties implements Copyable {

    /** Use this object key to retreive this object */
    public static final String KEY = "OracleSchemaProperties";

    private String _defTablespace;
    private String _tmpTablespace;
    
    @Override
	public Object copyTo(Object target) {
        // A target of another type, or null, is ignored and a new instance is returned instead, so
        // callers must use the return value. Both String fields are assigned directly.
        OracleSchemaProperties result = target instanceof OracleSchemaProperties?
                (OracleSchemaProperties) target : new OracleSchemaProperties();
        result._defTablespace = _defTablespace;
        result._tmpTablespace = _tmpTablespace;
        return result;
    }

    @Override
    public boolean equals(Object target) {
        if (target instanceof OracleSchemaProperties) {
            OracleSchemaProperties other = (OracleSchemaProperties) target;
            // ModelUtil.areEqual compares each field, so two instances whose tablespaces are both
            // null count as equal.
            return ModelUtil.areEqual(_defTablespace, other._defTablespace)
                    && ModelUtil.areEqual(_tmpTablespace, other._tmpTablespace);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null field adds 0, which matches equals. For example, both null gives 31*0+0 = 0.
        int h = _defTablespace == null ? 0 : _defTablespace.hashCode();
        return 31 * h + (_tmpTablespace == null ? 0 : _tmpTablespace.hashCode());
    }

    public void setDefaultTablespace(String defTablespace) {
        _defTablespace = defTablespace;
    }

    public String getDefaultTablespace() {
        return _defTablespace;
    }

    public void setTemporaryTablespace(String tmpTablespace) {
        _tmpTablespace = tmpTablespace;

    }

    public String getTemporaryTablespace() {
        return _tmpTablespace;
    }
}
