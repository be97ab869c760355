/*
 * Builds a wizard panel with a subtitle, a prompt, and a two-option radio group, where each option
 * is paired with a text field and a label, plus a footer description. The two-argument constructor
 * lays out the subtitle, the prompt and an empty selection panel. setChoices then clears that
 * panel, builds the buttons, fields and labels through addRadioButtons, and relabels the buttons,
 * so it must run before the selection, field and label accessors are used. Selecting the first
 * option, through setSelection or through itemStateChanged, disables both text fields. Selecting
 * any other option enables the second field.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiif.oiifp.OiifpWizPanel;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class TwoRadioStaticDynamic extends OiifpWizPanel implements java.awt.event.ItemListener
{
    private static final String          DEFAULT_TITLE      = "Title";
     private static final String          DEFAULT_SUBTITLE   = "SubTitle";
     private static final String          DEFAULT_PROMPT     = "Prompt";
    /**
     * Labels given to the two radio buttons by the no-argument constructor; they replace the
     * placeholder labels set in addRadioButtons.
     */
    private static final String[]        DEFAULT_RCHOICES   = { "Default Location", "Custom Location"};
    private static final String          DEFAULT_LABEL      = "default label";
    /**
     * Initial text of the first text field; the second field starts empty.
     */
    private static final String         DEFAULT_ARG        = "<< default location >>";
     private static final String         descriptionString  = new String("Default Footer");
    /**
     * Padding in pixels on each side of the cells in the selection grid.
     */
    private static final int             INSETS             = 2;


    private GridBagLayout                gridbag;
    /**
     * Constraints reused by addRadioButtons while it places each cell; the constructor uses its
     * own local variable of the same name instead.
     */
    private GridBagConstraints           c;
    private MultiLineLabel               prompt0;
    private MultiLineLabel               prompt1;
    private MultiLineLabel               description;
    /**
     * Holds exactly two buttons once addRadioButtons has run and is null before that, which is why
     * getSelection and setSelection check it.
     */
    public LWCheckbox[]             m_radio;
    private LWCheckboxGroup         m_radioButtonGroup;
    private LWLabel m_textLabel1;
   private LWTextField                 m_textField1;
    private LWLabel m_textLabel2;
   private LWTextField                 m_textField2;
    /**
     * Holds the radio grid and the footer; it is cleared and refilled each time setChoices is
     * called with a non-null array.
     */
    public LWContainer                 m_selectPanel;



    /**
     * Holds only the most recently added listener.
     */
    private ItemListener                 m_itemListener;
    public String                        textField_results    = null;

    /**
     * Fills in the defaults and builds the two buttons labelled from DEFAULT_RCHOICES, so the
     * panel is usable at once, as main relies on.
     */
    public TwoRadioStaticDynamic()
    {
        this(DEFAULT_PROMPT, DEFAULT_SUBTITLE);
         setTitleLabel(DEFAULT_TITLE);
         setChoices(DEFAULT_RCHOICES);
         setSubTitle(DEFAULT_SUBTITLE);
        validate();
    }

    /**
     * Leaves the selection panel empty, so callers must call setChoices with a non-null array
     * before using the buttons, fields or labels.
     */
    public TwoRadioStaticDynamic(String prompt, String subtitle)
    {
        super(DEFAULT_TITLE);
        prompt0 = new MultiLineLabel(WordWrapper.getTextWrapper(), prompt);
           prompt1 = new MultiLineLabel(WordWrapper.getTextWrapper(), subtitle);
        description = new MultiLineLabel(WordWrapper.getTextWrapper(), descriptionString);

        GridBagLayout gridBagLayout = new GridBagLayout();
        this.mainPanel.setLayout(gridBagLayout);

        // One constraints object is reused for each component because setConstraints stores a
        // copy, so later changes do not move components already placed.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = c.BOTH;
        mainPanel.setLayout(gridBagLayout);
        c.gridx = 0;
        c.weightx = 1.0;
        // The subtitle gets weighty 0.1 against the prompt's 1.0, so the prompt row takes most of
        // the spare height.
        c.weighty = 0.1;
        c.anchor = c.NORTHWEST;
        c.gridwidth = c.RELATIVE;

        gridBagLayout.setConstraints(prompt1, c);
        this.mainPanel.add(prompt1);

        c.gridx = 0;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = c.NORTHWEST;
        c.gridwidth = c.REMAINDER;

        gridBagLayout.setConstraints(prompt0, c);
        this.mainPanel.add(prompt0);


        gridbag = new GridBagLayout();
        m_selectPanel = new LWContainer();
       m_selectPanel.setLayout(gridbag);

        // weighty is still 1.0 from the prompt's constraints, so the selection panel also takes
        // spare height; the 10-pixel bottom inset leaves a gap below it.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0,0,10,0);
        c.fill = GridBagConstraints.BOTH;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        gridBagLayout.setConstraints(m_selectPanel, c);
        this.mainPanel.add(m_selectPanel);

        m_itemListener = null;

        validate();
    }

   /**
    * Builds a fresh set of buttons, fields and labels in a two-column grid. Row 0 holds the first
    * button and first field, row 1 the first label under its field, row 2 the second button and
    * second field, row 3 the second label, and row 4 the footer across both columns. "One" and
    * "Two" are placeholders that setCompInfo overwrites when called from setChoices.
    */
   public void addRadioButtons()
    {
        WordWrapper.getTextWrapper();
         // The font name comes from OiixResourceBundle under S_DEFAULT_FONT, and the font is
         // applied only to the footer description.
         Font des_font = new Font(OiixResourceBundle.getString("S_DEFAULT_FONT"), Font.PLAIN, 11);
         m_radioButtonGroup = new LWCheckboxGroup();
         m_radio = new LWCheckbox[2];
         m_radio[0] = new LWCheckbox( "One", m_radioButtonGroup, false);
         m_radio[1] = new LWCheckbox( "Two", m_radioButtonGroup, false);
         m_textLabel1 = new LWLabel(DEFAULT_LABEL);
         m_textField1 = new LWTextField(DEFAULT_ARG);
         m_textLabel2 = new LWLabel(DEFAULT_LABEL);
         m_textField2 = new LWTextField("");

         c = new GridBagConstraints();
         c.anchor = GridBagConstraints.NORTHWEST;
         c.insets = new Insets( INSETS,  INSETS,  INSETS,  INSETS);
         // A zero right inset keeps the button close to its field in column 1.
         c.insets.right = 0;
       c.gridx = 0;
        c.gridy = 0;
        c.weighty = 0;
         // Column 0 weighs 0.1 against column 1's 1.0, so the text column gets about ten times the
         // spare width; for example, 110 spare pixels split into roughly 10 and 100.
         c.weightx = 0.1;
        gridbag.setConstraints(m_radio[0], c);
         // The panel itself listens to both buttons, so itemStateChanged can enable or disable the
         // fields.
         m_radio[0].addItemListener(this);
      m_selectPanel.add(m_radio[0]);


         c = new GridBagConstraints();
         c.insets = new Insets( INSETS,  INSETS,  INSETS,  INSETS);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weighty = 0;
         c.weightx = 1.0;
         c.gridx = 1;
         c.gridy = 0;
         gridbag.setConstraints(m_textField1, c);
      m_selectPanel.add(m_textField1);

         c = new GridBagConstraints();
         c.insets = new Insets(INSETS, INSETS, INSETS, INSETS);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weighty = 0;
         c.weightx = 1.0;
      c.gridx = 1;
      c.gridy = 1;
      gridbag.setConstraints(m_textLabel1, c);
      m_selectPanel.add(m_textLabel1);

         c = new GridBagConstraints();
         c.anchor = GridBagConstraints.NORTHWEST;
         c.insets = new Insets( INSETS,  INSETS,  INSETS,  INSETS);
         c.insets.right = 0;
         c.gridx = 0;
         c.gridy = 2;
         c.weightx = 0.1;
         c.weighty = 0;
         gridbag.setConstraints(m_radio[1], c);
         m_radio[1].addItemListener(this);
        m_selectPanel.add(m_radio[1]);

         c = new GridBagConstraints();
         c.insets = new Insets( INSETS,  INSETS,  INSETS,  INSETS);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weighty = 0;
         // weightx is 0 here, but column 1 still gets weight 1.0 from the other cells in it.
         c.weightx = 0;
         c.gridx = 1;
         c.gridy = 2;
         gridbag.setConstraints(m_textField2, c);
       m_selectPanel.add(m_textField2);

         c = new GridBagConstraints();
         c.insets = new Insets(INSETS, INSETS, INSETS, INSETS);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weighty = 0;
         c.weightx = 1.0;
      c.gridx = 1;
      c.gridy = 3;
      gridbag.setConstraints(m_textLabel2, c);
   m_selectPanel.add(m_textLabel2);


        // Start with the first choice selected and both text fields disabled
         setSelection(0);
         m_textLabel1.setEnabled(true);
            m_textField1.setEnabled(false);
         m_textLabel2.setEnabled(true);
            m_textField2.setEnabled(false);



         // The footer goes on row 4 across both columns, anchored bottom-left, only when the
         // description text is non-empty.
         if (descriptionString.length() > 0)
         {
             c = new GridBagConstraints();
             c.anchor = GridBagConstraints.SOUTHWEST;
             c.gridx = 0;
             c.gridy = 4;
             c.gridwidth = GridBagConstraints.REMAINDER;
             c.fill = GridBagConstraints.HORIZONTAL;
             description.setPreferredAspectRatio(0);
             description.setFont(des_font);
             c.weighty = 0.1;
             gridbag.setConstraints(description, c);
            m_selectPanel.add(description);
         }
         validate();
    }

    /**
     * Takes every component off the selection panel, footer included, so a repeat call to
     * setChoices rebuilds the grid instead of stacking a second copy into the same cells.
     */
    private void removeChoices()
    {
      if(m_selectPanel != null)
      {
        Component[] component_list = m_selectPanel.getComponents();

          for (int i = 0; i < component_list.length; i++)
               m_selectPanel.remove(component_list[i]);
    }
}


