/*
 * Holds one row of an execution plan, or a pseudo node for predicates, projection or other_xml, as
 * string fields that are read by column name. Column names come from the static list that the
 * AutotraceTreeModel constructor fills.
 */
package oracle.dbtools.sqlworksheet.autotrace;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

class AutotraceTreeNode extends DefaultMutableTreeNode {
      String id = null;
      String operation = null;
      String objectName = null;
      String options = null;
      String cardinality = null;
      String cost = null;
      
      String rows = null;
      String gets = null;
      String time = null;
      
      /**
       * Defaults to black; pseudo nodes built by the model set their own colours.
       */
      Color color = new Color(0);
      
      boolean isSpanned = false; // header marks that nodes should be full width
  
      public AutotraceTreeNode(String operationName) {
         operation = operationName;
      }  
      public AutotraceTreeNode() {
    	  
      }

      public String toString() {
          return operation;
      }
        
        /**
         * Column 0 always returns operation, whatever its name. Other columns match on name, and
         * any unknown name throws, so the column list and this mapping must change together.
         */
        public String getValue(int column) {
            String name = AutotraceTreeModel.columns.get(column);
            if (column == 0) {
            	return operation;
            }
            if( "OBJECT_NAME".equals(name) )
            	return objectName;
            if( "OPTIONS".equals(name) )
            	return options;
            if( "CARDINALITY".equals(name) )
            	return cardinality;
            if( "COST".equals(name) )
            	return cost;
            if( "LAST_OUTPUT_ROWS".equals(name) )
            	return rows;
            if( "LAST_CR_BUFFER_GETS".equals(name) )
            	return gets;
            if( "LAST_ELAPSED_TIME".equals(name) )
            	return time;
            
            throw new RuntimeException("Unmatched Column");
        }
     }
