package oracle.jdevimpl.java.insight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.util.ExpressionFinder;

/**
 * Provides the InsightData for regular Java editor contexts.
 */
class RegularInsightProvider implements JavaConstants
{
  // constructor
  RegularInsightProvider(InsightContext context, JavaFilter smartFilter)
  {
    this.context = context;
    this.smartFilter = smartFilter;
  } // end of contructor

  // returns the preferred insight data
  public InsightData getInsightData()
  {
    // The lexer-based path takes precedence; the tree-based classification runs only when it
    // yields nothing.
    InsightData insightData = getInsightDataViaLexer();

    if (insightData == null) {
      // verify it is good context in which to attempt an insight
      if (!verifyValidContext()) {
        return null;
      }

      // The cheap line-text check comes first; the source tree is walked only when it gives no
      // answer.
      int type = getSimpleContextType();
      if (type == IN_UNKNOWN) {
        type = getComplexContextType();
      }

      // Only package, import and doc comment contexts produce data here; every class-related
      // context leaves the result null.
      switch (type) {
      case IN_PACKAGE:
        insightData = new PackageInsightData(context);
        break;
      case IN_IMPORT:
        insightData = new ImportInsightData(context);
        break;
      case IN_CLASS:
      case IN_CLASS_DECLARATION:
      case IN_CLASS_MEMBER:
      case IN_CLASS_BODY:
      case IN_UNKNOWN:
      default:
        break;
      case IN_DOC_COMMENT:
        {
          insightData = new DocTagInsightData(context);
        }
      } // end switch
    }
    // bail if no data
    if (insightData != null) {
      Object[] dataList = insightData.getData();
      // An empty data set is reported as null, so callers show nothing.
      if (dataList.length <= 0) {
        insightData = null;
      }
    }
    return insightData;
  } // end of getInsightData

  // updates the insight (contains optimization for data which can be reused)
  public InsightData updateInsightData(InsightData lastData)
  {
    // Data objects are updated in place and the same instance is returned. Class and member data
    // get the current smart filter again first, since getInsightDataViaLexer may have replaced the
    // field.
    if (lastData instanceof PackageInsightData) {
      PackageInsightData packageData = (PackageInsightData)lastData;
      packageData.updateData();

    } else if (lastData instanceof ImportInsightData) {
      ImportInsightData importData = (ImportInsightData)lastData;
      importData.updateData();

    } else if (lastData instanceof ClassInsightData) {
      ClassInsightData classData = (ClassInsightData)lastData;
      classData.setResultFilter(smartFilter);
      classData.updateData();

    } else if (lastData instanceof MemberInsightData) {
      MemberInsightData memberData = (MemberInsightData)lastData;
      memberData.setResultFilter(smartFilter);
      memberData.updateData();

    } else if (lastData instanceof LabelInsightData) {
      LabelInsightData labelData = (LabelInsightData)lastData;
      labelData.updateData();

    } else if (lastData instanceof DocTagInsightData) {
      DocTagInsightData docTagData = (DocTagInsightData)lastData;
      docTagData.updateData();
    }

    return lastData;
  } // end of updateInsightData

