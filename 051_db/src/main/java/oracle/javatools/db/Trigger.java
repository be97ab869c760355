/*
 * Holds a trigger's source, its body and the declarative parts parsed from it, and states which
 * events each base type and timing allow. getEvents builds that set from three fixed event sets:
 * table and view triggers get the DML events, while schema and database triggers get the DDL
 * events plus extras that depend on timing. Each accessor first calls checkInit. Copies get cloned
 * event, column and reference arrays, while equality looks only at the source and the enabled flag
 * beyond what the superclass compares.
 */
package oracle.javatools.db;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.util.ModelUtil;

/**
 * A trigger: code the database runs when events happen on a table, a view,
 * a schema or the whole database. The declarative parts (base object,
 * timing, events, columns ...) are read from the source by the declarator.
 */
public class Trigger extends AbstractSchemaObject implements SourceObject
{
  public static final String TYPE = "TRIGGER";

  /**
   * What the trigger is defined on.
   */
  public static enum BaseType
  {
    TABLE,
    VIEW,
    SCHEMA,
    DATABASE
  }

  /**
   * When the trigger fires relative to its event.
   */
  public static enum Timing
  {
    BEFORE,
    AFTER,
    INSTEAD_OF
  }

  /**
   * Each set is wrapped unmodifiable, so getEvents has to copy from them into a new set.
   */
  private static final Set<String> DML_EVENTS =
    Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("INSERT", "UPDATE", "DELETE")));

  private static final Set<String> DDL_EVENTS =
    Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
      "ALTER", "ANALYZE", "ASSOCIATE STATISTICS", "AUDIT", "COMMENT", "CREATE", "DDL",
      "DISASSOCIATE STATISTICS", "DROP", "GRANT", "NOAUDIT", "RENAME", "REVOKE", "TRUNCATE")));

  private static final Set<String> DATABASE_ONLY_EVENTS =
    Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("STARTUP", "SHUTDOWN", "DB_ROLE_CHANGE")));

  private String _source;
  private String _code;
  private BaseType _baseType;
  private Timing _timing;
  private String[] _events = new String[0];
  private String[] _columns = new String[0];
  /**
   * Two slots are kept even when the REFERENCING clause is absent, so index 0 and index 1 can
   * always be read.
   */
  private String[] _referenceNames = new String[2];
  private String _whenClause;
  private String _tableName;
  private Schema _tableOwner;
  /**
   * A new trigger is statement level and enabled until set otherwise.
   */
  private boolean _statementLevel = true;
  private boolean _enabled = true;

  public Trigger()
  {
  }

  public Trigger(Schema schema, String name)
  {
    super(name, schema);
  }

  public String getType()
  {
    return TYPE;
  }

  /**
   * The events a trigger with the given base type and timing may fire on.
   */
  public static Collection<String> getEvents(BaseType baseType, Timing timing)
  {
    Set<String> events = new HashSet<String>();
    // Timing does not matter for table and view triggers. For example, getEvents(DATABASE, AFTER)
    // gives the DDL events plus SERVERERROR, LOGON, SUSPEND, STARTUP and DB_ROLE_CHANGE, while
    // getEvents(SCHEMA, INSTEAD_OF) gives only the DDL events.
    switch (baseType)
    {
      case TABLE:
      case VIEW:
        events.addAll(DML_EVENTS);
        break;
      case SCHEMA:
      case DATABASE:
        events.addAll(DDL_EVENTS);
        if (timing == Timing.AFTER)
        {
          events.add("SERVERERROR");
          events.add("LOGON");
          events.add("SUSPEND");
          if (baseType == BaseType.DATABASE)
          {
            events.add("STARTUP");
            events.add("DB_ROLE_CHANGE");
          }
        }
        else if (timing == Timing.BEFORE)
        {
          events.add("LOGOFF");
          if (baseType == BaseType.DATABASE)
            events.add("SHUTDOWN");
        }
        break;
    }
    return events;
  }

  /**
   * Whether the event can only be used by a trigger on the whole database.
   */
  public static boolean isDatabaseOnlyEvent(String event)
  {
    // The event is upper-cased before the lookup, so "startup" matches, and null gives false.
    return event != null && DATABASE_ONLY_EVENTS.contains(event.toUpperCase());
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    Trigger copy = (target != null) ? (Trigger)target : new Trigger();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(Trigger copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._source = _source;
    copy._code = _code;
    copy._baseType = _baseType;
    copy._timing = _timing;
    // The arrays are cloned so the copy and the original never share them. The table owner is not
    // cloned; the copy refers to the same schema object.
    copy._events = _events.clone();
    copy._columns = _columns.clone();
    copy._referenceNames = _referenceNames.clone();
    copy._whenClause = _whenClause;
    copy._tableName = _tableName;
    copy._tableOwner = _tableOwner;
    copy._statementLevel = _statementLevel;
    copy._enabled = _enabled;
  }

  public boolean equals(Object target)
  {
    return (target instanceof Trigger) && equalsImpl((Trigger)target);
  }

  protected boolean equalsImpl(Trigger target)
  {
    // Base type, timing, events, columns and the other declarative fields are left out of the
    // comparison, so two triggers with equal source and the same enabled state compare equal even
    // if those fields differ.
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(_source, target._source) &&
           _enabled == target._enabled;
  }

  public String getSource()
  {
    checkInit();
    return _source;
  }

  public void setSource(String source)
  {
    checkInit();
    _source = source;
  }

  /**
   * The body of the trigger, the part of the source after its header.
   */
  public String getCode()
  {
    checkInit();
    return _code;
  }

  public void setCode(String code)
  {
    checkInit();
    _code = code;
  }

  public BaseType getBaseType()
  {
    checkInit();
    return _baseType;
  }

  public void setBaseType(BaseType baseType)
  {
    checkInit();
    _baseType = baseType;
  }

  public Timing getTiming()
  {
    checkInit();
    return _timing;
  }

  public void setTiming(Timing timing)
  {
    checkInit();
    _timing = timing;
  }

  public String[] getEvents()
  {
    checkInit();
    // Returns the stored array itself, so writing into it changes this trigger.
    return _events;
  }

  public void setEvents(String[] events)
  {
    checkInit();
    // Null is stored as an empty array, so getEvents never returns null.
    _events = events == null ? new String[0] : events;
  }

  /**
   * The columns of an UPDATE OF event.
   */
  public String[] getColumns()
  {
    checkInit();
    return _columns;
  }

  public void setColumns(String[] columns)
  {
    checkInit();
    _columns = columns == null ? new String[0] : columns;
  }

  /**
   * The aliases of the REFERENCING clause: [0] for OLD, [1] for NEW.
   */
  public String[] getReferenceNames()
  {
    checkInit();
    return _referenceNames;
  }

  public void setReferenceNames(String[] names)
  {
    checkInit();
    // Null is stored as a fresh two-slot array of nulls, which keeps the [0]/[1] layout.
    _referenceNames = names == null ? new String[2] : names;
  }

  public String getWhenClause()
  {
    checkInit();
    return _whenClause;
  }

  public void setWhenClause(String whenClause)
  {
    checkInit();
    _whenClause = whenClause;
  }

  public String getTableName()
  {
    checkInit();
    return _tableName;
  }

  public void setTableName(String tableName)
  {
    checkInit();
    _tableName = tableName;
  }

  public Schema getTableOwner()
  {
    checkInit();
    return _tableOwner;
  }

  public void setTableOwner(Schema owner)
  {
    checkInit();
    _tableOwner = owner;
  }

  /**
   * True for a statement trigger, false for FOR EACH ROW.
   */
  public boolean isStatementLevel()
  {
    checkInit();
    return _statementLevel;
  }

  public void setStatementLevel(boolean statementLevel)
  {
    checkInit();
    _statementLevel = statementLevel;
  }

  public boolean isEnabled()
  {
    checkInit();
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    checkInit();
    _enabled = enabled;
  }
}
