package oracle.javatools.db.marshal;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;
import oracle.javatools.marshal.ToStringManager;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.helpers.DefaultHandler;

/** Simple and fast version of SAXHelper for DBObject model objects.
 */
class DBObjectSAXHelper extends DefaultHandler {
  private static final String NULL = "null";
  private DBObject m_obj;
  private boolean m_idNameOnly;
  private List m_stack;
  private Map<Class,Map<String,PropertyInfo>> m_infos;
  private StringBuilder m_text = new StringBuilder();
  private Class m_textClass;
  
  private void init() {
    m_infos = new HashMap<Class,Map<String,PropertyInfo>>();
  }
  
  
  public DBObjectSAXHelper() {
    init();
  }
  
  /** Construct a DBObjectSAXHelper that parses and returns early.
   * parses the document and returns as soon as it has the name and 
   * ID of the top-level object.
   * 
   */
  public DBObjectSAXHelper( boolean idNameOnly ) {
    init();
    m_idNameOnly = idNameOnly;
  }
  
  public DBObject getDBObject() {
    return m_obj;
  }
  
  private Map<String,PropertyInfo> getPropertyInfos( Object bean ) {
    Class clz = bean.getClass();
    if ( m_infos.containsKey( clz )) return m_infos.get( clz );
    Map<String,PropertyInfo> infos = PropertyIterator.getPropertyInfos( bean );
    m_infos.put( clz, infos );
    return infos;
  }
  
  // external entities are never loaded
  public InputSource resolveEntity( String publicId, String systemId ) {
    return new InputSource( new StringReader( "" ));
  }
  
  public void startDocument() throws SAXException {
    m_stack = new ArrayList();
  }
  
  /* objects on stack
   * Entry: Object[] 2 elements (key,value)
   * key: key
   * value: value
   * Class: class to create for <value>
   * PropertyInfo: property we're filling in. TOS is value
   * Map: map stored in property
   * List: Array being built.
   * null: an unparsable object being skipped
   */
  
  public void startElement(String uri, String localName, String qName, 
                           Attributes attributes) throws SAXException {
    String name = ModelUtil.hasLength( localName ) ? localName : qName;
    int ssize = m_stack.size();
    m_text.setLength( 0 );
    m_textClass = null;
    if ( ssize == 0 ) {
      // do top-level element
      Class clz = getObjectClass( name );
      m_obj = (DBObject) createObject( clz );
    } else {
      Object current = getCurrentObject(); // current top of stack.
      // content of a skipped object is ignored
      if ( current == NULL ) {
        m_stack.add( NULL );
        return;
      } else if ( current instanceof Map ) {
        // element is the <entry>
        m_stack.add( new Object[2]);
        return;
      } else if ( current instanceof Object[] ) {
        if ( name.equals( "key" )) {
          m_stack.add( "key" );
        } else if ( name.equals( "value" ) ) {
          Class clz = getAttributeClass( attributes, Object.class );
          if ( clz == null ) {
            m_stack.add( "value" );
          } else if ( ToStringManager.converterAvailable( clz )) {
            m_stack.add( clz );
          } else {
            createObject( clz );
          }
        }
        return;
      } else if ( current instanceof List ) {
        // use the class specified
        Class compClz = null;
        Object par = getCurrentParent();
        if ( par instanceof PropertyInfo ) {
          Class propClz = ((PropertyInfo)par).getPropertyClass();
          if ( propClz.isArray() ) {
            compClz = propClz.getComponentType();
          }
        }
        Class clz = getAttributeClass( attributes, compClz != null ? compClz : Object.class );
        if ( clz == null ) {
          clz = compClz;
          if ( clz == null ) {
            clz = getObjectClass( name );
          }
        }
        if ( ToStringManager.converterAvailable( clz )) {
          m_stack.add( clz );
        } else {
          createObject( clz );
        }
        return;
      }
      Map<String,PropertyInfo> infos = getPropertyInfos( current );
      PropertyInfo info = infos.get( name );
      if ( info == null ) {
        throw new  SAXNotRecognizedException( "unknown property \"" + 
                                                name + "\" on " + current.getClass() );
      }
      m_stack.add( info );
      Class clz = info.getPropertyClass();
      if ( clz == Map.class ) {
        m_stack.add( new HashMap() );
        return;
      } 
      if ( clz.isArray() ) {
        // We'll fill this in.
        m_stack.add( new ArrayList() );
        return;
      }
      // Which class to use?
      Class newClass = getAttributeClass( attributes, clz );
      if  ( newClass == null ) {
        newClass = clz;
      }
      if ( !ToStringManager.converterAvailable( newClass )) {
        try {
          createObject( newClass );
        } catch ( SAXException e ) {
          e.printStackTrace();
          // an unparsable object. skip it.
          m_stack.add( NULL );
          return;
        }
      } else {
        // the text is read as this class, which may be narrower than the property's
        m_textClass = newClass;
      }
    }
  }
  
  private Class getObjectClass( String localName ) throws SAXNotRecognizedException {
    Map<String,Class> map = PropertyIterator.getDBObjectClasses();
    Class clz = map.get( localName );
    if ( clz == null ) {
      throw new 
          SAXNotRecognizedException( "unknown object type " + localName);
    }
    return clz;
  }
  
