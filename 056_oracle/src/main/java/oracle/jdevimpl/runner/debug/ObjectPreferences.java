/*
 * Keeps per-class debugger display preferences: value expressions, expand expressions, hidden
 * fields, a hide-all-fields set, and suggestion lists for both expression kinds. It resolves them
 * for a debugged object by walking its class hierarchy. load clears everything and reads a
 * six-slot array from one XML file in the debugger extension's system directory. If that file is
 * missing, load falls back to two separate files. It then seeds defaults when no expand
 * suggestions were loaded, and adds built-in suggestions on every call. save writes the same six
 * collections in the same slot order that load reads them, so the two orders must stay aligned.
 */
package oracle.jdevimpl.runner.debug;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.ide.ExtensionRegistry;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.xml.XMLUtil;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

final class ObjectPreferences
{

    // Object preferences reside in one file.
    static final String FILENAME = "debuggerObjectPreferences.xml";
    /**
     * FILENAME, NAMESPACE_URI and ROOT_TAG are package-visible so that ObjectPreferencesMigrator
     * can name the same file, namespace and root element that save writes.
     */
    static final String NAMESPACE_URI = XMLUtil.toNamespaceURI( "debugger-object-preferences" );
    static final String ROOT_TAG = "debugger-object-preferences";

    // Data filters, i.e. hidden fields, can also reside in a separate file.
    static final String DATAFILTERS_FILENAME = "dataFilters.xml";
    /**
     * Only loadDataFilters reads this file, and only when the main preferences file is missing.
     * Nothing in this class writes it.
     */
    static final String DATAFILTERS_NAMESPACE_URI = XMLUtil.toNamespaceURI( "debugger-data-filters" );
    static final String DATAFILTERS_ROOT_TAG = "data-filters";

    // Data values, i.e. value expressions, can also reside in a separate file.
    static final String DATAVALUES_FILENAME = "dataValues.xml";
    /**
     * Like the data-filters file, this is only read by loadDataValues as a fallback and is never
     * written here.
     */
    static final String DATAVALUES_NAMESPACE_URI = XMLUtil.toNamespaceURI( "debugger-data-values" );
    static final String DATAVALUES_ROOT_TAG = "data-values";

    /**
     * A TreeMap of custom Value Expressions indexed by the class name.
     * {
     * java.lang.Object -> "new Date(milliseconds)",
     * oracle.dbtools.raptor.dialogs.props.Extent -> "")
     * java.text.DateFormat -> "format(new Date(milliseconds))")
     * }
     */
    private TreeMap _valueExpressions = new TreeMap();

    /**
     * A TreeMap of List of custom Value Expressions indexed by the class name.
     * {
     * java.lang.Object -> List with elements
     *       "new Date(milliseconds)", "", "format(new Date(milliseconds))"
     * java.lang.Throwable -> List with elements
     *       "detailMessage", "cause == this ? \"(this Exception)\" : (cause==null ? \"(null)\" : cause.toString()) + \"\n\" + detailMessage", "toString()"
     * }
     */
    private TreeMap _valueExpressionSuggestions = new TreeMap();

    /**
     * A TreeMap of custom Data Filters (i.e. Hidden Fields) indexed by the class name.
     * {
     * java.lang.Object -> { "cursor, driverMap, serialNumber", "class, notify, notifyAll" }
     * oracle.dbtools.raptor.dialogs.props.Extent -> { "nfFields, mbFields", "class" }
     * java.text.DateFormat -> { "decimalSeparator", "class, notify, notifyAll" }
     * }
     */
    private TreeMap _hiddenFields = new TreeMap();

    /**
     * A TreeSet of the names of classes whose fields are all hidden.
     */
    private TreeSet _hideAllFields = new TreeSet();

    /**
     * A TreeMap of custom Expand Expressions indexed by the class name.
     * {
     * java.lang.Object -> "",
     * oracle.dbtools.raptor.dialogs.props.Extent -> "")
     * java.text.DateFormat -> "format(new Date(milliseconds)), toString()"
     * }
     */
    private TreeMap _expandExpressions = new TreeMap();

