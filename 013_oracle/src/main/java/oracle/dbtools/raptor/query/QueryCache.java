package oracle.dbtools.raptor.query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryCache
{
	/**
	 * One map holds query lists by list ID, the other holds single queries by their own ID. The
	 * methods synchronize on the class.
	 */
	private static Map<String,List<Query>> _queries = new HashMap<String,List<Query>>();
	private static Map<String,Query> _query = new HashMap<String,Query>();
	
	public static synchronized void putQuery(final Query q) {
		if (q.getID()==null) {
			throw new IllegalArgumentException("Query must have an ID");
		}
		_query.put(q.getID(), q);
	}
	

	public static synchronized Query getQuery(final String id) {
		return _query.get(id);
	}
	
	/**
	 * Queries with a null or empty ID are kept only inside the list. An existing list under the
	 * same ID is replaced.
	 */
	public static synchronized void putQuery(final String id, final List<Query> qList) {
		for (Query q : qList) {
			if(q.getID()==null || q.getID().equals("")) {
				continue;
			}
			putQuery(q);
		 }
		_queries.put(id, qList);
	}

	public static synchronized List<Query> getQueries(final String id) {
		return _queries.get(id);
	}
}
