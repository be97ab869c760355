/*
 * Supplies a display label for each StyleCategory name; for example, abstract-class becomes Java
 * Abstract Class, with one string constant per key. getBundle loads the bundle once through
 * ResourceBundle and caches it in a static field, and get reads a label from that cached instance.
 */
package oracle.jdeveloper.audit.analyzer;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class StyleCategoryBundle extends ListResourceBundle {
  public StyleCategoryBundle() {
  }

  /**
   * The cast expects the lookup for this base name to return an instance of this class. The
   * default locale at the first call decides which bundle stays cached.
   */
  public static final StyleCategoryBundle getBundle() {
    if( instance == null ) {
      instance = (StyleCategoryBundle)ResourceBundle.getBundle( "oracle.jdeveloper.audit.analyzer.StyleCategoryBundle" );
    }
    return instance;
  }

  /**
   * Throws MissingResourceException when the key is absent, such as a name added to StyleCategory
   * but not to contents.
   */
  public static String get(String key) {
    return getBundle().getString(key);
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Keys must match StyleCategory names exactly; the table covers all twenty, listed in no
   * particular order.
   */
  static final Object[][] contents = {
    {"interface", "Java Interface"},
    {"constant", "Java Constant"},
    {"parameter", "Java Parameter"},
    {"static-field", "Java Static Field"},
    {"annotation", "Java Annotation"},
    {"incomplete", "Incomplete"},
    {"annotation-element", "Java Annotation Element"},
    {"class", "Java Class"},
    {"unused", "Unused"},
    {"advisory", "Advisory"},
    {"static-method", "Java Static Method"},
    {"instance-method", "Java Instance Method"},
    {"assist", "Assist"},
    {"variable", "Java Variable"},
    {"warning", "Warning"},
    {"error", "Error"},
    {"constructor", "Java Constructor"},
    {"deprecated", "Deprecated"},
    {"instance-field", "Java Instance Field"},
    {"abstract-class", "Java Abstract Class"},
  };
  /**
   * Same strings as the keys above, usable as lookup arguments to get.
   */
  public static final String INTERFACE = "interface";
  public static final String CONSTANT = "constant";
  public static final String PARAMETER = "parameter";
  public static final String STATIC_FIELD = "static-field";
  public static final String ANNOTATION = "annotation";
  public static final String INCOMPLETE = "incomplete";
  public static final String ANNOTATION_ELEMENT = "annotation-element";
  public static final String CLASS = "class";
  public static final String UNUSED = "unused";
  public static final String ADVISORY = "advisory";
  public static final String STATIC_METHOD = "static-method";
  public static final String INSTANCE_METHOD = "instance-method";
  public static final String ASSIST = "assist";
  public static final String VARIABLE = "variable";
  public static final String WARNING = "warning";
  public static final String ERROR = "error";
  public static final String CONSTRUCTOR = "constructor";
  public static final String DEPRECATED = "deprecated";
  public static final String INSTANCE_FIELD = "instance-field";
  public static final String ABSTRACT_CLASS = "abstract-class";

  private static StyleCategoryBundle instance;
}
