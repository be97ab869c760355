package oracle.javatools.daf.query;

import oracle.javatools.daf.model.DafAttributes;

/** Represents a internal query on a DafRepository.
 * <p>
 * A DafQuery is a set of attributes that constrain a set of DafItems
 * in some way to return a desired set of results.  There are various
 * sub-types of DafQuery to refine the constraints applied to particular
 * types of DafItems.
 * <p>
 * A DafQuery object can be used to define a typical User-centric query
 * interface for a DafRepository.  In this mode the DafRepository is almost
 * completely unknown, although an understanding of general Dafs, DafTypes
 * and DafNodes is assumed.
 * <p>
 * A DafQuery object can be used to define a more complex traversal algorithm
 * if the depth of knowledge of the DafRepository content is assumed.  In this
 * case it will be similar to a SQL query or a DafNode traversal.
 * <p>
 * Note that the results of a query, and the input and output nodes sets, are
 * not specified in this API.  In general a query should be provided in one of
 * the following data centric modes:
 * <UL>
 * <LI>Direct -- the query is asserted on a target object or data space to 
 *  result in a set of DafItems;
 * <LI>Filter -- the query is asserted on a set of DafItems to filter the set
 *  down to those that match the criteria;
 * <LI>Traversal -- the query is asserted on a set of DafItems to produce a
 *  DafItem set that is reachable from the starting set subject to criteria.
 * </UL>
 * 
 */
public class DafQuery extends DafAttributes {
    /** 
     * Retrieve the set of DafNodes this query operates on.
     */
    public DafNodeSet getInputSet() {
        // Always returns null, so callers must be ready for a query that reports no input set.
        return null;
    }
    
    /** 
     * Specify a set of nodes for this query to operate on.
     */
    public void setInputSet(DafNodeSet nodes) {
    }
}
