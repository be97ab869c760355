/*
 * Turns query text into a parse tree by recursive descent, with one method per grammar rule, from
 * Module down through the operator-precedence chain to primary expressions and direct
 * constructors. peek scans tokens lazily into a look-ahead list that records each token's start
 * offset, and next advances pos, the shared cursor. The constructor methods instead read src at
 * pos directly, after toCharMode empties the look-ahead, and they return to tokens through
 * EnclosedExpr. Each failed at or atKeyword test records the wanted kind in expected, which error
 * turns into the exception's list. The shape of the tree depends on newTree, which is fixed when
 * the parser is built.
 */
package oracle.xquery.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Iterator;

/**
 * The XQuery parser. It reads a query (a main module: an optional version declaration, a prolog
 * of namespace, variable and function declarations, and the query body) into a tree of the
 * parse-tree nodes of this package, which generateXQX then writes as XQueryX.
 *
 * Expressions are read token by token; direct element constructors, whose content is not made of
 * tokens, are read character by character, switching back to tokens for enclosed expressions. A
 * syntax error is a ParseException naming the token found, its line and column, and the tokens
 * that could have stood there.
 */
public class XPath implements XPathTreeConstants, XPathConstants
{
  /**
   * Selects the XQueryX vocabulary the nodes write: the 2005 W3C grammar when true, the older
   * one when false.
   */
  public static boolean newXQueryXGrammar = false;

  /**
   * The whole query is held as one string because scanning looks ahead by character offset and the
   * constructor methods reset pos to a token's start.
   */
  private final String src;
  /**
   * pos moves only when a token is consumed or a constructor reads characters; tokens already in
   * ahead have been scanned past it.
   */
  private int pos;                       // next character to read
  /**
   * ahead and aheadStart are kept in step: index i holds a token in one and its start offset in
   * the other, and entries are added and removed in both together.
   */
  private final ArrayList ahead = new ArrayList();   // tokens read but not yet consumed
  private final ArrayList aheadStart = new ArrayList(); // their start offsets
  private Token last;                    // the last token consumed
  /**
   * A LinkedHashSet keeps the order in which kinds were first tried and drops repeats, since
   * several rules test the same kind at one position.
   */
  private final LinkedHashSet expected = new LinkedHashSet(); // kinds tried at the next token
  // the tree is shaped for the XQueryX vocabulary selected when parsing starts
  private final boolean newTree = newXQueryXGrammar;

  /**
   * AXES, AXIS_KINDS and AXIS_NODES are matched by index: the axis name at i, its scanned token
   * kind and its tree node type. All three must change together.
   */
  private static final String[] AXES = { "child", "descendant", "attribute", "self",
    "descendant-or-self", "following-sibling", "following", "parent", "ancestor",
    "preceding-sibling", "preceding", "ancestor-or-self" };
  private static final int[] AXIS_KINDS = { ChildColonColon, DescendantColonColon,
    AttributeColonColon, SelfColonColon, DescendantOrSelfColonColon, FollowingSiblingColonColon,
    FollowingColonColon, ParentColonColon, AncestorColonColon, PrecedingSiblingColonColon,
    PrecedingColonColon, AncestorOrSelfColonColon };
  private static final byte[] AXIS_NODES = { SplNode.CHILD_AXIS, SplNode.DESCENDANT_AXIS,
    SplNode.ATTRIBUTE_AXIS, SplNode.SELF_AXIS, SplNode.DESCENDANT_OR_SELF_AXIS,
    SplNode.FOLLOWING_SIBLING_AXIS, SplNode.FOLLOWING_AXIS, SplNode.PARENT_AXIS,
    SplNode.ANCESTOR_AXIS, SplNode.PRECEDING_SIBLING_AXIS, SplNode.PRECEDING_AXIS,
    SplNode.ANCESTOR_OR_SELF_AXIS };

  /**
   * KEYWORDS and KEYWORD_KINDS pair by index. Keywords are scanned as plain names, and their kind
   * is used only to name the keyword in an error message.
   */
  private static final String[] KEYWORDS = { "return", "in", "where", "then", "else",
    "satisfies", "to", "and", "or", "div", "idiv", "mod", "union", "intersect", "except", "eq",
    "ge", "gt", "le", "lt", "ne", "is", "as", "at", "ascending", "descending", "collation",
    "case", "default", "external" };
  private static final int[] KEYWORD_KINDS = { Return, In, Where, Then, Else, Satisfies, To, And,
    Or, Div, Idiv, Mod, Union, Intersect, Except, ValueComparisonEQ, ValueComparisonGE,
    ValueComparisonGT, ValueComparisonLE, ValueComparisonLT, ValueComparisonNE, Is, As, At,
    Ascending, Descending, Collation, Case, Default, External };

  /**
   * Only the first seven entries are read, by isNodeTestStart. They are the names that make
   * "name(" a kind test rather than a function call.
   */
  private static final String[] KIND_TESTS = { "node", "text", "comment", "element",
    "attribute", "document-node", "processing-instruction", "item", "empty-sequence",
    "schema-element", "schema-attribute", "if", "typeswitch" };

