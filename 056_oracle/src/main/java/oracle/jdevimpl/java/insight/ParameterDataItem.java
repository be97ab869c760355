/*
 * Shows one method or constructor signature as a parameter list, with the argument the caret is in
 * marked. getParameterTexts pairs each parameter type with the name at the same position and turns
 * a trailing varargs array into "...". getDisplayText joins those texts as plain text, and
 * getHtmlText escapes them and puts the current parameter in bold.
 */
package oracle.jdevimpl.java.insight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.editor.insight.TooltipDataItem;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdevimpl.java.JavaArb;

/**
 * One signature in the parameter tooltip: the parameters of a method or constructor, the one
 * the caret is in marked.
 */
final class ParameterDataItem extends TooltipDataItem
{
  /**
   * argumentIndex is the zero-based index of the argument at the caret. An index past the last
   * parameter marks nothing unless the method is varargs.
   */
  ParameterDataItem(JavaMethod method, int argumentIndex)
  {
    this.method = method;
    this.argumentIndex = argumentIndex;
  }

  /** "String name, int count", or the no-parameters text. */
  public String getDisplayText()
  {
    String[] parameters = getParameterTexts();
    if (parameters.length == 0)
      return JavaArb.getString(JavaArb.INSIGHT_NO_PARAMETERS);
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < parameters.length; i++)
    {
      if (i > 0)
        buf.append(", ");
      buf.append(parameters[i]);
    }
    return buf.toString();
  }

  /** The display text as HTML, the parameter the caret is in bold. */
  String getHtmlText()
  {
    String[] parameters = getParameterTexts();
    StringBuffer buf = new StringBuffer("<html>");
    if (parameters.length == 0)
      buf.append(escape(JavaArb.getString(JavaArb.INSIGHT_NO_PARAMETERS)));
    for (int i = 0; i < parameters.length; i++)
    {
      if (i > 0)
        buf.append(", ");
      // The last parameter of a varargs method takes every further argument.
      boolean current = i == argumentIndex ||
        (method.isVarargs() && i == parameters.length - 1 && argumentIndex > i);
      if (current)
        buf.append("<b>");
      buf.append(escape(parameters[i]));
      if (current)
        buf.append("</b>");
    }
    return buf.append("</html>").toString();
  }

  public boolean isDeprecated()
  {
    return method.isDeprecated();
  }

  private String[] getParameterTexts()
  {
    JavaType[] types = method.getParameterTypes();
    Collection parameters = method.getParameters();
    ArrayList names = new ArrayList();
    // A null parameter collection gives a null iterator, so the loop adds no names. A parameter
    // without a name adds null, which keeps names aligned by position with the types.
    for (Iterator i = parameters == null ? null : parameters.iterator(); i != null && i.hasNext(); )
    {
      Object parameter = i.next();
      names.add(parameter instanceof JavaHasName ? ((JavaHasName)parameter).getName() : null);
    }
    // The count comes from the types, not the names, so a missing name only drops the name from
    // that entry.
    int count = types == null ? 0 : types.length;
    String[] texts = new String[count];
    for (int i = 0; i < count; i++)
    {
      String type = types[i] != null ? CommonUtilities.getInstantiatedTypeToString(types[i])
                                     : JavaArb.getString(JavaArb.INSIGHT_NO_TYPE);
      // The last varargs parameter shows as "int..." rather than its array type "int[]".
      if (method.isVarargs() && i == count - 1 && type.endsWith("[]"))
        type = type.substring(0, type.length() - 2) + "...";
      String name = i < names.size() ? (String)names.get(i) : null;
      // This gives "String name" when a name is known, and "String" when the name is null or
      // empty.
      texts[i] = name != null && name.length() > 0 ? type + " " + name : type;
    }
    return texts;
  }

  private static String escape(String text)
  {
    // "&" is replaced first, so the "&" in the entities added by the later replacements is not
    // escaped again.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private final JavaMethod method;
  private final int argumentIndex;
}
