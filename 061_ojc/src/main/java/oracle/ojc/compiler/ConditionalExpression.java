/*
 * Represents a conditional (?:) expression. resolveAndCheck resolves the condition, then each arm,
 * tracking definite assignment through both. It then picks a result type by trying, in order:
 * identical types, the primitive rules, the primitive rules after unboxing, reference rules, and
 * reference rules after boxing; if all fail it reports incompatible types. Each successful choice
 * ends in foldExpression, which replaces the node with the selected arm when the condition is a
 * literal. The code generators emit only the taken arm for a constant condition, and otherwise a
 * branch-and-join sequence.
 */
package oracle.ojc.compiler;

import java.util.BitSet;

final class ConditionalExpression extends Expression {
    Expression condition;
    Expression trueExpr, falseExpr;

    /**
     * Variables definitely assigned when the whole conditional is true and when it is false. They
     * are set by resolveAndCheck as the intersection of both arms' sets and hold null until then.
     */
    BitSet trueDefSet, falseDefSet;


    ConditionalExpression(int pos, Expression condition, Expression trueExpr, Expression falseExpr) {
        super((byte) 29, pos);
        this.condition = condition;
        this.trueExpr = trueExpr;
        this.falseExpr = falseExpr;
    }

    /**
     * A propagated assignment context is always accepted; resolveAndCheck forwards it only to arms
     * that accept it too.
     */
    boolean takeAssignmentContext() {
        return true;
    }

    /**
     * Kind 2 is the kind every ConstantExpression is built with, so only a literal condition
     * folds. setType must already have run, since the conditional's own type decides whether a
     * cast is needed.
     */
    Expression foldExpression() {
        // Only a constant condition can be folded
        if (condition.kind != 2)
            return this;

        Expression expr = ((BooleanConstantExpression)condition).bval ? trueExpr : falseExpr;

        // Insert a cast ast node if types are different
        TypeSymbol typeSymbol = getType();
        if (expr.getType().equalTo(typeSymbol))
            return expr;

        // For example, an int arm selected from a conditional typed long is wrapped in a
        // CastExpression typed long, so folding never changes the expression's type.
        expr = new CastExpression(pos, expr, typeSymbol);
        expr.setType(typeSymbol);
        return expr;
    }

    Expression constantFolding() {
        condition = condition.constantFolding();
        return foldExpression();
    }

    /**
     * Tries primitive typing and returns the folded result, or null when either type has none of
     * the 0x3c typeClass bits, so the caller moves on to the next rule. On success, the promoted
     * operands are stored in trueExpr and falseExpr.
     */
    private Expression findAndSetCommonType1(Parser parser, Expression texpr, Expression fexpr) {
        // Do not do unboxing or boxing yet. First do some normal casting based on binary numeric promotion.

        TypeSymbol texprType = texpr.getType(), fexprType = fexpr.getType();

        if (texprType.equalTo(fexprType)) {
            // Should be a common case.
            setType(texprType);
            trueExpr = texpr;
            falseExpr = fexpr;
            return foldExpression();
        }

        if ((texprType.typeClass & 0x3c) == 0 ||
            (fexprType.typeClass & 0x3c) == 0) {

            // at least one expr is not byte, short, char, or int
            return null;
        }

        byte texprTypeKind = texprType.typeKind,
             fexprTypeKind = fexprType.typeKind;

        // byte and short combine to short; an int constant that fits the other
        // operand's narrow type takes that type

        if (texprTypeKind == 3 && fexprTypeKind == 5) {

            trueExpr = texpr.promoteType(parser, fexprType);
            falseExpr = fexpr;
            setType(fexprType);
            return foldExpression();

        } else if (texprTypeKind == 5 && fexprTypeKind == 3) {

            trueExpr = texpr;
            falseExpr = fexpr.promoteType(parser, texprType);
            setType(texprType);
            return foldExpression();

        } else if (texpr.kind == 2 && (texprType.typeClass & 4) != 0) {

            // A literal 100 against an operand checked with the range -128..127 fits, so it takes
            // that operand's type. A literal 200 fails every range, and because this is an else-if
            // chain the opposite-constant test is skipped and binary numeric promotion decides.
            int val = ((ConstantExpression)texpr).getIntConstValue();
            if ((fexprTypeKind == 3 && -128 <= val && val <= 127) ||
                (fexprTypeKind == 5 && -32768 <= val && val <=32767) ||
                (fexprTypeKind == 4 && 0 <= val && val <=65535)) {

                trueExpr = texpr.promoteType(parser, fexprType);
                falseExpr = fexpr;
                setType(fexprType);
                return foldExpression();
            }
        } else if (fexpr.kind == 2 && (fexprType.typeClass & 4) != 0) {

            int val = ((ConstantExpression)fexpr).getIntConstValue();
            if ((texprTypeKind == 3 && -128 <= val && val <= 127) ||
                (texprTypeKind == 5 && -32768 <= val && val <=32767) ||
                (texprTypeKind == 4 && 0 <= val && val <=65535)) {

                trueExpr = texpr;
                falseExpr = fexpr.promoteType(parser, texprType);
                setType(texprType);
                return foldExpression();
            }
        }

        // Binary numeric promotion
        TypeSymbol commonType = TypeSymbol.binaryNumericPromotion(parser, texprType, fexprType);
        setType(commonType);
        trueExpr = texpr.promoteType(parser, commonType);
        falseExpr = fexpr.promoteType(parser, commonType);
        return foldExpression();
     }


