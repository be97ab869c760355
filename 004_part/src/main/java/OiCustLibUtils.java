/*
 * Static helpers for building Oracle EWT lightweight Swing-style widgets with shared fonts and
 * colours, showing alert dialogs, formatting messages, placing components in a GridBagLayout, and
 * generating a dialog-description XML file plus its resource properties. The widget factories
 * (mk*) create a component, apply a font and black foreground, and most route their label through
 * setText so mnemonic processing sees the final text. The dialog generator is a sequence over
 * shared static buffers: setDialog opens the buffers and writes the header, then any number of
 * arg* calls append one argument each, and endDialog closes the tags and writes both files.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.io.FileOutputStream;
import java.text.MessageFormat;

import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiif.oiifm.OiifmMnemonicOps;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 *  Some useful Custom Library Utilities
 */
public class OiCustLibUtils {
   public static final int          HGAP = 5, VGAP = 5, FHGAP = 10;
   public static final String       MAKE_RESOURCES = "makeResources";
   public static final int          TITLE_SIZE = 20;
   public static final int          SUBTITLE_SIZE = 12;
   public static final int          RADIO_SIZE = 12;
   public static final int          NOTE_SIZE = 11;
   public static final int          DEFAULT_SIZE = 12;
   /**
    * Resolved once at class load from the runtime resource bundle; every font below is built from
    * it during static initialisation, so later bundle changes do not reach these fonts.
    */
   public static final String       DEFAULT_FONT_NAME = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_DEFAULT_FONT");
   /**
    * Non-final, so reassigning a font affects only components made by later mk* calls, not ones
    * already created.
    */
   public static Font               font_radio = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN), RADIO_SIZE);
   public static Font               font_plain = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN), DEFAULT_SIZE);
   public static Font               font_note = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN), NOTE_SIZE);
   public static Font               font_subtitle = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN), SUBTITLE_SIZE);
   public static Font               font_title = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.BOLD), TITLE_SIZE);
   public static Font               font_little = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN), 10);
   // --- Colors
   public static Color              blackColor = Color.black;
   // Set foreground to blackColor as default.
   public static Color _defaultForegroundColor = blackColor;
   // Set background to gray as default.
   public static Color _defaultBackgroundColor = Color.gray;
   /**
    * Shared state of the dialog generator, holding one dialog at a time; setDialog must run before
    * any arg* or endDialog call, since sb and resourceSB start null, and calling setDialog again
    * discards anything buffered.
    */
   private static String DLG_NAME = null;
   private static StringBuffer resourceSB;
   private static StringBuffer sb;

   /**
    * Private so the class is used only through its static members.
    */
   private OiCustLibUtils() {
   }

   // Resolve the Label using the keyFormat
   public static String getMessage(String keyFormat) {
      // Formats with an empty argument array, so only MessageFormat quoting applies: "It''s done"
      // becomes "It's done", and a placeholder such as "{0}" is left in the output as "{0}".
      return (getMessage(keyFormat, new Object[]{}));
   }

   /**
    * To be used by a performQuery.
    * Pops up an Error Alert Dialog
    * @param title
    * @param msg
    */
   public static void showErrorMessage(String title, String msg) {
      Alert a;
      // Differs from showSuccessMessage only in the second Alert constructor argument; the title
      // must be set before runAlert shows the dialog.
      a = new Alert(msg, 0, 1);
      a.setTitle(title);
      a.runAlert();
   }

   /**
    * To be used by a performQuery.
    * Pops up an Info Alert Dialog
    * @param title
    * @param msg
    */
   public static void showSuccessMessage(String title, String msg) {
      Alert a;
      a = new Alert(msg, 1, 1);
      a.setTitle(title);
      a.runAlert();
   }

   public static String getMessage(String keyFormat, Object[] values) {
      try {
         // MessageFormat throws IllegalArgumentException for a malformed pattern such as "Total
         // {0" or for a value that does not fit its format type, and either case returns the raw
         // keyFormat instead.
         return (new MessageFormat(keyFormat).format(values));
      } catch (Exception e) {
         return (keyFormat);
      }
   }

   /**
    * Set the Label and Mnemonic for a component's primary field
    * @param lwc
    * @param label
    */
   public static void setText(LWCheckbox lwc, String label) {
      lwc.setLabel(label);
      // Runs after the label is set so mnemonic processing sees the new text.
      OiifmMnemonicOps.processMnemonic(lwc);
   }

   /**
    * Set the Label and Mnemonic for a component's primary field
    * @param lwl
    * @param label
    */
   public static void setText(LWLabel lwl, String label) {
      lwl.setText(label);
      OiifmMnemonicOps.processMnemonic(lwl);
   }

   /**
    * Set the Label and Mnemonic for a component's primary field
    * @param pb
    * @param label
    */
   public static void setText(PushButton pb, String label) {
      pb.setLabel(label);
      OiifmMnemonicOps.processMnemonic(pb);
   }

   /**
    * Set the Label and Mnemonic for a component's primary field
    * @param lwc
    * @param label
    */
   public static void setText(LWComponent lwc, String label) {
      // Null or blank labels leave the component untouched; unlike the typed overloads, this one
      // trims the label and silently ignores any component that is not a checkbox, label or
      // button. Overload choice follows the static type, so a caller holding an LWLabel reference
      // reaches the untrimmed overload.
      if ((label == null) || (label.trim().length() == 0)) {
         return;
      }
      if (lwc instanceof LWCheckbox) {
         setText((LWCheckbox) lwc, label.trim());
      } else if (lwc instanceof LWLabel) {
         setText((LWLabel) lwc, label.trim());
      } else if (lwc instanceof LWButton) {
         ((LWButton) lwc).setLabel(label.trim());
         OiifmMnemonicOps.processMnemonic((LWButton) lwc);
      }
   }
   
   public static PushButton mkButton( String label){
         // The label is passed to the constructor and then set again through setText so the
         // mnemonic is processed.
         PushButton b = new PushButton(label);
         b.setFont(font_plain);
         setText(b, label);
         b.setRightmost(true);
         b.setLeftmost(true);
         return(b);
       }

   public static MultiLineLabel mkMllLabel(String msg) {
      MultiLineLabel mll = new MultiLineLabel(WordWrapper.getTextWrapper(), msg);
      // Builds a word-wrapping label; it gets a plain font and black text but no mnemonic
      // processing.
      mll.setPreferredAspectRatio(0.0F);
      mll.setForeground(Color.black);
      mll.setFont(font_plain);
      return (mll);
   }

   public static LWCheckbox mkCb(String label, boolean b) {
      return (mkCb(label, b, null));
   }

   public static LWCheckbox mkCb(String label, boolean b, LWCheckboxGroup lwcg) {
      LWCheckbox lwc;
      // When a group is given, the box joins it so that grouped boxes act as radio buttons.
      lwc = new LWCheckbox(label, b);
      if (lwcg != null) {
         lwc.setCheckboxGroup(lwcg);
      }
      lwc.setForeground(blackColor);
      lwc.setFont(font_subtitle);
      // Re-applies the box's own label purely to trigger mnemonic processing once the font is set.
      setText(lwc, lwc.getLabel());
      return (lwc);
   }
     
   public static void fire(LWCheckbox checkbox){
      			// Sends listeners an ItemEvent that matches the current state without changing it;
      			// an unchecked box sends DESELECTED, a checked one SELECTED, with the label as the
      			// event item.
      			int i=ItemEvent.SELECTED;
       		  if ( !checkbox.getState())
       		  	 i=ItemEvent.DESELECTED;
       		  checkbox.dispatchEvent(new ItemEvent(checkbox,ItemEvent.ITEM_STATE_CHANGED,checkbox.getLabel(), i));
        }
   
