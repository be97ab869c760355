package oracle.xquery;

/**
 * An outside source of XML items registered with XQueryContext.registerDatasource; a query reads
 * it through an iterator.
 */
public interface XMLDataSource
{
  String getDataSourceName();

  XMLDataSourceIterator getIterator();
}
