package oracle.dbtools.raptor.query;

/**
 * A bind variable of a query or script: name, type, prompt, value and tooltip, written out as a
 * <bind> element by toXML (the form QueryUtils.getNodeBinds reads back).
 */
public class Bind extends QueryParameter {

    private String m_value;

    /**
     * Constructor.
     * @param name Bind name, without the leading colon.
     * @param type Bind type, or null.
     * @param prompt Prompt shown when asking for the value.
     * @param value Current value, or null.
     * @param tooltip Tooltip shown with the prompt.
     */
    public Bind(final String name, final String type, final String prompt, final String value, final String tooltip) {
        this.setName(name);
        this.setType(type);
        this.setPrompt(prompt);
        this.m_value = value;
        this.setTooltip(tooltip);
    }

    /**
     * Set the bind value.
     * @param value The value, or null.
     */
    public void setValue(final String value) {
        this.m_value = value;
    }

    /**
     * Get the bind value.
     * @return The value, or null when none is set.
     */
    public String getValue() {
        return this.m_value;
    }

    /**
     * Convert to XML.
     * @param indent Indent level.
     * @return XML representation of this bind.
     */
    @Override
    public String toXML(final int indent) {
        final StringBuilder sb = new StringBuilder();

        sb.append(getIndent(indent) + "<bind id=\"" + this.getName() + "\"");
        String attrs = this.getBaseAttributes();
        if (attrs.length() > 0) {
            sb.append(" " + attrs);
        }
        sb.append(">\n");

        sb.append(this.getBaseChildren(indent + 1));
        if (this.m_value != null) {
            sb.append(getIndent(indent + 1) + "<value><![CDATA[" + this.m_value + "]]></value>\n");
        }

        sb.append(getIndent(indent) + "</bind>\n");
        return sb.toString();
    }
}
