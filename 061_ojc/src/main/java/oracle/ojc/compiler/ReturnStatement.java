/*
 * Checks and compiles a return statement. resolveAndCheck first resolves the object in
 * parser.innerTrySync. It then matches the expression against the current method's result type,
 * reporting errors, allowing boxing or unboxing at source level 150 or above, and promoting the
 * expression. Finally it folds the definite-assignment state into the method's exit set and flags
 * a following code statement as unreachable. generateByteCode emits the value, parks it in fresh
 * locals while innerTrySync's code is emitted, reloads it and emits the return opcode for its type
 * class.
 */
package oracle.ojc.compiler;

import java.util.BitSet;

final class ReturnStatement extends Statement {
    /**
     * Null for a bare return; after checking, it is replaced by the resolved and promoted
     * expression.
     */
    Expression returnExpr;

    ReturnStatement(StatementList parent, int pos, Expression returnExpr) {
        super(parent, pos, (byte) 14);
        this.returnExpr = returnExpr;
    }

    void resolveAndCheck(Parser parser) {
        // Resolved before the return's own expression whenever parser.innerTrySync is set.
        if (parser.innerTrySync != null) {
            parser.innerTrySync.resolveAndCheck(parser);
        }
        TypeSymbol retType = parser.currentMethodSymbol.resultType;
        Expression expr = returnExpr;
        // In a void method a value is reported but the data-flow steps still run; a missing value
        // in a non-void method returns early and skips them.
        if (retType == TypeSymbol.voidSymbol) {
            if (expr != null) {
                parser.error(Message.errorReturnFromVoid, expr .pos, false);
            }
        } else if (expr == null) {
            parser.error(Message.errorMissingReturnValue, pos, false);
            return ;
        } else {
            // Expressions that take an assignment context get the result type in
            // parser.assignmentContext before they are resolved.
            if (expr.takeAssignmentContext()) {
                parser.assignmentContext = retType;
            }
            expr = expr.resolveAndCheck(parser);
            TypeSymbol exprType = expr.getType();
            if ((!retType.isErroneous()) && (!exprType.isErroneous())) {
                // The masks split result types into three groups: any bit outside 0x3f (handled as
                // reference types, cast to ReferenceTypeSymbol below), bit 2, and the rest.
                if ((retType.typeClass & ~0x3f) != 0) {
                    // A non-reference expression for a reference result is allowed only at source
                    // level 150 or above, only when it is primitive, and only when
                    // BoxingExpression maps the result type to a primitive.
                    if ((exprType.typeClass & ~0x3f) == 0) {
                        if (parser.options.sourceJDKVersion < 150 ||
                          !exprType.isPrimitiveType() ||
                          BoxingExpression.getPrimitiveType(parser, retType) == null) {
                            parser.error(Message.errorIncompatibleTypes, pos, false, exprType.errorName(), retType.errorName());
                            return;
                        }
                        expr = expr.promoteType(parser, retType);
                    } else {
                        ReferenceTypeSymbol retRefSymbol = (ReferenceTypeSymbol)retType;
                        ReferenceTypeSymbol exprRefSymbol = (ReferenceTypeSymbol)exprType;
                        // A type-parameter result accepts only the same symbol, the null type, or
                        // a type parameter whose bound is that very result symbol.
                        if (retRefSymbol.isTypeParameter()) {
                            if (exprRefSymbol != retRefSymbol && exprRefSymbol != ReferenceTypeSymbol.nullTypeSymbol) {
                                boolean giveError = true;
                                if (exprRefSymbol.isTypeParameter()) {
                                    TypeParameterSymbol retTps = (TypeParameterSymbol)retRefSymbol;
                                    TypeParameterSymbol exprTps = (TypeParameterSymbol)exprRefSymbol;
                                    giveError = (retTps != exprTps.bound);
                                }
                                if (giveError) {
                                    parser.error(Message.errorIncompatibleTypes, pos, false, exprType.errorName(), retType.errorName());
                                    return;
                                }
                            }
                        } else if (exprRefSymbol.isTypeParameter()) {
                            exprRefSymbol = ((TypeParameterSymbol)exprRefSymbol).bound;
                        }
                        if (!exprRefSymbol.isAssignmentCompatible(parser, retRefSymbol)) {
                            parser.error(Message.errorIncompatibleTypes, pos, false, exprType.errorName(), retType
                                                                              .errorName());
                            return;
                        }
                        // After the assignment check passes, checkUncheckConversion is given the
                        // conversion before the expression is promoted.
                        retType.checkUncheckConversion(parser, pos, exprType,
                                                       false);
                        expr = expr.promoteType(parser, retType);
                    }
                } else if ((retType.typeClass & 2) != 0) {
                    if ((exprType.typeClass & 2) == 0) {
                        if (parser.options.sourceJDKVersion < 150 ||
                          !exprType.isReferenceType() ||
                           BoxingExpression.getPrimitiveType(parser, exprType) == null) {
                            parser.error(Message.errorIncompatibleTypes, pos, false, exprType.errorName(), retType.errorName());
                            return;
                        }
                        expr = expr.promoteType(parser, retType);
                    }
                } else {
                    // Remaining result types: an expression with bits outside 0x3d needs the same
                    // unboxing test before promotion.
                    if ((exprType.typeClass & ~0x3d) != 0) {
                        if (parser.options.sourceJDKVersion < 150 ||
                          !exprType.isReferenceType() ||
                          BoxingExpression.getPrimitiveType(parser, exprType) == null) {
                            parser.error(Message.errorIncompatibleTypes, pos, false, exprType.errorName(), retType.errorName());
                            return;
                        }
                        expr = expr.promoteType(parser, retType);
                    }
                    expr = expr.promoteType(parser, retType);
                }
            }
            returnExpr = expr;
        }
        // Counted even for a void method given a value, but not for a missing value, which has
        // already returned.
        parser.estimatedLineCount++;
    /* Must update empty local def set since the unreachable statement
       that follows will not be resolve and check. */
        parent.updateDefUseSetsAfterReturn(parser);
        // Unless data-flow checking is suspended, the first return copies defSet and each later
        // one ORs its defSet in, so exitDefSet holds variables assigned on at least one return
        // path so far.
        if (!parser.suspendDataFlowChecking) {
            if (parser.exitDefSet == null) {
                parser.exitDefSet = (BitSet)parser.defSet.clone();
            } else {
                parser.exitDefSet.or(parser.defSet);
            }
        }
        setLastStatement();
        // Only a following code statement is reported; the return itself never falls through.
        if ((next != null) && next.isCodeStatement()) {
            parser.error(Message.errorUnreachableStatement, next.pos, false);
        }
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
    // if innerTrySync !=null this forces generation of any finally clauses
        Expression expr = returnExpr;
        // A bare return only needs the innerTrySync code emitted before the line number and the
        // opcode.
        if (expr == null) {
            if (byteCodeGenerator.parser.innerTrySync != null) {
                byteCodeGenerator.parser.innerTrySync.generateByteCode(byteCodeGenerator);
            }
            byteCodeGenerator.generateLineNumber(byteCodeGenerator.methodSymbol.cmd.lastLine);
            byteCodeGenerator.generate_8((byte)177);
        } else {
            expr.generateByteCode(byteCodeGenerator);
            TypeSymbol retType = (expr).getType();
            // The value is already on the stack, so it is stored to new locals, the innerTrySync
            // code is emitted, and the value is loaded back for the return.
            if (byteCodeGenerator.parser.innerTrySync != null) { // should store the result => store in temp var
                // Reserves one slot with a null placeholder in localVariables. Type classes
                // hitting mask 0x28 (8 and 32, the cases below that pop two stack slots) reserve a
                // second.
                short localVar = byteCodeGenerator.methodSymbol.localVarCount++;
                byteCodeGenerator.methodSymbol.cmd.localVariables.add(null);
                if ((retType.typeClass & 0x28) != 0) {
                    byteCodeGenerator.methodSymbol.localVarCount++;
                    byteCodeGenerator.methodSymbol.cmd.localVariables.add(null);
                }
                byteCodeGenerator.storeLocalVariable(retType, localVar);
                byteCodeGenerator.parser.innerTrySync.generateByteCode(byteCodeGenerator);
                byteCodeGenerator.loadLocalVariable(retType, localVar);
            }
            byteCodeGenerator.generateLineNumber(byteCodeGenerator.methodSymbol.cmd.lastLine);
            // Each type class picks an opcode and pops its stack width: two for 8 and 32, one
            // otherwise; 64 and -128 share an opcode, as do 2 and 4.
            switch (retType.typeClass) {
            case -128:
            case 64:
                byteCodeGenerator.generate_8((byte)176);
                byteCodeGenerator.decOpStackHeight(1);
                break;
            case 2:
            case 4:
                byteCodeGenerator.generate_8((byte)172);
                byteCodeGenerator.decOpStackHeight(1);
                break;
            case 8: // long
                byteCodeGenerator.generate_8((byte)173);
                byteCodeGenerator.decOpStackHeight(2);
                break;
            case 16:
                byteCodeGenerator.generate_8((byte)174);
                byteCodeGenerator.decOpStackHeight(1);
                break;
            case 32:
                byteCodeGenerator.generate_8((byte)175);
                byteCodeGenerator.decOpStackHeight(2);
                break;
            // Unexpected type classes fail the assert when assertions are enabled, and otherwise
            // get the same handling as 64 and -128.
            default:
                assert(false);
                byteCodeGenerator.generate_8((byte)176);
                byteCodeGenerator.decOpStackHeight(1);
                break;
            }
        }
    }

    /**
     * A return leaves any enclosing loop, and control never reaches the statement after it.
     */
    boolean isLoopExitStatement() {
        return true;
    }

    boolean canReachNextStatement(boolean isSwitchLabel) {
        return false;
    }

}
