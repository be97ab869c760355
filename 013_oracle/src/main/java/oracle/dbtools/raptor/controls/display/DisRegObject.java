/*
 * Holds a registered class together with an optional editor class and a flag saying whether
 * children are allowed.
 */
package oracle.dbtools.raptor.controls.display;

public class DisRegObject {
    
    Class _class;
    Class _editor;
    Boolean _allowChild;
    
    public DisRegObject(java.lang.Class clazz, Class editor, Boolean childAllowed) {
        super();
        _class = clazz;
        _editor = editor;
        _allowChild = childAllowed;
    }
    
    /**
     * Defaults to no editor and no children.
     */
    public DisRegObject(java.lang.Class clazz) {
        super();
        _class = clazz;
        _editor = null;
        _allowChild = false;
    }
    
    public Class getClazz() {
        return _class;
    }

    public Class getEditor() {
        return _editor;
    }
    

    public Boolean childAllowed() {
        return _allowChild;
    }    
    
}
