/*
 * Type-checks and compiles simple assignment. resolveAndCheck confirms that the left side is a
 * writable variable or array element and resolves the right side, passing the left type as
 * assignment context. It then checks compatibility across the reference, boolean and other
 * primitive cases, including boxing and unboxing from source level 150, and records initializer
 * and self-assignment facts. generateByteCode pushes the target's receiver or array and index,
 * then the value, and leaves the copy and store to the shared BinaryExpression helper.
 */
package oracle.ojc.compiler;

/**
 * The AssignmentExpression class represents the '=' expression.
 */
final class AssignmentExpression extends BinaryExpression
{
  AssignmentExpression(int pos, Expression leftOperand, Expression rightOperand)
  {
    super((byte)5, pos, leftOperand, rightOperand);
  }

  // Resolves and checks the expression.
  Expression resolveAndCheck(Parser parser)
  {
    // Resolve and check left operand.
    Expression leftOp = leftOperand;
    int leftOpKind = leftOp.kind;
    // Only kinds 1 and 3 are accepted as targets; kind 3 is the array element form, as
    // generateByteCode casts it to ArrayExpression. The kind is checked again after
    // resolveAndCheckWrite because resolution can return a different expression.
    if (leftOpKind != 1 && leftOpKind != 3)
    {
      Error error = parser.error(Message.errorDifferentKindRequired, leftOp.pos, leftOpKind == 0, Message.variableString, Message.valueString);
      return new ErrorExpression(error);
    }
    leftOp = leftOp.resolveAndCheckWrite(parser);
    leftOpKind = leftOp.kind;
    if (leftOpKind != 1 && leftOpKind != 3)
    {
      Error error = parser.error(Message.errorDifferentKindRequired, leftOperand.pos, (leftOpKind == 0) | (leftOp.kind == 0), Message.variableString, Message.valueString);
      return new ErrorExpression(error);
    }

    TypeSymbol leftOpType = leftOp.getType();

    // Resolve and check right operand.
    Expression rightOp = rightOperand;
    if (rightOp.takeAssignmentContext())
    {
      // Set before resolving the right side so that an operand that takes assignment context sees
      // the target type.
      parser.assignmentContext = leftOpType;
    }
    rightOp = rightOp.resolveAndCheck(parser);

    // Marked defined only after the right side is resolved, so a read of the same variable on the
    // right is still checked as a read made before the assignment.
    leftOp.markDefined(parser);

    // Determine the type of the expression.
    TypeSymbol rightOpType = rightOp.getType();
    if (leftOpType.isErroneous() || rightOpType.isErroneous())
    {
      return ErrorExpression.errorExpression;
    }
    if (leftOpType.isReferenceType())
    {
      if (!rightOpType.isReferenceType())
      {
        // A primitive value may go into a reference variable only from source level 150 on, and
        // only when getPrimitiveType accepts the target, which includes Number and Object;
        // promoteType then performs the boxing.
        if (parser.options.sourceJDKVersion < 150 || !rightOpType.isPrimitiveType() || BoxingExpression.getPrimitiveType(parser, leftOpType) == null)
        {
          Error error = parser.error(Message.errorOperatorNotApplicable, pos, rightOpType.isErroneous() | leftOpType.isErroneous(), toString(), leftOpType.errorName() + " " + Message.andString + " " + rightOpType.errorName());
          return new ErrorExpression(error);
        }
        rightOperand = rightOp.promoteType(parser, leftOpType);
      }
      else
      {
        rightOpType.resolveType(parser, pos, false, true, false);

        ReferenceTypeSymbol lRefSymbol = (ReferenceTypeSymbol)leftOpType;
        ReferenceTypeSymbol rRefSymbol = (ReferenceTypeSymbol)rightOpType;

        if (lRefSymbol.isTypeParameter())
        {
          // A type parameter target accepts the same type, null, or another type parameter whose
          // bound is exactly this one; anything else is an incompatible types error.
          if ((lRefSymbol != rRefSymbol) && (rRefSymbol != ReferenceTypeSymbol.nullTypeSymbol))
          {
            boolean giveError = true;
            if (rRefSymbol.isTypeParameter())
            {
              TypeParameterSymbol left = (TypeParameterSymbol)lRefSymbol;
              TypeParameterSymbol right = (TypeParameterSymbol)rRefSymbol;
              // Allowed only if the right type parameter is bounded by the left one.
              giveError = (left != right.bound);
            }
            if (giveError)
            {
              Error error = parser.error(Message.errorIncompatibleTypes, pos, false, rightOpType.errorName(), leftOpType.errorName());
              return new ErrorExpression(error);
            }
          }
        }
        else
        {
          if (rRefSymbol.isTypeParameter())
          {
            // For an ordinary reference target, a type parameter source is checked through its
            // bound.
            rRefSymbol = ((TypeParameterSymbol)rRefSymbol).bound;
          }
        }
        if (!rRefSymbol.isAssignmentCompatible(parser, lRefSymbol))
        {
          Error error = parser.error(Message.errorIncompatibleTypes, pos, false, rightOpType.errorName(), leftOpType.errorName());
          return new ErrorExpression(error);
        }
        leftOpType.checkUncheckConversion(parser, pos, rightOpType, false);
        rightOperand = rightOp.promoteType(parser, leftOpType);

        // Assigning null to a method variable sets its use bit. The bit index puts the class's
        // fields first, so a variable at stack index 2 in a class with 3 fields uses bit 5.
        if ((rRefSymbol == ReferenceTypeSymbol.nullTypeSymbol) && (leftOp instanceof MethodVariableExpression))
        {
          int index = parser.currentClassSymbol.cd.fieldCount + ((MethodVariableExpression)leftOp).variable.varStackIndex;
          parser.useSet.set(index);
        }
      }
    }
    else if ((leftOpType.typeClass & 2) != 0) // Boolean type
    {
      if ((rightOpType.typeClass & 2) == 0)
      {
        // A boolean target takes a boolean, or from source level 150 a Boolean that promoteType
        // unboxes.
        if (parser.options.sourceJDKVersion < 150 || !rightOpType.equalTo(parser.javaLangBooleanSymbol))
        {
          Error error = parser.error(Message.errorOperatorNotApplicable, pos, false, toString(), leftOpType.errorName() + " " + Message.andString + " " + rightOpType.errorName());
          return new ErrorExpression(error);
        }
        rightOp = rightOp.promoteType(parser, leftOpType);
      }
      rightOperand = rightOp;
    }
    else // Other primitive type
    {
      // Types with typeClass bits outside 0x3d are not accepted directly; from source level 150 a
      // reference type that unboxes to a primitive is allowed.
      if ((rightOpType.typeClass & ~0x3d) != 0)
      {
        if (parser.options.sourceJDKVersion < 150 || !rightOpType.isReferenceType() || BoxingExpression.getPrimitiveType(parser, rightOpType) == null)
        {
          Error error = parser.error(Message.errorOperatorNotApplicable, pos, false, toString(), leftOpType.errorName() + " " + Message.andString + " " + rightOpType.errorName());
          return new ErrorExpression(error);
        }
      }
      else
      {
        // Check for assignment incompatibility with respect to loss of precision.
        if (rightOp.kind == 2 && rightOperand instanceof FieldExpression)
        {
          FieldExpression fieldExpr = (FieldExpression)rightOperand;
          if (fieldExpr.thisArgument != null)
          {
            if (((leftOpType.typeClass & rightOpType.typeClass) & 4) != 0)
            {
              if (!leftOpType.equalTo(rightOpType))
              {
                Error error = parser.error(Message.errorLossOfPrecision, pos, false, rightOpType.errorName(), leftOpType.errorName());
                return new ErrorExpression(error);
              }
            }
          }
        }
      }
      rightOperand = rightOp.promoteType(parser, leftOpType);
    }
    leftOperand = leftOp;
    setType(leftOpType);

    if (leftOp instanceof MethodVariableExpression)
    {
      MethodVariableExpression methVarExpr = (MethodVariableExpression)leftOp;
      // Only final method variables are tracked: the first assignment records the right side as
      // the local's initializer and sets flag 2, and any later assignment clears the initializer.
      if ((methVarExpr.getAccess() & 0x10) != 0)
      {
        if (methVarExpr.variable instanceof LocalVariableSymbol)
        {
          LocalVariableSymbol localVar = (LocalVariableSymbol)methVarExpr.variable;
          if ((localVar.flags & 2) == 0)
          {
            localVar.initializer = rightOp;
            localVar.flags |= 2;
          }
          else
          {
            localVar.initializer = null;
          }
        }
      }
    }
    else if (leftOp instanceof FieldExpression)
    {
      FieldSymbol fieldSymbol = (FieldSymbol)((FieldExpression)leftOp).field;
      if ((fieldSymbol.access & Symbol.ACC_FINAL) != 0)
      {
        // A final field records the right side as its initializer only while a field symbol is
        // being processed.
        if (parser.currentFieldSymbol != null)
        {
          fieldSymbol.initializer = rightOp;
          fieldSymbol.flags |= 0xffff8004;
        }
      }
    }

    // Show warning if 'var' = 'var'.
    if (leftOp.kind == rightOp.kind)
    {
      if (leftOp instanceof MethodVariableExpression && rightOp instanceof MethodVariableExpression)
      {
        MethodVariableExpression leftVar = (MethodVariableExpression)leftOp;
        MethodVariableExpression rightVar = (MethodVariableExpression)rightOp;
        if (leftVar.variable == rightVar.variable)
        {
          parser.warning(leftVar.variable, Message.warningSelfAssignment, pos, leftVar.variable.errorName());
        }
      }
      else if (leftOp instanceof FieldExpression && rightOp instanceof FieldExpression)
      {
        FieldExpression leftField = (FieldExpression)leftOp;
        FieldExpression rightField = (FieldExpression)rightOp;
        if (leftField.field == rightField.field && leftField.thisArgument instanceof ThisExpression && rightField.thisArgument instanceof ThisExpression)
        {
          ThisExpression rightThisExpr = (ThisExpression)rightField.thisArgument, leftThisExpr = (ThisExpression)leftField.thisArgument;
          if (leftThisExpr.outerClassSymbol == rightThisExpr.outerClassSymbol)
          {
            parser.warning(leftField.field, Message.warningSelfAssignment, pos, leftField.field.errorName());
          }
        }
      }
    }
    return this;
  }
  