/**
 * A null argument leaves the current prompt text unchanged.
 */
public void setPrompt(String s)
    {
        if (s != null)
        {
            this.prompt0.setText(s);
        }
    }        //public void setPrompt(String s)

/**
 * A null argument leaves the current subtitle text unchanged.
 */
public void setSubTitle(String s)
    {
        if (s != null)
        {
            this.prompt1.setText(s);
        }
    }        //public void setSubTitle(String s)

    /**
     * Clears the panel first; for a non-null array it then rebuilds the buttons, fields and labels
     * and names the buttons from the array. Rebuilding resets the selection to the first button
     * and the fields to their initial text. With null, the panel is left empty.
     */
    public void setChoices(String[] rchoices)
    {
         removeChoices();
       if(rchoices != null)
       {
         addRadioButtons();
        }


          if (rchoices != null)
              setCompInfo(rchoices);

     }
       //public void setChoices(String[] rchoices)

public void setCompInfo(String[] comp_info)
   {
      // Labels the buttons in order, so comp_info may hold at most two entries, the size of
      // m_radio, and m_radio must already be built. With one entry, only the first button is
      // relabelled.
      for (int i = 0; i < comp_info.length; i++)
       {
           m_radio[i].setLabel(comp_info[i]);
      }

 }

 /**
  * The invalidate and validate calls around the change make the layout recompute for the new text,
  * as in the other text setters below; a null argument is ignored.
  */
 public void setTextField1(String s)
    {
        if (s != null)
        {
        invalidate();
            m_textField1.setText(s);
        validate();
    }

    }        //public void setTextField1(String s)

