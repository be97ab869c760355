package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Simple implementation of JavaHasType.
 */
public abstract class QuickHasType extends AbstractElement implements JavaHasType {

	/**
	 * Create A type that is not yet resolved
	 * @param provider
	 * @param vmName
	 */
	public static QuickHasType createHasTypeByVMName(JavaProvider provider, String vmName) 
	{
		// A provider is required because VMNameHasType resolves through it; null fails immediately
		// instead of at resolution.
		if (provider != null) {
		    return new VMNameHasType(provider, vmName);
		}
		throw new NullPointerException();
	}

	/**
	 * Create A type that is not yet resolved
	 * @param file
	 * @param vmName
	 */
	public static QuickHasType createHasTypeByVMName(SourceFile file, String vmName) 
	{
	    // The file is required; its provider is only looked up when the type is resolved.
	    if (file != null) {
	        return new VMNameHasType(file, vmName);
	    }
	    throw new NullPointerException();
	}
	
	public abstract JavaType getResolvedType();
	
	@Override
	public int getElementKind() {
		return 1;
	}

	@Override
	public int getModifiers() {
		return 4096;
	}

	@Override
	public JavaElement getOwner() {
		return null;
	}
	
	QuickHasType() {

	}
}
