/*
 * Reports class, method and field declarations whose modifiers are written out of the conventional
 * order. Each exit callback hands its element to checkModifierOrder together with a lazily built
 * map from modifier word to its position in the matching array, plus the rule and the name to
 * report. checkModifierOrder reads the element's source text after its last annotation and walks
 * its words until one is missing from the map. It reports the first time a word's position is not
 * greater than the previous one. The category and rules are built in the constructor through
 * initialize.
 */
package oracle.jdevimpl.audit.java;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

/**
 * Analyzes class, method, and field declarations.<p>
 */

public
class DeclarationsAnalyzer
     extends Analyzer
{
  /** Interface methods */
  /////////////////////

  public
  Rule[] getRules()
  {
    // Each rule here matches one of the three exit callbacks and one of the three modifier arrays.
    Rule[] rules =
      {
        UNCONVENTIONAL_CLASS_MODIFIER_ORDER,
        UNCONVENTIONAL_METHOD_MODIFIER_ORDER,
        UNCONVENTIONAL_FIELD_MODIFIER_ORDER
      };

    return  rules;
  }

  /////////////////////


  public
  void exit( AuditContext context, SourceClass javaClass )
  {
    checkModifierOrder( context,
                        javaClass,
                        getClassMap(),
                        UNCONVENTIONAL_CLASS_MODIFIER_ORDER,
                        javaClass.getName() );
  }

  public
  void exit( AuditContext context, SourceMethod method )
  {
    checkModifierOrder( context,
                        method,
                        getMethodMap(),
                        UNCONVENTIONAL_METHOD_MODIFIER_ORDER,
                        method.getName() );
  }

  /**
   * Reports under the name of the first declared variable only.
   */
  public
  void exit( AuditContext context, SourceFieldDeclaration membership )
  {
    List variables = membership.getVariables();

    // A field declaration with no variables is not checked at all.
    if ( !variables.isEmpty() )
    {
      SourceVariable variable = (SourceVariable)variables.get(0);
  
      checkModifierOrder( context,
                          membership,
                          getFieldMap(),
                          UNCONVENTIONAL_FIELD_MODIFIER_ORDER,
                          variable.getName() );
    }
  }

  private final
  void checkModifierOrder( AuditContext context,
                           SourceHasModifiers entry,
                           Map             map,
                           Rule            rule,
                           String          identifier )
  {
    // Starting below every index lets the first modifier always pass.
    int       previous = -1;
    // Modifiers are the words written after the annotations, matched by name. The first word
    // absent from the map (the type, the name or a keyword such as "enum") ends them.
    int       start    = 0;
    Iterator  a        = entry.getSourceAnnotations().iterator();

    // start becomes the end of the latest annotation, measured from the element's start: an
    // element at offset 100 whose annotation ends at 115 gives start 15.
    while ( a.hasNext() )
      start = Math.max( start,
                        ((SourceAnnotation)a.next()).getEndOffset() - entry.getStartOffset() );

    // Trimming before the split keeps leading whitespace from producing an empty first word, which
    // would stop the walk at once.
    Iterator  i        =
      Arrays.asList( entry.getText().substring( start ).trim().split( "\\s+" ) ).iterator();

    while ( i.hasNext() )
    {
      String   modifierName = (String)i.next();
      Integer  orderNumber  = (Integer)map.get( modifierName );

      // Example for fields: "public static final int X" gives 0, 3, 4, then "int" ends the walk
      // with no report; "static public int X" gives 3 then 0 and is reported.
      if ( orderNumber == null ) break;

      int index = orderNumber.intValue();
      
      // Using <= also reports a repeated modifier, since equal positions fail the check.
      if ( index <= previous )
      {
        ViolationReport report = context.report( rule );

        report.addParameter( "name", identifier );

        // At most one report is made per declaration, however many pairs are out of order.
        return;
      }

      previous = index;
    }
  }

  /**
   * Each map is built on first use and kept for the life of this analyzer instance.
   */
  private Map classMap, methodMap, fieldMap;

  private
  Map getClassMap()
  {
    if ( classMap == null )
    {
      classMap = new HashMap();

      // A word's position is its array index; for classes "public" maps to 0 and "class" to 7, so
      // "class" still counts as an ordered word.
      for ( int i = 0; i < CLASS_MODIFIERS.length; i++ )
        classMap.put( CLASS_MODIFIERS[i], new Integer(i) );
    }

    return classMap;
  }

  private
  Map getMethodMap()
  {
    if ( methodMap == null )
    {
      methodMap = new HashMap();

      for ( int i = 0; i < METHOD_MODIFIERS.length; i++ )
        methodMap.put( METHOD_MODIFIERS[i], new Integer(i) );
    }
    
    return methodMap;
  }

  private
  Map getFieldMap()
  {
    if ( fieldMap == null )
    {
      fieldMap = new HashMap();

      for ( int i = 0; i < FIELD_MODIFIERS.length; i++ )
        fieldMap.put( FIELD_MODIFIERS[i], new Integer(i) );
    }
    
    return fieldMap;
  }

  /////////////////////

  // initialized in initialize()

  private Localizer LOCALIZER;
  /**
   * Category and rules are assigned in initialize, so they exist before any exit callback runs.
   */
  private Category DECLARATIONS;

  private Rule UNCONVENTIONAL_CLASS_MODIFIER_ORDER,
               UNCONVENTIONAL_METHOD_MODIFIER_ORDER,
               UNCONVENTIONAL_FIELD_MODIFIER_ORDER;

  private
  void initialize()
  {
    LOCALIZER       = Localizer.instance(DeclarationsAnalyzerBundle.class);
    DECLARATIONS    = new Category( "declarations", LOCALIZER );

    UNCONVENTIONAL_CLASS_MODIFIER_ORDER =
      new Rule( "unconventional-class-modifier-order",
                DECLARATIONS,
                Severity.CONVENTION,
                LOCALIZER );
    UNCONVENTIONAL_METHOD_MODIFIER_ORDER =
      new Rule( "unconventional-method-modifier-order",
                DECLARATIONS,
                Severity.CONVENTION,
                LOCALIZER );
    UNCONVENTIONAL_FIELD_MODIFIER_ORDER =
      new Rule( "unconventional-field-modifier-order",
                DECLARATIONS,
                Severity.CONVENTION,
                LOCALIZER );
  }

  public
  DeclarationsAnalyzer()
  {
    // Rules must be created here because getRules returns these fields directly.
    initialize();
  }

  /**
   * Modifier ordering recommended by JLS
   */
  private static final String[] CLASS_MODIFIERS = new String[]
  {
    "public",
    "protected",
    "private",
    "abstract",
    "static",
    "final",
    "strictfp",
    "class",
    "interface",
  };

  /**
   * Method order ranks "synchronized" and "native" after "final", at positions 6 and 7.
   */
  private static final String[] METHOD_MODIFIERS = new String[]
  {
    "public",
    "protected",
    "private",
    "abstract",
    "static",
    "final",
    "synchronized",
    "native",
    "strictfp",
  };

  /**
   * The field order has no "abstract", so "static" is at 3 and "volatile" is last at 6.
   */
  private static final String[] FIELD_MODIFIERS = new String[]
  {
    "public",
    "protected",
    "private",
    "static",
    "final",
    "transient",
    "volatile",
  };
}
