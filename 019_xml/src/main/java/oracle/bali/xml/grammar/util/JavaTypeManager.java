/*
 * Converts XML Schema simple-type text into Java objects, reports which Java class a simple type
 * maps to, supplies property editors and produces sample lexical values for simple types. One
 * lazily created shared instance holds three maps keyed by qualified type name (converters,
 * property editor classes, value providers) and an ordered list of property editor providers;
 * getInstance fills in the built-in XML Schema entries on its first call. Every map lookup goes
 * through _findBestMatch, which tries the type's own name, then its built-in base type, then its
 * primitive type. Atomic values use one converter, while list values are split on whitespace and
 * each item is converted with the item type's converter.
 */
package oracle.bali.xml.grammar.util;

import java.beans.PropertyEditor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.util.XmlNameUtils;

public class JavaTypeManager 
{
  /**
   * The first call creates the instance and registers converters for each built-in name below, and
   * value providers for all of them except anyURI and QName. Later registrations through the
   * public register methods replace an entry with the same qualified name, because the maps are
   * plain HashMaps.
   */
  public static JavaTypeManager getInstance()
  {
    if (_typeManager == null) 
    {
      _typeManager = new JavaTypeManager();
      
      // String types
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "string", // NOI18N
                new StringSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "string", // NOI18N
                new StringValueProvider());
      
      // Boolean types
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "boolean", // NOI18N
                new BooleanSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "boolean", // NOI18N
                new BooleanValueProvider());
      
