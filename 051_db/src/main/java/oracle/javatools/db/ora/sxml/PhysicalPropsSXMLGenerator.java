/*
 * Fills in the physical-properties branch of a table's SXML, choosing the element path from the
 * table's TableType property: index-organized tables get INDEX_ORGANIZED_TABLE, external tables
 * get EXTERNAL_TABLE, object and XML tables get nothing, and every other type gets
 * HEAP_TABLE/SEGMENT_ATTRIBUTES. Each property object that is present is passed to the parent
 * generator's populateNode, which writes that object's contents into the node created for it.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.Table;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleIndexOrganizedTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class PhysicalPropsSXMLGenerator extends SXMLFragmentGenerator {

  void populateNode(Node parent, Document doc, Object obj) {
    Table tab = (Table)obj;
    Table.TableType type = (Table.TableType)tab.getProperty("TableType");
    // TableType must be set, because a switch on a null enum throws NullPointerException.
    switch(type) {
      case INDEX_ORGANIZED: {
        OracleStorageProperties sProps = (OracleStorageProperties)tab.getProperty("OracleStorageProperties");
        OracleIndexOrganizedTableProperties iotProps =
                (OracleIndexOrganizedTableProperties)tab.getProperty("OracleIndexOrganizedTableProperties");
        if(iotProps != null) {
          Node iotNode = findOrCreateNode(doc, parent, "RELATIONAL_TABLE/PHYSICAL_PROPERTIES/INDEX_ORGANIZED_TABLE");
          // Segment attributes are added before the IOT properties are populated, so a newly
          // created SEGMENT_ATTRIBUTES element comes ahead of the elements those properties
          // append.
          if(sProps != null) {
            Node storageNode = findOrCreateNode(doc, iotNode, "SEGMENT_ATTRIBUTES");
            getParentGenerator().populateNode(storageNode,doc,sProps);
          }
          getParentGenerator().populateNode(iotNode, doc, iotProps);
        }
        break;
      }
      case EXTERNAL: {
        OracleExternalTableProperties extProps =
          (OracleExternalTableProperties)tab.getProperty("OracleExternalTableProperties");
        if(extProps != null) {
          Node extNode = findOrCreateNode(doc, parent, "RELATIONAL_TABLE/PHYSICAL_PROPERTIES/EXTERNAL_TABLE");
          getParentGenerator().populateNode(extNode, doc, extProps);
        }
        break;
      }
      case OBJECT:
      case XML:
        break;
      default: {
        OracleStorageProperties props = (OracleStorageProperties)tab.getProperty("OracleStorageProperties");
        if(props != null) {
          // Heap tables and any type not listed above take this branch.
          Node storageNode = findOrCreateNode(doc, parent, "RELATIONAL_TABLE/PHYSICAL_PROPERTIES/HEAP_TABLE/SEGMENT_ATTRIBUTES");
          getParentGenerator().populateNode(storageNode,doc,props);
        }
        break;
      }
    }
  }

}
