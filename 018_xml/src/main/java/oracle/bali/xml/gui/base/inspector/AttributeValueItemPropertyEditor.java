package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.Set;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.AttributeValueItem;
import oracle.bali.xml.util.AttributeValueItemProvider;
import oracle.bali.xml.util.DefaultAttributeValueItem;

import org.w3c.dom.Node;

/**
 * <p>
 * An editor that displays a combo box editor when available and a
 * text editor otherwise.  In paricular, this implementation supports
 * enumeration attribute values.
 * </p>
 */
public class AttributeValueItemPropertyEditor
  extends PropertyEditorAdapter
{
  /**
   * Creates a new AttributeValueItemPropertyEditor
   * @param propertyRow the row containing the enumeration
   * @param toProxy the property editor to proxy for this editor
   */
  public AttributeValueItemPropertyEditor(
    XmlKeyPropertyRow propertyRow,
    PropertyEditor toProxy
  )
{
    this(propertyRow, toProxy, true);
  }

  /**
   * Creates a new AttributeValueItemPropertyEditor
   * @param propertyRow the row containing the enumeration
   * @param toProxy the property editor to proxy for this editor
   * @param addNoneTag true to add the default "<default>" tag
   */
  public AttributeValueItemPropertyEditor(
    XmlKeyPropertyRow propertyRow,
    PropertyEditor toProxy,
    boolean addNoneTag
  )
{
    super(toProxy);
    this._propertyRow = propertyRow;
    this._addNone = addNoneTag;
  }

  public void dispose()
{
    setContext(null, null, null, null);
  }

  /**
   * Set the context of this property editor.
   * It now also try to retrieves the enumerations defined in the metadata
   * based on the current context.
   * @param context the xml context
   * @param key the xml key
   * @param node the xml node target
   * @param owner the xml node owner
   */
  public void setContext(
    XmlContext context, 
    XmlKey key,
    Node node,
    Node owner
  )
{

    // The proxied editor, never the String error editor, receives the context. The all-null call
    // from dispose clears it.
    PropertyEditorContext.setContext(
                            super.getPropertyEditor(), 
                            context, 
                            key, 
                            node, 
                            owner);

    // clean up
    _errorEditor = null;
    // Clearing these makes the next use query the tags again and build a new combo. It also lets
    // _checkTags run once more for the new context.
    _editor = null;
    _tags = null;
    _addedNone = false;
    _editable = false;
    _tagsChecked = false;

    // now let find out the attribute value item
    if (key != null &&
        (key.getNodeType() == Node.ATTRIBUTE_NODE ||
         key.getNodeType() == Node.ELEMENT_NODE))
    {
      // Editability is decided only for attribute and element keys; any other key stays
      // non-editable. The query uses the row's node, key, value and owner, not the arguments.
      _editable = _getGui().isAttributeValueEditable(_propertyRow.getNode(), 
                                                     _propertyRow.getKey(), 
                                                     _propertyRow.getValue(), 
                                                     _propertyRow.getOwner());
    }

    // Tags are resolved now instead of on first display. With a null context, as from dispose,
    // they stay null and are resolved on the next access.
    if (context != null)
    {
      _getTags();
    }

    PropertyEditorContext.setContext(
                            super.getPropertyEditor(), 
                            context, 
                            key, 
                            node, 
                            owner);
  }

  /**
   * Return true if the given attrib value is equal to NONE.
   * @param value the object to check
   * @return true if the object is a NONE item
   */
  public boolean isNoneTag(
    Object value
  )
{
    // Matches on display text, and only when this editor inserted the "<default>" entry itself. A
    // "<default>" item supplied by the metadata is not a none tag.
    return (_addedNone && ((_NONE.getDisplayText()).equals(value)));
  }


  /**
   * Returns false if no tag is available otherwise true.
   * @return false if no tag is available otherwise true.
   */
  @Override()
  public boolean hasInPlaceEditor()
{
    // An enumeration always takes priority over any in-place editor of the proxied factory.
    if (_getTags().length > 0)
    {
      return true;
    }

    if (getPropertyEditor() instanceof PropertyEditorFactory)
    {
      PropertyEditorFactory pef = 
        (PropertyEditorFactory)getPropertyEditor();
        
      return pef.hasInPlaceEditor();
    }
    
    return super.hasInPlaceEditor();
  }

  /**
   * Returns a combo editor.
   * @return a combo editor or the super editor if no tag set.
   */
  @Override
  public TableCellEditor getInPlaceEditor(Locale editorLocale)
{
    final AttributeValueItem[] tags = _getTags();
    
    if (tags.length <= 0)
    {
      if (getPropertyEditor() instanceof PropertyEditorFactory)
      {
        PropertyEditorFactory pef = 
          (PropertyEditorFactory)getPropertyEditor();
          
        if (pef.hasInPlaceEditor())
        {
          return pef.getInPlaceEditor(editorLocale);
        }
      }
      
      return super.getInPlaceEditor(editorLocale);
    }

    // The combo is built from the tags current at the first request. It is reused until setContext
    // clears _editor.
    if (_editor == null)
    {
      _combobox = new AttributeValueItemComboBox(editorLocale, tags);
      _editor = new DefaultCellEditor(_combobox);
    }

    return _editor;
  }

  /**
   * If there is an error, returns a String property editor.
   * If not, returns super.getPropertyEditor.
   * @return a property editor
   */
  public PropertyEditor getPropertyEditor()
{
    // Once a value has failed, the String editor is used until the next setContext.
    return (_errorEditor == null) ?
            super.getPropertyEditor() :
            _errorEditor;
  }

  /**
   * @return An advanced editor if available, otherwise null
   */
  public Component getAdvancedEditor()
{
    Component ret = super.getAdvancedEditor();
    if (ret == null)
    {
      // Only when no advanced editor is available is the row's context pushed into the current
      // editor, followed by one retry.
      PropertyEditorContext.setContext(
                              getPropertyEditor(), 
                              _propertyRow.getView().getContext(), 
                              _propertyRow.getKey(), 
                              _propertyRow.getNode(), 
                              _propertyRow.getOwner());
      ret = super.getAdvancedEditor();
    }
    return ret;
  }

  /**
   * Override setEditorValue and catch errors if any
   * when the value doesn't make sense to the editor.
   * In that case, change the editor proxied by a
   * string editor.
   * And in any case call _checkTags so a new tag is added
   * if the new value doesn't exist yet.
   */
  @Override
  public void setEditorValue(Object o)
{   //o -->value from the attribute
    // Runs before the value is applied so that a value outside the enumeration is already a tag
    // when the combo selects it below.
    _checkTags(o);

    try
    {   //the specified editor is appropriate here
      super.setEditorValue(o);  
    }
    catch (Exception e)
    {
      // nope, just substitue the default string editor
      _errorEditor = PropertyEditorManager.findEditor(String.class);
    }

    if (_combobox != null)
    {
      // This is a notification to the editor from the property model
      // so no event should be fired
      _combobox.setFiringActionEvent(false);
      _combobox.setSelectedItem(o);
      _combobox.setFiringActionEvent(true);
    }
  }

  // Verify if a tag corresponding to the given value exists in the
  // tags list.  If not, and the given value is not null or "", 
  // insert it in the tags list.
  // Once that check was done once, don't do it again.
  // The check is skipped when the value is editable.
  private void _checkTags(
    Object o
  )
{
    // Skipped for null or "" values, when there are no tags, and for editable attributes. After
    // one real check it never runs again until setContext resets _tagsChecked.
    if (_tagsChecked ||
        o == null || "".equals(o) ||
        _tags == null || _tags.length <= 0 ||
        _editable)
    {
      return;
    }

    _tagsChecked = true;
    boolean isInList = false;
    final int count = _tags.length;
    AttributeValueItem currentItem;
    for (int i = 0; i < count; i++)
    {
      currentItem = _tags[i];
      // Compares the value's toString with display text, not with selectValue.
      if (o.toString().equals(currentItem.getDisplayText()))
      {  // equal, don't do anything
        isInList = true;
        break;
      }
    }
    if (!isInList)
    {   // not equal, add the new value as a tag too
      // The unknown value goes first, ahead of any "<default>" entry. Example: tags [<default>, a,
      // b] and value "c" give [c, <default>, a, b].
      final AttributeValueItem[] newTags = new AttributeValueItem[count+1];
      System.arraycopy(_tags, 0, newTags, 1, count);
      newTags[0] = new DefaultAttributeValueItem(o.toString());
      _tags = newTags;
    }
  }


  // retrieves the enumerations
  // since we need to retrieve the enumerations a bit before they are
  // displayed, we just resolve it when needed, or do it immediatly if
  // we have just been asked to.
  private AttributeValueItem[] _getTags()
{
    if (_tags == null)
    {
      _addedNone = false;
      AttributeValueItem[] tags = new AttributeValueItem[0];
      boolean required = false;
      Set set;
      
      // The read lock covers only the metadata queries; the tag array is built after it is
      // released.
      _getView().acquireReadLock();
      
      try
      {
        set = _getGui().
                  getAttributeValues(_propertyRow.getKey(), 
                                    _propertyRow.getNode(), 
                                    _propertyRow.getValue(), 
                                    _propertyRow.getOwner());
        required = _getGui().getView().getXmlMetadataResolver()
                    .isRequired(_propertyRow.getKey(), _propertyRow.getOwner());
      }
      finally
      {
        _getView().releaseReadLock();
      }
      
      final int count = set.size();

      if (count != 0)
      {
        // The "<default>" entry is added only when it was requested and the attribute is not
        // required.
        boolean addNone = (_addNone && !required);
        boolean found = false;
        AttributeValueItem[] items = 
          (AttributeValueItem[])set.toArray(new AttributeValueItem[0]);
        if (addNone)
        {
          for (int i = 0; i < count; i++)
          {
            // If the metadata already has an item displaying "<default>", no second one is added
            // and _addedNone stays false.
            if (_NONE.getDisplayText().equals(items[i].getDisplayText()))
            {
              found = true;
              break;
            }
          }
        }

        if (!found && addNone)
        {
          _addedNone = true;
          // Example: three values plus none give four tags, with "<default>" at index 0.
          tags = new AttributeValueItem[count+1];
          tags[0] = _NONE;
          for (int i = 0; i < count; i++)
          {
            tags[i+1] = items[i];
          }
        }
        else
        {
          tags = new AttributeValueItem[count];
          for (int i = 0; i < tags.length; i++)
          {
            tags[i] = items[i];
          }
        }
      }
      // An empty set caches an empty array, not null, so the query is not repeated until
      // setContext.
      _tags = tags;
    }

    return _tags;
  }

  private BaseInspectorGui _getGui()
  {
    return _propertyRow.getGui();
  }

  private XmlView _getView()
  {
    return _getGui().getView();
  }

  private transient AttributeValueItem[] _tags;

  // _errorEditor is not static because we cannot assume an a priori
  // editor anomaly for every type of editor to be proxied.
  private PropertyEditor _errorEditor;
                      // in case of an error, we'll use String
                      // for the error editor
  private TableCellEditor _editor;
                      // in case we have some tags we use a combo
  private AttributeValueItemComboBox _combobox;

  private boolean _editable;//allow the attribute value to be editable
                      // (ie no combo), the model will be modified if
                      // some new values are added to the model
  private boolean _addNone;
  private boolean _tagsChecked;
  private transient boolean _addedNone = false;
  private XmlKeyPropertyRow _propertyRow;
  /**
   * Shared by all instances; compared only through its display text.
   */
  private static final AttributeValueItem _NONE = new DefaultAttributeValueItem("<default>");


  /*
   * A JCombobox that support AttributeValueItems.  The combobox must
   * select the value as returned by AttributeValueItem.selectValue but
   * display the user friendly text as returned by 
   * AttributeValueItem.getDisplayText.
   */
  private final class AttributeValueItemComboBox extends JComboBox 
  {
    /**
     * Constructor
     * @param items the initial items for the combo box
     */
    public AttributeValueItemComboBox(
      Locale editorLocale,
      AttributeValueItem[] items
    )
{
      super(items);

      // Reads the outer field, so the combo's editability matches the state at construction.
      setEditable(_editable);
      setBorder(new EmptyBorder(0, 0, 0, 0));
      // Goes through the overridden setSelectedItem, which maps a stored string to its item.
      setSelectedItem(getPropertyEditor().getValue());
      // Marks the combo as hosted in a table cell for the look and feel.
      putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    /**
     * Configure the editor as usual, however if the anItem parameter
     * is a String, we search for it within the combo box list and find
     * a match.  If we find a match, great, we convert the String to the
     * item and let the default configureEditor happen, otherwise, we
     * just pass the String
     */
    public void configureEditor(
      ComboBoxEditor anEditor, 
      Object anItem
    )
{
      // Shows the display text in the editor field for a stored value that matches a
      // DefaultAttributeValueItem. An unmatched string is shown as is.
      if (anItem instanceof String)
      {
        String value = (String)anItem;
        for (int i = 0; i < this.getItemCount(); i++)
        {
          AttributeValueItem item = 
            (AttributeValueItem)this.getItemAt(i);
          if (item instanceof DefaultAttributeValueItem)
          {
            if (((DefaultAttributeValueItem)item).equalsSelectedValue(value))
            {
              anItem = item.getDisplayText();
              break;
            }
          }
        }
      }

      super.configureEditor(anEditor, anItem);
    }

    protected void fireActionEvent()
{
      // Off only while setEditorValue pushes a model value into the combo.
      if (_firingActionEvent)
        super.fireActionEvent();
    }

    /**
     * If the item selected is an AttributeValueItem, return the
     * value acceptable to the model - that is, the value that should be
     * placed in the DOM.
     */
    public Object getSelectedItem()
{
      // Returns the value to store in the DOM, not the item. If selectValue vetoes, the item
      // itself is returned.
      Object obj = super.getSelectedItem();

      try
      {
        if (obj != null && obj instanceof AttributeValueItem)
          obj = ((AttributeValueItem)obj).selectValue();
      }
      catch (PropertyVetoException e)
      {
        // keep old behavior
      }

      return obj;
    }

    /**
     * This method checks two things:
     * 
     * 1) if the object passed in is a String, it looks for a matching
     * AttributeValueItem in the collection of items
     * 2) if the object passed in is an AttributeValueItem, we replace
     * that with the actual value using AttributeValueItem.selectValue 
     * (note: this is done in getSelectedItem to avoid an infinite
     * recursion).
     */
    public void setSelectedItem(Object obj)
{
      int count;
      AttributeValueItem item;

      // Null and "" both clear the selection.
      if (obj == null || "".equals(obj))
      {
        super.setSelectedItem(null);
      }
      else if (obj instanceof String) 
      {
        String value = (String)obj;
        count = this.getItemCount();

        for (int i = 0; i < count; i++) 
        {
          item = (AttributeValueItem)this.getItemAt(i);
          // DefaultAttributeValueItems match on their selected value, other items on display text.
          // An unmatched string is passed through unchanged.
          if (item instanceof DefaultAttributeValueItem)
          {
            if (((DefaultAttributeValueItem)item).equalsSelectedValue(obj))
            {
              obj = item;
              break;
            }
          }
          else
          {
            String displayText = item.getDisplayText();
            if (displayText.equals(value))
            {
              obj = item;
              break;
            }
          }
        }
      }

      super.setSelectedItem(obj);
    }

    public void updateUI()
{
      // The border is removed on every UI update because the look and feel may reinstall the
      // editor component.
      super.updateUI();
      ComboBoxEditor superEditor = super.getEditor();
      if (superEditor != null) 
      {
        Component editorComp = superEditor.getEditorComponent();
        if (editorComp != null && editorComp instanceof JComponent)
        {
          ((JComponent)editorComp).setBorder(new EmptyBorder(0,0,0,0));
        }
      }
    }

    public ListCellRenderer getRenderer()
{
      // Created on first request. This may come from the superclass constructor; _renderer has no
      // initializer, so a renderer made then is kept.
      if (_renderer == null)
      {
        _renderer = new DelegatingListCellRenderer();
      }
      return _renderer;
    }

    public void setFiringActionEvent(boolean fire)
{
      _firingActionEvent = fire;
    }

    private boolean _firingActionEvent = true;

    /**
     * AttributeValueItems may actually implement 
     * AttributeValueItemProvider which is in turn a provider for a custom
     * ListCellRenderer.  This implementation provides the ListCellRenderer*
     * 's from the AttributeValueItemProvider if they exist, or the default
     * AttributeValueItemRenderer if not.
     */
    private final class DelegatingListCellRenderer 
      implements ListCellRenderer
    {
      public Component getListCellRendererComponent(
        JList list, 
        Object value, 
        int index, 
        boolean isSelected, 
        boolean cellHasFocus
      ) 
{
        ListCellRenderer cellRenderer = null;

        // A custom renderer is used only when the current editor is an AttributeValueItemProvider
        // with hasCustomRenderer. A null result falls back to the default.
        if (value instanceof AttributeValueItem)
        {
          AttributeValueItem item = (AttributeValueItem)value;
          cellRenderer = _getCustomListCellRenderer(item);
        }

        if (cellRenderer == null)
        {
          cellRenderer = _getDefault();
        }

        return cellRenderer.getListCellRendererComponent(
                                  list, 
                                  value, 
                                  index, 
                                  isSelected, 
                                  cellHasFocus);
      }      

      private AttributeValueItemRenderer _getDefault()
{
        if (_defaultRenderer == null)
          _defaultRenderer = new AttributeValueItemRenderer();

        return _defaultRenderer;
      }

      private AttributeValueItemRenderer _defaultRenderer;

      private ListCellRenderer _getCustomListCellRenderer(
        AttributeValueItem item
      )
{
        if (AttributeValueItemPropertyEditor.this != null)
        {
          if (AttributeValueItemPropertyEditor.this.getPropertyEditor()
                instanceof AttributeValueItemProvider)
          {
            AttributeValueItemProvider avip = 
              (AttributeValueItemProvider)
                AttributeValueItemPropertyEditor.this.getPropertyEditor();

            if (avip.hasCustomRenderer())
              return avip.getCustomListCellRenderer(item);
          }
        }

        return null;
      }

    }

    private ListCellRenderer _renderer;

  } // end of private class


}
