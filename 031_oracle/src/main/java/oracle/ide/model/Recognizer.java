package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

/**
 * Decides which Node class stands for a URL. File extensions are mapped to classes; recognizers
 * registered for special URLs are asked first (the low-priority ones after the extension map).
 * A URL nobody recognizes gets the default node type, an UnrecognizedTextNode.
 */
public class Recognizer
{
  private static final Map _extensionToClass = new HashMap();
  private static final Map _extensionToContentType = new HashMap();
  private static final Map _documentInfos = new HashMap();
  private static final Map _conversions = new HashMap();
  private static final List _recognizers = new ArrayList();
  private static final List _lowPriorityRecognizers = new ArrayList();

  protected Recognizer()
  {
  }

  /**
   * Returns the Node class for the URL, or null if this recognizer does not know it.
   */
  public Class recognize(URL url)
  {
    String ext = URLFileSystem.getSuffix(url);
    synchronized (_extensionToClass)
    {
      return ext != null ? (Class) _extensionToClass.get(ext.toLowerCase()) : null;
    }
  }

  /**
   * Makes the node of the type for the URL.
   */
  public Node create(URL url, Class type)
    throws IllegalAccessException, InstantiationException
  {
    Node node = (Node) type.newInstance();
    node.setURL(url);
    return node;
  }

  /**
   * Checks that a node may move from the old URL to the new one, and returns the URL to use.
   */
  public URL validate(URL newURL, URL oldURL) throws RecognizerException
  {
    return newURL;
  }

  /**
   * Returns true if a node of the old URL can be turned into a node of the new one.
   */
  public boolean canConvert(URL oldURL, URL newURL)
  {
    Class from = recognizeURL(oldURL);
    Class to = recognizeURL(newURL);
    if (from == to)
    {
      return true;
    }
    synchronized (_conversions)
    {
      List targets = (List) _conversions.get(from);
      return targets != null && targets.contains(to);
    }
  }

  private static final Recognizer _extensionRecognizer = new Recognizer();

  public static void mapExtensionToClass(String extension, Class nodeClass)
  {
    synchronized (_extensionToClass)
    {
      _extensionToClass.put(extension.toLowerCase(), nodeClass);
    }
  }

  public static Map getExtensionToClassMap()
  {
    synchronized (_extensionToClass)
    {
      return new HashMap(_extensionToClass);
    }
  }

  public static void mapExtensionToContentType(String extension, ContentType contentType)
  {
    synchronized (_extensionToContentType)
    {
      _extensionToContentType.put(extension.toLowerCase(), contentType);
    }
  }

  public static void registerDocumentInfo(Class nodeClass, DocumentInfo info)
  {
    synchronized (_documentInfos)
    {
      _documentInfos.put(nodeClass, info);
    }
  }

  public static DocumentInfo getDocumentInfo(Class nodeClass)
  {
    synchronized (_documentInfos)
    {
      return (DocumentInfo) _documentInfos.get(nodeClass);
    }
  }

  /**
   * Lets nodes of the first class be saved as nodes of the second.
   */
  public static void registerConversion(Class from, Class to)
  {
    synchronized (_conversions)
    {
      List targets = (List) _conversions.get(from);
      if (targets == null)
      {
        targets = new ArrayList();
        _conversions.put(from, targets);
      }
      targets.add(to);
    }
  }

  public static void registerRecognizer(Recognizer recognizer)
  {
    synchronized (_recognizers)
    {
      _recognizers.add(recognizer);
    }
  }

  public static void registerLowPriorityRecognizer(Recognizer recognizer)
  {
    synchronized (_lowPriorityRecognizers)
    {
      _lowPriorityRecognizers.add(recognizer);
    }
  }

  public static Class getDefaultNodeType()
  {
    return UnrecognizedTextNode.class;
  }

  /**
   * Returns the recognizer that knows the URL, or null.
   */
  public static Recognizer findRecognizer(URL url)
  {
    if (url == null)
    {
      return null;
    }
    Recognizer[] first;
    synchronized (_recognizers)
    {
      first = (Recognizer[]) _recognizers.toArray(new Recognizer[_recognizers.size()]);
    }
    for (int i = 0; i < first.length; i++)
    {
      if (first[i].recognize(url) != null)
      {
        return first[i];
      }
    }
    if (_extensionRecognizer.recognize(url) != null)
    {
      return _extensionRecognizer;
    }
    Recognizer[] last;
    synchronized (_lowPriorityRecognizers)
    {
      last = (Recognizer[]) _lowPriorityRecognizers.toArray(new Recognizer[_lowPriorityRecognizers.size()]);
    }
    for (int i = 0; i < last.length; i++)
    {
      if (last[i].recognize(url) != null)
      {
        return last[i];
      }
    }
    return null;
  }

  /**
   * Returns the Node class for the URL: the one a recognizer gives, or the default type.
   */
  public static Class recognizeURL(URL url)
  {
    Recognizer r = findRecognizer(url);
    Class c = r != null ? r.recognize(url) : null;
    return c != null ? c : getDefaultNodeType();
  }

  /**
   * Returns the Node class a recognizer gives for the URL, or the given default type when no
   * recognizer knows it.
   */
  public static Class recognizeURL(URL url, Class defaultType)
  {
    Recognizer r = findRecognizer(url);
    Class c = r != null ? r.recognize(url) : null;
    return c != null ? c : defaultType;
  }

  static Node createNode(URL url, Class type)
    throws IllegalAccessException, InstantiationException
  {
    Recognizer r = findRecognizer(url);
    if (r != null)
    {
      Node node = r.create(url, type);
      if (node != null)
      {
        return node;
      }
    }
    return _extensionRecognizer.create(url, type);
  }
}