    /**
     * Looks for a reference common type, first boxing primitive operand types when boxPrimitives
     * is set. A null-type arm yields the other type, and a pair passing isAssignmentCompatible
     * takes one of its two types. From source level 150, generic pairs use the least upper bound
     * and non-interface pairs a common superclass. Returns null if no rule applies.
     */
    private Expression findAndSetCommonType2(Parser parser, Expression texpr, Expression fexpr, boolean boxPrimitives) {

        TypeSymbol texprType = texpr.getType(), fexprType = fexpr.getType();

        if (boxPrimitives) {
            assert parser.options.sourceJDKVersion >= 150;

            if (BoxingExpression.isBoxableType(texprType))
                texprType = BoxingExpression.getBoxedType(parser, texprType);
            if (BoxingExpression.isBoxableType(fexprType))
                fexprType = BoxingExpression.getBoxedType(parser, fexprType);
        }

        if ((texprType.typeClass & ~0x3f) != 0 &&
            (fexprType.typeClass & ~0x3f) != 0) {

            // Both expressions are reference types

            ReferenceTypeSymbol fRefSymbol = (ReferenceTypeSymbol) fexprType;
            ReferenceTypeSymbol tRefSymbol = (ReferenceTypeSymbol) texprType;

            TypeSymbol commonType = null;

            if (fRefSymbol == ReferenceTypeSymbol.nullTypeSymbol) {
                commonType = texprType;
            } else if (tRefSymbol ==  ReferenceTypeSymbol.nullTypeSymbol) {
                commonType = fexprType;
            } else if (fRefSymbol.isAssignmentCompatible(parser, tRefSymbol)) {
                commonType = texprType;
            } else if (tRefSymbol.isAssignmentCompatible(parser, fRefSymbol)) {
                commonType = fexprType;
            }

            if (commonType == null && parser.options.sourceJDKVersion >= 150) {
                if (fexprType.involvesGenerics() && texprType.involvesGenerics()) { // JLS 3, section 15.25.
                    commonType = InvokeExpression.computeLeastUpperBound(parser, (ClassSymbol)fexprType, (ClassSymbol)texprType);
                }

                if (commonType == null) {
                    if (!fexprType.isInterface() && !texprType.isInterface())
                        // Neither type is an interface
                        commonType = findCommonSuperclass(parser, fexprType, texprType);
                }
            }

            if (commonType != null) {
                setType(commonType);
                trueExpr = texpr.promoteType(parser, commonType);
                falseExpr = fexpr.promoteType(parser, commonType);
                return foldExpression();
            }
        }

        return null;
    }

