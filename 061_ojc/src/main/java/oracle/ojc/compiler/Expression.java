/*
 * Defines the abstract base of the compiler's expression tree, in which each node carries a kind
 * code, a source position and a type that is assigned once the node is resolved. Subclasses
 * implement resolveAndCheck and generateByteCode. The base supplies defaults for constant folding,
 * constant-boolean and logical queries, write contexts and conditional branching. promoteType
 * converts a resolved expression to a target type: it returns the node unchanged, retypes a
 * constant in place, wraps the node in a boxing, unboxing or cast node, or reports an error and
 * returns an ErrorExpression. Helpers find the nearest common superclass or super-interface of two
 * class symbols, and a static table records which kinds may stand alone as statements.
 */
package oracle.ojc.compiler;

import java.util.BitSet;

/**
 * Only subclasses create nodes; kind and pos are fixed at construction, while type can be set
 * later through setType.
 */
abstract class Expression {

    /**
     * Kind codes are stored in kind and used as indexes into isStatementExpressionMap; they run
     * from 0 to 54 with 52 unused, and EK_MAX is one past the largest so it can size that table.
     */
    final static byte
        EK_ERROR = 0,
        EK_IDENTIFIER = 1,
        EK_CONSTANT = 2,
        EK_ARRAY = 3,
        EK_INVOKE =  4,
        EK_ASSIGNMENT = 5,
        EK_ASSIGNMENT_PLUS = 6,
        EK_ASSIGNMENT_MINUS = 7,
        EK_ASSIGNMENT_MULTIPLY = 8,
        EK_ASSIGNMENT_DIVIDE = 9,
        EK_ASSIGNMENT_MODULO = 10,
        EK_ASSIGNMENT_BIT_OR = 11,
        EK_ASSIGNMENT_BIT_XOR = 12,
        EK_ASSIGNMENT_BIT_AND = 13,
        EK_ASSIGNMENT_SHIFT_LEFT = 14,
        EK_ASSIGNMENT_SHIFT_RIGHT = 15,
        EK_ASSIGNMENT_UNSIGNED_SHIFT_RIGHT = 16,
        EK_LOGICAL_OR = 17,
        EK_LOGICAL_AND = 18,
        EK_BIT_OR = 19,
        EK_BIT_XOR = 20,
        EK_BIT_AND = 21,
        EK_EQUAL = 22,
        EK_NOT_EQUAL = 23,
        EK_LESS = 24,
        EK_GREATER = 25,
        EK_LESS_OR_EQUAL = 26,
        EK_GREATER_OR_EQUAL = 27,
        EK_INSTANCEOF = 28,
        EK_CONDITIONAL = 29,
        EK_SHIFT_LEFT = 30,
        EK_SHIFT_RIGHT = 31,
        EK_UNSIGNED_SHIFT_RIGHT =  32,
        EK_PLUS = 33,
        EK_MINUS = 34,
        EK_MULTIPLY = 35,
        EK_DIVIDE = 36,
        EK_MODULO = 37,
        EK_UNARYPLUS = 38,
        EK_NEGATE = 39,
        EK_BIN_COMPLEMENT = 40,
        EK_POST_INCREMENT = 41,
        EK_POST_DECREMENT = 42,
        EK_PRE_INCREMENT = 43,
        EK_PRE_DECREMENT = 44,
        EK_LOGICAL_NOT = 45,
        EK_CAST = 46,
        EK_NEW = 47,
        EK_CLASS = 48,
        EK_ARRAY_LENGTH = 49,
        EK_ARRAY_INITIALIZER = 50,
        EK_APPENDSTRING = 51,
        EK_AUTOBOXING = 53,
        EK_AUTOUNBOXING = 54,
        EK_MAX = 55;


    /**
     * Indexed by kind code; an entry left false marks a kind that cannot stand alone as a
     * statement.
     */
    private static boolean[] isStatementExpressionMap;