  // Generate byte code.
  void generateByteCode(ByteCodeGenerator byteCodeGenerator)
  {
    Expression leftOp = leftOperand;
    if (leftOp instanceof FieldExpression)
    {
      FieldExpression fieldExpr = (FieldExpression)leftOp;
      FieldSymbol fieldVar = (FieldSymbol)fieldExpr.field;
      RawClassSymbol fieldClass = fieldVar.definingClass; 

      Expression thisArg = fieldExpr.thisArgument;
      // The receiver is pushed unless, inside a constructor, the field belongs to an enclosing
      // class of an inner class; the outer field accessor below handles that case.
      if (thisArg != null)
      {
        fieldClass = ((ClassSymbol)thisArg.getType()).getClassSymbol();
        if (!byteCodeGenerator.methodSymbol.isConstructor() || !fieldClass.isInnerClass() || fieldVar.definingClass.equalTo(fieldClass) || fieldVar.definingClass.isSuperclass(fieldClass))
        {
          thisArg.generateByteCode(byteCodeGenerator);
        }
      }
      else if (fieldExpr.qualification != null)
      {
        fieldClass = fieldExpr.qualification.getClassSymbol();
      }

      // A field that an inner class neither declares nor inherits from a superclass is reached
      // through generateOuterClassFieldAccessor.
      if (fieldClass.isInnerClass())
      {
        if (!fieldVar.definingClass.equalTo(fieldClass))
        {
          if (!fieldVar.definingClass.isSuperclass(fieldClass))
          {
            byteCodeGenerator.generateOuterClassFieldAccessor(fieldVar.definingClass, fieldClass, false);
          }
        }
      }
    }
    else if (leftOp.kind == 3)
    {
      // Array and index go below the value, matching the dup_x2 or dup2_x2 chosen by
      // generateByteCodeForAssignmentExpression.
      ArrayExpression arrayExpr = (ArrayExpression)leftOp;
      arrayExpr.arrayExpr.generateByteCode(byteCodeGenerator);
      arrayExpr.indexExpr.generateByteCode(byteCodeGenerator);
    }
    rightOperand.generateByteCode(byteCodeGenerator);
    generateByteCodeForAssignmentExpression(byteCodeGenerator, leftOp);
  }

  // Get string representation for error message.
  public String toString()
  {
    return "=";
  }
}