    Expression resolveAndCheck(Parser parser) {

        // The outer assignment context is cleared while the condition resolves and is handed back
        // only to arms that accept it.
        TypeSymbol assignmentContext = parser.assignmentContext;

        parser.assignmentContext = null;

        Expression expr = condition.resolveAndCheck(parser);

        TypeSymbol exprType = expr.getType();

        // The condition must be boolean
        if (exprType.typeKind != 2) {
            // Handle unboxing for Java 5 ... section 5.6.1
            if (parser.options.sourceJDKVersion >= 150 && exprType.equalTo(parser.javaLangBooleanSymbol)) {
                exprType = TypeSymbol.booleanSymbol;
                expr = expr.promoteType(parser, exprType);
            } else {
                Error error = parser.error(Message.errorIncompatibleTypes, expr.pos, exprType.isErroneous(), exprType.errorName(), "boolean");
                expr = new ErrorExpression(error);
            }
        }

        condition = expr;

        // Keep track of where this exit branched to else, and the defSet then.
        BitSet defSet = (BitSet) parser.defSet.clone();
        BitSet posSet = (BitSet) parser.posSet.clone();
        BitSet useSet = (BitSet) parser.useSet.clone();

        // True
        if (expr.isLogicalExpression()) {
            parser.defSet = expr.getLogicalExpressionTrueDefSet();
        }
        boolean savedSuspendDataFlowChecking = parser.suspendDataFlowChecking;
        // A condition that is constant false makes the true arm unreachable, so data-flow checking
        // is suspended while that arm resolves and is restored right after. A constant true
        // condition gets the mirror treatment for the false arm.
        if (expr.isConstantBooleanExpression() && expr.getConstantBooleanExpressionValue() == false)
            parser.suspendDataFlowChecking = true;

        // Propagate the assignment context if the true expression accepts it.
        if (trueExpr.takeAssignmentContext())
            parser.assignmentContext = assignmentContext;
        Expression texpr = trueExpr.resolveAndCheck(parser);

        parser.suspendDataFlowChecking = savedSuspendDataFlowChecking;

        // Keep track of where this exit branched to the true exit, and the defSet then.
        BitSet thenDefSet = parser.defSet,
               thenPosSet = parser.posSet,
               thenUseSet = parser.useSet;
        parser.posSet = posSet;
        parser.useSet = useSet;

        // False
        if (expr.isLogicalExpression()) {
            parser.defSet = expr.getLogicalExpressionFalseDefSet();
        } else
            parser.defSet = defSet;

        if (expr.isConstantBooleanExpression() && expr.getConstantBooleanExpressionValue() == true)
            parser.suspendDataFlowChecking = true;

        // Propagate the assignment context if the false expression accepts it.
        if (falseExpr.takeAssignmentContext())
            parser.assignmentContext = assignmentContext;
        Expression fexpr = falseExpr.resolveAndCheck(parser);

        parser.suspendDataFlowChecking = savedSuspendDataFlowChecking;

        TypeSymbol texprType = texpr.getType();
        TypeSymbol fexprType = fexpr.getType();

        if (texprType.isErroneous() || fexprType.isErroneous())
            return ErrorExpression.errorExpression;


        // Set up the defSets
        if (texpr.isLogicalExpression()) {
            // A variable counts as assigned on an outcome only if both arms assign it on that
            // outcome; a non-logical arm contributes its plain defSet to both outcomes.
            trueDefSet = texpr.getLogicalExpressionTrueDefSet();
            falseDefSet = texpr.getLogicalExpressionFalseDefSet();
        } else {
            // Cloned so that the and() calls below leave thenDefSet intact for the merge into
            // parser.defSet.
            trueDefSet = (BitSet) thenDefSet.clone();
            falseDefSet = (BitSet) thenDefSet.clone();
        }

        if (fexpr.isLogicalExpression()) {
            trueDefSet.and(fexpr.getLogicalExpressionTrueDefSet());
            falseDefSet.and(fexpr.getLogicalExpressionFalseDefSet());
        } else {
            trueDefSet.and(parser.defSet);
            falseDefSet.and(parser.defSet);
        }

        // With a constant condition only the taken arm's state survives: for true, the then-sets
        // replace the parser's, and for false the parser already holds the false arm's sets.
        // Otherwise defSet keeps only variables both arms assign, while posSet and useSet collect
        // entries from either arm.
        if (expr.isConstantBooleanExpression()) {
            if (expr.getConstantBooleanExpressionValue()) {
                parser.defSet = thenDefSet;
                parser.posSet = thenPosSet;
                parser.useSet = thenUseSet;
            }
        } else {
            parser.defSet.and(thenDefSet);
            parser.posSet.or(thenPosSet);
            parser.useSet.or(thenUseSet);
        }

        if (texprType.equalTo(fexprType)) {
            // Should be a common case.
            setType(texprType);
            trueExpr = texpr;
            falseExpr = fexpr;
            return foldExpression();
        }

        // The first non-null rule wins; each failing helper returns null without changing trueExpr
        // or falseExpr.
        if ((expr = findAndSetCommonType1(parser, texpr, fexpr)) != null) {
            return expr;
        }

        if (parser.options.sourceJDKVersion >= 150) {
            // Try again with unboxed operands
            Expression utexpr = texpr, ufexpr = fexpr;
            TypeSymbol primitiveType;
            if (texprType.isReferenceType() && (primitiveType = BoxingExpression.getPrimitiveType(parser, texprType)) != null)
                utexpr = texpr.promoteType(parser, primitiveType);
            if (fexprType.isReferenceType() && (primitiveType = BoxingExpression.getPrimitiveType(parser, fexprType)) != null)
                ufexpr = fexpr.promoteType(parser, primitiveType);

            // The retry runs only if an operand was actually unboxed. For example, an Integer arm
            // whose primitive type is int, against an int arm, then takes the equal-type path.
            if (texpr != utexpr || fexpr != ufexpr) {
                // Do the binary numeric promotion algorithm on these possibly unboxed expressions
                expr = findAndSetCommonType1(parser, utexpr, ufexpr);
                if (expr != null) {
                    return expr;
                }
            }
        }


        // Do the first inner commonSupertype algorithm now
        if ((expr = findAndSetCommonType2(parser, texpr, fexpr, false)) != null)
            return expr;


        if (parser.options.sourceJDKVersion >= 150) {
            // Try again with boxed operands
            if ((expr = findAndSetCommonType2(parser, texpr, fexpr, true)) != null)
                return expr;
        }

        // Errors
        Error error = parser.error(Message.errorIncompatibleTypes, texpr.pos, fexprType.isErroneous() | texprType.isErroneous(), texprType.errorName(), fexprType.errorName());
        return new ErrorExpression(error);
    }

