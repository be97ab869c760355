/*
 * Builds the SXML DOM subtree for a trigger. It first picks one of three root element names from
 * the trigger's base type, and for database triggers also from the first event. It then creates
 * that root next to TRIGGER_TYPE and writes the event list and target beneath it. Schema triggers
 * get their events and schema name. Database triggers get their events plus an empty DATABASE
 * element unless the first event is database-only. Every other base type is written as a DML
 * trigger with one item per event, update columns, table owner and name, and referencing aliases.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.Trigger;
import oracle.javatools.util.ModelUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class TriggerSXMLGenerator extends SXMLFragmentGenerator {
  
  private static final String DDL_EVENT = "DDL_EVENT";
  private static final String DML_EVENT = "DML_EVENT";
  private static final String DATABASE_EVENT = "DATABASE_EVENT";
  
  /**
   * obj is cast to Trigger, so any other type fails with ClassCastException. The first switch only
   * fixes the root name that the second switch builds its paths under.
   */
  void populateNode(Node parent, Document doc, Object obj) {
    Trigger trig = (Trigger)obj;
    
    String root;;
    switch(trig.getBaseType()){
        case SCHEMA:
            root = DDL_EVENT;
            break;
        case DATABASE: {
            String[] events = trig.getEvents();
            // Only events[0] decides the root: an empty event list, or a first event that is not
            // database-only, falls back to DDL_EVENT.
            if(events.length > 0 && Trigger.isDatabaseOnlyEvent(events[0])){
                root = DATABASE_EVENT;
            }
            else{
                root = DDL_EVENT;
            }
            break;
        }
        default:
            root = DML_EVENT;
    }
    // Runs before any child path is written, since every path below starts with root.
    findOrCreateNodeAfter(doc,parent, root, "TRIGGER_TYPE");
    switch(trig.getBaseType()){
      case SCHEMA:
        // DDL Trigger
        processPropertyMapping(parent,doc,trig,root + "/EVENT_LIST//EVENT_LIST_ITEM/EVENT","events");
        processPropertyMapping(parent,doc,trig,root + "/SCHEMA","schema/name");
        break;
      case DATABASE: {
        // database trigger
        String[] events = trig.getEvents();
        // With no events nothing is written under the root, not even the DATABASE element.
        if(events.length > 0){
            processPropertyMapping(parent,doc,trig,root + "/EVENT_LIST//EVENT_LIST_ITEM/EVENT","events");
            // This holds only when the root chosen above was DDL_EVENT, because both tests read
            // the same first event.
            if( !Trigger.isDatabaseOnlyEvent(events[0])){
              findOrCreateNode(doc, parent, root + "/DATABASE");
            }
        }
        break;
      }
      default:
        // default is DML Trigger
        Node listNode=findOrCreateNode( doc,parent, root+"/EVENT_LIST");
        String[] events=trig.getEvents();
        // Each event gets its own EVENT_LIST_ITEM holding an EVENT text node, and only an UPDATE
        // item also receives the column list under that item. For example, events {INSERT, UPDATE}
        // give two items, with columns only under the second.
        for ( int z=0; z < events.length ; z++ ){
          Node eventItemNode=createNode( doc, listNode, "EVENT_LIST_ITEM");
          Node eventNode=createNode( doc,eventItemNode, "EVENT");
          eventNode.appendChild(doc.createTextNode( events[z]));
          if ( events[z].equals("UPDATE")){
            processPropertyMapping( eventItemNode, doc, trig, "COL_LIST//COL_LIST_ITEM/NAME", "columns");
          }
        }
        processPropertyMapping( parent, doc, trig, root+"/SCHEMA", "tableOwner/name");   
        processPropertyMapping( parent, doc, trig, root+"/NAME", "tableName");
        
        
        String[] refs=trig.getReferenceNames();
        // Reference names are positional: 0 is the OLD alias, 1 the NEW alias and 2 the PARENT
        // alias, and missing or empty entries are skipped. The statementLevel mapping is written
        // only when the array itself is non-null.
        if ( refs!=null ){
          if ( refs.length>0 && ModelUtil.hasLength(refs[0])){
            Node oldNode=findOrCreateNode( doc, parent, root+"/REFERENCING/OLD_AS");
            oldNode.appendChild(doc.createTextNode( refs[0]));
          }
          if ( refs.length>1 && ModelUtil.hasLength(refs[1])){
            Node oldNode=findOrCreateNode( doc, parent, root+"/REFERENCING/NEW_AS");
            oldNode.appendChild(doc.createTextNode( refs[1]));
          }
          if ( refs.length>2 && ModelUtil.hasLength(refs[2])){
            Node oldNode=findOrCreateNode( doc, parent, root+"/REFERENCING/PARENT_AS");
            oldNode.appendChild(doc.createTextNode( refs[2]));
          }
          
          processPropertyMapping( parent, doc, trig, root+"/REFERENCING/FOR_EACH_ROW", "statementLevel");
        }
    }
  }
}
