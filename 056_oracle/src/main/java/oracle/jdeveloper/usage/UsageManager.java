package oracle.jdeveloper.usage;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.usage.event.ClassUsageEvent;
import oracle.jdeveloper.usage.event.ClassUsageListener;
import oracle.jdeveloper.usage.event.FieldUsageEvent;
import oracle.jdeveloper.usage.event.FieldUsageListener;
import oracle.jdeveloper.usage.event.UsageEvent;
import oracle.jdeveloper.usage.io.EmptyQueueException;
import oracle.jdeveloper.usage.io.IOQueue;
import oracle.jdeveloper.usage.io.IORequest;
import oracle.jdeveloper.usage.keyword.JavaLocator;
import oracle.jdeveloper.usage.keyword.JavaScanner;
import oracle.jdeveloper.usage.keyword.KeywordScanner;
import oracle.jdeveloper.usage.util.AbstractBackgroundTask;

/**
 * Finds the uses of a class or a field in a given set of files. The files are read in the
 * background (open editors give their current text), each one is scanned for the simple name,
 * and every match is classified from the words in front of it and reported to the listener:
 * matches in code as usages, matches in comments and literals as skipped. The search returns at
 * once with a UsageQueryTask that gives its progress and can cancel it.
 */
public final class UsageManager
{
  // Usage codes of the events.
  private static final int CLASS_IMPORT = 101;
  private static final int CLASS_DECLARATION = 102;
  private static final int CLASS_EXTENDS = 103;
  private static final int CLASS_IMPLEMENTS = 104;
  private static final int CLASS_REFERENCE = 105;
  private static final int CLASS_ALLOCATION = 112;
  private static final int FIELD_REFERENCE = 121;

  private static final AsyncScheduler SEARCH_SCHEDULER =
    new AsyncScheduler("Usage Search", 10000, 2);

  private final Project _project;

  public UsageManager(Project project)
  {
    _project = project;
  }

  /**
   * Searches the urls for uses of the class (inner classes named with '.').
   */
  public UsageQueryTask findClassUsages(String fqClassName,
                                        ClassUsageListener listener,
                                        URL[] urls)
  {
    ClassSearchTask task = new ClassSearchTask(fqClassName, listener, urls);
    SEARCH_SCHEDULER.scheduleTask(task);
    return task;
  }

  /**
   * Searches the urls for uses of the field fieldName of type typeName declared in className.
   * Declarations of a variable of that name and type are not uses.
   */
  public UsageQueryTask findFieldUsages(String className, String typeName,
                                        String fieldName,
                                        FieldUsageListener listener,
                                        URL[] urls)
  {
    FieldSearchTask task =
      new FieldSearchTask(className, typeName, fieldName, listener, urls);
    SEARCH_SCHEDULER.scheduleTask(task);
    return task;
  }

  public String toString()
  {
    return "UsageManager(" + _project + ")";
  }


  //...........................................................................


  /*
   * Reads the files and hands each match of the name to reportMatch.
   */
  private abstract static class SearchTask extends AbstractBackgroundTask
                                           implements UsageQueryTask
  {
    private final char[] _name;
    private final URL[]  _urls;

    private SearchTask(String name, URL[] urls)
    {
      _name = name.toCharArray();
      _urls = (urls != null) ? urls : new URL[0];
    }

    protected AsyncScheduler getSchedulerImpl()
    {
      return SEARCH_SCHEDULER;
    }

    protected abstract void reportMatch(URL url, ReadTextBuffer text,
                                        int start, int end, boolean inCode);

    protected abstract void reportFinished();

    protected Object runTaskImpl() throws AsyncTask.CancelledException
    {
      IOQueue queue = new IOQueue("Usage Search");
      try
      {
        queue.sendRequests(_urls);
        int total = _urls.length;
        int processed = 0;
        for (;;)
        {
          setProgressFromSubTask(total == 0 ? 100 : 100 * processed / total,
                                 0, 100);
          setProgressText(UsageArb.format(1, Integer.valueOf(total - processed)));
          IORequest request = queue.waitForRequest(100);
          bailIfCancelled();
          if (request == null)
          {
            continue;
          }
          processed++;
          ReadTextBuffer text = request.getTextData();
          // Files that could not be read, and binary files, hold no uses.
          if (request.isSuccessful() && text != null)
          {
            scanFile(request.getURL(), request.getNode(), text);
          }
        }
      }
      catch (EmptyQueueException e)
      {
        // Every file was read.
      }
      finally
      {
        queue.disposeQueue();
        reportFinished();
      }
      setProgress(100);
      return null;
    }

    private void scanFile(URL url, Node node, ReadTextBuffer text)
      throws AsyncTask.CancelledException
    {
      JavaLocator locator = new JavaLocator();
      int[] starts;
      int[] ends;
      int[] otherStarts;
      text.readLock();
      try
      {
        if (node instanceof JavaSourceNode)
        {
          JavaScanner scanner = new JavaScanner(text, locator);
          scanner.scan(_name, JavaScanner.FLAG_INCLUDE_COMMENTS |
                              JavaScanner.FLAG_INCLUDE_LITERALS);
        }
        else
        {
          KeywordScanner scanner = new KeywordScanner(text, locator);
          scanner.scan(_name, KeywordScanner.FLAG_NONE);
        }
        starts = locator.getStartLocations();
        ends = locator.getEndLocations();
        otherStarts = locator.getOtherStartLocations();
        // Both location lists are in text order, so one pass tells code from comments/literals.
        int other = 0;
        for (int i = 0; i < starts.length; i++)
        {
          bailIfCancelled();
          boolean inCode = true;
          if (other < otherStarts.length && otherStarts[other] == starts[i])
          {
            inCode = false;
            other++;
          }
          reportMatch(url, text, starts[i], ends[i], inCode);
        }
      }
      finally
      {
        text.readUnlock();
      }
    }
  }


