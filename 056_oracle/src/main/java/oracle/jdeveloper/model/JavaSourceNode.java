package oracle.jdeveloper.model;

import oracle.ide.model.ElementAttributes;
import oracle.javatools.buffer.TextBuffer;

/**
 * Node for a Java source file (.java). Its text is the source; the package it declares is read
 * from that text.
 */
public class JavaSourceNode
  extends JavaNode
{
  public static final String EXT = ".java";

  public JavaSourceNode()
  {
    getAttributes().set(ElementAttributes.BUILDABLE);
  }

  /**
   * The name of the package the source declares, or "" for the default package. Comments before
   * the package statement are skipped.
   */
  public String getPackage()
  {
    TextBuffer buffer = acquireTextBuffer();
    if (buffer == null)
    {
      return "";
    }
    try
    {
      return readPackage(buffer.getText());
    }
    finally
    {
      releaseTextBuffer();
    }
  }

  static String readPackage(String text)
  {
    int i = 0;
    int n = text.length();
    while (i < n)
    {
      char c = text.charAt(i);
      if (Character.isWhitespace(c))
      {
        i++;
      }
      else if (text.startsWith("//", i))
      {
        int end = text.indexOf('\n', i);
        i = end < 0 ? n : end + 1;
      }
      else if (text.startsWith("/*", i))
      {
        int end = text.indexOf("*/", i + 2);
        i = end < 0 ? n : end + 2;
      }
      else if (text.startsWith("package", i) && i + 7 < n &&
               !Character.isJavaIdentifierPart(text.charAt(i + 7)))
      {
        int end = text.indexOf(';', i);
        if (end < 0)
        {
          return "";
        }
        StringBuffer name = new StringBuffer();
        String decl = text.substring(i + 7, end);
        for (int j = 0; j < decl.length(); j++)
        {
          if (!Character.isWhitespace(decl.charAt(j)))
          {
            name.append(decl.charAt(j));
          }
        }
        return name.toString();
      }
      else
      {
        return "";
      }
    }
    return "";
  }
}
