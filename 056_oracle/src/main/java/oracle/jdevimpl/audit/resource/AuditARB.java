package oracle.jdevimpl.audit.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Specifies localizable resources for the audit add-in: the labels of the audit action and
 * of the predefined profiles, and the icons of the audit actions. The profiles, style sheets
 * and images are resources next to this class.
 *
 * @see ArrayResourceBundle
 */
public final class AuditARB extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(AuditARB.class.getName(),
                                                AuditARB.class.getClassLoader());

  public static final int AUDIT_LABEL                  = 0;
  public static final int AUDIT_SINGLE_LABEL           = 1;
  public static final int AUDIT_MULTIPLE_LABEL         = 2;
  public static final int AUDIT_MNEMONIC               = 3;
  public static final int ALL_RULES_PROFILE            = 7;
  public static final int CODE_ASSIST_RULES_PROFILE    = 8;
  public static final int AUDIT_RULES_PROFILE          = 9;
  public static final int ALL_METRICS_PROFILE          = 10;
  public static final int COMPILE_RULES_PROFILE        = 11;
  public static final int STATUS_RULES_PROFILE         = 12;
  public static final int ASSIST_ICON                  = 13;
  public static final int AUDIT_ICON                   = 14;
  public static final int COLLAPSE_ALL_ICON            = 16;
  public static final int EXPAND_ALL_ICON              = 17;
  public static final int FIX_ICON                     = 19;
  public static final int GOTO_SOURCE_ICON             = 20;
  public static final int EXPORT_ICON                  = 26;
  public static final int SHOW_OVER_THRESHOLD_ICON     = 28;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final String IMAGES = "/oracle/jdevimpl/audit/resource/";

  private static final Object[] contents =
  {
    /* 0 */  "Audit",
    /* 1 */  "Audit {0}",
    /* 2 */  "Selected Files",
    /* 3 */  "A",
    /* 4 */  null,
    /* 5 */  null,
    /* 6 */  null,
    /* 7 */  "All Rules",
    /* 8 */  "Code Assist Rules",
    /* 9 */  "Audit Rules",
    /* 10 */ "All Metrics",
    /* 11 */ "Compile Rules",
    /* 12 */ "Status Rules",
    /* 13 */ IMAGES + "assist.png",
    /* 14 */ IMAGES + "audit.png",
    /* 15 */ null,
    /* 16 */ IMAGES + "collapse-all.png",
    /* 17 */ IMAGES + "expand-all.png",
    /* 18 */ null,
    /* 19 */ IMAGES + "fix.png",
    /* 20 */ IMAGES + "goto-source.png",
    /* 21 */ null,
    /* 22 */ null,
    /* 23 */ null,
    /* 24 */ null,
    /* 25 */ null,
    /* 26 */ IMAGES + "export.png",
    /* 27 */ null,
    /* 28 */ IMAGES + "show-over-threshold.png",
  };
}