  // gets the insight data via the lexer
  private InsightData getInsightDataViaLexer()
  {
    InsightData insightData = null;

    ExpressionFinder finder = context.getFinder();
    int caretPosition = context.getCaretPosition();

    // first, check for label usages
    if (finder.isCursorPartOfLabelUsage(caretPosition))
      insightData = new LabelInsightData(context);
    else {
      // if the cursor is not part of a label usage, check for normal code usages
      int tokenStartOffset = finder.isCursorPartOfQualifiedNameUsage(
        caretPosition);

      // if the start offset to the current token is not -1, then the token is valid
      // and is part of a qualified name usage

      if (tokenStartOffset != -1) {
        // determine which keyword precedes the qualified name

        // base this decision by examining the token directly preceding the current
        // offset
        TextBuffer textBuffer = context.getTextBuffer();
        // The lexer token id found at the qualified name's start decides which kind of data to
        // build; any id not listed throws.
        int token = getTokenAtOffset(textBuffer, tokenStartOffset);

        switch (token) {
        // tokens preceding a class name
        case 79:
        case 110:
        case 117:
        case 124:
        case 137:
        case 138:
          insightData = new ClassInsightData(context, token, smartFilter);
          break;

        // if is a import statement
        case 118:
          insightData = new ImportInsightData(context);
          break;

        // if in a package statement
        case 125:
          insightData = new PackageInsightData(context);
          break;

        default:
          // should not get here
          throw new RuntimeException("Not a qualified name keyword.");
        }
      } else {
        // A negative result means the caret is not part of a code usage.
        int tokenStart = finder.isCursorPartOfCodeUsage(caretPosition);

        // if the start offset to the current token is not negative, then the token is valid
        // and is part of a code usage
        if (tokenStart >= 0) {
          MemberInsightData memberInsightData = new MemberInsightData(context);

          // determine if we are in the context of an annotation name-value pair
          // construct

          TextBuffer textBuffer = context.getTextBuffer();
          int token = getTokenAtOffset(textBuffer, tokenStart);

          // if the preceding token is an open parenthesis, check if we are in
          // the context of an annotation name-value

          if (token == 79 &&
              finder.isCursorAtAnnotationElementName(tokenStart,
              caretPosition)) {
            memberInsightData.showAnnotationElements();
            if (smartFilter != null) {
              // Inside an annotation name-value pair the filter is narrowed to QuickComponent
              // elements, but only when a smart filter was already set. The replacement stays in
              // the field for later updates.
              smartFilter = new JavaFilter() {
                public boolean accepts(JavaElement element) {
                  return element instanceof QuickComponent;
                }
              };
            }
          }

          memberInsightData.setResultFilter(smartFilter);
          // fill in the first data
          memberInsightData.fillInitialData();
          insightData = memberInsightData;
        }
      }
    }
    return insightData;
  } // end of getInsightDataViaLexer

  // verifies that the current context is a valid one in which to activate
  // insight
  protected boolean verifyValidContext()
  {
    TextBuffer textBuffer = context.getTextBuffer();
    int caretPosition = context.getCaretPosition();
    String errorMessage = null;
    // The token at the caret decides whether insight may run; when no token is found the id is -1,
    // which matches neither check.
    int token = getTokenAtOffset(textBuffer, caretPosition);

    // bail if we are in a SQLJ token
    if (isSQLJToken(token))
      errorMessage = JavaArb.getString(JavaArb.ERROR_IN_SQLJ);

    // bail if we are in a literal
    else if (isLiteralToken(token))
      errorMessage = JavaArb.getString(JavaArb.ERROR_IN_LITERAL);

    if (errorMessage != null) {
      context.showFeedback(errorMessage);
      return false;
    }
    return true;
  } // end of verifyValidContext

  // return the simple context type (retrieved by just examining the source text)
  protected int getSimpleContextType()
  {
    int type = IN_UNKNOWN;
    TextBuffer textBuffer = context.getTextBuffer();
    LineMap lineMap = textBuffer.getLineMap();
    int caretPosition = context.getCaretPosition();
    int token = getTokenAtOffset(textBuffer, caretPosition);

    // return that we are in a javadoc element
    if (token == 26) {
      return IN_DOC_COMMENT;
    }

    // Only the caret's line is examined. A line whose trimmed text begins with the word "package"
    // or "import" is classified by that alone, e.g. "   import java.util." gives IN_IMPORT.
    int line = lineMap.getLineFromOffset(caretPosition);
    int lineStart = lineMap.getLineStartOffset(line);
    int lineEnd = lineMap.getLineEndOffset(line);

    char[] lineChars = textBuffer.getChars(lineStart, lineEnd - lineStart);
    String lineText = new String(lineChars);
    String trimmedText = lineText.trim();

    if (startsWithKeyword(trimmedText, "package")) {
      type = IN_PACKAGE;
    } else if (startsWithKeyword(trimmedText, "import")) {
      type = IN_IMPORT;
    }

    return type;
  } // end of getSimpleContextType

