/*
 * Supplies the English text for the dafref audit, keyed by the string constants below. getBundle
 * caches the result of ResourceBundle.getBundle, looked up under this class's name, in a static
 * field on first use, and get reads one key from it. ResourceBundle.getString throws
 * MissingResourceException for an unknown key. The rules, category and transform in this package
 * read their labels, tips, descriptions and messages through these keys.
 */
package oracle.bali.xml.gui.jdev.audit;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class XmlefAuditBundle extends ListResourceBundle {
  private static XmlefAuditBundle instance;

  /**
   * The cast requires that the bundle found under this class's name is an XmlefAuditBundle.
   */
  public static final XmlefAuditBundle getBundle() {
    if (instance == null) {
      instance =
        (XmlefAuditBundle) ResourceBundle.getBundle(XmlefAuditBundle.class.getName());
    }
    return instance;
  }

  public static String get(String key) {
    return getBundle().getString(key);
  }

  public XmlefAuditBundle() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * The key constants are used here before they are declared; this compiles because they are
   * compile-time constants referenced through the class name.
   */
  static final Object[][] contents = {
    { XmlefAuditBundle.RULE_BROKENREF_LABEL, "Reference not found" },
    { XmlefAuditBundle.RULE_UNUSEDDECL_MESSAGE, "Declaration unused" },
    { XmlefAuditBundle.TRANSFORM_REMOVE_UNUSED_DECL_LABEL, "Remove unused declaration" },
    { XmlefAuditBundle.CATEGORY_DAFREF_TIP, "Reference tip" },
    { XmlefAuditBundle.CATEGORY_DAFREF_DESCRIPTION, "Reference description" },
    { XmlefAuditBundle.RULE_BROKENREF_DESCRIPTION, "" },
    { XmlefAuditBundle.RULE_UNUSEDDECL_TIP, "" },
    { XmlefAuditBundle.RULE_BROKENREF_TIP, "" },
    { XmlefAuditBundle.RULE_BROKENREF_MESSAGE, "Reference not found" },
    { XmlefAuditBundle.RULE_UNUSEDDECL_DESCRIPTION, "" },
    { XmlefAuditBundle.CATEGORY_DAFREF_LABEL, "Reference category" },
    { XmlefAuditBundle.RULE_UNUSEDDECL_LABEL, "Declaration unused" },
  };

  /**
   * The category id "dafref" and the transform id "remove-unused-decl" used elsewhere appear as
   * the middle segment of the category.* and transform.* keys.
   */
  public static final String RULE_BROKENREF_LABEL = "rule.brokenref.label";
  public static final String RULE_UNUSEDDECL_MESSAGE =
    "rule.unuseddecl.message";
  public static final String TRANSFORM_REMOVE_UNUSED_DECL_LABEL =
    "transform.remove-unused-decl.label";
  public static final String CATEGORY_DAFREF_TIP = "category.dafref.tip";
  public static final String CATEGORY_DAFREF_DESCRIPTION =
    "category.dafref.description";
  public static final String RULE_BROKENREF_DESCRIPTION =
    "rule.brokenref.description";
  public static final String RULE_UNUSEDDECL_TIP = "rule.unuseddecl.tip";
  public static final String RULE_BROKENREF_TIP = "rule.brokenref.tip";
  public static final String RULE_BROKENREF_MESSAGE = "rule.brokenref.message";
  public static final String RULE_UNUSEDDECL_DESCRIPTION =
    "rule.unuseddecl.description";
  public static final String CATEGORY_DAFREF_LABEL = "category.dafref.label";
  public static final String RULE_UNUSEDDECL_LABEL = "rule.unuseddecl.label";
}
