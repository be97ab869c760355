package oracle.javatools.parser.java.v2;

/**
 * Token ids of the Java lexer. Keywords are TK_KW_FIRST + their index in
 * {@link #KW_words}.
 */
public interface JavaTokens
{
  public static final short TK_EOF             = 0;
  public static final short TK_ERROR           = 1;
  public static final short TK_WHITESPACE      = 2;
  public static final short TK_IDENTIFIER      = 4;
  public static final short TK_SQLJ            = 6;

  // literals: 8 <= token < 16
  public static final short TK_INT_LITERAL     = 8;
  public static final short TK_LONG_LITERAL    = 9;
  public static final short TK_FLOAT_LITERAL   = 10;
  public static final short TK_DOUBLE_LITERAL  = 11;
  public static final short TK_CHAR_LITERAL    = 12;
  public static final short TK_BOOLEAN_LITERAL = 13;
  public static final short TK_STRING_LITERAL  = 14;
  public static final short TK_NULL_LITERAL    = 15;

  // comments
  public static final short TK_LINE_COMMENT    = 24;
  public static final short TK_BLOCK_COMMENT   = 25;
  public static final short TK_DOC_COMMENT     = 26;

  // operators and separators
  public static final short TK_AND             = 27;  // &
  public static final short TK_AND_ASSIGN      = 28;  // &=
  public static final short TK_ANDAND          = 29;  // &&
  public static final short TK_ARROW           = 30;  // ->
  public static final short TK_ASSIGN          = 31;  // =
  public static final short TK_BITNOT          = 32;  // ~
  public static final short TK_COLON           = 33;  // :
  public static final short TK_COLONCOLON      = 34;  // ::
  public static final short TK_COMMA           = 35;  // ,
  public static final short TK_DEC             = 36;  // --
  public static final short TK_DIV             = 41;  // /
  public static final short TK_DIV_ASSIGN      = 42;  // /=
  public static final short TK_DOT             = 43;  // .
  public static final short TK_ELLIPSIS        = 44;  // ...
  public static final short TK_EQ              = 45;  // ==
  public static final short TK_GT              = 46;  // >
  public static final short TK_GE              = 47;  // >=
  public static final short TK_INC             = 48;  // ++
  public static final short TK_LBRACE          = 49;  // {
  public static final short TK_LBRACKET        = 50;  // [
  public static final short TK_LE              = 51;  // <=
  public static final short TK_NOT             = 52;  // !
  public static final short TK_OR              = 53;  // |
  public static final short TK_OR_ASSIGN       = 54;  // |=
  public static final short TK_LPAREN          = 55;  // (
  public static final short TK_LSHIFT          = 56;  // <<
  public static final short TK_LSHIFT_ASSIGN   = 57;  // <<=
  public static final short TK_LT              = 58;  // <
  public static final short TK_MINUS           = 59;  // -
  public static final short TK_MINUS_ASSIGN    = 60;  // -=
  public static final short TK_MOD             = 61;  // %
  public static final short TK_MOD_ASSIGN      = 62;  // %=
  public static final short TK_MULT            = 63;  // *
  public static final short TK_MULT_ASSIGN     = 64;  // *=
  public static final short TK_NE              = 65;  // !=
  public static final short TK_OROR            = 66;  // ||
  public static final short TK_PLUS            = 67;  // +
  public static final short TK_PLUS_ASSIGN     = 68;  // +=
  public static final short TK_QUESTION        = 69;  // ?
  public static final short TK_RBRACE          = 70;  // }
  public static final short TK_RBRACKET        = 71;  // ]
  public static final short TK_RPAREN          = 72;  // )
  public static final short TK_RSHIFT          = 73;  // >>
  public static final short TK_RSHIFT_ASSIGN   = 74;  // >>=
  public static final short TK_SEMICOLON       = 75;  // ;
  public static final short TK_URSHIFT         = 76;  // >>>
  public static final short TK_URSHIFT_ASSIGN  = 77;  // >>>=
  public static final short TK_XOR             = 78;  // ^
  public static final short TK_AT              = 79;  // @
  public static final short TK_XOR_ASSIGN      = 80;  // ^=

  // keywords
  public static final short TK_KW_FIRST        = 96;
  public static final short KW_ABSTRACT     = 96;
  public static final short KW_ASSERT       = 97;
  public static final short KW_BOOLEAN      = 98;
  public static final short KW_BREAK        = 99;
  public static final short KW_BYTE         = 100;
  public static final short KW_CASE         = 101;
  public static final short KW_CATCH        = 102;
  public static final short KW_CHAR         = 103;
  public static final short KW_CLASS        = 104;
  public static final short KW_CONTINUE     = 105;
  public static final short KW_DEFAULT      = 106;
  public static final short KW_DO           = 107;
  public static final short KW_DOUBLE       = 108;
  public static final short KW_ELSE         = 109;
  public static final short KW_EXTENDS      = 110;
  public static final short KW_FINAL        = 111;
  public static final short KW_FINALLY      = 112;
  public static final short KW_FLOAT        = 113;
  public static final short KW_FOR          = 114;
  public static final short KW_GOTO         = 115;
  public static final short KW_IF           = 116;
  public static final short KW_IMPLEMENTS   = 117;
  public static final short KW_IMPORT       = 118;
  public static final short KW_INSTANCEOF   = 119;
  public static final short KW_INT          = 120;
  public static final short KW_INTERFACE    = 121;
  public static final short KW_LONG         = 122;
  public static final short KW_NATIVE       = 123;
  public static final short KW_NEW          = 124;
  public static final short KW_PACKAGE      = 125;
  public static final short KW_PRIVATE      = 126;
  public static final short KW_PROTECTED    = 127;
  public static final short KW_PUBLIC       = 128;
  public static final short KW_RETURN       = 129;
  public static final short KW_SHORT        = 130;
  public static final short KW_STATIC       = 131;
  public static final short KW_STRICTFP     = 132;
  public static final short KW_SUPER        = 133;
  public static final short KW_SWITCH       = 134;
  public static final short KW_SYNCHRONIZED = 135;
  public static final short KW_THIS         = 136;
  public static final short KW_THROW        = 137;
  public static final short KW_THROWS       = 138;
  public static final short KW_TRANSIENT    = 139;
  public static final short KW_TRY          = 140;
  public static final short KW_VOID         = 141;
  public static final short KW_VOLATILE     = 142;
  public static final short KW_WHILE        = 143;
  public static final short KW_CONST        = 144;
  public static final short KW_ENUM         = 145;
  public static final short TK_KW_LAST      = 145;

  /** Keyword spellings, indexed by token - TK_KW_FIRST. */
  public static final String[] KW_words = {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch",
    "char", "class", "continue", "default", "do", "double", "else",
    "extends", "final", "finally", "float", "for", "goto", "if",
    "implements", "import", "instanceof", "int", "interface", "long",
    "native", "new", "package", "private", "protected", "public", "return",
    "short", "static", "strictfp", "super", "switch", "synchronized",
    "this", "throw", "throws", "transient", "try", "void", "volatile",
    "while", "const", "enum"
  };
}
