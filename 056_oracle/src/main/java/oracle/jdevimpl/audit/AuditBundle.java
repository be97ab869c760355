/*
 * Supplies the audit feature's user-visible text as a list resource bundle. A single table pairs
 * string keys with English labels, one-letter mnemonics, tooltips, dialog titles and message
 * patterns, and public string constants name those keys. Lookups go from get through getBundle to
 * one cached bundle instance, and from there to the standard ResourceBundle lookup, which reads
 * the table that getContents returns. The constants and the table rows must agree character for
 * character; a key present in one but not the other fails only at run time, with a
 * MissingResourceException. Many values carry numbered placeholders such as {0}, and several key
 * families differ only in count suffixes such as -0, -1 and -n, each holding the wording for that
 * count.
 */
package oracle.jdevimpl.audit;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle for Audit.
 *
 */
public class AuditBundle extends ListResourceBundle
{
  /**
   * Loads the bundle on the first call and returns that same object on every later call.
   * ResourceBundle.getBundle resolves the base name against the default locale as it stands at
   * that moment, so the locale seen by the first call decides the text for the rest of the run.
   * The cast requires the class the lookup returns, including any locale-specific variant under
   * this base name, to be an AuditBundle or a subclass; a properties-file variant would be a
   * PropertyResourceBundle and would fail the cast.
   */
  public static final AuditBundle getBundle()
  {
    // This null test is the only place _instance is assigned, so a loaded bundle is never
    // replaced. If getBundle throws MissingResourceException, nothing is stored and the next call
    // searches again.
    if (_instance == null)
      _instance =  (AuditBundle)ResourceBundle.getBundle("oracle.jdevimpl.audit.AuditBundle");

    // Callers receive the shared cached object, not a fresh bundle, so every lookup through get
    // reads from the same instance.
    return _instance;
  }
  
  /**
   * Returns one string for a key; for example, get(AUDIT_TAB_LABEL) yields "Audit". getString
   * searches this bundle's table and then any parent bundle. A key found nowhere raises
   * MissingResourceException, and a non-String value would raise ClassCastException, although each
   * value in the table here is a String. The result is the raw pattern, so placeholders such as
   * {0} come back unreplaced, and get does no formatting.
   */
  public static String get (String key)
  {
    // Because get always goes through getBundle, the first call to get, rather than class loading,
    // is what triggers the bundle search.
    return getBundle().getString(key);
  }
  
  /**
   * ListResourceBundle calls this to build its key-to-value lookup the first time a key is
   * requested. It returns the static array itself rather than a copy. While building the lookup, a
   * row with a null key or null value raises NullPointerException, and a repeated key keeps only
   * the value of the later row.
   */
  @Override
  public Object[][] getContents()
  {
    // The same array object is handed out on every call, so each loaded instance of this class
    // reads identical rows.
    return contents;
  }
  
  /**
   * Holds the bundle stored by getBundle and stays null until the first successful load. Being
   * static, it is shared by every caller of get and getBundle.
   */
  private static AuditBundle _instance;
  
