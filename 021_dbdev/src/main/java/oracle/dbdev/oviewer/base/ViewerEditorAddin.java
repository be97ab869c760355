/*
 * Registers one viewer editor class for a pair of connection type and object type, and decides per
 * element whether that editor applies. Each new instance takes the current shared weight and then
 * lowers it, so addins built earlier get larger weights. getEditorWeight(Element) returns NaN when
 * the editor does not fit. It returns this addin's weight when the element is a ViewerNode whose
 * valid object key matches and, for XML-based editors, when the display model fetched from the
 * ViewerAddin has a query and any required property matches.
 */
package oracle.dbdev.oviewer.base;

import java.util.logging.Logger;

import oracle.dbdev.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.AddinManager;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;
import oracle.javatools.util.ModelUtil;

class ViewerEditorAddin extends EditorAddin {
	
	private Logger logger = Logger.getLogger(ViewerEditorAddin.class.getName());
	
	//dynamic weight
	public static float INIT_WEIGHT = 0.5f;
	/**
	 * Example: the first addin built gets 0.5, the second 0.499 and the third 0.498,
	 * approximately, since these are floats.
	 */
	public static float DELTA_WEIGHT = 0.001f;

	//static weight
	private static float _weight = INIT_WEIGHT;

	//instance member
	private final String m_label;
	private String m_connType;
	private String m_objType;
	
	private final Class m_editorClass;
	/**
	 * Fixed at construction from the shared _weight, so later changes to _weight do not affect
	 * this addin.
	 */
	private float m_myWeight;
	
	private DisplayModel _model;

	public ViewerEditorAddin(String label, String connType, String objType, Class editorClass) {
		m_label = label;
		m_connType = connType;
		m_objType = objType;
		m_editorClass = editorClass;
		m_myWeight = _weight;
		_weight = _weight - DELTA_WEIGHT;
	}

	public MenuSpec getMenuSpecification() {
		return new MenuSpec(m_label, null, null, -1);
	}

	public Class getEditorClass() {
		return m_editorClass;
	}
	
	public boolean restoreAtStartup() {
		return false;
	}
	
	public float getEditorWeight() {
		return m_myWeight;
	}
	
	public float getEditorWeight(Element element) {
		// NaN is the not-applicable result, and every rejected path returns it unchanged.
		float ret = Float.NaN;	
		DBObject obj = null;
		if (element instanceof ViewerNode) {
			ViewerNode viewerNode = (ViewerNode) element;
			obj = viewerNode.getDBObject();
		}
		// The object's key must equal the two type strings joined by '#', e.g. "connType#objType".
		if (obj != null && obj.isValid() && 
				ModelUtil.areEqual(m_connType+'#'+m_objType,
					obj.getKey())) {
			// determine if applicable
			if (XMLBasedEditor.class.isAssignableFrom(m_editorClass)
					&& !(element instanceof PlSqlNode)) {
				ViewerAddin viewer = ((ViewerAddin) AddinManager.getAddinManager().getAddin(ViewerAddin.class));
				logger.info("Checking:" + m_editorClass.toString());
				// the model number is the text after the last 'r' of the editor class name
				int num = Integer.parseInt(m_editorClass.toString()
						.substring(
								m_editorClass.toString().lastIndexOf('r')+1));
				DisplayModel editor = viewer.getModel(obj, num);
				// No display model for this object and number means the editor does not apply.
				if (editor == null) {
					return ret;
				}
				Query query = editor.getQuery(obj.getConnection());
				// A null query leaves the result at NaN.
				if (query != null) {
					String reqProp = editor.getExtValues()
							.get("requiredProp");
					
					// if the display model has a required property, it must match the object's value
					String reqPropName;
					String reqPropValue;					
					String objValue;			
					
					if (reqProp != null) {

						// reqProp is read as name:value, e.g. "status:valid" gives name STATUS and
						// value VALID; the upper-cased name is the dictionary key, and the value
						// is compared ignoring case.
						reqPropName = reqProp.split(":")[0].toUpperCase();
						reqPropValue = reqProp.split(":")[1].toUpperCase();
						objValue = (String) obj.getDictionary().get(reqPropName);						
						
						if (objValue != null && objValue.equalsIgnoreCase(reqPropValue)){
							ret = m_myWeight;	
						}
						
					} else {
						ret = m_myWeight;
					}
				}
			} else if (!(element instanceof PlSqlNode)) {
				// Editors that are not XML-based apply to any matching element that is not a
				// PlSqlNode.
				ret = m_myWeight;
			}
		}
		return ret;
	}

	public DisplayModel getModel() {
		return _model;
	}
	
	public void setModel(DisplayModel model) {
		_model = model;
	}
}
