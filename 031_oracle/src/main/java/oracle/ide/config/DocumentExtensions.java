/*
 * Lists, per document class, the file extensions that Recognizer maps to it, taken once when an
 * instance is made. The constructor groups the extension-to-class map by class name into DocRecord
 * items, each holding ExtInfo items. The copyTo methods of all three classes make deep copies, so
 * an edited copy shares no lists with its source.
 */
package oracle.ide.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.ide.model.Recognizer;
import oracle.javatools.util.Copyable;

/**
 * The IDE's file types: for each document (node) class, the file extensions recognized as that
 * document. Kept in the client settings under "document-extensions-options". A new instance lists
 * the extensions mapped to node classes with Recognizer.mapExtensionToClass, by class name.
 */
public class DocumentExtensions implements Copyable
{
  /**
   * One extension of a document class.
   */
  public static class ExtInfo implements Copyable
  {
    private String _extension;

    public ExtInfo()
    {
    }

    public ExtInfo(String extension)
    {
      _extension = extension;
    }

    public String getExtension()
    {
      return _extension;
    }

    public void setExtension(String extension)
    {
      _extension = extension;
    }

    public Object copyTo(Object target)
    {
      // A given target is overwritten in place; with null a new ExtInfo is returned.
      ExtInfo copy = target != null ? (ExtInfo)target : new ExtInfo();
      copy._extension = _extension;
      return copy;
    }
  }

  /**
   * A document class and its extensions (ExtInfo items).
   */
  public static class DocRecord implements Copyable
  {
    private String _docClassName;
    private List _extensions = new ArrayList();

    public DocRecord()
    {
    }

    public DocRecord(String docClassName)
    {
      _docClassName = docClassName;
    }

    public String getDocClassName()
    {
      return _docClassName;
    }

    public void setDocClassName(String docClassName)
    {
      _docClassName = docClassName;
    }

    public List getExtensions()
    {
      return _extensions;
    }

    public void setExtensions(List extensions)
    {
      _extensions = extensions;
    }

    public Object copyTo(Object target)
    {
      DocRecord copy = target != null ? (DocRecord)target : new DocRecord();
      copy._docClassName = _docClassName;
      // A fresh list, so adding or removing extensions on the copy leaves this record's list
      // unchanged.
      copy._extensions = new ArrayList();
      for (Iterator i = _extensions.iterator(); i.hasNext(); )
      {
        copy._extensions.add(((ExtInfo)i.next()).copyTo(null));
      }
      return copy;
    }
  }

  private List _documents = new ArrayList();

  public DocumentExtensions()
  {
    // Keyed by class name, so records come out sorted by that name; e.g. ".xml" and ".xsd" mapped
    // to one class yield a single record with two ExtInfo items.
    Map byClass = new TreeMap();
    for (Iterator i = Recognizer.getExtensionToClassMap().entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)i.next();
      String className = ((Class)entry.getValue()).getName();
      DocRecord record = (DocRecord)byClass.get(className);
      if (record == null)
      {
        record = new DocRecord(className);
        byClass.put(className, record);
      }
      record.getExtensions().add(new ExtInfo((String)entry.getKey()));
    }
    // The TreeMap's values arrive in class-name order.
    _documents.addAll(byClass.values());
  }

  /**
   * The DocRecord items, one per document class.
   */
  public Collection getDocuments()
  {
    // Returns the live list, so callers' changes alter this instance.
    return _documents;
  }

  public void setDocuments(List documents)
  {
    _documents = documents;
  }

  public Object copyTo(Object target)
  {
    // With a null target the new instance's constructor reads Recognizer's map first; the next
    // line then replaces that list.
    DocumentExtensions copy = target != null ? (DocumentExtensions)target : new DocumentExtensions();
    copy._documents = new ArrayList();
    for (Iterator i = _documents.iterator(); i.hasNext(); )
    {
      // Each DocRecord is copied with its own ExtInfo copies.
      copy._documents.add(((DocRecord)i.next()).copyTo(null));
    }
    return copy;
  }
}