  /**
   * Each row is a two-element array holding the key, then the value. The earlier rows spell their
   * keys as string literals, and the later rows use the class's own constants. Naming those
   * constants here, before their declarations below, is legal because the qualified names are
   * compile-time constant strings that the compiler inlines, so the rows receive their text, never
   * null. Each literal key must equal its constant exactly, for example "profile.reset.mnemonic"
   * and PROFILE_RESET_MNEMONIC; a one-character difference makes get(PROFILE_RESET_MNEMONIC)
   * throw. Row order has no effect on lookup.
   */
  static final Object[][] contents =
    {
    { "profile.reset.mnemonic", "F" }, 
    { "results.export.browse.mnemonic", "B" }, 
    { "profile.audit.null.description.label", "No rule or category selected" },
    { "results.tree.package.default.label", "(default)" },
    { "profile.rules.mnemonic", "R" }, 
    { "results.export.chooser.filter.xml.label", "XML Documents" }, 
    { "results.export.apply-style-sheet.mnemonic", "A" }, 
    { "profile.saveas.confirm.dialog.title", "Confirm Save As Overwrite" }, 
    { "exceptions-1-0", "1 exception (none shown)" },
    { "profile.saveas.dialog.checkbox.label", "Overwrite Old Version" }, 
    { "results.filter.apply.label", "Apply" }, 
    { "results.export.output-file.mnemonic", "O" }, 
    { "profile.saveas.dialog.ok.label", "Save" }, 
    { "results.group-by.audit.title", "Group By" }, 
    { "preferences.audit-during-compile.tip", "Audits all files compiled during build" }, 
    { "profile.delete.confirm.dialog.title", "Confirm Delete Predefined Profile" }, 
    { "profile.export.ioexception.message", "Profile {0} could not be saved to {1}: {2}\n " }, 
    { "profile.export.ioexception.title", "Export Failed" }, 
    { "results.filter.clear.label", "Clear" }, 
    { "profile.audit.inspector.label", "Properties:" }, 
    { "results.export.metrics.completed", "Metrics results saved to {0}" }, 
    { "results.export.style-sheet.label", "Style Sheet:" }, 
    { "profile.saveas.dialog.checkbox.mnemonic", "O" }, 
    { "profile.export.mnemonic", "X" },
    { "profile.delete.mnemonic", "D" },
    { "results.goto-source.mnemonic", "G" },
    { "preferences.editor-delay.label", "Delay After Edit:" },
    { "results.about.title", "About Rule" },
    { "results.export.exception.title", "Export Failed" },
    { "profile.metrics.label", "Metrics" }, 
    { "run.selector.label", "Profile:" }, 
    { "fix.confirm.dialog.cancel.label", "Cancel" }, 
    { "profile.selector.renderer.modified.label", "{0} (Modified)" }, 
    { "fix.confirm.dialog.ok.label", "Apply" }, 
    { "results.export.exception.message", "Export to \"{0}\" failed with exception: {1}\n " }, 
    { "results.fix.exception.message", "Fix {0} failed with exception: {1}\n " }, 
    { "editor.style.parameter.label", "Java Parameter" }, 
    { "profile.rules.label", "Rules" }, 
    { "profile.audit.help", "f1_aud_profile_dlg_html" }, 
    { "results.about.selection.label", "About \"{0}\" Rule" }, 
    { "results.fix.mnemonic", "X" }, 
    { "profile.saveas.ioexception.title", "Save Failed" }, 
    { "preferences.audit.help", "f1_aud_dlg_pref_audit_html" }, 
    { "fix.confirm.dialog.title", "Confirm Apply Default Fixes" }, 
    { "results.export.style-sheet.mnemonic", "S" }, 
    { "results.export.chooser.filter.all.label", "All Files" }, 
    { "results.export.label", "Export..." }, 
    { "editor.style.class.label", "Java Class" }, 
    { "results.unhide-all-violations.label", "Show Hidden Violations" }, 
    { "profile.audit.title", "Audit Profile" }, 
    { "run.ok.label", "Run" }, 
    { "results.filter.package.label", "Package:" }, 
    { "results.refresh.mnemonic", "R" }, 
    { "profile.export.dialog.title", "Export Profile" }, 
    { "results.export.audit.default-title", "Audit Results for {0}" }, 
    { "editor.style.constructor.label", "Java Constructor" }, 
    { "profile.saveas.confirm.dialog.cancel.label", "Cancel" }, 
    { "run.audit.help", "f1_aud_dlg_html" }, 
    { "editor.menu.label", "Code Assist" }, 
    { "audit.status.started", "Audit starting on {0}" }, 
    { "profile.apply.ioexception.title", "Apply Failed" }, 
    { "profile.assists.mnemonic", "A" }, 
    { "results.collapse-all.mnemonic", "L" }, 
    { "editor.style.warning.label", "Warning" }, 
    { "editor.style.error.label", "Error" }, 
    { "preferences.compile-profile.tip", "Profile to use when auditing during build" }, 
    { "exceptions-n", "{0} exceptions" }, 
    { "editor.style.abstract-class.label", "Java Abstract Class" }, 
    { "violations-n-n", "{0} violations ({1} shown)" }, 
    { "audit.selection.label", "Audit {0}..." }, 
    { "profile.audit.description.label", "Explanation:" }, 
    { "editor.style.unused.label", "Unused" },
    { "profile.selector.renderer.unmodified.label", "{0}" }, 
    { "preferences.audit-while-editing.label", "Enable Code Assist" }, 
    { "results.about.label", "About" },
    { "profile.saveas.dialog.name.mnemonic", "N" }, 
    { "results.export.metrics.title", "Export Metrics Results" }, 
    { "profile.saveas.mnemonic", "S" }, 
    { "editor.style.incomplete.label", "Incomplete" }, 
    { "results.export.audit.help", "f1_aud_saveas_dlg_html" }, 
    { "results.export.chooser.filter.text.label", "Text Documents" }, 
    { "results.default-fix.mnemonic", "A" }, 
    { "results.goto-source.uneditable-file.message", "File {0} not editable" }, 
    { "results.show-over-threshold.label", "Show Over Threshold Only" }, 
    { "results.filter-by.audit.title", "Filter By" }, 
    { "profile.assists.label", "Code Assists" },
    { "documents-n", "{0} documents" }, 
    { "results.export.transformer-exception.message", "Export to \"{0} with style sheet {1} failed: {2}\n " }, 
    { "preferences.audit.node.message", "To create, edit, or delete Audit profiles, expand Audit and select Audit Profiles in the tree control." }, 
    { "seconds-n", "{0} seconds" }, 
    { "editor.style.advisory.label", "Advisory" }, 
    { "profile.audit.null.inspector.label", "No rule selected" },
    { "results.export.mnemonic", "E" },
    { "audit.tab.label", "Audit" }, 
    { "preferences.status-profile.label", "Status Profile:" }, 
    { "profile.delete.label", "Delete" }, 
    { "results.export.title.mnemonic", "T" }, 
    { "results.fix.save.exception.title", "Save Failed" }, 
    { "preferences.show-code-assistance-in-gutter.label", "Show Code Assist Icons in Gutter" }, 
    { "results.fix.exception.title", "Apply Fix Failed" }, 
    { "results.fixed.0.message", "Fixed no violations" }, 
    { "results.filter-by.audit.help", "f1_aud_filterby_dlg_html" }, 
    { "results.group-by.metrics.title", "Group By" }, 
    { "editor.style.static-field.label", "Static Field" }, 
    { "documents-n-n", "{0} documents ({1} shown)" }, 
    { "inspector.apply.exception.title", "Modified Value Not Valid" }, 
    { "preferences.show-code-assistance-in-gutter.tip", "Shows code assistance buttons (lightbulbs) in editor gutter" }, 
    { "results.group.label", "Group By..." }, 
    { "profile.saveas.confirm.dialog.ok.label", "Overwrite" }, 
    { "run.selector.mnemonic", "P" }, 
    { "results.export.metrics.help", "f1_met_saveas_dlg_html" }, 
    { "results.goto-source.no-file.message", "No file to edit" }, 
    { "exceptions-1", "1 exception" },
    { "profile.delete.confirm.dialog.message", "The profile {0} was created by Audit or by an Audit extension.\n\nAre you sure you want to delete it?\n " },
    { "exceptions-0", "no exceptions" },
    { "violations-n-1", "{0} violations (1 shown)" }, 
    { "violations-n-0", "{0} violations (none shown)" }, 
    { "preferences.editor-profile.mnemonic", "P" }, 
    { "preferences.audit.profiles.help", "f1_aud_dlg_pref_config_html" }, 
    { "audit.mnemonic", "T" },
    { "preferences.audit-during-compile.mnemonic", "D" },
    { "results.export.metrics.default-title", "Metrics Results for {0}" }, 
    { "results.hide-violations.mnemonic", "H" }, 
    { "run.edit.label", "Edit..." },
    { "editor.style.variable.label", "Java Variable" }, 
    { "preferences.editor-delay.tip", "Number of milliseconds to delay before auditing after an edit" }, 
    { "build.log.auditing", "  auditing {0}\n" }, 
    { "fix.confirm.dialog.middle.message", "\nThe fixes to be applied are:" },
    { "documents-1", "1 document" },
    { "documents-0", "no documents" },
    { "violations-1-0", "1 violation (none shown)" }, 
    { "editor.style.interface.label", "Java Interface" }, 
    { "seconds-1", "1 second" },
    { "seconds-0", "0 seconds" },
    { "profile.migrator.exception.message", "Exception copying {0} to {1}: {2}" }, 
    { "results.tree.package.label", "package {0}" }, 
    { "results.export.apply-style-sheet.label", "Apply Style Sheet" },
    { "preferences.editor-profile.tip", "Profile to use when auditing while editing" },
    { "results.expand-all.label", "Expand All" }, 
    { "results.export.audit.title", "Export Audit Results" }, 
    { "results.fix.label", "Fix" }, 
    { "editor.style.static-method.label", "Java Static Method" }, 
    { "editor.style.annotation-element.label", "Java Annotation Element" }, 
    { "results.fixed.n.message", "Fixed {0} violations" }, 
    { "documents-n-1", "{0} documents (1 shown)" }, 
    { "editor.style.constant.label", "Java Constant" }, 
    { "run.edit.mnemonic", "E" },
    { "documents-n-0", "{0} documents (none shown)" }, 
    { "results.fix.save.exception.message", "Saving {0} failed with exception: {1}\n " }, 
    { "column.construct.tip", "Construct or violation" },
    { "results.expand-all.mnemonic", "X" },
    { "results.export.browse.label", "Browse..." },
    { "profile.audit.description.mnemonic", "E" }, 
    { "audit.addin.summary", "Verifies rule compliance of project files."}, 
    { "profile.apply.ioexception.message", "Applying profile changes failed: {1}\n " }, 
    { "results.export.title.label", "Title:" },
    { "results.filter.name.tip", "<html>File name pattern:" +
                                 "<table cellpadding=\"0\" >" +
                                 "<tr><td width=20></td><td>*</td><td width=20></td><td>matches 0 or more characters</td></tr>" +
                                 "<tr><td></td><td>?</td><td></td><td>matches exactly 1 character</td></tr>" +
                                 "<tr><td></td><td>!<i>x</i></td><td></td><td>excludes names matching <i>x</i></td></tr>" +
                                 "<tr><td></td><td><i>x</i>, <i>y</i></td><td></td><td>aggregates <i>x</i> and <i>y</i></td></tr>" +
                                 "</table></html>" }, 
    { "profile.saveas.case.confirm.dialog.message", "The name \"{1}\" differs only in case and whitespace from the already existing profile named {0}.\n\nAre you sure you want to overwrite {0} and rename it \"{1}\"?\n " }, 
    { "results.about.mnemonic", "O" }, 
    { "profile.metrics.mnemonic", "M" }, 
    { "editor.start-analysis.label", "Analyzing..." }, 
    { "results.summary.label", "{0}: {1}, {2}, {3}" }, 
    { "preferences.compile-profile.mnemonic", "C" }, 
    { "editor.style.annotation.label", "Java Annotation" }, 
    { "audit.status.cancelled", "Audit cancelled" },
    { "preferences.audit-while-editing.tip", "Audits current file in code editor" }, 
    { "results.export.output-file.label", "Output File:" },
    { "editor.style.instance-method.label", "Java Instance Method" }, 
    { "documents-1-0", "1 document (none shown)" }, 
    {AuditBundle.AUDIT_TAB_SUMMARY, "Audit {0}" }, 
    { AuditBundle.RESULTS_GROUP_MNEMONIC, "B" }, 
    { AuditBundle.RESULTS_CANCEL_MNEMONIC, "C" }, 
    { AuditBundle.RESULTS_EXPORT_CHOOSER_TITLE, "Output File" }, 
    { AuditBundle.AUDIT_STATUS_COMPLETED, "Audit completed" },
    { AuditBundle.PROFILE_IMPORT_DIALOG_TITLE, "Import Profile" }, 
    { AuditBundle.EDITOR_MENU_MNEMONIC, "A" }, 
    { AuditBundle.RESULTS_GROUP_BY_METRICS_HELP, "f1_met_constraints_dlg_html" }, 
    { AuditBundle.REPORT_XSLT_DESCRIPTION, "Reports results in XML or HTML transformed by an XSLT stylesheet" }, 
    { AuditBundle.AUDIT_TAB_HELP, "f1_aud_logviewer_dlg_html" }, 
    { AuditBundle.RESULTS_COLLAPSE_ALL_LABEL, "Collapse All" }, 
    { AuditBundle.EDITOR_SHOW_TRANSFORM_TIP, "Restore lightbulb for ''{0}''" },
    { AuditBundle.PREFERENCES_STATUS_PROFILE_MNEMONIC, "S" }, 
    { AuditBundle.PROFILE_SAVEAS_IOEXCEPTION_MESSAGE, "Profile {0} could not be saved: {1}\n " }, 
    { AuditBundle.PROFILE_IMPORT_MNEMONIC, "I" }, 
    { AuditBundle.RESULTS_FIX_CONTEXT_MNEMONIC, "A" }, 
    { AuditBundle.PREFERENCES_AUDIT_WHILE_EDITING_MNEMONIC, "C" }, 
    { AuditBundle.PREFERENCES_AUDIT_DURING_COMPILE_LABEL, "Audit During Compile" }, 
    { AuditBundle.AUDIT_STATUS_AUDITING, "Auditing {0}" }, 
    { AuditBundle.EDITOR_MARK_TIP, "Quick fixes and code assists for this line" }, 
    { AuditBundle.PROFILE_SAVEAS_DIALOG_NAME_LABEL, "Name:" }, 
    { AuditBundle.AUDIT_MULTIPLE_SELECTION_LABEL, "Selected" },
    { AuditBundle.PROFILE_IMPORT_LABEL, "Import..." }, 
    { AuditBundle.RESULTS_UNHIDE_ALL_VIOLATIONS_MNEMONIC, "S" }, 
    { AuditBundle.RESULTS_FIXED_1_MESSAGE, "Fixed 1 violation" }, 
    { AuditBundle.PREFERENCES_STATUS_PROFILE_TIP, "Profile to use for collecting application status" }, 
    { AuditBundle.PREFERENCES_AUDIT_NODE_LABEL, "Audit" }, 
    { AuditBundle.AUDIT_LABEL, "Audit..." }, 
    { AuditBundle.PREFERENCES_EDITOR_DELAY_MNEMONIC, "D" },
    { AuditBundle.PROFILE_DELETE_CONFIRM_DIALOG_CANCEL_LABEL, "Cancel" }, 
    { AuditBundle.PROFILE_SAVEAS_DIALOG_TITLE, "Save Profile As" }, 
    { AuditBundle.RESULTS_FIX_CONTEXT_DEFAULT_LABEL, "Apply \"{0}\" (Default)" }, 
    { AuditBundle.RESULTS_EXPORT_AUDIT_COMPLETED, "Audit results saved to {0}" }, 
    { AuditBundle.AUDIT_ADDIN_DESCRIPTION, "Verify that project files comply with a customizable set of rules." }, 
    { AuditBundle.RESULTS_FILTER_PACKAGE_TIP, "<html>Package name pattern:" +
                              "<table cellpadding=\"0\" >" +
                              "<tr><td width=20></td><td>*</td><td width=20></td><td>matches 0 or more characters</td></tr>" +
                              "<tr><td></td><td>?</td><td></td><td>matches exactly 1 character</td></tr>" +
                              "<tr><td></td><td>!<i>x</i></td><td></td><td>excludes names matching <i>x</i></td></tr>" +
                              "<tr><td></td><td><i>x</i>, <i>y</i></td><td></td><td>aggregates <i>x</i> and <i>y</i></td></tr>" +
                              "</table></html>" },
    { AuditBundle.RESULTS_SHOW_OVER_THRESHOLD_MNEMONIC, "O" },
    { AuditBundle.APPLY_DEFAULT_FIXES_LABEL, "Apply Default Fixes" }, 
    { AuditBundle.VIOLATIONS_N, "{0} violations" }, 
    { AuditBundle.PROFILE_SELECTOR_MNEMONIC, "P" },
    { AuditBundle.PROFILE_RESET_LABEL, "Restore Defaults" }, 
    { AuditBundle.EXCEPTIONS_N_N, "{0} exceptions ({1} shown)" },
    { AuditBundle.FIX_CONFIRM_DIALOG_TOP_N_MESSAGE, "Audit will modify and save {0} files that are not now open (the corresponding Undo action will be available from any affected file).\n\nThe affected files are:" },
    { AuditBundle.PROFILE_SELECTOR_LABEL, "Profile:" }, 
    { AuditBundle.COLUMN_CONSTRUCT_LABEL, "Construct" },
    { AuditBundle.PROFILE_SAVEAS_CONFIRM_DIALOG_MESSAGE, "A profile named {0} already exists.\n\nAre you sure you want to overwrite it?\n " }, 
    { AuditBundle.INSPECTOR_APPLY_EXCEPTION_MESSAGE, "The modified value for {0} is not valid. Unless corrected, the original value will continue to be used. The error: {1}\n "}, 
    { AuditBundle.RESULTS_CANCEL_LABEL, "Cancel" }, 
    { AuditBundle.RESULTS_GROUP_BY_AUDIT_HELP, "f1_aud_constraints_dlg_html" }, 
    { AuditBundle.RESULTS_FIX_CONTEXT_LABEL, "Apply \"{0}\"" }, 
    { AuditBundle.PROFILE_DELETE_CONFIRM_DIALOG_OK_LABEL, "Delete" }, 
    { AuditBundle.RUN_AUDIT_TITLE, "Audit {0}" }, 
    { AuditBundle.EDITOR_STYLE_DEPRECATED_LABEL, "Deprecated" }, 
    { AuditBundle.REPORT_XML_DESCRIPTION, "Reports results in XML" }, 
    { AuditBundle.PROFILE_SAVEAS_DIALOG_HELP, "f1_aud_save_profile_html" }, 
    { AuditBundle.RESULTS_HIDE_VIOLATIONS_LABEL, "Hide \"{0}\" Violations" }, 
    { AuditBundle.PREFERENCES_AUDIT_PROFILES_NODE_LABEL, "Profiles" },
    { AuditBundle.FIX_CONFIRM_DIALOG_TOP_1_MESSAGE, "Audit will modify and save 1 file that is not now open (the corresponding Undo action will be available from any affected file).\n\nThe affected files are:" }, 
    { AuditBundle.STATUS_COMPLETED_DETAIL, "{0}: {1}, {2}, {3}, {4}" }, 
    { AuditBundle.PREFERENCES_EDITOR_PROFILE_LABEL, "Code Assist Profile:" }, 
    { AuditBundle.PREFERENCES_SHOW_CODE_ASSISTANCE_IN_GUTTER_MNEMONIC, "S" }, 
    { AuditBundle.EDITOR_STYLE_INSTANCE_FIELD_LABEL, "Java Instance Field" }, 
    { AuditBundle.RESULTS_REFRESH_LABEL, "Refresh" }, 
    { AuditBundle.PREFERENCES_COMPILE_PROFILE_LABEL, "Compile Profile:" }, 
    { AuditBundle.RESULTS_FILTER_NAME_LABEL, "File:" }, 
    { AuditBundle.RESULTS_GOTO_SOURCE_LABEL, "Go to Source" },
    { AuditBundle.RESULTS_EXPORT_CHOOSER_FILTER_HTML_LABEL, "HTML Documents" },
    { AuditBundle.VIOLATIONS_1, "1 violation" }, 
    { AuditBundle.EDITOR_HIDE_TRANSFORM_TIP, "Suppress lightbulb for ''{0}''" }, 
    { AuditBundle.VIOLATIONS_0, "no violations" }, 
    { AuditBundle.RESULTS_DEFAULT_FIX_LABEL, "Apply Default Fixes" }, 
    { AuditBundle.EXCEPTIONS_N_1, "{0} exceptions (1 shown)" },
    { AuditBundle.EXCEPTIONS_N_0, "{0} exceptions (none shown)" }, 
    { AuditBundle.AUDIT_ADDIN_LABEL, "Audit" }, 
    { AuditBundle.PROFILE_SELECTOR_RENDERER_NEW_LABEL, "{0} (New)" }, 
    { AuditBundle.PROFILE_EXPORT_LABEL, "Export..." }, 
    { AuditBundle.PROFILE_SAVEAS_LABEL, "Save As..." }
  };
  
