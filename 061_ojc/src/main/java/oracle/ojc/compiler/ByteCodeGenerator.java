package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * Emits the byte code of one method (methodSymbol) into a growing code buffer, keeping track of
 * the operand stack height (and its maximum), branch labels and line numbers. Constants go into
 * the class's constantPool.
 */
final class ByteCodeGenerator {

    Parser parser;
    ConstantPool constantPool;
    MethodSymbol methodSymbol;
    /** set while the operands of a string concatenation are generated */
    boolean doingStringConcatonation;

    byte[] code = new byte[256];
    int pc;
    int opStackHeight;
    int maxOpStackHeight;
    /** pairs of start pc and line number */
    ArrayList lineNumbers = new ArrayList();
    private static int accessorCount;

    ByteCodeGenerator(Parser parser, ConstantPool constantPool, MethodSymbol methodSymbol) {
        this.parser = parser;
        this.constantPool = constantPool;
        this.methodSymbol = methodSymbol;
    }

    private void put(int b) {
        if (pc == code.length) {
            byte[] n = new byte[code.length * 2];
            System.arraycopy(code, 0, n, 0, pc);
            code = n;
        }
        code[pc++] = (byte)b;
    }

    void generate_8(byte b) {
        put(b);
    }

    void generate_8_8(byte b1, byte b2) {
        put(b1);
        put(b2);
    }

    void generate_8_16(byte b, short s) {
        put(b);
        put(s >> 8);
        put(s);
    }

    void generate_8_16_8(byte b1, short s, byte b2) {
        generate_8_16(b1, s);
        put(b2);
    }

    void generate_8_8_16(byte b1, byte b2, short s) {
        put(b1);
        generate_8_16(b2, s);
    }

    int generateGetPC() {
        return pc;
    }

    int getOpStackHeight() {
        return opStackHeight;
    }

    void setOpStackHeight(int height) {
        opStackHeight = height;
    }

    void incOpStackHeight(int n) {
        opStackHeight += n;
        if (opStackHeight > maxOpStackHeight)
            maxOpStackHeight = opStackHeight;
    }

    void decOpStackHeight(int n) {
        opStackHeight -= n;
        assert opStackHeight >= 0;
    }

    /**
     * Records that the code from here on comes from the given source line.
     */
    void generateLineNumber(int line) {
        if (line <= 0 || !parser.options.lineNumbers)
            return;
        lineNumbers.add(new int[] { pc, line });
    }