    /**
     * A TreeMap of List of custom Expand Expressions indexed by the class name.
     * {
     * java.lang.Object -> List with element
     *       "new Date(milliseconds), toString()"
     * java.lang.Throwable -> List with element
     *       "detailMessage, cause == this ? \"(this Exception)\" : (cause==null ? \"(null)\" : cause.toString())"
     * }
     */
    private TreeMap _expandExpressionSuggestions = new TreeMap();


    //--- Accessors

    boolean isValueExpressionsEmpty()
    {
        return _valueExpressions.isEmpty();
    }

    /**
     * Builds a new TreeMap holding the same keys and values. Both are Strings, which are
     * immutable, so copying the entries is enough to make the clone independent of later changes
     * here.
     */
    TreeMap deepCloneValueExpressions()
    {
        TreeMap clone = new TreeMap();
        Iterator i = _valueExpressions.keySet().iterator();
        while (i.hasNext())
        {
            String className = (String)i.next();
            String value = (String)_valueExpressions.get(className);
            clone.put(className, value);
        }
        return clone;
    }

    void setValueExpressions(TreeMap valueExpressions)
    {
        // This stores the caller's map itself, not a copy. Later setValueExpression calls and the
        // clear in load therefore change that same map.
        _valueExpressions = valueExpressions;
    }

    String getValueExpression(String className)
    {
        return (String)_valueExpressions.get(className);
    }

    String getValueExpression(DebugDataObjectInfo dataObject)
    {
        // An empty map skips the hierarchy walk and its calls on the class info entirely.
        if (!isValueExpressionsEmpty())
        {
            // Traverse the item's class hierarchy to find matching custom Value Expression.
            for (DebugClassInfo clazz = dataObject.getClassInfo();
                 clazz != null;
                 clazz = clazz.getSuperClass(1))
            {
                // The lookup order per level is the class name, then each interface that level
                // lists, and only then the next superclass. For C extends B, where B implements I,
                // the checks run C, C's interfaces, B, I, and so on. The first non-null match
                // wins. Interfaces are only matched when a class on the chain lists them, because
                // this code never asks an interface for its own parents.
                String className = clazz.getName();
                // 1. Check its current class name first.
                String expression = getValueExpression(className);
                if (expression != null)
                    return expression;

                // 2. Check all its implemented parent interfaces.
                DebugClassInfo[] interfaces = clazz.getInterfaces();
                if (interfaces != null)
                {
                    for (int i = 0, length = interfaces.length; i < length; i++)
                    {
                        String interfaceName = interfaces[i].getName();
                        expression = getValueExpression(interfaceName);
                        if (expression != null)
                            return expression;
                    }
                }

                // 3. Only then check up all its superclasses.
                // Implicitly handled by going up using classInfo.getSuperClass(1).
            }
        }
        return null;
    }

    /**
     * The first value stored for a class wins. This lets the defaults in load fill only the gaps:
     * a Collection expression already read from the file is left unchanged.
     */
    void setValueExpression(String className, String expression)
    {
        // keep any existing value
        if( !_valueExpressions.containsKey(className) )
        {
            _valueExpressions.put(className, expression);
        }
    }

    /**
     * Returns a new array built from the stored list, so changing the array does not change the
     * suggestions. Returns null, not an empty array, when the class has none.
     */
    String[] getValueExpressionSuggestions(String className)
    {
        List list = (List)_valueExpressionSuggestions.get(className);
        if (list != null)
        {
            return (String[])list.toArray(new String[list.size()]);
        }
        return null;
    }

    /**
     * Creates the list on first use and skips suggestions that are already equal to an entry,
     * keeping insertion order. Because load adds the built-in suggestions on every call, this
     * check keeps repeated loads, or a file that already holds them, from duplicating entries.
     */
    void addValueExpressionSuggestion(String className, String suggestion)
    {
        List list = (List)_valueExpressionSuggestions.get(className);
        if (list == null)
        {
            list = new ArrayList();
            _valueExpressionSuggestions.put(className, list);
        }
        if (!list.contains(suggestion))
        {
            list.add(suggestion);
        }
    }