  /**
   * Each constant from here on names one key of the table above, with the key written in upper
   * case and its dots and hyphens turned into underscores, so "results.export.browse.mnemonic"
   * becomes RESULTS_EXPORT_BROWSE_MNEMONIC. These constants are compile-time constants, so callers
   * compile the key text into their own classes. Changing a key's text here therefore requires
   * both the matching table row to change and those callers to be recompiled. Values of the
   * .mnemonic keys are single letters; this one maps to "F".
   */
  public final static String PROFILE_RESET_MNEMONIC = "profile.reset.mnemonic";
  public final static String RESULTS_EXPORT_BROWSE_MNEMONIC = "results.export.browse.mnemonic";
  /**
   * Maps to a complete sentence with no placeholder, "No rule or category selected"; the related
   * PROFILE_AUDIT_NULL_INSPECTOR_LABEL holds the shorter "No rule selected".
   */
  public final static String PROFILE_AUDIT_NULL_DESCRIPTION_LABEL = "profile.audit.null.description.label";
  /**
   * Maps to "(default)" with no placeholder, unlike RESULTS_TREE_PACKAGE_LABEL. That key's value,
   * "package {0}", takes a name: formatting it with "a.b" gives "package a.b".
   */
  public final static String RESULTS_TREE_PACKAGE_DEFAULT_LABEL = "results.tree.package.default.label";
  public final static String PROFILE_RULES_MNEMONIC = "profile.rules.mnemonic";
  /**
   * This is one of four chooser filter captions whose keys differ only in the segment before
   * .label: xml gives "XML Documents", text gives "Text Documents", html gives "HTML Documents"
   * and all gives "All Files".
   */
  public final static String RESULTS_EXPORT_CHOOSER_FILTER_XML_LABEL = "results.export.chooser.filter.xml.label";
  public final static String RESULTS_EXPORT_APPLY_STYLE_SHEET_MNEMONIC = "results.export.apply-style-sheet.mnemonic";
  /**
   * This is one of the profile.saveas.confirm.dialog keys: the title, an "Overwrite" and a
   * "Cancel" label, and the message "A profile named {0} already exists." followed by a blank line
   * and a question.
   */
  public final static String PROFILE_SAVEAS_CONFIRM_DIALOG_TITLE = "profile.saveas.confirm.dialog.title";
  /**
   * This begins the count-suffixed keys. The first number after the word is the total, the
   * optional second number is how many are shown, and n stands for any other count.
   * "exceptions-1-0" holds "1 exception (none shown)", while EXCEPTIONS_N_N holds "{0} exceptions
   * ({1} shown)", so formatting it with 7 and 3 gives "7 exceptions (3 shown)".
   */
  public final static String EXCEPTIONS_1_0 = "exceptions-1-0";
  public final static String PROFILE_SAVEAS_DIALOG_CHECKBOX_LABEL = "profile.saveas.dialog.checkbox.label";
  public final static String RESULTS_FILTER_APPLY_LABEL = "results.filter.apply.label";
  public final static String RESULTS_EXPORT_OUTPUT_FILE_MNEMONIC = "results.export.output-file.mnemonic";
  public final static String PROFILE_SAVEAS_DIALOG_OK_LABEL = "profile.saveas.dialog.ok.label";
  public final static String RESULTS_GROUP_BY_AUDIT_TITLE = "results.group-by.audit.title";
  public final static String PREFERENCES_AUDIT_DURING_COMPILE_TIP = "preferences.audit-during-compile.tip";
  public final static String PROFILE_DELETE_CONFIRM_DIALOG_TITLE = "profile.delete.confirm.dialog.title";
  /**
   * The pattern takes three arguments in order: the profile, the target, and the error text.
   * Formatting it with P, out.xml and "denied" gives "Profile P could not be saved to out.xml:
   * denied", followed by the newline and trailing space the value ends with.
   */
  public final static String PROFILE_EXPORT_IOEXCEPTION_MESSAGE = "profile.export.ioexception.message";
  public final static String PROFILE_EXPORT_IOEXCEPTION_TITLE = "profile.export.ioexception.title";
  public final static String RESULTS_FILTER_CLEAR_LABEL = "results.filter.clear.label";
  public final static String PROFILE_AUDIT_INSPECTOR_LABEL = "profile.audit.inspector.label";
  /**
   * Takes a single argument after "saved to". The audit counterpart,
   * RESULTS_EXPORT_AUDIT_COMPLETED, has the same shape but begins with "Audit results".
   */
  public final static String RESULTS_EXPORT_METRICS_COMPLETED = "results.export.metrics.completed";
  public final static String RESULTS_EXPORT_STYLE_SHEET_LABEL = "results.export.style-sheet.label";
  public final static String PROFILE_SAVEAS_DIALOG_CHECKBOX_MNEMONIC = "profile.saveas.dialog.checkbox.mnemonic";
  public final static String PROFILE_EXPORT_MNEMONIC = "profile.export.mnemonic";
  public final static String PROFILE_DELETE_MNEMONIC = "profile.delete.mnemonic";
  /**
   * Maps to "G", the first letter of RESULTS_GOTO_SOURCE_LABEL's value "Go to Source".
   */
  public final static String RESULTS_GOTO_SOURCE_MNEMONIC = "results.goto-source.mnemonic";
  /**
   * The paired tip, PREFERENCES_EDITOR_DELAY_TIP, states the delay unit as milliseconds, while
   * this label maps to "Delay After Edit:" with no unit.
   */
  public final static String PREFERENCES_EDITOR_DELAY_LABEL = "preferences.editor-delay.label";
  public final static String RESULTS_ABOUT_TITLE = "results.about.title";
  public final static String RESULTS_EXPORT_EXCEPTION_TITLE = "results.export.exception.title";
  public final static String PROFILE_METRICS_LABEL = "profile.metrics.label";
  public final static String RUN_SELECTOR_LABEL = "run.selector.label";
  public final static String FIX_CONFIRM_DIALOG_CANCEL_LABEL = "fix.confirm.dialog.cancel.label";
  /**
   * This is one of three profile selector renderer patterns. UNMODIFIED is just "{0}", this one is
   * "{0} (Modified)" and NEW is "{0} (New)", so for a profile P they give "P", "P (Modified)" and
   * "P (New)".
   */
  public final static String PROFILE_SELECTOR_RENDERER_MODIFIED_LABEL = "profile.selector.renderer.modified.label";
  public final static String FIX_CONFIRM_DIALOG_OK_LABEL = "fix.confirm.dialog.ok.label";
  /**
   * The double quotes around {0} are ordinary characters; only apostrophes have a special meaning
   * in MessageFormat-style patterns. Formatting with "r.txt" and an error E therefore gives:
   * Export to "r.txt" failed with exception: E.
   */
  public final static String RESULTS_EXPORT_EXCEPTION_MESSAGE = "results.export.exception.message";
  /**
   * Takes the fix first and the exception text second, and ends with a newline and a space like
   * the other exception messages in the table.
   */
  public final static String RESULTS_FIX_EXCEPTION_MESSAGE = "results.fix.exception.message";
  public final static String EDITOR_STYLE_PARAMETER_LABEL = "editor.style.parameter.label";
  public final static String PROFILE_RULES_LABEL = "profile.rules.label";
  /**
   * Unlike display text, each key ending in .help maps to an underscore-joined token of the same
   * shape rather than to readable wording.
   */
  public final static String PROFILE_AUDIT_HELP = "profile.audit.help";
  /**
   * Wraps the argument in literal double quotes inside "About \"{0}\" Rule". RESULTS_ABOUT_TITLE
   * holds the fixed form "About Rule", without a placeholder.
   */
  public final static String RESULTS_ABOUT_SELECTION_LABEL = "results.about.selection.label";
  public final static String RESULTS_FIX_MNEMONIC = "results.fix.mnemonic";
  public final static String PROFILE_SAVEAS_IOEXCEPTION_TITLE = "profile.saveas.ioexception.title";
  public final static String PREFERENCES_AUDIT_HELP = "preferences.audit.help";
  public final static String FIX_CONFIRM_DIALOG_TITLE = "fix.confirm.dialog.title";
  public final static String RESULTS_EXPORT_STYLE_SHEET_MNEMONIC = "results.export.style-sheet.mnemonic";
  public final static String RESULTS_EXPORT_CHOOSER_FILTER_ALL_LABEL = "results.export.chooser.filter.all.label";
  public final static String RESULTS_EXPORT_LABEL = "results.export.label";
  /**
   * This is one of the editor.style keys. Their values are short nouns such as "Java Class",
   * "Warning" or "Deprecated", and none of them contains a placeholder.
   */
  public final static String EDITOR_STYLE_CLASS_LABEL = "editor.style.class.label";
  public final static String RESULTS_UNHIDE_ALL_VIOLATIONS_LABEL = "results.unhide-all-violations.label";
  public final static String PROFILE_AUDIT_TITLE = "profile.audit.title";
  public final static String RUN_OK_LABEL = "run.ok.label";
  public final static String RESULTS_FILTER_PACKAGE_LABEL = "results.filter.package.label";
  public final static String RESULTS_REFRESH_MNEMONIC = "results.refresh.mnemonic";
  public final static String PROFILE_EXPORT_DIALOG_TITLE = "profile.export.dialog.title";
  /**
   * Maps to "Audit Results for {0}". The metrics counterpart,
   * RESULTS_EXPORT_METRICS_DEFAULT_TITLE, is "Metrics Results for {0}", so both take a single
   * argument.
   */
  public final static String RESULTS_EXPORT_AUDIT_DEFAULT_TITLE = "results.export.audit.default-title";
  public final static String EDITOR_STYLE_CONSTRUCTOR_LABEL = "editor.style.constructor.label";
  public final static String PROFILE_SAVEAS_CONFIRM_DIALOG_CANCEL_LABEL = "profile.saveas.confirm.dialog.cancel.label";
  public final static String RUN_AUDIT_HELP = "run.audit.help";
  public final static String EDITOR_MENU_LABEL = "editor.menu.label";
  /**
   * This is one of the audit.status keys. "started" and "auditing" take one argument ("Audit
   * starting on {0}", "Auditing {0}"), while "completed" and "cancelled" are fixed sentences.
   */
  public final static String AUDIT_STATUS_STARTED = "audit.status.started";
  public final static String PROFILE_APPLY_IOEXCEPTION_TITLE = "profile.apply.ioexception.title";
  public final static String PROFILE_ASSISTS_MNEMONIC = "profile.assists.mnemonic";
  public final static String RESULTS_COLLAPSE_ALL_MNEMONIC = "results.collapse-all.mnemonic";
  public final static String EDITOR_STYLE_WARNING_LABEL = "editor.style.warning.label";
  public final static String EDITOR_STYLE_ERROR_LABEL = "editor.style.error.label";
  public final static String PREFERENCES_COMPILE_PROFILE_TIP = "preferences.compile-profile.tip";
  /**
   * This is the total-only form: with 12 it gives "12 exceptions". The singular and zero cases use
   * EXCEPTIONS_1, "1 exception", and EXCEPTIONS_0, "no exceptions", instead of "1 exceptions" or
   * "0 exceptions".
   */
  public final static String EXCEPTIONS_N = "exceptions-n";
  public final static String EDITOR_STYLE_ABSTRACT_CLASS_LABEL = "editor.style.abstract-class.label";
  /**
   * Maps to "{0} violations ({1} shown)". The keys ending in -n-1 and -n-0 fix the shown count as
   * "1 shown" and "none shown", so they need only {0}.
   */
  public final static String VIOLATIONS_N_N = "violations-n-n";
  /**
   * Maps to "Audit {0}..." with the ellipsis kept after the argument; with an argument X it gives
   * "Audit X...". AUDIT_LABEL holds "Audit..." with no placeholder.
   */
  public final static String AUDIT_SELECTION_LABEL = "audit.selection.label";
  public final static String PROFILE_AUDIT_DESCRIPTION_LABEL = "profile.audit.description.label";
  public final static String EDITOR_STYLE_UNUSED_LABEL = "editor.style.unused.label";
  /**
   * The value is the bare placeholder "{0}", so formatting returns the argument unchanged.
   */
  public final static String PROFILE_SELECTOR_RENDERER_UNMODIFIED_LABEL = "profile.selector.renderer.unmodified.label"; 
  public final static String PREFERENCES_AUDIT_WHILE_EDITING_LABEL = "preferences.audit-while-editing.label";
  public final static String RESULTS_ABOUT_LABEL = "results.about.label";
  public final static String PROFILE_SAVEAS_DIALOG_NAME_MNEMONIC = "profile.saveas.dialog.name.mnemonic";
  public final static String RESULTS_EXPORT_METRICS_TITLE = "results.export.metrics.title";
  public final static String PROFILE_SAVEAS_MNEMONIC = "profile.saveas.mnemonic";
  public final static String EDITOR_STYLE_INCOMPLETE_LABEL = "editor.style.incomplete.label";
  public final static String RESULTS_EXPORT_AUDIT_HELP = "results.export.audit.help";
  public final static String RESULTS_EXPORT_CHOOSER_FILTER_TEXT_LABEL = "results.export.chooser.filter.text.label";
  public final static String RESULTS_DEFAULT_FIX_MNEMONIC = "results.default-fix.mnemonic";
  /**
   * Maps to "File {0} not editable". RESULTS_GOTO_SOURCE_NO_FILE_MESSAGE holds "No file to edit",
   * with no argument.
   */
  public final static String RESULTS_GOTO_SOURCE_UNEDITABLE_FILE_MESSAGE = "results.goto-source.uneditable-file.message";
  public final static String RESULTS_SHOW_OVER_THRESHOLD_LABEL = "results.show-over-threshold.label";
  public final static String RESULTS_FILTER_BY_AUDIT_TITLE = "results.filter-by.audit.title";
  public final static String PROFILE_ASSISTS_LABEL = "profile.assists.label";
  /**
   * Maps to "{0} documents". The documents family mirrors the exceptions and violations families,
   * with 0, 1, n, 1-0, n-0, n-1 and n-n suffixes.
   */
  public final static String DOCUMENTS_N = "documents-n";
  /**
   * Takes three arguments: the output, the style sheet and the error text. In the value the
   * opening double quote before {0} has no closing partner, so the output reads Export to "X with
   * style sheet S failed: E.
   */
  public final static String RESULTS_EXPORT_TRANSFORMER_EXCEPTION_MESSAGE = "results.export.transformer-exception.message";
  /**
   * Holds one long sentence with no placeholder and no line breaks.
   */
  public final static String PREFERENCES_AUDIT_NODE_MESSAGE = "preferences.audit.node.message";
  /**
   * Maps to "{0} seconds". The zero form, SECONDS_0, is "0 seconds" with a digit, whereas
   * DOCUMENTS_0 and EXCEPTIONS_0 spell zero as "no".
   */
  public final static String SECONDS_N = "seconds-n";
  public final static String EDITOR_STYLE_ADVISORY_LABEL = "editor.style.advisory.label";
  public final static String PROFILE_AUDIT_NULL_INSPECTOR_LABEL = "profile.audit.null.inspector.label";
  public final static String RESULTS_EXPORT_MNEMONIC = "results.export.mnemonic";
  /**
   * Maps to "Audit". The same text is stored separately under AUDIT_ADDIN_LABEL and
   * PREFERENCES_AUDIT_NODE_LABEL, so editing one of them leaves the others unchanged.
   */
  public final static String AUDIT_TAB_LABEL = "audit.tab.label"; 
  public final static String PREFERENCES_STATUS_PROFILE_LABEL = "preferences.status-profile.label";
  public final static String PROFILE_DELETE_LABEL = "profile.delete.label";
  public final static String RESULTS_EXPORT_TITLE_MNEMONIC = "results.export.title.mnemonic";
  public final static String RESULTS_FIX_SAVE_EXCEPTION_TITLE = "results.fix.save.exception.title";
  public final static String PREFERENCES_SHOW_CODE_ASSISTANCE_IN_GUTTER_LABEL = "preferences.show-code-assistance-in-gutter.label";
  public final static String RESULTS_FIX_EXCEPTION_TITLE = "results.fix.exception.title";
  /**
   * Maps to "Fixed no violations". With the singular and general forms, counts 0, 1 and 4 read
   * "Fixed no violations", "Fixed 1 violation" and "Fixed 4 violations".
   */
  public final static String RESULTS_FIXED_0_MESSAGE = "results.fixed.0.message";
  public final static String RESULTS_FILTER_BY_AUDIT_HELP = "results.filter-by.audit.help";
  public final static String RESULTS_GROUP_BY_METRICS_TITLE = "results.group-by.metrics.title";
  public final static String EDITOR_STYLE_STATIC_FIELD_LABEL = "editor.style.static-field.label";
  public final static String DOCUMENTS_N_N = "documents-n-n";
  public final static String INSPECTOR_APPLY_EXCEPTION_TITLE = "inspector.apply.exception.title";
  /**
   * Holds a plain sentence; the matching label and mnemonic keys share its prefix and differ only
   * in the last segment.
   */
  public final static String PREFERENCES_SHOW_CODE_ASSISTANCE_IN_GUTTER_TIP = "preferences.show-code-assistance-in-gutter.tip";
  public final static String RESULTS_GROUP_LABEL = "results.group.label";
  public final static String PROFILE_SAVEAS_CONFIRM_DIALOG_OK_LABEL = "profile.saveas.confirm.dialog.ok.label";
  /**
   * Maps to "P". Mnemonic letters are not unique across keys: PROFILE_SELECTOR_MNEMONIC and
   * PREFERENCES_EDITOR_PROFILE_MNEMONIC map to "P" as well.
   */
  public final static String RUN_SELECTOR_MNEMONIC = "run.selector.mnemonic"; 
  public final static String RESULTS_EXPORT_METRICS_HELP = "results.export.metrics.help";
  public final static String RESULTS_GOTO_SOURCE_NO_FILE_MESSAGE = "results.goto-source.no-file.message";
  public final static String EXCEPTIONS_1 = "exceptions-1";
  /**
   * Takes the profile name once. The embedded "\n\n" leaves a blank line between the statement and
   * the question, and the value ends with a newline and a space.
   */
  public final static String PROFILE_DELETE_CONFIRM_DIALOG_MESSAGE = "profile.delete.confirm.dialog.message";
  public final static String EXCEPTIONS_0 = "exceptions-0";
  public final static String VIOLATIONS_N_1 = "violations-n-1";
  public final static String VIOLATIONS_N_0 = "violations-n-0";
  public final static String PREFERENCES_EDITOR_PROFILE_MNEMONIC = "preferences.editor-profile.mnemonic";
  public final static String PREFERENCES_AUDIT_PROFILES_HELP = "preferences.audit.profiles.help";
  public final static String AUDIT_MNEMONIC = "audit.mnemonic";
  public final static String PREFERENCES_AUDIT_DURING_COMPILE_MNEMONIC = "preferences.audit-during-compile.mnemonic";
  public final static String RESULTS_EXPORT_METRICS_DEFAULT_TITLE = "results.export.metrics.default-title";
  public final static String RESULTS_HIDE_VIOLATIONS_MNEMONIC = "results.hide-violations.mnemonic";
  public final static String RUN_EDIT_LABEL = "run.edit.label";
  public final static String EDITOR_STYLE_VARIABLE_LABEL = "editor.style.variable.label";
  public final static String PREFERENCES_EDITOR_DELAY_TIP = "preferences.editor-delay.tip";
  /**
   * The value "  auditing {0}\n" begins with two spaces and supplies its own line end, so writing
   * several formatted results one after another puts each file on its own indented line.
   */
  public final static String BUILD_LOG_AUDITING = "build.log.auditing";
  /**
   * This begins with a newline, then "The fixes to be applied are:". The top-1 and top-n messages
   * end with "The affected files are:", so these are separate fragments rather than one pattern.
   */
  public final static String FIX_CONFIRM_DIALOG_MIDDLE_MESSAGE = "fix.confirm.dialog.middle.message";
  public final static String DOCUMENTS_1 = "documents-1";
  public final static String DOCUMENTS_0 = "documents-0";
  public final static String VIOLATIONS_1_0 = "violations-1-0";
  public final static String EDITOR_STYLE_INTERFACE_LABEL = "editor.style.interface.label";
  /**
   * Maps to "1 second", the singular form with no placeholder.
   */
  public final static String SECONDS_1 = "seconds-1";
  public final static String SECONDS_0 = "seconds-0";
  /**
   * Takes three arguments: the source, the destination and the error text, giving "Exception
   * copying A to B: E".
   */
  public final static String PROFILE_MIGRATOR_EXCEPTION_MESSAGE = "profile.migrator.exception.message";
  public final static String RESULTS_TREE_PACKAGE_LABEL = "results.tree.package.label";
  public final static String RESULTS_EXPORT_APPLY_STYLE_SHEET_LABEL = "results.export.apply-style-sheet.label";
  public final static String PREFERENCES_EDITOR_PROFILE_TIP = "preferences.editor-profile.tip";
  public final static String RESULTS_EXPAND_ALL_LABEL = "results.expand-all.label";
  public final static String RESULTS_EXPORT_AUDIT_TITLE = "results.export.audit.title";
  public final static String RESULTS_FIX_LABEL = "results.fix.label";
  public final static String EDITOR_STYLE_STATIC_METHOD_LABEL = "editor.style.static-method.label";
  public final static String EDITOR_STYLE_ANNOTATION_ELEMENT_LABEL = "editor.style.annotation-element.label";
  /**
   * Maps to "Fixed {0} violations", the plural form used for counts other than zero and one, for
   * example "Fixed 4 violations".
   */
  public final static String RESULTS_FIXED_N_MESSAGE = "results.fixed.n.message";
  public final static String DOCUMENTS_N_1 = "documents-n-1";
  public final static String EDITOR_STYLE_CONSTANT_LABEL = "editor.style.constant.label";
  public final static String RUN_EDIT_MNEMONIC = "run.edit.mnemonic";
  public final static String DOCUMENTS_N_0 = "documents-n-0";
  public final static String RESULTS_FIX_SAVE_EXCEPTION_MESSAGE = "results.fix.save.exception.message";
  /**
   * Holds "Construct or violation". The paired COLUMN_CONSTRUCT_LABEL holds the shorter
   * "Construct".
   */
  public final static String COLUMN_CONSTRUCT_TIP = "column.construct.tip";
  public final static String RESULTS_EXPAND_ALL_MNEMONIC = "results.expand-all.mnemonic";
  public final static String RESULTS_EXPORT_BROWSE_LABEL = "results.export.browse.label";
  public final static String PROFILE_AUDIT_DESCRIPTION_MNEMONIC = "profile.audit.description.mnemonic";
  public final static String AUDIT_ADDIN_SUMMARY = "audit.addin.summary";
  /**
   * The pattern names only {1}, so a formatter must receive at least two arguments and the first
   * does not appear: arguments A and B give "Applying profile changes failed: B", followed by a
   * newline and a space.
   */
  public final static String PROFILE_APPLY_IOEXCEPTION_MESSAGE = "profile.apply.ioexception.message";
  public final static String RESULTS_EXPORT_TITLE_LABEL = "results.export.title.label";
  /**
   * The value is built by concatenating literals, which the compiler folds into one constant
   * string. It starts with <html> and lays out a table of filter syntax: * for zero or more
   * characters, ? for exactly one, !x to exclude, and a comma to combine patterns.
   */
  public final static String RESULTS_FILTER_NAME_TIP = "results.filter.name.tip";
  /**
   * Uses {0} for the existing profile, twice, and {1} for the new name, in quotes, twice. Existing
   * Abc and new "abc" give a message naming Abc as the one overwritten and "abc" as its new name.
   */
  public final static String PROFILE_SAVEAS_CASE_CONFIRM_DIALOG_MESSAGE = "profile.saveas.case.confirm.dialog.message";
  public final static String RESULTS_ABOUT_MNEMONIC = "results.about.mnemonic";
  public final static String PROFILE_METRICS_MNEMONIC = "profile.metrics.mnemonic";
  public final static String EDITOR_START_ANALYSIS_LABEL = "editor.start-analysis.label";
  /**
   * Takes four arguments laid out as "{0}: {1}, {2}, {3}". STATUS_COMPLETED_DETAIL uses the same
   * layout with a fifth argument, {4}.
   */
  public final static String RESULTS_SUMMARY_LABEL = "results.summary.label";
  public final static String PREFERENCES_COMPILE_PROFILE_MNEMONIC = "preferences.compile-profile.mnemonic";
  public final static String EDITOR_STYLE_ANNOTATION_LABEL = "editor.style.annotation.label";
  public final static String AUDIT_STATUS_CANCELLED = "audit.status.cancelled";
  public final static String PREFERENCES_AUDIT_WHILE_EDITING_TIP = "preferences.audit-while-editing.tip";
  public final static String RESULTS_EXPORT_OUTPUT_FILE_LABEL = "results.export.output-file.label";
  public final static String EDITOR_STYLE_INSTANCE_METHOD_LABEL = "editor.style.instance-method.label";
  public final static String DOCUMENTS_1_0 = "documents-1-0";
  /**
   * Constants from here on are the keys that the table's later rows reference by name, so the row
   * text cannot differ from the constant. They follow the same upper-case naming as the earlier
   * ones.
   */
  public final static String AUDIT_TAB_SUMMARY = "audit.tab.summary"; 
  public final static String RESULTS_GROUP_MNEMONIC = "results.group.mnemonic"; 
  public final static String RESULTS_CANCEL_MNEMONIC = "results.cancel.mnemonic"; 
  public final static String RESULTS_EXPORT_CHOOSER_TITLE = "results.export.chooser.title"; 
  public final static String AUDIT_STATUS_COMPLETED = "audit.status.completed";
  public final static String PROFILE_IMPORT_DIALOG_TITLE = "profile.import.dialog.title"; 
  public final static String EDITOR_MENU_MNEMONIC = "editor.menu.mnemonic"; 
  public final static String RESULTS_GROUP_BY_METRICS_HELP = "results.group-by.metrics.help"; 
  public final static String REPORT_XSLT_DESCRIPTION = "report.xslt.description"; 
  public final static String AUDIT_TAB_HELP = "audit.tab.help"; 
  public final static String RESULTS_COLLAPSE_ALL_LABEL = "results.collapse-all.label"; 
  /**
   * The pattern writes a doubled apostrophe around {0}. When a pattern goes through
   * java.text.MessageFormat, each doubled apostrophe prints as one, and a lone apostrophe would
   * instead start a quoted run that leaves {0} unreplaced.
   */
  public final static String EDITOR_SHOW_TRANSFORM_TIP = "editor.show-transform.tip";
  public final static String PREFERENCES_STATUS_PROFILE_MNEMONIC = "preferences.status-profile.mnemonic"; 
  public final static String PROFILE_SAVEAS_IOEXCEPTION_MESSAGE = "profile.saveas.ioexception.message"; 
  public final static String PROFILE_IMPORT_MNEMONIC = "profile.import.mnemonic"; 
  public final static String RESULTS_FIX_CONTEXT_MNEMONIC = "results.fix.context.mnemonic"; 
  public final static String PREFERENCES_AUDIT_WHILE_EDITING_MNEMONIC = "preferences.audit-while-editing.mnemonic"; 
  public final static String PREFERENCES_AUDIT_DURING_COMPILE_LABEL = "preferences.audit-during-compile.label"; 
  /**
   * Maps to "Auditing {0}", one argument, alongside AUDIT_STATUS_STARTED's "Audit starting on
   * {0}".
   */
  public final static String AUDIT_STATUS_AUDITING = "audit.status.auditing"; 
  public final static String EDITOR_MARK_TIP = "editor.mark.tip"; 
  public final static String PROFILE_SAVEAS_DIALOG_NAME_LABEL = "profile.saveas.dialog.name.label";
  public final static String AUDIT_MULTIPLE_SELECTION_LABEL = "audit.multiple.selection.label"; 
  public final static String PROFILE_IMPORT_LABEL = "profile.import.label"; 
  public final static String RESULTS_UNHIDE_ALL_VIOLATIONS_MNEMONIC = "results.unhide-all-violations.mnemonic"; 
  /**
   * Maps to "Fixed 1 violation", the singular form between RESULTS_FIXED_0_MESSAGE and
   * RESULTS_FIXED_N_MESSAGE.
   */
  public final static String RESULTS_FIXED_1_MESSAGE = "results.fixed.1.message"; 
  public final static String PREFERENCES_STATUS_PROFILE_TIP = "preferences.status-profile.tip"; 
  public final static String PREFERENCES_AUDIT_NODE_LABEL = "preferences.audit.node.label"; 
  public final static String AUDIT_LABEL = "audit.label"; 
  public final static String PREFERENCES_EDITOR_DELAY_MNEMONIC = "preferences.editor-delay.mnemonic";
  public final static String PROFILE_DELETE_CONFIRM_DIALOG_CANCEL_LABEL = "profile.delete.confirm.dialog.cancel.label";
  public final static String PROFILE_SAVEAS_DIALOG_TITLE = "profile.saveas.dialog.title";
  public final static String RESULTS_FIX_CONTEXT_DEFAULT_LABEL = "results.fix.context.default.label";
  public final static String RESULTS_EXPORT_AUDIT_COMPLETED = "results.export.audit.completed";
  /**
   * Maps to a full sentence, while AUDIT_ADDIN_SUMMARY holds a shorter sentence. Both have no
   * placeholder.
   */
  public final static String AUDIT_ADDIN_DESCRIPTION = "audit.addin.description";
  /**
   * The value is the same HTML table as RESULTS_FILTER_NAME_TIP except for its heading, "Package
   * name pattern:" instead of "File name pattern:", so a change to the syntax table has to be made
   * in both rows.
   */
  public final static String RESULTS_FILTER_PACKAGE_TIP = "results.filter.package.tip";
  public final static String RESULTS_SHOW_OVER_THRESHOLD_MNEMONIC = "results.show-over-threshold.mnemonic";
  /**
   * Maps to "Apply Default Fixes", the same text as RESULTS_DEFAULT_FIX_LABEL. The two keys are
   * separate entries, and editing one does not change the other.
   */
  public final static String APPLY_DEFAULT_FIXES_LABEL = "apply-default-fixes.label";
  public final static String VIOLATIONS_N = "violations-n";
  public final static String PROFILE_SELECTOR_MNEMONIC = "profile.selector.mnemonic";
  public final static String PROFILE_RESET_LABEL = "profile.reset.label";
  public final static String EXCEPTIONS_N_N = "exceptions-n-n";
  /**
   * Takes the file count as {0} ("Audit will modify and save {0} files ...").
   * FIX_CONFIRM_DIALOG_TOP_1_MESSAGE spells out "1 file" and needs no argument.
   */
  public final static String FIX_CONFIRM_DIALOG_TOP_N_MESSAGE = "fix.confirm.dialog.top-n.message";
  public final static String PROFILE_SELECTOR_LABEL = "profile.selector.label";
  public final static String COLUMN_CONSTRUCT_LABEL = "column.construct.label";
  public final static String PROFILE_SAVEAS_CONFIRM_DIALOG_MESSAGE = "profile.saveas.confirm.dialog.message";
  /**
   * Takes the item as {0} and the error as {1}, with "\n " at the end like the other exception
   * messages.
   */
  public final static String INSPECTOR_APPLY_EXCEPTION_MESSAGE = "inspector.apply.exception.message";
  public final static String RESULTS_CANCEL_LABEL = "results.cancel.label";
  public final static String RESULTS_GROUP_BY_AUDIT_HELP = "results.group-by.audit.help";
  /**
   * Maps to "Apply \"{0}\"". RESULTS_FIX_CONTEXT_DEFAULT_LABEL appends " (Default)", so an
   * argument F gives "Apply \"F\"" or "Apply \"F\" (Default)".
   */
  public final static String RESULTS_FIX_CONTEXT_LABEL = "results.fix.context.label";
  public final static String PROFILE_DELETE_CONFIRM_DIALOG_OK_LABEL = "profile.delete.confirm.dialog.ok.label";
  public final static String RUN_AUDIT_TITLE = "run.audit.title";
  public final static String EDITOR_STYLE_DEPRECATED_LABEL = "editor.style.deprecated.label";
  public final static String REPORT_XML_DESCRIPTION = "report.xml.description";
  public final static String PROFILE_SAVEAS_DIALOG_HELP = "profile.saveas.dialog.help";
  /**
   * Maps to "Hide \"{0}\" Violations", which takes one argument.
   * RESULTS_UNHIDE_ALL_VIOLATIONS_LABEL holds "Show Hidden Violations", with no placeholder.
   */
  public final static String RESULTS_HIDE_VIOLATIONS_LABEL = "results.hide-violations.label";
  public final static String PREFERENCES_AUDIT_PROFILES_NODE_LABEL = "preferences.audit.profiles.node.label";
  public final static String FIX_CONFIRM_DIALOG_TOP_1_MESSAGE = "fix.confirm.dialog.top-1.message";
  /**
   * Takes five arguments laid out as "{0}: {1}, {2}, {3}, {4}". With A, B, C, D and E it gives "A:
   * B, C, D, E".
   */
  public final static String STATUS_COMPLETED_DETAIL = "status.completed.detail";
  public final static String PREFERENCES_EDITOR_PROFILE_LABEL = "preferences.editor-profile.label";
  public final static String PREFERENCES_SHOW_CODE_ASSISTANCE_IN_GUTTER_MNEMONIC = "preferences.show-code-assistance-in-gutter.mnemonic";
  public final static String EDITOR_STYLE_INSTANCE_FIELD_LABEL = "editor.style.instance-field.label";
  public final static String RESULTS_REFRESH_LABEL = "results.refresh.label";
  public final static String PREFERENCES_COMPILE_PROFILE_LABEL = "preferences.compile-profile.label";
  public final static String RESULTS_FILTER_NAME_LABEL = "results.filter.name.label";
  public final static String RESULTS_GOTO_SOURCE_LABEL = "results.goto-source.label";
  public final static String RESULTS_EXPORT_CHOOSER_FILTER_HTML_LABEL = "results.export.chooser.filter.html.label";
  public final static String VIOLATIONS_1 = "violations-1";
  /**
   * Maps to "Suppress lightbulb for ''{0}''", the counterpart of EDITOR_SHOW_TRANSFORM_TIP, with
   * the same doubled apostrophes around the argument.
   */
  public final static String EDITOR_HIDE_TRANSFORM_TIP = "editor.hide-transform.tip";
  /**
   * Maps to "no violations", which spells zero as "no" rather than "0".
   */
  public final static String VIOLATIONS_0 = "violations-0";
  public final static String RESULTS_DEFAULT_FIX_LABEL = "results.default-fix.label";
  public final static String EXCEPTIONS_N_1 = "exceptions-n-1";
  public final static String EXCEPTIONS_N_0 = "exceptions-n-0";
  public final static String AUDIT_ADDIN_LABEL = "audit.addin.label";
  /**
   * Maps to "{0} (New)", the third renderer pattern beside the modified and unmodified ones.
   */
  public final static String PROFILE_SELECTOR_RENDERER_NEW_LABEL = "profile.selector.renderer.new.label";
  public final static String PROFILE_EXPORT_LABEL = "profile.export.label";
  /**
   * This is the last key. Its value, "Save As...", is the final row of the table, and its
   * mnemonic, PROFILE_SAVEAS_MNEMONIC, maps to "S".
   */
  public final static String PROFILE_SAVEAS_LABEL = "profile.saveas.label";
}
