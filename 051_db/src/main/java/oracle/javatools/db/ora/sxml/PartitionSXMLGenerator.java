/*
 * Writes the partitioning part of an SXML document as a chain of steps. A partitioned table adds a
 * <type>_PARTITIONING node under RELATIONAL_TABLE/TABLE_PROPERTIES and hands its partition model
 * to the parent generator. A partition model adds a <type>_SUBPARTITIONING or
 * <type>_SUBPARTITION_TEMPLATE node for its subpartition model. A partition adds a
 * SUBPARTITION_LIST node for its own subpartitions. Each step passes the new node and the child
 * object back to the parent generator.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.Table;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.TablePartition;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes partitioning: for a table or materialized view, its partition
 * model under TABLE_PROPERTIES as RANGE_, LIST_ or HASH_PARTITIONING; for a
 * partition model, its subpartition model or template; for a partition,
 * its own subpartitions.
 */
class PartitionSXMLGenerator extends SXMLFragmentGenerator
{
  void populateNode(Node parent, Document doc, Object obj)
  {
    if (obj instanceof Table)
    {
      Table tab = (Table)obj;
      // Only a PARTITIONED TABLE property equal to Boolean.TRUE goes on; a missing, null or false
      // property writes nothing.
      if (!Boolean.TRUE.equals(tab.getProperty("PARTITIONED TABLE")))
        return;
      OracleTablePartitions parts = (OracleTablePartitions)tab.getProperty("OracleTablePartitions");
      // Without a partition type the node name could not be formed, so nothing is written.
      if (parts != null && parts.getPartitionType() != null)
      {
        Node node = findOrCreateNode(doc, parent,
          "RELATIONAL_TABLE/TABLE_PROPERTIES/" + parts.getPartitionType() + "_PARTITIONING");
        getParentGenerator().populateNode(node, doc, parts);
      }
    }
    else if (obj instanceof OracleTablePartitions)
    {
      OracleTablePartitions sub = ((OracleTablePartitions)obj).getSubpartitionModel();
      if (sub != null && sub.getPartitionType() != null)
      {
        // A HASH subpartition model that is a template gives HASH_SUBPARTITION_TEMPLATE; any other
        // object type gives HASH_SUBPARTITIONING.
        String kind = sub.getObjectType() == OracleTablePartitions.ObjectType.SUBPARTITION_TEMPLATE ?
          "SUBPARTITION_TEMPLATE" : "SUBPARTITIONING";
        Node node = findOrCreateNode(doc, parent, sub.getPartitionType() + "_" + kind);
        getParentGenerator().populateNode(node, doc, sub);
      }
    }
    else if (obj instanceof TablePartition)
    {
      OracleTablePartitions sub = ((TablePartition)obj).getPartitionLevelSubpartitions();
      if (sub != null)
      {
        Node node = findOrCreateNode(doc, parent, "SUBPARTITION_LIST");
        getParentGenerator().populateNode(node, doc, sub);
      }
    }
  }
}