    boolean isHiddenFieldsEmpty()
    {
        return _hiddenFields.isEmpty();
    }

    /**
     * Unlike the String-valued maps, each value here is a String[], so every array is copied.
     * Changing an element of the clone then leaves the stored array untouched. Each value must be
     * a non-null String[] for the length read to work.
     */
    TreeMap deepCloneHiddenFields()
    {
        TreeMap clone = new TreeMap();
        Iterator i = _hiddenFields.keySet().iterator();
        while( i.hasNext( ))
        {
            String className = (String)i.next();
            String[] array = (String[])_hiddenFields.get( className );
            int arrayLength = array.length;
            String[] cloneArray = new String[arrayLength];
            System.arraycopy(array, 0, cloneArray, 0, arrayLength);
            clone.put(className, cloneArray);
        }
        return clone;
    }

    void setHiddenFields( TreeMap hiddenFields )
    {
        _hiddenFields = hiddenFields;
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the stored array, so set() on the returned
     * list writes straight into the preferences. Returns null when the class has no entry.
     */
    List getHiddenFields( String className )
    {
        String[] array = (String[])_hiddenFields.get( className );
        if( array != null )
        {
            return Arrays.asList(array);
        }
        return null;
    }

    boolean isHideAllFieldsEmpty()
    {
        return _hideAllFields.isEmpty();
    }

    /**
     * A shallow addAll is enough because the set holds only String class names.
     */
    TreeSet deepCloneHideAllFields()
    {
        TreeSet clone = new TreeSet();
        clone.addAll(_hideAllFields);
        return clone;
    }

    void setHideAllFields(TreeSet hideAllFields)
    {
        _hideAllFields = hideAllFields;
    }

    /**
     * Only a true flag has an effect. Passing false never removes a class that is already in the
     * set.
     */
    void setHideAllFields(String className, boolean hideAllFields)
    {
        if(hideAllFields)
            _hideAllFields.add(className);
    }

    boolean getHideAllFields(String className)
    {
        return _hideAllFields.contains(className);
    }

    boolean getHideAllFields(DebugDataObjectInfo dataObject)
    {
        // Same walk as the value-expression lookup: at each level the class name is checked, then
        // that class's listed interfaces, then the superclass. This returns true as soon as any of
        // them is in the set.
        if (!isHideAllFieldsEmpty())
        {
            // Traverse the item's class hierarchy to find a matching Hide-All-Fields class.
            for (DebugClassInfo clazz = dataObject.getClassInfo();
                 clazz != null;
                 clazz = clazz.getSuperClass(1))
            {
                String className = clazz.getName();
                // 1. Check its current class name first.
                boolean hideAllFields = getHideAllFields(className);
                if (hideAllFields)
                    return true;

                // 2. Check all its implemented parent interfaces.
                DebugClassInfo[] interfaces = clazz.getInterfaces();
                if (interfaces != null)
                {
                    for (int i = 0, length = interfaces.length; i < length; i++)
                    {
                        String interfaceName = interfaces[i].getName();
                        hideAllFields = getHideAllFields(interfaceName);
                        if(hideAllFields)
                            return true;
                    }
                }

                // 3. Only then check up all its superclasses.
                // Implicitly handled by going up using classInfo.getSuperClass(1).
            }
        }
        return false;
    }

    boolean isExpandExpressionsEmpty()
    {
        return _expandExpressions.isEmpty();
    }

    TreeMap deepCloneExpandExpressions()
    {
        TreeMap clone = new TreeMap();
        Iterator i = _expandExpressions.keySet().iterator();
        while (i.hasNext())
        {
            String className = (String)i.next();
            String expand = (String)_expandExpressions.get(className);
            clone.put(className, expand);
        }
        return clone;
    }

    void setExpandExpressions(TreeMap expandExpressions)
    {
        _expandExpressions = expandExpressions;
    }

    String getExpandExpression(String className)
    {
        return (String)_expandExpressions.get(className);
    }

    String getExpandExpression(DebugDataObjectInfo dataObject)
    {
        // Same hierarchy walk and first-match rule as getValueExpression(DebugDataObjectInfo),
        // applied to the expand-expression map.
        if (!isExpandExpressionsEmpty())
        {
            // Traverse the item's class hierarchy to find matching custom Expand Expression.
            for (DebugClassInfo clazz = dataObject.getClassInfo();
                 clazz != null;
                 clazz = clazz.getSuperClass(1))
            {
                String className = clazz.getName();
                // 1. Check its current class name first.
                String expression = getExpandExpression(className);
                if (expression != null)
                    return expression;

                // 2. Check all its implemented parent interfaces.
                DebugClassInfo[] interfaces = clazz.getInterfaces();
                if (interfaces != null)
                {
                    for (int i = 0, length = interfaces.length; i < length; i++)
                    {
                        String interfaceName = interfaces[i].getName();
                        expression = getExpandExpression(interfaceName);
                        if (expression != null)
                            return expression;
                    }
                }

                // 3. Only then check up all its superclasses.
                // Implicitly handled by going up using classInfo.getSuperClass(1).
            }
        }
        return null;
    }

    void setExpandExpression(String className, String expression)
    {
        // keep any existing value
        if( !_expandExpressions.containsKey(className) )
        {
            // The expression is normalized before it is stored, and, as with value expressions, an
            // existing entry for the class is kept.
            _expandExpressions.put(className, fixExpandExpression(expression));
        }
    }


    String[] getExpandExpressionSuggestions(String className)
    {
        List list = (List)_expandExpressionSuggestions.get(className);
        if (list != null)
        {
            return (String[])list.toArray(new String[list.size()]);
        }
        return null;
    }

    void addExpandExpressionSuggestion(String className, String suggestion)
    {
        List list = (List)_expandExpressionSuggestions.get(className);
        if (list == null)
        {
            list = new ArrayList();
            _expandExpressionSuggestions.put(className, list);
        }
        // Normalizing before the duplicate check makes "key,value" and "key ;  value" both become
        // "key, value", so they count as one suggestion.
        suggestion = fixExpandExpression(suggestion);
        if (!list.contains(suggestion))
        {
            list.add(suggestion);
        }
    }


    //--- Implementation

    private static String EXPAND_EXPRESSION_DELIMITERS = ",;";

    /**
     * Tokenize an Expand Expression to the corresponding String[].
     *
     * @param expression the Expand Expression
     * @return the corresponding String[]
     */
    static String[] tokenizeExpandExpression(String expression)
    {
        // Splits on commas and semicolons, trims each piece and drops blank pieces. For example,
        // "a; b,,c" gives ["a", "b", "c"], and an empty string gives an empty array.
        List temp = new ArrayList();
        StringTokenizer st = new StringTokenizer(expression, EXPAND_EXPRESSION_DELIMITERS);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            token = token.trim();
            if (token.length() > 0)
                temp.add(token);
        }
        return (String[])temp.toArray(new String[temp.size()]);
    }