    /**
     * Pushes an int constant with the shortest instruction: iconst_m1..iconst_5, bipush, sipush
     * or ldc of an Integer constant.
     */
    void generateIntConst(int value) {
        if (value >= -1 && value <= 5)
            put(3 + value); // iconst_<n>
        else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE)
            generate_8_8((byte)16, (byte)value); // bipush
        else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE)
            generate_8_16((byte)17, (short)value); // sipush
        else {
            short index = constantPool.enterConstantPoolInteger(value);
            generate_8_16((byte)19, index); // ldc_w
        }
        incOpStackHeight(1);
    }

    private static int localOpcodeGroup(TypeSymbol type) {
        switch (type.typeKind) {
            case 7: return 1;  // long
            case 8: return 2;  // float
            case 9: return 3;  // double
            case 10:
            case 11: return 4; // reference
            default: return 0; // int-sized
        }
    }

    /**
     * Loads a local variable: xload_n for slots 0..3, xload otherwise (wide for slots above
     * 255).
     */
    void loadLocalVariable(TypeSymbol type, short index) {
        int group = localOpcodeGroup(type);
        generateLocal(21 + group, 26 + group * 4, index);
        incOpStackHeight((type.typeClass & 0x28) != 0 ? 2 : 1);
    }

    void storeLocalVariable(TypeSymbol type, short index) {
        int group = localOpcodeGroup(type);
        generateLocal(54 + group, 59 + group * 4, index);
        decOpStackHeight((type.typeClass & 0x28) != 0 ? 2 : 1);
    }

    private void generateLocal(int opcode, int shortOpcode, short index) {
        int slot = index & 0xFFFF;
        if (slot <= 3)
            put(shortOpcode + slot);
        else if (slot <= 255)
            generate_8_8((byte)opcode, (byte)slot);
        else {
            put(196); // wide
            generate_8_16((byte)opcode, (short)slot);
        }
    }

    private void generateBranch(int opcode, Label label) {
        int branchPC = pc;
        if (label.pc >= 0)
            generate_8_16((byte)opcode, (short)(label.pc - branchPC));
        else {
            label.addFixup(branchPC);
            generate_8_16((byte)opcode, (short)0);
        }
    }

    void generateBranch_goto(Label label) {
        generateBranch(167, label);
    }

    void generateBranch_ifeq(Label label) {
        generateBranch(153, label);
    }

    void generateBranch_ifne(Label label) {
        generateBranch(154, label);
    }

    /**
     * Places label at the current pc and patches the branches already emitted to it.
     */
    void setLabel(Label label) {
        label.pc = pc;
        for (int i = 0; i < label.fixupCount; i++) {
            int branchPC = label.fixups[i];
            int offset = pc - branchPC;
            code[branchPC + 1] = (byte)(offset >> 8);
            code[branchPC + 2] = (byte)offset;
        }
        label.fixupCount = 0;
    }

    /**
     * Loads the enclosing instance of class outerClass, starting from this (already on the
     * stack) in currentClass, by following the this$0 fields outward. Returns the class reached.
     */
    RawClassSymbol generateOuterClassFieldAccessor(RawClassSymbol outerClass,
                                                   RawClassSymbol currentClass,
                                                   boolean nullCheck) {
        RawClassSymbol classSymbol = currentClass;
        while (classSymbol != null && classSymbol.getOuterClass() != null &&
               !classSymbol.equalTo(outerClass) && !outerClass.isSuperclass(classSymbol)) {
            RawClassSymbol enclosing = classSymbol.getOuterClass();
            short fieldRef = constantPool.enterConstantPoolFieldRef(
                classSymbol.getInternalName(), "this$0".toCharArray(), enclosing.getSignature());
            generate_8_16((byte)-76, fieldRef); // getfield
            classSymbol = enclosing;
        }
        if (nullCheck) {
            generate_8((byte)89); // dup
            incOpStackHeight(1);
            short methodRef = constantPool.enterConstantPoolMethodRef(
                "java/lang/Object".toCharArray(), Identifier.getClassIdentifier.name,
                "()Ljava/lang/Class;".toCharArray());
            generate_8_16((byte)-74, methodRef); // invokevirtual getClass
            generate_8((byte)87); // pop
            decOpStackHeight(1);
        }
        return classSymbol;
    }

    /**
     * Makes the static accessor "access$n" through which a nested class reaches a private method
     * of its enclosing class; imClass is the invocation mode the accessor uses.
     */
    MethodSymbol generateMethodAccessor(MethodSymbol methodSymbol, byte imClass) {
        RawClassSymbol definingClass = methodSymbol.definingClass;
        MethodSymbol accessor = new MethodSymbol(methodSymbol.pos,
            Identifier.getIdentifier("access$" + (accessorCount++)),
            MethodSymbol.ACC_STATIC, definingClass, methodSymbol.resultType);
        accessor.flags |= MethodSymbol.MF_SYNTHETIC;
        ArgumentVariableList args = methodSymbol.argumentList;
        if (imClass != InvokeExpression.IM_STATIC) {
            ArgumentVariableList self = new ArgumentVariableList(new ArgumentVariableSymbol(
                methodSymbol.pos, Identifier.getIdentifier("this$"), (short)0, definingClass, (short)0));
            self.next = args;
            args = self;
        }
        accessor.argumentList = args;
        accessor.argCount = accessor.actualArgCount =
            methodSymbol.argCount + (imClass != InvokeExpression.IM_STATIC ? 1 : 0);
        definingClass.cd.methods.add(accessor);
        definingClass.cd.methodTable = null;
        return accessor;
    }

    /**
     * Makes the accessor constructor through which a nested class calls a private constructor:
     * the same arguments plus one of the nested class's type, passed as null.
     */
    MethodSymbol generateConstructorAccessor(MethodSymbol methodSymbol, RawClassSymbol currentClass) {
        RawClassSymbol definingClass = methodSymbol.definingClass;
        MethodSymbol accessor = new MethodSymbol(methodSymbol.pos, Identifier.initializerIdentifier,
                                                 (short)0, definingClass, TypeSymbol.voidSymbol);
        accessor.flags |= MethodSymbol.MF_SYNTHETIC;
        ArgumentVariableList first = null, last = null;
        for (ArgumentVariableList al = methodSymbol.argumentList; ; al = al.next) {
            ArgumentVariableList n = new ArgumentVariableList(al != null ? al.argSymbol :
                new ArgumentVariableSymbol(methodSymbol.pos, Identifier.getIdentifier("x$"),
                                           (short)0, currentClass, (short)0));
            if (first == null)
                first = last = n;
            else
                last = last.next = n;
            if (al == null)
                break;
        }
        accessor.argumentList = first;
        accessor.argCount = methodSymbol.argCount + 1;
        accessor.actualArgCount = methodSymbol.actualArgCount + 1;
        definingClass.cd.methods.add(accessor);
        definingClass.cd.methodTable = null;
        return accessor;
    }
}
