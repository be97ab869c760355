package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Differ class for lists of DB objects where order is significant.
 *
 * This is a subclass of ListDiffer with overrides for the post
 * processing performed by ListDiffer to verify that the same
 * order is maintained in the original and new list as before.
 */
public class OrderedListDiffer extends ListDiffer{
	
    /**
     * Method to diff 2 lists and post contents to a result set
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rs        The resultSet representing the diff in progress.
     * @param dc        all other context information.
     *
     * @return          this is not normally honored only ResultSet.isSame() and ResultSet.postResult() are honored
     */
	@Override
	public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc){
		// do a normal list diff first
		super.diff(a, b, rs, dc);

		// A-only and B-only members from the plain list diff. The order check steps past them.
		// The lists hold the result nodes, so their members are taken from them.
		List<Object> added = new ArrayList<Object>();
		for (ResultSet r : rs.getBonlyList())
		    added.add(r.b());
		List<Object> deleted = new ArrayList<Object>();
		for (ResultSet r : rs.getAonlyList())
		    deleted.add(r.a());
		
	    if(a==null) a = new ArrayList<Object>();
	    if(b==null) b = new ArrayList<Object>();
	    
	    // ensure order is the same for the same objects
	    for(int ai = 0, bi = 0; ai < ((List<?>)a).size() && bi < ((List<?>)b).size(); ai++, bi++){
	        Object ao = ((List<?>)a).get(ai);
	        Object bo = ((List<?>)b).get(bi);
	        Comparator cmp = dc.getEngine().getComparator(ao.getClass());
	        if(cmp.compare(ao, bo)!=0){
	            if (deleted.contains(ao)){
	                // step past a's deleted member; b stays at the same member
	                bi--;
	            }
	            else if(added.contains(bo)){
	                // step past b's added member; a stays at the same member
	                ai--;
	            }
	            else{
	                // order is wrong
	                rs.setListReordered(true);
	            	rs.setSame(false);
	                return true;
	            }
	        }
	    }

        // post the result
        return true;
	}
}
