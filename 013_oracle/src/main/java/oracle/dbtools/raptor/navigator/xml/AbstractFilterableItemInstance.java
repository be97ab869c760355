/*
 * Keeps the filter for a navigator folder's Query and turns it into an ObjectQueryInstance for
 * running. Filter state lives in m_filterArgs, in a static map shared by all instances and keyed
 * by getKey(), and in IDE preferences through FilterCache. Reads go through initFilter, which
 * checks the static map first; on a miss it builds a default filter from saved preferences,
 * matched against the query's filterable columns and binds. Writes from the dialog or clearFilter
 * replace m_filterArgs with a copy, and persistFilter pushes it to the map and to preferences.
 * Callers only ever receive copies, so their edits have no effect until passed back through
 * setQueryArguments.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.filter.FilterAndSortPanel;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

abstract class AbstractFilterableItemInstance extends AbstractItemInstance implements DBContainerInstance
{
  /**
   * Keys of one persisted argument map. A map holding the match-any or include-synonyms key
   * carries only that flag; any other map describes one query parameter by name, predicate, values
   * and case flag.
   */
  static final String ARG_NAME_KEY = "ARG_NAME";
  static final String ARG_PRED_KEY = "ARG_PRED";
  static final String ARG_VALS_KEY = "ARG_VALS";
  static final String ARG_CASE_KEY = "ARG_CASE";
  static final String ARG_MATCH_ANY_KEY = "ARG_MATCH_ANY";
  static final String ARG_INCLUDE_SYNS_KEY = "ARG_INCLUDE_SYNS";
  /**
   * Shared by every instance in the class, so two instances with the same connection, catalog,
   * schema and type see the same filter object.
   */
  private static Map<String,FilterArguments> s_argMap = new HashMap<String,FilterArguments>();
  
  private Query m_query;
  private String m_key;
  private FilterArguments m_filterArgs;
  
  protected AbstractFilterableItemInstance(XmlObjectFactory factory, DatabaseContainer folder,
    Query query)
  {
    super(factory);
    setDescriptor(folder);
    m_query = query; 
  }
  
  protected Query getQuery()
  {
    return m_query;
  }
  
  /**
   * Edits a copy of the filter in a modal dialog and passes the query and arguments to the panel
   * under namespace keys. It returns true only when the dialog is accepted; the arguments are then
   * read back from the same key and stored. On cancel the filter is left unchanged.
   */
  public boolean promptForFilter()
  {
    boolean result = false;
    FilterArguments args = getQueryArguments();
    
    // show filter panel
    FilterAndSortPanel panel = new FilterAndSortPanel();
    Namespace ns = new Namespace();
    ns.put("FilterCommand.QUERY", m_query);
    ns.put("FilterCommand.ARGS", args);

    String title = "Filter";
    panel.setHelpID("f1_navfilters_html");
    TDialogLauncher tdl = new TDialogLauncher(Ide.getMainWindow(), title, panel, ns);
    
    JEWTDialog dlg = tdl.initDialog();
    dlg.setInitialFocus(panel.getInitialFocusComponent());
    if (tdl.showDialog()) {
      setQueryArguments((FilterArguments)ns.find("FilterCommand.ARGS"));
      result = true;
    }
    // Runs on both the accepted and the cancelled path.
    tdl.dispose();
    return result;
  }

  /**
   * True only when at least one query argument exists. The match-any or include-synonyms flags on
   * their own do not count.
   */
  public boolean isFiltered()
  {
    if (m_filterArgs == null) {
      initFilter();
    }
    return m_filterArgs.isFiltered();
  }
  /**
   * Resets to createDefaultFilter() and persists it. The preferences then keep two flag entries,
   * both false, and no arguments.
   */
  public void clearFilter()
  {
    setQueryArguments(null);
  }

  /**
   * Required values come from inst's properties when inst is given, otherwise from this item's own
   * properties. Unless ignoreFilter is set, each filter argument is added as an optional argument
   * and the match-any flag is applied.
   */
  protected ObjectQueryInstance getQueryInstance(DBItemInstance inst, boolean ignoreFilter)
  {
    ObjectQueryInstance qInstance = new ObjectQueryInstance(getType(), m_query);
      
    // copy keys/values from instance or this object
    if (inst != null) {
      for (String key : inst.getPropertyKeys()) {
        Object value = inst.getProperty(key);
        qInstance.setRequiredValue(key, value);
      }
    } else {
      for (String key : getPropertyKeys()) {
        qInstance.setRequiredValue(key, getProperty(key));
      }
    }
    Integer incSyns = null;
    
    // unless the filter is ignored, add filter args
    if (!ignoreFilter) {
      FilterArguments args = getQueryArguments();
      for (QueryAttributeInstance arg : args.getQueryArguments()) {
        qInstance.addOptionalArgument(arg);
      }
      qInstance.setMatchAny(args.isMatchAny());
      if (args.isIncludeSynonyms()) {
        incSyns = 1;
      }
    }
    
    // special handling for include synonyms
    qInstance.setRequiredValue("INCLUDE_SYNS", incSyns);
    return qInstance;
  }
  
  /**
   * Null means reset to the default filter. Otherwise a copy is stored, with a new list holding
   * the same argument objects, so later list changes by the caller do not leak in. Both paths
   * persist.
   */
  void setQueryArguments(FilterArguments args)
  {
    if (args == null) {
      m_filterArgs = createDefaultFilter();
    } else {
      m_filterArgs = (FilterArguments)args.copyTo(null);
    }
    persistFilter();
  }
  
  /**
   * Subclass hook for a different starting FilterArguments, used both on reset and on first load.
   */
  protected FilterArguments createDefaultFilter()
  {
    return new FilterArguments();
  }
  
  FilterArguments getQueryArguments()
  {
    if (m_filterArgs == null) {
      initFilter();
    }
    // Returns a copy, so callers such as the dialog can change it without touching the stored
    // filter.
    return (FilterArguments)m_filterArgs.copyTo(null);
  }

  /**
   * A filter built here is not put into the static map. It lands there on the next persistFilter
   * call.
   */
  protected final void initFilter()
  {
    m_filterArgs = s_argMap.get(getKey());
    if (m_filterArgs == null) {
      m_filterArgs = createDefaultFilter();
      initFilterImpl(m_filterArgs);
    }
  }
  
  /**
   * Builds a name-to-parameter index from the query's filterable columns and then its binds, so a
   * bind with the same name as a column replaces it. Saved entries are then split into the two
   * flags and the parameter conditions.
   */
  protected void initFilterImpl(FilterArguments filterArgs)
  {
    // get query arguments
    Map<String,QueryParameter> params = new HashMap<String,QueryParameter>();
    for (Column col : m_query.getCols()) {
      if (col.isFilterable()) {
        params.put(col.getName(), col);
      }
    }
    for (Bind bind : m_query.getBinds()) {
      if (bind.isFilterable()) {
        params.put(bind.getName(), bind);
      }
    }
        
    // get saved filter arguments from cache for this object type and build argument list
    List<QueryAttributeInstance> args = new ArrayList<QueryAttributeInstance>();
    for (Map<String,Object> arg : FilterCache.getInstance(Preferences.getPreferences())
      .getFilterArguments(getKey())) {
      // if match any argument, set in FilterArguments
      if (arg.containsKey(ARG_MATCH_ANY_KEY)) {
        filterArgs.setMatchAny((Boolean)arg.get(ARG_MATCH_ANY_KEY));
        
      // if include synonyms argument, set in FilterArguments
      } else if (arg.containsKey(ARG_INCLUDE_SYNS_KEY)) {
        filterArgs.setIncludeSynonyms((Boolean)arg.get(ARG_INCLUDE_SYNS_KEY));
      } else {
        // must be standard query parameter, look up in query and add, if found
        String name = (String)arg.get(ARG_NAME_KEY);
        QueryParameter param = params.get(name);
        if (param != null) {
          // The predicate is stored by enum name. The case flag is stored as a string, and
          // Boolean.valueOf reads null or anything except "true" (any letter case) as false.
          args.add(new QueryAttributeInstance(param, 
            Predicate.valueOf((String)arg.get(ARG_PRED_KEY)),
            (String[])arg.get(ARG_VALS_KEY), Boolean.valueOf((String)arg.get(ARG_CASE_KEY)).booleanValue()));
        }
      }
    }
    filterArgs.setQueryArguments(args.toArray(
      new QueryAttributeInstance[args.size()]));
  }
  
  /**
   * Updates the shared map, then serializes the filter in a fixed order: match-any,
   * include-synonyms, then one map per argument. For example, a filter with one condition is
   * written as a three-entry list.
   */
  protected void persistFilter()
  {
    s_argMap.put(getKey(), m_filterArgs);
    
    // write to cache
    if (m_filterArgs != null) {
      List<Map<String,Object>> l = new ArrayList<Map<String,Object>>();
      l.add(Collections.<String,Object>singletonMap(ARG_MATCH_ANY_KEY, 
        Boolean.valueOf(m_filterArgs.isMatchAny())));
      l.add(Collections.<String,Object>singletonMap(ARG_INCLUDE_SYNS_KEY, 
        Boolean.valueOf(m_filterArgs.isIncludeSynonyms())));
      for (QueryAttributeInstance attr : m_filterArgs.getQueryArguments()) {
        Map<String,Object> arg = new HashMap<String,Object>();
        arg.put(ARG_NAME_KEY, attr.getAttribute().getName());
        arg.put(ARG_PRED_KEY, attr.getPredicate().name());
        arg.put(ARG_VALS_KEY, attr.getValues());
        arg.put(ARG_CASE_KEY, Boolean.toString(attr.isCaseSensitive()));
        l.add(arg);
      }
      FilterCache.getInstance(Preferences.getPreferences()).setFilterArguments(getKey(), l);
    }
  } 

  /**
   * Built once from the URL path of the connection name and the CATALOG, SCHEMA and TYPE
   * properties, with '/' replaced by '|'. Because the key is cached, later changes to those
   * properties do not move the filter to a new key.
   */
  protected String getKey()
  {
    if (m_key == null) {
      URL url = DBURLFormatHelper.getURL("sqldev.nav", 
        getObjectFactory().getConnectionName(), 
        (String)getProperty("CATALOG"), 
        (String)getProperty("SCHEMA"), getType());
      m_key = url.getPath().replace('/', '|');
    }
    return m_key;
  }
  
  public String getType()
  {
    return (String)getProperty("TYPE");
  }

  /**
   * View over the "FilterCache" hash structure in preferences, found or created on each
   * getInstance call. Each key holds a list of hash structures mirroring the argument maps.
   */
  private static class FilterCache extends HashStructureAdapter 
  {
    private static final String DATA_KEY = "FilterCache";
    
    private static FilterCache getInstance(PropertyStorage prefs)
    {
      return new FilterCache(findOrCreate(prefs, DATA_KEY));
    }
    
    private FilterCache(HashStructure hash)
    {
      super(hash);
    }
    
    /**
     * Returns an empty list when nothing is saved under the key. Values are copied into a String[]
     * only when the stored list is non-empty; otherwise ARG_VALS is absent and reads as null
     * later.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String,Object>> getFilterArguments(String key)
    {
      List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
      
      ListStructure ls = _hash.getListStructure(key);
      if (ls != null) {
        for (Iterator iter = ls.iterator(); iter.hasNext(); )
        {
          HashStructure hs = (HashStructure)iter.next();
          Map<String,Object> arg = new HashMap<String,Object>();
          if (hs.containsKey(ARG_MATCH_ANY_KEY)) {
            arg.put(ARG_MATCH_ANY_KEY, hs.getBoolean(ARG_MATCH_ANY_KEY));
          } else if (hs.containsKey(ARG_INCLUDE_SYNS_KEY)) {
            arg.put(ARG_INCLUDE_SYNS_KEY, hs.getBoolean(ARG_INCLUDE_SYNS_KEY));
          } else {
            arg.put(ARG_NAME_KEY, hs.getString(ARG_NAME_KEY));
            arg.put(ARG_PRED_KEY, hs.getString(ARG_PRED_KEY));
            arg.put(ARG_CASE_KEY, hs.getString(ARG_CASE_KEY));
            ListStructure valList = hs.getListStructure(ARG_VALS_KEY);
            if (valList != null && valList.size() > 0) {
              arg.put(ARG_VALS_KEY, (String[])valList.toArray(new String[valList.size()]));
            }
          }
          list.add(arg);
        }
      }
      return list;
    }
    
    /**
     * Replaces the whole list stored under key, or removes the key when the list is empty.
     */
    private void setFilterArguments(String key, List<Map<String,Object>> list)
    {
      if (list.size() > 0) {
        ListStructure ls = ListStructure.newInstance();
        _hash.putListStructure(key, ls);
        for (Map<String,Object> arg : list) {
          HashStructure hs = HashStructure.newInstance();
          ls.add(hs);
          if (arg.containsKey(ARG_MATCH_ANY_KEY)) {
            hs.putBoolean(ARG_MATCH_ANY_KEY, ((Boolean)arg.get(ARG_MATCH_ANY_KEY)).booleanValue());
          } else if (arg.containsKey(ARG_INCLUDE_SYNS_KEY)) {
            hs.putBoolean(ARG_INCLUDE_SYNS_KEY, ((Boolean)arg.get(ARG_INCLUDE_SYNS_KEY)).booleanValue());
          } else {
            // For a parameter entry, the values array is stored as a list structure, with a null
            // array written as an empty list. Every other entry is written as a string.
            for (String argKey : arg.keySet()) {
              if (ARG_VALS_KEY.equals(argKey)) {
                String[] vals = (String[])arg.get(argKey);
                ListStructure valList = ListStructure.newInstance();
                if (vals != null) {
                  for (String val : vals) {
                    valList.add(val);
                  }
                }
                hs.putListStructure(argKey, valList);
              } else {
                hs.putString(argKey, (String)arg.get(argKey));
              }
            }
          }
        }
      } else {
        _hash.remove(key);
      }
    }
  }
}
