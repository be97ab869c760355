/*
 * Holds the CodeCoach runner's display text, help topic IDs and image paths in one Object array,
 * each looked up by an int constant. Every constant is the previous one plus one, starting at MIN,
 * so a constant's value is its entry's position in contents. Adding, removing or reordering an
 * entry must therefore be done in both lists at the same place. The static helpers all delegate to
 * one bundle that the static initializer loads through BundleLoader with this class's name and
 * class loader. They differ only in which typed accessor they call: string, char, integer,
 * formatted text, icon, image or mnemonic.
 */
package oracle.jdevimpl.runner.codecoach;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Storage class for all resourcable items of oracle.jdevimpl.runner.codecoach package
 */
public final class CCArb extends ArrayResourceBundle
{
  // ------------------------------------------------------------------------
  // Bundle instance
  // ------------------------------------------------------------------------

  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle)BundleLoader.getBundle(CCArb.class.getName(), CCArb.class.getClassLoader());

  // ------------------------------------------------------------------------
  // Minimum start index for this bundle
  // ------------------------------------------------------------------------

  private static final int MIN = 0;

  // ------------------------------------------------------------------------
  // Resource indices
  // ------------------------------------------------------------------------

  public static final int F1_CC_SETTINGS = MIN;
  /**
   * This chain gives F1_CC_RESULTSDEFAULT the value 1, and the F1_ group runs from 0 to 13. Its
   * fourteen entries in contents are help topic IDs rather than display text.
   */
  public static final int F1_CC_RESULTSDEFAULT = F1_CC_SETTINGS + 1;
  public static final int F1_CC_CLASSDIFFERENTACCESS = F1_CC_RESULTSDEFAULT + 1;
  public static final int F1_CC_CLASSNODEBUGINFO = F1_CC_CLASSDIFFERENTACCESS + 1;
  public static final int F1_CC_DEADCODE = F1_CC_CLASSNODEBUGINFO + 1;
  public static final int F1_CC_FIELDDIFFERENTACCESS = F1_CC_DEADCODE + 1;
  public static final int F1_CC_FIELDSHOULDBELOCAL = F1_CC_FIELDDIFFERENTACCESS + 1;
  public static final int F1_CC_FIELDUNUSED = F1_CC_FIELDSHOULDBELOCAL + 1;
  public static final int F1_CC_INEFFICIENTCONSTRUCTOR = F1_CC_FIELDUNUSED + 1;
  public static final int F1_CC_INEFFICIENTINSTANCEOF = F1_CC_INEFFICIENTCONSTRUCTOR + 1;
  public static final int F1_CC_METHODDIFFERENTACCESS = F1_CC_INEFFICIENTINSTANCEOF + 1;
  public static final int F1_CC_NEWIMMUTABLECOPY = F1_CC_METHODDIFFERENTACCESS + 1;
  public static final int F1_CC_VARIABLESHOULDBEFINAL = F1_CC_NEWIMMUTABLECOPY + 1;
  public static final int F1_CC_VARIABLEUNUSED = F1_CC_VARIABLESHOULDBEFINAL + 1;
  /**
   * CC_STATBAR_START is 14 and opens the four status bar messages at 14 to 17. Inserting a
   * constant here without a matching contents entry at the same position would shift every later
   * lookup onto its neighbour's text.
   */
  public static final int CC_STATBAR_START = F1_CC_VARIABLEUNUSED + 1;
  public static final int CC_STATBAR_RECEIVE = CC_STATBAR_START + 1;
  public static final int CC_STATBAR_PREPARE = CC_STATBAR_RECEIVE + 1;
  public static final int CC_STATBAR_DONE = CC_STATBAR_PREPARE + 1;
  /**
   * Menu entries start at 18. CC_START_MENUITEM_2, at 19, has a {0} slot, so it is read through a
   * format overload and not getString.
   */
  public static final int CC_START_MENUITEM = CC_STATBAR_DONE + 1;
  public static final int CC_START_MENUITEM_2 = CC_START_MENUITEM + 1;
  /**
   * Index 20 stores a single character, which suits getChar or getMnemonic rather than getString.
   */
  public static final int CC_START_MENUITEM_MNEMONIC = CC_START_MENUITEM_2 + 1;
  /**
   * Indices 21 and 23 to 26 store relative image paths, not text, so they are read through getIcon
   * or getImage.
   */
  public static final int CC_START_MENUITEM_ICON = CC_START_MENUITEM_MNEMONIC + 1;
  public static final int CC_PROCESS_LABEL_PREFIX = CC_START_MENUITEM_ICON + 1;
  public static final int CC_PROCESS_ICON = CC_PROCESS_LABEL_PREFIX + 1;
  public static final int CC_SELECTED_ICON = CC_PROCESS_ICON + 1;
  public static final int CC_UNSELECTED_ICON = CC_SELECTED_ICON + 1;
  public static final int CC_HALFSELECTED_ICON = CC_UNSELECTED_ICON + 1;
  public static final int CC_PAGE_TOOLTIP = CC_HALFSELECTED_ICON + 1;
  public static final int CC_ADVICES_PANEL_TOOLTIP = CC_PAGE_TOOLTIP + 1;
  /**
   * The nine CONFIGURATION_ entries, 29 to 37, hold the settings page text. Include and exclude
   * each get a label, a button text and a dialog title, in that order.
   */
  public static final int CONFIGURATION_CODECOACH_TAB = CC_ADVICES_PANEL_TOOLTIP + 1;
  public static final int CONFIGURATION_ADVICE_LABEL = CONFIGURATION_CODECOACH_TAB + 1;
  public static final int CONFIGURATION_LEVEL_LABEL = CONFIGURATION_ADVICE_LABEL + 1;
  public static final int CONFIGURATION_INCLUDE_LABEL = CONFIGURATION_LEVEL_LABEL + 1;
  public static final int CONFIGURATION_INCLUDE_BUTTON = CONFIGURATION_INCLUDE_LABEL + 1;
  public static final int CONFIGURATION_INCLUDE_TITLE = CONFIGURATION_INCLUDE_BUTTON + 1;
  public static final int CONFIGURATION_EXCLUDE_LABEL = CONFIGURATION_INCLUDE_TITLE + 1;
  public static final int CONFIGURATION_EXCLUDE_BUTTON = CONFIGURATION_EXCLUDE_LABEL + 1;
  public static final int CONFIGURATION_EXCLUDE_TITLE = CONFIGURATION_EXCLUDE_BUTTON + 1;
  public static final int CC_ADVICES_PANEL_NAME = CONFIGURATION_EXCLUDE_TITLE + 1;
  public static final int CC_PROFILER_HTML_RESULT_TITLE = CC_ADVICES_PANEL_NAME + 1;
  /**
   * From 40 to 53 the advice message templates start their placeholders at {2}. If formatImpl
   * numbers arguments as java.text.MessageFormat does, callers pass two leading values ahead of
   * the ones shown, and these templates go through format(int, Object[]).
   */
  public static final int CC_ADVICE_METHOD_ACCESS = CC_PROFILER_HTML_RESULT_TITLE + 1;
  public static final int CC_ADVICE_FIELD_ACCESS = CC_ADVICE_METHOD_ACCESS + 1;
  public static final int CC_ADVICE_FIELD_UNUSED = CC_ADVICE_FIELD_ACCESS + 1;
  public static final int CC_ADVICE_FIELD_LOC = CC_ADVICE_FIELD_UNUSED + 1;
  public static final int CC_ADVICE_LOC_FINAL = CC_ADVICE_FIELD_LOC + 1;
  public static final int CC_ADVICE_LOC_UNUSED = CC_ADVICE_LOC_FINAL + 1;
  public static final int CC_ADVICE_PART_DEADCODE = CC_ADVICE_LOC_UNUSED + 1;
  public static final int CC_ADVICE_DEADCODE = CC_ADVICE_PART_DEADCODE + 1;
  public static final int CC_ADVICE_RANGE_DEADCODE = CC_ADVICE_DEADCODE + 1;
  public static final int CC_ADVICE_BAD_NEW = CC_ADVICE_RANGE_DEADCODE + 1;
  /**
   * Templates 50 and 51 reach {8}; under that numbering their argument array needs at least nine
   * elements.
   */
  public static final int CC_ADVICE_MEM_TOOSMALL = CC_ADVICE_BAD_NEW + 1;
  public static final int CC_ADVICE_MEM_TOOBIG = CC_ADVICE_MEM_TOOSMALL + 1;
  public static final int CC_ADVICE_BAD_INSTANCEOF = CC_ADVICE_MEM_TOOBIG + 1;
  public static final int CC_ADVICE_CLASS_FINAL = CC_ADVICE_BAD_INSTANCEOF + 1;
  /**
   * Index 54 uses only {0}, so the single-value format overload fills it.
   */
  public static final int CC_ADVICE_WRONG_OPTION = CC_ADVICE_CLASS_FINAL + 1;
  /**
   * CC_ADVICE_TYPE_ALL is 55, and 55 to 83 are the labels that CCAdviceTreePanel gives its nodes.
   * The tree sets display order through its own add calls, so CSTA being numbered before CFIN
   * here, or the memory kinds being numbered in another order, does not change where they appear.
   */
  public static final int CC_ADVICE_TYPE_ALL = CC_ADVICE_WRONG_OPTION + 1;
  public static final int CC_ADVICE_TYPE_CALL = CC_ADVICE_TYPE_ALL + 1;
  public static final int CC_ADVICE_TYPE_CSTA = CC_ADVICE_TYPE_CALL + 1;
  public static final int CC_ADVICE_TYPE_CFIN = CC_ADVICE_TYPE_CSTA + 1;
  public static final int CC_ADVICE_TYPE_MALL = CC_ADVICE_TYPE_CFIN + 1;
  public static final int CC_ADVICE_TYPE_MFIN = CC_ADVICE_TYPE_MALL + 1;
  public static final int CC_ADVICE_TYPE_MPRI = CC_ADVICE_TYPE_MFIN + 1;
  public static final int CC_ADVICE_TYPE_MSTA = CC_ADVICE_TYPE_MPRI + 1;
  public static final int CC_ADVICE_TYPE_FALL = CC_ADVICE_TYPE_MSTA + 1;
  public static final int CC_ADVICE_TYPE_FFIN = CC_ADVICE_TYPE_FALL + 1;
  public static final int CC_ADVICE_TYPE_FLOC = CC_ADVICE_TYPE_FFIN + 1;
  public static final int CC_ADVICE_TYPE_FPRI = CC_ADVICE_TYPE_FLOC + 1;
  public static final int CC_ADVICE_TYPE_FSTA = CC_ADVICE_TYPE_FPRI + 1;
  public static final int CC_ADVICE_TYPE_FUNU = CC_ADVICE_TYPE_FSTA + 1;
  public static final int CC_ADVICE_TYPE_LALL = CC_ADVICE_TYPE_FUNU + 1;
  public static final int CC_ADVICE_TYPE_LFIN = CC_ADVICE_TYPE_LALL + 1;
  public static final int CC_ADVICE_TYPE_LUNU = CC_ADVICE_TYPE_LFIN + 1;
  public static final int CC_ADVICE_TYPE_NALL = CC_ADVICE_TYPE_LUNU + 1;
  public static final int CC_ADVICE_TYPE_NHTB = CC_ADVICE_TYPE_NALL + 1;
  public static final int CC_ADVICE_TYPE_NVCT = CC_ADVICE_TYPE_NHTB + 1;
  public static final int CC_ADVICE_TYPE_NBST = CC_ADVICE_TYPE_NVCT + 1;
  public static final int CC_ADVICE_TYPE_NHMP = CC_ADVICE_TYPE_NBST + 1;
  public static final int CC_ADVICE_TYPE_NWHT = CC_ADVICE_TYPE_NHMP + 1;
  public static final int CC_ADVICE_TYPE_NALS = CC_ADVICE_TYPE_NWHT + 1;
  public static final int CC_ADVICE_TYPE_NSBU = CC_ADVICE_TYPE_NALS + 1;
  /**
   * OALL, at 80, labels the last tree category; its three children are 81 to 83.
   */
  public static final int CC_ADVICE_TYPE_OALL = CC_ADVICE_TYPE_NSBU + 1;
  public static final int CC_ADVICE_TYPE_CDEA = CC_ADVICE_TYPE_OALL + 1;
  public static final int CC_ADVICE_TYPE_ACST = CC_ADVICE_TYPE_CDEA + 1;
  public static final int CC_ADVICE_TYPE_INST = CC_ADVICE_TYPE_ACST + 1;
  /**
   * The undo texts are at 84 and 85, followed by the result panel's messages and action names up
   * to 94.
   */
  public static final int CC_UNDO_MESSAGE_FIX = CC_ADVICE_TYPE_INST + 1;
  public static final int CC_UNDO_MESSAGE_IGNORE = CC_UNDO_MESSAGE_FIX + 1;
  public static final int CC_NO_ADVICE_FOUND = CC_UNDO_MESSAGE_IGNORE + 1;
  public static final int CC_WARNING_TREE_LABEL = CC_NO_ADVICE_FOUND + 1;
  /**
   * Index 88 has a {0} slot for the file name, so it goes through format(int, Object).
   */
  public static final int CC_WARNING_FILE_NOT_FOUND = CC_WARNING_TREE_LABEL + 1;
  public static final int CC_RESULT_HTML_SAVE_ACTION = CC_WARNING_FILE_NOT_FOUND + 1;
  public static final int CC_RESULT_GOTO_SRC_ACTION = CC_RESULT_HTML_SAVE_ACTION + 1;
  public static final int CC_RESULT_FIX_IT_ACTION = CC_RESULT_GOTO_SRC_ACTION + 1;
  public static final int CC_RESULT_IGNORE_IT_ACTION = CC_RESULT_FIX_IT_ACTION + 1;
  public static final int CC_RESULT_HIDE_IT_ACTION = CC_RESULT_IGNORE_IT_ACTION + 1;
  public static final int CC_RESULT_RESTORE_ALL_ACTION = CC_RESULT_HIDE_IT_ACTION + 1;
  /**
   * The four error texts at 95 to 98 each take the target in {0}.
   */
  public static final int CC_ERROR_DATABASE = CC_RESULT_RESTORE_ALL_ACTION + 1;
  public static final int CC_ERROR_XSLT = CC_ERROR_DATABASE + 1;
  public static final int CC_ERROR_XQUERY = CC_ERROR_XSLT + 1;
  public static final int CC_ERROR_VM = CC_ERROR_XQUERY + 1;
  /**
   * CODECOACH_GROUP_DESCRIPTION is 100, the last index, and contents holds 101 entries, one for
   * each constant. A new constant is added at the end, with its entry appended to contents.
   */
  public static final int CODECOACH_GROUP_NAME = CC_ERROR_VM + 1;
  public static final int CODECOACH_GROUP_DESCRIPTION = CODECOACH_GROUP_NAME + 1;

  // ------------------------------------------------------------------------
  // Method returning this ResourceBundle
  // ------------------------------------------------------------------------

  public static final ArrayResourceBundle getInstance()
  {
    // Returns the shared bundle created during class initialization; callers get the same object
    // every time, not a new CCArb.
    return resources;
  }

  // ------------------------------------------------------------------------
  // Methods returning String, char, or Integer objects
  // ------------------------------------------------------------------------

  public static String getString(int key)
  {
    // Passes key to the shared bundle as a position in contents, so key should be one of the
    // constants above, from 0 to 100.
    return resources.getStringImpl(key);
  }

  public static char getChar(int key)
  {
    // Meant for one-character entries such as index 20; the same index rules as getString apply.
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key)
  {
    // Every entry in contents is a String; turning one into an Integer is left to getIntegerImpl.
    return resources.getIntegerImpl(key);
  }

  // ------------------------------------------------------------------------
  // Miscellaneous
  // ------------------------------------------------------------------------

  protected Object[] getContents()
  {
    // Gives the base bundle the static array itself. An entry's position is its lookup key, which
    // is why contents must stay in step with the constants.
    return contents;
  }

  // ------------------------------------------------------------------------
  // Static state
  // ------------------------------------------------------------------------

  private static final Object[] contents = {
    /* F1_CC_SETTINGS */                      "f1_ccdprojsetcodecoach_html",
    /* F1_CC_RESULTSDEFAULT */                "f1_ccresultspanel_html",
    /* F1_CC_CLASSDIFFERENTACCESS */          "f1_ccclassdifferentaccess_html",
    /* F1_CC_CLASSNODEBUGINFO */              "f1_ccclassnodebuginfo_html",
    /* F1_CC_DEADCODE */                      "f1_ccdeadcode_html",
    /* F1_CC_FIELDDIFFERENTACCESS */          "f1_ccfielddifferentaccess_html",
    /* F1_CC_FIELDSHOULDBELOCAL */            "f1_ccfieldshouldbelocal_html",
    /* F1_CC_FIELDUNUSED */                   "f1_ccfieldunused_html",
    /* F1_CC_INEFFICIENTCONSTRUCTOR */        "f1_ccinefficientconstructor_html",
    /* F1_CC_INEFFICIENTINSTANCEOF */         "f1_ccinefficientinstanceof_html",
    /* F1_CC_METHODDIFFERENTACCESS */         "f1_ccmethoddifferentaccess_html",
    /* F1_CC_NEWIMMUTABLECOPY */              "f1_ccnewimmutablecopy_html",
    /* F1_CC_VARIABLESHOULDBEFINAL */         "f1_ccvariableshouldbefinal_html",
    /* F1_CC_VARIABLEUNUSED */                "f1_ccvariableunused_html",
    /* CC_STATBAR_START */                    "CodeCoach Started.. Waiting for Results.",
    /* CC_STATBAR_RECEIVE */                  "Advice Received.",
    /* CC_STATBAR_PREPARE */                  "Advice Received; Preparing Results.",
    /* CC_STATBAR_DONE */                     "CodeCoach Session Done.",
    /* CC_START_MENUITEM */                   "CodeCoach",
    /* CC_START_MENUITEM_2 */                 "CodeCoach {0}",
    /* CC_START_MENUITEM_MNEMONIC */          "C",
    /* CC_START_MENUITEM_ICON */              "images/kd_coach.png",
    /* CC_PROCESS_LABEL_PREFIX */             "Code Coach: ",
    /* CC_PROCESS_ICON */                     "images/kd_coach.png",
    /* CC_SELECTED_ICON */                    "images/Selected.gif",
    /* CC_UNSELECTED_ICON */                  "images/UnSelected.gif",
    /* CC_HALFSELECTED_ICON */                "images/HalfSelected.gif",
    /* CC_PAGE_TOOLTIP */                     "Displays code coached program output",
    /* CC_ADVICES_PANEL_TOOLTIP */            "Displays code coach result",
    /* CONFIGURATION_CODECOACH_TAB */         "CodeCoach",
    /* CONFIGURATION_ADVICE_LABEL */          "&Advice to Report:",
    /* CONFIGURATION_LEVEL_LABEL */           "&Level:",
    /* CONFIGURATION_INCLUDE_LABEL */         "&Classes and Packages to Include:",
    /* CONFIGURATION_INCLUDE_BUTTON */        "&Edit...",
    /* CONFIGURATION_INCLUDE_TITLE */         "Classes and Packages to Include",
    /* CONFIGURATION_EXCLUDE_LABEL */         "Classes and &Packages to Exclude:",
    /* CONFIGURATION_EXCLUDE_BUTTON */        "Edi&t...",
    /* CONFIGURATION_EXCLUDE_TITLE */         "Classes and Packages to Exclude",
    /* CC_ADVICES_PANEL_NAME */               " CodeCoach Results",
    /* CC_PROFILER_HTML_RESULT_TITLE */       "CodeCoach Results",
    /* CC_ADVICE_METHOD_ACCESS */             "({2}): ({3}) Method {4} should be {5}",
    /* CC_ADVICE_FIELD_ACCESS */              "({2}): ({3}) Field {4} should be {5}",
    /* CC_ADVICE_FIELD_UNUSED */              "({2}): ({3}) Field {4} unused",
    /* CC_ADVICE_FIELD_LOC */                 "({2}): ({3}) Private field {4} is never used between methods",
    /* CC_ADVICE_LOC_FINAL */                 "({2}): ({3}) Local variable {5} in method {4} should be final",
    /* CC_ADVICE_LOC_UNUSED */                "({2}): ({3}) Local variable {5} in method {4} unused",
    /* CC_ADVICE_PART_DEADCODE */             "({2}): ({3}) Line {2} in method {4} partial dead code",
    /* CC_ADVICE_DEADCODE */                  "({2}): ({3}) Line {2} in method {4} dead code",
    /* CC_ADVICE_RANGE_DEADCODE */            "({2}): ({3}) Line {2} to {5} in method {4} dead code",
    /* CC_ADVICE_BAD_NEW */                   "({2}): ({3}) Call to new immutable object {4} with constants arguments",
    /* CC_ADVICE_MEM_TOOSMALL */              "({2}): ({3}) Too many expansions in class {4}, content {5} size {6} expansion {7} count {8}",
    /* CC_ADVICE_MEM_TOOBIG */                "({2}): ({3}) Space wasted in class {4}, content {5} size {6} expansion {7} count {8}",
    /* CC_ADVICE_BAD_INSTANCEOF */            "({2}): ({3}) Inefficient instanceof success rate : {4}%",
    /* CC_ADVICE_CLASS_FINAL */               "({2}): ({3}) Class {4} should be {5}",
    /* CC_ADVICE_WRONG_OPTION */              "Class {0} should be compiled with debug options to allow CodeCoach",
    /* CC_ADVICE_TYPE_ALL */                  "All advice",
    /* CC_ADVICE_TYPE_CALL */                 "All class advice",
    /* CC_ADVICE_TYPE_CSTA */                 "Possible static class",
    /* CC_ADVICE_TYPE_CFIN */                 "Possible final class",
    /* CC_ADVICE_TYPE_MALL */                 "All method advice",
    /* CC_ADVICE_TYPE_MFIN */                 "Possible final method",
    /* CC_ADVICE_TYPE_MPRI */                 "Possible private method",
    /* CC_ADVICE_TYPE_MSTA */                 "Possible static method",
    /* CC_ADVICE_TYPE_FALL */                 "All field advice",
    /* CC_ADVICE_TYPE_FFIN */                 "Possible final field",
    /* CC_ADVICE_TYPE_FLOC */                 "Possible local field",
    /* CC_ADVICE_TYPE_FPRI */                 "Possible private field",
    /* CC_ADVICE_TYPE_FSTA */                 "Possible static field",
    /* CC_ADVICE_TYPE_FUNU */                 "Possible unused field",
    /* CC_ADVICE_TYPE_LALL */                 "All local variable advice",
    /* CC_ADVICE_TYPE_LFIN */                 "Possible final local variable",
    /* CC_ADVICE_TYPE_LUNU */                 "Possible unused local variable",
    /* CC_ADVICE_TYPE_NALL */                 "All memory improvement advice",
    /* CC_ADVICE_TYPE_NHTB */                 "Hashtable instance usage",
    /* CC_ADVICE_TYPE_NVCT */                 "Vector instance usage",
    /* CC_ADVICE_TYPE_NBST */                 "BitSet instance usage",
    /* CC_ADVICE_TYPE_NHMP */                 "HashMap instance usage",
    /* CC_ADVICE_TYPE_NWHT */                 "WeakHashMap instance usage",
    /* CC_ADVICE_TYPE_NALS */                 "ArrayList instance usage",
    /* CC_ADVICE_TYPE_NSBU */                 "StringBuffer instance usage",
    /* CC_ADVICE_TYPE_OALL */                 "All miscellaneous advice",
    /* CC_ADVICE_TYPE_CDEA */                 "Dead code caused by constant propagation",
    /* CC_ADVICE_TYPE_ACST */                 "Immutable object allocation with constant parameters",
    /* CC_ADVICE_TYPE_INST */                 "Inefficient instanceof",
    /* CC_UNDO_MESSAGE_FIX */                 "CodeCoach Fix",
    /* CC_UNDO_MESSAGE_IGNORE */              "CodeCoach Ignore",
    /* CC_NO_ADVICE_FOUND */                  "No advice found in CodeCoach session.",
    /* CC_WARNING_TREE_LABEL */               "Warning(s)",
    /* CC_WARNING_FILE_NOT_FOUND */           "File not found : {0}",
    /* CC_RESULT_HTML_SAVE_ACTION */          "&Save to HTML...",
    /* CC_RESULT_GOTO_SRC_ACTION */           "&Go to Source",
    /* CC_RESULT_FIX_IT_ACTION */             "A&pply Fix to Source",
    /* CC_RESULT_IGNORE_IT_ACTION */          "&Ignore Message",
    /* CC_RESULT_HIDE_IT_ACTION */            "&Hide Messages of This Type",
    /* CC_RESULT_RESTORE_ALL_ACTION */        "Sho&w Hidden Messages",
    /* CC_ERROR_DATABASE */                   "The target {0} could not be started because the database does not support CodeCoach.",
    /* CC_ERROR_XSLT */                       "The target {0} could not be started because JDeveloper does not support XSLT CodeCoach.",
    /* CC_ERROR_XQUERY */                     "The target {0} could not be started because JDeveloper does not support XQuery CodeCoach.",
    /* CC_ERROR_VM */                         "The target {0} could not be started because the virtual machine does not support CodeCoach.",
    /* CODECOACH_GROUP_NAME  */               "Code Coach",
    /* CODECOACH_GROUP_DESCRIPTION */         "Improve compliance with coding standards efficiency of use of system resources."
  };

  // ------------------------------------------------------------------------
  // Methods returning formatted text
  // ------------------------------------------------------------------------

  public static String format(int index, Object arg0)
  {
    // Fills a template from one value; suits entries whose only slot is {0}, such as 19, 54, 88
    // and 95 to 98.
    return resources.formatImpl(index, arg0);
  }

  public static String format(int index, Object arg0, Object arg1)
  {
    // The two-value form covers templates using {0} and {1}.
    return resources.formatImpl(index, arg0, arg1);
  }

  public static String format(int index, Object arg0, Object arg1, Object arg2)
  {
    // With three values a template can use {0} to {2}; the advice templates from 40 go higher, so
    // they need the array form.
    return resources.formatImpl(index, arg0, arg1, arg2);
  }

  public static String format(int index, Object[] args)
  {
    // The array form has no fixed length, so it is the overload that can fill templates up to {8},
    // such as 50 and 51.
    return resources.formatImpl(index, args);
  }

  // ------------------------------------------------------------------------
  // Methods returning icons, images and mnemonics
  // ------------------------------------------------------------------------

  public static Icon getIcon(int key)
  {
    // Turns a path entry such as 21 or 24 to 26 into an Icon; use it only with indices whose
    // entries are image paths.
    return resources.getIconImpl(key);
  }

  public static Image getImage(int key)
  {
    // Reads the same path entries as getIcon but returns an AWT Image.
    return resources.getImageImpl(key);
  }

  public static char getMnemonic(int key)
  {
    // Reads a mnemonic for the entry at key. Index 20 is the only single-letter entry, while label
    // texts such as 30 carry an ampersand inside the text instead.
    return resources.getMnemonicImpl(key);
  }
}
