package oracle.javatools.db.validators;

import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.View;

/**
 * Validates changes to a Trigger.<BR>
 * When creating a new trigger the first problem found is thrown; otherwise
 * all problems are collected and thrown together.
 */
public class TriggerValidator extends AbstractValidator {
  // Error flags
  private static final int STATUS_OK                     = 0;
  private static final int STATUS_INVALID_BASE_TYPE               = 1;
  private static final int STATUS_INVALID_OBJECT         = 2;
  private static final int STATUS_INVALID_EVENT          = 3;
  private static final int STATUS_REFERENCE_NAME_NOT_ALLOWED       = 4;
  private static final int STATUS_INVALID_TIMIMNG        = 5;
  private static final int STATUS_ROW_LEVEL_NOT_ALLOWED  = 6;

  /**
   * Holds the collected messages, each followed by a newline. An empty value means no problem was
   * found.
   */
  private String _errors;
  private boolean _creatingTrigger;

  // Initialises the fields in this class
  private void initFields() {
    _errors = "";
  }

  public TriggerValidator(DBObjectProvider prov) {
    super(prov);
    initFields();
  }

  @Override
  public void validateObject(DBObject original, DBObject updated) throws ValidationException {
    // Set on each call. It decides whether throwOrLog throws at once for a new trigger or collects
    // messages for an edited one.
    _creatingTrigger = (original == null);
    super.validateObject(original, updated);
    if (updated instanceof Trigger)
      validateTrigger((Trigger) updated);
  }

