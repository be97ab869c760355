/*
 * Builds a two-column form of editors for a bean's properties and writes edits back to the bean.
 * setBean introspects the bean, merges the customizers registered for its class and superclasses,
 * and arranges properties into possibly nested groups that the customizer names. It then lays out
 * a label and editor row for each shown property. Each editor reports to one shared ChangeHandler,
 * which remembers the last changed field, notifies panel listeners, and applies that field to the
 * bean when a field is entered or committed or when flush is called. Scrollable support keeps the
 * panel as wide as its viewport, so it scrolls only vertically.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.bean.BeanCustomizer;
import oracle.jdeveloper.audit.bean.DynamicBeanIntrospector;
import oracle.jdeveloper.audit.bean.PropertyAdapter;
import oracle.jdeveloper.audit.bean.PropertyField;
import oracle.jdeveloper.audit.bean.PropertyFieldListener;
import oracle.jdeveloper.audit.bean.PropertyItem;
import oracle.jdevimpl.audit.util.Strings;

/**
 * Bean panel.
 **/
public class BeanPanel extends JPanel implements Scrollable {
  /**
   * Maps a Class to the BeanCustomizer registered for it; getCustomizer looks up the bean's class
   * and then each superclass.
   */
  private Map       customizers;
  private Object    bean;
  private BeanCustomizer customizer;
  /**
   * PropertyItem rows built by the last setBean, in layout order; flush walks them to refresh
   * their enabled state.
   */
  private List      items;
  /**
   * Letters that no assigned mnemonic may use; setReservedMnemonics stores them upper-cased
   * because mnemonic compares them against upper-cased labels.
   */
  private String    reservedMnemonics = "";
  private boolean   mnemonicAssignmentEnabled = false;

  /**
   * One listener shared by every field of the current bean, so a single pending edit is tracked
   * for the whole panel.
   */
  private ChangeHandler handler = new ChangeHandler();

  /**
   * When null, getPreferredScrollableViewportSize falls back to the panel's preferred size.
   */
  private Dimension preferredScrollableViewportSize;

  private ChangeSupport support = new ChangeSupport(this);

  private static final Log LOG = new Log("field");

  public BeanPanel(Map customizers) {
    super(new GridBagLayout());
    this.customizers = customizers;
  }

