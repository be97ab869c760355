/*
 * Builds a Trigger from the Oracle dictionary. fillInObject runs one query joining
 * SYS.ALL_TRIGGERS to SYS.ALL_TRIGGER_COLS and parses its columns in a fixed order. Base type
 * comes first, because timing and owner parsing switch on it. Then come timing and statement
 * level, events, owner and table, referencing names, WHEN clause, enabled status (only "DISABLED"
 * disables) and the listed column names. After that lock block, a second query on SYS.ALL_SOURCE
 * builds the trigger's source text. Each static _parse helper turns one dictionary string into
 * Trigger settings.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Trigger;

/**
 * Builder class that probes the database for trigger detail
 * information.
 */
class OracleTriggerBuilder extends OracleDBObjectBuilder
{
    OracleTriggerBuilder(BaseOracleDatabase db) {
        super(db, "TRIGGER");
    }

    /**
     * Construct the trigger object.
     */
    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        Trigger trigger = new Trigger(schema, name);
        trigger.setID(id);
        return trigger;
    }

    /**
     * Do the real db probe to get the detail information for trigger.
     */
    protected void fillInObject(SchemaObject obj) throws DBException
    {
        Trigger trigger = (Trigger) obj;
        // getQueryString picks the SQL; the owner and name placeholders are bound from the
        // trigger.
        QueryWrapper wrap = newQueryWrapper(getQueryString(), trigger.getSchema(), trigger);

        synchronized (getConnection())
        {
            try
            {
                ResultSet rs = wrap.executeQuery();
                // The outer join yields one row per trigger column, or a single row with null
                // column data when there are none. The first row carries all the trigger-level
                // columns.
                if (rs.next())
                {
                    // Column 8 is the trigger body, following the SELECT list in getQueryString.
                    trigger.setCode(rs.getString(8));

                    // Check trigger type to determine scope and timing
                    String s = rs.getString(1);
                    _parseBaseType(s, trigger);
                    Trigger.BaseType baseType = trigger.getBaseType();

                    // Every base type parses its timing from column 2; a view trigger's is INSTEAD OF.
                    s = rs.getString(2);
                    _parseTriggerType(s, trigger);

                    _parseTriggeringEvent(rs.getString(3), trigger);

                    s = rs.getString(4);
                    Schema tSchema = s != null?
                        getDatabase().getSchema(s) : null;
                    _parseOwnerAndName(tSchema, rs.getString(5), trigger);

                    // Retrieve reference names.
                    if ((baseType == Trigger.BaseType.VIEW) ||
                        (baseType == Trigger.BaseType.TABLE && !trigger.isStatementLevel()))
                    {
                        // Runs after _parseTriggerType because isStatementLevel is set there.
                        // Statement-level table triggers and schema or database triggers skip
                        // referencing names.
                        _parseReferencingNames(rs.getString(6), trigger);
                    }

                    // Process the when clause.
                    trigger.setWhenClause(rs.getString(7));

                    // Enabled or disabled?
                    trigger.setEnabled(!"DISABLED".equals(rs.getString(9)));

                    // Get the column names if they were specified
                    List cols = new ArrayList();
                    // Walks the rows starting from the current one. Each pass reads column 10 and
                    // then advances the cursor, stopping at a null column name or at the end. For
                    // example, rows (SAL,YES),(COMM,NO) collect [SAL].
                    for (s = rs.getString(10); s != null;
                         s = rs.next() ? rs.getString(10) : null)
                    {
                        String listed = rs.getString(11);
                        if ("Y".equals(listed) || "YES".equals(listed))
                            cols.add(s);
                    }
                    trigger.setColumns((String[])cols.toArray(new String[cols.size()]));
                }
            }
            catch (SQLException ex)
            {
                wrap.throwDBException(trigger, ex);
            }
            finally
            {
                wrap.close();
            }
        }
        
        // Runs after the first wrapper is closed; getSource takes the connection lock again.
        trigger.setSource(getSource(trigger));
    }

    protected String getQueryString()
    {
        // Database types below 2 use the constant query. The inline SQL ends with the owner and
        // name placeholders.
        if (getDatabase().getOracleDatabaseType() < 2)
            return OracleDictionaryQueries.TRIGGER_PROPS_ORACLE8_QUERY;
        return "SELECT A.BASE_OBJECT_TYPE, A.TRIGGER_TYPE, A.TRIGGERING_EVENT, A.TABLE_OWNER, A.TABLE_NAME, A.REFERENCING_NAMES, A.WHEN_CLAUSE, A.TRIGGER_BODY, A.STATUS, B.COLUMN_NAME, B.COLUMN_LIST FROM SYS.ALL_TRIGGERS A, SYS.ALL_TRIGGER_COLS B WHERE A.OWNER = B.TRIGGER_OWNER(+) AND A.TRIGGER_NAME = B.TRIGGER_NAME(+) AND A.OWNER = ? AND A.TRIGGER_NAME = ?";
    }

    /**
     * Parse the trigger type and determine the trigger scope
     * using the Oracle specific base object type.
     */
    static private void _parseBaseType(String s, Trigger trigger)
    {
        Trigger.BaseType baseType = null;
        if (s != null)
        {
            // Trimmed because Enum.valueOf needs the exact constant name. A null string leaves the
            // base type null.
            s = s.trim();
            baseType = Trigger.BaseType.valueOf(s);
        }

        trigger.setBaseType(baseType);
    }

    /**
     * Parse the trigger type and set the trigger timing.  This is
     * determined using the trigger scope and Oracle specific
     * trigger timing values.
     */
    static private void _parseTriggerType(String s, Trigger trigger)
    {
        // SCHEMA and DATABASE triggers accept only "BEFORE EVENT" or "AFTER EVENT" and never set
        // statement level. Any other string leaves the timing unchanged.
        switch (trigger.getBaseType())
        {
        case SCHEMA:
        case DATABASE:
            if ("BEFORE EVENT".equals(s))
            {
                trigger.setTiming(Trigger.Timing.BEFORE);
            }
            else if ("AFTER EVENT".equals(s))
            {
                trigger.setTiming(Trigger.Timing.AFTER);
            }
            break;
        case VIEW:
            if ("INSTEAD OF".equals(s))
            {
                trigger.setTiming(Trigger.Timing.INSTEAD_OF);
            }
        // VIEW falls through into this case after its INSTEAD OF check. "INSTEAD OF" matches none
        // of these strings, so its timing is kept.
        case TABLE:
            if ("BEFORE STATEMENT".equals(s))
            {
                trigger.setTiming(Trigger.Timing.BEFORE);
                trigger.setStatementLevel(true);
            }
            else if ("BEFORE EACH ROW".equals(s))
            {
                trigger.setTiming(Trigger.Timing.BEFORE);
                trigger.setStatementLevel(false);
            }
            else if ("AFTER STATEMENT".equals(s))
            {
                trigger.setTiming(Trigger.Timing.AFTER);
                trigger.setStatementLevel(true);
            }
            else if ("AFTER EACH ROW".equals(s))
            {
                trigger.setTiming(Trigger.Timing.AFTER);
                trigger.setStatementLevel(false);
            }
            break;
        }
    }

    /**
     * Parse the triggering event from Oracle specific string.
     */
    static private void _parseTriggeringEvent(String s, Trigger t)
    {
        List<String> events = new ArrayList<String>();
        if (s != null)
        {
            // Example: "INSERT OR UPDATE" gives [INSERT, UPDATE], and null gives an empty array.
            StringTokenizer tkn = new StringTokenizer(s, " ");
            while (tkn.hasMoreTokens())
            {
                String evt = tkn.nextToken();
                if ("OR".equalsIgnoreCase(evt)) continue;
                events.add(evt);
            }
        }

        t.setEvents(events.toArray(new String[events.size()]));
    }

    /**
     * Parse the trigger schema and table owner.
     */
    static private void _parseOwnerAndName(Schema owner, String name, Trigger t)
    {
        // SCHEMA triggers get only an owner; DATABASE triggers get neither owner nor table name.
        switch (t.getBaseType()) {
            case SCHEMA:
                t.setTableOwner(owner);
                break;
            case TABLE:
            case VIEW:
                t.setTableOwner(owner);
                t.setTableName(name);
                break;
        }
    }

    /**
     * Parse the new/old reference names.
     */
    static private void _parseReferencingNames(String s, Trigger t)
    {
        if (s != null)
        {
            // Slot 0 holds the OLD alias and slot 1 the NEW alias.
            String[] names = new String[2];
            boolean foundAs = false;
            int idx = -1;
            StringTokenizer tkn = new StringTokenizer(s, " ");
            while (tkn.hasMoreTokens())
            {
                String value = tkn.nextToken();

                // If we found the as keyword, put the next value in the
                // reference name array.
                if (foundAs)
                {
                    // Example: for "REFERENCING NEW AS N OLD AS O", NEW sets idx to 1, AS sets
                    // foundAs, and N fills names[1]. O then fills names[0] the same way, giving
                    // [O, N]. Any other token resets idx.
                    names[idx] = value;
                    idx = -1;
                    foundAs = false;
                    continue;
                }

                if ("OLD".equals(value))
                    idx = 0;
                else if ("NEW".equals(value))
                    idx = 1;
                else if ("AS".equals(value))
                    foundAs = true;
                else
                    idx = -1;
            }

            // If it's the default, just leave it null
            if ("OLD".equals(names[0]) && "NEW".equals(names[1]))
                return;

            // Reached only when the aliases differ from the default OLD/NEW. A partial list such
            // as only NEW AS N leaves OLD null.
            t.setReferenceNames(names);
        }
    }

    private final String getSource(Trigger trg) throws DBException
    {
        String result = null;
        QueryWrapper wrap = newQueryWrapper("SELECT TEXT FROM SYS.ALL_SOURCE WHERE TYPE = 'TRIGGER' AND OWNER = ? AND NAME = ? ORDER BY LINE",
                                   trg.getSchema() , trg);
          
          synchronized(getConnection()){
              try
              {
                  StringBuffer buf = new StringBuffer();
                  ResultSet rs = wrap.executeQuery();
                  // Rows come in LINE order. Each line is made to end with a newline, and a null
                  // line becomes an empty line.
                  while (rs.next())
                  {
                      String line=rs.getString(1);
                      // Lines usually end with newline already
                      if(line!=null){
                          buf.append(line);
                          if (!line.endsWith("\n"))
                              buf.append('\n');
                      } else {
                          buf.append('\n');
                      }
                  }
                  // With no rows, the result stays null rather than an empty string.
                  if (buf.length() > 0)
                      result = buf.toString();
              }
              catch (SQLException sqe)
              {
                  wrap.throwDBException(trg, sqe);
              }
              finally
              {
                  wrap.close();
              }
          }
          return result;
      }

}
