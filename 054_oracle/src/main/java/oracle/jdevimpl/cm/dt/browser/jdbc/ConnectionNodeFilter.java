package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

/**
 * Filter associated with database connection node
 */
public class ConnectionNodeFilter extends BaseConnFilter {

  @Override
  protected Object getKey(Object data) {

    Object result = null;

    // Only Locatable data gets a key, its URL; other children are never cached.
    if (data instanceof Locatable)
    {
      result = ((Locatable)data).getURL();
    }

    return result;
  }
  
    public Comparator getComparator() {
        // Built once; the inherited comparator is wrapped and breaks any remaining ties.
        if ( _comp == null ) {
            _comp = new SchemaOrderComparator( super.getComparator() );
        }
        return _comp;
    }
    
    
    
  /**
   * @return children of the owner
   */
    public Iterator getChildren() {
        // The owner and its data must be non-null here.
        return getOwner().getData().getChildren();
    }
    
  /**
   * Comparator to compare schemas and order "Other Schemas" node as last node under database connection.
   */
    private static class SchemaOrderComparator extends SchemaComparator 
    {
        SchemaOrderComparator(Comparator base)
        {
            super( base );
        }
        
        protected int compareElementsImpl(Element e1, Element e2) {
            int result = 0;
            // compare the type of objects to order the viewables 
            if (e1 instanceof OtherSchemas){
                result++;
            }
            if (e2 instanceof OtherSchemas) {
                result--;
            }
            
            if ( 0 == result ) {
                result = super.compareElementsImpl(e1, e2) ;
            }

            return result;
        }
    }
    
  private Comparator _comp;
  
}