    /**
     * The result is constant only when the outcome is fixed: with a constant condition the chosen
     * arm decides; otherwise both arms must be constant and agree. So c ? true : true is constant,
     * but c ? true : false is not.
     */
    boolean isConstantBooleanExpression() {
        if (condition.isConstantBooleanExpression()) {
            if (condition.getConstantBooleanExpressionValue())
                return trueExpr.isConstantBooleanExpression();
            else
                return falseExpr.isConstantBooleanExpression();
        }

        if (trueExpr.isConstantBooleanExpression() &&
            falseExpr.isConstantBooleanExpression()) {

            return trueExpr.getConstantBooleanExpressionValue() ==
                   falseExpr.getConstantBooleanExpressionValue();
        }

        return false;
    }

    boolean getConstantBooleanExpressionValue() {
        assert isConstantBooleanExpression();

        if (condition.isConstantBooleanExpression()) {
            if (condition.getConstantBooleanExpressionValue())
                return trueExpr.getConstantBooleanExpressionValue();
            else
                return falseExpr.getConstantBooleanExpressionValue();
        }

        // Reached only when both arms are constant and equal, so the true arm's value stands for
        // both.
        return trueExpr.getConstantBooleanExpressionValue();
    }

    boolean isLogicalExpression() {
        return true;
    }

