/*
 * Shows the eleven member kinds of a coding style profile in a list the user can reorder, and
 * writes the chosen order back to the profile. The constructor builds fixed JavaMember entries
 * whose ids are keys into the profile's member order. onEntry takes the profile from the traversal
 * context, sorts the entries by that order and rebuilds the list model. The up and down buttons
 * move the whole selection one step. onExit compares the list order with the stored order and,
 * only if they disagree, renumbers every member by its list position.
 */
package oracle.jdevimpl.style.profile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.button.ButtonBar;
import oracle.ide.nulls.NullIcon;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.explorer.OverlayedIcon;
import oracle.jdevimpl.java.explorer.SideBySideIcon;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 *  This panel lets the user set the order of the kinds of class members
 *  in a coding style profile.
 */
public class CodingStyleOrderPanel extends DefaultTraversablePanel
{
  private static final String HELP_TOPIC =
    "f1_ideideseteditcodingstyleorder_html";
 
  private static final int ACCESS_LEVEL_PUBLIC = 0;
  private static final int ACCESS_LEVEL_PROTECTED = 1;
  private static final int ACCESS_LEVEL_PACKAGE = 2;
  private static final int ACCESS_LEVEL_PRIVATE = 3;

  private JList list;
  private JButton upButton;
  private JButton downButton;
  /**
   * Set while moveUp or moveDown edit the model, so SelectionListener skips the button update that
   * each remove, add and reselection fires; the finally blocks clear it and update the buttons
   * once.
   */
  private boolean moving;
  
  /**
   * Assigned in onEntry and read by JavaMember.compareTo; it is null until the first onEntry, so
   * sorting before then would throw NullPointerException.
   */
  private CodingStyleProfile profile;
  /**
   * Holds the entries in the order they were last sorted; updateModel refills the model from it,
   * while the user's moves change only the model.
   */
  private ArrayList listItems;
  private DefaultListModel model;
    
  private void initialize()
  {
    listItems = new ArrayList();
    model = new DefaultListModel();
  }

