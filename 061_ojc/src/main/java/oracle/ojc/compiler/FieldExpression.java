/*
 * Compiles reads and writes of a field. resolveAndCheck checks that the symbol is a field and
 * takes its type. The generate methods then emit getstatic/getfield or putstatic/putfield with a
 * constant-pool field reference and adjust the operand stack height. generateByteCodeWrite expects
 * the value, and for an instance field the object reference beneath it, to be on the stack
 * already.
 */
package oracle.ojc.compiler;

/**
 * Access to a field: getfield/putfield on thisArgument, or getstatic/putstatic.
 */
final class FieldExpression extends MemberExpression {

    Symbol field;

    FieldExpression(int pos, Symbol field, Expression thisArgument) {
        super(EK_IDENTIFIER, pos, thisArgument);
        this.field = field;
    }

    private FieldSymbol fieldSymbol() {
        return (FieldSymbol)field;
    }

    private boolean isStatic() {
        return (fieldSymbol().access & FieldSymbol.ACC_STATIC) != 0;
    }

    Expression resolveAndCheck(Parser parser) {
        // A name that resolved to anything but a field is reported as not found, under the
        // symbol's error name.
        if (!(field instanceof FieldSymbol)) {
            Error error = parser.error(Message.errorNotFound, pos, false, field.errorName());
            return new ErrorExpression(error);
        }
        // thisArgument is null for a bare static access; an instance field needs it, because code
        // generation evaluates it before getfield.
        if (thisArgument != null)
            thisArgument = thisArgument.resolveAndCheck(parser);
        setType(fieldSymbol().type);
        return this;
    }

    private short fieldRef(ByteCodeGenerator byteCodeGenerator) {
        FieldSymbol fs = fieldSymbol();
        // The descriptor is built from the erased field type, not the declared one.
        return byteCodeGenerator.constantPool.enterConstantPoolFieldRef(
            fs.definingClass.getInternalName(), fs.identifier.name, fs.type.eraseType().getSignature());
    }

    private int size() {
        return (getType().typeClass & 0x28) != 0 ? 2 : 1;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        if (isStatic()) {
            byteCodeGenerator.generate_8_16((byte)-78, fieldRef(byteCodeGenerator)); // getstatic
        } else {
            thisArgument.generateByteCode(byteCodeGenerator);
            byteCodeGenerator.generate_8_16((byte)-76, fieldRef(byteCodeGenerator)); // getfield
            // getfield pops the object reference and pushes the value, so 1 is taken off before
            // size() is added.
            byteCodeGenerator.decOpStackHeight(1);
        }
        byteCodeGenerator.incOpStackHeight(size());
    }

    void generateByteCodeReadBeforeWrite(ByteCodeGenerator byteCodeGenerator, boolean dup) {
        if (isStatic()) {
            byteCodeGenerator.generate_8_16((byte)-78, fieldRef(byteCodeGenerator)); // getstatic
        } else {
            thisArgument.generateByteCode(byteCodeGenerator);
            // With dup, a copy of the reference stays below the value, ready for the putfield that
            // generateByteCodeWrite emits.
            if (dup) {
                byteCodeGenerator.generate_8((byte)89); // dup
                byteCodeGenerator.incOpStackHeight(1);
            }
            byteCodeGenerator.generate_8_16((byte)-76, fieldRef(byteCodeGenerator)); // getfield
            byteCodeGenerator.decOpStackHeight(1);
        }
        byteCodeGenerator.incOpStackHeight(size());
    }

    void generateByteCodeWrite(ByteCodeGenerator byteCodeGenerator) {
        if (isStatic()) {
            byteCodeGenerator.generate_8_16((byte)-77, fieldRef(byteCodeGenerator)); // putstatic
            byteCodeGenerator.decOpStackHeight(size());
        } else {
            byteCodeGenerator.generate_8_16((byte)-75, fieldRef(byteCodeGenerator)); // putfield
            // putfield consumes both the value and the object reference; for a two-slot field that
            // is 2 + 1 = 3 slots.
            byteCodeGenerator.decOpStackHeight(size() + 1);
        }
    }
}
