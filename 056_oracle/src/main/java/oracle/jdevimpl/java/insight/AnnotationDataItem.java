package oracle.jdevimpl.java.insight;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.javatools.editor.insight.TooltipDataItem;
import oracle.javatools.parser.java.v2.classfile.Name;
import oracle.javatools.parser.java.v2.common.AbstractClass;
import oracle.javatools.parser.java.v2.common.AbstractField;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdevimpl.java.JavaArb;

/**
 * This object contains a Java annotation information item displayed by the
 * data insight tooltip.
 * <p>
 * An item either describes an annotation method together with its current
 * value and its default value, or, for the empty item, shows the fixed text
 * <code>JavaArb.getString(JavaArb.INSIGHT_NO_PARAMETERS)</code>. If the <code>printBold</code> field
 * is <i>true</i>, the entire data item text is printed bold.
 */
final class AnnotationDataItem extends TooltipDataItem
  implements Comparable
{
  // if non-null, method is used for the information generation
  private JavaMethod method;
  
  // if non-null, displayText is directly used for information display
  private String displayText;
  
  // if non-null, contains the annotation value of a value part
  private Object value;
  // if non-null, contains the default value
  private Object defaultValue;
  
  // if true, the entire data item text is printed bold
  private boolean printBold;
 
  // create an empty data item which will be displayed
  // with JavaArb.getString(JavaArb.INSIGHT_NO_PARAMETERS)
  AnnotationDataItem()
  {
    this.method = null;
    this.displayText = JavaArb.getString(JavaArb.INSIGHT_NO_PARAMETERS);
    this.value = null;
    this.defaultValue = null;
    this.printBold = false;
  }
  
  // create a non-empty data item
  AnnotationDataItem(
    JavaMethod method, Object value, Object defaultValue, boolean printBold)
  {
    this.method = method;
    this.displayText = null;
    this.value = value;
    this.defaultValue = defaultValue;
    this.printBold = printBold;
  }
  
  /**
   * The text is built once and cached, so changes to value or defaultValue after the first call
   * are not shown. The empty item has its text set by the constructor and never reaches this
   * branch.
   */
  public String getDisplayText()
  {
    if (this.displayText == null && this.method != null)
    {
      String typeString;
      JavaType returnType = this.method.getReturnType();
      if (returnType != null)
        typeString = 
          CommonUtilities.getInstantiatedTypeToString(returnType);
      else 
        typeString = JavaArb.getString(JavaArb.INSIGHT_NO_TYPE);
      String methodName = method.getName();
      StringBuffer buf = new StringBuffer();
      buf.append(typeString);
      buf.append(' ');
      buf.append(methodName);

      String currentValue = null;
      StringBuffer valueBuf = new StringBuffer();
      StringBuffer defaultValueBuf = new StringBuffer();
      getValueText(this.value, valueBuf);
      getValueText(this.defaultValue, defaultValueBuf);
      // The current value is shown only when it is non-empty and its text differs from the
      // default's text. Otherwise the default is shown, and if both are empty only type and name
      // remain, e.g. "int count  default  3".
      if (valueBuf.length() > 0 &&
          !valueBuf.toString().equals(defaultValueBuf.toString()))
      {
        buf.append("  =  ");
        currentValue = valueBuf.toString();
      }
      else if (defaultValueBuf.length() > 0)
      {
        buf.append("  default  ");
        currentValue = defaultValueBuf.toString();
      }

      if (currentValue != null)
        buf.append(currentValue);
          
      this.displayText = buf.toString();
    }
    
    return this.displayText;
  }
  
  /**
   * Appends nothing for null and recurses into arrays and nested annotations, so nested structures
   * print in their source-like form.
   */
  private void getValueText(Object value, StringBuffer buf)
  {
    if (value == null) return;
    
    if (value instanceof Object[])
    {
      buf.append('{');
      Object[] values = (Object[]) value;
      for (int x = 0; x < values.length; x++)
      {
        getValueText(values[x], buf);
        
        // The separator goes only between elements, so an empty array prints as "{}".
        if (x < (values.length - 1))
          buf.append(", ");
      }
      buf.append('}');
    }
    else if (value instanceof AbstractField)
    {
      AbstractField field = (AbstractField) value;
      JavaClass parent = field.getOwningClass();
      
      // Owner prefix is omitted when the constant has no owning class, leaving the bare name.
      if (parent != null)
      {
        buf.append(parent.getName());
        buf.append('.');
      }
      
      buf.append(field.getName());
    }
    else if (value instanceof EnumConstantSym)
    {
      EnumConstantSym sym = (EnumConstantSym) value;
      JavaClass parent = sym.getOwningClass();
      
      if (parent != null)
      {
        buf.append(parent.getName());
        buf.append('.');
      }
      
      buf.append(sym.getName());
    }
    else if (value instanceof AbstractClass)
    {
      AbstractClass clazz = (AbstractClass) value;
      buf.append(clazz.getName());
      buf.append(".class");
    }
    else if (value instanceof JavaAnnotation)
    {
      JavaAnnotation javaAnnotation = (JavaAnnotation) value;
      JavaType annotationType = javaAnnotation.getAnnotationType();
      // An annotation without a resolvable type appends nothing at all, not even "@".
      if (annotationType != null)
      {
        buf.append('@');
        buf.append(annotationType.getName());
        buf.append('(');
        Map components = javaAnnotation.getComponents();
        Collection methods = annotationType.getMethods();
        Set keys = components.keySet();
        Iterator keyIter = keys.iterator();

        boolean needComma = false;
        while (keyIter.hasNext())
        {
          Object key = keyIter.next();
          String methodName = key.toString();
          StringBuffer valueBuf = new StringBuffer();
          getValueText(components.get(key), valueBuf);

          // A component whose text equals its member's default is dropped. A key with no matching
          // method is always kept.
          Iterator methodIter = methods.iterator();
          while (methodIter.hasNext())
          {
            JavaMethod method = (JavaMethod) methodIter.next();
            if (method.getName().equals(methodName))
            {
              StringBuffer defaultValueBuf = new StringBuffer();
              getValueText(method.getDefaultValue(), defaultValueBuf);
              
              if (defaultValueBuf.toString().equals(valueBuf.toString()))
                valueBuf = null;
              
              break;
            }
          }
          
          if (valueBuf != null)
          {
            if (needComma)
            {
              buf.append(',');
            }
            else
            {
              needComma = true;
            }
              
            // "value=" is omitted only when value is the sole component key, counted before
            // defaults are dropped. So @A(value=1, x=<default>) prints as "@A(value=1)".
            if (!("value".equals(methodName) && keys.size() == 1))
            {
              buf.append(methodName);
              buf.append('=');
            }
            
            buf.append(valueBuf.toString());
          }
        }
        
        buf.append(')');
      }
    }
    else
    {
      // Only String and Name are quoted. Other constants such as numbers print through toString
      // unquoted.
      boolean insertQuotes = 
        ((value instanceof String) || (value instanceof Name));
        
      if (insertQuotes)
        buf.append('"');
              
      buf.append(value.toString());
      
      if (insertQuotes)
        buf.append('"');
    }
  }
  
  // return <i>true</i> if the data item has a value part,
  // <i>false</i> if not
  final boolean hasValue()
  {
    // True if either value is present, even if it formats to empty text.
    return (this.value != null || this.defaultValue != null);
  }
  
  // return <i>true</i> if the entire text field is printed bold
  final boolean printBold()
  {
    return this.printBold;
  }
  
  public boolean isDeprecated()
  {
    // Valid only for items created with a method; the empty item has none.
    return this.method.isDeprecated();  
  }
  
  // simple string presentation
  public String toString()
  {
    return getDisplayText();
  }

  /**
   * Returns the string which will be used to compare annotation data items
   * against each other.
   * 
   * The compare key of a data item is the name of the JavaMethod object
   * this annotation data item contains information about, or an empty
   * string in case it has a <i>null</i> JavaMethod field.
   * 
   * @see #compareTo(Object)
   */
  private String getCompareKey()
  {
    // The empty item sorts before every named item, since "" precedes any non-empty string.
    if (this.method != null)
      return this.method.getName();
    else
      return "";
  }
  
  // Implements the interface method compareTo().
  // 
  // Returns the string compare value of the compare keys of both objects.
  // @see #getCompareKey
  public int compareTo(Object object)
  {
    if (object instanceof AnnotationDataItem)
    {
      AnnotationDataItem item = (AnnotationDataItem) object;
      return getCompareKey().compareTo(item.getCompareKey());
    }
    else 
    {
      // Objects of other types compare as equal.
      return 0;
    }
  }
}
