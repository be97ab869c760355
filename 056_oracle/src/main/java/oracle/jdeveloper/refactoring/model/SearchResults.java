/*
 * Collects per-handler search results in insertion order and merges them into one usage model on
 * request. Each call to getUsageModel builds a new model and adds the handlers' models in the
 * order the handlers were added.
 */
package oracle.jdeveloper.refactoring.model;

import java.util.ArrayList;

public class SearchResults
{
  public void add(SearchResultsPerHandler srph)
  {
    _handlerResults.add(srph);
  }
  
  public SearchResultsPerHandler[] getResults()
  {
    // An empty collector returns a zero-length array.
    return (SearchResultsPerHandler[]) _handlerResults.toArray(new SearchResultsPerHandler[_handlerResults.size()]);
  }
  
  public UsageModel getUsageModel()
  {    
    UsageModel usageModel = new UsageModel();    
   
    for (int i = 0;i<_handlerResults.size();i++)
    {
      SearchResultsPerHandler srph = (SearchResultsPerHandler) _handlerResults.get(i);
      
      UsageModel handlerModel = srph.getUsageModel();
      usageModel.addAll(handlerModel);
    }
    
    return usageModel;
  }
  
  private void init()
  {
    _handlerResults = new ArrayList();
  }
  
  public SearchResults()
  {
    init();
  }
  
  private ArrayList _handlerResults;
}