  public void addChangeListener(ChangeListener listener) {
    support.addChangeListener(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    support.removeChangeListener(listener);
  }

  public void setBean(Object bean) {
    LOG.trace("setting model to {0}", bean);
    // Flush comes before the bean is replaced because the handler applies the pending edit to
    // this.bean, which still refers to the old bean here.
    flush();
    removeAll();
    items = new ArrayList();
    this.bean = bean;
    // A null bean leaves an empty panel; with no items and no bean, flush has nothing to apply.
    if (bean == null)
      return;
    customizer = getCustomizer(bean);
    try {
      // Properties are keyed by name in a LinkedHashMap so introspection order is kept and
      // fillGroup can remove each one it places.
      Collection adapters = DynamicBeanIntrospector.getProperties(bean);
      LinkedHashMap info = new LinkedHashMap();
      for (Iterator i = adapters.iterator(); i.hasNext();) {
        PropertyAdapter adapter = (PropertyAdapter)i.next();
        info.put(adapter.getName(), adapter);
      }
      LinkedHashMap root = new LinkedHashMap();
      // fillGroup moves each property the customizer lists into root, with subgroups as nested
      // maps, and removes it from info, so info ends up holding only the unplaced properties.
      fillGroup(root, null, info, customizer);
      // properties not placed by the customizer follow in introspection order
      for (Iterator i = info.entrySet().iterator();
           i.hasNext();) {
        Map.Entry entry = (Map.Entry)i.next();
        String name = (String)entry.getKey();
        PropertyAdapter adapter = (PropertyAdapter)entry.getValue();
        root.put(name, adapter);
      }
      // These constraints are changed as rows are added: gridy counts rows, and the insets give 5
      // pixels of space above and at both sides of every cell.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill   = GridBagConstraints.HORIZONTAL;
      constraints.insets.top   = 5;
      constraints.insets.left  = 5;
      constraints.insets.right = 5;
      // The used letters start as the reserved set and grow as processGroup assigns one per item,
      // so items get distinct letters until every choice is taken.
      StringBuffer mnemonics = new StringBuffer(reservedMnemonics);
      processGroup(root, constraints, mnemonics);
      // A full-width filler row with all the vertical weight takes any extra height and keeps the
      // property rows packed at the top.
      constraints.gridx = 0;
      constraints.gridwidth = 2;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      add(Box.createVerticalStrut(4), constraints);
    } catch (IntrospectionException e) {
      throw new UnexpectedExceptionError(e);
    }
  }

  public Object getBean() {
    return bean;
  }

  /**
   * Lays out the entries of one group map in order, one row per item, and recurses into nested
   * maps with the left inset raised by 10 pixels per level, so subgroup members appear indented.
   * It always returns null, so a subgroup adds its members' rows but no row of its own.
   */
  private PropertyItem processGroup(LinkedHashMap descriptors,
                                    GridBagConstraints constraints,
                                    StringBuffer       mnemonics) {
    for (Iterator i = descriptors.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      String name = (String)entry.getKey();
      // Null values come from null entries in a customizer's item list and produce no row.
      if (entry.getValue() == null)
        continue;
      Boolean visibility = customizer.visible(bean, name);
      // Only an explicit FALSE hides an item; null means no customizer gave an answer, and the
      // item is shown.
      if (Boolean.FALSE.equals(visibility))
        continue;
      String label = customizer.label(bean, name);
      if (label == null)
        label = Strings.capitalizeAndSeparateAll(name);
      PropertyItem item = null;
      if (entry.getValue() instanceof PropertyAdapter) {
        item = createField((PropertyAdapter)entry.getValue(), bean);
      } else {
        constraints.insets.left += 10;
        item = processGroup((LinkedHashMap)entry.getValue(), constraints, mnemonics);
        constraints.insets.left -= 10;
      }
      // Null means no editor was found for the property's type, or the entry was a subgroup whose
      // members were already added.
      if (item == null)
        continue;
      items.add(item);
      item.setName(name);
      item.setLabelText(label);
      if (isMnemonicAssignmentEnabled())
        item.setMnemonic(mnemonic(label, mnemonics));
      JLabel itemLabel = item.getLabel();
      // As with visibility, only an explicit FALSE disables the row; null leaves it editable.
      boolean modifiable = !Boolean.FALSE.equals(customizer.modifiable(bean, name));
      constraints.gridx = 0;
      // An item with no separate label, such as a check box that carries its own text, spans both
      // columns; otherwise the label takes column 0 with no extra width and the editor in column 1
      // gets all of it.
      if (itemLabel == null) {
        constraints.gridwidth = 2;
      } else {
        itemLabel.setEnabled(modifiable);
        constraints.gridwidth = 1;
        constraints.weightx   = 0.0;
        add(itemLabel, constraints);
        constraints.gridx = 1;
      }
      constraints.weightx   = 1.0;
      Component component = item.getComponent();
      component.setEnabled(modifiable);
      add(component, constraints);
      constraints.gridy += 1;
    }
    return null;
  }

  /**
   * Picks the editor type and then the field, letting the customizer override each before falling
   * back to the property's own type and the factory's field for that type. A null field is
   * returned as it is, and the property gets no row. If loading the current value throws, an
   * ExceptionField showing the error replaces the editor; the handler is attached in both cases.
   */
  private PropertyField createField(PropertyAdapter adapter,
                                    Object          bean) {
    String name = adapter.getName();
    Class type = customizer.type(bean, name);
    if (type == null) {
      type = adapter.getType();
    }
    PropertyField field = customizer.field(bean, name);
    if (field == null) {
      field = BeanFieldFactory.getField(type);
    }
    LOG.trace("got field {0} for {1} of {2}", field, name, type);
    if (field != null) {
      field.setAdapter(adapter);
      field.setType(type);
      try {
        field.load(bean);
      } catch (Throwable e) {
        field = new ExceptionField(e);
      }
      field.addFieldListener(handler);
    }
    return field;
  }

  /**
   * Merges the customizers found along a bean's class chain into one. Each query asks them in the
   * order they were added and returns the first non-null answer, so a customizer registered for a
   * subclass overrides one for its superclass.
   */
  private static class CompositeBeanCustomizer extends BeanCustomizer {
    private ArrayList customizers;

    private CompositeBeanCustomizer() {
      customizers = new ArrayList();
    }

    public void add(BeanCustomizer customizer) {
      // Rejecting itself and other composites keeps the delegating loops from calling back into a
      // composite.
      assert customizer != this;
      assert !(customizer instanceof CompositeBeanCustomizer) : customizer;
      customizers.add(customizer);
    }

    public Class getType() {
      // The first customizer added belongs to the most specific class; when there are none, Object
      // is returned.
      return customizers.isEmpty()? Object.class :
                                    ((BeanCustomizer)customizers.get(0)).getType();
    }
    
    public Boolean visible(Object bean, String itemName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        Boolean visible = customizer.visible(bean, itemName);
        if (visible != null)
          return visible;
      }
      return null;
    }

    public String[] items(Object bean,
                          String groupName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        String[] items = customizer.items(bean, groupName);
        if (items != null)
          return items;
      }
      return null;
    }

