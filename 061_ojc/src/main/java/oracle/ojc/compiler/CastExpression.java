/*
 * Checks and compiles a cast expression. resolveAndCheck resolves the operand first, then folds
 * numeric constants through castNumericConstant, accepts numeric, cast-compatible reference or
 * identical types, and otherwise reports incompatible types. generateByteCode emits the operand,
 * then either a checkcast or a conversion opcode from convert followed by an int narrowing
 * instruction, keeping the generator's operand stack height in step.
 */
package oracle.ojc.compiler;

/**
 * A conversion of operand to a type: a primitive widening or narrowing, or a checked reference
 * cast.
 */
final class CastExpression extends UnaryExpression {

    /**
     * Primitive conversion opcodes, [from group][to group] with groups int, long, float, double;
     * 0 means no instruction.
     */
    private static final byte[][] convert = {
        { 0, (byte)133, (byte)134, (byte)135 },     // i2l i2f i2d
        { (byte)136, 0, (byte)137, (byte)138 },     // l2i l2f l2d
        { (byte)139, (byte)140, 0, (byte)141 },     // f2i f2l f2d
        { (byte)142, (byte)143, (byte)144, 0 },     // d2i d2l d2f
    };

    /**
     * The target type is stored as this node's own type, and resolveAndCheck reads it back with
     * getType.
     */
    CastExpression(int pos, Expression operand, TypeSymbol toType) {
        super(EK_CAST, pos, operand);
        setType(toType);
    }

    /**
     * Folds a numeric constant into a constant of toType, as a cast does at run time.
     */
    static Expression castNumericConstant(Expression expr, TypeSymbol toType, boolean explicit) {
        // Only double, char and int constants are folded; any other constant, and any target kind
        // the switch does not list, keeps a run-time CastExpression.
        ConstantExpression constExpr = (ConstantExpression)expr;
        double dval;
        long lval;
        if (constExpr instanceof DoubleConstantExpression) {
            dval = ((DoubleConstantExpression)constExpr).dval;
            // A double is truncated to int first, so folding to the narrow integral kinds agrees
            // with d2i followed by the narrowing instruction.
            lval = (int)dval;
        } else if (constExpr instanceof CharConstantExpression) {
            lval = ((CharConstantExpression)constExpr).cval;
            dval = lval;
        } else if (constExpr instanceof IntConstantExpression) {
            lval = ((IntConstantExpression)constExpr).ival;
            dval = lval;
        } else {
            return new CastExpression(expr.pos, expr, toType);
        }
        switch (toType.typeKind) {
            // Example: 300.7 gives lval 300, and (byte)300 is 44; the folded node keeps toType as
            // its type.
            case 3: return new IntConstantExpression(expr.pos, toType, (byte)lval);
            case 4: return new CharConstantExpression(expr.pos, (char)lval);
            case 5: return new IntConstantExpression(expr.pos, toType, (short)lval);
            case 6: return new IntConstantExpression(expr.pos, toType, (int)lval);
            case 9: return new DoubleConstantExpression(expr.pos, dval);
            default: return new CastExpression(expr.pos, expr, toType);
        }
    }

    Expression resolveAndCheck(Parser parser) {
        operand = operand.resolveAndCheck(parser);
        TypeSymbol fromType = operand.getType();
        TypeSymbol toType = getType();
        // An erroneous side was reported already, so the shared errorExpression is returned and no
        // second message appears.
        if (fromType.isErroneous() || toType.isErroneous())
            return ErrorExpression.errorExpression;
        if (fromType.isNumericType() && toType.isNumericType()) {
            // A constant operand is replaced by its folded value, so the cast node itself leaves
            // the tree.
            if (operand.kind == EK_CONSTANT)
                return castNumericConstant(operand, toType, true);
            return this;
        }
        if (fromType.isReferenceType() && toType.isReferenceType() &&
            ((ReferenceTypeSymbol)fromType).isCastCompatible(parser, (ReferenceTypeSymbol)toType))
            return this;
        // Types that are neither both numeric nor both reference, such as boolean to boolean, pass
        // only when equal.
        if (fromType.equalTo(toType))
            return this;
        Error error = parser.error(Message.errorIncompatibleTypes, pos, false,
                                   fromType.errorName(), toType.errorName());
        return new ErrorExpression(error);
    }

    private static int group(byte typeKind) {
        switch (typeKind) {
            case 7: return 1;
            case 8: return 2;
            case 9: return 3;
            default: return 0;
        }
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        operand.generateByteCode(byteCodeGenerator);
        TypeSymbol fromType = operand.getType();
        TypeSymbol toType = getType();
        if (toType.isReferenceType()) {
            // No checkcast is emitted when both erasures match, as for two parameterizations of
            // one class.
            if (!toType.eraseType().equalTo(fromType.eraseType())) {
                short index = byteCodeGenerator.constantPool.enterConstantPoolClass(
                    toType.eraseType().getInternalName());
                byteCodeGenerator.generate_8_16((byte)-64, index); // checkcast
            }
            return;
        }
        // group sends rows 1 to 3 to the long, float and double kinds of convert and every other
        // kind to row 0, so a cast within row 0 finds 0 here and relies on the switch below; for
        // example, long to the byte kind finds l2i, then case 3 adds i2b.
        byte op = convert[group(fromType.typeKind)][group(toType.typeKind)];
        if (op != 0)
            byteCodeGenerator.generate_8(op);
        // Types whose typeClass has a 0x28 bit count as two stack slots, so l2i lowers the height
        // by 2 and raises it by 1.
        byteCodeGenerator.decOpStackHeight((fromType.typeClass & 0x28) != 0 ? 2 : 1);
        byteCodeGenerator.incOpStackHeight((toType.typeClass & 0x28) != 0 ? 2 : 1);
        switch (toType.typeKind) {
            case 3: byteCodeGenerator.generate_8((byte)145); break; // i2b
            case 4: byteCodeGenerator.generate_8((byte)146); break; // i2c
            case 5: byteCodeGenerator.generate_8((byte)147); break; // i2s
        }
    }
}