  // determines if the text begins with the keyword as a whole word
  private static boolean startsWithKeyword(String text, String keyword)
  {
    return text.startsWith(keyword) &&
           (text.length() == keyword.length() ||
            !Character.isJavaIdentifierPart(text.charAt(keyword.length())));
  } // end of startsWithKeyword

  // returns the complex context type (gotten by examining the source tree)
  protected int getComplexContextType()
  {
    int type = IN_UNKNOWN;
    int caretPosition = context.getCaretPosition();
    // get the source file properites
    SourceFile rootSymbol = context.getSourceFile();
    String errorMessage;

    if (rootSymbol == null) {
      errorMessage = JavaArb.getString(JavaArb.ERROR_CANNOT_PARSE);
      context.showFeedback(errorMessage);
      return type;
    }

    // traverseList records the chain of enclosing elements from the file downwards; the last entry
    // is the innermost one found so far.
    ArrayList traverseList = new ArrayList();
    traverseList.add(rootSymbol);

    // determine if we are in a package
    SourcePackage packageSymbol = rootSymbol.getSourcePackage();
    if (packageSymbol != null && inJavaSymbol(caretPosition, packageSymbol)) {
      type = IN_PACKAGE;
      traverseList.add(packageSymbol);
    }
    // determine if we are in a import
    else {
      List importSymbols = rootSymbol.getSourceImports();

      if (!importSymbols.isEmpty()) {
        Iterator iterator = importSymbols.iterator();
        SourceImport importSymbol = null;
        boolean inImport = false;
        while (iterator.hasNext()) {
          importSymbol = (SourceImport)iterator.next();
          if (inJavaSymbol(caretPosition, importSymbol)) {
            inImport = true;
            break;
          }
        }
        if (inImport) {
          type = IN_IMPORT;
          traverseList.add(importSymbol);
        }
      }

      if (type == IN_UNKNOWN) {
        boolean inClass = false;
        // determine if we are in a class
        List classSymbols = rootSymbol.getSourceClasses();
        // A file with no classes, or a caret outside every class, shows feedback and stays
        // IN_UNKNOWN.
        if (classSymbols.isEmpty()) {
          errorMessage = JavaArb.getString(JavaArb.ERROR_BAD_POSITION);
          context.showFeedback(errorMessage);
          return type;
        } else {
          Iterator iterator = classSymbols.iterator();
          SourceClass classSymbol = null;

          while (iterator.hasNext()) {
            classSymbol = (SourceClass)iterator.next();
            if (inJavaSymbol(caretPosition, classSymbol)) {
              inClass = true;
              break;
            }
          }
          if (inClass) {
            type = IN_CLASS;
            traverseList.add(classSymbol);
          }
        }

        if (!inClass) {
          errorMessage = JavaArb.getString(JavaArb.ERROR_BAD_POSITION);
          context.showFeedback(errorMessage);
          return type;
        }
      }
    }

    // Descends nested classes. A caret inside a class body checks its members, and a member that
    // is itself a class repeats the loop with it as the innermost element. A caret in the class
    // but outside its body gives IN_CLASS_DECLARATION.
    while (type == IN_CLASS) {
      int lastIndex = traverseList.size() - 1;
      SourceClass classSymbol = (SourceClass)traverseList.get(lastIndex);
      SourceClassBody bodySymbol = classSymbol.getSourceBody();
      if (inJavaSymbol(caretPosition, bodySymbol)) {
        type = IN_CLASS_BODY;
        traverseList.add(bodySymbol);
        List memberSymbols = classSymbol.getSourceMembers();
        // determine if we are in a member declaration
        if (memberSymbols.isEmpty())
          break;
        else {
          Iterator iterator = memberSymbols.iterator();
          SourceMember memberSymbol = null;
          boolean inMember = false;
          while (iterator.hasNext()) {
            memberSymbol = (SourceMember)iterator.next();
            if (inJavaSymbol(caretPosition, memberSymbol)) {
              inMember = true;
              break;
            }
          }
          if (inMember) {
            type = IN_CLASS_MEMBER;
            traverseList.add(memberSymbol);
            if (memberSymbol instanceof SourceClass) {
              type = IN_CLASS;
              // Added a second time so the last entry is a SourceClass when the loop repeats and
              // casts it.
              traverseList.add(memberSymbol);
            } else
              break;
          }
        }
      } else {
        type = IN_CLASS_DECLARATION;
        break;
      }
    }
    return type;
  } // end of getComplexContextType

