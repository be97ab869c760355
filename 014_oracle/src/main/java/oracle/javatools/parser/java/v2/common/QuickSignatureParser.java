/*
 * Builds SignatureHasType nodes for the generic SignatureParser and gives every node the same
 * provider, so each node can resolve itself later. Type variable nodes also get the owning
 * generic, which is where their lookup starts. Wildcard bounds and array dimensions are recorded
 * by changing the node already parsed, not by wrapping it.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.Collections;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;

public class QuickSignatureParser extends SignatureParser<SignatureHasType> {
	private final JavaProvider provider;
	private final JavaIsGeneric owningGeneric;

	protected QuickSignatureParser(String text, JavaIsGeneric owningGeneric, JavaProvider provider) {
		super(text);
		this.owningGeneric = owningGeneric;
		this.provider = provider;
	}

	protected SignatureHasType getUnboundedWildcard() {
		return new SignatureHasType('*', provider);
    }    

	protected SignatureHasType getBoundedWildcard(boolean extendsBound,
			SignatureHasType bound) {
		// The bound node itself is marked, with 1 for an extends bound and 2 otherwise.
		// SignatureHasType later passes this code to the wildcard factory.
		bound.bound = extendsBound ? (byte) 1
				: (byte) 2;
		return bound;
	}

	@SuppressWarnings("unchecked")
	protected void addTypeArgument(SignatureHasType baseType,
			SignatureHasType typeArgument) {
		// Collections.EMPTY_LIST cannot be added to, so a new list replaces it, or null, before
		// the first argument is added.
		if ((baseType.arguments == null)
				|| (baseType.arguments == Collections.EMPTY_LIST)) {
			baseType.arguments = new ArrayList();
		}
		baseType.arguments.add(typeArgument);
	}

	protected SignatureHasType getClassType(char ch, String name) {
		return new SignatureHasType(ch, name, provider);
	}

	protected SignatureHasType getTypeVariable(String name) {
		return new SignatureHasType(name, owningGeneric, provider);
	}

	protected SignatureHasType getArrayType(SignatureHasType type) {
		// A '[' makes the parser recurse once, so "[[I" yields one primitive node whose count ends
		// at 2.
		type.array++;
		return type;
	}

	protected SignatureHasType getPrimitiveType(
			PrimitiveType primitive) {
		return new SignatureHasType(primitive.getDescriptor().charAt(0), provider);
	}

}
