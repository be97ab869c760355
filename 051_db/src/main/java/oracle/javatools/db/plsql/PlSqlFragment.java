/*
 * Represents one node in a tree of PL/SQL source fragments, each covering a range of linked tokens
 * over a source string and tagged with a TYPE_ code. Constructing a fragment with a parent appends
 * it to that parent's child list, so children keep creation order and getUnits returns them as the
 * units. The text helpers walk the token chain. getSource and getSourceSnippet fall back to the
 * last code token before the end marker when no last token is set. getDescriptionString builds an
 * outline label from the type name plus tokens read from the fragment's start.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;

public class PlSqlFragment implements PlsqlRoot {

  public static final int TYPE_UNK = 0;
  public static final int TYPE_ROOT = 1;
  public static final int TYPE_LABEL = 2; // label for block, loop or FOR loop
  public static final int TYPE_DECLARE = 3; // declare block
  public static final int TYPE_BEGIN = 4; // begin PLSQL block
  public static final int TYPE_EXCEPTION = 5; // exception handler section
  public static final int TYPE_PACKAGE_SPEC = 6; // package specification
  public static final int TYPE_PACKAGE_BODY = 7; // package body
  public static final int TYPE_PRAGMA = 8; // captures Pragmas
  public static final int TYPE_PROCEDURE = 9; // stored procedure
  public static final int TYPE_FUNCTION = 10; // stored function
  public static final int TYPE_TRIGGER = 11; // trigger declaration
  public static final int TYPE_PLSQL_BLOCK = 12; // PL/SQL block
  public static final int TYPE_IF = 13; // IF statement 
  public static final int TYPE_ELSIF = 14; // ELSIF alternative 
  public static final int TYPE_ELSE = 15; // ELSE statement alternative
  public static final int TYPE_LOOP = 16; // generic loop (end loop;)
  public static final int TYPE_FOR_LOOP = 17; // for loop
  public static final int TYPE_WHILE_LOOP = 18; // while loop
  public static final int TYPE_CASE = 19; // case statement
  public static final int TYPE_CASE_WHEN = 20; // "when" statement in case
  public static final int TYPE_CASE_ELSE = 21; // "else" statement in case
  public static final int TYPE_STATEMENT = 22; // generic statement
  public static final int TYPE_DECLARATION = 23; // generic declaration statement
  public static final int TYPE_EX_WHEN = 24; // exception handler "when"
  public static final int TYPE_PARAMETER_LIST = 25; // list of procedure parameters
  public static final int TYPE_PARAMETER = 26; // procedure parameter
  public static final int TYPE_TRG_TIMING = 27; // trigger timing statement
  public static final int TYPE_TRG_EVENTS = 28; // trigger event sequence
  public static final int TYPE_TRG_COLUMNS = 29; // trigger update clause column list
  public static final int TYPE_TRG_TABLE = 30; // trigger basetable
  public static final int TYPE_TRG_REFERENCING = 31; // trigger referencing clause
  public static final int TYPE_TRG_ROW_LEVEL = 32; // trigger "for each row" clause
  public static final int TYPE_TRG_WHEN = 33; // trigger "when" clause
  public static final int TYPE_PROCEDURE_FD = 34; // procedure forward declaration
  public static final int TYPE_FUNCTION_FD = 35; // function forward declaration
  public static final int TYPE_TYPE_SPEC = 36; // type specification
  public static final int TYPE_TYPE_BODY = 37; // type body


  /**
   * Stays TYPE_UNK until setType is called; getType and getTreeKind both return it.
   */
  private int _type;
  private PlSqlToken _firstToken;
  private PlSqlToken _lastToken;
  /**
   * getSubFragments hands out this list itself, so changes made through it change this fragment's
   * children.
   */
  private ArrayList _subFragments;
  private String _source;
  private PlSqlFragment _parent;



  public PlSqlFragment (PlSqlFragment parent, String source) {
    initialise(parent, source);
  }

  public PlSqlFragment (String source) {
    initialise(null, source);
  }

  private void initialise(PlSqlFragment parent, String source) {
    _type = TYPE_UNK;
    _firstToken = null;
    _lastToken = null;
    _subFragments = new ArrayList();
    _source = source;
    _parent = parent;
    // The fragment joins its parent's children at construction, before its type or tokens are set.
    if (parent != null) {
      parent._subFragments.add(this);
    }
  }




  public PlSqlFragment getParent(){
    return _parent;
  }
  
  public int getType() {
    return _type;
  }

  public void setType(int type) {
    _type = type;
  }

  public PlSqlToken getFirstToken() {
    return _firstToken;
  }

  public void setFirstToken(PlSqlToken firstToken) {
    _firstToken = firstToken;
  }

  public PlSqlToken getLastToken() {
    return _lastToken;
  }

  public void setLastToken(PlSqlToken lastToken) {
    _lastToken = lastToken;
  }

  public ArrayList getSubFragments() {
    return _subFragments;
  }

  public String getSource() {
    PlSqlToken lastTk = _lastToken;
    if (lastTk == null) {
      // walk to the end of the token stream (type 9) and step back to the last code token
      lastTk = _firstToken;
      while (lastTk.getType() != PlSqlToken.TYPE_MARKER) {
        lastTk = lastTk.getNextToken();
      }
      lastTk = lastTk.getPrevCodeToken();
    }
    // The end is inclusive, hence the +1: a first token starting at 10 and a last token ending at
    // 14 give substring(10, 15), which is five characters.
    return _source.substring(_firstToken.getStart(), lastTk.getEnd() + 1);
  }

  public String getSourceSnippet(int maxChars)
  {
    PlSqlToken tk = _firstToken;
    PlSqlToken lastTk = _lastToken;

    // Starts true, so the first code token gets no leading space unless non-code tokens come
    // before it.
    boolean lastWasCode = true;

    if (lastTk == null) {
      lastTk = _firstToken;
      while (lastTk.getType() != PlSqlToken.TYPE_MARKER) {
        lastTk = lastTk.getNextToken();
      }
      lastTk = lastTk.getPrevCodeToken();
    }

    String retval = "";

    // Tokens are visited up to the last token's start. Runs of non-code tokens collapse into one
    // space before the next code token. When the collected text plus the next token would reach
    // maxChars - 4, "..." is appended and the walk stops. For example, with maxChars 20 and 14
    // characters collected, a 2-character token (14 + 2 >= 16) ends the snippet.
    while (tk.getType() != PlSqlToken.TYPE_MARKER && tk.getStart() <= lastTk.getStart()) {
      // does this take us beyond the last token?
      if (retval.length() + tk.getSource().length() >= (maxChars - 4)) {
        retval += "...";
        break;
      }

      // if this is content we should add it to the decription
      if (tk.isCode()){
        // if we have just finished with non code, then we will need
        // to add a space
        if (!lastWasCode) {
          retval += " ";
        }
        lastWasCode = true;
        retval += tk.getSource();
      } else {
        lastWasCode = false;
      }
      
      // move along
      tk = tk.getNextToken();
    }

    return retval;
  }

  public PlsqlError[] getErrors(){
    return new PlsqlError[0];
  }
  
  /**
   * Copies the direct children into a new array, so changing that array leaves the child list
   * alone.
   */
  public PlsqlNode[] getUnits(){
    PlsqlNode[] retval = new PlsqlNode[_subFragments.size()];
    for ( int i=0; i<_subFragments.size();i++ ){
      retval[i] = (PlsqlNode)_subFragments.get(i);
    }
    return retval;
  }
  public int getTreeKind(){
    return _type;
  }
  
  public int getStartOffset(){
    return _firstToken.getStart();
  }
  
  public int getEndOffset(){
    return _lastToken.getEnd();
  }


  public String getTypeString() {
    return getTypeString(_type);
  }
  
  /**
   * Forward declarations share the labels of their full forms, and TYPE_ELSE and TYPE_CASE_ELSE
   * both read Else. TYPE_UNK and any unlisted code give Unknown.
   */
  public static String getTypeString(int type) {
    switch (type) {
      case TYPE_ROOT:
        return "Root";
      case TYPE_LABEL:
        return "Label";
      case TYPE_DECLARE:
        return "Declaration Section";
      case TYPE_BEGIN:
        return "Code Section";
      case TYPE_EXCEPTION:
        return "Exception Handler Section";
      case TYPE_PACKAGE_SPEC:
        return "Package";
      case TYPE_PACKAGE_BODY:
        return "Package Body";
      case TYPE_PRAGMA:
        return "Pragma";
      case TYPE_PROCEDURE:
      case TYPE_PROCEDURE_FD:
        return "Procedure";
      case TYPE_FUNCTION:
      case TYPE_FUNCTION_FD:
        return "Function";
      case TYPE_TRIGGER:
        return "Trigger";
      case TYPE_PLSQL_BLOCK:
        return "PL/SQL Block";
      case TYPE_IF:
        return "If";
      case TYPE_ELSIF:
        return "Elsif";
      case TYPE_ELSE:
        return "Else";
      case TYPE_FOR_LOOP:
        return "For loop";
      case TYPE_WHILE_LOOP:
        return "While loop";
      case TYPE_LOOP:
        return "Loop";
      case TYPE_CASE:
        return "Case Statement";
      case TYPE_CASE_WHEN:
        return "When Condition";
      case TYPE_CASE_ELSE:
        return "Else";
      case TYPE_STATEMENT:
        return "Statement";
      case TYPE_DECLARATION:
        return "Declaration";
      case TYPE_EX_WHEN:
        return "When";
      case TYPE_PARAMETER_LIST:
        return "Parameter List";
      case TYPE_PARAMETER:
        return "Parameter";
      case TYPE_TRG_TIMING:
        return "Timing";
      case TYPE_TRG_EVENTS:
        return "Event List";
      case TYPE_TRG_COLUMNS:
        return "Update Column List";
      case TYPE_TRG_TABLE:
        return "Base Item";
      case TYPE_TRG_REFERENCING:
        return "Referencing Clause";
      case TYPE_TRG_ROW_LEVEL:
        return "Row Level Clause";
      case TYPE_TRG_WHEN:
        return "When Clause";
      case TYPE_TYPE_SPEC:
        return "Type";
      case TYPE_TYPE_BODY:
        return "Type Body";
      default:
        return "Unknown";
    }
  }

  /**
   * Starts from the type label and, depending on the type, either replaces it or appends a detail;
   * types without a case keep the plain label.
   */
  public String getDescriptionString() {
    String retval = getTypeString(_type);
    PlSqlToken tk;

    switch (_type) {
      case TYPE_LABEL:
        // append the whole label
        retval = getSource();
        break;
      case TYPE_PACKAGE_SPEC:
      case TYPE_TRIGGER:
      case TYPE_TYPE_SPEC:
        // The name is read from the code token after the first one. For example, a fragment whose
        // tokens begin PACKAGE pkg_a gives Package: pkg_a.
        tk = getFirstToken().getNextCodeToken();
        retval += ": " + getSourceToWS(tk);
        break;
      case TYPE_PACKAGE_BODY:
      case TYPE_TYPE_BODY:
        // Two code tokens are skipped, passing the second keyword, so tokens PACKAGE BODY pkg_a
        // give Package Body: pkg_a.
        tk = getFirstToken().getNextCodeToken().getNextCodeToken();
        retval += ": " + getSourceToWS(tk);
        break;
      case TYPE_EX_WHEN: 
        tk = getFirstToken().getNextCodeToken();
        retval += ": " + getSourceToWS(tk);
        break;
      case TYPE_PRAGMA:
      case TYPE_PLSQL_BLOCK:
      case TYPE_IF:
      case TYPE_ELSIF:
      case TYPE_ELSE:
      case TYPE_FOR_LOOP:
      case TYPE_WHILE_LOOP:
      case TYPE_LOOP:
      case TYPE_CASE:
      case TYPE_CASE_WHEN:
      case TYPE_CASE_ELSE:
      case TYPE_STATEMENT:
        // append position in parents list of this type
        String suffix = "";
        int numOfThisType = 0;
        int posWithinType = 0;
        // Siblings of the same type are counted from 1 in parent order, and the number is shown
        // only when there is more than one. For example, the second of three IF fragments reads
        // If: #2. This reads _parent directly.
        for (int j = 0; j < _parent.getSubFragments().size(); j++) {
          PlSqlFragment sibling = (PlSqlFragment) _parent.getSubFragments().get(j);
          if (sibling.getType() == _type) {
            numOfThisType++;
          }
          if (sibling == this) {
            posWithinType = numOfThisType;
          }
        }
        if (numOfThisType > 1) {
          retval += ": #" + posWithinType;
        }
        break;
      case TYPE_FUNCTION: 
      case TYPE_FUNCTION_FD:
      case TYPE_PROCEDURE:
      case TYPE_PROCEDURE_FD:
        tk = getFirstToken();
        // Any tokens before the PROCEDURE or FUNCTION keyword are skipped; the token after the
        // keyword is the name, joined with a dotted second part when one follows.
        while (!tk.matches("PROCEDURE") && !tk.matches("FUNCTION")) {
          tk = tk.getNextCodeToken();
        }
        tk = tk.getNextCodeToken();
        retval = tk.getSource();
        tk = tk.getNextCodeToken();
        if (tk.matches(".")) {
          retval += tk.getSource();
          tk = tk.getNextCodeToken();
          retval += tk.getSource();
          tk = tk.getNextCodeToken();
        }
        // The list keeps only parameter types. Each pass steps over the parameter name and any IN,
        // OUT or NOCOPY tokens, then copies tokens up to the default, a comma or ')'. For example,
        // (a IN NUMBER, b VARCHAR2) becomes (NUMBER, VARCHAR2) followed by a space.
        if (tk.matches("(")) {
          retval += tk.getSource();
          tk = tk.getNextCodeToken();
          while (!tk.matches(")") && !tk.matches("IS") && !tk.matches("AS") && !tk.matches("RETURN") && !tk.matches(";")) {
            // get parameter
            tk = tk.getNextCodeToken();
            while (tk.matches("IN") || tk.matches("OUT") || tk.matches("NOCOPY")) {
              tk = tk.getNextCodeToken();
            }
            while (!tk.matches(")") && !tk.matches("DEFAULT") && !tk.matches(":=") && !tk.matches(",")) {
              retval += tk.getSource();
              tk = tk.getNextCodeToken();
            }
            // Skips a default value, counting nested parentheses so that a comma or ')' inside an
            // expression such as f(1, 2) does not end the parameter.
            int depth = 0;
            while (depth > 0 || (!tk.matches(")") && !tk.matches(","))) {
              if (tk.matches("(")) {
                depth++;
              } else if (tk.matches(")")) {
                depth--;
              }
              tk = tk.getNextCodeToken();
            }
            // there's no way the above can get us beyond a ')' so no check here
            retval += tk.getSource() + " ";
            // if we're already at the ')' then we need to leave this loop before
            // we grab another token - otherwise, we should grab tokens until we get code
            if (!tk.matches(")")) {
              tk = tk.getNextCodeToken();
            }
          }
          tk = tk.getNextCodeToken();
        } else {
          // Without a parameter list, the name is followed by a single space.
          retval += " ";
        }
        // Appends the return type after ': ', copying adjacent code tokens up to the first
        // non-code token or ';'. For example, a function f with one NUMBER parameter returning
        // VARCHAR2 reads f(NUMBER) : VARCHAR2.
        if (tk.matches("RETURN")) {
          retval += ": ";
          // get return type
          tk = tk.getNextCodeToken();
          // move until we hit a semicolon or non-code
          while (tk.isCode() && !tk.matches(";")) {
            retval += tk.getSource();
            tk = tk.getNextToken();
          }
        }
        break;
      case TYPE_DECLARATION:
        // TYPE and SUBTYPE declarations are labelled by the token after the keyword; every other
        // declaration is labelled by its first token.
        if ((getFirstToken().matches("TYPE")) || (getFirstToken().matches("SUBTYPE"))) {
          retval = getFirstToken().getNextCodeToken().getSource();
        } else {
          retval = getFirstToken().getSource();
        }
        break;
      case TYPE_PARAMETER:
        retval = getFirstToken().getSource();
        break;
      case TYPE_TRG_TIMING:
        // fall through
      case TYPE_TRG_TABLE:
        // Timing and base-table fragments append their full source text.
        retval += ": " + getSource();
        break;

    }

    return retval;
  }

  /**
   * Concatenates tk and the tokens after it while they are code, stopping at the first non-code
   * token; returns "" when tk itself is not code.
   */
  private String getSourceToWS(PlSqlToken tk) {
    String retval = "";
    while (tk.isCode()) {
      retval += tk.getSource();
      tk = tk.getNextToken();
    }
    return retval;
  }

}