  /**
   * Validate the changes to a Trigger
   *
   * @param trg
   * @throws ValidationException
   */
  protected void validateTrigger(Trigger trg) throws ValidationException {

    Trigger.BaseType baseType = trg.getBaseType();
    String[] columns = trg.getColumns();
    String[] events = trg.getEvents();
    trg.getReferenceNames();
    String tableName = trg.getTableName();
    Schema tableOwner = trg.getTableOwner();
    Trigger.Timing timing = trg.getTiming();
    trg.getWhenClause();
    boolean statementLevel = trg.isStatementLevel();

    Table tab;

    // Cleared so that messages from an earlier call on this validator are not thrown again.
    _errors = "";

    /******   TRIGGER SPECIFIC   ******/

    /**** BASE TYPE ****/
    // Should be not null
    if (baseType == null)
      throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_BASE_TYPE_INVALID),
                                          (Object[])null));

    // If based on Table check that the Table and columns exist and the columns are unique
    if (baseType == Trigger.BaseType.TABLE) {
      try {
        // A lookup failure is reported with message 243. A null table skips the column checks
        // without any message.
        tab = (Table)getProvider().getObject("TABLE",tableOwner,tableName);
        if (tab!=null) {
          // Column names are compared case-insensitively, and a name flagged as a duplicate is not
          // also checked for existence. For example, with {"A","a","B"}, "A" is reported as a
          // duplicate, while "a" and "B" are each checked against the table.
          for (int i=0;i<columns.length;i++) {
            boolean duplicate = false;
            for (int j=i+1;j<columns.length;j++) {
              if (columns[i].toString()
                            .equalsIgnoreCase(columns[j].toString())) {
                throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_DUPLICATE_COLUMN),columns[i]));
                duplicate = true;
                break;
              }
            }

            if (!duplicate && tab.getColumn(columns[i])==null) {
              throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_COLUMN_INVALID),
                                                  columns[i],tableName));
            }
          }
        }
      } catch (DBException e) {
        throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_TABLE_OR_VIEW_INVALID),tableName));
      }
    }

    // If based on View check that the View and columns exist and the columns are unique
    if (baseType == Trigger.BaseType.VIEW) {
      View view = null;
      try {
        view = (View)getProvider().getObject("VIEW",tableOwner,tableName);
      } catch (DBException e) {
        throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_TABLE_OR_VIEW_INVALID),
                                                tableName));
      }
      // Unlike the table branch, a view that is not found is reported with message 243.
      if (view!=null) {

        for (int i=0;i<columns.length;i++) {
          boolean duplicate = false;
          for (int j=i+1;j<columns.length;j++) {
            if (columns[i].toString()
                          .equalsIgnoreCase(columns[j].toString())) {
              throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_DUPLICATE_COLUMN),columns[i]));
              duplicate = true;
              break;
            }
          }
          if (!duplicate && view.getColumn(columns[i])==null) {
            throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_COLUMN_INVALID),
                                                columns[i],tableName));
          }
        }
      } else {
        throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_TABLE_OR_VIEW_INVALID),
                                                    tableName));
      }
    }

    // Invalid if based on View and Timing is not INSTEAD OF or other BaseType and it is neither BEFORE nor AFTER
    if ((baseType == Trigger.BaseType.VIEW && timing != Trigger.Timing.INSTEAD_OF)
        || (baseType != Trigger.BaseType.VIEW && timing != Trigger.Timing.BEFORE && timing != Trigger.Timing.AFTER)
       ) {
       // A null base type is held to the BEFORE/AFTER rule.
       throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_TIMING_INVALID),(Object[])null));
    }

    // Should be statement level if based on DB or Schema
    if (!statementLevel && (baseType == Trigger.BaseType.DATABASE || baseType == Trigger.BaseType.SCHEMA)) {
       throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_ROW_LEVEL_INVALID),(Object[])null));
    }

    // Code specified in the source should appear at the end
    String code = trg.getCode();
    String source = trg.getSource();
    // Nulls count as empty, and surrounding whitespace is ignored. Empty code always matches,
    // because every string ends with "".
    code = (code==null) ? "" : code.trim();
    source = (source==null) ? "" : source.trim();
    if (!source.endsWith(code)) {
      // For an existing trigger a mismatch clears the code instead of reporting it. Only a new
      // trigger fails here.
      if (!_creatingTrigger) {
        // Clear code
        trg.setCode("");
        trg.setSource(trg.getSource());
      } else
      throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_CODE_AND_SOURCE_INCONSISTENT),(Object[])null));
    }


    /******   GENERAL TRIGGER STUFF  ******/

    /**** TRIGGER EVENTS ****/
    // Should exist
    if (events.length==0)
      throwOrLog(trg, MessageFormat.format(DBArb.getString(DBArb.TRIGGER_NO_EVENTS_ERROR),(Object[])null));

    // Events are compared case-insensitively for duplicates. The allowed set depends on both the
    // base type and the timing. It is not consulted when the base type is null or the event was
    // already flagged as a duplicate.
    for (int i=0;i<events.length;i++) {

      // Check not duplicate
      boolean duplicate = false;
      for (int j=i+1;j<events.length;j++) {
        if (events[i].equalsIgnoreCase( events[j])) {
          throwOrLog(trg,MessageFormat.format(DBArb.getString(DBArb.TRIGGER_DUPLICATE_EVENT),events[i]));
          duplicate = true;
          break;
        }
      }

      if (baseType!=null && !duplicate && !Trigger.getEvents(baseType,timing).contains(events[i])) {
        throwOrLog(trg, MessageFormat.format(DBArb.getString(DBArb.TRIGGER_EVENT_INVALID),events[i]));
      }
    }

    // Throw errors
    if (!_errors.equals("")) {
      // This is reached only when editing, since a new trigger throws on its first problem. All
      // messages are thrown together, one per line.
      throw new ValidationException(trg,_errors);
    }

  }

  /**
   * If GENERATING a new Trigger then throw a ValidationException indicating the problem else stack
   * up the error message
   *
   * @param trg
   * @param msg
   * @throws ValidationException
   */
  private void throwOrLog(Trigger trg, String msg) throws ValidationException {
    // For a new trigger, the first problem aborts the remaining checks.
    if (_creatingTrigger)
      throw new ValidationException(trg,msg);

    _errors += msg+"\n";
  }
}
