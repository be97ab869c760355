package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.metadata.translation.TranslationInfoProvider;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleKey;
import oracle.ide.resourcebundle.ResourceBundleKeyChooser;
import oracle.ide.resourcebundle.ResourceBundleUtils;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

import org.w3c.dom.Node;

/**
 * Class responsible for listening to various events in a property inspector that dictate 
 * how the button that controls the Select Text Resource dialog is handled
 */
class SelectTextResourceButtonListeners implements AncestorListener, 
                                                   PropertyChangeListener,
                                                   TableModelListener,
                                                   ListSelectionListener,
                                                   ItemListener {
  /**
   * Create a new Button that, when pressed, brings up the Select Text Resource Dialog
   * @param gui
   * @param inspector
   * @return
   */
  public static JToggleButton createButton(JDevInspectorGui gui , PropertyInspector inspector ) {
    // The button only becomes usable once it is in a hierarchy; until then it is returned with no
    // listeners but the ancestor listener.
    JToggleButton button = gui.createSelectTextResourceButton();
    
    SelectTextResourceButtonListeners strbl = null;

    // we need to find an ancestor property inspector component to attach
    // stuff to.  this may not be found at the present time, so for now
    // we attach only to the ancestor listeners, and wait
    strbl = new SelectTextResourceButtonListeners(button,gui,inspector);
    button.addAncestorListener(strbl);
    return button;
  }
  
  public static Component getSelectTextResourceButton(PropertyInspector inspector){
    // The property is put in ancestorAdded, so before the button is first shown this yields null.
    return (Component) inspector.getClientProperty(_BUTTON_PROPERTY);
  }

  @Override
  public void itemStateChanged(ItemEvent itemEvent) {
    // May be null when no valid row is selected; it is still formatted into the transaction name.
    String attrDisplayName = (String) _getRowMetadata(PropertyModel.COLUMN_DISPLAY_NAME);
    String fmtdTxnName = FastMessageFormat.formatMessage(_gui.getTranslatedString( "INSPECTOR.SELECT_TEXT_RESOURCE_TRANSACTION_NAME" ), attrDisplayName);
    // Throwable is caught so a failure in the dialog or bundle update is logged rather than thrown
    // into the Swing event that toggled the button.
    try{
      (new Transaction(fmtdTxnName)).runThrowingXCE(_gui.getView());
    } catch(Throwable t){
      _LOGGER.log(Level.SEVERE, "[xmlef-ide] Failed to update proerty model with the new resource bundle key",t);
    }
  }

  @Override
  public void ancestorAdded(AncestorEvent event)
  {
    // publish the button on the inspector so that it can be found
    // through getSelectTextResourceButton()
    _inspector.putClientProperty(_BUTTON_PROPERTY,_button);
   
    
    // attach listeners here
    _addListeners();
    // No selection or model event may have fired yet, so the enabled state is computed right after
    // attaching.
    _updateButton();
  }
  
  @Override
  public void ancestorMoved(AncestorEvent event) {
      
 }
  /**
   * Only the ancestor listener stays, so showing the button again re-attaches everything through
   * ancestorAdded.
   */
  @Override
  public void ancestorRemoved(AncestorEvent event) {
    // detach listeners here
    _detachListeners();
  }
  
  /* This method is invoked for several propertyChange events fired by the 
   * bali property inspector:
   *  - It listens for if the property inspector's table's selection model or model
   *    changes so it can add/remove listeners as necessary
   *  - It listens for when the property inspector gets categorized or intersection toggled
   *    so it can take actions accordingly
   * @param pe
   */
  @Override
  public void propertyChange(PropertyChangeEvent pe) {
    String name = pe.getPropertyName();
    // The table can swap its selection model; the listener follows it so _detachListeners later
    // removes it from the model it is actually on.
    if ( "selectionModel".equals( name )) {
      ListSelectionModel old = (ListSelectionModel) pe.getOldValue();
      if ( old != null) {
        old.removeListSelectionListener( this );
      }
      ListSelectionModel newModel = (ListSelectionModel) pe.getNewValue();
      if ( newModel != null ) {
        newModel.addListSelectionListener( this );
      }
    }
    // listen for changes in model too
    else if ( "model".equals( name ) ) {
      TableModel old = (TableModel) pe.getOldValue();
      if ( old != null ) {
        old.removeTableModelListener( this );
      }
      TableModel newModel = (TableModel) pe.getNewValue();
      if ( newModel != null ) {
        newModel.addTableModelListener( this );
      }
    }
    // On any bali PI property change, update
    else if ("categorized".equals(name) || "intersection".equals(name)) {
      _updateButton();
    }
  }
  
  @Override
  public void valueChanged( ListSelectionEvent e ) {
    _updateButton();
  }
  
  @Override
  public void tableChanged(TableModelEvent e) {
    _updateButton();
  }
  
  /**
   * Enables button if everything is valid, disables it otherwise
   */
  private void _updateButton() {
    // Re-evaluated on every selection, table, categorized or intersection change.
    _button.setEnabled(_isStateValid());
  }
  
  /**
   * Determines if the state of our property inspector is valid to decide when to allow
   * the button to be pressed. This includes : 
   *    - valid row index
   *    - automatically synchronizing to resource bundle
   *    - if the context is non-null
   *    - if the project is non-null
   *    - if the row is translatable
   *    - if the anchor selection index is the same as the row value
   *    - if the property is writable
   *    - if the translation info provider is non-null
   *    - if the bundle is non-null
   * @return
   */
  private boolean _isStateValid() {
    // The lead selection index is taken as the current row; -1 when nothing is selected.
    int row = _getRow();
    if (!isValidRow(row)) {
      return false;
    }
    if(!ResourceBundleUtils.isAutomaticallySynchronized(_project)){
      return false;
    }
    // Cheap checks run before the ones that take the view's read lock.
    if(getContext() == null){
      return false;
    }
    if(_project == null){
      return false;
    }
    if(!isTranslatable()){
      return false;
    }
    // Anchor and lead differ after a shift-extended selection, so the button is enabled only when
    // the selection was anchored at the current row.
    if(row != _inspector.getPropertyTable().getSelectionModel().getAnchorSelectionIndex()){
      return false;
    }
    if(!_propertyModel.getBooleanData(XmlDomPropertyModel.COLUMN_IS_WRITABLE, row)){
      return false;
    }
    TranslationInfoProvider tip = _getInfoProvider();
    if(tip == null){
      return false;
    }
    if (_getBundle() == null) {
      return false;
    }
    return true;
  }
  
  /**
   * Get the property storage for the current file
   * @return project
   */
  private PropertyStorage _getPropertyStorage() {
    JDevXmlContext context = getContext();
    if (context != null) {
        return context.getProject();
    }
    return null;
  }
  
  /**
   * Retrieve the current Resource Bundle
   * @return
   */
  private ResourceBundleWrapper _getBundle() {
    
    JDevXmlContext context = getContext();
    if (context == null){
      return null;
    }
    String bundleId = context.getIdeDocument().getBundleId();
    ResourceBundleManager bm = ResourceBundleManager.getResourceBundleManager();
    // Uses the storage captured at construction, not the one of the current context.
    return bm.getBundle(_project, bundleId, true);
  }
  
  /**
   * Returns the translation info provider for the current row
   * @return
   * 
   * Note - A translation info provider is retrieved only when 
   * a) A node for the current row exists
   */
  private TranslationInfoProvider _getInfoProvider() {
    // The node and its provider are read under the view's read lock; finally releases it even if
    // the resolver throws.
    _gui.getView().acquireReadLock();
    try {
      Node n = _getNode();
      if (n != null) {
        return _getResolver().getTranslationInfoProvider(n);
      }
    } finally {
      _gui.getView().releaseReadLock();
    }
    return null;
  }
  
  /**
   * Returns the node for the current row
   * @return
   */
  private Node _getNode() {
    // Null when there is no selected row or the model has no node column.
    return (Node) _getRowMetadata( XmlDomPropertyModel.COLUMN_NODE );
  }
  
  /**
   * Returns the XmlKey for the current row
   * @return
   */
  private XmlKey _getXmlKey() {
    return (XmlKey) _getRowMetadata( XmlDomPropertyModel.COLUMN_XMLKEY);
  }
  
  /**
   * Returns the column value for rows whose column are labeled with 
   * the metadata "md" (this will use the current selected row)
   * @param md
   * @return
   */
  private Object _getRowMetadata(Object md){
    int row = _getRow();
    int column = _propertyModel.getColumnIndex(md);     
    // A negative column means the model lacks that metadata column; a negative row means no
    // selection.
    if (row >= 0 && column >= 0) {
        return _propertyModel.getValueAt(row, column);
    }
    return null;
  }
  
  /**
   * Returns the resolver for the active file/context
   * @return
   */
  private XmlMetadataResolver _getResolver() {
    JDevXmlContext context = getContext();
    if (context != null) {
      return context.getModel().getXmlMetadataResolver();
    }
    return null;
  }
  
  /**
   * Returns if the current row is translatable
   * @return
   */
  private boolean isTranslatable() {
    boolean isTranslatable = false;
    XmlMetadataResolver resolver = _getResolver();
    if(resolver == null)
      return false;
    XmlKey key = _getXmlKey();
    if(key == null)
      return false;
    _gui.getView().acquireReadLock();
    try{
      isTranslatable = resolver.isTranslatable(key);
    } finally{
      _gui.getView().releaseReadLock();
    }
    return isTranslatable;
  }
  
  /**
   * Returns the lead selection index of the property table 
   * @return
   */
  private int _getRow() {
    // Returns -1 when the selection is empty.
    return _inspector.getPropertyTable().getSelectionModel().getLeadSelectionIndex();
  }
  
  /**
   * Add external listeners (_attached is necessary to avoid adding multiple listeners)
   */
  private void _addListeners() {
    // ancestorAdded fires each time the button enters a hierarchy; without the flag each event
    // would register again and every change would update the button or run the transaction more
    // than once.
    if (!_attached) {
      _attached = true;
      _button.addItemListener( this );
      _inspector.addPropertyChangeListener(this);
      _inspector.getPropertyTable().addPropertyChangeListener(this);
      _inspector.getPropertyTable().getSelectionModel()
                                   .addListSelectionListener( this );
      _inspector.getPropertyTable().getModel().addTableModelListener(this);
    }
  }
  
  /**
   * Detach external listeners (_attached is necessary to avoid removing multiple listeners)
   */
  private void _detachListeners() {
    // Removes from the table's current selection model and table model, which propertyChange keeps
    // in step with the ones listened to.
    if (_attached) {
      _attached = false;
      
      _button.removeItemListener( this );
      _inspector.getPropertyTable().getSelectionModel()
                                   .removeListSelectionListener( this );
      _inspector.getPropertyTable().getModel().removeTableModelListener(this);
      _inspector.removePropertyChangeListener(this);
      _inspector.getPropertyTable().removePropertyChangeListener(this);
    }
  }
  
  /**
   * Determines if the row value is valid to work with
   * @param row
   * @return
   */
  private boolean isValidRow(int row){
    // The lead index can outlive a shrinking model, so it is bounded by the current row count.
    return row >= 0 && row < _propertyModel.getRowCount();
  }
  
  /**
   * Checks if the bundle is empty (has no text keys)
   * @param bundle
   * @return
   */
  private boolean isBundleEmpty(ResourceBundleWrapper bundle){
    // Expects a non-null bundle.
    return bundle.keySet().isEmpty();
  }
  
  /** 
   * Returns the context of the active view (if there is one)
   * @return 
   */
  private JDevXmlContext getContext() {
    return (JDevXmlContext) _gui.getView().getContext();
  }
  
  /**
   * Runs inside the transaction: read the row's expression, turn it into text for the chooser, add
   * the chosen key to the bundle, then write the new expression back. Each failure is logged and
   * leaves the property value unchanged.
   */
  private void _performTaskImpl( AbstractModel abstractModel ) {
    TranslationInfoProvider tip = this._getInfoProvider();
    ResourceBundleWrapper bundle = this._getBundle();
    int row = this._getRow();
    String currExp = null;
    String text = null;
    try {
      // Retrieve the expression of the row
      currExp = (String) _propertyModel.getData(PropertyModel.COLUMN_VALUE, row);
      // If theres no expression for the property, or theres no bundle
      if(currExp == null || currExp.isEmpty() || isBundleEmpty(bundle)){
        // The chooser then opens with empty text.
        text = "";
      } else{
        // Try to get the bundle value for the expression
        // Note that the bundle itself may not contain this value
        text = tip.getValueAsText(abstractModel, _getNode(), _getXmlKey(), currExp);
        if(text == null){
          text = "";
        }
      }
    } catch(MissingResourceException mre){
      // Here either the bundle isn't null, the bundle is not empty, but there is still
      // no text. Thus, the bundle exists, its non-empty, but we couldnt find the text 
      // associated with the expression. This is a valid use of MissingResourceException
      text = "";
      _LOGGER.log(Level.WARNING, "[xmlef-ide] Couldn't find Resource for the key: " + mre.getKey());
    }
    // The dialog is placed relative to the button published on the inspector; returns null when
    // cancelled, leaving the property untouched.
    ResourceBundleKey rbk = ResourceBundleKeyChooser.showChooserDialog(_project, 
                                                                       SelectTextResourceButtonListeners.getSelectTextResourceButton(_inspector), 
                                                                       (NodeResourceBundle) bundle, null, text);
    if(rbk != null){
      // Note : Use rbk.getValue() to get the current value of the string
      // Use rbk.getText() to get the NEW text if it was changed
      String key = rbk.getKey();
      String value = rbk.getText();
      if(key != null){
        // The bundle entry is added before the expression is written, so the property is never set
        // to a key that failed to be added.
        boolean success = bundle.addEntry(key, value, null );
        if(success){
          String newExp = tip.getValueAsExpression( abstractModel, this._getNode(), this._getXmlKey(), key , value);
          if(newExp != null){
            int column = _propertyModel.getColumnIndex(PropertyModel.COLUMN_VALUE);
            // Written through the property model, inside the transaction started in
            // itemStateChanged.
            _propertyModel.setValueAt(newExp, row, column);
          } else{
            _LOGGER.log(Level.WARNING, "[xmlef-ide] Could not update Property Model: provider returned null for translated expression");
          }
        } else{
          _LOGGER.log(Level.WARNING, "[xmlef-ide] Adding key and text to bundle failed");
        }
      } else{
        _LOGGER.log(Level.WARNING, "[xmlef-ide] ResourceBundleKey object returned a null key: can't add to resource bundle");
      }
    }
  }
  
  private void initFields(){
    // tracks whether listeners were added to inspector
    _attached = false;
  }

  private SelectTextResourceButtonListeners( JToggleButton button,
                                            JDevInspectorGui gui,
                                            PropertyInspector inspector) {
    initFields();
    _button = button;
    _gui = gui;
    _inspector = inspector;
    // Captured once; a later change of the view's context does not update it.
    _project = _getPropertyStorage(); 
    _propertyModel = _inspector.getPropertyModel();
  }
  

  // owning gui, inspector, model etc
  private final PropertyInspector _inspector;
  private final JDevInspectorGui _gui;
  private final JToggleButton _button;
  private final PropertyStorage _project;
  private final PropertyModel _propertyModel;
  
  // client property key under which the button is stored on the inspector
  private static final String _BUTTON_PROPERTY =
    SelectTextResourceButtonListeners.class.getName() + " button";

  private static final Logger _LOGGER = Logger.getLogger(SelectTextResourceButtonListeners.class.getName());


  // protects us from adding listeners twice
  private boolean _attached;
  
    
  /**
   * Transaction that resets the node's attribute to match
   * the property model "VALUE_DATA"
   */
  private class Transaction extends FixedNameTransactionTask {
    public Transaction(String txnName) {
      super(txnName);
    }


    @Override
    protected void performTask(AbstractModel abstractModel) {
      _performTaskImpl(abstractModel);
    }
  }
  
}
