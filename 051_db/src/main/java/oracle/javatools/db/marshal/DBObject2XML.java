package oracle.javatools.db.marshal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;
import oracle.javatools.marshal.ToStringManager;
import oracle.javatools.util.ModelUtil;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  Marshaller that  writes DBObject models and their nested properties out to XML
 *  and  reads them back in.
 */
public class DBObject2XML {


  private static final String HEADER =
    "<?xml version = '1.0' encoding = 'UTF-8'?>\n";

  private static final String INDENT = "  ";

  // tags used for map entries: <entry> holds a <key> and a <value>
  static final String ENTRY = "entry";
  static final String KEY = "key";
  static final String VALUE = "value";

  // class is used to identify type of implementation for load
  // if impl class is same as an interface or basetype class specified in a property
  // it is not serialized
  // maps do not use class, either
  static final String CLASS = "class";

  // namespace written on the toplevel object only
  private String m_namespace;

  public DBObject2XML() {
    super();
  }

  public DBObject2XML(String namespace) {
    super();
    m_namespace = namespace;
  }

  /**
   * Write to an OutputStream.
   * @param obj the topmost object to write.  Usually of type Schema, TableAssigner or similar toplevel type
   * @param out the stream
   * @throws IOException
   */
  public void write(DBObject obj, OutputStream out) throws IOException {
    write(obj, new OutputStreamWriter(out, "UTF-8"));
  }

  /**
   * Write to a <code>Writer</code>.
   * @param obj the topmost object.  Usually of type Schema or similar
   * @param writer the Writer to use
   * @throws IOException
   */
  public void write(DBObject obj, Writer writer) throws IOException {
    try {
      writer.write(HEADER);

      writeObject(obj, "", writer);
    }
    finally {
      writer.close();
    }
  }

  /**
   * Compute default tag and call writeObject for the actual work
   * @param obj object to write.  Usually of type Schema, TableAssigner or similar toplevel type
   * @param indent indent to use
   * @param writer the writer to use
   * @throws IOException
   */
  private void writeObject(Object obj, String indent, Writer writer) throws IOException {
    String tagName = getDefaultTagName(obj);
    writeObject(obj, tagName, null, indent, writer);
  }

  /**
   * Get the tag.  Converts DBObject types, but defaults to classname.
   * @param obj object to get a tag for
   * @return tag name
   */
  private String getDefaultTagName(Object obj) {
    String tagName;
    if (obj instanceof DBObject)
      tagName = PropertyIterator.convertType(((DBObject)obj).getType());
    else tagName = obj.getClass().getName();
    return tagName;
  }

  /**
   * Do the work.  Write an object out to xml.
   * @param obj object to write.  Usually of type Schema, TableAssigner or similar toplevel type
   * @param tagName tag to use
   * @param defaultClass type mandated by enclosing object (property or parent if array), null if toplevel
   * object.  Used to determine if class should be written
   * @param indent indent to use
   * @param writer the writer to use
   * @throws IOException
   */
  private void writeObject(Object obj, String tagName, Class defaultClass, String indent,
                            Writer writer) throws IOException {

    StringBuffer openTag = new StringBuffer();
    openTag.append(indent).append("<").append(tagName);

    // if not a toplevel object, and if the object has to have this class as a type
    // (due to map or superclass, for example
    // we can omit the class
    if ( (defaultClass != null) && (defaultClass != Map.class) &&
        (obj.getClass() != ToStringManager.wrapPrimitive(defaultClass))) {
      openTag.append(" ").append(CLASS).append("=\"").append(obj.getClass().
        getName()).append("\"");
    }
    // the namespace goes on the toplevel object only
    if (!ModelUtil.hasLength(indent) && ModelUtil.hasLength(m_namespace)) {
      openTag.append(" xmlns=\"").append(m_namespace).append("\"");
    }

    openTag.append(">");
    // if object is one that can be written as a string, write as tag + string + tag
    // the converter's toString will be used in making the string
    // usually this is just a java type e.g. Integer, String, etc.
    if (ToStringManager.converterAvailable(obj)) {
      String string;
      if (obj instanceof String) {
        string = "<![CDATA[" + obj + "]]>";
      }
      else {
        string = ToStringManager.toString(obj);
      }
      if (string != null) {
        writer.write(openTag.toString());
        writer.write(string);
        writeEndTag(tagName, "", writer);
      }
    }
    else { // not a converter object
      openTag.append("\n");
      if (obj instanceof Map) {
        Map<Object, Object> map = (Map)obj;
        if (map.size() > 0) {
          writer.write(openTag.toString());
          writeEntries(map, indent + INDENT, writer);
          writeEndTag(tagName, indent, writer);
        }
      }
      else if (obj instanceof Object[]) {
        Object[] array = (Object[])obj;
        // skip arrays without any non-null element
        if (ModelUtil.hasNonNullElement(array)) {
          writer.write(openTag.toString());
          for (int i = 0; i < array.length; i++) {
            Class compClz = defaultClass.getComponentType();
            String childTag = tagName;
            if (childTag.endsWith("s")){
              childTag=childTag.substring(0,childTag.length()-1);
            }else{
              childTag = childTag + "Item";
            }            
            if (array[i] != null) {
              writeObject(array[i], childTag,
                          compClz, indent + INDENT, writer);
            }
          }
          writeEndTag(tagName, indent, writer);
        }
      }
      // write out the properties if a dbobject or other non-map/array type.
      else {
        writer.write(openTag.toString());
        writeProperties(obj, indent + INDENT, writer);
        writeEndTag(tagName, indent, writer);
      } //else writeProperties
    } //obj is not converter
  }

