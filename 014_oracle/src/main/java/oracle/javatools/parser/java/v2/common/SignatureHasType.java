/*
 * Holds one parsed signature node: its tag, VM name, type arguments, array depth and wildcard
 * bound, all kept unresolved until getResolvedType asks the provider for real types. The parser
 * fills arguments, array and bound after construction, and resolution reads them when it is
 * called. Type arguments resolve first, by recursion, then array dimensions wrap the result, then
 * any wildcard bound wraps that. The same fields give readable names without resolving anything.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * 
 * Standard implementation of JavaHasType that also holds and resolves type arguments.
 */
public final class SignatureHasType extends AbstractElement implements UnresolvedType, JavaHasType {

	/**
	 * Every constructor runs this first, so a new node starts with no bound, no array dimensions
	 * and an empty argument collection.
	 */
	private void init()
	{
		bound = 0;
		array = 0;
		arguments = JavaConstants.kEmptyCollection;
	}

    public SignatureHasType(char ch, String name, JavaProvider provider)
    {
        init();
        this.ch = (byte) ch;
        this.name = name;
        owningGeneric = null;
        this.provider = provider;
    }
    
    public SignatureHasType(char ch, JavaProvider provider)
    {
        init();
        this.ch = (byte) ch;
        name = null;
        owningGeneric = null;
        this.provider = provider;
    }
    
    SignatureHasType(String name, JavaIsGeneric owner, final JavaProvider provider)
    {
        init();
        ch = 'T';
        this.name = name;
        owningGeneric = owner;
        this.provider = provider;
    }

	@Override
	public int getElementKind() {
		return 1;
	}

	@Override
	public int getModifiers() {
		int modifiers = 4096;
		return modifiers;
	}

	@Override
	public JavaElement getOwner() {
		return null;
	}
		
	public JavaType getResolvedType() {
		JavaType type;
		switch( ch)
		{
		case '*': 
			// An unbounded wildcard resolves to a wildcard with bound code 3 and no bound type.
			type = CommonUtilities.createWildcardType((byte) 3, null, provider);
			break;
		case 'T':
			type = resolveTypeVariable(name);
			break;
		default:
			if (null != name) {
				type = provider.getClassByVMName(name);
			} else {
				type = PrimitiveType.PRIMITIVE_alpha[(char) ch - 'A'];
			}
			// Each argument node resolves by recursion. If the factory rejects them with
			// IllegalArgumentException, the error is printed and the plain class type is kept.
			if (!arguments.isEmpty()) {
			    int count = arguments.size();
			    JavaType[] array = new JavaType[count];
			    int i = 0;
				for (Iterator iterator = arguments.iterator(); iterator
						.hasNext();) {
					SignatureHasType thing = (SignatureHasType) iterator
							.next();
					array[i++] = thing.getResolvedType();
				}
				try {
				    type = CommonUtilities.createParameterizedType(provider, type, array);
				} catch (IllegalArgumentException iae) {
					System.err.println("Failed for: " + type.getQualifiedName());
					iae.printStackTrace();
				}
			}
		}
		// Arrays wrap before the wildcard does, so a bounded node of depth 1 becomes a wildcard
		// over an array type.
		if (array > 0) {
			type = CommonUtilities.createArrayType(provider, type,array);
		}
		
		if (bound == 0) {
			return type;
		}
		return CommonUtilities.createWildcardType(bound,type,provider);
	}
	
	/**
	 * Searches the owning generic first, then each enclosing class through getOwningClass, and
	 * returns the first match. Returns null when no owner declares the name.
	 */
	private JavaTypeVariable resolveTypeVariable(String name) {
		JavaIsGeneric owner = owningGeneric;
		while (null != owner) {
			JavaTypeVariable var = owner.getTypeParameter(name);
			if (null != var)
			{
				return var;
			}
			owner = owner.getOwningClass();
		}
		return null;
	}

	@Override
	public UnresolvedType getUnresolvedType() {
		return this;
	}

	private String getUnresolvedName(boolean simplified) {
		String searchString = null;
		
		switch( ch)
		{
		case '*' : 
			searchString = "java.lang.Object";
			break;
		case 'T':
			searchString = name;
			break;
		default:
			if (null != name) {
				if (simplified) {
					int lastSlash = name.lastIndexOf('/');
					int lastDollar = name.lastIndexOf('$');
					// Whichever of '/' and '$' comes last ends the prefix, so
					// "java/util/Map$Entry" simplifies to "Entry". If neither appears, both
					// indexes are -1 and the whole name is kept.
					if (lastSlash <= lastDollar) {
						searchString = name.substring(lastDollar + 1);
					} else {
						searchString = name.substring(lastSlash + 1);
					}
				} else {
					searchString = name;
					searchString = searchString.replace('/', '.');
					searchString = searchString.replace('$', '.');
				}
			} else {
				PrimitiveType primitive = PrimitiveType.PRIMITIVE_alpha[(char) ch - 'A'];
				searchString = primitive.getName();		
			}
		}
		// Adds one "[]" per dimension; the wildcard bound does not appear in the name.
		for (int i = 0; i < array; i++) {
			searchString += "[]";
        }
		return searchString;
	}
	
	public String getSimplifiedName() {
		return getUnresolvedName(true);
	}
	
	public String toString() {
		return getUnresolvedName(false);
	}	
	
	/** Signature tag: '*' for an unbounded wildcard, 'T' for a type variable, otherwise a class or primitive descriptor character */	
	private final byte ch;

    /** The resolved JavaIsGeneric owning the type variable */
    private final JavaIsGeneric owningGeneric;

	/**
	 * For class types this is the slash-separated VM name, for 'T' it is the variable name, and
	 * for primitives and the unbounded wildcard it is null.
	 */
	private final String name;
	private final JavaProvider provider;

	/** Type argument node collection */
	protected Collection arguments;

	/**
	 * QuickSignatureParser sets array and bound after the node is built.
	 */
	protected short array;
	protected byte     bound;
}
