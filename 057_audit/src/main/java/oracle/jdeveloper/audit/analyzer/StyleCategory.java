/*
 * Defines twenty fixed highlighting and filtering categories as singleton constants: five that
 * mirror the severity names and fifteen for kinds of Java element. Each constant's code comes from
 * its position in declaration order, and equality, hashing and ordering all use that code. valueOf
 * and values both read the VALUES array, so a new constant must also be listed there to be found
 * or iterated.
 */
package oracle.jdeveloper.audit.analyzer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.util.ArrayIterator;
import oracle.jdeveloper.audit.service.TypeSafeEnumeration;
import oracle.jdeveloper.audit.service.TypeSafeEnumerationFactory;

/**
 *
 * StyleCategorys are coarse categories of style rules for the purpose of highlighting and filtering.<p>
 *
 */
public class StyleCategory
  implements TypeSafeEnumeration, Comparable {

  static {
    // Older names map to advisory except suggestion, which maps to assist here while Severity maps
    // it to advisory.
    TypeSafeEnumerationFactory.addSubstitution( StyleCategory.class, "violation", "advisory" );
    TypeSafeEnumerationFactory.addSubstitution( StyleCategory.class, "convention", "advisory" );
    TypeSafeEnumerationFactory.addSubstitution( StyleCategory.class, "suggestion", "assist" );
  }

  /**
   * Prefixes the name, so ABSTRACT_CLASS gives audit-abstract-class.
   */
  public String getHighlightStyleName() {
    return "audit-" + name;
  }

  private StyleCategory(String name) {
    // Enforced only when assertions are enabled.
    assert( !name.equalsIgnoreCase( "violation" ) );
    // Codes run from ERROR 0 to VARIABLE 19, since next holds its default zero until its own
    // initializer, placed after the constants, runs.
    this.code = next++;
    this.name = name;
  }

  public int hashCode() {
    return code;
  }

  public boolean equals(Object another) {
    return another instanceof StyleCategory &&
      code == ((StyleCategory)another).code;
  }

  /**
   * Lower codes sort first, so the five severity-like categories precede the element categories.
   */
  public int compareTo(Object another) {
    return code - ((StyleCategory)another).code;
  }

  public String toString() {
    return name;
  }

  /**
   * Builds the name map on the first call while holding the class lock, then looks up outside it.
   * Names are exact and case-sensitive, and an unknown name returns null.
   */
  public static StyleCategory valueOf(String name) {
    synchronized (StyleCategory.class) {
      if( VALUES_BY_NAME == null ) {
        VALUES_BY_NAME = new HashMap<String,StyleCategory>();
        StyleCategory[] categorys = VALUES;
        for( int i = 0; i < categorys.length; ++i ) {
          StyleCategory value = categorys[i];
          VALUES_BY_NAME.put( value.name, value );
        }
      }
    }
    return VALUES_BY_NAME.get( name );
  }

  /**
   * Iterates VALUES in declaration order.
   */
  public static Iterator values() {
    return new ArrayIterator( VALUES );
  }

  public static final StyleCategory ERROR = new StyleCategory("error" );
  public static final StyleCategory WARNING = new StyleCategory("warning" );
  public static final StyleCategory INCOMPLETE = new StyleCategory("incomplete" );
  public static final StyleCategory ADVISORY = new StyleCategory("advisory" );
  public static final StyleCategory ASSIST = new StyleCategory("assist" );

  public static final StyleCategory DEPRECATED = new StyleCategory("deprecated" );
  public static final StyleCategory UNUSED = new StyleCategory("unused" );
  public static final StyleCategory CONSTANT = new StyleCategory("constant" );
  public static final StyleCategory INTERFACE = new StyleCategory("interface" );
  public static final StyleCategory ABSTRACT_CLASS = new StyleCategory("abstract-class" );
  public static final StyleCategory CLASS = new StyleCategory("class" );
  public static final StyleCategory ANNOTATION = new StyleCategory("annotation" );
  public static final StyleCategory ANNOTATION_ELEMENT = new StyleCategory("annotation-element" );
  public static final StyleCategory INSTANCE_METHOD = new StyleCategory("instance-method" );
  public static final StyleCategory STATIC_METHOD = new StyleCategory("static-method" );
  public static final StyleCategory INSTANCE_FIELD = new StyleCategory("instance-field" );
  public static final StyleCategory STATIC_FIELD = new StyleCategory("static-field" );
  public static final StyleCategory CONSTRUCTOR = new StyleCategory("constructor" );
  public static final StyleCategory PARAMETER = new StyleCategory("parameter" );
  public static final StyleCategory VARIABLE = new StyleCategory("variable" );


  private int code;
  private String name;
  /**
   * Lists every constant in declaration order. It must come after them because static initializers
   * run in text order, and earlier references would be null.
   */
  private static final StyleCategory[] VALUES = new StyleCategory[] {
    ERROR,
    WARNING,
    INCOMPLETE,
    ADVISORY,
    ASSIST,

    DEPRECATED,
    UNUSED,
    CONSTANT,
    INTERFACE,
    ABSTRACT_CLASS,
    CLASS,
    ANNOTATION,
    ANNOTATION_ELEMENT,
    INSTANCE_METHOD,
    STATIC_METHOD,
    INSTANCE_FIELD,
    STATIC_FIELD,
    CONSTRUCTOR,
    PARAMETER,
    VARIABLE
  };
  private static int next = 0;
  private static Map<String,StyleCategory> VALUES_BY_NAME;
}