    // Fix spacing of the Expand Expression.
    static String fixExpandExpression(String expression)
    {
        // Rebuilds the expression with each non-blank token trimmed and joined by ", ". For
        // example, "toString();getKey() ,x" becomes "toString(), getKey(), x".
        StringBuffer temp = new StringBuffer();
        StringTokenizer st = new StringTokenizer(expression, EXPAND_EXPRESSION_DELIMITERS);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            token = token.trim();
            if (token.length() > 0)
            {
                temp.append(token);
                if (st.hasMoreTokens())
                    temp.append(", ");
            }
        }
        return temp.toString();
    }


    // --- XML (De-)Serialization

    void save()
    {
        try
        {
            // The six collections are written as one positional array. load reads them back by
            // index 0 to 5, so reordering this array without changing load would put data into the
            // wrong fields.
            URL url = getXMLURL(FILENAME);
            Object2Dom o2d = Object2Dom.newInstance();
            o2d.setNamespaceURI(NAMESPACE_URI);
            
            o2d.toDocument(new Object[] {_valueExpressions,
                                         _valueExpressionSuggestions,
                                         _hiddenFields,
                                         _hideAllFields,
                                         _expandExpressions,
                                         _expandExpressionSuggestions}, 
                           ROOT_TAG, 
                           url);
        }
        catch (Exception ex)
        {
            // Failures are only printed. The caller is not told that the preferences were not
            // saved.
            ex.printStackTrace();
        }
    }

    void load()
    {
        try
        {
            // Clear existing elements.
            _valueExpressions.clear();
            _valueExpressionSuggestions.clear();

            _hiddenFields.clear();
            _hideAllFields.clear();

            _expandExpressions.clear();
            _expandExpressionSuggestions.clear();

            // The clears above empty the existing collections in place. Maps or sets handed in
            // earlier through the setters are therefore emptied too.
            URL url = getXMLURL(FILENAME);
            Object2Dom o2d = Object2Dom.newInstance();
            // Each slot is checked for both presence and type. A shorter file, or a slot of
            // another type, leaves that collection empty instead of failing the whole load.
            Object[] load = (Object[]) o2d.toObject(url);
            int loadLength = load.length;
            if( loadLength > 0 && load[0] instanceof TreeMap )
            {
                _valueExpressions.putAll((TreeMap)load[0]);   
            }
            if( loadLength > 1 && load[1] instanceof TreeMap )
            {
                _valueExpressionSuggestions.putAll((TreeMap)load[1]);
            }
            if( loadLength > 2 && load[2] instanceof TreeMap )
            {
                _hiddenFields.putAll((TreeMap)load[2]);
            }           
            if( loadLength > 3 && load[3] instanceof TreeSet )
            {
                _hideAllFields.addAll((TreeSet)load[3]);
            }
            if( loadLength > 4 && load[4] instanceof TreeMap )
            {
                _expandExpressions.putAll((TreeMap)load[4]);
            }
            if( loadLength > 5 && load[5] instanceof TreeMap )
            {
                _expandExpressionSuggestions.putAll((TreeMap)load[5]);
            }
        }
        catch (FileNotFoundException ex)
        {
            // 1. First, try to load the old data filters.
            loadDataFilters();
            // 2. Second, try to load the old data values.
            loadDataValues();
        }
        catch (Exception ex)
        {
            // Did not load from user file.
            // Error will be noticed as non-existence of preferences.
            ex.printStackTrace();
        }

        // Defaults are seeded only when no expand suggestions came from the file. The built-in
        // expand suggestions are added after this check, so this is true on a first run or after
        // the old-file fallback. Because the set methods keep existing entries, defaults never
        // override loaded values.
        if (_expandExpressionSuggestions.isEmpty())
        {
            // Default Value and Expand Expressions.

            setValueExpression("java.util.Collection",
                               "size + \" elements\"");

            // Each list and set class gets toArray() as its expand expression, paired with a
            // hide-all-fields flag.
            setExpandExpression("java.util.ArrayList",
                                "toArray()");
            setHideAllFields("java.util.ArrayList",
                             true);

            setExpandExpression("java.util.EnumSet",
                                "toArray()");
            setHideAllFields("java.util.EnumSet",
                             true);

            setExpandExpression("java.util.HashSet",
                                "toArray()");
            setHideAllFields("java.util.HashSet",
                             true);

            setExpandExpression("java.util.LinkedHashSet",
                                "toArray()");
            setHideAllFields("java.util.LinkedHashSet",
                             true);

            setExpandExpression("java.util.LinkedList",
                                "toArray()");
            setHideAllFields("java.util.LinkedList",
                             true);

            setExpandExpression("java.util.PriorityQueue",
                                "toArray()");
            setHideAllFields("java.util.PriorityQueue",
                             true);

            setExpandExpression("java.util.Stack",
                                "toArray()");
            setHideAllFields("java.util.Stack",
                             true);

            setExpandExpression("java.util.TreeSet",
                                "toArray()");
            setHideAllFields("java.util.TreeSet",
                             true);

            setExpandExpression("java.util.Vector",
                                "toArray()");
            setHideAllFields("java.util.Vector",
                             true);

            // This entry applies to any class whose hierarchy lists Map. Hashtable gets its own
            // entry next, and that one wins, because the class name is checked before the
            // interfaces at each level.
            setValueExpression("java.util.Map",
                               "size + \" mappings\"");

            // override the size 'field'. Note that count accesses the 'count' field
            setValueExpression("java.util.Hashtable",
                               "count + \" mappings\"");

            // Map classes expand through entrySet().toArray(), so each element is a Map$Entry.
            // That type has its own value and expand expressions below.
            setExpandExpression("java.util.EnumMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.EnumMap",
                             true);

            setExpandExpression("java.util.HashMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.HashMap",
                             true);

            setExpandExpression("java.util.Hashtable",
                                "entrySet().toArray()");
            setHideAllFields("java.util.Hashtable",
                             true);

            setExpandExpression("java.util.IdentityHashMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.IdentityHashMap",
                             true);

            setExpandExpression("java.util.LinkedHashMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.LinkedHashMap",
                             true);

            setExpandExpression("java.util.Properties",
                                "entrySet().toArray()");
            setHideAllFields("java.util.Properties",
                             true);

            setExpandExpression("java.util.TreeMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.TreeMap",
                             true);

            setExpandExpression("java.util.WeakHashMap",
                                "entrySet().toArray()");
            setHideAllFields("java.util.WeakHashMap",
                             true);

            // Nested types are keyed by their binary name, with $, because that is the form class
            // names take here.
            setValueExpression("java.util.Map$Entry",
                               "key + \" -> \" + value");
            setExpandExpression("java.util.Map$Entry",
                                "getKey(), getValue()");
            setHideAllFields("java.util.Map$Entry",
                             true);
        }

        // These value suggestions are added on every load, whether or not defaults were seeded.
        // addValueExpressionSuggestion drops any that are already present.
        addValueExpressionSuggestion("java.awt.Button",
                                     "label");
        addValueExpressionSuggestion("java.awt.Checkbox",
                                     "label");
        addValueExpressionSuggestion("java.awt.Dimension",
                                     "width + \" * \" + height");
        addValueExpressionSuggestion("java.awt.Dimension",
                                     "width + \" X \" + height");
        addValueExpressionSuggestion("java.awt.Label",
                                     "text");
        addValueExpressionSuggestion("java.awt.MenuItem",
                                     "label");
        addValueExpressionSuggestion("java.awt.Point",
                                     "x + \", \" + y");
        addValueExpressionSuggestion("java.awt.Rectangle",
                                     "x + \", \" + y + \", \" + width + \", \" + height");
        addValueExpressionSuggestion("java.awt.TextComponent",
                                     "text");
        addValueExpressionSuggestion("java.awt.TextField",
                                     "text");
        addValueExpressionSuggestion("java.io.File",
                                     "path");
        addValueExpressionSuggestion("java.lang.Boolean",
                                     "value");
        addValueExpressionSuggestion("java.lang.Byte",
                                     "value");
        addValueExpressionSuggestion("java.lang.Character",
                                     "value");
        addValueExpressionSuggestion("java.lang.Double",
                                     "value");
        addValueExpressionSuggestion("java.lang.Float",
                                     "value");
        addValueExpressionSuggestion("java.lang.Integer",
                                     "value");
        addValueExpressionSuggestion("java.lang.Long",
                                     "value");
        addValueExpressionSuggestion("java.lang.ref.Reference",
                                     "referent");
        addValueExpressionSuggestion("java.lang.Short",
                                     "value");
        addValueExpressionSuggestion("java.lang.Thread",
                                     "name");
        addValueExpressionSuggestion("java.lang.ThreadGroup",
                                     "name");
        addValueExpressionSuggestion("java.lang.Throwable",
                                     "detailMessage");
        addValueExpressionSuggestion("java.util.Collection",
                                     "size() + \" elements\"");
        addValueExpressionSuggestion("java.util.Map",
                                     "size() + \" mappings\"");
        addValueExpressionSuggestion("java.util.Map$Entry",
                                     "key + \" -> \" + value");
        addValueExpressionSuggestion("java.util.Map$Entry",
                                     "getKey() + \" -> \" + getValue()");
        addValueExpressionSuggestion("java.util.Map$Entry",
                                     "key");
        addValueExpressionSuggestion("java.util.Map$Entry",
                                     "getKey()");
        addValueExpressionSuggestion("javax.swing.AbstractButton",
                                     "text");
        addValueExpressionSuggestion("javax.swing.JLabel",
                                     "text");
        addValueExpressionSuggestion("javax.swing.JTextField",
                                     "text");
        addValueExpressionSuggestion("javax.xml.namespace.QName",
                                     "(prefix != null && prefix.length() > 0) ? prefix + \":\" + localPart : localPart");
        addValueExpressionSuggestion("javax.xml.namespace.QName",
                                     "\"{\"+namespaceURI+\"}\"+localPart");
        addValueExpressionSuggestion("oracle.xml.parser.v2.XMLElement",
                                     "data[(int)nodeId + ELEM_QXNAME]");

        // Expand suggestions pass through fixExpandExpression, so "key, value" is stored in the
        // normalized ", " form.
        addExpandExpressionSuggestion("java.util.Collection",
                                      "toArray()");
        addExpandExpressionSuggestion("java.util.Map",
                                      "entrySet().toArray()");
        addExpandExpressionSuggestion("java.util.Map$Entry",
                                      "key, value");
        addExpandExpressionSuggestion("java.util.Map$Entry",
                                      "getKey(), getValue()");

    }

    /**
     * Load custom object preferences from old data filters file.
     */
    void loadDataFilters()
    {
        try
        {
            // Used only as a fallback when the main file is missing. The file's root object must
            // be a TreeMap; any other type throws a ClassCastException, which the generic catch
            // below prints.
            URL url = getXMLURL(DATAFILTERS_FILENAME);
            Object2Dom o2d = Object2Dom.newInstance();
            
            TreeMap dataFilters = (TreeMap) o2d.toObject(url);
            
            // Replaces, rather than merges, any hidden fields already present. A missing file is
            // silently ignored and leaves the map empty.
            _hiddenFields.clear();
            _hiddenFields.putAll(dataFilters);
        }
        catch (FileNotFoundException ex)
        {
        }
        catch (Exception ex)
        {
            // Did not load from user file.
            // Error will be noticed as non-existence of preferences.
            ex.printStackTrace();
        }
    }

    /**
     * Load custom object preferences from old data values file.
     */
    void loadDataValues()
    {
        try
        {
            // Mirrors loadDataFilters for value expressions. A successful read replaces the whole
            // value-expression map, and a missing file leaves it as it was.
            URL url = getXMLURL(DATAVALUES_FILENAME);
            Object2Dom o2d = Object2Dom.newInstance();
            
            TreeMap dataValues = (TreeMap) o2d.toObject(url);
            
            _valueExpressions.clear();
            _valueExpressions.putAll(dataValues);
        }
        catch (FileNotFoundException ex)
        {
        }
        catch (Exception ex)
        {
            // Did not load from user file.
            // Error will be noticed as non-existence of preferences.
            ex.printStackTrace();
        }
    }

    /**
     * Get the XML's URL for the given file.
     *
     * @param filename the filename from which to build the URL
     * @return a URL under which the XML object persistence file is stored.
     */
    private static URL getXMLURL(String filename)
    {
        // All three preference files resolve to the same system directory registered for the
        // debugger's extension ID.
        ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
        URL url = er.getSystemDirectory(JDebugger.getExtensionID());
        return URLFactory.newURL(url, filename);
    }

}
