package oracle.javatools.db.plsql;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.javatools.db.DBUtil;

/**
 * Constructs a logical tree of PL/SQL code fragments, from PL/SQL source text.
 * Using this tree, clients can remove, copy or traverse fragments of PL/SQL.
 * <p>
 * The analysis and structuring is based on pragmatic incompleteness: the full range
 * of PL/SQL syntax is not always interpreted, but generally enough is to break
 * the input down into top-level clauses (e.g. IF ... THEN ... ELSIF ... ELSE ... END;)
 */
public class PlSqlInterrogator {

  /**
   * Parse states passed to buildStructureTree. Fragment types given with setType use a separate
   * numbering, where a procedure fragment is 9 and a function 10. The root is the exception: it is
   * given STATUS_PROCEDURE, and type 1 is what identifies it elsewhere.
   */
  public static final int STATUS_PROCEDURE  = 1;
  public static final int STATUS_FUNCTION   = 2;
  public static final int STATUS_TRIGGER    = 3;
  public static final int STATUS_PLSQL_BLOCK = 4;
  public static final int STATUS_DECLARATIVE_SECTION = 5;
  public static final int STATUS_STATEMENT_BLOCK = 6;
  public static final int STATUS_EXCEPTION_BLOCK = 7;
  public static final int STATUS_SIMPLE_STATEMENT = 8;
  public static final int STATUS_LABEL = 9;
  public static final int STATUS_PARAMETER = 10;
  public static final int STATUS_PARAMETER_LIST = 11;
  public static final int STATUS_TRIGGER_EVENTS = 12;
  public static final int STATUS_TRIGGER_COLUMNS =13;
  public static final int STATUS_CASE_STATEMENT = 14;
  public static final int STATUS_ORACLE_TYPE_DECLN = 15;
  public static final int STATUS_TYPE_SPEC = 16;

  // root fragment of the parse tree
  private PlSqlFragment _root;

  // the first natural token, based on lexical parse.
  // note that the lexical parse will NOT discard spaces, comments etc.
  private PlSqlToken _first;
  private PlSqlToken _startMarker;
  private PlSqlToken _endMarker;
  private String _type;     // PACKAGE, PACKAGE BODY, PROCEDURE, FUNCTION, TYPE, TYPE BODY, TRIGGER or empty
  private String _name;
  private String _source;

  private int _interrogateState;
  /**
   * Set when an IF or ELSIF body returns at ELSIF or ELSE, so the caller opens the next branch.
   */
  private boolean _newStatementBlockReqd;
  private boolean _interrogate; // should parsing be performed?

  // _ObjectType: set when parsing a CREATE TYPE or CREATE TYPE BODY statement
  // _ObjectTypeSpec: set when parsing a CREATE TYPE (specification) statement;
  // method signatures then end at "," or ")" rather than at IS/AS or ";"
  private boolean _ObjectType;

  private boolean _ObjectTypeSpec;

  // type code and collection type of a CREATE TYPE spec
  private String  _ObjectTypeCode;
  private String  _ObjectCollectionType; //TABLE VARRAY

  // set for WRAPPED specs & bodies
  private boolean _sourceWrapped;

  /**
   * Called before initialise in both constructors. setTypeAndName resets the same fields for each
   * new source.
   */
  private void initFieldDefaults() {
    _ObjectTypeCode = EMPTY_STRING;
    _ObjectCollectionType = EMPTY_STRING;

    _sourceWrapped = false;
  }

  /**
   * Construct a interrogator with supplied source
   * @param rStrSource
   */
  public PlSqlInterrogator(String rStrSource)
  {
    initFieldDefaults();

    // initialise must run first, because updateSource compares against _source and needs it
    // non-null.
    initialise();
    updateSource(rStrSource, true);
  }

  /**
   * Construct a interrogator with no source initially.
   */
  public PlSqlInterrogator() {
    initFieldDefaults();
    initialise();
  }

  /**
   * Initialise the data members.
   */
  private void initialise() {
    _source = EMPTY_STRING;
    _interrogateState   = 0;
    _interrogate = true;

    _ObjectType = false;

    _ObjectTypeSpec = false;

    // token type 9 marks the start and end of the token chain
    _startMarker = new PlSqlToken(PlSqlToken.TYPE_MARKER, -1, _source, null);
    _endMarker = new PlSqlToken(PlSqlToken.TYPE_MARKER, -1, _source, _startMarker);
  }

  /**
   * Change the source text for this interrogator.
   */
  public void updateSource(String rStrSource, boolean rFullInterrogate) {

    // ignore update if same source
    if (rStrSource != null
        && !_source.equals(rStrSource) ) {

      // Resets state and creates new chain markers before the new text is tokenized.
      initialise();
      _source = rStrSource;

      // generate and return a token chain
      _first = tokenizeString(_source, !rFullInterrogate);

      //determine whether this is a Procedure, Function or PL/SQL block
      setTypeAndName();

      // build the parse tree and return root
      _root = new PlSqlFragment(_source);
      _root.setType(STATUS_PROCEDURE);
      _root.setFirstToken(_first);

      if (_interrogate) {

        //
        // normal parse of procedures, anonymous blocks etc
        //

        _root = new PlSqlFragment(_source);
        _root.setType(STATUS_PROCEDURE);
        _root.setFirstToken(_first);

        // Quick mode builds no structure. The root simply spans from _first to the last token
        // before the end marker.
        if (!rFullInterrogate) {
          _root.setFirstToken(_first);
          PlSqlToken tk = _first;
          while (tk.getType() != PlSqlToken.TYPE_MARKER) {
            _root.setLastToken(tk);
            tk = tk.getNextToken();
          }
        }
        else {
          // An anonymous block starts at BEGIN or DECLARE. Anything else is parsed as
          // declarations, where PROCEDURE, PACKAGE, TRIGGER and so on dispatch to their own
          // states.
          if (_first.matches(KW_BEGIN) ||
              _first.matches(KW_DECLARE)) {
            buildStructureTree(_first, _root, STATUS_PLSQL_BLOCK);
          }
          else {
            buildStructureTree(_first, _root, STATUS_DECLARATIVE_SECTION);
          }
        }

      } // end interrogate
      else {

        //
        // wrapped sources and non-object type specs are not interrogated:
        // return the whole source as one statement
        //

        //get an object (fragment *cell*) of correct type
        PlSqlFragment typeFrag = new PlSqlFragment(_root, rStrSource);
        // Uses the same fragment type numbers that buildStructureTree gives to these objects. A
        // trigger or anonymous source gets 0.
        if (_type.equals("PROCEDURE"))
          typeFrag.setType(PlSqlFragment.TYPE_PROCEDURE);
        else if (_type.equals("FUNCTION"))
          typeFrag.setType(PlSqlFragment.TYPE_FUNCTION);
        else if (_type.equals("PACKAGE"))
          typeFrag.setType(PlSqlFragment.TYPE_PACKAGE_SPEC);
        else if (_type.equals("PACKAGE BODY"))
          typeFrag.setType(PlSqlFragment.TYPE_PACKAGE_BODY);
         else if (_type.equals("TYPE"))
           typeFrag.setType(PlSqlFragment.TYPE_TYPE_SPEC);
        else if (_type.equals("TYPE BODY"))
          typeFrag.setType(PlSqlFragment.TYPE_TYPE_BODY);
        else
          typeFrag.setType(PlSqlFragment.TYPE_UNK);

        // store the whole source.
        typeFrag.setFirstToken(_first);
        typeFrag.setLastToken(_endMarker.getPrevCodeToken());

        // add the source as a single statement child, in case it is useful
        PlSqlFragment statementFrag = new PlSqlFragment(typeFrag, rStrSource);
        statementFrag.setType(PlSqlFragment.TYPE_DECLARATION);
        statementFrag.setFirstToken(_first);
        statementFrag.setLastToken(_endMarker.getPrevCodeToken());

        _root.setLastToken(_endMarker.getPrevCodeToken());
      } // end no interrogation

      // for diagnostics
      dbg_output(_root, 0);
    }
  }

