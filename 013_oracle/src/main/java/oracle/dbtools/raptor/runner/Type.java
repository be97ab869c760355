package oracle.dbtools.raptor.runner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A parameter type, carrying three things: the type name that drives behaviour, the name written
 * in the declaration, and whether the type can be used as an output.
 */
class Type {
    private String  _typeName;
    private String  _declName;
    private boolean _outputSupported;

    Type(String name) {
        this(name, true);
    }
    
    Type(String name, boolean outputSupported) {
        // The declared name is the same as the type name.
        this(name, name, outputSupported);
    }
    
    Type(String name, String declName, boolean outputSupported) {
        _typeName = name;
        _declName = declName;
        _outputSupported = outputSupported;
    }

    /**
     * Returns the name of the "normal" type,
     * which may be different from the declaration type.
     */
    String getTypeName() { return _typeName; }
    /**
     * Changes only the type name; the declared name keeps its original value.
     */
    void setTypeName(String name) { _typeName = name; }
    
    /**
     * Returns the type name that should be used in the
     * parameter declaration.
     */
    String getDeclaredName() { return _declName; }
    
    /**
     * Indicates whether this type can be used as an Output field.
     */
    boolean isOutputSupported() { return _outputSupported; }
    
    /**
     * A type counts as a character type only if output is supported. The name match is exact and
     * case-sensitive against the upper-case names.
     */
    boolean isCharType() { 
        return _outputSupported && CHARACTER_TYPES.contains(_typeName);
    }

    private static final Set CHARACTER_TYPES = new HashSet(Arrays.asList(new String[] {
        "CHAR", "NCHAR", "VARCHAR2", "NVARCHAR2",
    }));
}
