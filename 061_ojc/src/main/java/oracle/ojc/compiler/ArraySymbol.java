/*
 * Represents array types in flat form, folding any nesting into one dimension count over a base
 * type that is not an array. The constructor is private, so getArrayType is the way to build them.
 * Equality, signature, erasure and type-variable substitution all work on baseType and then
 * rebuild with the same dimension.
 */
package oracle.ojc.compiler;

/**
 * An array type: dimension levels of baseType, which is never itself an array.
 */
final class ArraySymbol extends ReferenceTypeSymbol {

    TypeSymbol baseType;
    int dimension;

    private ArraySymbol(TypeSymbol baseType, int dimension) {
        // Position and identifier are taken from the base type.
        super(baseType.pos, baseType.identifier, (byte)11, (short)1, null);
        this.baseType = baseType;
        this.dimension = dimension;
    }

    /**
     * The type with dimension array levels over baseType; 0 levels give baseType itself.
     */
    static TypeSymbol getArrayType(TypeSymbol baseType, int dimension) {
        if (dimension == 0)
            return baseType;
        // Folds nesting: wrapping an int[] (dimension 1) in 2 more levels gives base int with
        // dimension 3, not an array of arrays.
        if (baseType instanceof ArraySymbol) {
            ArraySymbol arraySymbol = (ArraySymbol)baseType;
            return new ArraySymbol(arraySymbol.baseType, arraySymbol.dimension + dimension);
        }
        return new ArraySymbol(baseType, dimension);
    }

    boolean equalTo(TypeSymbol typeSymbol, TypeSymbol recursionCheck) {
        if (!(typeSymbol instanceof ArraySymbol))
            return false;
        ArraySymbol arraySymbol = (ArraySymbol)typeSymbol;
        // Both dimension and base must match, so int[][] never equals int[], even though the base
        // is the same.
        return dimension == arraySymbol.dimension &&
            baseType.equalTo(arraySymbol.baseType, recursionCheck);
    }

    char[] getSignature() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dimension; i++)
            sb.append('[');
        sb.append(baseType.getSignature());
        return sb.toString().toCharArray();
    }

    char[] getInternalName() {
        return getSignature();
    }

    TypeSymbol eraseType() {
        return getArrayType(baseType.eraseType(), dimension);
    }

    boolean involvesGenerics() {
        return baseType.involvesGenerics();
    }

    boolean containsTypeParameter(TypeParameterSymbol tps) {
        return baseType.containsTypeParameter(tps);
    }

    TypeSymbol applyTypeVariables(TypeParameterList tpl, TypeVariableList tvl, boolean topLevel) {
        TypeSymbol base = baseType.applyTypeVariables(tpl, tvl, topLevel);
        // Returns this when substitution leaves the base unchanged, so an unchanged type keeps its
        // identity.
        return base == baseType ? this : getArrayType(base, dimension);
    }

    protected void toString(StringBuffer sb) {
        baseType.toString(sb);
        // Prints the base, then one [] per level, e.g. String[][].
        for (int i = 0; i < dimension; i++)
            sb.append("[]");
    }
}