public void setTextField2(String s)
    {
        if (s != null)
        {
      invalidate();
            m_textField2.setText(s);
        validate();
        }

    }        //public void setTextField2(String s)

public void setTextLabel1(String s)
     {
         if (s != null)
         {
         invalidate();
             m_textLabel1.setText(s);
         validate();
     }

     }        //public void setTextLabel1(String s)

public void setTextLabel2(String s)
     {
         if (s != null)
         {
       invalidate();
             m_textLabel2.setText(s);
         validate();
         }

     }        //public void setTextLabel2(String s)


 public void setDescription(String s)
    {
        if (s != null)
        {
    invalidate();
            description.setText(s);
        validate();
    }

    }        // public void setDescription(String s)


 /**
  * addRadioButtons checks the first button, so a button is checked once setChoices has built them;
  * before that, this returns null.
  */
 public String getSelection()
    {
        if (m_radio != null)
        return m_radioButtonGroup.getSelectedCheckbox().getLabel();
        else
            return null;
    }        //public String getSelection()


 /**
  * Selects the first button whose label equals s exactly; no match or null falls back to index 0.
  * With the default labels, "Custom Location" gives index 1 and "custom location" gives 0.
  */
 public void setSelection(String s)
    {
        int index = 0;
        if (m_radio != null)
        {
            for (int i = 0; i < m_radio.length; i++)
            {
                if (m_radio[i].getLabel().equals(s))
                {
                    index = i;
                    break;
                }
        }
    }
        this.setSelection(index);
}

