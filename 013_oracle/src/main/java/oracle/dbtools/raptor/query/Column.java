package oracle.dbtools.raptor.query;

/**
 * A report column, written out as a <column> element by toXML.
 */
public class Column extends QueryParameter {

    private String m_onClickClass;

    private String m_format;

    private String m_align;

    private String m_vAlign;
    
    private String m_id;

    /**
     * Constructor.
     */
    public Column() {

    }

    /**
   * Constructor.
   * @param name Column name.
   * @param align Column alignment.
   * @param vAlign Column vertical alignment.
   * @param format Column format.
   */
	public Column(final String name, final String align, final String vAlign, final String format) {
		this.setName(name);

		// A null argument leaves the field null, and toXML then omits that attribute.
		if (align != null) {
			this.setAlign(align);
		}
		if (vAlign != null) {
			this.setVAlign(vAlign);
		}

		if (format != null) {
			this.m_format = format;
		}
	}

    /**
     * Set the onclick class.
     * 
* @param onClickClass The class used for the cell on-click action (drilldown). 
     */
    public void setOnClickClass(final String onClickClass) {
        this.m_onClickClass = onClickClass;
    }

    /**
     * Retrieve the on click class associated with this column.
     * @return The class used for the drilldown, if any.
     */
    public String getOnClickClass() {
        return this.m_onClickClass;
    }
    
    /**
     * Set the column alignment (i.e. left, right, center). 
     * @param align The column alignment.
     */
	public void setAlign(final String align) {
		this.m_align = align;
	}

	/**
	 * Get the column alignment.
	 * @return Column alignment.
	 */
	public String getAlign() {
		return this.m_align;
	}

    /**
     * Set the vertical alignment for the column (top, middle, bottom).
     * @param vAlign The vertical alignment as defined in the vAlign property.
     */
    public void setVAlign(final String vAlign) {
        this.m_vAlign = vAlign;
    }

    /**
     * The vertical alignment as defined in the vAlign property.
     * @return The vertical alignment.
     * @see #setVAlign(String) 
     */
    public String getVAlign() {
        return this.m_vAlign;
    }

    /**
     * Set the column data format mask.
     * @param format  Data format.
     */
    public void setFormat(final String format) {
        this.m_format = format;
    }

    /**
     * Retrieve the column data format mask.
     * @return The data format.
     */
    public String getFormat() {
        return this.m_format;
    }
    
    /**
     * Query.addColumn compares this ID to reject a column it already holds.
     */
    public void setID(String id) {
    	m_id = id;
    }
    
    public String getID() {
    	return m_id;
    }

    /**
	 * Convert to XML.
	 * @param indent Indent level.
	 * @return XML representation of this column.
	 */
    @Override
	public String toXML(final int indent) {
		final StringBuilder sb = new StringBuilder();

		// Each attribute appears only when its field is non-null. The format field is written
		// under the name colFormat.
		sb.append(getIndent(indent) + "<column");

		if (this.m_format != null) {
			sb.append(" colFormat=\"" + this.m_format + "\"");
		}

		if (this.m_align != null) {
			sb.append(" align=\"" + this.m_align + "\"");
		}

        if (this.m_vAlign != null) {
            sb.append(" valign=\"" + this.m_vAlign + "\"");
        }

        sb.append(this.getBaseAttributes());
		
		sb.append(">\n");

		// The name sits in CDATA, so characters such as < or & in it stay literal.
		sb.append(getIndent(indent+1) + "<colName><![CDATA[" + this.getName() + "]]></colName>\n");

		sb.append(this.getBaseChildren(indent+1));
		
		sb.append(getIndent(indent) + "</column>\n");
		return sb.toString();
	}
}
