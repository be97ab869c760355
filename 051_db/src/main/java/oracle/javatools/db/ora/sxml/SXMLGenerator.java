/*
 * Builds a complete SXML document for a DBObject, with all layout driven by an SXMLMappings
 * instance keyed by type string. generateSXML creates a root element named by the mappings and
 * stamped with a version, optionally binds a schema, and then calls populateNode. populateNode
 * applies the type's property mappings, then runs each registered fragment generator class as a
 * new instance with this object as its parent. Nested Copyable values come back into populateNode,
 * so the process recurses.
 */
package oracle.javatools.db.ora.sxml;

import java.util.Iterator;

import oracle.javatools.db.DBObject;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SXMLGenerator extends SXMLFragmentGenerator {
  private static final String SXML_VERSION_1 = "1.0";
  private static final String SXML_VERSION_CURRENT = SXML_VERSION_1;
  
  private SXMLMappings m_mappings;
  
  public SXMLGenerator() {
    this(new SXMLMappings());
  }

  SXMLGenerator(SXMLMappings mappings) {
    m_mappings = mappings;
  }
  
  SXMLMappings getMappings() {
    return m_mappings;
  }

  /**
   * True when the type has property mappings or registered fragment generators.
   */
  public boolean canGenerate(DBObject obj) {
    return m_mappings.hasMappings(obj.getType()) ||
      m_mappings.getGenerators(obj.getType()) != null; 
  }
  
  public Document generateSXML(DBObject obj) {
    final String type = getType(obj);
    XMLDocument doc = new XMLDocument();
    XMLSchema schema = m_mappings.getXSD(type);
    if(schema != null) {
      doc.setSchema(schema);
    }
    Element node = 
      doc.createElementNS(SXML_NAMESPACE, m_mappings.getNodeName(type));
      node.setAttribute("version", SXML_VERSION_CURRENT);
    // Population runs on the detached root, which is attached to the document afterwards.
    populateNode(node, doc, obj);
    doc.appendChild(node);
    return doc;
  }
  
  void populateNode(Node objNode, Document doc, Object obj) {
    populateNodeImpl(objNode, doc, obj);
    Iterator<Class<? extends SXMLFragmentGenerator>> gens = m_mappings.getGenerators(getType(obj));
    if(gens == null) return;
    while(gens.hasNext()) {
      try {
        // Each generator class needs an accessible no-argument constructor. Instantiation failures
        // are printed and that generator is skipped.
        SXMLFragmentGenerator gen = gens.next().newInstance();
        gen.setParentGenerator(this);
        gen.populateNode(objNode, doc, obj);
      }
      catch (InstantiationException e) {
        e.printStackTrace();
      }
      catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  private void populateNodeImpl(Node objNode, Document doc, Object obj) {
    final String type = getType(obj);
    // The loop requires getMappings to return a non-null iterator for every type that reaches this
    // method.
    final Iterator<SXMLMappings.Mapping> maps = m_mappings.getMappings(type);
    while(maps.hasNext()) {
      SXMLMappings.Mapping map = maps.next();
      processPropertyMapping(objNode, doc, obj, map);
    }
  }
}