  public CodingStyleOrderPanel() 
  {
    initialize();
    setHelpID(HELP_TOPIC);
        
    // The last argument, 0 to 10, is the id used as the key into the profile's member order; the
    // first four entries are static and the next four are not, each with its own access-level
    // marker.
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PUBLIC,true,JavaIcons.getIcon(2),
        CodingStyleArb.getString(103), 0));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PROTECTED,true,JavaIcons.getIcon(2),
        CodingStyleArb.getString(104),1));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PACKAGE,true,JavaIcons.getIcon(2),
        CodingStyleArb.getString(105), 2));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PRIVATE,true,JavaIcons.getIcon(2),
        CodingStyleArb.getString(106), 3));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PUBLIC, false, JavaIcons.getIcon(2),
        CodingStyleArb.getString(107), 4));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PROTECTED,false,JavaIcons.getIcon(2),
        CodingStyleArb.getString(108),5));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PACKAGE,false,JavaIcons.getIcon(2),
        CodingStyleArb.getString(109), 6));
    listItems.add(
      new JavaMember(ACCESS_LEVEL_PRIVATE, false, JavaIcons.getIcon(2),
        CodingStyleArb.getString(110), 7));
    // These three pass -1 as the access level, so their icons get a blank right slot instead of an
    // access marker.
    listItems.add(
      new JavaMember(-1,false,JavaIcons.getIcon(4),
        CodingStyleArb.getString(111), 8));        
    listItems.add(
      new JavaMember(-1,false,JavaIcons.getIcon(3),
        CodingStyleArb.getString(112), 9));
    listItems.add(
      new JavaMember(-1,false,JavaIcons.getIcon(0),
        CodingStyleArb.getString(113), 10));
    
    // list is still null here, so updateModel skips its selection step; the first row is selected
    // just below instead.
    updateModel();
    list = new JList(model);
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    list.setSelectedIndex(0);
    list.setCellRenderer(new JavaMemberRenderer());
    list.addListSelectionListener(new SelectionListener());

    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, list,
                           CodingStyleArb.getString(100));

    JScrollPane scrollPane = new JScrollPane(list);

    ButtonBar buttons = new ButtonBar();
    buttons.setOrientation(SwingConstants.VERTICAL);
    buttons.setAlignment(SwingConstants.TOP);

    upButton = new JButton();
    ResourceUtils.resButton(upButton, CodingStyleArb.getString(101));    
    
    ButtonListener listener = new ButtonListener();    
    
    upButton.addActionListener(listener);
    buttons.add(upButton);
    
    downButton = new JButton();
    ResourceUtils.resButton(downButton, CodingStyleArb.getString(102));        
    
    downButton.addActionListener(listener);
    buttons.add(downButton);
    
    JPanel panel = new JPanel();    
      
    panel.setLayout(new BorderLayout(8, 3));
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    panel.add(label, BorderLayout.NORTH);
    
    setLayout(new GridBagLayout());
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    // 0 is the value of GridBagConstraints.REMAINDER, so the panel spans all remaining rows.
    gbc.gridheight = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    add(panel, gbc);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // The empty label has weight 3 against the panel's 1, so the list panel gets a quarter of any
    // extra width; e.g. 400 extra pixels give the panel 100 and the filler 300.
    gbc.weightx = 3;
    gbc.weighty = 0;
    add(new JLabel(), gbc);     
   
    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
  }

  public void onEntry(TraversableContext dataContext)
  {
    profile = ((CodingStyleProfile)dataContext.find("Profile"));
    // The sort calls compareTo, which reads the profile assigned just above, so these two steps
    // must stay in this order.
    Collections.sort(listItems);
    updateModel();
    updateButtons();
  }

  public void onExit(TraversableContext dataContext) 
    throws TraversalException
  {    
    // This local shadows the profile field and is looked up again from the context.
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
                                     
    byte last = 0;
    boolean orderChanged = false;
    
    int size = model.getSize();
    // Checks that the stored orders never decrease in list order; e.g. stored orders 0,1,3,2 stop
    // at the fourth entry and mark the order as changed.
    for ( int i = 0; i < size; i++) {
        
        JavaMember item = (JavaMember)model.get(i);
        byte current = profile.getMemberOrder(item.getId());
    
        if (current < last ) {
            orderChanged = true;
            break;
        }

        last = current;
    }

    if (orderChanged) {
        // Renumbers every member by its list position, so the stored orders become 0 to size-1 in
        // the order shown.
        for (int i = 0; i < size; i++) {
            JavaMember item = (JavaMember)model.get(i);
            profile.setMemberOrder(item.getId(), (byte)i);
        }
    } 

    return;
  }

  // helpers

  private void updateButtons()
  {
    int[] selection = list.getSelectedIndices();
    if (selection.length > 0)
    {
      // getSelectedIndices is ascending, so its first and last elements bound the selection; up is
      // disabled when the top row is selected, and down when the bottom row is.
      upButton.setEnabled(selection[0] > 0);
      downButton.setEnabled(selection[selection.length - 1] <
                            model.getSize() - 1);
    }
    else
    {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
    }
  }
  
  private void moveUp()
  {
    try
    {
      moving = true;
      int[] selection = list.getSelectedIndices();
      int[] newSelection = new int[selection.length];
      // Move items
      for (int i = 0; i < selection.length; i++)
      {
        // Indices are handled in ascending order, so each item moves into the slot just freed
        // above it; e.g. selecting rows 2 and 3 of a0,a1,a2,a3 gives a0,a2,a1,a3, then
        // a0,a2,a3,a1. current-1 is not negative because up is disabled when row 0 is selected.
        int current = selection[i];
        Object item = model.get(current);
        model.removeElementAt(current);
        model.add(current - 1, item);
        newSelection[i] = current - 1;
      }
      // Set new selection
      list.setSelectedIndices(newSelection);
    }
    finally
    {
      moving = false;
      updateButtons();
    }
  }

  private void moveDown()
  {
    try
    {
      moving = true;
      int[] selection = list.getSelectedIndices();
      int[] newSelection = new int[selection.length];
      // Move items
      for (int i = selection.length - 1; i >= 0; i--)
      {
        // Indices are handled from the bottom, so moving a lower item never shifts an item that
        // still has to move; down is disabled at the last row, which keeps current+1 in range.
        int current = selection[i];
        Object item = model.get(current);
        model.removeElementAt(current);
        // After the removal the model is one shorter; e.g. with 5 items and current 3 the size is
        // now 4, so the item is appended and ends at index 4.
        if (current + 1 == model.getSize())
        {
          model.addElement(item);
        }
        else
        {
          model.add(current + 1, item);
        }
        newSelection[i] = current + 1;
      }
      // Set new selection
      list.setSelectedIndices(newSelection);
    }
    finally
    {
      moving = false;
      updateButtons();
    }
  }

  private void updateModel()
  {
    // The new entries are appended after the old ones and then the first size rows are removed,
    // which leaves exactly listItems in their current order; e.g. 11 old plus 11 new rows make 22,
    // then rows 0 to 10 are removed.
    int size = model.getSize();
    for (Iterator iter = listItems.iterator(); iter.hasNext(); )
    {
      model.addElement(iter.next());
    }
    if (size > 0)
    {
      model.removeRange(0, size - 1);
    }
    // list is null during the constructor's call.
    if (list != null)
    {
      list.setSelectedIndex(0);
    }
  }
  
  // helper classes

  private class SelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      if (!moving)
      {
        updateButtons();
      }
    }
  }

  private class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();
      if (source == upButton)
      {
        moveUp();
      }
      else if (source == downButton)
      {
        moveDown();
      }
    }
  }

  private class JavaMemberRenderer extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);
      // Values that are not JavaMember keep the text and icon set by the superclass call.
      if (value instanceof JavaMember)
      {
        JavaMember member = (JavaMember)value;
        setText(member.getName());
        setIcon(member.getIcon());
      }
      return this;
    }
  }
  
  private class JavaMember implements Comparable
  {
    private Icon icon;
    private String name;
    private int id;
   
    public JavaMember(int accessLevel, boolean isStatic, Icon icon, String name, int id)
    {
      // Builds one combined icon: the given icon on the left, or an empty NullIcon when it is
      // null, beside an access marker on the right.
      Icon leftIcon = icon;
      this.name = name;
      this.id = id;
      if (leftIcon == null)
      {
        leftIcon = new NullIcon();
      }
      // Kept when accessLevel is negative, so the right slot holds a blank 13 by 16 icon.
      Icon rightIcon = new NullIcon(13,16);
      if (accessLevel >= 0)
      {
        switch (accessLevel)
        {
          case ACCESS_LEVEL_PUBLIC:
            rightIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PUBLIC);
            break;
          case ACCESS_LEVEL_PROTECTED:
            rightIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PROTECTED);
            break;
          case ACCESS_LEVEL_PACKAGE:
            rightIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PACKAGE);
            break;
          case ACCESS_LEVEL_PRIVATE:
            rightIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PRIVATE);
            break;
          default:
            // A level above 3 leaves no right icon and, through the null check below, no static
            // overlay.
            rightIcon = null;
        }
        if (rightIcon != null && isStatic)
        {
          Icon staticIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_STATIC);
          // For static members the static marker is laid over the access marker.
          rightIcon = new OverlayedIcon(staticIcon, rightIcon);
        }
      }
      this.icon = new SideBySideIcon(leftIcon, rightIcon, 1);
    }

    public Icon getIcon()
    {
      return icon;
    }
 
    public String getName()
    {
      return name;
    }

    public int getId()
    {
      return id;
    }

    public String toString()
    {
      return name;
    }
    
    /**
     * Orders entries by the profile's stored byte for each id, read through the outer profile
     * field; an argument that is not a JavaMember throws ClassCastException.
     */
    public int compareTo(Object o) {
        if (!(o instanceof JavaMember)) {
            throw new ClassCastException();
        }
        JavaMember other = (JavaMember)o;
        Byte b1 = new Byte(profile.getMemberOrder(this.id));
        Byte b2 = new Byte(profile.getMemberOrder(other.id));
        return b1.compareTo(b2);
    }
        
  }

}