    public Class type(Object bean,
                      String propertyName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        Class type = customizer.type(bean, propertyName);
        if (type != null)
          return type;
      }
      return null;
    }
    
    public String label(Object bean, String itemName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        String label = customizer.label(bean, itemName);
        if (label != null)
          return label;
      }
      return null;
    }

    public PropertyField field(Object bean,
                               String propertyName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        PropertyField field = customizer.field(bean, propertyName);
        if (field != null)
          return field;
      }
      return null;
    }

    public Boolean modifiable(Object bean,
                              String itemName) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        assert customizer != this;
        Boolean modifiable = customizer.modifiable(bean, itemName);
        if (modifiable != null)
          return modifiable;
      }
      return null;
    }
    
    /**
     * Returns the first validation message found; null means no customizer reported a problem.
     */
    public String valid(Object bean) {
      for (int i = 0; i < customizers.size(); i++) {
        BeanCustomizer customizer = (BeanCustomizer)customizers.get(i);
        String invalid = customizer.valid(bean);
        if (invalid != null)
          return invalid;
      }
      return null;
    }
  }

  /**
   * Builds groupMap from the item names the customizer returns for groupName, which is null at the
   * top level. A name that is still an unplaced property moves from members into groupMap. Any
   * other name becomes a subgroup, filled recursively from the customizer's items for that name. A
   * null name adds a null entry, which processGroup skips.
   */
  private void fillGroup(LinkedHashMap     groupMap,
                         String            groupName,
                         Map               members,
                         BeanCustomizer customizer) {
    String[] items = customizer.items(bean, groupName);
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        String item = items[i];
        if (item == null) {
          groupMap.put(null, null);
        } else {
          PropertyAdapter member = (PropertyAdapter)members.remove(item);
          if (member != null) {
            groupMap.put(item, member);
          } else {
            LinkedHashMap group = new LinkedHashMap();
            fillGroup(group, item, members, customizer);
            groupMap.put(item, group);
          }
        }
      }
    }
  }
  
  /**
   * Chooses an upper-case mnemonic letter not yet in mnemonics and appends it there. It tries the
   * label's first letter, then the first letter of each later word, then each later character. For
   * example, with "N" already used, "Name Length" tries N, then L from the second word, returning
   * L and making mnemonics "NL". When every choice is taken, the first letter is returned without
   * being recorded, so it may repeat.
   */
  private char mnemonic(String label, StringBuffer mnemonics) {
    label = label.toUpperCase();
    String letters = mnemonics.toString();
    char letter = label.charAt(0);
    if (letters.indexOf(letter) < 0) {
      // letters holds the content before the append, so charAt(letters.length()) reads back the
      // letter just added.
      return mnemonics.append(letter).charAt(letters.length());
    } else {
      List words = Strings.tokens(label, ' ');
      for (int i = 1; i < words.size(); i++) {
        letter = ((String)words.get(i)).charAt(0);
        if (letters.indexOf(letter) < 0)
          return mnemonics.append(letter).charAt(letters.length());
      }
      for (int i = 1; i < label.length(); i++) {
        letter = label.charAt(i);
        if (letters.indexOf(letter) < 0)
          return mnemonics.append(letter).charAt(letters.length());
      }
      return label.charAt(0);
    }
  }

  public boolean isMnemonicAssignmentEnabled() {
    return mnemonicAssignmentEnabled;
  }

  public void setMnemonicAssignmentEnabled(boolean isMnemonicAssignmentEnabled) {
    this.mnemonicAssignmentEnabled = isMnemonicAssignmentEnabled;
  }

  public String getReservedMnemonics() {
    return reservedMnemonics;
  }

  public void setReservedMnemonics(String mnemonics) {
    this.reservedMnemonics = mnemonics.toUpperCase();
  }

  /**
   * Applies any pending edit to the bean; returns false when applying failed and the field kept
   * the error.
   */
  public boolean flush() {
    return handler.flush();
  }

  protected String getLabel(Object model, String name, String label) {
    return label;
  }

  protected Class getType(Object model, String name, Class type) {
    return type;
  }

  /**
   * Walks from the bean's exact class up to Object, looking up classes only and no interfaces; a
   * class with no entry adds nothing, so the composite may be empty.
   */
  private BeanCustomizer getCustomizer(Object bean) {
    Class type = bean.getClass();
    CompositeBeanCustomizer composite = new CompositeBeanCustomizer();
    do {
      BeanCustomizer customizer = (BeanCustomizer)customizers.get(type);
      if (customizer != null) {
        composite.add(customizer);
      }
      type = type.getSuperclass();
    } while (type != null);
    return composite;
  }

  /**
   * Tracks the one field edited since the last apply. Edits are applied when any field is entered
   * or committed, or when flush is called, so moving to another field saves the previous edit,
   * while merely leaving a field does not.
   */
  private class ChangeHandler implements PropertyFieldListener {
    private PropertyField lastFieldChanged;

    public boolean flush() {
      if (bean != null) {
        if (lastFieldChanged != null) {
          try {
            LOG.trace("flushing changes to {0}", lastFieldChanged);
            lastFieldChanged.apply(bean);
            // After a successful apply, modifiability is checked again for every row, since the
            // new value may change what the customizer allows for other properties.
            for (Iterator i = items.iterator(); i.hasNext();) {
              PropertyItem item = (PropertyItem)i.next();
              String name = item.getName();
              boolean modifiable = !Boolean.FALSE.equals(customizer.modifiable(bean, name));
              JLabel label = item.getLabel();
              if (label != null)
                label.setEnabled(modifiable);
              Component component = item.getComponent();
              component.setEnabled(modifiable);
            }
            // Cleared only on success; after a failure the same field stays pending, and the next
            // flush tries it again.
            lastFieldChanged = null;
            return true;
          } catch (Exception e) {
            LOG.trace("handling exception for {0} : {1}", lastFieldChanged, e);
            lastFieldChanged.handleException(e);
            // Focus returns to the failing field so its value can be corrected.
            lastFieldChanged.getComponent().requestFocus();
            return false;
          }
        }
      }
      return true;
    }

    public void fieldEntered(PropertyField source) {
      LOG.trace("field entered {0}", source);
      flush();
    }
    
    public void fieldChanged(PropertyField source) {
      lastFieldChanged = source;
      LOG.trace("field changed {0}", lastFieldChanged);
      // Listeners hear of each edit before it is applied to the bean.
      support.fireStateChanged();
    }
    
    public void fieldCommitted(PropertyField source) {
      LOG.trace("field entered {0}", source);
      flush();
    }
    
    public void fieldExited(PropertyField source) {
      LOG.trace("field exited {0}", source);
    }
  }

  public void setPreferredScrollableViewportSize(Dimension size) {
    this.preferredScrollableViewportSize = size;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return preferredScrollableViewportSize != null ?
           preferredScrollableViewportSize :
           getPreferredSize();
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation, 
                                         int direction) {
    return 0;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  /**
   * Tracking the viewport width makes the panel exactly as wide as the viewport, so editors
   * stretch to fit; not tracking height lets the panel grow taller than the viewport and scroll
   * vertically.
   */
  public boolean getScrollableTracksViewportWidth() {
    return true;
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect,
                                        int orientation,
                                        int direction) {
    return 0;
  }
}