  private Class getAttributeClass( Attributes attributes, Class expected ) 
  throws SAXNotRecognizedException {
    // returns the impl class specified, or null if no class attribute is given.
    // The class must be of the expected type; where any object is expected
    // (map values, Object properties) it must be toString-able or a model type.
    // It is not initialized before that check.
    String classAttr = attributes.getValue( DBObject2XML.CLASS );
    if ( ModelUtil.hasLength( classAttr )) {
      Class clz;
      try {
        clz = Class.forName( classAttr, false, DBObjectSAXHelper.class.getClassLoader());
      } catch ( ClassNotFoundException e ) {
        throw new SAXNotRecognizedException( e.getMessage());
      }
      if ( expected == Object.class ?
           ToStringManager.converterAvailable( clz ) || DBObject.class.isAssignableFrom( clz ) ||
           DBObjectID.class.isAssignableFrom( clz ) || Copyable.class.isAssignableFrom( clz ) :
           ToStringManager.wrapPrimitive( expected ).isAssignableFrom( clz )) {
        return clz;
      }
      throw new SAXNotRecognizedException( "unexpected class " + classAttr );
    } 
    return null;
  }
  
  private Object createObject( Class clz ) throws SAXException {
    try {
      Object obj =  clz.newInstance();
      m_stack.add( obj );
      return obj;
    } catch ( Exception e ) {
      throw new SAXException( e );
    }
  }
  
  public void endElement(String uri, String localName, String qName) throws SAXException {
    m_text.setLength( 0 );
    m_textClass = null;
    Object done = pop();
    if ( done == NULL ) {
      if ( getCurrentObject() instanceof PropertyInfo ) {// we created a property and then found out it's null
        pop();
      }
    } else if ( ( done instanceof PropertyInfo ) || ( done == "key" )  || 
                ( done == "value" ) || ( done instanceof Class )) {
      // markers only, nothing to store
    } else  if ( done instanceof Object[] ) {
      Map map = (Map)getCurrentObject();
      map.put( ((Object[])done)[0], ((Object[])done)[1] );
    } else if ( m_stack.size() > 0 ) {
      Object parent = getCurrentObject();
      if ( parent instanceof PropertyInfo ) {
        PropertyInfo info = (PropertyInfo)pop();
        // if it's an array, make one first.
        Object value;
        if ( done instanceof List ) {
          Class arrayClz = info.getPropertyClass();
          if ( arrayClz.isArray() ) {
            value = Array.newInstance( arrayClz.getComponentType(), ((List)done).size());
            value =((List)done).toArray( (Object[])value );
          } else {
            value = done;
          }
        } else { // try anyway.
          value = done;
        }
        try {
          info.setPropertyValue( getCurrentObject(), value );
        } catch ( Exception e ) {
          throw new SAXException( e );
        }
      } else if ( parent instanceof Object[] ) {
        // entry
        ((Object[])parent )[1] = done;
      } else if ( parent instanceof List ) {
        ((List)parent).add( done );
      }
    }
    checkObject();
  }
  
  public void characters(char[] ch, int start, int length) throws SAXException {
    m_text.append( ch, start, length );
    String str = m_text.toString();
    Object obj = getCurrentObject();
    if ( obj instanceof PropertyInfo ) {
      PropertyInfo info = (PropertyInfo) obj;
      Class clz = m_textClass != null ? m_textClass : info.getPropertyClass();
      if ( ToStringManager.converterAvailable( clz )) {
        Object value = ToStringManager.fromString( str, clz );
        try {
          info.setPropertyValue( getCurrentParent(), value );
        } catch ( Exception e ) {
          throw new SAXException ( e );
        }
      }
    } else if ( obj == "key" ) {
      ((Object[])getCurrentParent())[0] = str;
    } else if ( obj instanceof Class ) {
      // <value> with a toString-able value
      Object parent = getCurrentParent();
      if ( parent instanceof Object[] ) {
        ((Object[])parent)[1] = ToStringManager.fromString( str, (Class)obj);
      } else if ( parent instanceof List ) {
        m_textClass = (Class)pop();
        m_stack.add( ToStringManager.fromString( str, m_textClass ));
      }
    } else if ( obj == "value" ) {
      ((Object[])getCurrentParent())[1] = str;
    } else if ( m_textClass != null ) {
      // further text of a toString-able value in an array
      pop();
      m_stack.add( ToStringManager.fromString( str, m_textClass ));
    }
  }
  
  private Object pop() {
    if ( m_stack.size() > 0 ) {
      return m_stack.remove( m_stack.size() - 1 );
    }
    // empty stack.
    return null;
  }
  
  private Object getCurrentObject() {
    return m_stack.get( m_stack.size()-1 );
  }

  private Object getCurrentParent() {
    return m_stack.get( m_stack.size()-2 );
  }

  private void checkObject() throws SAXException {
    if ( m_idNameOnly && ( m_obj != null ) && 
         ModelUtil.hasLength( m_obj.getName() ) && ( m_obj.getID() != null )) {
      throw new NameAndIDCompleteException();
    }
  }
  
  static class NameAndIDCompleteException extends SAXException {
  }
}