/**
 * Checks the button at index when it exists, then sets the field states: index 0 disables both
 * fields, and any other index enables the second field while the first stays disabled. Labels stay
 * enabled throughout, and the fields must already exist, as they do after setChoices.
 */
public void setSelection(int index)
    {
        if (m_radio != null)
        {
            // An index past the last button changes no selection.
            if (m_radio.length > index)
            {
             m_radioButtonGroup.setSelectedCheckbox(m_radio[index]);
            }
        }

    	  if(index == 0){
              m_textLabel1.setEnabled(true);
              m_textField1.setEnabled(false);

              m_textLabel2.setEnabled(true);
              m_textField2.setEnabled(false);
          }

          else {
              m_textLabel1.setEnabled(true);
              m_textField1.setEnabled(false);
              m_textLabel2.setEnabled(true);
              m_textField2.setEnabled(true);
          }
    }        //public void setSelection(int index)



public String getSubTitle() {
        return this.prompt1.getText();
}

  public String getPrompt() {
        return this.prompt0.getText();
    }

    public String getDescription() {
          return this.description.getText();
      }

      public String getTextField1() {
            return this.m_textField1.getText();
        }
      public String getTextLabel1() {
            return this.m_textLabel1.getText();
        }

        public String getTextField2() {
              return this.m_textField2.getText();
          }

        public String getTextLabel2() {
              return this.m_textLabel2.getText();
          }



     /**
      * Replaces any previously added listener instead of keeping a list.
      */
     public synchronized void addItemListener(ItemListener l)
    {
        m_itemListener = l;
    }        // public synchronized void addItemListener(ItemListener l)

    /**
     * Reacts only to a button becoming selected. If the event item's string form matches the first
     * button's label, ignoring case, both fields are disabled; any other item enables the second
     * field, mirroring setSelection(int).
     */
    public void itemStateChanged(java.awt.event.ItemEvent itemEvent)
    {
        if (itemEvent.getStateChange() == ItemEvent.SELECTED)
      {

		 if(itemEvent.getItem().toString().equalsIgnoreCase(m_radio[0].getLabel()))
       {
             m_textLabel1.setEnabled(true);
          m_textField1.setEnabled(false);
             m_textLabel2.setEnabled(true);
          m_textField2.setEnabled(false);
      	}
      else {
          m_textLabel1.setEnabled(true);
          m_textField1.setEnabled(false);
  	  m_textLabel2.setEnabled(true);
          m_textField2.setEnabled(true);
      	}
    }

}

     /**
      * Shows the default panel in a 600 by 400 frame.
      */
     public static void main(String[] args)
      {
        java.awt.Frame frame = new java.awt.Frame();
        frame.add(new TwoRadioStaticDynamic());
        frame.setSize(600, 400);
        frame.show();
    }


}