    BitSet getLogicalExpressionTrueDefSet() {
        return trueDefSet;
    }

    BitSet getLogicalExpressionFalseDefSet() {
        return falseDefSet;
    }

    /**
     * A condition that is constant but not a literal is still evaluated and its value popped
     * before the single taken arm is emitted. Otherwise the condition jumps to falseLabel on
     * false, and the true arm falls through and jumps to doneLabel.
     */
    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        if (condition.isConstantBooleanExpression()) {
            if (condition.kind != 2) {
                // Need to generate byte code for the condition
                condition.generateByteCode(byteCodeGenerator);
                byteCodeGenerator.generate_8((byte) 87); // pop
                byteCodeGenerator.decOpStackHeight(1);
            }

            if (condition.getConstantBooleanExpressionValue())
                trueExpr.generateByteCode(byteCodeGenerator);
            else
                falseExpr.generateByteCode(byteCodeGenerator);


        } else {
            Label falseLabel = new Label();
            condition.generateByteCodeBranch(byteCodeGenerator, falseLabel, true);  // When false, go to label

            // Only one arm runs, so the height after the condition is reinstated before the false
            // arm, undoing the true arm's push in the generator's count.
            int opStackHeight = byteCodeGenerator.getOpStackHeight();

            // Both arms are generated with doingStringConcatonation off, and the caller's value is
            // put back afterwards.
            boolean savedDoingStringConcatonation = byteCodeGenerator.doingStringConcatonation;
            byteCodeGenerator.doingStringConcatonation = false;

            trueExpr.generateByteCode(byteCodeGenerator);

            Label doneLabel = new Label();
            byteCodeGenerator.generateBranch_goto(doneLabel);

            byteCodeGenerator.setLabel(falseLabel);

            byteCodeGenerator.setOpStackHeight(opStackHeight);
            byteCodeGenerator.doingStringConcatonation = false;
            falseExpr.generateByteCode(byteCodeGenerator);

            byteCodeGenerator.doingStringConcatonation = savedDoingStringConcatonation;

            byteCodeGenerator.setLabel(doneLabel);
        }
    }

    /**
     * Both arms branch to the caller's label with the caller's branchIfFalse sense; falseExprLabel
     * separates the arms as in generateByteCode.
     */
    void generateByteCodeBranch(ByteCodeGenerator byteCodeGenerator, Label label, boolean branchIfFalse) {
        if (condition.isConstantBooleanExpression()) {
            if (condition.kind != 2) {
                // Need to generate byte code for the condition
                condition.generateByteCode(byteCodeGenerator);
                byteCodeGenerator.generate_8((byte) 87); // pop
                byteCodeGenerator.decOpStackHeight(1);
            }

            if (condition.getConstantBooleanExpressionValue())
                trueExpr.generateByteCodeBranch(byteCodeGenerator, label, branchIfFalse);
            else
                falseExpr.generateByteCodeBranch(byteCodeGenerator, label, branchIfFalse);
        } else {
            Label falseExprLabel = new Label();
            condition.generateByteCodeBranch(byteCodeGenerator, falseExprLabel, true);  // When false, go to label

            int opStackHeight = byteCodeGenerator.getOpStackHeight();

            trueExpr.generateByteCodeBranch(byteCodeGenerator, label, branchIfFalse);

            Label doneLabel = new Label();
            byteCodeGenerator.generateBranch_goto(doneLabel);

            byteCodeGenerator.setLabel(falseExprLabel);

            byteCodeGenerator.setOpStackHeight(opStackHeight);
            falseExpr.generateByteCodeBranch(byteCodeGenerator, label, branchIfFalse);

            byteCodeGenerator.setLabel(doneLabel);
        }
    }

    public String toString() {
        return "?:";
    }
}
