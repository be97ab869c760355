package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The keys join the category id "declarations" or a rule id from DeclarationsAnalyzer with a
 * suffix. Renaming an id there needs the matching keys renamed here.
 */
public class DeclarationsAnalyzerBundle extends ListResourceBundle
{

   public static final DeclarationsAnalyzerBundle getBundle()
   {
      // Loaded on first use and then reused. The bundle name must match this class's fully
      // qualified name.
      if (instance == null)
         instance = (DeclarationsAnalyzerBundle) ResourceBundle.getBundle("oracle.jdevimpl.audit.java.DeclarationsAnalyzerBundle");
      return instance;
   }
   
   public static String get(String key)
   {
      // ResourceBundle.getString throws MissingResourceException for an unknown key.
      return getBundle().getString(key);
   }

   public Object[][] getContents()
   {
      return contents;
   }

   private static DeclarationsAnalyzerBundle instance;

   /**
    * "{0}" in each message receives the "name" parameter that checkModifierOrder reports.
    * Descriptions are HTML using <code>. Each description's listed order should stay in step with
    * the matching modifier array in DeclarationsAnalyzer, and entry order here does not matter.
    * The class description leaves out "class" and "interface", although CLASS_MODIFIERS ranks
    * them.
    */
   static final Object[][] contents =
   { { "rule.unconventional-field-modifier-order.tip", "Unconventional modifier order."},
     { "category.declarations.tip", "Class, method and field declaration usage"},
     { "rule.unconventional-field-modifier-order.label", "Unconventional Field Modifier Order"},
     { "category.declarations.description", "Rules which verify proper declaration of classes, methods, and fields."},
     { "rule.unconventional-class-modifier-order.message", "Class {0} modifiers appear in unconventional order."},
     { "rule.unconventional-field-modifier-order.description", "Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>static</code>, <code>final</code>, <code>transient</code>, <code>volatile</code> (JLS, section 8.3.1)."},
     { "rule.unconventional-method-modifier-order.tip", "Unconventional modifier order."},
     { "rule.unconventional-class-modifier-order.label", "Unconventional Class Modifier Order"},
     { "rule.unconventional-field-modifier-order.message", "Field {0} modifiers appear in unconventional order."},
     { "category.declarations.label", "Declarations"},
     { "rule.unconventional-method-modifier-order.label", "Unconventional Method Modifier Order"},
     { "rule.unconventional-class-modifier-order.description", "Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>abstract</code>, <code>static</code>, <code>final</code>, <code>strictfp</code> (JLS, section 8.1.1)."},
     { "rule.unconventional-method-modifier-order.message", "Method {0} modifiers appear in unconventional order."},
     { "rule.unconventional-method-modifier-order.description", "Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>abstract</code>, <code>static</code>, <code>final</code>, <code>synchronized</code>, <code>native</code>, <code>strictfp</code> (JLS, section 8.4.3)."},
     { "rule.unconventional-class-modifier-order.tip", "Unconventional modifier order."},
   };

   /**
    * Each constant must equal its key in contents. The comment after each constant shows that
    * key's English text, which must change when the text does.
    */
   public static final String RULE_UNCONVENTIONAL_FIELD_MODIFIER_ORDER_TIP = "rule.unconventional-field-modifier-order.tip";
   //  Unconventional modifier order.

   public static final String CATEGORY_DECLARATIONS_TIP = "category.declarations.tip";
   //  Class, method and field declaration usage

   public static final String RULE_UNCONVENTIONAL_FIELD_MODIFIER_ORDER_LABEL = "rule.unconventional-field-modifier-order.label";
   //  Unconventional Field Modifier Order

   public static final String CATEGORY_DECLARATIONS_DESCRIPTION = "category.declarations.description";
   //  Rules which verify proper declaration of classes, methods, and fields.

   public static final String RULE_UNCONVENTIONAL_CLASS_MODIFIER_ORDER_MESSAGE = "rule.unconventional-class-modifier-order.message";
   //  Class {0} modifiers appear in unconventional order.

   public static final String RULE_UNCONVENTIONAL_FIELD_MODIFIER_ORDER_DESCRIPTION = "rule.unconventional-field-modifier-order.description";
   //  Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>static</code>, <code>final</code>, <code>transient</code>, <code>volatile</code> (JLS, section 8.3.1).

   public static final String RULE_UNCONVENTIONAL_METHOD_MODIFIER_ORDER_TIP = "rule.unconventional-method-modifier-order.tip";
   //  Unconventional modifier order.

   public static final String RULE_UNCONVENTIONAL_CLASS_MODIFIER_ORDER_LABEL = "rule.unconventional-class-modifier-order.label";
   //  Unconventional Class Modifier Order

   public static final String RULE_UNCONVENTIONAL_FIELD_MODIFIER_ORDER_MESSAGE = "rule.unconventional-field-modifier-order.message";
   //  Field {0} modifiers appear in unconventional order.

   public static final String CATEGORY_DECLARATIONS_LABEL = "category.declarations.label";
   //  Declarations

   public static final String RULE_UNCONVENTIONAL_METHOD_MODIFIER_ORDER_LABEL = "rule.unconventional-method-modifier-order.label";
   //  Unconventional Method Modifier Order

   public static final String RULE_UNCONVENTIONAL_CLASS_MODIFIER_ORDER_DESCRIPTION = "rule.unconventional-class-modifier-order.description";
   //  Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>abstract</code>, <code>static</code>, <code>final</code>, <code>strictfp</code> (JLS, section 8.1.1).

   public static final String RULE_UNCONVENTIONAL_METHOD_MODIFIER_ORDER_MESSAGE = "rule.unconventional-method-modifier-order.message";
   //  Method {0} modifiers appear in unconventional order.

   public static final String RULE_UNCONVENTIONAL_METHOD_MODIFIER_ORDER_DESCRIPTION = "rule.unconventional-method-modifier-order.description";
   //  Modifiers can be listed in any order, but consistently using the same order improves readability and maintainability. The Java Language Specification (JLS) recommends the following ordering: <code>public</code>, <code>protected</code>, <code>private</code>, <code>abstract</code>, <code>static</code>, <code>final</code>, <code>synchronized</code>, <code>native</code>, <code>strictfp</code> (JLS, section 8.4.3).

   public static final String RULE_UNCONVENTIONAL_CLASS_MODIFIER_ORDER_TIP = "rule.unconventional-class-modifier-order.tip";
   //  Unconventional modifier order.


}
