/*
 * Supplies the English message texts for the audit runner as a ListResourceBundle. Each public key
 * constant is paired with a MessageFormat-style pattern in the contents table, and get looks a key
 * up through one lazily loaded shared instance. Counts use separate keys for zero, one and many;
 * for example, 3 errors read through ERRORS_N give "3 errors", while 0 through ERRORS_0 gives "no
 * errors". In the patterns, a doubled single quote is printed by MessageFormat as one literal
 * quote.
 */
package oracle.jdevimpl.audit.core;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class AuditRunnerBundle
  extends ListResourceBundle
  {
  /** Accessor for resource bundle. */
  private static AuditRunnerBundle instance;
  public static final AuditRunnerBundle getBundle()
    {
    // The bundle is loaded on first use, by this class's fully qualified name and for the default
    // locale, and the same instance is returned on every later call.
    if (instance == null)
      {
      instance = (AuditRunnerBundle)
        ResourceBundle.getBundle("oracle.jdevimpl.audit.core.AuditRunnerBundle");
      }
    return instance;
    }
  /** Accessor for string resources. */
  public static String get(String key)
    {
    // ResourceBundle.getString throws MissingResourceException for any key that is not in the
    // contents table.
    return getBundle().getString(key);
    }

  /**
   * ResourceBundle.getBundle creates class-based bundles by reflection, so this public no-argument
   * constructor is needed.
   */
  public AuditRunnerBundle()
    {
    super();
    }

  /**
   * Returns the shared static table itself; ListResourceBundle reads it into its own lookup map on
   * first access.
   */
  public Object[][] getContents()
    {
    return contents;
    }

  public static final String PROJECT_OPTION_PARAMETER_CONFLICT = "project-option-parameter-conflict";
  /**
   * The three AUDIT_COMPLETED patterns differ only at the end. _0 gives no fix count, _1 says "1
   * issue fixed", and _N inserts the count as argument {6}.
   */
  public static final String AUDIT_COMPLETED_N_MESSAGE = "audit.completed-n.message";
  /**
   * With argument "x" this yields: Rule 'x' not found.
   */
  public static final String RULE_NOT_FOUND = "rule-not-found";
  public static final String AUDIT_COMPLETED_1_MESSAGE = "audit.completed-1.message";
  public static final String PROFILE_OPTION_REQUIRED = "profile-option-required";
  public static final String AUDIT_FIX_LABEL = "audit.fix.label";
  public static final String WARNINGS_1 = "warnings-1";
  public static final String AUDIT_DEFAULT_TITLE = "audit.default-title";
  public static final String WARNINGS_0 = "warnings-0";
  /**
   * PROJECT_OUTSIDE_WORKSPACE and NODE_OUTSIDE_PROJECT take the container as {0} and the missing
   * item as {1}, so the arguments come in the reverse order from how they read in the text.
   */
  public static final String PROJECT_OUTSIDE_WORKSPACE = "project-outside-workspace";
  public static final String NODE_OUTSIDE_PROJECT = "node-outside-project";
  public static final String SECONDS_N = "seconds-n";
  public static final String PROFILE_NOT_LOADED = "profile-not-loaded";
  public static final String NODE_REQUIRES_PROJECT = "node-requires-project";
  public static final String REPORT_NOT_WRITTEN = "report-not-written";
  public static final String ERRORS_N = "errors-n";
  public static final String INCOMPLETES_N = "incompletes-n";
  public static final String AUDIT_FIXED_MESSAGE = "audit.fixed.message";
  public static final String ENCODING_NOT_SUPPORTED = "encoding-not-supported";
  public static final String PROJECT_NOT_FOUND = "project-not-found";
  public static final String WARNINGS_N = "warnings-n";
  public static final String DOCUMENTS_1 = "documents-1";
  public static final String DOCUMENTS_0 = "documents-0";
  public static final String ADVISORIES_1 = "advisories-1";
  public static final String ADVISORIES_0 = "advisories-0";
  public static final String WORKSPACE_OPTION_PARAMETER_CONFLICT = "workspace-option-parameter-conflict";
  public static final String AUDIT_SAVE_MESSAGE = "audit.save.message";
  public static final String PROFILE_NOT_FOUND = "profile-not-found";
  public static final String NODE_NOT_FOUND = "node-not-found";
  public static final String AUDIT_COMPLETED_0_MESSAGE = "audit.completed-0.message";
  public static final String AUDIT_SAVE_EXCEPTION_MESSAGE = "audit.save.exception.message";
  public static final String AUDIT_FIX_EXCEPTION_MESSAGE = "audit.fix.exception.message";
  public static final String DOCUMENTS_N = "documents-n";
  public static final String ADVISORIES_N = "advisories-n";
  public static final String MULTIPLE_SELECTION_NAME = "multiple.selection.name";
  public static final String SECONDS_1 = "seconds-1";
  public static final String SECONDS_0 = "seconds-0";
  public static final String ERRORS_1 = "errors-1";
  public static final String ERRORS_0 = "errors-0";
  public static final String STYLESHEET_NOT_FOUND = "stylesheet-not-found";
  public static final String INCOMPLETES_1 = "incompletes-1";
  public static final String INCOMPLETES_0 = "incompletes-0";
  public static final String WORKSPACE_NOT_FOUND = "workspace-not-found";

  /**
   * Each row is a key followed by its pattern. If the completed-audit pattern without fixes is
   * filled with "1 error", "no warnings", "no incompletes", "no advisories", "2 documents" and "3
   * seconds", it reads: Audit completed: 1 error, no warnings, no incompletes, no advisories;
   * audited 2 documents in 3 seconds. The trailing comma after the last row is legal in a Java
   * array initializer.
   */
  static final Object[][] contents =
    {
      {PROJECT_OPTION_PARAMETER_CONFLICT,
         "Project context (-project option) conflicts with project parameter {0}"},
      {AUDIT_COMPLETED_N_MESSAGE,
         "Audit completed: {0}, {1}, {2}, {3}; audited {4} in {5}; {6} issues fixed"},
      {RULE_NOT_FOUND,
         "Rule ''{0}'' not found"},
      {AUDIT_COMPLETED_1_MESSAGE,
         "Audit completed: {0}, {1}, {2}, {3}; audited {4} in {5}; 1 issue fixed"},
      {PROFILE_OPTION_REQUIRED,
         "-profile option required"},
      {AUDIT_FIX_LABEL,
         "Apply Default Fixes"},
      {WARNINGS_1,
         "1 warning"},
      {AUDIT_DEFAULT_TITLE,
         "Audit Results for {0}"},
      {WARNINGS_0,
         "no warnings"},
      {PROJECT_OUTSIDE_WORKSPACE,
         "Project ''{1}'' not found in workspace {0}"},
      {NODE_OUTSIDE_PROJECT,
         "File ''{1}'' not found in project {0}"},
      {SECONDS_N,
         "{0} seconds"},
      {PROFILE_NOT_LOADED,
         "Profile {0} not loaded: {1}"},
      {NODE_REQUIRES_PROJECT,
         "Project context required for file {0} (use -project)"},
      {REPORT_NOT_WRITTEN,
         "Report ''{0}'' not created: {1}"},
      {ERRORS_N,
         "{0} errors"},
      {INCOMPLETES_N,
         "{0} incompletes"},
      {AUDIT_FIXED_MESSAGE,
         "{0}: {1} fixed"},
      {ENCODING_NOT_SUPPORTED,
         "Encoding ''{0}'' not supported by this runtime"},
      {PROJECT_NOT_FOUND,
         "Project ''{0}'' not found"},
      {WARNINGS_N,
         "{0} warnings"},
      {DOCUMENTS_1,
         "1 document"},
      {DOCUMENTS_0,
         "no documents"},
      {ADVISORIES_1,
         "1 advisory"},
      {ADVISORIES_0,
         "no advisories"},
      {WORKSPACE_OPTION_PARAMETER_CONFLICT,
         "Workspace context (-workspace option) conflicts with workspace parameter {0}"},
      {AUDIT_SAVE_MESSAGE,
         "{0} modified"},
      {PROFILE_NOT_FOUND,
         "Profile ''{0}'' not found: expected one of {1}"},
      {NODE_NOT_FOUND,
         "File ''{0}'' not found"},
      {AUDIT_COMPLETED_0_MESSAGE,
         "Audit completed: {0}, {1}, {2}, {3}; audited {4} in {5}"},
      {AUDIT_SAVE_EXCEPTION_MESSAGE,
         "Exception saving {0}: {1}"},
      {AUDIT_FIX_EXCEPTION_MESSAGE,
         "Exception applying {0} to {1} at {2}: {3}"},
      {DOCUMENTS_N,
         "{0} documents"},
      {ADVISORIES_N,
         "{0} advisories"},
      {MULTIPLE_SELECTION_NAME,
         "Selected"},
      {SECONDS_1,
         "1 second"},
      {SECONDS_0,
         "0 seconds"},
      {ERRORS_1,
         "1 error"},
      {ERRORS_0,
         "no errors"},
      {STYLESHEET_NOT_FOUND,
         "Style sheet ''{0}'' not found: expected one of {1}"},
      {INCOMPLETES_1,
         "1 incomplete"},
      {INCOMPLETES_0,
         "no incompletes"},
      {WORKSPACE_NOT_FOUND,
         "Workspace ''{0}'' not found"},
    };
  }