      // Numeric types
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "decimal", // NOI18N
                new DecimalSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "decimal", // NOI18N
                new DecimalValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "float", // NOI18N
                new FloatSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "float", // NOI18N
                new FloatValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "double", // NOI18N
                new DoubleSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "double", // NOI18N
                new DoubleValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "integer", // NOI18N
                new IntegerSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "integer", // NOI18N
                new IntegerValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "long", // NOI18N
                new LongSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "long", // NOI18N
                new LongValueProvider());

      // unsignedInt reuses the same converter and provider classes as int, so its values become
      // Integer objects and draw from their own IntValueProvider counter.
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "unsignedInt", // NOI18N
                new IntSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "unsignedInt", // NOI18N
                new IntValueProvider());
                
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "int", // NOI18N
                new IntSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "int", // NOI18N
                new IntValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "short", // NOI18N
                new ShortSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "short", // NOI18N
                new ShortValueProvider());
      
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "byte", // NOI18N
                new ByteSimpleTypeConverter());
      
      _typeManager.registerSimpleTypeValueProvider(
                "http://www.w3.org/2001/XMLSchema", "byte", // NOI18N
                new ByteValueProvider());
      
      // anyURI types
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "anyURI", // NOI18N
                new AnyUriSimpleTypeConverter());

      // QName types
      _typeManager.registerSimpleTypeConverter(
                "http://www.w3.org/2001/XMLSchema", "QName", // NOI18N
                new QNameSimpleTypeConverter());
    }
    
    return _typeManager;
  }
  
  /**
   * Both arguments are required and a null throws GrammarException. An atomic type (variety 0)
   * goes through its best-matching converter, a list type (variety 1) becomes a List built by
   * _handleListVariety, and variety 2 returns the text unchanged. Any other variety throws.
   * Example: "1.50" with a type derived from decimal goes through DecimalSimpleTypeConverter and
   * yields BigDecimal 1.50.
   */
  public Object convertToJavaType(String value, SimpleType simpleType)
    throws GrammarException
  {
    // The default result is the input string, so an atomic type with no matching converter passes
    // through as a String.
    Object javaObject = value;
    
    if (simpleType == null)
      throw new GrammarException(
        "JavaTypeManager:convertToJavaType() simpleType parameter cannot be null"); // NOI18N
    
    if (value == null)
      throw new GrammarException(
        "JavaTypeManager:convertToJavaType() value parameter cannot be null"); // NOI18N
    
    // Process the simpleType based on its Variety (0 = atomic, 1 = list, 2 = union)
    if (simpleType.getVariety() == 0)
    {
      SimpleTypeConverter converter = _findBestMatch(simpleType, _typeConverterMap);
      
      if (converter != null)
      {
        javaObject = converter.convertToJavaType(value, simpleType);
      }
    }
    else if (simpleType.getVariety() == 1)
    {
      javaObject = _handleListVariety(value, simpleType);
    }
    else if (simpleType.getVariety() == 2)
    {
      // TODO: Need to create a Union type and implement
      javaObject = value;
    }
    else
    {
      throw new GrammarException(
        "JavaTypeManager:convertToJavaType() does not currently support union variety simpleTypes"); // NOI18N
    }
    
    return javaObject;
  }
  
  /**
   * Follows the same variety branches as convertToJavaType, so the class returned matches the
   * object that method produces: the converter's class for atomic types, String.class when no
   * converter matches, and List.class for any list type whatever its item type.
   */
  public Class getJavaClass(SimpleType simpleType)
    throws GrammarException
  {
    if (simpleType == null)
      throw new GrammarException(
        "JavaTypeManager:getJavaClass() type parameter cannot be null"); // NOI18N
    
    Class javaClass = String.class;
    
    // Process the simpleType based on its Variety (0 = atomic, 1 = list, 2 = union)
    if (simpleType.getVariety() == 0)
    {
      SimpleTypeConverter converter = _findBestMatch(simpleType, _typeConverterMap);
      
      if (converter != null)
      {
        javaClass = converter.getJavaClass(simpleType);
      }
    }
    else if (simpleType.getVariety() == 1)
    {
      javaClass = List.class;
    }
    else if (simpleType.getVariety() == 2)
    {
      // TODO: Need to create a Union type and implement
      javaClass = String.class;
    }
    else
    {
      throw new GrammarException(
        "JavaTypeManager:convertToJavaType() does not currently support union variety simpleTypes"); // NOI18N
    }
    
    return javaClass;
  }
  
  /**
   * Providers are asked first, in registration order, and the first non-null editor wins. Only if
   * none answers is the best-matching registered editor class used. It is instantiated through its
   * no-argument constructor, so each call gets a fresh editor. If no class matches, or
   * instantiation fails, the result is null.
   */
  public PropertyEditor getPropertyEditor(SimpleType type)
    throws GrammarException
  {
    if (type == null)
      throw new GrammarException(
        "JavaTypeManager:getPropertyEditor() type parameter cannot be null"); // NOI18N
    
    PropertyEditor pe = null;
    
    // First, walk through the PropertyEditorProviders and try to find a 
    // property editor
    for (SimpleTypePropertyEditorProvider provider : _propertyEditorProviders)
    {
      pe = provider.getPropertyEditor(type);
      if (pe != null)
      {
        break;
      }
    }
    
    if (pe == null)
    {
      // We didn't find the property editor in the first step, so look in the 
      // specialized property editor registry.
      Class c = _findBestMatch(type, _propertyEditorClasses);
      if (c != null)
      {
        try 
        {
          pe = (PropertyEditor) c.newInstance();
        } 
        catch (IllegalAccessException iae)
        { }
        catch (InstantiationException iae)
        { }
      }
    }
    
    return pe;
  }

  /**
   * Unlike the other lookups, a null type throws IllegalArgumentException rather than
   * GrammarException. The method returns null when no provider matches. Counting providers return
   * a different string on each call, so two calls for the same type usually differ.
   */
  public String getSimpleTypeValue(SimpleType type)
  {
    String value = null;
    if (type == null)
      throw new IllegalArgumentException("JavaTypeManager:getSimpleTypeValue() type parameter cannot be null"); // NOI18N
    
    SimpleTypeValueProvider provider = _findBestMatch(type, _simpleTypeValueProvider);
    if (provider != null)
    {
      value = provider.createNewValue(type);
    }
    
    return value;
  }

  /**
   * Builds the qualified-name key from namespace and local name and delegates to the QualifiedName
   * overload.
   */
  public void registerSimpleTypeConverter(
    String namespace,
    String simpleTypeName,
    SimpleTypeConverter converter)
  {
    QualifiedName qName = QualifiedName.getQualifiedName(namespace, simpleTypeName);
    
    registerSimpleTypeConverter(qName, converter);
  }    

  public void registerSimpleTypeConverter(
    QualifiedName simpleTypeName,
    SimpleTypeConverter converter)
  {
    // A null name or null converter is silently ignored rather than stored.
    if (simpleTypeName != null && converter != null)
      _typeConverterMap.put(simpleTypeName, converter);
  }    

  public final void registerPropertyEditor(
    String namespace,
    String simpleTypeName,
    Class propertyEditor)
  {
    QualifiedName qName = QualifiedName.getQualifiedName(namespace, simpleTypeName);
    
    registerPropertyEditor(qName, propertyEditor);
  }    

  /**
   * The class is checked before the name, so a class that does not implement PropertyEditor throws
   * even when simpleTypeName is null. A null class throws NullPointerException from
   * isAssignableFrom.
   */
  public void registerPropertyEditor(
    QualifiedName simpleTypeName,
    Class propertyEditor)
  {
    // Check that the Class is a proper PropertyEditor
    if (!PropertyEditor.class.isAssignableFrom(propertyEditor))
      throw new IllegalArgumentException(
        "propertyEditor must implement java.beans.PropertyEditor"); // NOI18N
    
    // A null name is ignored. A repeated name replaces the earlier editor class.
    if (simpleTypeName != null)
      _propertyEditorClasses.put(simpleTypeName, propertyEditor);
  }

  /**
   * Duplicates are detected with equals, so the same provider is kept once. Its position in the
   * list sets its priority in getPropertyEditor.
   */
  public final void registerPropertyEditor(
    SimpleTypePropertyEditorProvider provider)
  {
    if (!_propertyEditorProviders.contains(provider))
      _propertyEditorProviders.add(provider);
  }

  public final void registerSimpleTypeValueProvider(
    String namespace,
    String simpleTypeName,
    SimpleTypeValueProvider provider)
  {
    QualifiedName qName = QualifiedName.getQualifiedName(namespace, simpleTypeName);
    
    registerSimpleTypeValueProvider(qName, provider);
  }    

  public void registerSimpleTypeValueProvider(
    QualifiedName simpleTypeName,
    SimpleTypeValueProvider provider)
  {
    // A null provider may be stored here. Because _findBestMatch treats a null lookup result as no
    // match, a stored null falls through to the base and primitive types.
    if (simpleTypeName != null)
      _simpleTypeValueProvider.put(simpleTypeName, provider);
  }  
  
  // =========================================================================
  // === Private Methods
  // =========================================================================
  
  private List _handleListVariety(
    String value,
    SimpleType simpleType)
    throws GrammarException
  {
    // Without an item type, or without a converter for it, each item stays a String.
    SimpleTypeConverter itemConverter = null;

    SimpleType listItemType = simpleType.getListItemType();
    if (listItemType != null)
    {
      itemConverter = _findBestMatch(listItemType, _typeConverterMap);
    }

    // For now, return an ArrayList
    ArrayList list = new ArrayList(3);

    if (value != null)
    {
      // StringTokenizer's default delimiters are space, tab, newline, carriage return and form
      // feed, so runs of whitespace separate items and empty or blank input yields an empty list.
      // Example: "1  2\t3" with int items gives [1, 2, 3] as Integers.
      StringTokenizer tokenizer = new StringTokenizer(value);
      while (tokenizer.hasMoreTokens())
      {
        String item = tokenizer.nextToken();

        Object javaObject = item;

        if (itemConverter != null)
        {
          // A conversion failure throws GrammarException out of the whole call, and the partly
          // built list is discarded.
          javaObject = itemConverter.convertToJavaType(item, listItemType);
        }
          
        list.add(javaObject);
      }
          
      return list;
    }

    return list;
  }

  /**
   * Searches in three steps, stopping at the first non-null hit: the type itself, then
   * getBuiltInBaseType(), then getPrimitiveType(). Example: a user type "percent" restricted from
   * int has no entry of its own, so its built-in base "int" selects IntSimpleTypeConverter. Null
   * types at any step are skipped by _getExactMatch.
   */
  private <T> T _findBestMatch(SimpleType simpleType, HashMap<QualifiedName,T> search)
  {
    T o = _getExactMatch(simpleType, search);
    
    if (o == null)
    {
      o = _getExactMatch(simpleType.getBuiltInBaseType(), search);
      if (o == null)
      {
        o = _getExactMatch(simpleType.getPrimitiveType(), search);
      }
    }
    
    return o;
  }
  
  /**
   * Returns null for a null type, or for a name that is null, empty or fails
   * XmlNameUtils.isValidName, such as an anonymous type. Otherwise it builds a key from the type's
   * target namespace and name and looks it up, so matching depends on how QualifiedName keys
   * compare.
   */
  private <T> T _getExactMatch(SimpleType simpleType, HashMap<QualifiedName,T> search)
  {
    T o = null;
    if (simpleType != null)
    {
      String simpleName = simpleType.getName();

      if (simpleName != null && simpleName.length() > 0 && XmlNameUtils.isValidName(simpleName))
      {
        String typeNamespace = simpleType.getTargetNamespace();
        // A type named "string" or "boolean" is looked up in the XML Schema namespace whatever its
        // own target namespace, so a same-named type in another namespace gets the built-in
        // converter, editor and provider.
        if ("string".equals(simpleName)) // NOI18N
        {
          // TODO: Evaluate if this is really the best way to handle this
          typeNamespace = "http://www.w3.org/2001/XMLSchema";
        }
        if ("boolean".equals(simpleName)) // NOI18N
        {
          // TODO: Evaluate if this is really the best way to handle this
          typeNamespace = "http://www.w3.org/2001/XMLSchema";
        }
        
        QualifiedName key = QualifiedName.getQualifiedName(typeNamespace, simpleName);
        o = search.get(key);
      }
    }
    return o;
  }

  private JavaTypeManager() { }
  
  /**
   * The single shared instance, created and populated on the first getInstance call.
   */
  private static JavaTypeManager _typeManager = null;
  
  /**
   * Atomic converters keyed by simple-type qualified name, shared by convertToJavaType,
   * getJavaClass and list item conversion.
   */
  private final HashMap<QualifiedName, SimpleTypeConverter> _typeConverterMap = 
    new HashMap<QualifiedName, SimpleTypeConverter>();

  /**
   * Property editor classes, each checked to implement PropertyEditor when registered.
   */
  private final HashMap<QualifiedName, Class> _propertyEditorClasses = 
    new HashMap<QualifiedName, Class>();

  /**
   * Sample-value providers by type name. Entries may be null, which lookups treat as absent.
   */
  private final HashMap<QualifiedName, SimpleTypeValueProvider> _simpleTypeValueProvider = 
    new HashMap<QualifiedName, SimpleTypeValueProvider>();
  
  /**
   * Editor providers, consulted in insertion order before _propertyEditorClasses.
   */
  private final ArrayList<SimpleTypePropertyEditorProvider> _propertyEditorProviders = 
    new ArrayList<SimpleTypePropertyEditorProvider>();
  
  /**
   * Identity conversion: the lexical text is the Java value.
   */
  private static class StringSimpleTypeConverter 
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      return value;
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return String.class;
    }
    
    private StringSimpleTypeConverter() { }
  }
  
  private static class BooleanSimpleTypeConverter 
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      // The comparison is exact and case-sensitive, with no trimming, so "TRUE" or " true" throws
      // GrammarException.
      if ("true".equals(value) || "1".equals(value))
      {
        return Boolean.TRUE;
      }
      else if ("false".equals(value) || "0".equals(value))
      {
        return Boolean.FALSE;
      }
      else
      {
        throw new GrammarException(
          "BooleanSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return Boolean.class;
    }
    
    private BooleanSimpleTypeConverter() { }
  }
  
  /**
   * Parses with BigDecimal, which keeps scale, so "1.50" and "1.5" give unequal objects. A parse
   * failure becomes GrammarException without the original cause attached.
   */
  private static class DecimalSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        return new BigDecimal(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "DecimalSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return BigDecimal.class;
    }
    
    private DecimalSimpleTypeConverter() { }
  }
  
  private static class FloatSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Parsing follows Float.valueOf, and any exception, including a null value, is rethrown as
        // GrammarException.
        return Float.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "FloatSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return Float.class;
    }
      
    private FloatSimpleTypeConverter() { }
  }
  
  private static class DoubleSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Parsing follows Double.valueOf, with failures rethrown as GrammarException.
        return Double.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "DoubleSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return Double.class;
    }
      
    private DoubleSimpleTypeConverter() { }
  }
  
  private static class IntegerSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // BigInteger has no size limit, so arbitrarily long digit strings convert. Fractional text
        // such as "1.0" fails.
        return new BigInteger(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "IntegerSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return BigInteger.class;
    }
      
    private IntegerSimpleTypeConverter() { }
  }
  
  private static class LongSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Values outside the long range, for example "9223372036854775808", make Long.valueOf
        // throw, which becomes GrammarException.
        return Long.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "LongSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return Long.class;
    }
      
    private LongSimpleTypeConverter() { }
  }
  
  private static class IntSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Values outside the int range, for example "2147483648", fail and become
        // GrammarException.
        return Integer.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "IntSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return Integer.class;
    }
      
    private IntSimpleTypeConverter() { }
  }
  
  
  private static class ShortSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Only -32768 to 32767 parse. "40000" throws GrammarException.
        return Short.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "ShortSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return Short.class;
    }
      
    private ShortSimpleTypeConverter() { }
  }
  
  private static class ByteSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        // Only -128 to 127 parse. "128" throws GrammarException.
        return Byte.valueOf(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "ByteSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
      
    public Class getJavaClass(SimpleType type)
    {
      return Byte.class;
    }
      
    private ByteSimpleTypeConverter() { }
  }
  
  private static class AnyUriSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try 
      {
        // java.net.URI parsing accepts relative references such as "a/b". Text that breaks URI
        // syntax, such as a space, becomes GrammarException.
        return new URI(value);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "AnyUriSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return URI.class;
    }
    
    private AnyUriSimpleTypeConverter() { }
  }
  
  private static class QNameSimpleTypeConverter
    implements SimpleTypeConverter
  {
    public Object convertToJavaType(String value, SimpleType simpleType)
      throws GrammarException
    {
      try
      {
        String namespace = null;
        String localName = null;
        
        // Text before the first colon is stored as the namespace exactly as written. It is not
        // resolved against any in-scope namespace binding.
        int sepIndex = value.indexOf(':');
        if (sepIndex != -1)
        {
          // Process the prefix
          namespace = value.substring(0,sepIndex);
          // A trailing colon leaves localName null. Examples: "xs:int" gives namespace "xs" and
          // local name "int", "xs:" gives "xs" and null, and "int" gives a null namespace and
          // "int".
          if (sepIndex + 1 < value.length())
          {
            // Then there is a localName
            localName = value.substring(sepIndex + 1);
          }
        }
        else
        {
          // We just have the name of something
          localName = value;
        }
        
        return QualifiedName.getQualifiedName(namespace, localName);
      }
      catch (Exception e)
      {
        throw new GrammarException(
          "QNameSimpleTypeConverter: " + //NOI18N
          value + 
          " cannot be converted to this type"); //NOI18N
      }
    }
    
    public Class getJavaClass(SimpleType type)
    {
      return QualifiedName.class;
    }
    
    private QNameSimpleTypeConverter() { }
  }
  
  
  // ===============================================================
  
  private static class StringValueProvider
    implements SimpleTypeValueProvider
  {
    public String createNewValue(SimpleType type)
    {
      // Always the same constant, so every string sample is identical.
      return "abc";//NOI18N
    }
    
    private StringValueProvider() { }
  }
  
  private static class BooleanValueProvider
    implements SimpleTypeValueProvider
  {
    public String createNewValue(SimpleType type)
    {
      // A fixed literal that BooleanSimpleTypeConverter accepts.
      return "false";//NOI18N
    }
    
    private BooleanValueProvider() { }
  }
  
  private static class DecimalValueProvider
    implements SimpleTypeValueProvider
  {
    /**
     * Per-instance counter. One instance serves every type that resolves to decimal, so samples
     * keep counting across types.
     */
    private double _count = 0;

    DecimalValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // The counter is appended as digits after the fixed prefix: the first calls give "123.1230",
      // then "123.1231".
      String value = ""+"123.123"+(long)(_count++);
      
      return value;
    }
  }
  
  private static class FloatValueProvider
    implements SimpleTypeValueProvider
  {
    private float _count = 0;

    FloatValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // The first calls give "123.0", "123.1", "123.2", so each float sample is a distinct
      // decimal.
      String value = ""+ "123."+(long)(_count++);
      
      return value;
    }
  }
  
  private static class DoubleValueProvider
    implements SimpleTypeValueProvider
  {
    private double _count = 0;

    DoubleValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // The first calls give "123.120", then "123.121".
      String value = ""+"123.12"+(long)(_count++);
      
      return value;
    }
  }
  
  
  private static class IntegerValueProvider
    implements SimpleTypeValueProvider
  {
    private long _count = 0;

    IntegerValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // Produces "1230", "1231" and so on, which IntegerSimpleTypeConverter parses as BigInteger.
      String value = ""+"123"+(_count++);
      
      return value;
    }
  }
  
  private static class IntValueProvider
    implements SimpleTypeValueProvider
  {
    /**
     * Separate instances serve int and unsignedInt, so each keeps its own count.
     */
    private int _count = 0;

    IntValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // Produces "120", "121" and so on.
      String value = ""+"12"+ (_count++);
      
      return value;
    }
  }
  
  private static class LongValueProvider
    implements SimpleTypeValueProvider
  {
    private long _count = 0;

    LongValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // Produces "123450", "123451" and so on.
      String value = ""+"12345"+ (_count++);
      
      return value;
    }
  }
  
  private static class ShortValueProvider
    implements SimpleTypeValueProvider
  {
    private short _count = 0;

    ShortValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // Samples start at "0". Because _count is a short, after "32767" the increment wraps it and
      // the next value is "-32768".
      String value = ""+(_count++);
      
      return value;
    }
  }
  
  private static class ByteValueProvider
    implements SimpleTypeValueProvider
  {
    private byte _count = 0;

    ByteValueProvider() { }

    public String createNewValue(SimpleType type)
    {
      // Samples start at "0". The byte counter wraps after "127", and the next value is "-128".
      String value = "" + (_count++);
      
      return value;
    }
  }
}