/** Make a subTitle for a Globals panel object
  */
    
       public static LWLabel mkSubTitleLabel( String msg){
         // Unlike mkLabel, subtitle and note labels skip setText, so no mnemonic is processed.
         LWLabel lw = new LWLabel(msg);
         lw.setForeground(blackColor);
         lw.setFont(font_subtitle);
         return(lw);
       }

/** Make a noteLabel for a Globals panel object
     */
    
   public static LWLabel mkNoteLabel(String msg) {
      LWLabel lw = new LWLabel(msg);
      lw.setForeground(blackColor);
      lw.setFont(font_note);
      return (lw);
   }

   public static LWLabel mkLabel(String msg) {
      return (mkLabel(msg, null));
   }

   public static LWLabel mkLabel(String msg, LWComponent labelFor) {
      LWLabel lw;
      lw = new LWLabel(msg);
      lw.setForeground(blackColor);
      lw.setFont(font_plain);
      // The target is linked before setText so the mnemonic can be tied to the labelled component.
      if (labelFor != null) {
         lw.setLabelFor(labelFor);
      }
      setText(lw, msg);
      return (lw);
   }

   public static LWContainer mkBorderPanel(int hgap, int vgap) {
      return (new LWContainer(new BorderLayout(hgap, vgap)));
   }
   
   /**
     * It's a good idea to do a setConstraints and c.add at the same time!
     * @param comp
     * @param cont
     * @param gbl
     * @param gbc just getGbc() on the calling class instead of creating a new one because we are going to reuse the values 
     * @param gridx
     * @param gridy
     * @param fill
     * @param anchor
     * @param gridwidth
     * @param gridheight
     * @param weightx
     * @param weighty
     * @param insets
     */
    public static void addComponent(Component comp, Container cont, GridBagLayout gbl, GridBagConstraints gbc,int fill,int anchor,int
    gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty, Insets insets ){
         // Overwrites the fields of the shared gbc in place; GridBagLayout.setConstraints stores a
         // copy, so reusing gbc for the next component is fine. The component is placed this way
         // only if gbl is cont's layout.
         gbc.fill = fill;
         gbc.anchor = anchor;
         gbc.gridx = gridx;
         gbc.gridy = gridy;
         gbc.gridwidth = gridwidth;
         gbc.gridheight = gridheight;
         gbc.weightx = weightx;
         gbc.weighty = weighty;
         gbc.insets = insets;
         gbl.setConstraints(comp,gbc);
         cont.add(comp);
             } //add component
	
    public static void setDialog(String name) {
    DLG_NAME = name;
    sb = new StringBuffer();
    resourceSB = new StringBuffer();
    // The dialog name fills the external-name, description and entry-point attributes; the
    // description id takes the suffix "_desc".
    sb.append("\t<DIALOG EXT_NAME_ID=\"" + DLG_NAME + "\" DESC_ID=\"" + DLG_NAME + "_desc\" ENTRY_POINT=\"" + DLG_NAME + "\">\n");
    sb.append("\t\t<ARGUMENT_LIST>\n");
    // Every dialog begins with a TitleLabel string argument whose description text is the dialog
    // name.
    argLine("TitleLabel", "FALSE", name);
    }
     
    public static void endDialog() {
    // Closes the two tags opened by setDialog before writing, so the XML holds only a complete
    // dialog element.
    sb.append("\t\t</ARGUMENT_LIST>\n");
    sb.append("\t</DIALOG>\n");
    FileOutputStream fos = null;
    try {
       // Both files go to the working directory using the platform default charset; the properties
       // file is written only if the XML write succeeded.
       fos = new FileOutputStream(DLG_NAME + ".xml");
       fos.write(sb.toString().getBytes());
       fos.flush();
       fos.close();
       fos = new FileOutputStream(DLG_NAME + "_libRes.properties");
       fos.write(resourceSB.toString().getBytes());
       fos.flush();
       fos.close();
    } catch (Exception skip) {
       // On any exception the open stream is closed and the error is dropped.
       if (fos != null) {
          try {
             fos.close();
          } catch (Exception ignore) {
          }
       }
    }
    }
     
    /**
     * Each arg* method appends one ARGUMENT element and two properties lines; with dialog "Proxy",
     * parm "useSSL" and desc "Use SSL" this gives "Proxy_useSSL_name=useSSL" and
     * "Proxy_useSSL_desc=Use SSL". This form fixes IN-OUT to TRUE.
     */
    public static void argBoolLine(String parm, String desc) {
    sb.append("\t\t\t<ARGUMENT NAME=\"" + parm + "\" DESC_ID=\"" + DLG_NAME + "_" + parm + "_desc" + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + parm + "_name" + "\" TYPE=\"" + "java.lang.Boolean" + "\" IN-OUT=\"" + "TRUE" + "\" />\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_name" + "=" + parm + "\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_desc" + "=" + desc + "\n");
    }
     
    /**
     * Note the parameter order (parm, desc, inOut), which differs from argLine and argSLLine.
     */
    public static void argBoolLine(String parm, String desc, String inOut) {
    sb.append("\t\t\t<ARGUMENT NAME=\"" + parm + "\" DESC_ID=\"" + DLG_NAME + "_" + parm + "_desc" + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + parm + "_name" + "\" TYPE=\"" + "java.lang.Boolean" + "\" IN-OUT=\"" + inOut + "\" />\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_name" + "=" + parm + "\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_desc" + "=" + desc + "\n");
    }
     
    /**
     * Declares a java.lang.String argument; the parameter order is (parm, inOut, desc).
     */
    public static void argLine(String parm, String inOut, String desc) {
    sb.append("\t\t\t<ARGUMENT NAME=\"" + parm + "\" DESC_ID=\"" + DLG_NAME + "_" + parm + "_desc" + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + parm + "_name" + "\" TYPE=\"" + "java.lang.String" + "\" IN-OUT=\"" + inOut + "\" />\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_name" + "=" + parm + "\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_desc" + "=" + desc + "\n");
    }
     
    public static void argSLLine(String parm, String inOut, String desc) {
    // The type "[Ljava.lang.String;" is the JVM binary name of String[].
    sb.append("\t\t\t<ARGUMENT NAME=\"" + parm + "\" DESC_ID=\"" + DLG_NAME + "_" + parm + "_desc" + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + parm + "_name" + "\" TYPE=\"" + "[Ljava.lang.String;" + "\" IN-OUT=\"" + inOut + "\" />\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_name" + "=" + parm + "\n");
    resourceSB.append(DLG_NAME + "_" + parm + "_desc" + "=" + desc + "\n");
    }
}
