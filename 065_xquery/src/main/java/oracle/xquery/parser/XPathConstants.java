/*
 * Numbering for the XQuery grammar's tokens. Each int from EOF = 0 up to NDComma = 245 names one
 * token kind, and tokenImage holds, at the same index, the text that shows that kind. A second run
 * of constants, DEFAULT = 0 up to CDATA_SECTION = 29, is a separate numbering whose values reuse
 * the low token numbers. Everything here is a compile-time constant, so there is no state and no
 * call order to respect.
 */
package oracle.xquery.parser;

/**
 * Fields of an interface are implicitly public static final, so any class that implements
 * XPathConstants can use EOF, Lt and the rest unqualified.
 */
public interface XPathConstants
{
  /**
   * Kind 0 is paired with the image <EOF> at tokenImage[0]. The token numbering after it has no
   * gaps, so a kind doubles as an index into tokenImage.
   */
  int EOF = 0;
  /**
   * Letter through LocalPart, like every kind whose image is in angle brackets, have no fixed
   * spelling in tokenImage, only their name.
   */
  int Letter = 1;
  int BaseChar = 2;
  int Ideographic = 3;
  int CombiningChar = 4;
  int Digit = 5;
  int Extender = 6;
  int URILiteral = 7;
  int NCName = 8;
  int NCNameChar = 9;
  /**
   * ExprCommentStart and ExprCommentEnd are the first kinds with literal images, the two-character
   * texts (: and :) at tokenImage[16] and tokenImage[17].
   */
  int QName = 10;
  int Prefix = 11;
  int LocalPart = 12;
  int IntegerLiteral = 13;
  int DecimalLiteral = 14;
  int DoubleLiteral = 15;
  int ExprCommentStart = 16;
  int ExprCommentEnd = 17;
  int Space = 18;
  int S = 19;
  int ValidationMode = 20;
  int ConstructionMode = 21;
  int Nmstart = 22;
  int Nmchar = 23;
  int Digits = 24;
  int EscapeQuot = 25;
  /**
   * The image for EscapeApos is two apostrophes in a row; the backslashes in the array are only
   * Java escapes.
   */
  int PITarget = 26;
  int VarName = 27;
  int PredefinedEntityRef = 28;
  int HexDigits = 29;
  int CharRef = 30;
  /**
   * DStar's image is a lone *, the same text as Multiply (150), KTStar (206) and OIStar (218).
   * Since tokenImage cannot tell these apart, kinds must be compared by number, not by image text.
   */
  int StringLiteral = 31;
  int EscapeApos = 32;
  /**
   * RParan shares the image ) with KTRParan (205) and KTFPIRParan (211).
   */
  int WhitespaceChar = 33;
  int DotDot = 34;
  int Dot = 35;
  int NCNameStar = 36;
  int DStar = 37;
  int RBracket = 38;
  int RParan = 39;
  int StarNCName = 40;
  int TypeSwitchLParan = 41;
  int DeclareDefaultCollation = 42;
  int DeclareNamespace = 43;
  int DeclareBaseURI = 44;
  int DeclareDefaultElement = 45;
  int DeclareDefaultFunction = 46;
  int ImportSchema = 47;
  int ImportModule = 48;
  int Dollar = 49;
  int ForDollar = 50;
  int LetDollar = 51;
  int SomeDollar = 52;
  int EveryDollar = 53;
  int DeclareVariableDollar = 54;
  int RParanAs = 55;
  int ElementLParan = 56;
  int SchemaElementLParan = 57;
  int AttributeLParan = 58;
  int SchemaAttributeLParan = 59;
  /**
   * XMLCommentStart, PIStart, CdataSectionStart and DStartTagOpen have the images <!--, <?,
   * <![CDATA[ and <. The same four texts recur as ECXMLCommentStart through ECStartTagOpen (228 to
   * 231), and < is also Lt (148).
   */
  int CommentLParan = 60;
  int TextLParan = 61;
  int NodeLParan = 62;
  int ProcessingInstructionLParan = 63;
  int DocumentNodeLParan = 64;
  int OfType = 65;
  int XMLCommentStart = 66;
  int PIStart = 67;
  int CdataSectionStart = 68;
  /**
   * RBrace is the image }. The single { appears under both LBrace (91) and STLBrace (224), while
   * the doubled forms {{ and }} are separate kinds, DoubleLBrace and DoubleRBrace.
   */
  int DStartTagOpen = 69;
  int DeclareBoundarySpace = 70;
  int DeclareCopyNamespaces = 71;
  int DeclareOrdering = 72;
  int DeclareDefaultOrder = 73;
  int DeclareNode = 74;
  int RBrace = 75;
  int ValidateLBrace = 76;
  int OrderedLBrace = 77;
  int UnorderedLBrace = 78;
  int ValidateSchemaMode = 79;
  int ElementLBrace = 80;
  int AttributeLBrace = 81;
  int AttributeQNameLBrace = 82;
  int NamespaceNCNameLBrace = 83;
  int ElementQNameLBrace = 84;
  int DocumentLBrace = 85;
  int TextLBrace = 86;
  int PiLBrace = 87;
  int PiNCNameLBrace = 88;
  /**
   * AttrSymbol and KTAttrSymbol (209) both have the image @.
   */
  int CommentLBrace = 89;
  int DeclareFunction = 90;
  int LBrace = 91;
  int XqueryVersionStringLiteral = 92;
  int Encoding = 93;
  int AtURILiteral = 94;
  int AttrSymbol = 95;
  int AttributeColonColon = 96;
  int ChildColonColon = 97;
  int DescendantOrSelfColonColon = 98;
  int DescendantColonColon = 99;
  int FollowingColonColon = 100;
  int FollowingSiblingColonColon = 101;
  int ParentColonColon = 102;
  int AncestorColonColon = 103;
  int AncestorOrSelfColonColon = 104;
  int PrecedingColonColon = 105;
  int PrecedingSiblingColonColon = 106;
  /**
   * QMark's image ? recurs for CKTQMARK (215) and OIQMark (217), and Plus's + recurs for OIPlus
   * (219).
   */
  int SelfColonColon = 107;
  int IfLParan = 108;
  int LBracket = 109;
  int LParan = 110;
  int Minus = 111;
  int Plus = 112;
  int QMark = 113;
  int QNameLParan = 114;
  int DeclareConstruction = 115;
  int ModuleNamespace = 116;
  int Separator = 117;
  int SlashSlash = 118;
  int Slash = 119;
  int At = 120;
  /**
   * Comma is one of four kinds imaged as a comma, together with NSKComma (191), CKTComma (214) and
   * NDComma (245).
   */
  int NTQName = 121;
  int DeclareOption = 122;
  int PragmaOpen = 123;
  /**
   * Equals has the image =, as do NSEquals (177) and ValueIndicator (226). ValueComparisonEQ is
   * the separate word eq.
   */
  int External = 124;
  int And = 125;
  int ColonEquals = 126;
  int Comma = 127;
  int Div = 128;
  int Else = 129;
  int Equals = 130;
  int Except = 131;
  int ValueComparisonEQ = 132;
  int ValueComparisonGE = 133;
  /**
   * Gt is imaged >, the same as StartTagClose (221) and EndTagClose (234). GtEquals and
   * OrderComparisonGTGT are the two-character >= and >>.
   */
  int ValueComparisonGT = 134;
  int ValueComparisonLE = 135;
  int ValueComparisonLT = 136;
  int ValueComparisonNE = 137;
  int GtEquals = 138;
  int OrderComparisonGTGT = 139;
  int Gt = 140;
  int Idiv = 141;
  int Global = 142;
  int Intersect = 143;
  int In = 144;
  int Is = 145;
  int LtEquals = 146;
  int OrderComparisonLTLT = 147;
  int Lt = 148;
  int Mod = 149;
  int Multiply = 150;
  int NotEquals = 151;
  int OrderBy = 152;
  int StableOrderBy = 153;
  int Or = 154;
  int Return = 155;
  int Satisfies = 156;
  int Then = 157;
  int To = 158;
  int Union = 159;
  int VBar = 160;
  int Where = 161;
  int InstanceOf = 162;
  int CastableAs = 163;
  int CastAs = 164;
  int TreatAs = 165;
  int Case = 166;
  int As = 167;
  int InContext = 168;
  int Collation = 169;
  int Ascending = 170;
  int Descending = 171;
  int EmptyGreatest = 172;
  int EmptyLeast = 173;
  int Default = 174;
  int ExtensionContentChar = 175;
  int PragmaClose = 176;
  int NSEquals = 177;
  int CURILiteral = 178;
  int Namespace = 179;
  int DefaultElement = 180;
  /**
   * Preserve and NSKPreserve (189) share the image preserve; NoPreserve is no-preserve.
   */
  int Ordered = 181;
  int Unordered = 182;
  int DOEmptyGreatest = 183;
  int DOEmptyLeast = 184;
  int ByRef = 185;
  int ByValue = 186;
  int Preserve = 187;
  int Strip = 188;
  int NSKPreserve = 189;
  int NoPreserve = 190;
  int NSKComma = 191;
  int Inherit = 192;
  int NoInherit = 193;
  int EmptySeqParan = 194;
  int IElementLParan = 195;
  int ISchemaElementLParan = 196;
  int IAttributeLParan = 197;
  int ISchemaAttributeLParan = 198;
  int ICommentLParan = 199;
  int ITextLParan = 200;
  int INodeLParan = 201;
  int IProcessingInstructionLParan = 202;
  int IDocumentNodeLParan = 203;
  int ItemParan = 204;
  int KTRParan = 205;
  int KTStar = 206;
  int KTElementLParan = 207;
  int KTSchemaElementLParan = 208;
  int KTAttrSymbol = 209;
  int KTQName = 210;
  int KTFPIRParan = 211;
  int KTFPINCName = 212;
  int KTFPIStringLiteral = 213;
  int CKTComma = 214;
  int CKTQMARK = 215;
  /**
   * OpenQuot and CloseQuot (239) both image a single double-quote character, and OpenApos and
   * CloseApos (240) a single apostrophe.
   */
  int NotOccurenceIndicator = 216;
  int OIQMark = 217;
  int OIStar = 218;
  int OIPlus = 219;
  int EmptyTagClose = 220;
  int StartTagClose = 221;
  int OpenQuot = 222;
  int OpenApos = 223;
  int STLBrace = 224;
  int TagQName = 225;
  int ValueIndicator = 226;
  int EndTagOpen = 227;
  int ECXMLCommentStart = 228;
  int ECPIStart = 229;
  int ECCdataSectionStart = 230;
  int ECStartTagOpen = 231;
  int DoubleLBrace = 232;
  int DoubleRBrace = 233;
  int EndTagClose = 234;
  int XMLCommentEnd = 235;
  int EKQName = 236;
  int PIEnd = 237;
  int CdataSectionEnd = 238;
  /**
   * NDComma, 245, is the highest token kind, and its comma image is the last entry of tokenImage.
   */
  int CloseQuot = 239;
  int CloseApos = 240;
  int Char = 241;
  int ExprCommentContent = 242;
  int QNameForPragma = 243;
  int QNameForOption = 244;
  int NDComma = 245;
  /**
   * From here on the values restart at 0 and are not token kinds. DEFAULT equals EOF and KINDTEST
   * equals QName numerically, so an int from this group must not be looked up in tokenImage or
   * compared with a token kind.
   */
  int DEFAULT = 0;
  int NAMESPACEDECL = 1;
  int NAMESPACEKEYWORD = 2;
  int ITEMTYPE = 3;
  int OPERATOR = 4;
  int XMLSPACE_DECL = 5;
  int VARNAME = 6;
  int EXPR_COMMENT = 7;
  int URITOOPERATOR = 8;
  int QNAME = 9;
  int KINDTEST = 10;
  int ORDERING_DECL = 11;
  int NODE_DECL = 12;
  int CLOSEKINDTEST = 13;
  int PRAGMA = 14;
  int OPTION = 15;
  int OCCURRENCEINDICATOR = 16;
  int START_TAG = 17;
  int END_TAG = 18;
  int PROCESSING_INSTRUCTION = 19;
  int QUOT_ATTRIBUTE_CONTENT = 20;
  int ELEMENT_CONTENT = 21;
  int APOS_ATTRIBUTE_CONTENT = 22;
  int XQUERYVERSION = 23;
  int PRAGMACONTENTS = 24;
  int KINDTESTFORPI = 25;
  int XML_COMMENT = 26;
  int EXT_KEY = 27;
  int PROCESSING_INSTRUCTION_CONTENT = 28;
  /**
   * CDATA_SECTION, 29, closes this second numbering, which also runs from 0 without gaps.
   */
  int CDATA_SECTION = 29;
  /**
   * Indexed by token kind, so tokenImage[k] describes kind k: tokenImage[148] is < for Lt and
   * tokenImage[161] is where for Where. Entries wrapped in escaped double quotes spell a kind's
   * literal text, while entries in angle brackets give only a name. Positions must stay in step
   * with the constants above, so a new kind needs its image inserted at the matching index.
   */
  String[] tokenImage = { "<EOF>", "<Letter>", "<BaseChar>", "<Ideographic>", "<CombiningChar>", "<Digit>", "<Extender>", "<URILiteral>", "<NCName>", "<NCNameChar>", "<QName>", "<Prefix>", "<LocalPart>", "<IntegerLiteral>", "<DecimalLiteral>", "<DoubleLiteral>", "\"(:\"", "\":)\"", "<Space>", "<S>", "<ValidationMode>", "<ConstructionMode>", "<Nmstart>", "<Nmchar>", "<Digits>", "<EscapeQuot>", "<PITarget>", "<VarName>", "<PredefinedEntityRef>", "<HexDigits>", "<CharRef>", "<StringLiteral>", "\"\\'\\'\"", "<WhitespaceChar>", "\"..\"", "\".\"", "<NCNameStar>", "\"*\"", "\"]\"", "\")\"", "<StarNCName>", "<TypeSwitchLParan>", "<DeclareDefaultCollation>", "<DeclareNamespace>", "<DeclareBaseURI>", "<DeclareDefaultElement>", "<DeclareDefaultFunction>", "<ImportSchema>", "<ImportModule>", "\"$\"", "<ForDollar>", "<LetDollar>", "<SomeDollar>", "<EveryDollar>", "<DeclareVariableDollar>", "<RParanAs>", "<ElementLParan>", "<SchemaElementLParan>", "<AttributeLParan>", "<SchemaAttributeLParan>", "<CommentLParan>", "<TextLParan>", "<NodeLParan>", "<ProcessingInstructionLParan>", "<DocumentNodeLParan>", "<OfType>", "\"<!--\"", "\"<?\"", "\"<![CDATA[\"", "\"<\"", "<DeclareBoundarySpace>", "<DeclareCopyNamespaces>", "<DeclareOrdering>", "<DeclareDefaultOrder>", "<DeclareNode>", "\"}\"", "<ValidateLBrace>", "<OrderedLBrace>", "<UnorderedLBrace>", "<ValidateSchemaMode>", "<ElementLBrace>", "<AttributeLBrace>", "<AttributeQNameLBrace>", "<NamespaceNCNameLBrace>", "<ElementQNameLBrace>", "<DocumentLBrace>", "<TextLBrace>", "<PiLBrace>", "<PiNCNameLBrace>", "<CommentLBrace>", "<DeclareFunction>", "\"{\"", "<XqueryVersionStringLiteral>", "\"encoding\"", "<AtURILiteral>", "\"@\"", "<AttributeColonColon>", "<ChildColonColon>", "<DescendantOrSelfColonColon>", "<DescendantColonColon>", "<FollowingColonColon>", "<FollowingSiblingColonColon>", "<ParentColonColon>", "<AncestorColonColon>", "<AncestorOrSelfColonColon>", "<PrecedingColonColon>", "<PrecedingSiblingColonColon>", "<SelfColonColon>", "<IfLParan>", "\"[\"", "\"(\"", "\"-\"", "\"+\"", "\"?\"", "<QNameLParan>", "<DeclareConstruction>", "<ModuleNamespace>", "\";\"", "\"//\"", "\"/\"", "\"at\"", "<NTQName>", "<DeclareOption>", "\"(#\"", "\"external\"", "\"and\"", "\":=\"", "\",\"", "\"div\"", "\"else\"", "\"=\"", "\"except\"", "\"eq\"", "\"ge\"", "\"gt\"", "\"le\"", "\"lt\"", "\"ne\"", "\">=\"", "\">>\"", "\">\"", "\"idiv\"", "\"global\"", "\"intersect\"", "\"in\"", "\"is\"", "\"<=\"", "\"<<\"", "\"<\"", "\"mod\"", "\"*\"", "\"!=\"", "<OrderBy>", "<StableOrderBy>", "\"or\"", "\"return\"", "\"satisfies\"", "\"then\"", "\"to\"", "\"union\"", "\"|\"", "\"where\"", "<InstanceOf>", "<CastableAs>", "<CastAs>", "<TreatAs>", "\"case\"", "\"as\"", "<InContext>", "\"collation\"", "\"ascending\"", "\"descending\"", "<EmptyGreatest>", "<EmptyLeast>", "\"default\"",
                                        "<ExtensionContentChar>",
                                        "\"#)\"",
                                        "\"=\"",
                                        "<CURILiteral>",
                                        "\"namespace\"",
                                        "<DefaultElement>",
                                        "\"ordered\"",
                                        "\"unordered\"",
                                        "<DOEmptyGreatest>",
                                        "<DOEmptyLeast>",
                                        "\"byreference\"",
                                        "\"byvalue\"",
                                        "\"preserve\"",
                                        "\"strip\"",
                                        "\"preserve\"",
                                        "\"no-preserve\"",
                                        "\",\"",
                                        "\"inherit\"",
                                        "\"no-inherit\"",
                                        "<EmptySeqParan>",
                                        "<IElementLParan>",
                                        "<ISchemaElementLParan>",
                                        "<IAttributeLParan>",
                                        "<ISchemaAttributeLParan>",
                                        "<ICommentLParan>",
                                        "<ITextLParan>",
                                        "<INodeLParan>",
                                        "<IProcessingInstructionLParan>",
                                        "<IDocumentNodeLParan>",
                                        "<ItemParan>",
                                        "\")\"",
                                        "\"*\"",
                                        "<KTElementLParan>",
                                        "<KTSchemaElementLParan>",
                                        "\"@\"",
                                        "<KTQName>",
                                        "\")\"",
                                        "<KTFPINCName>",
                                        "<KTFPIStringLiteral>",
                                        "\",\"",
                                        "\"?\"",
                                        "<NotOccurenceIndicator>",
                                        "\"?\"",
                                        "\"*\"",
                                        "\"+\"", "\"/>\"", "\">\"", "\"\\\"\"", "\"\\\'\"", "\"{\"", "<TagQName>", "\"=\"", "\"</\"", "\"<!--\"", "\"<?\"", "\"<![CDATA[\"", "\"<\"", "\"{{\"", "\"}}\"", "\">\"", "\"-->\"", "<EKQName>", "\"?>\"", "\"]]>\"", "\"\\\"\"", "\"\\\'\"", "<Char>", "<ExprCommentContent>", "<QNameForPragma>", "<QNameForOption>", "\",\"" };
}
