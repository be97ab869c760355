/*
 * Emits an unboxing call on an operand that has already been resolved, then a primitive widening
 * when the target type differs. The primitive type comes from the operand's type, or is toType
 * when that lookup fails. The wrapper class, together with the method name taken from valueMethod
 * by typeKind, forms the invokevirtual reference.
 */
package oracle.ojc.compiler;

/**
 * The unboxing conversion of a wrapper object into its primitive value, e.g.
 * Integer.intValue(), widened to toType where that is wider.
 */
final class AutoUnboxingExpression extends BoxingExpression {

    private static final String[] valueMethod = {
        null, null, "booleanValue", "byteValue", "charValue", "shortValue", "intValue",
        "longValue", "floatValue", "doubleValue"
    };

    AutoUnboxingExpression(Expression operand, TypeSymbol toType) {
        super(Expression.EK_AUTOUNBOXING, operand, toType);
    }

    Expression resolveAndCheck(Parser parser) {
        // The operand is already resolved.
        return this;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        operand.generateByteCode(byteCodeGenerator);
        TypeSymbol fromType = operand.getType();
        TypeSymbol primitiveType = getPrimitiveType(byteCodeGenerator.parser, fromType);
        // Falls back to toType when the operand's type gives no primitive type.
        if (primitiveType == null || !primitiveType.isPrimitiveType())
            primitiveType = toType;
        TypeSymbol boxType = getBoxedType(byteCodeGenerator.parser, primitiveType);
        short methodRef = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(
            boxType.getInternalName(), Identifier.getIdentifier(valueMethod[primitiveType.typeKind]).name,
            ("()" + new String(primitiveType.getSignature())).toCharArray());
        byteCodeGenerator.generate_8_16((byte)-74, methodRef); // invokevirtual
        // Pops the object and pushes the primitive, which takes 2 slots when its typeClass has a
        // bit of 0x28 set.
        byteCodeGenerator.decOpStackHeight(1);
        byteCodeGenerator.incOpStackHeight((primitiveType.typeClass & 0x28) != 0 ? 2 : 1);
        // Widening to a wider target, e.g. Integer to long (i2l).
        if (primitiveType != toType) {
            byte from = primitiveType.typeKind, to = toType.typeKind;
            // No opcode is emitted when the kinds are equal or both are below 7. fg and tg put
            // each kind in one of four groups, and the opcode is 133 + 3*fg + tg, less 1 when tg >
            // fg. For example, fg 0 and tg 1 give 133, and fg 3 and tg 0 give 142.
            if (from != to && (from >= 7 || to >= 7)) {
                int fg = from == 7 ? 1 : from == 8 ? 2 : from == 9 ? 3 : 0;
                int tg = to == 7 ? 1 : to == 8 ? 2 : to == 9 ? 3 : 0;
                byteCodeGenerator.generate_8((byte)(133 + fg * 3 + tg - (tg > fg ? 1 : 0)));
                byteCodeGenerator.decOpStackHeight((primitiveType.typeClass & 0x28) != 0 ? 2 : 1);
                byteCodeGenerator.incOpStackHeight((toType.typeClass & 0x28) != 0 ? 2 : 1);
            }
        }
    }
}
