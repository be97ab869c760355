package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Differ class for a simple list of DB objects
 *
 * Members of the A list are matched against members of the B list using
 * the comparator registered with the engine. Matched pairs are diffed,
 * B members that are matched are removed from further traversal.
 *
 * A members with no match are posted as in A only, and any remaining
 * B members are posted as in B only.
 *
 * @see oracle.javatools.db.diff.Differ
 * @see oracle.javatools.db.diff.DiffEngine#diff
 *
 */
public class ListDiffer implements Differ{

    /**
     * Diffs two lists using a new DiffEngine and a new top level result set.
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @return          this is not normally honored
     */
	public boolean diff(Object a, Object b){
		// Either side may be null, but not both, and a non-null side must be a List.
		assert (a!=null || b!=null);
		assert (a==null || a instanceof List);
		assert (b==null || b instanceof List);

		ResultSet rs = new ResultSet(null, a, b, null, "LIST");

        DiffEngine de = new DiffEngine();
        DiffContext dc = new DiffContext(de, rs);
        return diff (a, (b), rs, dc);
	}

    /**
     * Method to diff 2 lists and post contents to a result set
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rlist     The resultSet representing the diff in progress.
     * @param dc        all other context information.
     *
     * @return          this is not normally honored
     *                  only ResultSet.isSame() and ResultSet.postResult() are honored
     */
	public boolean diff(Object a, Object b, ResultSet rlist, DiffContext dc){
		assert (a!=null || b!=null);
		assert (a==null || a instanceof List);
		assert (b==null || b instanceof List);

		// The walk works on a copy of B so that matched members can be removed without changing
		// the caller's list. A null B is treated as an empty list.
		ArrayList<Object> blist = (b==null) ? (new ArrayList<Object>()) : (new ArrayList<Object>((List<?>)b));
		ArrayList<Object> added = new ArrayList<Object>();
		ArrayList<Object> removed = new ArrayList<Object>();
		boolean same = true;
		if (a!=null){
			// loop through a list
			for (Iterator<?> ai = ((List<?>)a).iterator(); ai.hasNext();){
				Object ao = ai.next();
				// Null A members are skipped and are never reported.
				if (ao==null) continue;
				// The comparator is chosen by the runtime class of the A member, and every B
				// member is tested with it.
				Comparator cmp = dc.getEngine().getComparator(ao.getClass());
				// loop through b list (shrinking as we go)
				boolean found = false;
				for(Iterator<Object> bi = blist.iterator(); bi.hasNext();){
					Object bo = bi.next();
					if(cmp.compare(ao, bo)==0){
						ResultSet rm = new ResultSet(rlist, ao, bo, ((List<?>) a).indexOf(ao), ((List<?>) b).indexOf(bo), rlist.getName(), "MAP");
						dc.getEngine().diff(ao, bo, rm, dc);
						// Dropping the matched B member stops it from pairing with a second A
						// member. Duplicates in A then match successive duplicates in B.
						bi.remove();
						same = same && rm.isSame();
						found = true;
						break;
					}
				}
				if (!found){
					removed.add(ao);
					// if its not in B, then its only in A
					ResultSet rm = new ResultSet(rlist, ao, null, ((List<?>) a).indexOf(ao), -1, rlist.getName(), "MAP");
					dc.getEngine().diff(ao, null, rm, dc);
					// An A-only member is always marked as different, whatever the nested diff
					// reported.
					rm.setSame(false);
					rm.setA(ao);
					same = false;
				}
			}
		}

		// anything left in blist is only in b
		for(Iterator<Object> bi = blist.iterator(); bi.hasNext();){
			Object bo=bi.next();
			// Null B members are skipped, as they are in A.
			if (bo!=null){
				added.add(bo);
				ResultSet rm = new ResultSet(rlist, null, bo, -1, ((List<?>) b).indexOf(bo), rlist.getName(), "MAP");
				dc.getEngine().diff(null, bo, rm, dc);
				rm.setSame(false);
				rm.setB(bo);
				same = false;
			}
		}
		// The parent is the same only if every member was paired and every pair diffed as the
		// same.
		rlist.setSame(same);

		// post the result
		return true;
	}


}
