package oracle.ojc.compiler;

/**
 * The AutoBoxingExpression class represents the boxing conversion of
 * a primitive value into its wrapper object.
 */
final class AutoBoxingExpression extends BoxingExpression
{
  // Constructor...
  AutoBoxingExpression(Expression operand, TypeSymbol toType)
  {
    super((byte)53, operand, toType);
  }

  /**
   * The operand was resolved before this node was built.
   */
  Expression resolveAndCheck(Parser parser)
  {
    // Nothing to resolve; the operand is already resolved.
    return this;
  }

  static void generateByteCode(ByteCodeGenerator byteCodeGenerator, TypeSymbol fromType, TypeSymbol toType)
  {
    char[] descriptor;
    switch (fromType.typeKind)
    {
      // With assertions off, an unexpected kind falls through to the Boolean descriptor.
      default:
        assert false;
      case 2:
        descriptor = Identifier.javaLangBooleanMethodBooleanSignature.name;
        break;
      case 3:
        descriptor = Identifier.javaLangByteMethodByteSignature.name;
        break;
      case 4:
        descriptor = Identifier.javaLangCharacterMethodCharSignature.name;
        break;
      case 5:
        descriptor = Identifier.javaLangShortMethodShortSignature.name;
        break;
      case 6:
        descriptor = Identifier.javaLangIntegerMethodIntSignature.name;
        break;
      case 7:
        descriptor = Identifier.javaLangLongMethodLongSignature.name;
        byteCodeGenerator.decOpStackHeight(1);  // Long value (requires 2 words) is represented by a Long object (requires only 1 reference word).
        break;
      case 8:
        descriptor = Identifier.javaLangFloatMethodFloatSignature.name;
        break;
      case 9:
        descriptor = Identifier.javaLangDoubleMethodDoubleSignature.name;
        byteCodeGenerator.decOpStackHeight(1);  // Double value (requires 2 words) is represented by a Double object (requires only 1 reference word).
        break;
    }

    TypeSymbol typeSymbol = toType;
    // For a Number or Object target, valueOf is looked up on the wrapper of the primitive, so int
    // to Object calls Integer.valueOf.
    if ((typeSymbol.equalTo(byteCodeGenerator.parser.javaLangNumberSymbol)) || (typeSymbol.equalTo(byteCodeGenerator.parser.javaLangObjectSymbol)))
    {
      typeSymbol = getBoxedType(byteCodeGenerator.parser, fromType);
    }
    short autoboxingMethodRef = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(typeSymbol.getInternalName(), Identifier.valueOfIdentifier.name, descriptor);
    // A one-word primitive is replaced by one reference, so only long and double adjust the height
    // above.
    byteCodeGenerator.generate_8_16((byte)-72, autoboxingMethodRef);  // invokestatic
  }

  // Generate byte code.
  void generateByteCode(ByteCodeGenerator byteCodeGenerator)
  {
    operand.generateByteCode(byteCodeGenerator);
    generateByteCode(byteCodeGenerator, operand.getType(), toType);
  }
}