    static {
        // Every entry starts false; only the invocation kind, the plain and eleven compound
        // assignment kinds, and the four increment and decrement kinds are set true below.
        isStatementExpressionMap = new boolean[EK_MAX];
        isStatementExpressionMap[EK_INVOKE] = true;
        isStatementExpressionMap[EK_ASSIGNMENT] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_PLUS] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_MINUS] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_MULTIPLY] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_DIVIDE] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_MODULO] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_BIT_OR] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_BIT_XOR] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_BIT_AND] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_SHIFT_RIGHT] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_UNSIGNED_SHIFT_RIGHT] = true;
        isStatementExpressionMap[EK_ASSIGNMENT_SHIFT_LEFT] = true;
        isStatementExpressionMap[EK_POST_INCREMENT] = true;
        isStatementExpressionMap[EK_POST_DECREMENT] = true;
        isStatementExpressionMap[EK_PRE_INCREMENT] = true;
        isStatementExpressionMap[EK_PRE_DECREMENT] = true;
    }


    /**
     * One of the EK_ codes; promoteType and getConstInitExpressionIfFinal branch on it, e.g.
     * EK_CONSTANT lets promoteType cast this node straight to a constant subclass.
     */
    final byte kind;
    /**
     * Source position passed to parser.error when promoteType reports a problem, and copied into
     * the constant and cast nodes it builds.
     */
    final int pos;
    /**
     * Null until setType runs; promoteType and generateByteCodeBranch dereference it, so they may
     * only be called after the type has been assigned.
     */
    private TypeSymbol type;


    /**
     * The type is left unset here and is supplied later through setType or, for casts built by
     * promoteType, by a direct write.
     */
    Expression(byte kind,  int pos) {
        this.kind = kind;
        this.pos = pos;
    }

    /**
     * Sets up ErrorExpression's static state, which releaseExpressions tears down again.
     */
    static void initializeExpressions() {
        ErrorExpression.initializeStatics();
    }

    /**
     * Counterpart of initializeExpressions, releasing ErrorExpression's static state.
     */
    static void releaseExpressions() {
        ErrorExpression.releaseStatics();
    }

    /**
     * Reaching the base version trips the assertion when assertions are enabled and otherwise
     * yields 0, so subclasses that are asked for access flags must override it.
     */
    short getAccess() {
        assert false;
        return 0;
    }

    /**
     * Like getAccess, the base version asserts and otherwise yields null.
     */
    String errorName() {
        assert false;
        return null;
    }

    final TypeSymbol getType() {
        return type;
    }

    /**
     * Not final, unlike getType, so subclasses may intercept type assignment; promoteType bypasses
     * it by writing the field directly on the cast node it builds.
     */
    void setType(TypeSymbol type) {
        this.type = type;
    }

    /**
     * Defaults to false; a subclass that evaluates to a known boolean overrides this together with
     * getConstantBooleanExpressionValue.
     */
    boolean isConstantBooleanExpression() {
        return false;
    }

    /**
     * Precondition: isConstantBooleanExpression is true, which the base never satisfies, so with
     * assertions on this base version always fails.
     */
    boolean getConstantBooleanExpressionValue() {
        assert isConstantBooleanExpression();
        return false;
    }

    /**
     * Defaults to false; a subclass returning true must also supply both BitSets below.
     */
    boolean isLogicalExpression() {
        return false;
    }

    /**
     * Callers must check isLogicalExpression first; the base returns null.
     */
    BitSet getLogicalExpressionTrueDefSet() {
        assert isLogicalExpression();
        return null;
    }

    /**
     * Same contract as the true-side set, for the false outcome.
     */
    BitSet getLogicalExpressionFalseDefSet() {
        assert isLogicalExpression();
        return null;
    }

    /**
     * Reads the table directly, so a kind outside 0 to EK_MAX - 1, including a negative byte,
     * throws ArrayIndexOutOfBoundsException.
     */
    static boolean isStatementExpression(byte exprKind) {
        return isStatementExpressionMap[exprKind];
    }

    /**
     * The default leaves the node as it is; because an override may return a different node,
     * callers must use the returned expression.
     */
    Expression foldExpression() {
        return this;
    }

    /**
     * Same contract as foldExpression: the result may be a new node that replaces this one.
     */
    Expression constantFolding() {
        return this;
    }

    /**
     * Returns the node that should take this one's place in the tree, which may be a different
     * node such as an error node.
     */
    abstract Expression resolveAndCheck(Parser parser);

    /**
     * The base treats the read-before-write context as an ordinary read by delegating to
     * resolveAndCheck; subclasses can override.
     */
    Expression resolveAndCheckReadBeforeWrite(Parser parser) {
        return resolveAndCheck(parser);
    }

    /**
     * The base treats a write context as an ordinary read; subclasses can override.
     */
    Expression resolveAndCheckWrite(Parser parser) {
        return resolveAndCheck(parser);
    }

    /**
     * Does nothing in the base class.
     */
    void markDefined(Parser parser) {
    }

    /**
     * Defaults to false in the base class.
     */
    boolean takeAssignmentContext() {
        return false;
    }

    /**
     * Counts the class itself and every superclass up to the null end of the chain, so null gives
     * 0 and a class with two more links before null gives 3.
     */
    private static int getClassHierarchyDepth(ClassSymbol classSymbol) {
        int depth = 0;

        while (classSymbol != null) {
            ++depth;
            classSymbol = classSymbol.getSuperClassSymbol();
        }
        return depth;
    }

    /**
     * Aligns both superclass chains to the same depth, then climbs them in lockstep until they
     * meet. Example: X and Y both directly extend Z, so their depths match; X differs from Y, one
     * step up gives Z and Z, and Z is returned. If either argument is not a class,
     * parser.javaLangObjectPcs is returned.
     */
    static TypeSymbol findCommonSuperclass(Parser parser, TypeSymbol a, TypeSymbol b) {
        if (a.isClass() && b.isClass()) {
            ClassSymbol c1 = (ClassSymbol) a;
            int depth1 = getClassHierarchyDepth(c1);

            ClassSymbol c2 = (ClassSymbol) b;
            int depth2 = getClassHierarchyDepth(c2);

            // Swaps so that c1 is always the deeper class, letting a single loop do the aligning.
            if (depth2 > depth1) {
                int temp = depth1;
                depth1 = depth2;
                depth2 = temp;
                c1 = (ClassSymbol) b;
                c2 = (ClassSymbol) a;
            }

            // Lifts the deeper class until both sit at the same depth; otherwise the lockstep
            // climb could pass a shared ancestor on different steps.
            while (depth1 > depth2) {
                --depth1;
                c1 = c1.getSuperClassSymbol();
            }

            // At equal depth, a common ancestor is reached by both chains on the same step.
            while (!c1.equalTo(c2)) {
                if (c2.equalTo(c1))
                    return c2;

                c1 = c1.getSuperClassSymbol();
                c2 = c2.getSuperClassSymbol();
            }

            // c1 and c2 are equal here, so either is the answer.
            return c1;
        }

        return parser.javaLangObjectPcs;
    }


    /**
     * Starts at 1 for the interface itself and follows only the first entry of each implementation
     * list, so the result is the length of that single chain, not of the whole interface graph.
     */
    private static int getInterfaceHierarchyDepth(ClassSymbol classSymbol) {
        int depth = 1;
        while (classSymbol.getImplementationList() != null) {
            ++depth;
            classSymbol = classSymbol.getImplementationList().interfaceSymbol;
        }
        return depth;
    }

    /**
     * Uses the same alignment and lockstep climb as findCommonSuperclass, but steps through the
     * first implemented interface. Both arguments must be interfaces, otherwise
     * parser.javaLangObjectPcs is returned.
     */
    static TypeSymbol findCommonSuperInterface(Parser parser, TypeSymbol a, TypeSymbol b) {
        if (a.isInterface() && b.isInterface()) {
            ClassSymbol c1 = (ClassSymbol) a;
            int depth1 = getInterfaceHierarchyDepth(c1);

            ClassSymbol c2 = (ClassSymbol) b;
            int depth2 = getInterfaceHierarchyDepth(c2);

            if (depth2 > depth1) {
                int temp = depth1;
                depth1 = depth2;
                depth2 = temp;
                c1 = (ClassSymbol) b;
                c2 = (ClassSymbol) a;
            }

            // The deeper side's first-entry chain has at least depth1 - depth2 more links, so each
            // step here finds a non-null implementation list.
            while (depth1 > depth2) {
                --depth1;
                c1 = c1.getImplementationList().interfaceSymbol;
            }

            while (!c1.equalTo(c2)) {
                if (c2.equalTo(c1))
                    return c2;

                // Once an interface has no implementation list, the climb continues through its
                // superclass symbol instead.
                if (c1.getImplementationList() != null)
                    c1 = c1.getImplementationList().interfaceSymbol;
                else
                    c1 = c1.getSuperClassSymbol();

                if (c2.getImplementationList() != null)
                    c2 = c2.getImplementationList().interfaceSymbol;
                else
                    c2 = c2.getSuperClassSymbol();
            }

            return c1;
        }

        return parser.javaLangObjectPcs;
    }

    /**
     * Converts this resolved expression to toType and returns the node to use in its place.
     * Example: an int constant 100 promoted to byte lies within -128 to 127, so the constant
     * itself is retyped to byte and returned; 200 instead yields a loss-of-precision error node.
     */
    Expression promoteType(Parser parser, TypeSymbol toType) {
        TypeSymbol fromType = type;

        // Identical types need no conversion.
        if (fromType.equalTo(toType))
            return this;

        byte toTypeKind = toType.typeKind;
        byte fromTypeKind = fromType.typeKind;

        // If either side is erroneous, all checks are skipped, so no further diagnostic is raised
        // for that side.
        if (toType.isErroneous() || fromType.isErroneous()) {
            return this;
        }

        // Stays null unless a boxing or unboxing conversion applies; when it is set, it is the
        // primitive type on the primitive side of that conversion, and the cases below judge
        // widths against it instead of the wrapper.
        TypeSymbol primitiveType = null;

        // boxing and unboxing conversions only from source level 1.5 on
        if (parser.options.sourceJDKVersion >= 150) {
            // Primitive into a class: when the target is Number or isSuperclass relates it to
            // Number, the source primitive itself is kept; otherwise the primitive matching the
            // target wrapper is looked up, which need not match the source.
            if (fromType.isPrimitiveType() && toType.isClass()) {
                if (toType.equalTo(parser.javaLangNumberSymbol) ||
                    ((ClassSymbol)toType).isSuperclass(parser.javaLangNumberSymbol)) {
                    primitiveType = fromType;
                }
                else {
                    primitiveType = BoxingExpression.getPrimitiveType(parser, toType);
                }
            }
            else if (toType.isPrimitiveType() && fromType.isReferenceType()) {
                // Reference into a primitive: this is the primitive behind the source wrapper,
                // which case 10 uses for unboxing.
                primitiveType = BoxingExpression.getPrimitiveType(parser, fromType);
            }
        }

        // Dispatches on the source type kind. Cases that break fall through to the widening
        // conversion after the switch; all other cases return a replacement node.
        switch (fromTypeKind) {
            // An unknown kind asserts, then falls into case 1 and reports incompatible types.
            default:
                assert false;
                // fall through

            case 1: {
                Error error = parser.error(Message.errorIncompatibleTypes,
                    pos, false, fromType.errorName(), toType.errorName());
                return new ErrorExpression(error);
            }

            // A boolean converts only by boxing to a type whose primitive is boolean; any other
            // target is an error.
            case 2: { // boolean
                if (primitiveType != null && fromTypeKind == primitiveType.typeKind)
                    return new AutoBoxingExpression(this, toType);

                Error error = parser.error(Message.errorIncompatibleTypes,
                    pos, false, fromType.errorName(), toType.errorName());
                return new ErrorExpression(error);
            }

            case 3: { // byte
                // When boxing, the conversion is judged against the wrapper's primitive, e.g. byte
                // to Short compares byte with short.
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // Widening to any target but char needs no range check: the value is boxed when
                // boxing applies, otherwise the code breaks to the cast after the switch.
                if (!TypeSymbol.isWider(fromTypeKind, toTypeKind) && toTypeKind != 4) {
                    if (primitiveType != null)
                        return new AutoBoxingExpression(this, toType);
                    break;
                }

                IntConstantExpression iconstExpr = null;
                int ival = 0;

                // byte to char is only allowed for non-negative constants
                if (toTypeKind == 4) {
                    // A literal is read directly; otherwise a final field with an int constant
                    // initializer supplies the value.
                    if (kind == EK_CONSTANT) {
                        iconstExpr = (IntConstantExpression)this;
                        ival = iconstExpr.ival;
                    }
                    else {
                        ConstantExpression constExpr = getConstInitExpressionIfFinal();

                        if (constExpr instanceof IntConstantExpression) {
                            iconstExpr = (IntConstantExpression)constExpr;
                            ival = iconstExpr.ival;
                        }
                    }
                }

                // Only a known constant from 0 to 127 becomes a char constant. For example, 65
                // yields a char constant, while -1 or a non-constant byte yields loss of
                // precision.
                if (iconstExpr != null && 0 <= ival && ival <= Byte.MAX_VALUE) {
                    Expression expr = new CharConstantExpression(pos, (char)ival);
                    if (primitiveType != null)
                        expr = new AutoBoxingExpression(expr, toType);
                    return expr;
                }

                Error error = parser.error(Message.errorLossOfPrecision,
                    pos, false, fromType.errorName(), toType.errorName());
                return new ErrorExpression(error);
            }

            case 4: // char
                // As for byte, boxing replaces the target kind with the wrapper's primitive before
                // the width checks.
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // Distinct kinds for which char is at least as wide as the target are narrowings,
                // and they are allowed only for constants that fit.
                if (fromTypeKind != toTypeKind &&
                    TypeSymbol.isWiderOrSame(fromTypeKind, toTypeKind)) {

                    IntConstantExpression iconstExpr = null;
                    CharConstantExpression cconstExpr = null;
                    int ival = 0;
                    char cval = 0;

                    if (kind == EK_CONSTANT) {
                        cconstExpr = (CharConstantExpression)this;
                        cval = cconstExpr.cval;
                    }
                    else {
                        ConstantExpression constExpr = getConstInitExpressionIfFinal();

                        if (constExpr instanceof CharConstantExpression) {
                            cconstExpr = (CharConstantExpression)constExpr;
                            cval = cconstExpr.cval;
                        }
                        else if (constExpr instanceof IntConstantExpression) {
                            iconstExpr = (IntConstantExpression)constExpr;
                            ival = iconstExpr.ival;
                        }
                    }

                    // char is unsigned, so only the upper bound is checked: byte accepts 0 to 127
                    // and short accepts 0 to 32767, and any other target kind leaves fitsInToType
                    // false.
                    if (cconstExpr != null) {
                        boolean fitsInToType = false;

                        switch (toTypeKind) {
                            case 3:
                                fitsInToType = cval <= Byte.MAX_VALUE;
                                break;
                            case 5:
                                fitsInToType = cval <= Short.MAX_VALUE;
                                break;
                        }

                        if (fitsInToType) {
                            if (primitiveType != null) {
                                // When boxing, the int constant is built with the primitive type
                                // rather than the wrapper type, and is then boxed.
                                iconstExpr = new IntConstantExpression(pos, primitiveType, (int)cval);
                                return new AutoBoxingExpression(iconstExpr, toType);
                            }
                            else
                                return new IntConstantExpression(pos, toType, (int)cval);
                        }
                    }
                    else if (iconstExpr != null) {
                        // This value comes from a final field with an int constant initializer; it
                        // is tested against the target's upper bound only.
                        boolean fitsInToType = false;

                        switch (toTypeKind) {
                            case 3:
                                fitsInToType = ival <= Byte.MAX_VALUE;
                                break;
                            case 5:
                                fitsInToType = ival <= Short.MAX_VALUE;
                                break;
                        }

                        if (fitsInToType) {
                            if (primitiveType != null)
                                return new AutoBoxingExpression(iconstExpr, toType);
                            else
                                return iconstExpr;
                        }
                    }

                    Error error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // Widening from char, e.g. to int, boxes when needed or breaks to the cast below.
                if (primitiveType != null)
                    return new AutoBoxingExpression(this, toType);
                break;

            case 5: // short
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // From short, the narrowing targets are byte and char, and both accept only
                // constants in range.
                if (fromTypeKind != toTypeKind &&
                    TypeSymbol.isWiderOrSame(fromTypeKind, toTypeKind)) {

                    IntConstantExpression iconstExpr = null;
                    int ival = 0;

                    if (kind == EK_CONSTANT) {
                        iconstExpr = (IntConstantExpression)this;
                        ival = iconstExpr.ival;
                    }
                    else {
                        ConstantExpression constExpr = getConstInitExpressionIfFinal();

                        if (constExpr instanceof IntConstantExpression) {
                            iconstExpr = (IntConstantExpression)constExpr;
                            ival = iconstExpr.ival;
                        }
                    }

                    if (iconstExpr != null) {
                        switch (toTypeKind) {
                            case 3:
                                if (Byte.MIN_VALUE <= ival && ival <= Byte.MAX_VALUE) {
                                    // The constant node is retyped to byte and returned itself
                                    // rather than wrapped in a cast.
                                    iconstExpr.setTypeExempt(TypeSymbol.byteSymbol);
                                    if (primitiveType != null)
                                        return new AutoBoxingExpression(iconstExpr, toType);
                                    else
                                        return iconstExpr;
                                }
                                break;
                            case 4:
                                // char needs a non-negative value; the upper bound used is
                                // Short.MAX_VALUE.
                                if (0 <= ival && ival <= Short.MAX_VALUE) {
                                    Expression expr = new CharConstantExpression(iconstExpr.pos, (char)ival);
                                    if (primitiveType != null)
                                        expr = new AutoBoxingExpression(expr, toType);
                                    return expr;
                                }
                                break;
                        }
                    }

                    // A non-constant or out-of-range value reaches this point and reports loss of
                    // precision.
                    Error error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                if (primitiveType != null)
                    return new AutoBoxingExpression(this, toType);
                break;

            case 6: // int
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // isWider(int, target) marks a narrowing to byte, char or short, which is allowed
                // only for constants.
                if (TypeSymbol.isWider(fromTypeKind, toTypeKind)) {

                    IntConstantExpression iconstExpr = null;
                    int ival = 0;

                    if (kind == EK_CONSTANT) {
                        iconstExpr = (IntConstantExpression)this;
                        ival = iconstExpr.ival;
                    }
                    else {
                        ConstantExpression constExpr = getConstInitExpressionIfFinal();

                        if (constExpr instanceof IntConstantExpression) {
                            iconstExpr = (IntConstantExpression)constExpr;
                            ival = iconstExpr.ival;
                        }
                    }

                    if (iconstExpr != null) {
                        switch (toTypeKind) {
                            case 3:
                                if (Byte.MIN_VALUE <= ival && ival <= Byte.MAX_VALUE) {
                                    iconstExpr.setTypeExempt(TypeSymbol.byteSymbol);
                                    if (primitiveType != null)
                                        return new AutoBoxingExpression(iconstExpr, toType);
                                    else
                                        return iconstExpr;
                                }
                                break;
                            case 4:
                                // char accepts 0 to 65535, so for example 70000 or -1 falls
                                // through to loss of precision.
                                if (0 <= ival && ival <= Character.MAX_VALUE) {
                                    Expression expr = new CharConstantExpression(iconstExpr.pos, (char)ival);
                                    if (primitiveType != null)
                                        expr = new AutoBoxingExpression(expr, toType);
                                    return expr;
                                }
                                break;
                            case 5:
                                // short accepts -32768 to 32767 and, as with byte, the same
                                // constant node is retyped and returned.
                                if (Short.MIN_VALUE <= ival && ival <= Short.MAX_VALUE) {
                                    iconstExpr.setTypeExempt(TypeSymbol.shortSymbol);
                                    if (primitiveType != null)
                                        return new AutoBoxingExpression(iconstExpr, toType);
                                    else
                                        return iconstExpr;
                                }
                                break;
                        }
                    }

                    Error error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                if (primitiveType != null)
                    return new AutoBoxingExpression(this, toType);
                break;

            case 7: // long
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // Long never narrows, not even for constants: a narrower target always reports
                // loss of precision.
                if (TypeSymbol.isWider(fromTypeKind, toTypeKind)) {
                    Error error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                if (primitiveType != null)
                    return new AutoBoxingExpression(this, toType);
                break;

            case 8: // float
                if (primitiveType != null && primitiveType.isNumericType())
                    toTypeKind = primitiveType.typeKind;
                else if (!toType.isNumericType()) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                // As with long, any narrower target is an error; wider targets box or break to the
                // cast.
                if (TypeSymbol.isWider(fromTypeKind, toTypeKind)) {
                    Error error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                if (primitiveType != null)
                    return new AutoBoxingExpression(this, toType);
                break;

            case 9: { // double
                // Identical types already returned earlier, so every other numeric target is
                // narrower than double; the only success is boxing to a type whose primitive is
                // double, and otherwise the message depends on whether the target is numeric.
                if (primitiveType != null && fromTypeKind == primitiveType.typeKind)
                    return new AutoBoxingExpression(this, toType);

                Error error;
                if (!toType.isNumericType()) {
                    error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                }
                else {
                    error = parser.error(Message.errorLossOfPrecision,
                        pos, false, fromType.errorName(), toType.errorName());
                }

                return new ErrorExpression(error);
            }

            case 10: // reference type, unboxed when the target is primitive
                // primitiveType is set here only when the target is primitive, so this is
                // unboxing; without a wrapper primitive the code falls into case 11 as an ordinary
                // reference conversion.
                if (primitiveType != null) {
                    if (primitiveType.typeKind != toTypeKind) {
                        // Unboxing followed by widening: boolean never converts to another kind,
                        // byte never to char, and any other unboxed kind may only widen. Example:
                        // Integer to long unboxes, while Integer to short is rejected.
                        switch (primitiveType.typeKind) {
                            case 2: {
                                Error error = parser.error(Message.errorIncompatibleTypes,
                                    pos, false, fromType.errorName(), toType.errorName());
                                return new ErrorExpression(error);
                            }
                            case 3:
                                if (toTypeKind == 4) {
                                    Error error = parser.error(Message.errorIncompatibleTypes,
                                        pos, false, fromType.errorName(), toType.errorName());
                                    return new ErrorExpression(error);
                                }
                                break;
                            default:
                                if (TypeSymbol.isWider(primitiveType.typeKind, toTypeKind)) {
                                    Error error = parser.error(Message.errorIncompatibleTypes,
                                        pos, false, fromType.errorName(), toType.errorName());
                                    return new ErrorExpression(error);
                                }
                                break;
                        }
                    }
                    // A matching or wider target gets an unboxing node typed toType.
                    return new AutoUnboxingExpression(this, toType);
                }
                // fall through

            case 11: {
                // The null type converts to and from any type here without further checks.
                if (fromType == ReferenceTypeSymbol.nullTypeSymbol ||
                    toType == ReferenceTypeSymbol.nullTypeSymbol)
                    return this;

                // Any source converts to Object unchanged.
                if (toType.equalTo(parser.javaLangObjectSymbol))
                    return this;

                if (!(toType instanceof ReferenceTypeSymbol)){
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                ReferenceTypeSymbol fRefSymbol = (ReferenceTypeSymbol)fromType;
                ReferenceTypeSymbol tRefSymbol = (ReferenceTypeSymbol)toType;
                // Remaining references must pass isCastCompatible; on success the node is returned
                // unchanged and no conversion node is added.
                if (!fRefSymbol.isCastCompatible(parser, tRefSymbol)) {
                    Error error = parser.error(Message.errorIncompatibleTypes,
                        pos, false, fromType.errorName(), toType.errorName());
                    return new ErrorExpression(error);
                }

                return this;
            }
        }

        // numeric conversion without loss of precision
        if (this.kind == EK_CONSTANT && fromType.isNumericType()) {
            // Constants are converted at compile time, giving a constant node rather than a cast
            // node.
            return CastExpression.castNumericConstant(this, toType, false);
        }

        // Other widening conversions become a cast node; its type field is written directly, so
        // the node carries its type as soon as it is created.
        Expression cast = new CastExpression(pos, this, toType);
        cast.type = toType;
        return cast;
    }


    // Returns the constant initializer of a final field referenced by this expression, if any.
    private ConstantExpression getConstInitExpressionIfFinal() {
        // Only an identifier node implemented as a FieldExpression can name a field; symbol kind 2
        // is the case in which its field is cast to FieldSymbol.
        if (this.kind == EK_IDENTIFIER && this instanceof FieldExpression) {
            FieldExpression fe = (FieldExpression) this;
            if (fe.field.kind == 2) {
                FieldSymbol fs = (FieldSymbol)fe.field;
                // Both the final flag and a constant initializer are required; anything else
                // yields null, which callers take to mean there is no known constant.
                if ((fs.access & Symbol.ACC_FINAL) != 0 && fs.initializer instanceof ConstantExpression) {
                    return (ConstantExpression) fs.initializer;
                }
            }
        }

        return null;
    }


    /**
     * generateByteCodeBranch relies on this to leave the expression's value on the operand stack.
     */
    abstract void generateByteCode(ByteCodeGenerator generator);

    /**
     * Reaching the base version trips the assertion, so subclasses used in read-before-write
     * contexts must override it.
     */
    void generateByteCodeReadBeforeWrite(ByteCodeGenerator generator, boolean dup) {
        assert false;
    }

    /**
     * Reaching the base version trips the assertion, so subclasses used as write targets must
     * override it.
     */
    void generateByteCodeWrite(ByteCodeGenerator generator) {
        assert false;
    }

    /**
     * Default branching for boolean values: the value is pushed as an int, then ifeq jumps when it
     * is 0 and ifne jumps when it is nonzero.
     */
    void generateByteCodeBranch(ByteCodeGenerator generator, Label label, boolean branchIfFalse) {
        assert type.typeKind == 2;

        generateByteCode(generator);
        if (branchIfFalse)
            generator.generateBranch_ifeq(label);
        else
            generator.generateBranch_ifne(label);
        // The conditional branch pops that int, so the tracked operand stack height is lowered by
        // one to match.
        generator.decOpStackHeight(1);
    }
}
