/*
 * Populates a Trigger by parsing its source with PlSqlInterrogator. First it splits the trigger
 * name into schema and name. The fragment tree is flattened into a list, and two passes run over
 * that list. The first pass resolves the table fragment into a base type, a table name and an
 * owner. The second pass reads the timing, the body, the events, the row-level flag, the WHEN
 * clause, the columns and the referencing names. All gathered values are written to the trigger
 * together at the end, and anything not found stays null, empty or statement-level.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.View;

/**
 * Provides methods to populate a Trigger object from parsing its source.
 * 
 */
public class TriggerDeclarator extends PlSqlDeclarator
{
  /**
   * Constructs a new declarator.
   * 
   * @param pr provider to use to resolve dependent objects
   */
  public TriggerDeclarator(DBObjectProvider pr)
  {
    super(pr);
  }

  /**
   * {@inheritDoc}
   */
  public void loadDeclarativeInfo(SourceObject obj)
  {
    super.loadDeclarativeInfo(obj);
    Trigger trigger = (Trigger) obj;
    
    Trigger.BaseType baseType   = null;
    String           code       = null;
    List<String>     columns    = new ArrayList<String>();
    List<String>     events     = new ArrayList<String>();
    String[]         refNames   = { null, null };
    String           tableName  = null;
    Schema           tableOwner = null;
    Trigger.Timing   timing     = null;
    String           whenClause = null;
    boolean          statementLevel = true;

    PlSqlInterrogator explorer = new PlSqlInterrogator(trigger.getSource());
    
    String name = explorer.getName();
    String schemaName = "";
    // For "HR.EMP_TRG", dotPos is 2, which gives schema "HR" and name "EMP_TRG". With no dot, or a
    // leading dot, the whole text stays the name and the trigger's schema is not touched.
    int dotPos = name.indexOf(".");
    if (dotPos > 0) {
      schemaName = name.substring(0, dotPos);
      name = name.substring(dotPos + 1);
      Schema schema = null;
      try {
        schema = m_prv.getSchema(schemaName);
        
      } catch (DBException e) {
      }
      trigger.setSchema(schema);
    }
    trigger.setName(m_prv.getInternalName(name));
    
    // If we have a table fragment, grab its name and owner first to
    // determine the base type of the trigger.
    ArrayList frags = getFragList(explorer.getRoot());
    for (int i = 0; i < frags.size(); i++) {
      PlSqlFragment frag = (PlSqlFragment) frags.get(i);
      String src = frag.getSource();
      switch (frag.getType()) {
        case PlSqlFragment.TYPE_TRG_TABLE: // table fragment
          baseType = null;
          PlSqlToken tk = frag.getFirstToken();
          // For "HR . EMP", the first token is HR and the next code token is ".". HR becomes the
          // owner, and tk moves two code tokens ahead to EMP.
          if (tk.getNextCodeToken().matches(".")) {
            try {
              tableOwner = m_prv.getSchema(tk.getSource());
            } catch (DBException caught) {
              // Fall back to the trigger's schema.
              tableOwner = trigger.getSchema();
            }
            tk = tk.getNextCodeToken(2);
          } else {
            tableOwner = trigger.getSchema();
          }
          // For ON SCHEMA and ON DATABASE triggers, only the base type is set and tableName stays
          // null.
          if (tk.matches("SCHEMA")) {
            baseType = Trigger.BaseType.SCHEMA;
          } else if (tk.matches("DATABASE")) {
            baseType = Trigger.BaseType.DATABASE;
          } else {
            tableName = m_prv.getInternalName(tk.getSource());
            try {
              // A table lookup is tried first and a view lookup second. If neither object is
              // found, tableName is reset to null, so no table is recorded. If the table lookup
              // throws, the view lookup is still tried.
              Table tab = (Table)m_prv.getObject("TABLE", 
                                                 tableOwner, tableName);
              if (tab != null) {
                baseType = Trigger.BaseType.TABLE;
              } else {
                View vw = (View)m_prv.getObject("VIEW", 
                                                tableOwner, tableName);
                if (vw != null) {
                  baseType = Trigger.BaseType.VIEW;
                } else {
                  tableName = null;
                }
              }
            } catch (DBException caught) {
                // Ignore when object isn't found.
              try {
                  View vw = (View)m_prv.getObject("VIEW", 
                                                  tableOwner, tableName);
                  if (vw != null) {
                    baseType = Trigger.BaseType.VIEW;
                  } else {
                    tableName = null;
                  }
                } catch (DBException disregard) {
                  tableName = null;
                }
              
            }
          }
          
          break;
        default:
          break;
      }
    }
    
    // Now that we know the base type of trigger, let's look for all the other
    // stuff.
    for (int i = 0; i < frags.size(); i++) {
      PlSqlFragment frag = (PlSqlFragment)frags.get(i);
      String src = frag.getSource();
      PlSqlToken tk;
      switch (frag.getType()) {
        case PlSqlFragment.TYPE_TRG_TIMING: // timing clause
          // Only the first word is tested, so "INSTEAD OF" is recognised by "INSTEAD".
          if (frag.getFirstToken().matches("BEFORE")) {
            timing = Trigger.Timing.BEFORE;
          } else if (frag.getFirstToken().matches("AFTER")) {
            timing = Trigger.Timing.AFTER;
          } else if (frag.getFirstToken().matches("INSTEAD")) {
            timing = Trigger.Timing.INSTEAD_OF;
          }
          break;
        case PlSqlFragment.TYPE_PLSQL_BLOCK: // trigger body
          // The body is everything in the source from the block's first token to the end.
          code = trigger.getSource().substring(frag.getFirstToken().getStart());
          break;
        case PlSqlFragment.TYPE_TRG_EVENTS: // event list
          tk = frag.getFirstToken();
          String eventName = "";
          
          // For "INSERT OR UPDATE OF SAL OR DELETE", INSERT is followed by OR and is added. UPDATE
          // OF is added as "UPDATE", and its columns are skipped up to SAL. The OR after SAL adds
          // nothing. DELETE is the last token and is added, giving INSERT, UPDATE, DELETE. The
          // words of a multi-word event are joined with single spaces.
          while (tk.getStart() <= frag.getLastToken().getStart()) {
            if (tk.matches("UPDATE") && tk.getNextCodeToken().matches("OF")) {
              eventName = tk.getSource().toUpperCase();
              events.add(eventName);
              eventName = "";
              // Skip the column list of UPDATE OF
              while (tk != frag.getLastToken() && 
                     !tk.getNextCodeToken().matches("OR")) {
                tk = tk.getNextCodeToken();
              }
            } else if (tk == frag.getLastToken() ||
                       tk.getNextCodeToken().matches("OR")) {
              eventName += tk.getSource().toUpperCase();
              events.add(eventName);
              eventName = "";
            } else if (!tk.matches("OR")) {
              eventName += tk.getSource().toUpperCase() + " ";
            }
            tk = tk.getNextCodeToken();
          }
          break;
        case PlSqlFragment.TYPE_TRG_ROW_LEVEL: // for each row
          statementLevel = false;
          break;
        case PlSqlFragment.TYPE_TRG_WHEN: // when clause
          // The copied fragment drops the WHEN fragment's first and last raw tokens, and its
          // source becomes the clause text.
          PlSqlFragment whenFrag = new PlSqlFragment(trigger.getSource());
          whenFrag.setFirstToken(frag.getFirstToken().getNextToken());
          whenFrag.setLastToken(frag.getLastToken().getPrevToken());
          whenClause = whenFrag.getSource();
          break;
        case PlSqlFragment.TYPE_TRG_COLUMNS: // column list
          // Seeding with "," adds the first token. After that, a token is added only when the code
          // token before it was ",", so "A , B" yields A and B.
          String lastColToken = ",";
          tk = frag.getFirstToken();
          
          while (tk.getStart() <= frag.getLastToken().getStart()) {
            String colText = tk.getSource();
            if (lastColToken.equals(",")) {
              columns.add(m_prv.getInternalName(tk.getSource()));
            }
            lastColToken = tk.getSource();
            tk = tk.getNextCodeToken();
          }
          break;
        case PlSqlFragment.TYPE_TRG_REFERENCING: // referencing clause
          tk = frag.getFirstToken();
          while (tk.getStart() <= frag.getLastToken().getStart()) {
            // "OLD AS o" stores o in slot 0 and "NEW AS n" stores n in slot 1. A name given
            // without AS is not recorded.
            if (tk.matches("OLD") && tk.getNextCodeToken().matches("AS")) {
              tk = tk.getNextCodeToken().getNextCodeToken();
              refNames[0] = tk.getSource();
            } else if (tk.matches("NEW") && tk.getNextCodeToken().matches("AS")) {
              tk = tk.getNextCodeToken().getNextCodeToken();
              refNames[1] = tk.getSource();
            }
            tk = tk.getNextCodeToken();
          }
          break;
        default:
          break;
      }
    }
    
    // Every field is set, including the ones that were never found.
    trigger.setBaseType(baseType);
    trigger.setCode(code);
    trigger.setColumns(columns.toArray(new String[columns.size()]));
    trigger.setEvents(events.toArray(new String[events.size()]));
    trigger.setReferenceNames(refNames);
    trigger.setStatementLevel(statementLevel);
    trigger.setTableName(tableName);
    trigger.setTableOwner(tableOwner);
    trigger.setTiming(timing);
    trigger.setWhenClause(whenClause);
  }
  
  /**
   * The given fragment comes first, then each subtree in order. A PL/SQL block is returned alone
   * so that its contents are never scanned for trigger clauses.
   */
  private ArrayList getFragList(PlSqlFragment fragment) {
    ArrayList retVal = new ArrayList();
    retVal.add(fragment);
    
    if (fragment.getType() == PlSqlFragment.TYPE_PLSQL_BLOCK) {
      // Don't process the trigger body at all.
      return retVal;
    }
    
    for (int i = 0; i < fragment.getSubFragments().size(); i++) {
      ArrayList children = getFragList((PlSqlFragment) 
                                           fragment.getSubFragments().get(i));
      for (int j = 0; j < children.size(); j++) {
        retVal.add(children.get(j));
      }
    }

    return retVal;
  }
}