  public PlSqlFragment getRoot() {
    return _root;
  }

  public String getType() {
    return _type;
  }

  public String getName() {
    return _name;
  }

/*
Object type forms recognised:
CREATE OR REPLACE TYPE wrap_XXXXX WRAPPED
/
show error
/

CREATE OR REPLACE TYPE wrap_XXXXX
under wrap_aaaaa (
  f1 integer
);
/
show error
/

CREATE OR REPLACE TYPE wrap_XXXXX AS TABLE OF NUMBER;
/
show error
/

CREATE OR REPLACE TYPE wrap_XXXXX AS VARRAY (2) of NUMBER;
/
show error
/

CREATE OR REPLACE TYPE wrap_XXXXX AS VARYING ARRAY (2) of NUMBER;
/
show error
/
 */
  public String getTypeCode() {
    return _ObjectTypeCode;
  }

  public String getCollectionType() {
    return _ObjectCollectionType;
  }

 public boolean isWrapped() {
  return _sourceWrapped;
 }

  // lex parse candidate source code.
  // optional quitOnBegin means we do not process
  // any source after the main BEGIN.
  // This provides a relatively quick means of determining whether the source is of this form.
  //
  // Note however, that a DECLARE can occur at start, without a BEGIN.
  // call sequence could be DECLARE,BEGIN,END.
  //
  private PlSqlToken tokenizeString(String prmSourceText, boolean rQuitOnBegin) {
    // Implementation is a 'FSM'. The 'state' of the FSM is
    // the type of the current token. The transitions occur as a result of
    // reading (some/many) successive chars from the input text.
    // In all cases, we are 'done' with the chars and move on by the same amount
    // that the subscript advances between start and end of token.

    // states: 0 = between tokens, 1 = whitespace, 2 = line comment,
    // 3 = block comment, 4 = single-quoted, 5 = double-quoted,
    // 7 = word, 8 = punctuation
    int state       = 0; // not yet known

    int cur         = 0;
    PlSqlToken tk  = _startMarker;

    int sourceLen = prmSourceText.length();

    // process starts here.
    // loop until all of the source has been consumed.
    while (cur < sourceLen) {
      switch (state) {
      // start of a new token: read input char and decide the token type.
        case 0 :
          // Quick mode. The first BEGIN word is stretched to the last character, so the rest of
          // the source, including any nested BEGIN, becomes part of that one token. The check runs
          // only once BEGIN is complete, i.e. at the next state-0 step.
          if (rQuitOnBegin
              && tk.getType() == PlSqlToken.TYPE_AN
              && tk.matches(KW_BEGIN))
          {
            tk.setEnd(sourceLen-1);
            cur = sourceLen; // go to last token
          }else
          // WHITE SPACE
          if (prmSourceText.substring(cur, cur + 1).matches("\\s")) {
            state = 1;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
            tk.setEnd(cur-1);
          } else
          // COMMENT
          if (cur < sourceLen - 1
              && (prmSourceText.substring(cur, cur + 2)).equals("/*")) {
            state = 3;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
            cur++;
          } else
          // LINE COMMENT
          if (cur < sourceLen - 1
              && (prmSourceText.substring(cur, cur + 2)).equals("--")) {
            state = 2;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
            cur++;
          } else
          // DOUBLE-QUOTED
          if ((prmSourceText.substring(cur, cur + 1)).equals("\"")) {
            state = 5;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
          } else
          // SINGLE-QUOTED
          if ((prmSourceText.substring(cur, cur + 1)).equals("'")) {
            state = 4;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
          } else
            // check for two-char punctuation
            if(
                cur < sourceLen - 1
                && ( prmSourceText.substring(cur, cur + 2).equals(":=")
                    || prmSourceText.substring(cur, cur + 2).equals("=>")
                    || prmSourceText.substring(cur, cur + 2).equals("||")
                    || prmSourceText.substring(cur, cur + 2).equals("**")
                    || prmSourceText.substring(cur, cur + 2).equals("<<")
                    || prmSourceText.substring(cur, cur + 2).equals(">>")
                    || prmSourceText.substring(cur, cur + 2).equals("..")
                    || prmSourceText.substring(cur, cur + 2).equals("<>")
                    || prmSourceText.substring(cur, cur + 2).equals("!=")
                    || prmSourceText.substring(cur, cur + 2).equals("~=")
                    || prmSourceText.substring(cur, cur + 2).equals("^=")
                    || prmSourceText.substring(cur, cur + 2).equals("<=")
                    || prmSourceText.substring(cur, cur + 2).equals(">="))
               ) {
            state = 8;
            tk = new PlSqlToken(state, cur, prmSourceText, tk);
            cur++;
            cur++;
          } else
            // check for single-char punctuation
            if(
                Pattern.matches("\\p{Punct}", prmSourceText.substring(cur, cur + 1))
            ) {
              state = 8;
              tk = new PlSqlToken(state, cur, prmSourceText, tk);
              cur++;
            } else {
              // A word always takes its first character whatever it is. For "1..10", the parts
              // "1", ".." and "10" come out as separate tokens because "." is not a word
              // character.
              state = 7;
              tk = new PlSqlToken(state, cur, prmSourceText, tk);
              cur++;
            }

          // true for punctuation
          if (state == 8) {
            tk.setEnd(cur-1);
            state = 0; // reset for next search
          }

          break;    // end of new token

          // WHITE SPACE
          case 1 :
            if (prmSourceText.substring(cur, cur + 1).matches("\\s")) {
              cur++;
              tk.setEnd(cur-1);
            }
            else {
              state = 0; // reset for next search
              tk.setEnd(cur-1);
            }
            break;    // end whitespace

            // LINE COMMENTS
            case 2 :
              // A line comment includes its "\n". A comment at the very end without a newline is
              // closed by the final setEnd below.
              if (prmSourceText.substring(cur, cur + 1).equals("\n")) {
                state = 0; // reset for next search
                cur++;
                tk.setEnd(cur-1);
              } else {
                cur++;
              }
              break;

              // MULTI-LINE COMMENTS
              case 3 :
                if (cur < sourceLen - 1
                    && prmSourceText.substring(cur, cur + 2).equals("*/")) {
                  state = 0; // reset for next search
                  cur++;
                  cur++;
                  tk.setEnd(cur-1);
                } else {
                  cur++;
                }
                break;

                // DOUBLE-QUOTED
                case 5 :
                  if ((prmSourceText.substring(cur, cur + 1)).equals("\"")) {
                    // check for doubled quotes
                    if (cur < sourceLen - 1
                        && (prmSourceText.substring(cur, cur + 2)).equals("\"\"")) {
                      cur++;
                      cur++;
                    } else {
                      state = 0; // reset for next search
                      tk.setEnd(cur);
                      cur++;
                    }
                  } else {
                    cur++;
                  }
                  break;

                  // SINGLE-QUOTED
                  case 4 :
                    if ((prmSourceText.substring(cur, cur + 1)).equals("'")) {
                      // check for doubled quotes
                      if (cur < sourceLen - 1
                          && (prmSourceText.substring(cur, cur + 2)).equals("''")) {
                        cur++;
                        cur++;
                      } else {
                        state = 0; // reset for next search
                        tk.setEnd(cur);
                        cur++;
                      }
                    } else {
                      cur++;
                    }
                    break;

                    // words
                    case 7 :
                      // Word characters are ASCII letters, digits, "_", "$" and "#". The first
                      // other character ends the word and is read again in state 0.
                      if (Pattern.matches("[a-zA-Z0-9_$#]",prmSourceText.substring(cur,cur+1)) ) {
                        cur++;
                      }
                      else {
                        tk.setEnd(cur-1);
                        state = 0; // reset for next search
                      }
                      break;

                    default:
                      break;
      }

    } // end of while


    // make sure that token bounds does not chop off last char
    // -1 makes it inclusive, as limit of match() call
    tk.setEnd(prmSourceText.length()-1);


    // return 1st token, or null if no token was found.
    if (_startMarker.getNextToken().getType() != PlSqlToken.TYPE_MARKER) {
      return _startMarker.getNextToken();
    } else {
      return null;
    }
  }

