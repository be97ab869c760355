/*
 * Holds one prompt of an object action, read from a prompt XML element or built from values, and
 * writes it back as XML. getPrompts gathers the prompts from the direct children named "prompt",
 * in document order. Type falls back to an empty string and the label is translated on read. A
 * prompt counts as required or reloadable only according to the stored attribute text.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.util.ArrayList;

import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectActionPrompt {
	private String _prompt;
	private String _value;
	private String _reload;
	private String _default;
	private String _type;
	private String _required;
	private String _validator;
	/**
	 * Reads the node only if its name is "prompt" in any case; otherwise every field stays null.
	 * Label, value and default come from child elements, while type, required, validator and
	 * reload come from attributes.
	 */
	public ObjectActionPrompt(Node node) {
		if(node.getNodeName().equalsIgnoreCase("prompt")) {
			_prompt =XMLHelper.getNodeValue(node, "label");
			_value = XMLHelper.getNodeValue(node, "value");
			_default = XMLHelper.getNodeValue(node, "default");
			_type = XMLHelper.getAttributeNode(node, "type");
			_required=XMLHelper.getAttributeNode(node, "required");
			_validator = XMLHelper.getAttributeNode(node,"validator");
			_reload = XMLHelper.getAttributeNode(node, "reload");
		}
	}
	/**
	 * Leaves required and validator null, so a prompt built this way is optional and has no
	 * validator.
	 */
	public ObjectActionPrompt(String prompt,String value,String type,String def,String reload) {
		_prompt = prompt;
		_value = value;
		_type = type;
		_default = def;
		_reload = reload;
	}
	
	public String getPrompt() {
		return _prompt == null ? "":Translate.translate(_prompt);
	}
	
	public void setPrompt(String prompt) {
		_prompt = prompt;
	}
	
	public String getValue() {
		return _value;
	}
	
	public void setValue(String value) {
		_value = value;
	}
	
	public String getReload() {
		return _reload;
	}
	
	public void setreload(String reload) {
		_reload = reload;
	}
	
	public String getDefault() {
		return _default;
	}
	
	public void setDefault(String def) {
		_default = def;
	}
	
	public String getType() {
		return _type == null ? "":_type;
	}
	
	public void setType(String type)
	{
		_type = type;
	}
	public void setValidator(String validator)
	{
		_validator = validator;
	}
	public String getValidator()
	{
		return _validator;
	}
	
	public void setRequired(String required) {
		_required = required;
	}
	/**
	 * Only the text "true", in any case, makes a prompt required; an absent or different value
	 * means optional.
	 */
	public boolean  isRequired()
	{
		return (_required != null && _required.equalsIgnoreCase("true"));
	}
	
	public static ArrayList<ObjectActionPrompt> getPrompts(Node node)
	{
		ArrayList<ObjectActionPrompt> ret = new ArrayList<ObjectActionPrompt>();
		NodeList nodes = node.getChildNodes();
		for(int i=0;i<nodes.getLength();i++)
		{
			if (nodes.item(i).getNodeName().equals("prompt"))
			{
				ret.add(new ObjectActionPrompt(nodes.item(i)));
			}
		}
		return ret;
	}
	public String toXML()
	{
		StringBuffer sb = new StringBuffer();
		toXML(sb);
		return sb.toString();
	}
	/**
	 * The label escapes & and <, default and value are wrapped in CDATA, and the attributes are
	 * written as stored. The type attribute is always written, as an empty string when unset.
	 */
	public void toXML(StringBuffer sb)
	{
		sb.append("<prompt type=\"" +  getType() + "\" ");
		if (_reload != null)
		{
			sb.append("reload=\"" + _reload + "\" ");
		}
		if (_required != null)
		{
			sb.append("required=\"" + _required + "\" ");
		}
		if (_validator != null)
		{
			sb.append("validator=\"" +_validator + "\" ");
		}
		sb.append(">");
		sb.append("\t<label>" + (_prompt == null ? "" : _prompt.replace("&", "&amp;").replace("<", "&lt;")) + "</label>");
		if (_default != null)
		{
			sb.append("\t<default><![CDATA[" + _default + "]]></default>");
		}
		if (_value != null)
		{
			sb.append("\t<value><![CDATA[" + _value + "]]></value>   ");
		}
		sb.append("\t</prompt>");
	}
	/**
	 * Any reload attribute, whatever its value, makes the prompt reloadable.
	 */
	public boolean isReloadable()
	{
		return(_reload != null );
	}
}