  private final class ClassSearchTask extends SearchTask
  {
    private final ClassUsageListener _listener;

    private ClassSearchTask(String fqClassName, ClassUsageListener listener,
                            URL[] urls)
    {
      super(fqClassName.substring(fqClassName.lastIndexOf('.') + 1), urls);
      _listener = listener;
    }

    protected void reportMatch(URL url, ReadTextBuffer text, int start,
                               int end, boolean inCode)
    {
      if (!inCode)
      {
        _listener.notifySkipped(
          new UsageEvent(this, CLASS_REFERENCE, url, start, end));
        return;
      }
      int code = classifyClassUsage(text, start);
      _listener.notifyClassUsage(
        new ClassUsageEvent(this, code, url, start, end));
    }

    protected void reportFinished()
    {
      _listener.notifyFinished(new UsageEvent(this, 0, null, -1, -1));
    }
  }


  private final class FieldSearchTask extends SearchTask
  {
    private final FieldUsageListener _listener;
    private final String             _typeSimpleName;
    private final String             _classSimpleName;

    private FieldSearchTask(String className, String typeName,
                            String fieldName, FieldUsageListener listener,
                            URL[] urls)
    {
      super(fieldName, urls);
      _listener = listener;
      _typeSimpleName = typeName.substring(typeName.lastIndexOf('.') + 1);
      _classSimpleName = className.substring(className.lastIndexOf('.') + 1);
    }

    protected void reportMatch(URL url, ReadTextBuffer text, int start,
                               int end, boolean inCode)
    {
      if (!inCode)
      {
        _listener.notifySkipped(
          new UsageEvent(this, FIELD_REFERENCE, url, start, end));
        return;
      }
      // "int NAME" declares a variable of that name; it is not a use of the field.
      int wordEnd = skipSpaceBack(text, start);
      String word = wordBefore(text, wordEnd);
      if (_typeSimpleName.equals(word))
      {
        return;
      }
      // "Other.NAME" names a field of another class.
      if (wordEnd > 0 && text.getChar(wordEnd - 1) == '.')
      {
        String qualifier = wordBefore(text, skipSpaceBack(text, wordEnd - 1));
        if (qualifier != null && Character.isUpperCase(qualifier.charAt(0)) &&
            !qualifier.equals(_classSimpleName))
        {
          return;
        }
      }
      _listener.notifyFieldUsage(
        new FieldUsageEvent(this, FIELD_REFERENCE, url, start, end));
    }

    protected void reportFinished()
    {
      _listener.notifyFinished(new UsageEvent(this, 0, null, -1, -1));
    }
  }


  //...........................................................................


  /**
   * Reads the words in front of a class name: "import a.b.C" is an import, "new C" an allocation,
   * "class C" a declaration, "extends A, C" and "implements A, C" a supertype; anything else a
   * plain reference.
   */
  private static int classifyClassUsage(ReadTextBuffer text, int start)
  {
    int pos = skipQualifierBack(text, start);
    String word = wordBefore(text, pos);
    if ("static".equals(word))
    {
      // import static a.b.C.member
      word = wordBefore(text, skipSpaceBack(text, pos - word.length()));
    }
    if ("import".equals(word))
    {
      return CLASS_IMPORT;
    }
    if ("new".equals(word))
    {
      return CLASS_ALLOCATION;
    }
    if ("class".equals(word) || "interface".equals(word) || "enum".equals(word))
    {
      return CLASS_DECLARATION;
    }
    // Walk back over a list of supertypes: "implements A, b.C".
    while (true)
    {
      if ("extends".equals(word))
      {
        return CLASS_EXTENDS;
      }
      if ("implements".equals(word))
      {
        return CLASS_IMPLEMENTS;
      }
      if (word != null || pos == 0 || text.getChar(pos - 1) != ',')
      {
        return CLASS_REFERENCE;
      }
      // Step over the previous name in the list, then its qualifier.
      pos = skipSpaceBack(text, pos - 1);
      String previous = wordBefore(text, pos);
      if (previous == null)
      {
        return CLASS_REFERENCE;
      }
      pos = skipQualifierBack(text, pos - previous.length());
      word = wordBefore(text, pos);
    }
  }

  /**
   * Returns the position after the last non-space character before pos.
   */
  private static int skipSpaceBack(ReadTextBuffer text, int pos)
  {
    while (pos > 0 && Character.isWhitespace(text.getChar(pos - 1)))
    {
      pos--;
    }
    return pos;
  }

  /**
   * From the start of a name, steps back over its qualifier ("a.b." in "a.b.C") and the space in
   * front, and returns where that space starts.
   */
  private static int skipQualifierBack(ReadTextBuffer text, int pos)
  {
    for (;;)
    {
      int p = skipSpaceBack(text, pos);
      if (p == 0 || text.getChar(p - 1) != '.')
      {
        return p;
      }
      p = skipSpaceBack(text, p - 1);
      int wordStart = p;
      while (wordStart > 0 &&
             Character.isJavaIdentifierPart(text.getChar(wordStart - 1)))
      {
        wordStart--;
      }
      if (wordStart == p)
      {
        return p;
      }
      pos = wordStart;
    }
  }

  /**
   * Returns the identifier that ends at pos, or null if none does.
   */
  private static String wordBefore(ReadTextBuffer text, int pos)
  {
    int wordStart = pos;
    while (wordStart > 0 &&
           Character.isJavaIdentifierPart(text.getChar(wordStart - 1)))
    {
      wordStart--;
    }
    return (wordStart == pos) ? null
                              : text.getString(wordStart, pos - wordStart);
  }
}