  /**
   * For PL/SQL source, determine the object type and name.
   */
  private void setTypeAndName() {
    PlSqlToken tk;

    _interrogate = true;

    _ObjectTypeSpec = false;

    _ObjectTypeCode = EMPTY_STRING;
    _ObjectCollectionType = EMPTY_STRING;

    _sourceWrapped = false;

    tk = _first;

    // skip non-code such as spaces & comments
    if (!tk.isCode()) tk = tk.getNextCodeToken();

    // skip tokens, so as to cater for code starting, for ex, like one of:
    // Code:                // Cleaned to:
    /*
    create procedure .     procedure .
    create or procedure    procedure
    create or replace proc procedure
    or replace procedure    procedure
     */
    while ( tk.matches(KW_CREATE)
          ||tk.matches(KW_OR)
          ||tk.matches(KW_REPLACE)
         ) {
      tk = tk.getNextCodeToken();
    }

    // get subject type and name if possible
    if (tk.matches("PACKAGE")) {
      // From here on, the tree starts at the object keyword.
      _first = tk;
      if (tk.getNextCodeToken().matches("BODY")) {
        _type = "PACKAGE BODY";
        tk = tk.getNextCodeToken();
      } else {
        _type = "PACKAGE";
      }

    } else if (tk.matches("PROCEDURE")) {
      _first = tk;
      _type = "PROCEDURE";
    } else if (tk.matches("FUNCTION")) {
      _first = tk;
      _type = "FUNCTION";
    } else if (tk.matches("TYPE")) {
      _ObjectType = true;
      _first = tk;
      if (tk.getNextCodeToken().matches("BODY")) {
        _type = "TYPE BODY";
        tk = tk.getNextCodeToken();
      } else {
        _type = "TYPE";
        // caters for CREATE OR REPLACE TYPE XXXX WRAPPED
        //
        // disable _interrogate, except for supported Object Type.
        _interrogate = false;
        _ObjectTypeSpec = true;
        // Scans the header of a CREATE TYPE spec to its defining keyword. Only an OBJECT type or
        // an UNDER subtype re-enables parsing; collection and wrapped specs stay as a single
        // statement.
        while (!tk.matches("IS")
               && !tk.matches("AS")
               && !tk.matches(";")
               && !tk.matches("UNDER")
               && !tk.matches("WRAPPED")
               && tk != _endMarker) {
          tk = tk.getNextCodeToken();
        }

        // WRAPPED type spec
        if (tk.matches("WRAPPED")) {
          _sourceWrapped = true;
        }
        else
        if (tk != _endMarker) {
          if (tk.matches("IS") || tk.matches("AS") ) {
           tk = tk.getNextCodeToken();
            if (tk.matches("OBJECT")) {
              _interrogate = true;
              _ObjectTypeCode = "OBJECT";
              _ObjectCollectionType = EMPTY_STRING;
            } else if (tk.matches("TABLE")) {
              _ObjectTypeCode = "COLLECTION";
              _ObjectCollectionType = "TABLE";
            } else if (tk.matches("VARRAY") || tk.matches("VARYING")){
              _ObjectTypeCode = "COLLECTION";
              _ObjectCollectionType = "VARYING ARRAY";
            }
          }
          else
          if (tk.matches("UNDER")){
            _interrogate = true;
            _ObjectTypeCode = "OBJECT";
          }
        }
        tk = _first; // restore
      }

    } else if (tk.matches("TRIGGER")) {
      _first = tk;
      _type = "TRIGGER";
    } else {
      _first = tk;
      _type = EMPTY_STRING;
    }

    // for named objects, read the (possibly schema-qualified) name
    if (!_type.equals(EMPTY_STRING)) {
      tk = tk.getNextCodeToken();
      // have next token, assuming it is the name
      _name = tk.getSource();

      // check for schema qualifier
      if (tk.getNextCodeToken().matches(".")) {
        tk = tk.getNextCodeToken().getNextCodeToken();
        _name += "." + tk.getSource();
      }

      //
      // WRAPPED package, procedure or function spec & body
      //
      tk = tk.getNextCodeToken();
      // WRAPPED right after the name turns off parsing and the object-type flags, so the source is
      // kept as one statement.
      if (tk.matches("WRAPPED")){
        _interrogate = false;
        _ObjectType = false;
        _ObjectTypeSpec = false;
        _sourceWrapped = true;
      }
    } // done 2nd (name) and 3rd (possible dotty qualified name) token.
  }

