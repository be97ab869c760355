package oracle.dbtools.raptor.query;

import oracle.javatools.util.ModelUtil;

/**
 * Attributes shared by query parameters. Subclasses build their XML from getBaseAttributes and
 * getBaseChildren.
 */
public abstract class QueryParameter {
    private String m_type;

    private boolean m_sortable;

    private boolean m_filterable;

    private String m_prompt;

    private String m_tooltip;

	//abstract methods forcing the use of this class to create the proper xml
	public abstract String toXML(int indent);
	
	
    private String m_name;

    /**
   * Set the name of the object this parameter represents.
   * @param name Name of the object.
   */
	public void setName(final String name) {
		this.m_name = name;
	}

    /**
     * Retrieve the object name.
     * @return The name associated with this object.
     */
    public String getName() {
        return this.m_name;
    }

    /**
     * Set the parameter type.
     * @param type Parameter type
     */
    public void setType(final String type) {
        this.m_type = type;
    }

    /**
   * Get the parameter type.
   * @return the parameter type.
   */
    public String getType() {
		return this.m_type;
	}

    /**
     * Set the parameter sortable attribute.
     * @param sortable True if the parameter is sortable, otherwise false.
     */
    public void setSortable(final boolean sortable) {
        this.m_sortable = sortable;
    }

    /**
     * Get sortable attribute.
     * @return True if the parameter is sortable. Otherwise, returns false.
     */
    public boolean isSortable() {
        return this.m_sortable;
    }

    /**
     * Set the parameter filterable attribute.
     * @param filterable Filterable attribute.
     */
    public void setFilterable(final boolean filterable) {
        this.m_filterable = filterable;
    }

    /**
     * Get filterable attribute.
     * @return True if the parameter is filterable, otherwise false.
     */
    public boolean isFilterable() {
        return this.m_filterable;
    }

    /**
   * Set the parameter prompt.
   * @param prompt  Parameter prompt.
   */
    public void setPrompt(final String prompt) {
        this.m_prompt = prompt;
    }

    /**
   * Retrieve the parameter prompt.
   * @return The parameter prompt.
   */
    public String getPrompt() {
		return this.m_prompt;
	}

    /**
   * Set the parameter tooltip.
   * @param tooltip The parameter tooltip.
   */
    public void setTooltip(final String tooltip) {
        this.m_tooltip = tooltip;
    }

    /**
     * Retrieve the parameter tooltip.
     * @return The parameter tooltip.
     */
    public String getTooltip() {
        return this.m_tooltip;
    }

    /**
	 * Get the indent string (one tab per level) for the requested indent level, for use in toXML().
	 * @param idx Indent amount.
	 * @return Indent string.
	 */
    public static String getIndent(final int idx) {
		String indent = "";
		for (int i = 0; i < idx; i++) {
			indent += "\t";
		}
		return indent;
	}

    /**
     * Get the base attributes for this query parameter.
     * @return A string containing the required base attributes.
     */
    protected String getBaseAttributes() {
        // Only true flags are written; false flags are omitted.
        final StringBuffer sb = new StringBuffer();

        if (this.m_filterable) {
            sb.append("filterable=\"true\"");
        }

        if (this.m_sortable) {
            sb.append(sb.length() > 0 ? " sortable=\"true\"" : "sortable=\"true\"");
        }

        return sb.toString();
    }
    
    /**
     * Null or empty values are omitted. The order is type, prompt, then tooltip, each one line at
     * the given indent and wrapped in CDATA.
     */
    protected String getBaseChildren(final int indent)
    {
      StringBuffer sb = new StringBuffer();
      if (ModelUtil.hasLength(this.m_type)) {
        sb.append(getIndent(indent) + "<type><![CDATA[" + this.m_type + "]]></type>\n");
      }

      if (ModelUtil.hasLength(this.m_prompt)) {
        sb.append(getIndent(indent) + "<prompt><![CDATA[" + this.m_prompt + "]]></prompt>\n");
      }

      if (ModelUtil.hasLength(this.m_tooltip)) {
        sb.append(getIndent(indent) + "<tooltip><![CDATA[" + this.m_tooltip + "]]></tooltip>\n");
      }
      
      return sb.toString();
    }
}
