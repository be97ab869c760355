/*
 * Builds and compiles a Java assert statement. The constructor registers, once per enclosing
 * class, a synthetic static boolean field, plus a static Class field for targets below 150, and
 * calls the class initializer getter. resolveAndCheck then types the condition and the optional
 * detail. generateByteCode emits a getstatic of that field, the condition test, and a throw of a
 * new AssertionError built from the detail.
 */
package oracle.ojc.compiler;

/**
 * The AssertStatement class represents an assert statement.
 */
final class AssertStatement extends Statement
{
  /**
   * Condition to test; resolveAndCheck replaces it with the checked, boolean-coerced form that
   * generateByteCode reads.
   */
  Expression assertion;
  /**
   * Optional message; null when the statement has no detail part, which selects the no-argument
   * AssertionError constructor.
   */
  Expression detail;

  StatementList bodyStatements;

  // Constructor...
  AssertStatement(StatementList parent,
                  int pos,
                  Parser parser,
                  Expression assertion,
                  Expression detail)
  {
    super(parent, pos, (byte)18);
    
    this.assertion = assertion;
    this.detail = detail;
    
    // Add the synthetic field 'assertionsDisabled' in the current class.
    // Add the synthetic field 'class$class$...' in the current class.
    RawClassSymbol classSymbol = parser.currentClassSymbol;
    // Bit 1 of the class flags marks that the synthetic fields were already added, so a second
    // assert in the same class adds nothing.
    if ((classSymbol.flags & 1) == 0)
    {
      classSymbol.flags |= 1;

      if (parser.options.targetJDKVersion >= 150)
      {
        // Rebinds a shared static identifier, so every later reference to the flag field,
        // including the getstatic in generateByteCode, uses the name built with
        // Identifier.dollarString.
        Identifier.assertionsDisabledInternal = Identifier.getIdentifier(Identifier.dollarString + "assertionsDisabled");
      }

      // Add the field 'static final boolean assertionsDisabled;'.
      parser.addSyntheticField(classSymbol,
                               Identifier.assertionsDisabledInternal,
                               TypeSymbol.booleanSymbol,
                               (short)24);

      // Here the access value is 8, static only, unlike the static final 24 above; flag 8 on the
      // class records that this field exists.
      if (parser.options.targetJDKVersion < 150)
      {
        // Add the static field 'static Class $class$...' in the current class.
        parser.addSyntheticField(classSymbol,
                                 Identifier.classObjectInternal,
                                 parser.javaLangClassSymbol,
                                 (short)8);
        classSymbol.flags |= 8;
      }

      // The result is discarded, so the call is made only for its effect on the class symbol.
      classSymbol.getClassInitializer();
    }
  }

  // Resolves and checks the assertion and detail expressions.
  void resolveAndCheck(Parser parser)
  {
    // Assertion expression must be of type boolean.
    Expression expr = assertion;
    expr = expr.resolveAndCheck(parser);
    expr = checkForBooleanExpression(parser, expr);
    this.assertion = expr;

    // Detail expression may be of any type other than void.
    expr = detail;
    if (expr != null)
    {
      expr = expr.resolveAndCheck(parser);
      TypeSymbol type = expr.getType();
      if (type == TypeSymbol.voidSymbol)
      {
        // The error is reported but the detail is still stored, so checking goes on.
        parser.error(Message.errorTypeNotAllowed, expr.pos, false, type.errorName());
      }
      this.detail = expr;
    }
  }
  
  // Generate byte code.
  void generateByteCode(ByteCodeGenerator byteCodeGenerator)
  {
    BooleanConstantExpression booleanConstantExpr = null;
    Expression expr = assertion;
    // A constant condition that is true emits nothing at all; a constant false one skips the
    // condition test below, so the throw runs whenever assertions are enabled.
    if (expr.kind == 2)
    {
      booleanConstantExpr = (BooleanConstantExpression)expr;
      if (booleanConstantExpr.bval == true)
      {
        return;  //  Assertion expression is always true.
      }
    }
    Label endLabel = new Label();
    
    // if (!$assertionsDisabled) ...
    RawClassSymbol classSymbol = byteCodeGenerator.methodSymbol.definingClass;

    short assertionsDisabledFieldRef = byteCodeGenerator.constantPool.enterConstantPoolFieldRef(classSymbol.getInternalName(), Identifier.assertionsDisabledInternal.name, Identifier.booleanSignature.name);
    byteCodeGenerator.generate_8_16((byte)-78, assertionsDisabledFieldRef);  // getstatic
    // A nonzero flag means assertions are disabled, so control jumps past the whole check.
    byteCodeGenerator.generateBranch_ifne(endLabel);

    // evaluate assertion expression
    if (booleanConstantExpr == null)
    {
      // Branches to endLabel, skipping the throw, when the assertion holds.
      expr.generateByteCodeBranch(byteCodeGenerator, endLabel, false);
    }

    // throw new AssertionError(...);
    short classAssertionErrorCPIndex = byteCodeGenerator.constantPool.enterConstantPoolClass(Identifier.javaLangAssertionErrorInternal.name);
    byteCodeGenerator.generate_8_16_8((byte)-69, classAssertionErrorCPIndex, (byte)89);  // new, dup
    byteCodeGenerator.incOpStackHeight(2);
    
    int depth;
    char[] cpDescriptor;

    // The constructor descriptor follows the detail's typeKind: kinds 3, 5 and 6 share the int
    // form, and any kind not listed uses the Object form. depth counts the words pushed on this
    // path: 2 for the new/dup pair plus 1 for most detail values or 2 for long and double. For
    // example, a long detail gives 2 + 2 = 4.
    if (detail != null)
    {
      detail.generateByteCode(byteCodeGenerator);
      switch (detail.getType().typeKind)
      {
        case 2:
          cpDescriptor = Identifier.voidMethodBooleanSignature.name;
          depth = 3;
          break;
        case 3:
        case 5:
        case 6:
          cpDescriptor = Identifier.voidMethodIntSignature.name;
          depth = 3;
          break;
        case 4:
          cpDescriptor = Identifier.voidMethodCharSignature.name;
          depth = 3;
          break;
        case 7:
          cpDescriptor = Identifier.voidMethodLongSignature.name;
          depth = 4;
          break;
        case 8:
          cpDescriptor = Identifier.voidMethodFloatSignature.name;
          depth = 3;
          break;
        case 9:
          cpDescriptor = Identifier.voidMethodDoubleSignature.name;
          depth = 4;
          break;
        default:
          cpDescriptor = Identifier.voidMethodObjectSignature.name;
          depth = 3;
          break;
      }
      short assertionErrorConstructorMethodRefCPIndex = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(Identifier.javaLangAssertionErrorInternal.name, Identifier.initializerIdentifier.name, cpDescriptor);
      byteCodeGenerator.generate_8_16_8((byte)-73, assertionErrorConstructorMethodRefCPIndex, (byte)-65);  // invokespecial, athrow
    }
    else
    {
      short assertionErrorConstructorMethodRefCPIndex = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(Identifier.javaLangAssertionErrorInternal.name, Identifier.initializerIdentifier.name, Identifier.voidMethodSignature.name);
      depth = 2;
      byteCodeGenerator.generate_8_16_8((byte)-73, assertionErrorConstructorMethodRefCPIndex, (byte)-65);  // invokespecial, athrow
    }
    
    byteCodeGenerator.setLabel(endLabel);
    // athrow ends the throwing path, so the tracked stack height is lowered by depth to match the
    // path that reaches endLabel with nothing pushed.
    byteCodeGenerator.decOpStackHeight(depth);
  }
}