  // stepwise load tree.
  // parses from prmTk according to the given state, adding sub-fragments to prmFrg,
  // and returns the token at which the caller should carry on.
  private PlSqlToken buildStructureTree(
      PlSqlToken prmTk,
      PlSqlFragment prmFrg,
      int state
  ) {

    PlSqlToken currentToken  = prmTk;
    PlSqlFragment currentFragment  = prmFrg;
    int subState                    = state;

    PlSqlToken lastToken;

    // Cleared on every entry, so a flag set by a returning ELSIF or ELSE branch only affects the
    // immediate caller's next pass.
    _newStatementBlockReqd = false;

    // The algorithm below can get itself into an infinite loop,
    // if a bad parse occurs, since we continue to loop until we find the
    // END for a BEGIN (say).
    // Thus lastToken is used to detect a pass that made no progress,
    // in which case we break out.
    lastToken = null;

    if (currentFragment.getFirstToken() == null)  currentFragment.setFirstToken(prmTk);

    while (  (currentToken != null)
          && (currentToken.getType() != PlSqlToken.TYPE_MARKER)
          ) {

      // No-progress guard. When a pass leaves the token where it was, the token is returned to the
      // caller instead of looping forever. For example, STATUS_CASE_STATEMENT has no branch for a
      // token other than END, WHEN or ELSE.
      if(lastToken == currentToken) {
        return currentToken;
      }
      lastToken  = currentToken;

      // side-effect of new fragments created is also to set their first/last tokens
      PlSqlFragment subFrag;
      switch (subState) {

        case STATUS_PROCEDURE:   // fall through
        case STATUS_FUNCTION:
          // during parse of a CREATE TYPE statement only, a method signature
          // cannot be followed by a body, so it ends at the next "," or ")".
          if (_ObjectTypeSpec) {

            // Skips modifiers, the name and RETURN clause words up to the parameter list or the
            // separator that ends the signature.
            while (   !currentToken.matches(",")
                      &&!currentToken.matches("(")
                      &&!currentToken.matches(")")
                  ) {
              currentToken = currentToken.getNextCodeToken();
            }
            if (currentToken.matches("(")) {
              // get procedure parameter list fragment
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_PARAMETER_LIST);
              subFrag.setFirstToken(currentToken);
              currentToken = currentToken.getNextCodeToken();

              currentToken = buildStructureTree(currentToken, subFrag, STATUS_PARAMETER_LIST);
            }

            while (!currentToken.matches(",")
                   && !currentToken.matches(")")){
              currentToken = currentToken.getNextCodeToken();
            } // end while

            // Same retyping as a bodiless signature: 9 becomes 34, anything else 35. The signature
            // ends before the "," or ")".
            if (currentFragment.getType() == PlSqlFragment.TYPE_PROCEDURE) {
              currentFragment.setType(PlSqlFragment.TYPE_PROCEDURE_FD);
            } else {
              currentFragment.setType(PlSqlFragment.TYPE_FUNCTION_FD);
            }
            currentFragment.setLastToken(currentToken.getPrevCodeToken());

            // A comma is consumed; a ")" is returned so that the type spec parse can end on it.
            if (currentToken.matches(",")) {
              currentToken = currentToken.getNextCodeToken();
            }
            return currentToken;
          }

          while (   !currentToken.matches("IS")
                    &&!currentToken.matches("AS")
                    && !currentToken.matches(";")
                    && !currentToken.matches("(")
                ) {
            currentToken = currentToken.getNextCodeToken();
          }
          if (currentToken.matches("(")) {
            // get procedure parameter list fragment
            subFrag = new PlSqlFragment(currentFragment, _source);
            subFrag.setType(PlSqlFragment.TYPE_PARAMETER_LIST);
            subFrag.setFirstToken(currentToken);
            currentToken = currentToken.getNextCodeToken();

            currentToken = buildStructureTree(currentToken, subFrag, STATUS_PARAMETER_LIST);
          }

          while (!currentToken.matches("IS") && !currentToken.matches("AS") && !currentToken.matches(";")) {
            currentToken = currentToken.getNextCodeToken();
          }

          PlSqlFragment subFragStd;
          int i;
          // a signature ending in ";" has no body
          if (currentToken.matches(";")) {
            if (currentFragment.getType() == PlSqlFragment.TYPE_PROCEDURE) {
              currentFragment.setType(PlSqlFragment.TYPE_PROCEDURE_FD);
            } else {
              currentFragment.setType(PlSqlFragment.TYPE_FUNCTION_FD);
            }
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            return currentToken;
          } // end if
          else {
            // move to 1st real content
            currentToken = currentToken.getNextCodeToken();
            subFragStd = new PlSqlFragment(currentFragment, _source);
            subFragStd.setFirstToken(currentToken);
            subFragStd.setType(PlSqlFragment.TYPE_PLSQL_BLOCK);

            // recursively parse implementation
            currentToken = buildStructureTree(currentToken,subFragStd,STATUS_PLSQL_BLOCK);

            // remove the temporary fragment added above
            i = currentFragment.getSubFragments().size();
            currentFragment.getSubFragments().remove(i-1);
            // and move its children into the current fragment
            for (i = 0 ; i < subFragStd.getSubFragments().size() ; i++) {
              currentFragment.getSubFragments().add(subFragStd.getSubFragments().get(i));
            } // end for
          } // end else
          // end class implementation
          return currentToken;

          // set up and parse a trigger, by collecting the subordinates
        case STATUS_TRIGGER:
          if (currentToken.matches(KW_BEFORE)
              ||currentToken.matches(KW_AFTER)
              ||   (currentToken.matches(KW_INSTEAD)
                    &&currentToken.getNextCodeToken().matches(KW_OF)
                   )
             ) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_TRG_TIMING);

            // timing, possibly INSTEAD OF
            subFrag.setFirstToken(currentToken);
            // For INSTEAD OF the timing fragment spans both words.
            if (currentToken.matches(KW_INSTEAD)) {
              currentToken =  currentToken.getNextCodeToken();
            }
            subFrag.setLastToken(currentToken);
            currentToken =  currentToken.getNextCodeToken();

            // unless a trigger clause follows, it must be a list of trigger events
            if (!currentToken.matches(KW_ON)
                && !currentToken.matches(KW_FOR)
                && !currentToken.matches(KW_REFERENCING)
                && !currentToken.matches(KW_WHEN)
                && !currentToken.matches(KW_DECLARE)
                && !currentToken.matches(KW_BEGIN)
                && !currentToken.matches(KW_CALL)
               ) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_EVENTS);
              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER_EVENTS);
            }

          }

          else if (currentToken.matches(KW_ON) ) {
            // ON, WHEN, REFERENCING, FOR EACH ROW and the body open a clause fragment only
            // directly under the trigger fragment (11). Inside a clause fragment the same keyword
            // marks the next clause, so the clause ends at the token before it and control returns
            // to the trigger level.
            if (currentFragment.getType() == PlSqlFragment.TYPE_TRIGGER) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_TABLE);
              currentToken =  currentToken.getNextCodeToken();
              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER);
            }
            else { // back up, we went too far
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          } // end if ON...
          else if (currentToken.matches(KW_WHEN) ) {

            if (currentFragment.getType() == PlSqlFragment.TYPE_TRIGGER) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_WHEN);
              currentToken =  currentToken.getNextCodeToken();
              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER);
            }
            else { // back up, we went too far
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          } // end if WHEN...
          else if (currentToken.matches(KW_REFERENCING) ) {

            if (currentFragment.getType() == PlSqlFragment.TYPE_TRIGGER) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_REFERENCING);
              currentToken =  currentToken.getNextCodeToken();
              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER);
            }
            else { // back up, we went too far
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          } // end if REFERENCING...
          else if (currentToken.matches(KW_FOR)
                   && currentToken.getNextCodeToken().matches(KW_EACH)
                   && currentToken.getNextCodeToken(2).matches(KW_ROW)
                  ) {
            if (currentFragment.getType() == PlSqlFragment.TYPE_TRIGGER) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_ROW_LEVEL);
              subFrag.setFirstToken(currentToken);

              currentToken =  currentToken.getNextCodeToken();

              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER);
            }
            else { // back up, we went too far
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          } // end if FOR EACH...ROW
          else if (currentToken.matches(KW_DECLARE)
                   || currentToken.matches(KW_BEGIN)) {

            if (currentFragment.getType() == PlSqlFragment.TYPE_TRIGGER) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_PLSQL_BLOCK);

              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_PLSQL_BLOCK);
            }
            else { // back up, we went too far
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          }
          else {
            // Any other token, such as a table name or "NEW AS n", is stepped over and stays
            // inside the current clause.
            currentToken = currentToken.getNextCodeToken();
          }
          break;

        case STATUS_PLSQL_BLOCK:
          if (currentToken.matches(KW_BEGIN)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_BEGIN);

            subFrag.setFirstToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            currentToken = buildStructureTree(currentToken,subFrag, STATUS_STATEMENT_BLOCK);
            // Unless the statement block stopped at EXCEPTION, the whole block ends here. On
            // EXCEPTION the next pass opens the exception section.
            if (!currentToken.matches(KW_EXCEPTION)) {
              currentFragment.setLastToken(currentToken.getPrevCodeToken());
              return currentToken;
            }
          } // end BEGIN
          else if (currentToken.matches(KW_EXCEPTION)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_EXCEPTION);

            subFrag.setFirstToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            currentToken = buildStructureTree(currentToken,subFrag, STATUS_EXCEPTION_BLOCK);

            currentFragment.setLastToken(currentToken.getPrevCodeToken());
            return currentToken;
          }
          else {
            // grab declarative section
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_DECLARE);

            subFrag.setFirstToken(currentToken);
            // DECLARE is covered by the section fragment but is not parsed as a declaration.
            if (currentToken.matches(KW_DECLARE)) {
              currentToken = currentToken.getNextCodeToken();
            }

            currentToken = buildStructureTree(currentToken,subFrag, STATUS_DECLARATIVE_SECTION);
          }
          break;

        case STATUS_DECLARATIVE_SECTION:
          // END of a package, package body or type body (fragment types 7, 6, 37) ends the whole
          // parse. The token is run forward to the end marker, whose type 9 stops every enclosing
          // loop.
          if ( currentToken.matches(KW_END)
               && (    currentFragment.getType() == PlSqlFragment.TYPE_PACKAGE_BODY
                       ||    currentFragment.getType() == PlSqlFragment.TYPE_PACKAGE_SPEC
                       ||    currentFragment.getType() == PlSqlFragment.TYPE_TYPE_BODY)
                    ) {
            // move to end, the next word takes precedence
            while (currentToken.getType() != PlSqlToken.TYPE_MARKER) {
              currentToken = currentToken.getNextCodeToken();

            } // end while
            return currentToken;
          } // end if

          else if (currentToken.matches(KW_PACKAGE)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setFirstToken(currentToken);
            if (currentToken.getNextCodeToken().matches(KW_BODY)) {
              subFrag.setType(PlSqlFragment.TYPE_PACKAGE_BODY);
              currentToken = currentToken.getNextCodeToken();
            } else {
              subFrag.setType(PlSqlFragment.TYPE_PACKAGE_SPEC);
            }

            while (!currentToken.matches("IS") && !currentToken.matches("AS")) {
              currentToken = currentToken.getNextCodeToken();
            }
            currentToken = currentToken.getNextCodeToken(); // 1st method
            currentToken = buildStructureTree(currentToken, subFrag, STATUS_DECLARATIVE_SECTION);

          } // end package
          else if (currentToken.matches(KW_TYPE) && (currentFragment.getType() == PlSqlFragment.TYPE_ROOT)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setFirstToken(currentToken);
            if (currentToken.getNextCodeToken().matches(KW_BODY)) {
              subFrag.setType(PlSqlFragment.TYPE_TYPE_BODY);

              while (!currentToken.matches("IS") && !currentToken.matches("AS")) {
                currentToken = currentToken.getNextCodeToken();
              }
              currentToken = currentToken.getNextCodeToken(); // 1st method
              currentToken = buildStructureTree(currentToken, subFrag, STATUS_DECLARATIVE_SECTION);
            } else {
              subFrag.setType(PlSqlFragment.TYPE_TYPE_SPEC);

              // The spec is parsed from the first token after "(". For "TYPE t UNDER p (f1
              // INTEGER)" parsing begins at f1.
              while (!currentToken.matches("(")) {
                currentToken = currentToken.getNextCodeToken();
              }
              currentToken = currentToken.getNextCodeToken(); // 1st attribute or method

              currentToken = buildStructureTree(currentToken, subFrag, STATUS_TYPE_SPEC);
            }
          }
          else
          if (currentToken.matches(KW_BEGIN)) {
            // BEGIN closes the declarative section and is left unconsumed for STATUS_PLSQL_BLOCK
            // to open the statement block.
            currentFragment.setLastToken(currentToken.getPrevCodeToken());
            return currentToken;
          }
          else
          if (currentToken.matches(KW_FUNCTION)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_FUNCTION);

            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag, STATUS_FUNCTION);
          }
          else
          if (currentToken.matches(KW_PROCEDURE)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_PROCEDURE);

            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag, STATUS_PROCEDURE);
          }
          else
          if (currentToken.matches(KW_TRIGGER)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_TRIGGER);

            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER);
          }
          else
          if (currentToken.matches(KW_PRAGMA)) {
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_PRAGMA);

            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag
                  , STATUS_SIMPLE_STATEMENT);
          }
          else
          if (currentToken.matches(PUNC_DBL_LCHEV)) {
            // label
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_LABEL);

            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag
                  , STATUS_LABEL);
          }
          else
          if (_ObjectType
              && (currentToken.matches(KW_NOT)
                  ||currentToken.matches(KW_OVERRIDING)
                  ||currentToken.matches(KW_FINAL)
                  ||currentToken.matches(KW_INSTANTIABLE)
                  ||currentToken.matches(KW_MEMBER)
                  ||currentToken.matches(KW_STATIC)
                  ||currentToken.matches(KW_CONSTRUCTOR)
                  ||currentToken.matches(KW_PROCEDURE)
                  ||currentToken.matches(KW_FUNCTION))
             )
          {

            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setFirstToken(currentToken);

            while (!currentToken.matches(KW_PROCEDURE)
                   && !currentToken.matches(KW_FUNCTION)) {
              currentToken = currentToken.getNextCodeToken();
            }
            if (currentToken.matches(KW_PROCEDURE) ) {
              subFrag.setType(PlSqlFragment.TYPE_PROCEDURE);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_PROCEDURE);
            }
            else
            {
              subFrag.setType(PlSqlFragment.TYPE_FUNCTION);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_FUNCTION);
            }
          }
          else {
            if (!currentToken.matches(";"))  {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_DECLARATION);

              subFrag.setFirstToken(currentToken);
              // Inside a CREATE TYPE spec an attribute ends at a top-level "," or ")" rather than
              // at ";".
              if  (  currentFragment.getType() == PlSqlFragment.TYPE_TYPE_SPEC
                     && _ObjectTypeSpec){
                currentToken = buildStructureTree(currentToken,subFrag, STATUS_ORACLE_TYPE_DECLN);
              }
              else
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_SIMPLE_STATEMENT);
            } // end if
          } // end if
          break;

          // scan states for end
        case STATUS_STATEMENT_BLOCK:
          // END closes the body together with any words up to ";", such as "END IF;", "END LOOP;"
          // or "END lbl;". Parsing resumes after the ";".
          if (currentToken.matches(KW_END)) {
            while (!currentToken.matches(";")) {
              currentToken = currentToken.getNextCodeToken();
            }
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            return currentToken;
          } // end END
          else if (currentToken.matches(KW_WHEN)
          && ( currentFragment.getType() ==  PlSqlFragment.TYPE_EX_WHEN
               ||currentFragment.getType() ==  PlSqlFragment.TYPE_CASE_WHEN)
          ) {
            // next WHEN of an exception handler or CASE
            currentFragment.setLastToken(currentToken.getPrevCodeToken());
            return currentToken;
          }
          else
          if (currentToken.matches(KW_DECLARE)
              || currentToken.matches(KW_BEGIN)) {

            // create new sub fragment for the nested block.
            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setType(PlSqlFragment.TYPE_PLSQL_BLOCK);
            subFrag.setFirstToken(currentToken);
            currentToken = buildStructureTree(currentToken,subFrag,STATUS_PLSQL_BLOCK);
          }
          else  {

            //"EXCEPTION" keyword between
            if (currentToken.matches(KW_EXCEPTION)) {
              // EXCEPTION ends a BEGIN section, which keeps EXCEPTION as its last token, and is
              // handed back so that STATUS_PLSQL_BLOCK can open the exception section. In a
              // type-12 fragment it is stepped over.
              if (currentFragment.getType() != PlSqlFragment.TYPE_PLSQL_BLOCK) {
                currentFragment.setLastToken(currentToken);
                return currentToken;
              }
              else {
                currentToken = currentToken.getNextCodeToken();
                continue;
              }
            }

            else if (currentToken.matches(KW_IF)) {
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_IF);
              subFrag.setFirstToken(currentToken);

              while (!currentToken.matches(KW_THEN)) currentToken = currentToken.getNextCodeToken();
              currentToken = currentToken.getNextCodeToken();

              // recursive parse
              currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
            } // end IF
            else if (currentToken.matches(KW_ELSIF)) {
              // A new ELSIF fragment is opened unless this fragment is an IF or ELSIF body whose
              // caller has not set the flag. In that case the body ends at the token before ELSIF,
              // and the ELSIF is handed back to the parent.
              if ((currentFragment.getType() != PlSqlFragment.TYPE_IF
                   && currentFragment.getType() != PlSqlFragment.TYPE_ELSIF)
                  || _newStatementBlockReqd) {
                subFrag = new PlSqlFragment(currentFragment, _source);
                subFrag.setType(PlSqlFragment.TYPE_ELSIF);
                subFrag.setFirstToken(currentToken);

                while (!currentToken.matches(KW_THEN)) currentToken = currentToken.getNextCodeToken();
                currentToken = currentToken.getNextCodeToken();

                // recursive parse
                currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
              } // end if
              else {
                currentFragment.setLastToken(currentToken.getPrevCodeToken());
                // The flag tells the caller, which loops again at this ELSIF, to open a new branch
                // fragment even if it is itself an IF or ELSIF body. For "IF a THEN x; ELSIF b
                // THEN y; END IF;" the IF body (13) returns here, and the enclosing block adds the
                // ELSIF fragment (14) as a sibling of the IF fragment.
                _newStatementBlockReqd = true;
                return currentToken;
              }
            } // end ELSE IF
            else if (currentToken.matches(KW_ELSE)) {
              // An ELSE inside a CASE WHEN branch (20) ends that branch, so that
              // STATUS_CASE_STATEMENT can open the ELSE fragment (21).
              if (currentFragment.getType() == PlSqlFragment.TYPE_CASE_WHEN
                  && (! _newStatementBlockReqd)) {
                currentFragment.setLastToken(currentToken.getPrevCodeToken());
                return currentToken;
              }
              else {
                // Same rule as ELSIF: an IF or ELSIF body ends here, and the parent opens the ELSE
                // fragment (15) as a sibling.
                if ((currentFragment.getType() != PlSqlFragment.TYPE_IF
                     && currentFragment.getType() != PlSqlFragment.TYPE_ELSIF)
                    || _newStatementBlockReqd) {

                  subFrag = new PlSqlFragment(currentFragment, _source);
                  subFrag.setType(PlSqlFragment.TYPE_ELSE);
                  subFrag.setFirstToken(currentToken);

                  currentToken = currentToken.getNextCodeToken();

                  // recursive parse
                  currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
                } // end if
                else {
                  currentFragment.setLastToken(currentToken.getPrevCodeToken());
                  _newStatementBlockReqd = true;
                  return currentToken;
                }
              }
            } // end IF
            else if (currentToken.matches(KW_LOOP)) {
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_LOOP);
              subFrag.setFirstToken(currentToken);

              currentToken = currentToken.getNextCodeToken();

              // recursive parse
              currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
            }
            else if (currentToken.matches(KW_FOR)) {
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_FOR_LOOP);
              subFrag.setFirstToken(currentToken);

              while (!currentToken.matches(KW_LOOP)) currentToken = currentToken.getNextCodeToken();
              currentToken = currentToken.getNextCodeToken();

              // recursive parse
              currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
            } // end IF
            else if (currentToken.matches(KW_WHILE)) {
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_WHILE_LOOP);
              subFrag.setFirstToken(currentToken);

              while (!currentToken.matches(KW_LOOP)) currentToken = currentToken.getNextCodeToken();
              currentToken = currentToken.getNextCodeToken();

              // recursive parse
              currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
            } // end IF
            else if (currentToken.matches(KW_CASE)) {
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_CASE);
              subFrag.setFirstToken(currentToken);

              while (!currentToken.matches(KW_WHEN)) currentToken = currentToken.getNextCodeToken();

              // recursive parse
              currentToken = buildStructureTree(currentToken,subFrag,STATUS_CASE_STATEMENT);
            } // end IF
            else if (currentToken.matches(PUNC_DBL_LCHEV)) {
              // label
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_LABEL);

              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag
                    , STATUS_LABEL);
            }
            else
            if  (!currentToken.matches(";")) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_STATEMENT);
              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag
                    , STATUS_SIMPLE_STATEMENT);
            }
            else {
              // A ";" left over from a nested statement closes this fragment at the ";" and is
              // handed back unconsumed.
              if (currentToken.matches(";")) {
                currentFragment.setLastToken(currentToken);
                return currentToken;
              }
            }// end if
          }
          break;

          // grab WHEN conditions
        case STATUS_CASE_STATEMENT:
          if (currentToken.matches(KW_END)) {
            PlSqlToken tempTk = currentToken;
            while (!currentToken.matches(";")) {
              currentToken = currentToken.getNextCodeToken();
            }
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            // The END token itself is returned, not the token after ";", so the caller meets this
            // END on its next pass.
            return tempTk;
          } // end END
          else if (currentToken.matches(KW_WHEN)) {
            subFrag = new PlSqlFragment(currentFragment, _source);
            subFrag.setType(PlSqlFragment.TYPE_CASE_WHEN);
            subFrag.setFirstToken(currentToken);

            while (!currentToken.matches(KW_THEN)) currentToken = currentToken.getNextCodeToken();
            // The CASE fragment's last token is moved forward at each branch, so it stays set even
            // when no END is reached.
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();

            // recursive parse
            currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
          } // end WHEN
          else if (currentToken.matches(KW_ELSE)) {
            subFrag = new PlSqlFragment(currentFragment, _source);
            subFrag.setType(PlSqlFragment.TYPE_CASE_ELSE);
            subFrag.setFirstToken(currentToken);

            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();

            // recursive parse
            currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
          } // end ELSE
          break;

          // scan states for end
        case STATUS_EXCEPTION_BLOCK:
          if (currentToken.matches(KW_END)) {
            PlSqlToken tempTk = currentToken;
            while (!currentToken.matches(";")) {
              currentToken = currentToken.getNextCodeToken();
            }
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            // As for CASE, the END token is returned rather than the token after ";".
            return tempTk;
          } // end END
          else if (currentToken.matches(KW_WHEN)) {
            subFrag = new PlSqlFragment(currentFragment, _source);
            subFrag.setType(PlSqlFragment.TYPE_EX_WHEN);
            subFrag.setFirstToken(currentToken);

            while (!currentToken.matches(KW_THEN)) currentToken = currentToken.getNextCodeToken();
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();

            // recursive parse
            currentToken = buildStructureTree(currentToken,subFrag,STATUS_STATEMENT_BLOCK);
          } // end WHEN
          break;

          // consume tokens until semicolon, which we use to flag the end of a "simple statement"
        case STATUS_SIMPLE_STATEMENT:
          // Stops at the end marker when no ";" follows, so the last unterminated statement ends
          // at the source end.
          while (currentToken != null && currentToken != _endMarker) {
            if (currentToken.matches(";")) {
              break;
            }
            currentToken = currentToken.getNextCodeToken();
          }
          currentFragment.setLastToken(currentToken);
          currentToken = currentToken.getNextCodeToken();

          return currentToken;

          // consume tokens until the >>, which we use to flag the end of a "label" statement
        case STATUS_LABEL:
          while (currentToken != null && currentToken != _endMarker) {
            if (currentToken.matches(PUNC_DBL_RCHEV)) {
              break;
            }
            currentToken = currentToken.getNextCodeToken();
          }
          currentFragment.setLastToken(currentToken);
          currentToken = currentToken.getNextCodeToken();

          return currentToken;

          // search for commas, or close bracket
        case STATUS_PARAMETER:
          int depth = 0;
          while (currentToken != null) {
            if (depth == 0
                && (currentToken.matches(",")
                    || currentToken.matches(")"))) break;
            if (currentToken.matches("(")) {
              depth++;
            } else if (currentToken.matches(")")) {
              depth--;
            }
            currentToken = currentToken.getNextCodeToken();
          }
          // A parameter ends before its "," or ")". A comma is consumed, while ")" is returned so
          // that STATUS_PARAMETER_LIST closes the list on it.
          currentFragment.setLastToken(currentToken.getPrevCodeToken());
          if (currentToken.matches(",")) {
            // go past trailing comma
            currentToken = currentToken.getNextCodeToken();
          }

          return currentToken; // comma or bracket

        case STATUS_PARAMETER_LIST:
          // The ")" is the list's last token, and parsing resumes after it.
          if (currentToken.matches(")")) {
            currentFragment.setLastToken(currentToken);
            currentToken = currentToken.getNextCodeToken();
            return currentToken;
          }
          subFrag = new PlSqlFragment(currentFragment,_source);
          subFrag.setType(PlSqlFragment.TYPE_PARAMETER);
          subFrag.setFirstToken(currentToken);

          currentToken = buildStructureTree(currentToken,subFrag, STATUS_PARAMETER);
          break;

          // Process a list of trigger events
        case STATUS_TRIGGER_EVENTS:
          // until end of list, move current token on, adding subfragments as necessary
          while (   !currentToken.matches(KW_ON)
                    && !currentToken.matches(KW_FOR)
                    && !currentToken.matches(KW_REFERENCING)
                    && !currentToken.matches(KW_WHEN)
                    && !currentToken.matches(KW_DECLARE)
                    && !currentToken.matches(KW_BEGIN)
                    && !currentToken.matches(KW_CALL)
                    ) {
            if (currentToken.matches(KW_UPDATE)
                && currentToken.getNextCodeToken().matches(KW_OF)) {

              currentToken = currentToken.getNextCodeToken(); // skip "UPDATE"
              currentToken = currentToken.getNextCodeToken(); // skip "OF"
              subFrag = new PlSqlFragment(currentFragment, _source);
              subFrag.setType(PlSqlFragment.TYPE_TRG_COLUMNS);
              subFrag.setFirstToken(currentToken);

              currentToken = buildStructureTree(currentToken,subFrag, STATUS_TRIGGER_COLUMNS);
            }
            else
              currentToken = currentToken.getNextCodeToken();
          } // end while

          currentFragment.setLastToken(currentToken.getPrevCodeToken());
          return currentToken;

          // consume a comma separated list of column names
        case STATUS_TRIGGER_COLUMNS:
          // Steps while on a comma or while a comma follows. For "UPDATE OF a, b, c ON t" this
          // stops at c; the column fragment ends at c and ON is returned. A single column stops at
          // once.
          while (currentToken.matches(",")
                 || currentToken.getNextCodeToken().matches(",")) {
            currentToken = currentToken.getNextCodeToken();
          }
          currentFragment.setLastToken(currentToken);
          currentToken = currentToken.getNextCodeToken();
          return currentToken;

        case STATUS_ORACLE_TYPE_DECLN: {
          // ends at a "," or ")" that is not nested in brackets
          String targetTk = ",";
          int incrLevel = 0;
          while (currentToken != null && currentToken != _endMarker
                 && !currentToken.matches(targetTk)
                 && (!currentToken.matches(")") || incrLevel != 0)) {
            if (currentToken.matches("(") ) {
              incrLevel++;
            }
            else
            if (currentToken.matches(")")) {
              incrLevel--;
            }

            if (incrLevel > 0) {
              // While inside brackets the target becomes ",,", a token the tokenizer never
              // produces because "," is single-char punctuation. So no comma inside brackets can
              // end the declaration. For "amt NUMBER(10,2), qty NUMBER" the comma between 10 and 2
              // is passed over, and the comma after ")" ends the attribute.
              targetTk = ",,";
            } else
            {
              targetTk = ",";
            }
            currentToken = currentToken.getNextCodeToken();
          } // end while
          currentFragment.setLastToken(currentToken.getPrevCodeToken());
          // A ")" is left unconsumed so that STATUS_TYPE_SPEC sees it and ends the spec. A comma
          // is stepped over, so the next attribute starts at its first word.
          if (!currentToken.matches(")")) {
            // go past trailing comma
            currentToken = currentToken.getNextCodeToken();
          }
          return currentToken; // comma or bracket
        }

          // attributes and method signatures of a CREATE TYPE statement
        case STATUS_TYPE_SPEC:
          // The closing bracket of the attribute list ends the parse the same way as a package
          // END. Anything after it is not parsed.
          if (currentToken.matches(")")) {
            // closing bracket ends the spec: move to end
            while (currentToken.getType() != PlSqlToken.TYPE_MARKER) {
              currentToken = currentToken.getNextCodeToken();
            }
            return currentToken;

          } // end if

          if (   currentToken.matches(KW_NOT)
                 ||currentToken.matches(KW_OVERRIDING)
                 ||currentToken.matches(KW_FINAL)
                 ||currentToken.matches(KW_INSTANTIABLE)
                 ||currentToken.matches(KW_MEMBER)
                 ||currentToken.matches(KW_STATIC)
                 ||currentToken.matches(KW_CONSTRUCTOR)
                 ||currentToken.matches(KW_PROCEDURE)
                 ||currentToken.matches(KW_FUNCTION)) {

            subFrag = new PlSqlFragment(currentFragment,_source);
            subFrag.setFirstToken(currentToken);
            while (!currentToken.matches(KW_PROCEDURE)
                   && !currentToken.matches(KW_FUNCTION)
                  ) {
              currentToken = currentToken.getNextCodeToken();
            }

            if (currentToken.matches(KW_PROCEDURE) ) {
              subFrag.setType(PlSqlFragment.TYPE_PROCEDURE);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_PROCEDURE);
            }
            else
            {
              subFrag.setType(PlSqlFragment.TYPE_FUNCTION);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_FUNCTION);
            }
          }
          else {
            if (!currentToken.matches(";")) {
              subFrag = new PlSqlFragment(currentFragment,_source);
              subFrag.setType(PlSqlFragment.TYPE_DECLARATION);

              subFrag.setFirstToken(currentToken);
              currentToken = buildStructureTree(currentToken,subFrag, STATUS_ORACLE_TYPE_DECLN);
            }
          }
          break;

        default:
          break;
         }
    } // end while
    return currentToken;
  }

  // Summarise found fragments, when tracing.
  // recursive call of sub-fragments
  private void dbg_output(PlSqlFragment frg, int rLevel) {
    boolean outputIfTracing = false;
    Logger log = DBUtil.getLogger();
    if (!log.isLoggable(Level.FINE)) {
      return;
    }

    // Nothing is written unless this local flag is set to true, even when FINE logging is enabled.
    if (!outputIfTracing) {
      return;
    }

    if (frg.getType() != PlSqlFragment.TYPE_ROOT) {
      // skip format
      String output = "\n==> ";
      // juggle depth, prepend spaces
      for (int i = 1; i < rLevel; i++) {
        output += ". ";
      }

      // always add string, but truncate it just in case.
      output += (frg.getTypeString()+"                    ").substring(0,20);
      output += "      " + frg.getSourceSnippet(40);

      log.info(output);
    }

    // add child debug info
    for (int i = 0; i < frg.getSubFragments().size() ; i++) {
      dbg_output((PlSqlFragment) frg.getSubFragments().get(i), rLevel + 1);
    }
  }

  private static final String EMPTY_STRING = "";
  private static final String KW_AFTER = "AFTER";
  private static final String KW_AS = "AS";
  private static final String KW_BEFORE = "BEFORE";
  private static final String KW_BEGIN = "BEGIN";
  private static final String KW_BODY = "BODY";
  private static final String KW_CALL = "CALL";
  private static final String KW_CASE = "CASE";
  private static final String KW_CONSTRUCTOR = "CONSTRUCTOR";
  private static final String KW_CREATE = "CREATE";
  private static final String KW_DECLARE = "DECLARE";
  private static final String KW_EACH = "EACH";
  private static final String KW_ELSE = "ELSE";
  private static final String KW_ELSIF = "ELSIF";
  private static final String KW_END = "END";
  private static final String KW_EXCEPTION = "EXCEPTION";
  private static final String KW_FINAL = "FINAL";
  private static final String KW_FOR = "FOR";
  private static final String KW_FUNCTION = "FUNCTION";
  private static final String KW_IF = "IF";
  private static final String KW_INSTANTIABLE = "INSTANTIABLE";
  private static final String KW_INSTEAD = "INSTEAD";
  private static final String KW_IS = "IS";
  private static final String KW_LOOP = "LOOP";
  private static final String KW_MEMBER = "MEMBER";
  private static final String KW_NOT = "NOT";
  private static final String KW_OBJECT = "OBJECT";
  private static final String KW_OVERRIDING = "OVERRIDING";
  private static final String KW_OF = "OF";
  private static final String KW_ON = "ON";
  private static final String KW_OR = "OR";
  private static final String KW_PACKAGE = "PACKAGE";
  private static final String KW_PRAGMA = "PRAGMA";
  private static final String KW_PROCEDURE = "PROCEDURE";
  private static final String KW_REFERENCING = "REFERENCING";
  private static final String KW_REPLACE = "REPLACE";
  private static final String KW_ROW = "ROW";
  private static final String KW_STATIC = "STATIC";
  private static final String KW_TABLE = "TABLE";
  private static final String KW_THEN = "THEN";
  private static final String KW_TRIGGER = "TRIGGER";
  private static final String KW_TYPE = "TYPE";
  private static final String KW_UNDER = "UNDER";
  private static final String KW_UPDATE = "UPDATE";
  private static final String KW_VARRAY = "VARRAY";
  private static final String KW_VARYING = "VARYING";
  private static final String KW_WHEN = "WHEN";
  private static final String KW_WHILE = "WHILE";
  private static final String KW_WRAPPED = "WRAPPED";
  private static final String PUNC_COMMA = ",";
  private static final String PUNC_DBL_LCHEV = "<<";
  private static final String PUNC_DBL_RCHEV = ">>";
  private static final String PUNC_DOT = ".";
  private static final String PUNC_LPAREN = "(";
  private static final String PUNC_RPAREN = ")";
  private static final String PUNC_SEMICOLON = ";";
}
