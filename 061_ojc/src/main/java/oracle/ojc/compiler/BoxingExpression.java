/*
 * Gives boxing conversions their shared shape: an operand plus a target type that also becomes the
 * expression's type. It also maps between primitive types and their wrapper classes in both
 * directions.
 */
package oracle.ojc.compiler;

/**
 * The BoxingExpression class is the base of the boxing conversion expressions.
 */
abstract class BoxingExpression extends UnaryExpression
{
  TypeSymbol toType;

  BoxingExpression(byte kind, Expression operand, TypeSymbol toType)
  {
    super(kind, operand.pos, operand);
    this.toType = toType;
    setType(toType);
  }

  /**
   * Returns the primitive for a wrapper class and the type itself for Number or Object, so those
   * count as boxing targets. It returns null for type parameters and any other type.
   */
  static TypeSymbol getPrimitiveType(Parser parser, TypeSymbol typeSymbol)
  {
    if (typeSymbol.isTypeParameter())
    {
      return null;
    }
    if (typeSymbol.equalTo(parser.javaLangBooleanSymbol))
    {
      return TypeSymbol.booleanSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangByteSymbol))
    {
      return TypeSymbol.byteSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangCharacterSymbol))
    {
      return TypeSymbol.charSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangShortSymbol))
    {
      return TypeSymbol.shortSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangIntegerSymbol))
    {
      return TypeSymbol.intSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangLongSymbol))
    {
      return TypeSymbol.longSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangFloatSymbol))
    {
      return TypeSymbol.floatSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangDoubleSymbol))
    {
      return TypeSymbol.doubleSymbol;
    }
    if (typeSymbol.equalTo(parser.javaLangNumberSymbol) ||
        typeSymbol.equalTo(parser.javaLangObjectSymbol))
    {
      return typeSymbol;
    }
    return null;
  }

  /**
   * Any primitive other than typeKind 1 can be boxed.
   */
  static boolean isBoxableType(TypeSymbol typeSymbol)
  {
    return (typeSymbol.isPrimitiveType() && (typeSymbol.typeKind != 1));
  }

  static TypeSymbol getBoxedType(Parser parser, TypeSymbol typeSymbol)
  {
    // typeKinds 2 to 9 map to Boolean, Byte, Character, Short, Integer, Long, Float and Double, in
    // that order.
    switch (typeSymbol.typeKind)
    {
      default:
        assert false;
      case 2:
        return parser.javaLangBooleanPcs;
      case 3:
        return parser.javaLangBytePcs;
      case 4:
        return parser.javaLangCharacterPcs;
      case 5:
        return parser.javaLangShortPcs;
      case 6:
        return parser.javaLangIntegerPcs;
      case 7:
        return parser.javaLangLongPcs;
      case 8:
        return parser.javaLangFloatPcs;
      case 9:
        return parser.javaLangDoublePcs;
    }
  }
}