  /**
   * Reads the reader to its end in chunks of 4096 characters. last starts as a sentinel EOF token,
   * so the first peek has a token to link from and an error before any token is consumed still has
   * one to report from. newTree has already been copied from newXQueryXGrammar as this object was
   * built, so changing the flag later does not affect a parse under way.
   */
  public XPath(Reader r) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    char[] buf = new char[4096];
    for (int n = r.read(buf); n >= 0; n = r.read(buf))
      sb.append(buf, 0, n);
    src = sb.toString();
    last = new Token();
    last.kind = EOF;
    last.image = "";
  }

  /**
   * Parses the query from r and writes it as XQueryX to gen.
   */
  public static void generateXQX(Reader r, XQXGen gen) throws ParseException, IOException
  {
    // Parsing and writing happen in one pass. A ParseException leaves gen without any output from
    // this call.
    new XPath(r).Module().dumpSAX(gen);
  }

  // ====================================================================== tokens

  /** The token i places ahead (0 is the next one). */
  private Token peek(int i)
  {
    // Tokens are scanned on demand. Each one starts after skipping whitespace and comments from
    // the end of the previous look-ahead token, or from pos when the look-ahead is empty.
    while (ahead.size() <= i)
    {
      int start = skipIgnorable(aheadEnd());
      Token t = scan(start);
      // The new token is chained through next to the token before it, so last.next always leads
      // into the look-ahead.
      if (!ahead.isEmpty())
        ((Token)ahead.get(ahead.size() - 1)).next = t;
      else
        last.next = t;
      ahead.add(t);
      aheadStart.add(Integer.valueOf(start));
    }
    return (Token)ahead.get(i);
  }

  private Token peek()
  {
    return peek(0);
  }

  /**
   * Gives the end offset of the last look-ahead token, where the next scan starts. An EOF token
   * adds no length, so peeking past the end keeps producing EOF tokens at src.length().
   */
  private int aheadEnd()
  {
    if (ahead.isEmpty())
      return pos;
    Token t = (Token)ahead.get(ahead.size() - 1);
    return ((Integer)aheadStart.get(ahead.size() - 1)).intValue()
      + (t.kind == EOF ? 0 : t.image.length());
  }

  /** Consumes the next token. */
  private Token next()
  {
    Token t = peek();
    // pos moves to just after the consumed token, not past the whitespace after it, so a following
    // "<" can be found again from its recorded start.
    pos = ((Integer)aheadStart.get(0)).intValue() + (t.kind == EOF ? 0 : t.image.length());
    ahead.remove(0);
    aheadStart.remove(0);
    last = t;
    // The tried kinds describe the old position only; clearing them keeps an error list to what
    // was tried at the token that failed.
    expected.clear();
    return t;
  }

  /** Drops the look-ahead so reading goes on from pos character by character. */
  private void toCharMode()
  {
    // Tokens peeked beyond pos were scanned with expression rules, which do not hold for
    // constructor content, so they must not be reused once characters are read directly.
    ahead.clear();
    aheadStart.clear();
    expected.clear();
  }

  /**
   * Gives the offset of the next token's first character, past any whitespace and comments. The
   * peek() call is needed first so that aheadStart has an entry.
   */
  private int startOfNext()
  {
    peek();
    return ((Integer)aheadStart.get(0)).intValue();
  }

  /**
   * A miss is recorded in expected, so every kind tested at this position shows up in the error if
   * parsing then fails here.
   */
  private boolean at(int kind)
  {
    if (peek().kind == kind)
      return true;
    expected.add(Integer.valueOf(kind));
    return false;
  }

  /** Consumes the next token when it is of the kind. */
  private boolean accept(int kind)
  {
    if (!at(kind))
      return false;
    next();
    return true;
  }

  /**
   * Keywords are not reserved: they scan as NCName tokens and are told apart by text, so the same
   * word can be read as a name where no keyword is tested. On a miss the keyword's own kind is
   * recorded, or NCName for a word not in KEYWORDS.
   */
  private boolean atKeyword(String kw)
  {
    Token t = peek();
    if (t.kind == NCName && t.image.equals(kw))
      return true;
    expected.add(Integer.valueOf(keywordKind(kw)));
    return false;
  }

  private static int keywordKind(String kw)
  {
    for (int i = 0; i < KEYWORDS.length; i++)
      if (KEYWORDS[i].equals(kw))
        return KEYWORD_KINDS[i];
    return NCName;
  }

  private boolean isName(Token t, String name)
  {
    return t.kind == NCName && t.image.equals(name);
  }

  private Token expect(int kind) throws ParseException
  {
    if (!at(kind))
      throw error();
    return next();
  }

  private Token expectKeyword(String kw) throws ParseException
  {
    if (!atKeyword(kw))
      throw error();
    return next();
  }

  /**
   * QName is tried before NCName, and both are recorded on a miss, so "xs:integer" and "x" are
   * both accepted as names.
   */
  private Token expectName() throws ParseException
  {
    if (at(QName) || at(NCName))
      return next();
    throw error();
  }

  /** The syntax error at the next token, listing what was expected there. */
  private ParseException error()
  {
    // peek makes sure last.next is the token found, which the exception built from last reports as
    // the offending one.
    peek();
    // the kinds tried last belong to the enclosing constructs, so they are listed first
    int[][] exp = new int[expected.size()][];
    int i = exp.length;
    for (Iterator it = expected.iterator(); it.hasNext();)
      exp[--i] = new int[] { ((Integer)it.next()).intValue() };
    // Nothing tried means only the end of input could stand here, so EOF is listed.
    if (exp.length == 0)
      exp = new int[][] { { EOF } };
    return new ParseException(last, exp, tokenImage);
  }

  /** The syntax error at character offset p, where kind was expected. */
  private ParseException errorAt(int p, int kind)
  {
    // Builds a one-character token at p, or an EOF token at the end, and links it after last.
    // Errors found while reading characters thus use the same exception and still get a true line
    // and column.
    Token t = new Token();
    t.kind = (p >= src.length()) ? EOF : Char;
    t.image = (p >= src.length()) ? "" : src.substring(p, p + 1);
    setPosition(t, p, p);
    last.next = t;
    return new ParseException(last, new int[][] { { kind } }, tokenImage);
  }

  private void setPosition(Token t, int begin, int end)
  {
    int line = 1, col = 1;
    for (int i = 0; i < begin && i < src.length(); i++)
    {
      if (src.charAt(i) == '\n')
      {
        line++;
        col = 1;
      }
      else
        col++;
    }
    t.beginLine = line;
    t.beginColumn = col;
    t.endLine = line;
    t.endColumn = col + Math.max(end - begin - 1, 0);
  }

  /** Skips whitespace and (: comments :), which may nest. */
  private int skipIgnorable(int p)
  {
    for (;;)
    {
      while (p < src.length() && isSpace(src.charAt(p)))
        p++;
      if (src.startsWith("(:", p))
      {
        // depth counts nested openers, so "(: a (: b :) c :)" ends only at the last ":)". A
        // comment that is never closed consumes the rest of src, and the next token is then EOF.
        int depth = 0;
        while (p < src.length())
        {
          if (src.startsWith("(:", p))
          {
            depth++;
            p += 2;
          }
          else if (src.startsWith(":)", p))
          {
            depth--;
            p += 2;
            if (depth == 0)
              break;
          }
          else
            p++;
        }
        // Whitespace and comments may alternate, so the loop repeats until neither starts at p.
        continue;
      }
      return p;
    }
  }

  private static boolean isSpace(char c)
  {
    return c == ' ' || c == '\t' || c == '\r' || c == '\n';
  }

  private static boolean isNameStart(char c)
  {
    return Character.isLetter(c) || c == '_';
  }

  /**
   * After the first character, letters, digits, "_", "-", ".", the middle dot and combining marks
   * are allowed. ':' is not a name character, so prefixed names are joined by scan or qnameEnd.
   */
  private static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'
      || c == '\u00B7' || (c >= '\u0300' && c <= '\u036F');
  }

  /**
   * Returns p unchanged when no name starts there; callers use "end greater than start" as the
   * test for a name.
   */
  private int ncNameEnd(int p)
  {
    if (p >= src.length() || !isNameStart(src.charAt(p)))
      return p;
    p++;
    while (p < src.length() && isNameChar(src.charAt(p)))
      p++;
    return p;
  }

  /** Reads the token starting at p. */
  private Token scan(int p)
  {
    Token t = new Token();
    int end;
    if (p >= src.length())
    {
      t.kind = EOF;
      t.image = "";
      setPosition(t, p, p);
      return t;
    }
    char c = src.charAt(p);
    if (isNameStart(c))
    {
      end = ncNameEnd(p);
      t.kind = NCName;
      // "child::a" scans as one ChildColonColon token "child::", colons included. A name before
      // "::" that is not an axis stays an NCName and leaves "::" to the next token.
      if (src.startsWith("::", end))
      {
        String axis = src.substring(p, end);
        for (int i = 0; i < AXES.length; i++)
          if (AXES[i].equals(axis))
          {
            t.kind = AXIS_KINDS[i];
            end += 2;
          }
      }
      else if (end < src.length() && src.charAt(end) == ':')
      {
        // "xs:*" becomes NCNameStar and "xs:integer" a QName. A colon not followed by a name
        // start, as in "x:=1", leaves x an NCName, so ":=" scans next.
        if (end + 1 < src.length() && src.charAt(end + 1) == '*')
        {
          t.kind = NCNameStar;
          end += 2;
        }
        else if (ncNameEnd(end + 1) > end + 1)
        {
          t.kind = QName;
          end = ncNameEnd(end + 1);
        }
      }
    }
    else if (Character.isDigit(c) || (c == '.' && p + 1 < src.length()
                                       && Character.isDigit(src.charAt(p + 1))))
    {
      // "12" is an IntegerLiteral; "1.5", "1." and ".5" are DecimalLiterals; "1e3" and "1.5E-2"
      // are DoubleLiterals. An "e" with no digits after it, as in "1e", ends the number, and the
      // "e" starts a name.
      end = p;
      t.kind = IntegerLiteral;
      while (end < src.length() && Character.isDigit(src.charAt(end)))
        end++;
      if (end < src.length() && src.charAt(end) == '.')
      {
        t.kind = DecimalLiteral;
        end++;
        while (end < src.length() && Character.isDigit(src.charAt(end)))
          end++;
      }
      if (end < src.length() && (src.charAt(end) == 'e' || src.charAt(end) == 'E'))
      {
        int e = end + 1;
        if (e < src.length() && (src.charAt(e) == '+' || src.charAt(e) == '-'))
          e++;
        if (e < src.length() && Character.isDigit(src.charAt(e)))
        {
          t.kind = DoubleLiteral;
          end = e;
          while (end < src.length() && Character.isDigit(src.charAt(end)))
            end++;
        }
      }
    }
    else if (c == '"' || c == '\'')
    {
      // A doubled quote such as 'it''s' is an escape and does not end the literal. The image is
      // the exact source text, delimiters included.
      end = p + 1;
      for (;;)
      {
        if (end >= src.length())
        {
          // an unclosed literal is reported at its start
          t.kind = Char;
          // The token becomes a one-character Char token at the opening quote, which no rule
          // accepts, so the syntax error points there.
          end = p + 1;
          break;
        }
        if (src.charAt(end) == c)
        {
          if (end + 1 < src.length() && src.charAt(end + 1) == c)
          {
            end += 2;
            continue;
          }
          end++;
          t.kind = StringLiteral;
          break;
        }
        end++;
      }
    }
    else if (c == '*' && src.startsWith("*:", p) && ncNameEnd(p + 2) > p + 2)
    {
      // "*:name" with a local name is a StarNCName; a bare "*" falls to the symbol table as
      // Multiply.
      t.kind = StarNCName;
      end = ncNameEnd(p + 2);
    }
    else
    {
      // syms and kinds pair by index. Longer symbols are listed before their prefixes ("<=" before
      // "<", "//" before "/", ".." before "."), and the first match wins, so the longest listed
      // symbol is read.
      String[] syms = { "//", "::", ":=", "!=", "<=", ">=", "<<", ">>", "..", "(", ")", "[",
        "]", "{", "}", ",", ";", "=", "<", ">", "/", "@", ".", "*", "+", "-", "|", "?", "$" };
      int[] kinds = { SlashSlash, Char, ColonEquals, NotEquals, LtEquals, GtEquals,
        OrderComparisonLTLT, OrderComparisonGTGT, DotDot, LParan, RParan, LBracket, RBracket,
        LBrace, RBrace, Comma, Separator, Equals, Lt, Gt, Slash, AttrSymbol, Dot, Multiply,
        Plus, Minus, VBar, QMark, Dollar };
      // A character in no table becomes a one-character Char token that no grammar rule expects,
      // so it shows up as a syntax error.
      t.kind = Char;
      end = p + 1;
      for (int i = 0; i < syms.length; i++)
        if (src.startsWith(syms[i], p))
        {
          t.kind = kinds[i];
          end = p + syms[i].length();
          break;
        }
    }
    t.image = src.substring(p, end);
    setPosition(t, p, end);
    return t;
  }

  // ====================================================================== module and prolog

  /** Module ::= VersionDecl? Prolog QueryBody */
  SimpleNode Module() throws ParseException
  {
    SplNode module = spl(SplNode.MODULE);
    // "xquery" is an ordinary name, so the version declaration is recognised only by the pair
    // "xquery version". Otherwise "xquery" is left to the body.
    if (isName(peek(), "xquery") && isName(peek(1), "version"))
    {
      next();
      next();
      NamedSplNode v = new NamedSplNode(this, JJTNAMEDSPLNODE);
      v.setNodeType(NamedSplNode.XQUERY_VERSION);
      v.setName(expect(StringLiteral).image);
      // The encoding literal is read and dropped; only the version string goes into the tree.
      if (isName(peek(), "encoding"))
      {
        next();
        expect(StringLiteral);
      }
      expect(Separator);
      module.addChild(v);
    }
    SplNode main = spl(SplNode.MAIN_MODULE);
    SplNode prolog = spl(SplNode.PROLOG);
    // "declare" followed by another name starts a prolog declaration. Otherwise "declare" is left
    // to the query body, as a name or function call.
    while (isName(peek(), "declare") && peek(1).kind == NCName)
    {
      prolog.addChild(PrologDecl());
      expect(Separator);
    }
    // An empty prolog adds no node, so the main module then has the body as its only child.
    if (prolog.jjtGetNumChildren() > 0)
      main.addChild(prolog);
    SimpleNode body = Expr();
    // The 2005 vocabulary wraps the body Expr in a queryBody node; the older one keeps the Expr as
    // the main module's child.
    if (newTree)
    {
      ExprSingle queryBody = es(ExprSingle.QUERY_BODY);
      queryBody.addChild(body);
      body = queryBody;
    }
    // The body must reach the end of the query; any token left over is an error that lists what
    // was tried at it.
    if (!at(EOF))
      throw error();
    main.addChild(body);
    module.addChild(main);
    return module;
  }

  /** One "declare ..." of the prolog, without its ";". */
  private SimpleNode PrologDecl() throws ParseException
  {
    // The caller checked that the first token is "declare" and that a name follows it; what, the
    // name, picks the form.
    next(); // declare
    Token what = peek();
    if (isName(what, "namespace"))
    {
      next();
      Namespace ns = new Namespace(JJTNAMESPACE);
      // The value passed is the literal's image, quotes included.
      ns.setPrefix(expect(NCName).image);
      expect(Equals);
      ns.setValue(expect(StringLiteral).image);
      return ns;
    }
    // Two tokens decide this case, so "declare default" followed by anything else falls through to
    // the final error.
    if (isName(what, "default") && (isName(peek(1), "element") || isName(peek(1), "function")))
    {
      next();
      // next consumes "element" or "function", and which of the two it was picks the setter below.
      boolean elem = isName(next(), "element");
      expectKeywordName("namespace");
      Namespace ns = new Namespace(JJTNAMESPACE);
      String uri = expect(StringLiteral).image;
      if (elem)
        ns.setDefaultElemNS(uri);
      else
        ns.setDefaultFuncNS(uri);
      return ns;
    }
    if (isName(what, "boundary-space"))
    {
      next();
      if (isName(peek(), "preserve"))
      {
        next();
        return spl(SplNode.BOUNDARY_SPACE_PRESERVE);
      }
      // Any word other than "preserve" must be "strip"; otherwise the error lists NCName.
      expectKeywordName("strip");
      return spl(SplNode.BOUNDARY_SPACE_STRIP);
    }
    if (isName(what, "variable"))
    {
      next();
      expect(Dollar);
      NamedSplNode v = new NamedSplNode(this, JJTNAMEDSPLNODE);
      v.setNodeType(NamedSplNode.PROLOG_VARIABLE);
      v.setName(expectName().image);
      // atKeyword only checks for "as"; TypeDeclaration consumes it.
      if (atKeyword("as"))
        v.addChild(TypeDeclaration());
      if (atKeyword("external"))
      {
        next();
        v.addChild(spl(SplNode.EXTERNAL_VARIABLE));
      }
      else
      {
        // A variable that is not external must have an initializer: ":=" and one ExprSingle, so a
        // comma there ends the declaration.
        expect(ColonEquals);
        v.addChild(ExprSingle());
      }
      return v;
    }
    if (isName(what, "function"))
    {
      next();
      // The function node's children come in order: the parameter list (left out when there are no
      // parameters), the return type if declared, then either the external marker or the body
      // Expr. Unlike a parameter's type, the return type is a bare SequenceType with no
      // typeDeclaration wrapper.
      FunctionDefn f = new FunctionDefn(this, JJTFUNCTIONDEFN);
      f.setName(expectName().image);
      expect(LParan);
      if (!at(RParan))
      {
        SplNode params = spl(SplNode.PARAMETER_LIST);
        do
        {
          expect(Dollar);
          Param p = new Param(this, JJTPARAM);
          p.setName(expectName().image);
          if (atKeyword("as"))
            p.addChild(TypeDeclaration());
          params.addChild(p);
        }
        while (accept(Comma));
        f.addChild(params);
      }
      expect(RParan);
      if (atKeyword("as"))
      {
        next();
        f.addChild(SequenceType());
      }
      if (atKeyword("external"))
      {
        next();
        f.addChild(spl(SplNode.EXTERNAL_DEFINITION));
      }
      else
      {
        expect(LBrace);
        f.addChild(Expr());
        expect(RBrace);
      }
      return f;
    }
    // No declaration form matched, so the declaration kinds are added for the message.
    expected.add(Integer.valueOf(DeclareNamespace));
    expected.add(Integer.valueOf(DeclareVariableDollar));
    expected.add(Integer.valueOf(DeclareFunction));
    expected.add(Integer.valueOf(DeclareDefaultElement));
    expected.add(Integer.valueOf(DeclareBoundarySpace));
    throw error();
  }

  /**
   * The word is read as a plain name; a miss is reported as expecting NCName, not the word itself.
   */
  private void expectKeywordName(String name) throws ParseException
  {
    if (isName(peek(), name))
      next();
    else
    {
      expected.add(Integer.valueOf(NCName));
      throw error();
    }
  }

  /** "as" SequenceType, as the typeDeclaration of a variable or parameter. */
  private SplNode TypeDeclaration() throws ParseException
  {
    expectKeyword("as");
    SplNode seq = SequenceType();
    // The SequenceType's children (item type, then any occurrence indicator) are moved under the
    // typeDeclaration node. addChild also resets their parent, and the sequenceType node itself is
    // dropped.
    SplNode decl = spl(SplNode.TYPE_DECLARATION);
    for (int i = 0; i < seq.jjtGetNumChildren(); i++)
      decl.addChild(seq.jjtGetChild(i));
    return decl;
  }

  /** SequenceType ::= "empty-sequence" "(" ")" | ItemType OccurrenceIndicator? */
  private SplNode SequenceType() throws ParseException
  {
    SplNode seq = spl(SplNode.SEQUENCE_TYPE);
    // "empty-sequence()" takes no occurrence indicator, so it returns at once.
    if (isName(peek(), "empty-sequence") && peek(1).kind == LParan)
    {
      next();
      next();
      expect(RParan);
      seq.addChild(spl(SplNode.EMPTY_SEQUENCE_TYPE));
      return seq;
    }
    seq.addChild(ItemType());
    // At most one occurrence indicator is read: "xs:string?" gives ?, "node()*" gives *, and
    // "item()+" gives +.
    if (peek().kind == QMark)
    {
      next();
      seq.addChild(spl(SplNode.OI_QMARK));
    }
    else if (peek().kind == Multiply)
    {
      next();
      seq.addChild(spl(SplNode.OI_STAR));
    }
    else if (peek().kind == Plus)
    {
      next();
      seq.addChild(spl(SplNode.OI_PLUS));
    }
    return seq;
  }

  private SimpleNode ItemType() throws ParseException
  {
    // "item()" needs both tokens; "item" alone falls through to be read as an atomic type name.
    if (isName(peek(), "item") && peek(1).kind == LParan)
    {
      next();
      next();
      expect(RParan);
      return es(ExprSingle.ANY_ITEM_TYPE);
    }
    SimpleNode kt = KindTest();
    if (kt != null)
      return kt;
    // Any other name is an atomic type; expectName fails if the next token is not a name.
    Qname q = new Qname(this, JJTQNAME);
    q.setNodeType(Qname.ATOMIC_TYPE);
    q.setName(expectName().image);
    return q;
  }

  /** SingleType ::= AtomicType "?"? */
  private SplNode SingleType() throws ParseException
  {
    // Used for cast and castable: only an atomic type name and an optional "?", with no kind tests
    // or other indicators.
    SplNode st = spl(SplNode.SINGLE_TYPE);
    Qname q = new Qname(this, JJTQNAME);
    q.setNodeType(Qname.ATOMIC_TYPE);
    q.setName(expectName().image);
    st.addChild(q);
    if (peek().kind == QMark)
    {
      next();
      st.addChild(spl(SplNode.OI_QMARK));
    }
    return st;
  }

  /** A kind test such as text() or element(name), or null when the next tokens are not one. */
  private ExprSingle KindTest() throws ParseException
  {
    Token t = peek();
    // A name followed by "(" is required, and below that one of seven kind names. Otherwise
    // nothing is consumed, and null lets the caller try another reading.
    if (t.kind != NCName || peek(1).kind != LParan)
      return null;
    byte type;
    if (t.image.equals("node")) type = ExprSingle.ANY_KIND_TEST;
    else if (t.image.equals("text")) type = ExprSingle.TEXT_TEST;
    else if (t.image.equals("comment")) type = ExprSingle.COMMENT_TEST;
    else if (t.image.equals("element")) type = ExprSingle.ELEMENT_TEST;
    else if (t.image.equals("attribute")) type = ExprSingle.ATTRIBUTE_TEST;
    else if (t.image.equals("document-node")) type = ExprSingle.DOCUMENT_TEST;
    else if (t.image.equals("processing-instruction")) type = ExprSingle.PI_TEST;
    else
      return null;
    next();
    next();
    ExprSingle test = es(type);
    // element() and attribute() take an optional "*" or name. processing-instruction() takes an
    // optional target, given as a string literal or an NCName. A second argument, as in element(a,
    // t), is not read, so expect(RParan) then fails.
    if ((type == ExprSingle.ELEMENT_TEST || type == ExprSingle.ATTRIBUTE_TEST) && !at(RParan))
    {
      if (peek().kind == Multiply)
      {
        next();
        test.addChild(spl(SplNode.KT_STAR));
      }
      else
      {
        Qname q = new Qname(this, JJTQNAME);
        q.setName(expectName().image);
        test.addChild(q);
      }
    }
    else if (type == ExprSingle.PI_TEST && !at(RParan))
    {
      Qname q = new Qname(this, JJTQNAME);
      q.setNodeType(Qname.PI_TARGET);
      q.setName(at(StringLiteral) ? ParserUtil.normalize(next().image) : expect(NCName).image);
      test.addChild(q);
    }
    expect(RParan);
    return test;
  }

  // ====================================================================== expressions

  /** Expr ::= ExprSingle ("," ExprSingle)* */
  private oracle.xquery.parser.Expr Expr() throws ParseException
  {
    oracle.xquery.parser.Expr e = new oracle.xquery.parser.Expr(this, JJTEXPR);
    e.addChild(ExprSingle());
    // Each comma adds one more ExprSingle; "1, 2, 3" gives an Expr with three children.
    while (at(Comma))
    {
      next();
      e.addChild(ExprSingle());
    }
    return e;
  }

  private ExprSingle ExprSingle() throws ParseException
  {
    Token t = peek();
    // for, let, some and every are names, so a following "$" is what marks the clause; "for"
    // without it is read as a path step. "if" likewise needs "(".
    if (t.kind == NCName && peek(1).kind == Dollar)
    {
      if (t.image.equals("for") || t.image.equals("let"))
        return FLWORExpr();
      if (t.image.equals("some") || t.image.equals("every"))
        return QuantifiedExpr();
    }
    if (isName(t, "if") && peek(1).kind == LParan)
      return IfExpr();
    // Everything else goes down the operator chain, which ends in path and primary expressions.
    return OrExpr();
  }

  private ExprSingle FLWORExpr() throws ParseException
  {
    FLWORExpr f = new FLWORExpr(this, JJTFLWOREXPR);
    ArrayList clauses = new ArrayList();
    // Each pass reads one for or let clause, which may bind several variables separated by commas.
    // Clauses of both kinds may follow in any order and are kept in source order.
    while ((isName(peek(), "for") || isName(peek(), "let")) && peek(1).kind == Dollar)
    {
      boolean isFor = next().image.equals("for");
      ArrayList vars = new ArrayList();
      do
      {
        expect(Dollar);
        VarExpr v = new VarExpr(this, JJTVAREXPR);
        v.setNodeType(isFor ? VarExpr.VARIABLE_IN_EXPR : VarExpr.VARIABLE_EQUALS_EXPR);
        v.setExprType(isFor ? VarExpr.FOR_EXPR : VarExpr.LET_EXPR);
        v.setVariable(prim(PrimaryExpr.VARIABLE, expectName().image));
        if (atKeyword("as"))
          v.setTypeDeclaration(TypeDeclaration());
        if (isFor)
        {
          // A positional variable ("at $i") is allowed only in for clauses and must come before
          // "in".
          if (atKeyword("at"))
          {
            next();
            expect(Dollar);
            v.setPosVariable(prim(PrimaryExpr.POS_VARIABLE, expectName().image));
          }
          expectKeyword("in");
        }
        else
          expect(ColonEquals);
        v.setExpr(ExprSingle());
        vars.add(v);
      }
      while (accept(Comma));
      VarExpr[] arr = (VarExpr[])vars.toArray(new VarExpr[vars.size()]);
      if (isFor)
      {
        ForClause fc = new ForClause(this, JJTFORCLAUSE);
        fc.setForNodeArr(arr);
        clauses.add(fc);
      }
      else
      {
        LetClause lc = new LetClause(this, JJTLETCLAUSE);
        lc.setLetNodeArr(arr);
        clauses.add(lc);
      }
    }
    f.setForLetArray((SimpleNode[])clauses.toArray(new SimpleNode[clauses.size()]));
    if (atKeyword("where"))
    {
      next();
      f.setWhereExpr(ExprSingle());
    }
    // "stable" counts only when "order" follows it, so two tokens are checked before anything is
    // consumed.
    boolean stable = isName(peek(), "stable") && isName(peek(1), "order");
    if (stable || (isName(peek(), "order") && isName(peek(1), "by")))
    {
      if (stable)
        next();
      next();
      expectKeywordName("by");
      SplNode orderBy = spl(stable ? SplNode.STABLE_ORDER_BY : SplNode.ORDER_BY);
      do
      {
        SplNode spec = spl(SplNode.ORDER_SPEC);
        spec.addChild(ExprSingle());
        SplNode mod = spl(SplNode.ORDER_MODIFIER);
        // Modifiers are read in a fixed order: direction, then "empty greatest|least", then
        // collation. Any of them may be left out.
        if (atKeyword("ascending"))
        {
          next();
          mod.addChild(spl(SplNode.ASCENDING));
        }
        else if (atKeyword("descending"))
        {
          next();
          mod.addChild(spl(SplNode.DESCENDING));
        }
        if (isName(peek(), "empty"))
        {
          next();
          if (isName(peek(), "greatest"))
            mod.addChild(spl(SplNode.EMPTY_GREATEST));
          else if (isName(peek(), "least"))
            mod.addChild(spl(SplNode.EMPTY_LEAST));
          else
          {
            expected.add(Integer.valueOf(EmptyGreatest));
            expected.add(Integer.valueOf(EmptyLeast));
            throw error();
          }
          // The greatest or least token is consumed only after its node is added, since the test
          // above only peeks.
          next();
        }
        if (atKeyword("collation"))
        {
          next();
          Qname q = new Qname(this, JJTQNAME);
          q.setNodeType(Qname.COLLATION);
          // The collation URI is stored through ParserUtil.normalize, from the literal's full
          // image.
          q.setName(ParserUtil.normalize(expect(StringLiteral).image));
          mod.addChild(q);
        }
        spec.addChild(mod);
        orderBy.addChild(spec);
      }
      while (accept(Comma));
      f.setOrderByNode(orderBy);
    }
    // These kinds are added before the return test, so a missing "return" reports that another
    // clause or an order by could also have stood there.
    expected.add(Integer.valueOf(ForDollar));
    expected.add(Integer.valueOf(LetDollar));
    expected.add(Integer.valueOf(OrderBy));
    if (!atKeyword("return"))
      throw error();
    next();
    f.setReturnExpr(ExprSingle());
    return f;
  }

  private ExprSingle QuantifiedExpr() throws ParseException
  {
    QuantifiedExpr q = new QuantifiedExpr(this, JJTQUANTIFIEDEXPR);
    // ExprSingle already checked for "some" or "every"; next consumes it, and its text picks the
    // kind.
    q.setExprType(next().image.equals("some") ? QuantifiedExpr.SOME : QuantifiedExpr.EVERY);
    ArrayList vars = new ArrayList();
    do
    {
      expect(Dollar);
      VarExpr v = new VarExpr(this, JJTVAREXPR);
      v.setNodeType(VarExpr.VARIABLE_IN_EXPR);
      v.setExprType(VarExpr.QUANTIFIED_EXPR);
      v.setVariable(prim(PrimaryExpr.VARIABLE, expectName().image));
      if (atKeyword("as"))
        v.setTypeDeclaration(TypeDeclaration());
      expectKeyword("in");
      v.setExpr(ExprSingle());
      vars.add(v);
    }
    while (accept(Comma));
    q.setVarExprArr((VarExpr[])vars.toArray(new VarExpr[vars.size()]));
    expectKeyword("satisfies");
    q.setPredExpr(ExprSingle());
    return q;
  }

  private ExprSingle IfExpr() throws ParseException
  {
    // Consumes "if" and "("; the condition is a full Expr, so commas are allowed in it.
    next();
    next();
    IfExpr e = new IfExpr(this, JJTIFEXPR);
    e.setIfExpr(Expr());
    expect(RParan);
    expectKeyword("then");
    e.setThenExpr(ExprSingle());
    expectKeyword("else");
    e.setElseExpr(ExprSingle());
    return e;
  }

  private ExprSingle OrExpr() throws ParseException
  {
    // Operators bind ever tighter down the call chain: or, and, comparison, range, additive,
    // multiplicative, union, intersect/except, instance of, treat, castable, cast, unary, path.
    // The loops build left-deep trees, so "a or b or c" becomes OR(OR(a,b),c).
    ExprSingle left = AndExpr();
    while (atKeyword("or"))
    {
      next();
      left = binary(ExprSingle.OR, (byte)0, left, AndExpr());
    }
    return left;
  }

  private ExprSingle AndExpr() throws ParseException
  {
    ExprSingle left = ComparisonExpr();
    while (atKeyword("and"))
    {
      next();
      left = binary(ExprSingle.AND, (byte)0, left, ComparisonExpr());
    }
    return left;
  }

  private ExprSingle ComparisonExpr() throws ParseException
  {
    ExprSingle left = RangeExpr();
    // sub stays 0 when the next token is not a comparison operator. Value and node comparisons
    // (eq, ne, lt, le, gt, ge, is) scan as names and are matched by text.
    byte sub = 0;
    Token t = peek();
    switch (t.kind)
    {
      case Equals: sub = ExprSingle.EQUALS; break;
      case NotEquals: sub = ExprSingle.NOT_EQUALS; break;
      case Lt: sub = ExprSingle.LT; break;
      case LtEquals: sub = ExprSingle.LT_EQUALS; break;
      case Gt: sub = ExprSingle.GT; break;
      case GtEquals: sub = ExprSingle.GT_EQUALS; break;
      case OrderComparisonLTLT: sub = ExprSingle.OC_LTLT; break;
      case OrderComparisonGTGT: sub = ExprSingle.OC_GTGT; break;
      case NCName:
        if (t.image.equals("eq")) sub = ExprSingle.VC_EQUALS;
        else if (t.image.equals("ne")) sub = ExprSingle.VC_NOT_EQUALS;
        else if (t.image.equals("lt")) sub = ExprSingle.VC_LT;
        else if (t.image.equals("le")) sub = ExprSingle.VC_LT_EQUALS;
        else if (t.image.equals("gt")) sub = ExprSingle.VC_GT;
        else if (t.image.equals("ge")) sub = ExprSingle.VC_GT_EQUALS;
        else if (t.image.equals("is")) sub = ExprSingle.NC_IS;
        break;
    }
    // When there is no operator, these kinds are recorded for the message, with only
    // ValueComparisonEQ listed of the value comparisons, and the left side is returned alone.
    if (sub == 0)
    {
      int[] ops = { Equals, NotEquals, Lt, LtEquals, Gt, GtEquals, ValueComparisonEQ, Is };
      for (int i = 0; i < ops.length; i++)
        expected.add(Integer.valueOf(ops[i]));
      return left;
    }
    // Only one operator is read, so "a = b = c" leaves the second "=" to the callers; none of them
    // takes it, so it ends in a syntax error.
    next();
    return binary(ExprSingle.COMPARE, sub, left, RangeExpr());
  }

  private ExprSingle RangeExpr() throws ParseException
  {
    ExprSingle left = AdditiveExpr();
    // Like a comparison, a range takes one "to": "1 to 3 to 5" stops before the second "to".
    if (atKeyword("to"))
    {
      next();
      return binary(ExprSingle.RANGE_EXPRESSION, (byte)0, left, AdditiveExpr());
    }
    return left;
  }

  private ExprSingle AdditiveExpr() throws ParseException
  {
    ExprSingle left = MultiplicativeExpr();
    for (;;)
    {
      if (at(Plus))
      {
        next();
        // "1 - 2 + 3" builds PLUS(MINUS(1,2),3).
        left = binary(ExprSingle.ARITHMETIC_OPERATOR, ExprSingle.PLUS, left, MultiplicativeExpr());
      }
      else if (at(Minus))
      {
        next();
        left = binary(ExprSingle.ARITHMETIC_OPERATOR, ExprSingle.MINUS, left, MultiplicativeExpr());
      }
      else
        return left;
    }
  }

  private ExprSingle MultiplicativeExpr() throws ParseException
  {
    ExprSingle left = UnionExpr();
    for (;;)
    {
      // "*" is a token kind, while div, idiv and mod are names matched by text; each is
      // left-associative.
      byte sub;
      if (at(Multiply))
        sub = ExprSingle.MULTIPLY;
      else if (atKeyword("div"))
        sub = ExprSingle.DIV;
      else if (atKeyword("idiv"))
        sub = ExprSingle.IDIV;
      else if (atKeyword("mod"))
        sub = ExprSingle.MOD;
      else
        return left;
      next();
      left = binary(ExprSingle.ARITHMETIC_OPERATOR, sub, left, UnionExpr());
    }
  }

  private ExprSingle UnionExpr() throws ParseException
  {
    ExprSingle left = IntersectExceptExpr();
    for (;;)
    {
      // "union" and "|" give the same SET_OPERATOR node and differ only in subtype.
      byte sub;
      if (atKeyword("union"))
        sub = ExprSingle.UNION;
      else if (at(VBar))
        sub = ExprSingle.VBAR;
      else
        return left;
      next();
      left = binary(ExprSingle.SET_OPERATOR, sub, left, IntersectExceptExpr());
    }
  }

  private ExprSingle IntersectExceptExpr() throws ParseException
  {
    ExprSingle left = InstanceofExpr();
    for (;;)
    {
      byte sub;
      if (atKeyword("intersect"))
        sub = ExprSingle.INTERSECT;
      else if (atKeyword("except"))
        sub = ExprSingle.EXCEPT;
      else
        return left;
      next();
      left = binary(ExprSingle.SET_OPERATOR, sub, left, InstanceofExpr());
    }
  }

  private ExprSingle InstanceofExpr() throws ParseException
  {
    ExprSingle left = TreatExpr();
    // "instance of", "treat as", "castable as" and "cast as" each need both words and are taken at
    // most once. With only one word present, nothing is consumed. The type side is a SequenceType
    // here and a SingleType for cast and castable.
    if (isName(peek(), "instance") && isName(peek(1), "of"))
    {
      next();
      next();
      ExprSingle e = es(ExprSingle.INSTANCE_OF_EXPR);
      e.addChild(left);
      e.addChild(SequenceType());
      return e;
    }
    return left;
  }

  private ExprSingle TreatExpr() throws ParseException
  {
    ExprSingle left = CastableExpr();
    if (isName(peek(), "treat") && isName(peek(1), "as"))
    {
      next();
      next();
      ExprSingle e = es(ExprSingle.TREAT_EXPR);
      e.addChild(left);
      e.addChild(SequenceType());
      return e;
    }
    return left;
  }

  private ExprSingle CastableExpr() throws ParseException
  {
    ExprSingle left = CastExpr();
    if (isName(peek(), "castable") && isName(peek(1), "as"))
    {
      next();
      next();
      ExprSingle e = es(ExprSingle.CASTABLE_EXPR);
      e.addChild(left);
      e.addChild(SingleType());
      return e;
    }
    return left;
  }

  private ExprSingle CastExpr() throws ParseException
  {
    ExprSingle left = UnaryExpr();
    if (isName(peek(), "cast") && isName(peek(1), "as"))
    {
      next();
      next();
      ExprSingle e = es(ExprSingle.CAST_EXPR);
      e.addChild(left);
      e.addChild(SingleType());
      return e;
    }
    return left;
  }

  private ExprSingle UnaryExpr() throws ParseException
  {
    // The method recurses, so signs stack: "- -1" nests two UNARY_EXPR nodes, and the innermost
    // operand is a path expression.
    if (peek().kind == Minus || peek().kind == Plus)
    {
      boolean minus = next().kind == Minus;
      ExprSingle e = es(ExprSingle.UNARY_EXPR);
      e.addChild(spl(minus ? SplNode.UNARY_MINUS : SplNode.UNARY_PLUS));
      e.addChild(UnaryExpr());
      return e;
    }
    return PathExpr();
  }

  /** PathExpr ::= "/" RelativePathExpr? | "//" RelativePathExpr | RelativePathExpr */
  private ExprSingle PathExpr() throws ParseException
  {
    if (peek().kind == Slash || peek().kind == SlashSlash)
    {
      // A lone "/" is the root and may stand without steps when the next token cannot begin one,
      // as in "/ = $x". "//" is always followed by a relative path, so a missing step is an error
      // from StepExpr.
      boolean dbl = next().kind == SlashSlash;
      ExprSingle path = es(ExprSingle.PATH_EXPR);
      path.addChild(spl(dbl ? SplNode.SLASH_SLASH : SplNode.SLASH));
      if (dbl || canStartStep())
        path.addChild(RelativePathExpr(true));
      return path;
    }
    return RelativePathExpr(false);
  }

  /** True when the next token can begin a step of a path. */
  private boolean canStartStep()
  {
    Token t = peek();
    switch (t.kind)
    {
      case NCName: case QName: case NCNameStar: case StarNCName: case Multiply:
      case AttrSymbol: case DotDot: case Dot: case Dollar: case StringLiteral:
      case IntegerLiteral: case DecimalLiteral: case DoubleLiteral: case LParan:
        return true;
      case Lt:
        // "<" starts a step only when its raw characters begin a constructor, so "/ < 3" stays a
        // comparison.
        return isConstructorStart(startOfNext());
      default:
        for (int i = 0; i < AXIS_KINDS.length; i++)
          if (t.kind == AXIS_KINDS[i])
            return true;
        return false;
    }
  }

  /**
   * RelativePathExpr ::= StepExpr (("/" | "//") StepExpr)*. A lone filter step without
   * predicates is the primary expression itself; otherwise the steps are wrapped in a path (or,
   * after a leading slash, given back for the caller's path).
   */
  private ExprSingle RelativePathExpr(boolean afterSlash) throws ParseException
  {
    // prefixes runs parallel to steps, with null before the first step. For "a/b//c" the steps are
    // a, b, c and the prefixes are null, SLASH, SLASH_SLASH.
    ArrayList steps = new ArrayList();
    ArrayList prefixes = new ArrayList();
    prefixes.add(null);
    steps.add(StepExpr());
    while (peek().kind == Slash || peek().kind == SlashSlash)
    {
      prefixes.add(spl(next().kind == SlashSlash ? SplNode.SLASH_SLASH : SplNode.SLASH));
      steps.add(StepExpr());
    }
    if (!newTree)
    {
      // the older vocabulary has no step or path wrapper for relative paths
      if (steps.size() == 1)
        return (ExprSingle)steps.get(0);
      RelativePathExpr rel = new RelativePathExpr(this, JJTRELATIVEPATHEXPR);
      rel.exprArr = (ExprSingle[])steps.toArray(new ExprSingle[steps.size()]);
      rel.prefixArr = (SplNode[])prefixes.toArray(new SplNode[prefixes.size()]);
      return rel;
    }
    // A single step that is a filter expression holding only a primary expression, such as "$x" or
    // "1", is returned as that primary. "$x[1]" or "child::a" keeps the step and is wrapped in a
    // path. After a leading slash the caller's path already exists, so the step or relative path
    // is returned bare.
    if (steps.size() == 1)
    {
      ExprSingle step = (ExprSingle)steps.get(0);
      if (!afterSlash && step.getExprType() == ExprSingle.STEP_EXPR
          && step.jjtGetChild(0) instanceof ExprSingle
          && ((ExprSingle)step.jjtGetChild(0)).getExprType() == ExprSingle.FILTER_EXPR
          && step.jjtGetChild(0).jjtGetNumChildren() == 1)
        return (ExprSingle)step.jjtGetChild(0).jjtGetChild(0);
      if (afterSlash)
        return step;
      ExprSingle path = es(ExprSingle.PATH_EXPR);
      path.addChild(step);
      return path;
    }
    RelativePathExpr rel = new RelativePathExpr(this, JJTRELATIVEPATHEXPR);
    rel.exprArr = (ExprSingle[])steps.toArray(new ExprSingle[steps.size()]);
    rel.prefixArr = (SplNode[])prefixes.toArray(new SplNode[prefixes.size()]);
    if (afterSlash)
      return rel;
    ExprSingle path = es(ExprSingle.PATH_EXPR);
    path.addChild(rel);
    return path;
  }

  /** StepExpr ::= AxisStep PredicateList | FilterExpr PredicateList */
  private ExprSingle StepExpr() throws ParseException
  {
    if (!newTree)
      return OldStepExpr();
    ExprSingle step = es(ExprSingle.STEP_EXPR);
    Token t = peek();
    int axis = -1;
    // The loop finds the index into the axis tables; "@" is the short form of the attribute axis.
    for (int i = 0; i < AXIS_KINDS.length; i++)
      if (t.kind == AXIS_KINDS[i])
        axis = i;
    if (axis >= 0 || t.kind == AttrSymbol)
    {
      next();
      ExprSingle nwa = es(ExprSingle.NAME_WITH_AXIS);
      nwa.addChild(spl(axis >= 0 ? AXIS_NODES[axis] : SplNode.ATTRIBUTE_AXIS));
      nwa.addChild(NodeTest());
      step.addChild(nwa);
    }
    else if (t.kind == DotDot)
    {
      next();
      step.addChild(prim(PrimaryExpr.DOT_DOT, null));
    }
    else if (isNodeTestStart())
      step.addChild(NodeTest());
    else
    {
      // Filter steps hold their predicates on the filter node; axis, "..", and node-test steps
      // hold them on the step itself.
      ExprSingle filter = es(ExprSingle.FILTER_EXPR);
      filter.addChild(PrimaryExpr());
      ExprSingle preds = PredicateList();
      if (preds != null)
        filter.addChild(preds);
      step.addChild(filter);
      return step;
    }
    ExprSingle preds = PredicateList();
    if (preds != null)
      step.addChild(preds);
    return step;
  }

  /**
   * A step for the older vocabulary: the node test, axis step or primary expression itself, and
   * with predicates a predicated expression of it and them.
   */
  private ExprSingle OldStepExpr() throws ParseException
  {
    ExprSingle step;
    Token t = peek();
    int axis = -1;
    for (int i = 0; i < AXIS_KINDS.length; i++)
      if (t.kind == AXIS_KINDS[i])
        axis = i;
    if (axis >= 0 || t.kind == AttrSymbol)
    {
      next();
      step = es(ExprSingle.NAME_WITH_AXIS);
      step.addChild(spl(axis >= 0 ? AXIS_NODES[axis] : SplNode.ATTRIBUTE_AXIS));
      step.addChild(NodeTest());
    }
    else if (t.kind == DotDot)
    {
      next();
      step = prim(PrimaryExpr.DOT_DOT, null);
    }
    else if (isNodeTestStart())
      step = (ExprSingle)NodeTest();
    else
      step = PrimaryExpr();
    // Without predicates the step is returned as it is, with no wrapper.
    if (!at(LBracket))
      return step;
    // A predicated expression has the step as child 0 and each bracketed Expr after it, so
    // "a[1][2]" has three children.
    ExprSingle pred = es(ExprSingle.PREDICATED_EXPR);
    pred.addChild(step);
    while (at(LBracket))
    {
      next();
      pred.addChild(Expr());
      expect(RBracket);
    }
    return pred;
  }

  private ExprSingle PredicateList() throws ParseException
  {
    // Returns null rather than an empty list, so callers add no node when there are no predicates.
    if (!at(LBracket))
      return null;
    ExprSingle list = es(ExprSingle.PREDICATE_LIST);
    while (at(LBracket))
    {
      next();
      list.addChild(Expr());
      expect(RBracket);
    }
    return list;
  }

  /** True when the next tokens are a name test or kind test, not a primary expression. */
  private boolean isNodeTestStart()
  {
    Token t = peek();
    // Wildcards are always node tests.
    if (t.kind == Multiply || t.kind == NCNameStar || t.kind == StarNCName)
      return true;
    if (t.kind != NCName && t.kind != QName)
      return false;
    // Without "(" a name is a name test unless it opens a computed constructor. That means
    // element, attribute, text, document or comment before "{", or element or attribute before a
    // name and "{".
    if (peek(1).kind != LParan)
      return !(t.kind == NCName && (peek(1).kind == LBrace
          ? t.image.matches("element|attribute|text|document|comment")
          : (peek(1).kind == NCName || peek(1).kind == QName) && peek(2).kind == LBrace
            && t.image.matches("element|attribute")));
    // With "(" only the seven kind names, node() to processing-instruction(), are node tests. Any
    // other name followed by "(" is a function call and goes to PrimaryExpr.
    if (t.kind == NCName)
      for (int i = 0; i < 7; i++)
        if (KIND_TESTS[i].equals(t.image))
          return true;
    return false;
  }

  /** NodeTest ::= KindTest | QName | Wildcard */
  private SimpleNode NodeTest() throws ParseException
  {
    // Kind tests are tried first, since "text(" would otherwise be read as the name text.
    ExprSingle kt = KindTest();
    if (kt != null)
      return kt;
    Token t = peek();
    if (t.kind == Multiply || t.kind == NCNameStar || t.kind == StarNCName)
    {
      next();
      // The wildcard's image is kept as its name, such as "*", "xs:*" or "*:item".
      PrimaryExpr w = prim(PrimaryExpr.NAME, t.image);
      w.setExprSubType(PrimaryExpr.WILDCARD);
      return w;
    }
    PrimaryExpr n = prim(PrimaryExpr.NAME, expectName().image);
    n.setExprSubType(PrimaryExpr.SIMPLE_NAME);
    return n;
  }

  private ExprSingle PrimaryExpr() throws ParseException
  {
    Token t = peek();
    switch (t.kind)
    {
      case IntegerLiteral:
        return prim(PrimaryExpr.INTEGER_LITERAL, next().image);
      case DecimalLiteral:
        return prim(PrimaryExpr.DECIMAL_LITERAL, next().image);
      case DoubleLiteral:
        return prim(PrimaryExpr.DOUBLE_LITERAL, next().image);
      case StringLiteral:
      {
        // The literal's full image, quotes included, is passed to setAndNormalizeName.
        PrimaryExpr p = prim(PrimaryExpr.STRING_LITERAL, null);
        p.setAndNormalizeName(next().image);
        return p;
      }
      case Dollar:
        next();
        return prim(PrimaryExpr.VARIABLE, expectName().image);
      case LParan:
      {
        next();
        // "()" is the empty sequence: a parenthesized node with no child.
        ExprSingle p = es(ExprSingle.PARANTHESIZED_EXPR);
        if (!at(RParan))
          p.addChild(Expr());
        expect(RParan);
        return p;
      }
      case Dot:
        next();
        return prim(PrimaryExpr.DOT, null);
      case Lt:
        if (isConstructorStart(startOfNext()))
        {
          // start is the "<" itself, past whitespace and comments. pos must be reset to it because
          // pos still ends at the previous consumed token.
          int start = startOfNext();
          toCharMode();
          pos = start;
          // After the constructor the look-ahead is empty, so the next peek scans on from where
          // the constructor ended.
          return DirectConstructor();
        }
        break;
      case NCName:
      case QName:
        // A QName before "{" is not a constructor keyword, so only NCNames are tried.
        // ComputedConstructor returns null for other names, which then fall through to the later
        // tests and the error.
        if (peek(1).kind == LBrace && t.kind == NCName)
        {
          ExprSingle c = ComputedConstructor(null);
          if (c != null)
            return c;
        }
        if (t.kind == NCName && (peek(1).kind == NCName || peek(1).kind == QName)
            && peek(2).kind == LBrace
            && (t.image.equals("element") || t.image.equals("attribute")))
          return ComputedConstructor(peek(1).image);
        // For a function call the name's image is stored and then "(" is consumed. Arguments are
        // ExprSingles, so commas separate them.
        if (peek(1).kind == LParan)
        {
          PrimaryExpr f = prim(PrimaryExpr.FUNCTION_CALL, next().image);
          next();
          if (!at(RParan))
          {
            f.addChild(ExprSingle());
            while (at(Comma))
            {
              next();
              f.addChild(ExprSingle());
            }
          }
          expect(RParan);
          return f;
        }
        break;
    }
    // Nothing matched. These are the kinds that can start a primary expression or path step, and
    // they are added to expected for the message.
    int[] starts = { IntegerLiteral, DecimalLiteral, DoubleLiteral, StringLiteral, Dollar,
                     LParan, Dot, Lt, QNameLParan, NCName, Slash, SlashSlash, AttrSymbol };
    for (int i = 0; i < starts.length; i++)
      expected.add(Integer.valueOf(starts[i]));
    throw error();
  }

  /**
   * A computed constructor: element, attribute (with the given name or a name expression),
   * text, document or comment followed by an enclosed expression; null when the keyword is none
   * of these.
   */
  private ExprSingle ComputedConstructor(String name) throws ParseException
  {
    // kw is the constructor keyword, still unconsumed.
    String kw = peek().image;
    if (name != null)
    {
      next();
      next();
      // With a literal name the node's name is the keyword, the name and "{" joined by spaces,
      // such as "element foo {". The content Expr is optional.
      PrimaryExpr c = prim(kw.equals("element") ? PrimaryExpr.COMPUTED_ELEMENT
                           : PrimaryExpr.COMPUTED_ATTRIBUTE, kw + " " + name + " {");
      next();
      if (!at(RBrace))
        c.addChild(Expr());
      expect(RBrace);
      return c;
    }
    byte type;
    // text, document and comment need a content Expr; only element and attribute content may be
    // empty.
    if (kw.equals("text")) type = ExprSingle.COMPUTED_TEXT;
    else if (kw.equals("document")) type = ExprSingle.COMPUTED_DOCUMENT;
    else if (kw.equals("comment")) type = ExprSingle.COMPUTED_XML_COMMENT;
    else if (kw.equals("element") || kw.equals("attribute"))
    {
      next();
      next();
      // For a computed name, child 0 is the name Expr in the first braces and child 1 is the
      // content when present, as in element {"a"} {1}.
      PrimaryExpr c = prim(kw.equals("element") ? PrimaryExpr.COMPUTED_ELEMENT
                           : PrimaryExpr.COMPUTED_ATTRIBUTE, null);
      c.addChild(Expr());
      expect(RBrace);
      expect(LBrace);
      if (!at(RBrace))
        c.addChild(Expr());
      expect(RBrace);
      return c;
    }
    else
      return null;
    // Consumes the keyword and "{".
    next();
    next();
    ExprSingle c = es(type);
    c.addChild(Expr());
    expect(RBrace);
    return c;
  }

  // ====================================================================== direct constructors

  /** True when the "<" at p begins an element, comment or processing instruction. */
  private boolean isConstructorStart(int p)
  {
    // "<a" and "<!--" begin a constructor, while "< 3" does not.
    return p + 1 < src.length()
      && (isNameStart(src.charAt(p + 1)) || src.startsWith("<!--", p) || src.startsWith("<?", p));
  }

  /** A direct constructor read from pos (at its "<"); reading goes back to tokens after it. */
  private ExprSingle DirectConstructor() throws ParseException
  {
    if (src.startsWith("<!--", pos))
      return XmlComment();
    if (src.startsWith("<?", pos))
      return XmlPI();
    return DirElement();
  }

  private ExprSingle XmlComment() throws ParseException
  {
    // Comment text is taken literally up to the first "-->"; no enclosed expressions or references
    // are read in it.
    int end = src.indexOf("-->", pos + 4);
    if (end < 0)
      throw errorAt(src.length(), XMLCommentEnd);
    ExprSingle c = es(ExprSingle.XML_COMMENT);
    c.addChild(text(src.substring(pos + 4, end)));
    pos = end + 3;
    return c;
  }

  private ExprSingle XmlPI() throws ParseException
  {
    int nameEnd = ncNameEnd(pos + 2);
    // The target must be a name directly after "<?"; "<? x" is an error at the space.
    if (nameEnd == pos + 2)
      throw errorAt(pos + 2, PITarget);
    int end = src.indexOf("?>", nameEnd);
    if (end < 0)
      throw errorAt(src.length(), PIEnd);
    PrimaryExpr pi = prim(PrimaryExpr.XML_PI, src.substring(pos + 2, nameEnd));
    // For "<?target  some data ?>" the target is "target" and the value is "some data".
    // Surrounding whitespace is trimmed, and an empty value adds no child.
    String value = src.substring(nameEnd, end).trim();
    if (value.length() > 0)
      pi.addChild(text(value));
    pos = end + 2;
    return pi;
  }

  private int qnameEnd(int p)
  {
    int e = ncNameEnd(p);
    // A colon joins a prefix only when a local name follows it, so "a:b" is one name and "a:" ends
    // before the colon.
    if (e > p && e < src.length() && src.charAt(e) == ':' && ncNameEnd(e + 1) > e + 1)
      e = ncNameEnd(e + 1);
    return e;
  }

  private int skipSpace(int p)
  {
    while (p < src.length() && isSpace(src.charAt(p)))
      p++;
    return p;
  }

  /** DirElemConstructor ::= "<" QName Attributes ("/>" | ">" Content "</" QName S? ">") */
  private ExprSingle DirElement() throws ParseException
  {
    int nameEnd = qnameEnd(pos + 1);
    String name = src.substring(pos + 1, nameEnd);
    PrimaryExpr elem = prim(PrimaryExpr.ELEMENT_CONSTRUCTOR, name);
    // The attribute list is always added as the element's first child, even when it is empty.
    AttributeList attrs = new AttributeList(this, JJTATTRIBUTELIST);
    ArrayList list = new ArrayList();
    pos = nameEnd;
    for (;;)
    {
      int p = skipSpace(pos);
      if (src.startsWith("/>", p))
      {
        pos = p + 2;
        attrs.setAttributeList((Attribute[])list.toArray(new Attribute[list.size()]));
        elem.addChild(attrs);
        return elem;
      }
      if (src.startsWith(">", p))
      {
        pos = p + 1;
        break;
      }
      // p == pos means no whitespace since the previous attribute or the name, so "<a b='1'c='2'>"
      // is an error at c. A character that starts no name is also an error.
      if (p == pos || qnameEnd(p) == p)
        throw errorAt(p, StartTagClose);
      int an = qnameEnd(p);
      Attribute a = new Attribute(this, JJTATTRIBUTE);
      a.setName(src.substring(p, an));
      p = skipSpace(an);
      if (p >= src.length() || src.charAt(p) != '=')
        throw errorAt(p, ValueIndicator);
      p = skipSpace(p + 1);
      if (p >= src.length() || (src.charAt(p) != '"' && src.charAt(p) != '\''))
        throw errorAt(p, OpenQuot);
      pos = p;
      // AttributeValue reads from the quote at pos and leaves pos after the closing quote.
      a.setValue(AttributeValue());
      list.add(a);
    }
    attrs.setAttributeList((Attribute[])list.toArray(new Attribute[list.size()]));
    elem.addChild(attrs);
    // Character data gathers in text and is flushed as one string node before each non-text child,
    // so "a&amp;b" becomes the single node "a&b". Whitespace is kept as written.
    StringBuffer text = new StringBuffer();
    for (;;)
    {
      if (pos >= src.length())
        throw errorAt(pos, EndTagOpen);
      char c = src.charAt(pos);
      if (src.startsWith("</", pos))
      {
        flushText(elem, text);
        int e = qnameEnd(pos + 2);
        // The end tag must repeat the start tag's name exactly, prefix included.
        if (!src.substring(pos + 2, e).equals(name))
          throw errorAt(pos + 2, TagQName);
        int p = skipSpace(e);
        if (p >= src.length() || src.charAt(p) != '>')
          throw errorAt(p, EndTagClose);
        pos = p + 1;
        return elem;
      }
      if (src.startsWith("<![CDATA[", pos))
      {
        flushText(elem, text);
        // CDATA content is literal; the nine characters of "<![CDATA[" are skipped.
        int end = src.indexOf("]]>", pos);
        if (end < 0)
          throw errorAt(src.length(), CdataSectionEnd);
        ExprSingle cd = es(ExprSingle.XML_CDATA_SECTION);
        cd.addChild(text(src.substring(pos + 9, end)));
        elem.addChild(cd);
        pos = end + 3;
      }
      else if (c == '<')
      {
        flushText(elem, text);
        // Any other "<" in content must begin a nested element, comment or processing instruction;
        // otherwise the error points just after it.
        if (!isConstructorStart(pos))
          throw errorAt(pos + 1, TagQName);
        // Nested constructors recurse here and return with pos after their end.
        elem.addChild(DirectConstructor());
      }
      else if (src.startsWith("{{", pos))
      {
        // A doubled brace is an escape for one literal brace; a single "}" is an error.
        text.append('{');
        pos += 2;
      }
      else if (src.startsWith("}}", pos))
      {
        text.append('}');
        pos += 2;
      }
      else if (c == '{')
      {
        flushText(elem, text);
        elem.addChild(EnclosedExpr());
      }
      else if (c == '}')
        throw errorAt(pos, DoubleRBrace);
      else if (c == '&')
        text.append(reference());
      else
      {
        text.append(c);
        pos++;
      }
    }
  }

  private void flushText(SimpleNode parent, StringBuffer text)
  {
    // Empty buffers add nothing, so no empty string nodes appear between adjacent children.
    if (text.length() > 0)
    {
      parent.addChild(text(text.toString()));
      text.setLength(0);
    }
  }

  /** "{" Expr "}" inside a constructor, read as tokens from pos. */
  private oracle.xquery.parser.Expr EnclosedExpr() throws ParseException
  {
    // pos++ steps past "{". toCharMode also clears expected, so an error inside the braces lists
    // only what was tried there.
    pos++;
    toCharMode();
    oracle.xquery.parser.Expr e = Expr();
    // The enclosed Expr must end at "}"; a comma list is allowed inside.
    if (!at(RBrace))
      throw error();
    next();
    // Only the "}" was peeked and consumed; toCharMode drops anything else, so character reading
    // resumes right after the brace.
    toCharMode();
    return e;
  }

  /** A quoted attribute value from pos: its text and enclosed expressions. */
  private SimpleNode AttributeValue() throws ParseException
  {
    // quote is the delimiter the value opened with; only that same character closes it.
    char quote = src.charAt(pos++);
    SimpleNode value = new SimpleNode(this, JJTSIMPLENODE);
    oracle.xquery.parser.Expr parts = new oracle.xquery.parser.Expr(this, JJTEXPR);
    StringBuffer text = new StringBuffer();
    for (;;)
    {
      if (pos >= src.length())
        throw errorAt(pos, quote == '"' ? CloseQuot : CloseApos);
      char c = src.charAt(pos);
      // A doubled delimiter inside the value stands for one quote character, so 'it''s' gives
      // it's.
      if (c == quote)
      {
        if (pos + 1 < src.length() && src.charAt(pos + 1) == quote)
        {
          text.append(quote);
          pos += 2;
          continue;
        }
        pos++;
        break;
      }
      if (src.startsWith("{{", pos))
      {
        text.append('{');
        pos += 2;
      }
      else if (src.startsWith("}}", pos))
      {
        text.append('}');
        pos += 2;
      }
      else if (c == '{')
      {
        flushText(parts, text);
        parts.addChild(EnclosedExpr());
      }
      else if (c == '&')
        text.append(reference());
      else if (c == '<')
        throw errorAt(pos, quote == '"' ? CloseQuot : CloseApos);
      else
      {
        // Tabs and line breaks in literal text become spaces. Characters produced by references
        // are not changed this way, since they come through reference.
        text.append((c == '\t' || c == '\n' || c == '\r') ? ' ' : c);
        pos++;
      }
    }
    flushText(parts, text);
    int n = parts.jjtGetNumChildren();
    // One plain text part goes directly under the value node. Several parts, or one enclosed
    // expression, are wrapped in an Expr, and an empty value "" leaves the node childless. For
    // example, a="x{$y}z" gives Expr(text "x", Expr($y), text "z").
    if (n == 1 && parts.jjtGetChild(0) instanceof XPathStringValue)
      value.addChild(parts.jjtGetChild(0));
    else if (n > 0)
      value.addChild(parts);
    return value;
  }

  /** An entity or character reference at pos, as the text it stands for. */
  private String reference() throws ParseException
  {
    // The reference runs from the "&" at pos to the next ";".
    int end = src.indexOf(';', pos);
    if (end < 0)
      throw errorAt(pos, PredefinedEntityRef);
    String ref = src.substring(pos + 1, end);
    String r;
    if (ref.equals("lt")) r = "<";
    else if (ref.equals("gt")) r = ">";
    else if (ref.equals("amp")) r = "&";
    else if (ref.equals("quot")) r = "\"";
    else if (ref.equals("apos")) r = "'";
    else if (ref.startsWith("#"))
    {
      try
      {
        // "&#65;" and "&#x41;" both give "A", and Character.toChars makes a surrogate pair for
        // code points above FFFF. A bad number or an out-of-range code point throws and is
        // reported as a CharRef error. The hex form must use a lower-case x.
        int cp = ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16)
          : Integer.parseInt(ref.substring(1));
        r = new String(Character.toChars(cp));
      }
      catch (RuntimeException e)
      {
        throw errorAt(pos, CharRef);
      }
    }
    else
      throw errorAt(pos, PredefinedEntityRef);
    // pos moves past the ";", so the caller goes on with the next character.
    pos = end + 1;
    return r;
  }

  // ====================================================================== node helpers

  private SplNode spl(byte type)
  {
    // The parser is passed to each node created here.
    SplNode n = new SplNode(this, JJTSPLNODE);
    n.setNodeType(type);
    return n;
  }

  private ExprSingle es(byte type)
  {
    ExprSingle e = new ExprSingle(this, JJTEXPRSINGLE);
    e.setExprType(type);
    return e;
  }

  private ExprSingle binary(byte type, byte sub, ExprSingle left, ExprSingle right)
  {
    // The left operand is child 0 and the right operand child 1.
    ExprSingle e = es(type);
    e.setExprSubType(sub);
    e.addChild(left);
    e.addChild(right);
    return e;
  }

  private PrimaryExpr prim(byte type, String name)
  {
    PrimaryExpr p = new PrimaryExpr(this, JJTPRIMARYEXPR);
    p.setExprType(type);
    p.setName(name);
    return p;
  }

  private XPathStringValue text(String s)
  {
    // The string is held as a new StringBuffer in a string-value node; DirElement and
    // AttributeValue use such nodes for text parts.
    XPathStringValue v = new XPathStringValue(this, JJTXPATHSTRINGVALUE);
    v.setValue(new StringBuffer(s));
    return v;
  }
}
