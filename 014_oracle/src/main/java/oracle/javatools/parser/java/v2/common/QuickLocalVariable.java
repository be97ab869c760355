package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Simple local variable with a name, an owner and a type.
 */
public abstract class QuickLocalVariable extends AbstractVariable implements JavaLocalVariable {

    /**
     * Create a local variable of a known type
     * @param knownType
     * @param name
     */
    public static QuickLocalVariable createLocalVariable(JavaType knownType, String name) 
    {
        // The type is fixed now; the overload taking a JavaHasType defers it.
        return new InstantLocalVariable(knownType, name);
    }
    
    /**
     * Create a local variable whose type is resolved later
     * @param hasType
     * @param name
     */
    public static QuickLocalVariable createLocalVariable(JavaHasType hasType, String name) 
    {
        return new DelayedLocalVariable(hasType, name);
    } 
    
    protected final String name;
    /**
     * Starts null and is only set through setOwner.
     */
    protected JavaElement owner;
    protected Object     value;

    @Override
    public abstract JavaType getResolvedType();

    @Override
    public int getElementKind() {
        return 7;
    }
    
    @Override
    public int getModifiers() {
        return 4096;
    }
    
    @Override
    public String getName() {
    	return name;
    }
    
    @Override
    public JavaElement getOwner() {
    	return owner;
    }
    
	public void setOwner(JavaElement owner) {
		this.owner = owner;
	}		
	
	QuickLocalVariable(String name) {
	    // A null name is stored as "", so getName() never returns null.
	    if (name == null) {
	        name = "";
	    }
		this.name = name;
	}
	
	   QuickLocalVariable() {
	    name = "";
	}
}
