package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.javatools.util.Version;

import oracle.xml.parser.v2.XMLNode;

/**
 * The queries of a <queries> element, one a database version range; getQuery picks the one for
 * the version of the connection's database. No element means no queries.
 */
public class ObjectQueries {

  private List<Query> m_queries;

  public ObjectQueries(XMLNode queriesNode) {
    List<Query> queries = QueryUtils.getQueries(queriesNode);
    m_queries = queries != null ? queries : new ArrayList<Query>();
  }

  public Query getQuery(String connName) {
    return QueryUtils.getQuery(m_queries, connName);
  }

  public Query getQuery(Connection conn) {
    return QueryUtils.getQuery(m_queries, conn);
  }

  /**
   * The query whose version range holds ver, the one with the highest minimum version when several
   * do; a query without a bound is open on that side. Null when none holds ver.
   */
  public Query getQuery(Version ver) {
    Query result = null;
    for (Query q : m_queries) {
      Version min = q.getMinversion();
      Version max = q.getMaxversion();
      boolean inRange = ver == null ||
        ((min == null || min.compareTo(ver) <= 0) && (max == null || max.compareTo(ver) >= 0));
      if (inRange && (result == null || (min != null &&
          (result.getMinversion() == null || min.compareTo(result.getMinversion()) > 0)))) {
        result = q;
      }
    }
    return result;
  }
}
