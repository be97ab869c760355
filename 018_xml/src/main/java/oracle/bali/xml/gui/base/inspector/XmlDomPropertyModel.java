package oracle.bali.xml.gui.base.inspector;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.collection.OptimisticHashMap;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.SecondaryComparator;
import oracle.bali.xml.util.AttributeSetter;
import oracle.bali.xml.util.NameToStringUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Property model with one XmlKeyPropertyRow per property of a single DOM node. Values are read
 * under the view's read lock.
 */
public class XmlDomPropertyModel
  extends PropertyModel
{
  // allows for more natural error messages for the user
  public static final Object COLUMN_IS_DATABOUND =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_DATABOUND";

  // specifies if databinding is supported on a property

  // Values are non-null Booleans for elements & attributes with XmlKeys
  // and null for prcessing instructions where the inspector is metadata
  // unaware.
  public static final Object COLUMN_SUPPORTS_DATABINDING =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING";

  // the help topic, if any, associated with the node.
  public static final Object COLUMN_HELP_TOPIC =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_HELP_TOPIC";

  // If the row is edigint an element or attribute, this is the value of
  // XmlUsage.NODE_PROPERTY.  If editing a PI, the this is the value of
  // XmlKey.PROCESS_INSTRUCTION_LOCAL_NAME (for #PITarget) and
  // XmlUsage.PROCESSING_INSTRUCTION_DATA_PROPERTY (for #PIData)
  public static final Object COLUMN_NODE =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_NODE";

  public static final Object COLUMN_IS_REQUIRED =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_REQUIRED";

  public static final Object COLUMN_IS_COMMON =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_COMMON";

  // This property is true if the node is set in the document.
  // Note that this presumes that if the node is *not* in the document
  // then its value is *not* set.  (Note that the value of a node could
  // either come from a default value, or it could be inserted programmatically.
  public static final Object COLUMN_IS_SET =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_SET";

  // sort order

  public static final Object COLUMN_DISPLAY_ORDER =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_DISPLAY_ORDER";



  // sort order

  public static final Object COLUMN_IS_PREFERRED =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_PREFERRED";

  /**
   * before displaying, rows are sorted by their priority.
   * the highest priority row comes first and "favorite" rows have
   * the highest priority.  Ties in priority are broken by
   * the row's preferred state.  Unlike preferred, two
   * rows can be favorites, in which case they will be further
   * sorted by preferred and then by display name.
   **/
  public static final Object COLUMN_IS_FAVORITE =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_FAVORITE";

  public static final Object COLUMN_XMLKEY =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_XMLKEY";

  /**
   * The trailing space is part of this key. Any lookup by string value must include it.
   */
  public static final Object COLUMN_IS_DEPRECATED =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_IS_DEPRECATED ";

  public static final Object COLUMN_NODE_MESSAGES =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_NODE_MESSAGES ";

  public static final Object COLUMN_TOOLTIP =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_TOOLTIP ";

  public static final Object COLUMN_HIDDEN_IN_PROPERTIES_DIALOG =
    "oracle.bali.xml.gui.base.inspector."
    + "XmlDomPropertyModel.COLUMN_HIDDEN_IN_PROPERTIES_DIALOG ";

  public XmlDomPropertyModel(Node node,
                             XmlKey nodeKey,
                             BaseInspectorGui gui)
  {
    // Creates _propertyIdToRow. It must run before _update, which clears and fills that map.
    initFields();
    if (gui == null)
      throw new IllegalArgumentException("No gui");
    // When no key is given it is resolved from the node. _update switches on the key's node type,
    // so the key must not be null after this point.
    if (nodeKey == null)
      nodeKey = gui.getView().getXmlMetadataResolver().getNodeXmlKey(node);

    _node = node;
    _gui = gui;
    _key = nodeKey;

    _valueIndex = getColumnIndex(PropertyModel.COLUMN_VALUE);
    _editorFactoryIndex = getColumnIndex(PropertyModel.COLUMN_EDITOR_FACTORY);
    _groupIndex = getColumnIndex(PropertyModel.COLUMN_GROUP);
    _displayOrderIndex = getColumnIndex(COLUMN_DISPLAY_ORDER);
    _isPreferredIndex = getColumnIndex(COLUMN_IS_PREFERRED);
    _isFavoriteIndex = getColumnIndex(COLUMN_IS_FAVORITE);
    _displayNameIndex = getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
    _databoundIndex = getColumnIndex(COLUMN_IS_DATABOUND);
    _isSetIndex = getColumnIndex(COLUMN_IS_SET);

    // _update needs _node, _gui and _key already assigned. It uses them to build the rows and the
    // display name.
    _update();
  }

  public XmlDomPropertyModel(Node node,
                             BaseInspectorGui gui)
  {
    this(node, null, gui);
  }

  public Node getTargetNode()
  {
    return _node;
  }

  public XmlKey getTargetKey()
  {
    return _key;
  }

  /**
   * The columns come from XmlKeyPropertyRow, so indices from getColumnIndex address the same slots
   * as row.getColumnValue.
   */
  public Object[] getColumnMapping()
  {
    return XmlKeyPropertyRow.getColumnMapping();
  }

  public int getRowCount()
  {
    return _attrRows.size();
  }

  /**
   * Has no effect after disposeModel, which nulls _gui.
   */
  public void startRead()
  {
    if (_gui == null)
      return; // disposed

    getView().acquireReadLock();
    ++_lockCount;
  }

  public void stopRead()
  {
    if (_gui == null)
      return; // disposed

    getView().releaseReadLock();
    --_lockCount;
  }

  public final Object getValueAt(int rowIndex, int columnIndex)
  {
    XmlKeyPropertyRow rowAttrs = getPropertyRow(rowIndex);

    // _lockCount counts startRead calls not yet matched by stopRead. While it is positive the read
    // lock is assumed to be held already and is not acquired again here.
    boolean hadLock = _lockCount > 0;
    if (!hadLock)
      getView().acquireReadLock();
    try
    {
      return getProperty(rowAttrs, columnIndex);
    }
    finally
    {
      if (!hadLock)
        getView().releaseReadLock();
    }
  }

  public void setValueAt(Object newValue, int rowIndex, int columnIndex)
  {
    XmlKeyPropertyRow setRow = getPropertyRow(rowIndex);

    // Only the value, databound and is-set columns can be written. Any other column throws
    // UnsupportedOperationException.
    if (columnIndex == _valueIndex)
    {
      try
      {
        // Brackets the editor-factory lookup with startRead/stopRead so that getValueAt sees
        // _lockCount > 0 and does not take its own lock.
        startRead();
        PropertyEditorFactory factory = null;
        try
        {
          factory = (PropertyEditorFactory) getValueAt(rowIndex,
                                                       _editorFactoryIndex);
        }
        finally
        {
          stopRead();
        }

        if (factory instanceof AttributeValueItemPropertyEditor)
        {
          AttributeValueItemPropertyEditor af =
            (AttributeValueItemPropertyEditor) factory;
          // The "none" choice resets the row to its default and returns without a cell update from
          // here.
          if (af.isNoneTag(newValue))
          {
            setRow.setNodeToDefault();
            return;
          }
        }

        // only set the value in the DOM and fire a cell update
        // if the new value really differs from the value in the node
        if (_setRowValue(setRow, newValue))
          fireTableCellUpdated(rowIndex,
                               _valueIndex);
      }
      catch (Exception e)
      {
        // Every failure while setting a value, validation included, is shown to the user instead
        // of being propagated.
        getGui().showError(setRow.getKey(),
                           newValue,
                           e);
      }
    }
    else if (columnIndex == _databoundIndex)
    {
      int isDataBindableIndex = getColumnIndex(COLUMN_SUPPORTS_DATABINDING);
      // Rows that do not support databinding ignore writes to this column silently.
      if (Boolean.TRUE.equals(setRow.getColumnValue(isDataBindableIndex)))
      {
        boolean setDatabound = Boolean.TRUE.equals(newValue);
        boolean isDatabound = Boolean.TRUE.equals(
                                setRow.getColumnValue(_databoundIndex));
        if (isDatabound != setDatabound)
        {
          Node rowNode = setRow.getNode(); // node in document

          GuiXmlContext context = getGui().getGuiContext();
          BaseDatabindingEditorGui bdeg = (BaseDatabindingEditorGui)
            context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
          bdeg.setDatabound(rowNode,
                            setRow.getKey(),
                            getTargetNode(),
                            setDatabound);
          // Databinding changes the document outside this row, so all rows are rebuilt.
          invalidateValueData();
        }
      }
    }
    else if (columnIndex == _isSetIndex &&
             Boolean.FALSE.equals(newValue))
    {
      boolean isSet = Boolean.TRUE.equals(setRow.getColumnValue(_isSetIndex));
      if (isSet)
      {
        setRow.setNodeToDefault();
        invalidateValueData();
      }
    }
    else
      throw new UnsupportedOperationException();
  }

  public int getColumnIndex(Object columnID)
  {
    // COLUMN_ID always maps to index 0. _update keys _propertyIdToRow by column 0, so a row's ID
    // and its map key stay the same value.
    if (columnID == COLUMN_ID)
      return 0;
    else
      return super.getColumnIndex(columnID);
  }

  /**
   * Returns DOES_NOT_EXIST when no current row has this ID.
   */
  public Object getPropertyByID(int columnIndex, Object propertyID)
  {
    XmlKeyPropertyRow row = getPropertyRow(propertyID);
    if (row != null)
      return getProperty(row, columnIndex);
    else
      return DOES_NOT_EXIST;
  }

  protected Object getProperty(XmlKeyPropertyRow row, int columnIndex)
  {
    return row.getColumnValue(columnIndex);
  }

  public String getTargetDisplayName()
  {
    return _name;
  }

  public void invalidateValueData()
  {
    // Old rows are disposed before _update replaces the list, since their references are lost
    // afterwards.
    _disposeOldRows();

    // the node messages refer to the attempt to set a value that
    // failed validation.  If we invalidate the value data, then
    // these messages are no longer valid.  Unfortunately,
    // PropertyModel doesn't make it easy to override the method
    // that is called when populating the messages column - so
    // clear the node messages here.
    getGui().__clearNodeMessages(getTargetNode());

    _update();

    // For the case where we are changing the value data
    // substantially (e.g., when the grammar module was not
    // loaded and was subsequently loaded), we may want to
    // fire something other than a "tableDataChanged" event.
    // But we are currently only changing the value data in
    // a handful of specific cases (e.g., the above means for
    // telling whether a node is set and/or unsetting it) and
    // in all of these cases a "tableDataChanged" event serves quite
    // well as any other event would.
    fireTableDataChanged();
  }

  // overrides TableModel#isCellEditable
  public boolean isCellEditable(int row, int column)
  {
    // A cell is editable only if the superclass allows it, the gui is user-editable, and the
    // resolver does not mark the target node immutable.
    boolean editable = super.isCellEditable(row, column);
    if (editable)
    {

      // provide special handling for SAX and DOM views, which are both
      // immutable.  The entire document is immutable for these two views
      editable = _gui.isUserEditable();

      // the parent class will allow all cells that hCanEdit returns true for
      // to be edited.  However, if the document is immutable, then nothing
      // should be editable.
      // NOTE: if there is not an element for this node, then we must presume
      // it is editable.
      if (editable)
      {
        getView().acquireReadLock();
        try
        {
          editable = getView().getXmlMetadataResolver().isImmutable(
            getTargetNode()) == false;
        }
        finally
        {
          getView().releaseReadLock();
        }
      }
    }
    return editable;
  }

  public String toString()
  {
    return super.toString() + ", node=" + _node;
  }

  /**
   * After this call getRowCount is 0 and startRead/stopRead are no-ops. Methods that call getView
   * would fail, since _gui is null.
   */
  public void disposeModel()
  {
    _disposeOldRows();
    _attrRows = Collections.EMPTY_LIST;

    _propertyIdToRow.clear();

    _gui = null;
  }

  /**
   * A String ID matches when it parses to a key equal to the row's key. Otherwise the superclass
   * decides.
   */
  public boolean isMatchingPropertyID(Object id,
                                      int rowIndex)
  {
    if (id instanceof String)
    {
      String str = (String) id;

      // see if the string is an Xml key
      XmlKey key = _parseStringPropertyIdToKey(str);
      if (key != null &&
        rowIndex >= 0 &&
        rowIndex < getRowCount())
      {
        XmlKeyPropertyRow row = getPropertyRow(rowIndex);
        if (key.equals(row.getKey()))
          return true;
      }
    }

    return super.isMatchingPropertyID(id, rowIndex);
  }

  /**
   * Turns a string ID into a key derived from the target key, with the empty prefix bound to the
   * target's namespace. It returns null on parse failure or for node types other than attribute
   * and element.
   */
  private XmlKey _parseStringPropertyIdToKey(String str)
  {
    // NOTE: it doesn't matter which namespace is used for the metadata
    // key as the prefix will be ambiguous - in fact, a derived
    // key will be created from this persistable key anyway - and
    // for a persistable key, the namespace is not used when creating
    // a derived key.
    XmlKey targetKey = getTargetKey();

    try
    {
      XmlKey parsedKey = NameToStringUtils.parseXmlKeyWithPrefixMappings(
                                              Collections.singletonMap(
                                                "",
                                                targetKey.getNamespace()),
                                              str,
                                              new int[]{0});

      // the key that we parse is like a persistable key -
      // we just don't know what namespaces the prefixes map to.
      // Let's confirm it is either an attribute or element.
      if (parsedKey != null)
      {
        if (parsedKey.getNodeType() == Node.ATTRIBUTE_NODE)
          return
             DerivedXmlKey.createAttributeKey(getGui().getGuiContext().getGrammarResolver(),
                                              targetKey,
                                              parsedKey.getAttributeQName());
        else if (parsedKey.getNodeType() == Node.ELEMENT_NODE)
          return
            DerivedXmlKey.createElementKey(getGui().getGuiContext().getGrammarResolver(),
                                           targetKey,
                                           parsedKey.getElementQNamePath());

        else
          // only attribute and element handled
          // programming error
          getGui().getLogger().log(Level.WARNING,
                                   "Unexpected key type parsed from {0}; key={1}",
                                   new Object[] {str, parsedKey});
      }

      // Reached when parsing gave null or a node type other than attribute or element.
      return null;
    }
    catch (NameToStringUtils.ParseException e)
    {
      Logger logger = getGui().getLogger();
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "Failed to parse to property ID: " + str, e);
    }

    return null;
  }

  /**
   * a conveinience method that gets the View for this tree model from
   * <code>_gui._view</code>
   **/
  protected final XmlView getView()
  {
    return _gui.getView();
  }

  public final BaseInspectorGui getGui()
  {
    return _gui;
  }

  /**
   * An index outside 0 to getRowCount() - 1 throws from List.get.
   */
  protected final XmlKeyPropertyRow getPropertyRow(int rowIndex)
  {
    return (XmlKeyPropertyRow) _attrRows.get(rowIndex);
  }

  protected final XmlKeyPropertyRow getPropertyRow(Object propertyId)
  {
    return (XmlKeyPropertyRow) _propertyIdToRow.get(propertyId);
  }

  /**
   * Always true. The real check for whether a value changed is made in _setRowValue.
   */
  public boolean isSettable(Object oldValue, Object newValue)
  {
    return true;
  }

  private void _disposeOldRows()
  {
    for (int i = 0; i < _attrRows.size(); ++i)
    {
      XmlKeyPropertyRow row = (XmlKeyPropertyRow) _attrRows.get(i);
      row.dispose();
    }
  }

  private void _update()
  {
    String oldName = _name;
    _name = null;

    Node targetNode = _node;
    XmlKey nodeKey = _key;
    List propertyRows = null;

    // <p><b>NOTE</b>: Here is where we get into a little bit of a model
    // conflict.  While the property model is a model of DOM elements, the
    // properties model will be one row for each attribute within an element.
    // This means that in the case of element nodes, the model is not really
    // a model of the DOM - because the XmlNode model just models DOM nodes.
    // We could create a PropertyXmlNode, but then we would have to wrap the
    // nodeValue for just element nodes.  This model at least allows attribute
    // values to be seen to be equivalent to element values in the case of
    // both being primitive values (i.e. have no child elements).  If these
    // rows were provided by the GUI, then the GUI could distinguish between
    // a row for a primitive element and an attribute.  At least using the
    // getEditorFactory() method of the row, the GUI can fire point-changed
    // events when the row value changes.
    switch (nodeKey.getNodeType())
    {
      // Element targets get one row per property, built by the gui. Attribute, text, CDATA and
      // comment targets get a single row that uses nodeKey as both owner key and row key.
      case Node.ELEMENT_NODE:
        propertyRows = getGui().createPropertyRows(this,
                                                   targetNode,
                                                   nodeKey);
        break;
      case Node.ATTRIBUTE_NODE:
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
      case Node.COMMENT_NODE:
        propertyRows = Collections.singletonList(new XmlKeyPropertyRow(getGui(),
                                                                        nodeKey,
                                                                        targetNode,
                                                                        nodeKey));
        break;
      // Processing instructions always get exactly two rows: the target first, then the data.
      case Node.PROCESSING_INSTRUCTION_NODE:
      {
        // show 2 items - target = local name
        // value = data.
        List l = new ArrayList(2);
        XmlKeyPropertyRow targetRow =
          // creates a targetKey
          // it is not known if this will work - e.g.
          // if author specifies the data, but not the target.
          new ProcessingInstructionTargetPropertyRow(getGui(),
                                                     nodeKey,
                                                     targetNode);
        XmlKeyPropertyRow dataRow = new XmlKeyPropertyRow(getGui(),
                                                                 nodeKey,
                                                                 targetNode,
                                                                 nodeKey);
        l.add(targetRow);
        l.add(dataRow);
        propertyRows = l;
        break;
      }
      // Any other node type has no rows, so getRowCount returns 0.
      default:
        propertyRows = Collections.EMPTY_LIST;
    }

    // The ID map is rebuilt from scratch on every update so that it only ever refers to rows in
    // the current _attrRows.
    _propertyIdToRow.clear();

    _attrRows = propertyRows;
    for (int i = 0; i < propertyRows.size(); ++i)
    {
      XmlKeyPropertyRow row = (XmlKeyPropertyRow) propertyRows.get(i);
      _propertyIdToRow.put(row.getColumnValue(0), row);
    }

    // The name is computed after the rows and then broadcast with the old value. oldName may be
    // null on the first update.
    _name = _getName();

    firePropertyChanged("targetDisplayName", oldName, _name);
  }

  /**
   * Uses the node when present, and otherwise the key alone.
   */
  private String _getName()
  {
    getView().acquireReadLock();
    try
    {
      if (getTargetNode() != null)
        return getView().getXmlMetadataResolver().getMediumDisplayName(
          getTargetNode());
      else
        return
          getView().getXmlMetadataResolver().getMediumDisplayName(getTargetKey());
    }
    finally
    {
      getView().releaseReadLock();
    }
  }

  /**
   * Writes newValue into the document for the row and returns true only when the caller should
   * fire a cell update. Validation and DOM failures are thrown and reported by setValueAt through
   * showError.
   */
  private boolean _setRowValue(XmlKeyPropertyRow row, Object newValue)
    throws Exception
  {
    // determine if the row's value is set.
    // If the old value is null, then presume
    // it is not set and the user has just set
    // it to the empty string - this should basically
    // be a no-op.
    Object oldValue = row.getColumnValue(_valueIndex);
    boolean isSet = Boolean.TRUE.equals(row.getColumnValue(_isSetIndex));

    // check for null because we can't call equals on a null object.
    // if the target node is not set though, then equals will always
    // be false anyway, so it should be ok.
    if (isSet &&
        (oldValue == newValue ||
         (oldValue != null
          &&
          oldValue.equals(newValue))))
      {
        return false;
      }

    // if the new value is an element node already, then ...
    if (newValue instanceof Node)
    {
      Node newNode = (Node) newValue;
      XmlView view = getView();
      XmlMetadataResolver resolver = view.getXmlMetadataResolver();
      view.acquireReadLock();
      try
      {
        // create a copy of the node we are editing.
        // We need to do this because the editor may have changed
        // the node that it passes us.
        // NOTE: do *not* import the node
        // because it may be a custom node
        // and then it would not be in the
        // same view as the new node
        resolver.syncNode(_node, newNode, _key, row.getKey());
      }
      finally
      {
        view.releaseReadLock();
      }
      invalidateValueData();
      return true;
    }

    // if there no value in the document for this item and the
    // user is just trying to set the default, do nothing.  Moreover,
    // by doing nothing, we guaranteed that we won't get a spurious
    // "ends-prematurely" error message.
    String newStringValue = (newValue != null ? newValue.toString() : "");
    // A null newValue becomes "", so null and "" are treated alike from here on.
    boolean newEmpty = _isEmptyString(newStringValue);
    if (!isSet && newEmpty)
      return false;

    // if the new value is the same as the old value, do nothing.
    // previous code had a bug where an empty-string value would
    // wipe out the entire element (when other elements were under
    // that element).  This meant that even setting the default value would
    // wipe a lot out.  Again, because we do *not* allow the user to tab to
    // non-set elements, the only way the user can get set elements to this
    // point, since we do not allow setting to empty strings.
    String oldStringValue = (oldValue != null ? oldValue.toString() : "");
    // Both old and new are empty (for example null and ""), so there is nothing to change.
    if (_isEmptyString(oldStringValue) && newEmpty)
    {
      return false;
    }
    boolean fireEvent = false;

    // when the new value is equal to the old value of a set attribute
    // value, don't try to change things.  Otherwise the AttributeSetter
    // determines if the value has changed based on the string or node value.
    if (!isSet ||
        !newStringValue.equals(oldStringValue))
    {
      XmlKey rowKey = row.getKey();

      XmlView view = getView();
      XmlMetadataResolver resolver = view.getXmlMetadataResolver();
      // Attributes are written on the model counterpart of the target node, which is cast to
      // Element. Attribute rows therefore need an element target.
      Node modelNode =
        view.viewToModel(_node);

      Node rowNode = row.getNode();

      boolean isAttr = rowKey.getNodeType() == Node.ATTRIBUTE_NODE;

      // the *only* time we know the node is set to the empty string is
      // when it is indeed set to the empty string in the document.
      // If the node isn't set, then we can't know that the empty string isn't
      // valid.  In a perfect world, the default value could possibly
      // also give us valued on what was a valid value.  For now, presume
      // we cannot know without the element or attribute actually
      // having a string in the document.
      boolean removed = false;
        // check to see if the user is trying to remove the value.
        // This requires a 2 step approach.  First check to see if the
        // node value is currently empty - if it is, then check to
        // see if the row is required or not.
      if (rowNode != null &&
          newEmpty)
      {
        boolean required = resolver.isRequired(rowKey,
                                               row.getOwnerKey());
        // can't think of a case where an element that is not required
        // could still define an empty string as a valid value - <foo/>
        // for example.
        // We can get away with this presumption
        // because the metadataResolver doesn't support attributes that
        // have empty-string values that are valid, but the attribute is not
        // required.  Unless we want to support this in metadata, we will
        // maintain this presumption.
        if (!required)
        {
          if (isAttr)
          {
            // In this case we are able to tell from metadata that an empty string
            // has been entered for an attribute of an element and that this value
            // is valid.
            removed = resolver.setAttributeEmptyString((Attr) rowNode, newValue);
            // removes the attribute if it can;  returns true if the attribute
            // was actually removed (which is the case if it is not required
            // and/or if the node was not present in the document)
            // return with repaint-control depending upon setAttribute's return
            // value
            fireEvent = removed;
          }
          else
          {
            // clear the value
            removed = row.setValue(null);
            fireEvent = removed;
          }
        }

      }


      // even if the node is not yet present in the document (rowNode is
      // null, once validation succeeds, we will let the node be added.
      // For elements, we want to presume the user can't tab to non-present
      // nodes so that he can't accidentally add a node where he hasn't delibertately
      // clicked.
      if (!removed)
        resolver.validateValue(rowKey, modelNode, newValue);

      // An existing row node is updated in place. An absent one is created, with attributes
      // getting the namespace's preferred prefix when one exists.
      if (rowNode != null)
      {
        if (!removed)
        {
          if (isAttr)
          {
            // rowNode is non-null here, so the setter is looked up by the Attr itself.
            AttributeSetter as = _getAttributeSetter(rowKey, (Attr) row.getNode());

            if (as != null)
              fireEvent = as.setAttribute(getGui().getGuiContext(),
                                          rowKey,
                                          (Attr) row.getNode(),
                                          modelNode,
                                          newStringValue);
            else
            {
              QualifiedName attrQName = rowKey.getAttributeQName();
              DomUtils.setAttribute((Element) modelNode,
                                                    attrQName.getNamespace(),
                                                    attrQName.getName(),
                                                    newStringValue);
              fireEvent = true;
            }
          }
          else
            fireEvent = row.setValue(newStringValue);
        }
      }
      else
      {
        if (isAttr)
        {

          // rowNode is null in this branch, so the setter is looked up by rowKey alone.
          AttributeSetter as = _getAttributeSetter(rowKey, (Attr) row.getNode());
          if (as != null)
            fireEvent = as.setAttribute(getGui().getGuiContext(),
                                        rowKey,
                                        (Attr) row.getNode(),
                                        modelNode,
                                        newStringValue);
          else
          {
            QualifiedName attrQName = rowKey.getAttributeQName();
            String prefix = null;

            // conjure up a namespace with the correct kind of
            // namespace key so as to get the preferred prefix
            // for the namespace.
            // getPreferredPrefix assumes you are passing it metadataXmlKeys
            // that would be returned by the preferred prefix.
            if (rowKey.getNamespace() != null)
            {
              XmlKey grammarKey = ImmutableXmlKey.createNamespaceKey(rowKey.getNamespace());
              prefix = resolver.getPreferredPrefix(grammarKey);
            }

            if (prefix != null)
              DomUtils.setAttribute((Element) modelNode,
                                                    attrQName.getNamespace(),
                                                    attrQName.getName(),
                                                    newStringValue,
                                                    prefix);
            else
              DomUtils.setAttribute((Element) modelNode,
                                                    attrQName.getNamespace(),
                                                    attrQName.getName(),
                                                    newStringValue);
            fireEvent = true;
          }
        }
        else
          fireEvent = row.setValue(newStringValue);
      }
    }

    return fireEvent;
  }

  /**
   * Treats null and "" alike. Whitespace counts as content.
   */
  private static boolean _isEmptyString(String s)
  {
    return (s == null || "".equals(s));
  }

  // rows are ordered by group, display order, favorite (if any),
  // preferred state and finally display name.
  public Comparator getRowComparator()
  {
    final XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    // The group name is translated, so the General group is recognised in the current locale.
    final String generalGroup = getView().getTranslatedString("General");
    // Group and display-name ordering use the collator for the model's locale, not plain string
    // order.
    final Collator collator = Collator.getInstance(getLocale());

    // group ordering, with the General group first
    Comparator groupComparator = new PropertyRowComparator()
        {
          public int compare(final XmlKeyPropertyRow row1,
                             final XmlKeyPropertyRow row2)
          {
            PropertyGroup g1 = (PropertyGroup) row1.getColumnValue(_groupIndex);
            PropertyGroup g2 = (PropertyGroup) row2.getColumnValue(_groupIndex);

            if (g1.equals(g2))
              return 0;

            String s1 = g1.toString();
            String s2 = g2.toString();


            if (s1.equals(generalGroup))
              return -1;

            if (s2.equals(generalGroup))
              return 1;
            else
              return collator.compare(s1, s2);
          }
        };

    // display order; rows without one come last
    Comparator displayComparator = new PropertyRowComparator()
        {
          public int compare(final XmlKeyPropertyRow row1,
                             final XmlKeyPropertyRow row2)
          {
            Object o1 = row1.getColumnValue(_displayOrderIndex);
            Object o2 = row2.getColumnValue(_displayOrderIndex);
            // A missing display order counts as -1, and any negative order sorts after every
            // non-negative one. For example 2 vs 5 gives -3, so 2 comes first, and null vs 3 gives
            // 1, so null comes last.
            int d1 = o1 != null ? ((Integer) o1).intValue() : -1;
            int d2 = o2 != null ? ((Integer) o2).intValue() : -1;
            int ret;
            if (d1 == d2)
              ret = 0;
            // smaller numbers come before larger numbers
            else if (d1 < 0)
              ret = 1;
            else if (d2 < 0)
              ret = -1;
            else
              ret = d1 - d2;
            return ret;
          }
        };

    // first check to see if we have a favorite property
    final XmlKey favoriteProperty = resolver.getFavoriteProperty(getTargetKey());

    Comparator favoritePropertyComparator = new PropertyRowComparator()
        {
          public int compare(final XmlKeyPropertyRow row1,
                             final XmlKeyPropertyRow row2)
          {
            // if no favorites are defined for this node, then return 0 - this node
            // has no favorite row.
            if (favoriteProperty == null)
              return 0;

            // compare the isFavorite column
            Object o1 = row1.getColumnValue(_isFavoriteIndex);
            Object o2 = row2.getColumnValue(_isFavoriteIndex);
            // Rows whose flag is TRUE sort before rows whose flag is FALSE.
            if (o1 == o2 || o1.equals(o2))
              return 0;
            else if (((Boolean) o1).booleanValue())
              return -1;
            else
              return 1;
          }
        };

    // boolean preferred remapper
    Comparator preferredComparator = new PropertyRowComparator()
        {
          public int compare(final XmlKeyPropertyRow row1,
                             final XmlKeyPropertyRow row2)
          {
            Object o1 = row1.getColumnValue(_isPreferredIndex);
            Object o2 = row2.getColumnValue(_isPreferredIndex);
            // Preferred rows (TRUE) sort before non-preferred ones.
            if (o1 == o2 || o1.equals(o2))
              return 0;
            else if (((Boolean) o1).booleanValue())
              return -1;
            else
              return 1;
          }
        };

    Comparator alpha = new PropertyRowComparator()
        {
          public int compare(final XmlKeyPropertyRow row1,
                             final XmlKeyPropertyRow row2)
          {
            Object o1 = row1.getColumnValue(_displayNameIndex);
            Object o2 = row2.getColumnValue(_displayNameIndex);

            // Collator.compare(Object, Object) casts to String, so display names must be Strings.
            return collator.compare(o1, o2);
          }
        };

    // The favorite step sits between display order and preferred state, and only when the target
    // key has a favorite property.
    if (favoriteProperty != null)
      return
         new SecondaryComparator(
         groupComparator,
         new SecondaryComparator(
         displayComparator,
         new SecondaryComparator(
         favoritePropertyComparator,
         new SecondaryComparator(
         preferredComparator,
         alpha))));
    else
      return
         new SecondaryComparator(
         groupComparator,
         new SecondaryComparator(
         displayComparator,
         new SecondaryComparator(preferredComparator,
                                 alpha)));
  }

  /**
   * When the Attr is present the setter is resolved from it; otherwise it is resolved from the
   * key.
   */
  private AttributeSetter _getAttributeSetter(XmlKey key,
                                              Attr attr)
  {
    return attr != null ? getView().getXmlMetadataResolver().getAttributeSetter(
      attr) : getView().getXmlMetadataResolver().getAttributeSetter(key);
  }

  private void initFields()
  {
    _propertyIdToRow = new OptimisticHashMap();
  }

  private Node _node;
  private XmlKey _key;
  private BaseInspectorGui _gui;
  private transient String _name;

  private transient List _attrRows;

  private final transient int _valueIndex;
  private final transient int _editorFactoryIndex;
  private final transient int _groupIndex;
  private final transient int _displayOrderIndex;
  private final transient int _isPreferredIndex;
  private final transient int _isFavoriteIndex;
  private final transient int _displayNameIndex;
  private final transient int _databoundIndex;
  private final transient int _isSetIndex;

  /**
   * Not reset by disposeModel; it only tracks startRead/stopRead calls made while a gui is
   * attached.
   */
  private transient int _lockCount;
  /**
   * Maps a row's column-0 ID to the row. It is rebuilt by each _update and cleared by
   * disposeModel.
   */
  private transient OptimisticHashMap _propertyIdToRow;
}
