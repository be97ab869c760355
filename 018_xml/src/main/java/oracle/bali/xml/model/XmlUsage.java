package oracle.bali.xml.model;

/**
 * Encapsulates the contexts in which a tool may want a model and allows
 * each model to do content based equality (i.e. if they use the same model
 * content).
 * <p>
 * An Usage customizes XmlModel construction. Clients use one of the
 * predefined XmlUsage constants below or create their own XmlUsage.
 */
public class XmlUsage
{
    /**
     * The same description may be used with either model; XML_CODE_EXPLORER shares "explorer" with
     * this constant but is not equal to it, because equals also compares the model flag.
     */
    public static final XmlUsage EXPLORER =
      new XmlUsage("explorer");

    public static final XmlUsage PROPERTY_INSPECTOR =
      new XmlUsage("Property inspector");

    public static final XmlUsage STATUS_BAR =
      new XmlUsage("Status bar");

    public static final XmlUsage COMPONENT_PALETTE =
      new XmlUsage("Component palette");

    public static final XmlUsage LAYOUT_EDITOR =
      new XmlUsage("Layout editor");

    public static final XmlUsage NODE_CREATOR =
      new XmlUsage("Node Creator");

    public static final XmlUsage NODE_CUSTOMIZER =
      new XmlUsage("Node Customizer");

    public static final XmlUsage DATABINDING_PROPERTY_EDITOR =
      new XmlUsage("Databinding PropertyEditor");

    public static final XmlUsage DATA_BINDING_PANEL =
      new XmlUsage("DataBinding Panel");
     
    public static final XmlUsage XML_CODE_EDITOR =
      new XmlUsage("XML Code Editor", true);

    public static final XmlUsage XML_CODE_EXPLORER =
      new XmlUsage("explorer", true);

    public static final XmlUsage XML_CODE_PROPERTY_INSPECTOR =
      new XmlUsage("Property inspector", true);

    public static final XmlUsage CONTEXTUAL_ACTIONS =
      new XmlUsage("Contextual Actions");

    public static final XmlUsage GLOBAL_NODE_TYPE =
      new XmlUsage("Global Node Type");

    public static final XmlUsage DOM_NODE_COMPONENT =
      new XmlUsage("Dom Node Component");

    /**
     * Creates an XmlUsage that uses the flattened model.
     * 
     * @param description Provides a description of the usage. It should
     *   identify who is using this XmlUsage.
     */
    public XmlUsage(String description)
    {
        this(description, false);
    }

   /**
     * Creates an XmlUsage.
     * 
     * @param description Provides a description of the usage. It should
     *   identify who is using this XmlUsage.
     * @param useSourceModel true if the source model should be used, false
     *   if the flattened model should be used.
     */
    public XmlUsage(String description, boolean useSourceModel)
    {
        // intern() means a null description throws NullPointerException here. equal descriptions
        // from different callers end up as one shared string.
        _description    = description.intern();
        _useSourceModel = useSourceModel;
    }

    public boolean useSourceModel()
    {
        return _useSourceModel;
    }

    public String toString()
    {
        String debugString = "Usage:" + _description + " model:";
        debugString += _useSourceModel ? "souce" : "flattened";
        
        return debugString;
    }

    public int hashCode()
    {
        // Hashes on the same fields that equals compares. Adding 1 for the source model keeps
        // "explorer"/flattened and "explorer"/source from always colliding.
        int hashCode = getClass().hashCode() ^ _description.hashCode();
        if(_useSourceModel)
        {
            hashCode++;
        }
        
        return hashCode;
    }
    
    public boolean equals(Object o)
    {
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // XmlUsage even when its description and flag match.
        if (o == this  ||  (o != null && o.getClass() == getClass()))
        {
            XmlUsage otherUsage = (XmlUsage)o;
            return (_useSourceModel == otherUsage._useSourceModel &&
                    _description.equals(otherUsage._description));
        }
        return false;
    }
    
    // Constructor parameters.
    private final String _description;
    private final boolean _useSourceModel;
}