  /**
   * For each property, write the property tag, plus any contained objects.
   * @param obj object to write.  Usually of type Schema, TableAssigner or similar toplevel type
   * @param indent indent to use
   * @param writer the writer to use
   * @throws IOException
   */
  private void writeProperties(Object obj, String indent, Writer writer) throws
    IOException {
    Iterator<PropertyInfo> props = PropertyIterator.getPropertyIterator(obj);
    while (props.hasNext()) {
      PropertyInfo prop = props.next();
      String name = prop.getPropertyName();
      // only record a property if its value is non-null
      Object value = prop.getPropertyValue(obj);
      if (value != null) {
        writeObject(value, name, prop.getPropertyClass(),
                    indent, writer);
      }
    }
  }

  /**
   * Write all the entries in the map out.  Each entry is tagged <entry>,
   * with the key tagged <key> and value tagged <value>  Only String keys are
   * supported for now.
   * @param map the map to write
   * @param indent indent to use
   * @param writer the writer to use
   * @throws IOException
   */
  private void writeEntries(Map<Object, Object> map, String indent,
                            Writer writer) throws IOException {
    for (Map.Entry entry : map.entrySet()) {
      writeStartTag(ENTRY, indent, true, writer);
      Object key = entry.getKey();
      if (key instanceof String) {
        String newIndent = indent + INDENT;
        writeStartTag(KEY, newIndent, false, writer);
        writer.write("<![CDATA[" + key + "]]>");
        writeEndTag(KEY, "", writer);
        Object value = entry.getValue();
        if (value != null) {
          // value can be any object, so its class is written unless it is Object
          writeObject(value, VALUE, Object.class, newIndent,
                                                             writer);
        }
      }
      else {
        new UnsupportedOperationException("map keys must be strings").printStackTrace();
      }
      writeEndTag(ENTRY, indent, writer);
    }
  }

  private void writeStartTag(String name, String indent, boolean newline,
                             Writer writer) throws IOException {
    writer.write(indent);
    writer.write("<" + name + ">");
    if (newline){
      writer.write("\n");
    }
  }

  private void writeEndTag(String name, String indent, Writer writer) throws
    IOException {
    writer.write(indent);
    writer.write("</" + name + ">\n");
  }

  /**
   * Read an object in from an <code>InputStream</code>, stopping as soon as
   * the name and ID of the toplevel object are known.
   * @param in the InputStream
   * @return dbobject object that is the top of the model tree.  Usually of type Schema, TableAssigner or similar toplevel type
   * @throws java.io.IOException
   */
  public DBObject readInfo(InputStream in) throws java.io.IOException {
    return read(new InputStreamReader(in, "UTF-8"), true);
  }

  /**
   * Read an object tree in from an <code>InputStream</code>
   * @param in the InputStream
   * @return dbobject object that is the top of the model tree.  Usually of type Schema, TableAssigner or similar toplevel type
   * @throws java.io.IOException
   */
  public DBObject read(InputStream in) throws java.io.IOException {
    return read(new InputStreamReader(in, "UTF-8"), false);
  }

  /**
   * Read the model tree back in from a <code>Reader</code>.
   * @param reader the Reader to use
   * @return dbobject object that is the top of the model tree.  Usually of type Schema, TableAssigner or similar toplevel type
   * @throws java.io.IOException
   */
  public DBObject read(Reader reader) throws java.io.IOException {
    return read(reader, false);
  }

  private DBObject read(Reader reader, boolean idNameOnly)
    throws java.io.IOException {
    DBObjectSAXHelper helper = new DBObjectSAXHelper(idNameOnly);
    try {
      SAXParserFactory f = SAXParserFactory.newInstance();
      SAXParser parser = f.newSAXParser();
      parser.parse(new InputSource(reader), helper);
      return helper.getDBObject();
    }
    catch (DBObjectSAXHelper.NameAndIDCompleteException e) {
      return helper.getDBObject();
    }
    catch (ParserConfigurationException e) {
      throw new IOException("Error parsing file: " + e.getMessage());
    }
    catch (SAXException e) {
      throw new IOException("Error parsing file: " + e.getMessage());
    }
  }

}