  // determines if the token offset is in a java symbol
  private static boolean inJavaSymbol(int offset, SourceElement javaSymbol)
  {
    // Both ends are inclusive, so a caret right after an element's last character still counts as
    // inside it.
    return (offset >= javaSymbol.getStartOffset() &&
            offset <= javaSymbol.getEndOffset());
  } // end of inJavaSymbol

  // get the token ID at the specified offset
  public static int getTokenAtOffset(TextBuffer textBuffer, int caretPosition)
  {
    // Lexes from the start of the buffer on every call, so the cost grows with the caret offset.
    JavaLexer lexer = new JavaLexer();
    LexerToken lexerToken = lexer.createLexerToken();
    int foundToken = -1;

    lexer.setTextBuffer(textBuffer);
    // Comments and SQLJ must be tokenised so their ids reach the comment, doc comment and SQLJ
    // checks.
    lexer.setSkipComments(false);
    lexer.setRecognizeSQLJ(true);

    lexer.setPosition(0);
    while (true) {
      int token = lexer.lex(lexerToken);
      if (token == 0) {
        break;
      }

      int tokenStart = lexerToken.getStartOffset();
      int tokenEnd = lexerToken.getEndOffset();

      if (tokenEnd < caretPosition) {
        continue;
      }

      // A token containing the caret wins. A token ending exactly at the caret is remembered, but
      // lexing continues in case the next token starts there. E.g. with the caret at 5, after
      // token [2,5) and before token [5,8), the second token is returned.
      if (tokenStart <= caretPosition && caretPosition < tokenEnd) {
        foundToken = token;
        break;
      }

      if (tokenEnd == caretPosition) {
        foundToken = token;
        continue;
      }

      if (caretPosition >= tokenStart) {
        throw new IllegalStateException("Unexpected");
      }
      // next token won't have the value
      break;
    }

    // Detach the buffer so this lexer no longer refers to it once the lookup is done.
    lexer.setTextBuffer(null);

    return foundToken;
  } // end of getTokenAtOffset

  // returns true if the token is part of a SQLJ construct
  public static boolean isSQLJToken(int token)
  {
    switch (token) {
    case 6:
      return true;
    default:
      return false;
    }
  } // end of isSQLJToken

  // returns true if the token is part of a comment
  public static boolean isCommentToken(int token)
  {
    switch (token) {
    case 24:
    case 25:
    case 26:
      return true;
    default:
      return false;
    }
  } // end of isCommentToken

  public static boolean isLiteralToken(int token)
  {
    return (8 <= token && token < 16);
  } // end of isLiteralToken

  public static boolean isKeywordToken(int token)
  {
    return (96 <= token && token < 146);
  } // end of isKeywordToken

  // context indicators
  protected static final int IN_UNKNOWN = 0;
  protected static final int IN_PACKAGE = 1;
  protected static final int IN_IMPORT = 2;
  protected static final int IN_CLASS = 3;
  protected static final int IN_CLASS_DECLARATION = 4;
  protected static final int IN_CLASS_MEMBER = 5;
  protected static final int IN_CLASS_BODY = 6;
  protected static final int IN_DOC_COMMENT = 7;

  // the time (in milliseconds) that the feedback message will display and wait before hiding
  public static final int FEEDBACK_MESSAGE_DELAY = 5000;

  // allow debugging of text buffer state at the time of an insight activation
  protected static final boolean DEBUG_DUMP_TEXT_BUFFER = false;
  protected static final String DEBUG_DUMP_FILE_NAME =
    "insight_buffer_dump.java";

  private final InsightContext context;
  private JavaFilter smartFilter;
} // end of RegularInsightProvider
