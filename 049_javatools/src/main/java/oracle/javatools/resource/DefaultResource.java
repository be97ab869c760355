/*
 * Provides generic fallback texts for dialog buttons, wizard titles, Java type names and access
 * scopes as a ListResourceBundle. getBundle loads one instance on first use and caches it, and get
 * fetches a string by key from that cached instance. The wizard title values are MessageFormat
 * patterns that share argument positions, and get returns them unformatted.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Defines default bundle values to allow a generic resource bundle
 * to be defined.
 */
public class DefaultResource extends ListResourceBundle {

  // Static method to retrieve the bundle
  public static final DefaultResource getBundle()
  {
    // The cached bundle belongs to the default locale in effect at the first call.
    if (instance == null)
      instance = (DefaultResource)ResourceBundle.getBundle(DefaultResource.class.getName());
    return instance;
  }
    
  /**
   * Get a string associated with the specified resource key.
   */
  public static String get(String aKey)
  {
    return getBundle().getString(aKey);
  }
  
  public Object[][] getContents()
  {
    return contents;
  }

  private static DefaultResource instance;
  
  /**
   * TYPE_0 to TYPE_6 and SCOPE_0 to SCOPE_3 form numbered lists, so a key can be built as "Type."
   * plus an index. For example, index 5 gives "Type.5", which looks up "String".
   */
  static final Object[][] contents = new Object[][]
  {
    {DefaultResource.TYPE_0, "int"},
    {DefaultResource.SCOPE_TOOLTIP, "Scope of element"},
    {DefaultResource.WIZARD_TITLE_WELCOME, "{0} wizard, welcome : {3}"},
    {DefaultResource.HELP_TEXT, "Help"},
    {DefaultResource.HELP_MNEMONIC, "H"},
    {DefaultResource.BACK_TEXT, "<Back"},
    {DefaultResource.SCOPE_3, "protected"},
    {DefaultResource.SCOPE_2, "public"},
    {DefaultResource.CANCEL_TEXT, "Cancel"},
    {DefaultResource.SCOPE_1, "private"},
    {DefaultResource.SCOPE_0, "package"},
    {DefaultResource.TYPE_TOOLTIP, "Java type"},
    {DefaultResource.APPLY_TEXT, "Apply"},
    {DefaultResource.WIZARD_TITLE_COUNTER, "{0} wizard page {1} of {2} : {3}"},
    {DefaultResource.FINISH_TEXT, "Finish"},
    {DefaultResource.OK_TEXT, "OK"},
    {DefaultResource.NEXT_TEXT, "Next>"},
    {DefaultResource.TYPE_6, "Date"},
    {DefaultResource.WIZARD_TITLE_FINISH, "Finish {0} wizard : {3}"},
    {DefaultResource.TYPE_5, "String"},
    {DefaultResource.TYPE_4, "float"},
    {DefaultResource.WIZARD_TITLE_PAGED, "{0} dialog"},
    {DefaultResource.TYPE_3, "long"},
    {DefaultResource.ABORT_TEXT, "Abort"},
    {DefaultResource.TYPE_2, "short"},
    {DefaultResource.TYPE_1, "char"}
  };  
  
  /**
   * Unlike the other bundles in this package, these keys are dotted names rather than copies of
   * the constant names.
   */
  public static final String TYPE_0 = "Type.0";
  public static final String SCOPE_TOOLTIP = "Scope.tooltip";
  public static final String WIZARD_TITLE_WELCOME = "Wizard.title.welcome";
  public static final String HELP_TEXT = "Help.text";
  public static final String HELP_MNEMONIC = "Help.mnemonic";
  public static final String BACK_TEXT = "Back.text";
  public static final String SCOPE_3 = "Scope.3";
  public static final String SCOPE_2 = "Scope.2";
  public static final String CANCEL_TEXT = "Cancel.text";
  public static final String SCOPE_1 = "Scope.1";
  public static final String SCOPE_0 = "Scope.0";
  public static final String TYPE_TOOLTIP = "Type.tooltip";
  public static final String APPLY_TEXT = "Apply.text";
  /**
   * All four wizard title patterns use {0} as the wizard name and {3} as the page title. With the
   * arguments "Create", 2, 5, "Options", this pattern yields "Create wizard page 2 of 5 :
   * Options".
   */
  public static final String WIZARD_TITLE_COUNTER = "Wizard.title.counter";
  public static final String FINISH_TEXT = "Finish.text";
  public static final String OK_TEXT = "OK.text";
  public static final String NEXT_TEXT = "Next.text";
  public static final String TYPE_6 = "Type.6";
  public static final String WIZARD_TITLE_FINISH = "Wizard.title.finish";
  public static final String TYPE_5 = "Type.5";
  public static final String TYPE_4 = "Type.4";
  /**
   * Only {0} appears here, so extra arguments passed to MessageFormat are ignored.
   */
  public static final String WIZARD_TITLE_PAGED = "Wizard.title.paged";
  public static final String TYPE_3 = "Type.3";
  public static final String ABORT_TEXT = "Abort.text";
  public static final String TYPE_2 = "Type.2";
  public static final String TYPE_1 = "Type.1";
}
