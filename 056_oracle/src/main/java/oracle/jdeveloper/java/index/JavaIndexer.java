package oracle.jdeveloper.java.index;

import oracle.ide.index.DataCollector;
import oracle.ide.index.Index;
import oracle.ide.index.IndexingContext;
import oracle.ide.index.keyword.KeywordIndexer;
import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Indexes the words of a Java source file as the keyword indexer does, and its declarations:
 * the package under {@link #PACKAGE_KEY}, each imported name under
 * {@link #IMPORT_KEY} and the simple name of each class, interface, enum or annotation type
 * declared under {@link #TYPE_KEY}. Comments, strings and character literals are skipped, so
 * a word in them declares nothing. When the context carries a filter, only that key/value
 * pair is reported.
 */
public class JavaIndexer extends KeywordIndexer
{
  public static final String PACKAGE_KEY = "java.package";
  public static final String IMPORT_KEY = "java.import";
  public static final String TYPE_KEY = "java.type";

  public JavaIndexer()
  {
  }

  public void index(IndexingContext context, DataCollector data)
  {
    // The index takes only the indexers of a node's own class, so the words come from here too.
    super.index(context, data);
    ReadTextBuffer buffer = context.getTextBuffer();
    Object filterKey = context.getFilterKey();
    Object filterValue = context.getFilterValue();
    int length = buffer.getLength();
    // What the last word announced: the next name is a package, an import or a type name.
    String pending = null;
    StringBuilder qualified = null;
    int qualifiedStart = -1;
    int i = 0;
    while (i < length)
    {
      char c = buffer.getChar(i);
      if (c == '/' && i + 1 < length && buffer.getChar(i + 1) == '/')
      {
        while (i < length && buffer.getChar(i) != '\n')
          i++;
      }
      else if (c == '/' && i + 1 < length && buffer.getChar(i + 1) == '*')
      {
        i += 2;
        while (i + 1 < length && !(buffer.getChar(i) == '*' && buffer.getChar(i + 1) == '/'))
          i++;
        i += 2;
      }
      else if (c == '"' || c == '\'')
      {
        i++;
        while (i < length && buffer.getChar(i) != c && buffer.getChar(i) != '\n')
        {
          if (buffer.getChar(i) == '\\')
            i++;
          i++;
        }
        i++;
        pending = null;
      }
      else if (Character.isJavaIdentifierStart(c))
      {
        int start = i;
        while (i < length && Character.isJavaIdentifierPart(buffer.getChar(i)))
          i++;
        String word = buffer.getString(start, i - start);
        if (qualified != null)
        {
          qualified.append(word);
        }
        else if (TYPE_KEY.equals(pending))
        {
          report(data, filterKey, filterValue, TYPE_KEY, word, start, i);
          pending = null;
        }
        else if (PACKAGE_KEY.equals(pending) || IMPORT_KEY.equals(pending))
        {
          if (!"static".equals(word))
          {
            qualified = new StringBuilder(word);
            qualifiedStart = start;
          }
        }
        else if ("package".equals(word))
        {
          pending = PACKAGE_KEY;
        }
        else if ("import".equals(word))
        {
          pending = IMPORT_KEY;
        }
        else if ("class".equals(word) || "interface".equals(word) || "enum".equals(word))
        {
          // "Foo.class" is a literal, not a declaration.
          pending = precededByDot(buffer, start) ? null : TYPE_KEY;
        }
      }
      else if (qualified != null && (c == '.' || c == '*'))
      {
        qualified.append(c);
        i++;
      }
      else if (qualified != null && c == ';')
      {
        report(data, filterKey, filterValue, pending, qualified.toString(), qualifiedStart, i);
        qualified = null;
        pending = null;
        i++;
      }
      else
      {
        if (!Character.isWhitespace(c) && c != '@')
        {
          pending = null;
          qualified = null;
        }
        i++;
      }
    }
  }

  private static boolean precededByDot(ReadTextBuffer buffer, int offset)
  {
    for (int j = offset - 1; j >= 0; j--)
    {
      char c = buffer.getChar(j);
      if (!Character.isWhitespace(c))
        return c == '.';
    }
    return false;
  }

  private static void report(DataCollector data, Object filterKey, Object filterValue,
                             String key, String value, int start, int end)
  {
    if (filterKey != null && !key.equals(filterKey))
      return;
    if (filterValue != null && !filterValue.equals(value))
      return;
    data.add(key, value.hashCode(), Index.FLAGS_NONE, start, end);
  }
}
