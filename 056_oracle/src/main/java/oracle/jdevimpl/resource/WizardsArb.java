/*
 * Keeps the English labels, messages and image paths for a set of IDE wizards and dialogs in one
 * positional array, with an int constant naming each position. One bundle is loaded through
 * BundleLoader under this class's own name when the class is initialized, and every static
 * accessor (getString, getChar, getInteger, the format overloads, getIcon, getImage) passes its
 * key to that bundle's matching Impl method. The instance side only hands the array to the
 * ArrayResourceBundle base through getContents. Because a constant's value is its entry's
 * position, new keys must be appended to both the constants and the array, or every later constant
 * renumbered.
 */
package oracle.jdevimpl.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Final class with two roles: a bundle whose data is the contents array, and a static facade that
 * callers use with the int keys declared below. Callers never need an instance; the static methods
 * always go through the loaded bundle held in resources.
 */
public final class WizardsArb extends ArrayResourceBundle
{
  /**
   * Loaded during class initialization, before any static method can run, using the fully
   * qualified class name and this class's own loader. The result is cast to ArrayResourceBundle,
   * so if BundleLoader returns any other bundle type, the cast throws and class initialization
   * fails, making the whole class unusable. Every accessor reads through this one shared
   * reference, so there is no per-call lookup.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(WizardsArb.class.getName(), WizardsArb.class.getClassLoader());
  /**
   * Keys start at 0 because each value is also the position of its text in contents:
   * PROJECT_TITLE_DIALOG names the first entry, "Create Project". The PROJECT_ prefix runs through
   * 25, and the same project wizards continue under the shorter PROJ_ prefix from 26 to 40.
   */
  public static final int PROJECT_TITLE_DIALOG=0;
  /**
   * Label keys such as this one map to texts with an ampersand before one letter ("&Directory
   * Name:"). The ampersand is part of the stored string, so how it is displayed depends on the
   * label code that reads it.
   */
  public static final int PROJECT_LABEL_DIRECTORY=1;
  /**
   * PROJECT_LABEL_BROWSE (2) maps to "Bro&wse...". Other keys, such as TAG_LIBRARY_BROWSE3,
   * EAR_IMPORT_EAR_BROWSE_BUTTON and IMPORT_SOURCE_COPY_TO_BROWSE_BTN, hold the identical text at
   * separate positions, so changing one of them leaves the others as they are.
   */
  public static final int PROJECT_LABEL_BROWSE=2;
  public static final int PROJECT_LABEL_FILE=3;
  /**
   * The text holds a {0} placeholder for the file name, so it is meant to be read through
   * format(int, Object) rather than getString. For example, format(4, name) hands position 4 and
   * the name to formatImpl.
   */
  public static final int PROJECT_MSG_CANNOT_CREATE_FILE=4;
  /**
   * Stored in lower case ("project file"), unlike the title-case dialog titles around it, so its
   * wording reads as a phrase rather than a heading.
   */
  public static final int PROJECT_MSG_FILE_TYPE=5;
  /**
   * Keys 20 through 30 cover one wizard: its title, location, paths and libraries page titles,
   * default finish page, icon, welcome text and finish text, in the order the values run.
   */
  public static final int PROJECT_APPLICATION_PROJECT_WIZARD_TITLE=6;
  public static final int PROJECT_PROJECT_LOCATION_PANEL_TITLE=7;
  public static final int PROJECT_PROJECT_PATHS_PANEL_TITLE=8;
  public static final int PROJECT_PROJECT_LIBRARIES_PANEL_TITLE=9;
  public static final int PROJECT_DEFAULT_FINISH_PAGE_TITLE=10;
  public static final int PROJECT_DEFAULT_FINISH_PAGE_TEXT=11;
  /**
   * Position 12 holds a resource path ("/oracle/ide/icons/images/project.png") rather than display
   * text. It is meant for getIcon or getImage. The leading slash sets it apart from the relative
   * "images/..." paths used by keys such as DBUSER_WIZARD_IMAGE. How each form is resolved is up
   * to getIconImpl and getImageImpl.
   */
  public static final int PROJECT_APPLICATION_ICON=12;
  public static final int PROJECT_APPLICATION_WELCOME_LABEL=13;
  public static final int PROJECT_APPLICATION_DESCRIPTION_TEXT=14;
  public static final int PROJECT_APPLICATION_FINISH_LABEL=15;
  /**
   * PROJECT_APPLICATION_FINISH_DESC contains "\n\n", so its text spans two paragraphs. Any
   * component that shows it must honour line breaks for the second paragraph to appear separately.
   */
  public static final int PROJECT_APPLICATION_FINISH_DESC=16;
  /**
   * Keys 17 through 19 name the import-source variant of the project wizard. PROJECT_WIZARD_TITLE
   * (20) and PROJECT_FROM_SOURCE_WELCOME_LABEL (24) carry a differently worded "Project from
   * Existing Source" variant, so both sets of wording exist side by side.
   */
  public static final int PROJECT_FROM_SOURCE_IMPORT_TITLE=17;
  public static final int PROJECT_FROM_SOURCE_IMPORT_LIST_ENTRY=18;
  public static final int PROJECT_FROM_SOURCE_IMPORT_WELCOME_LABEL=19;
  public static final int PROJECT_WIZARD_TITLE=20;
  public static final int PROJECT_ADD_SOURCE_PAGE_TITLE=21;
  public static final int PROJECT_BROWSE_LABEL1=22;
  /**
   * PROJECT_LIBRARIES_PAGE_TITLE (23) and PROJECT_PROJECT_LIBRARIES_PANEL_TITLE (9) both map to
   * "Libraries". Being distinct positions, they can be reworded independently without affecting
   * each other.
   */
  public static final int PROJECT_LIBRARIES_PAGE_TITLE=23;
  public static final int PROJECT_FROM_SOURCE_WELCOME_LABEL=24;
  public static final int PROJECT_FROM_SOURCE_DESCRIPTION_TEXT=25;
  public static final int PROJ_FROM_SOURCE_WORKSPACE_TOOLTIP=26;
  public static final int PROJ_FROM_SOURCE_COPY_FILES_LABEL=27;
  public static final int PROJ_FROM_SOURCE_FINISH_PROJECT_TEXT=28;
  /**
   * Summary keys 29, 32 and 33 differ in shape. OUTPUT_DIRECTORY and COPY_FILES embed a {0} for a
   * single value, while SUMMARY_CLASSPATH (31) and SUMMARY_SRC_PATH (33) end with a bare colon and
   * take no argument, so the path lists must be shown next to them rather than formatted in.
   */
  public static final int PROJ_FROM_SOURCE_SUMMARY_OUTPUT_DIRECTORY=29;
  public static final int PROJ_FROM_SOURCE_FINISH_LABEL=30;
  public static final int PROJ_FROM_SOURCE_SUMMARY_CLASSPATH=31;
  public static final int PROJ_FROM_SOURCE_SUMMARY_COPY_FILES=32;
  public static final int PROJ_FROM_SOURCE_SUMMARY_SRC_PATH=33;
  /**
   * Keys 34 through 39 come in message/title pairs for the copy step: a progress label and title,
   * then a cancel question and its title, then a partial-copy warning and its title. In each pair
   * after the first, the message sits one position before its title.
   */
  public static final int PROJ_FROM_SOURCE_PROGRESS_BAR_COPYING_FILE=34;
  public static final int PROJ_FROM_SOURCE_PROGRESS_BAR_COPY_FILE_TITLE=35;
  public static final int PROJ_FROM_SOURCE_USER_CANCELLED_COPY_MSG=36;
  public static final int PROJ_FROM_SOURCE_USER_CANCELLED_COPY_TITLE=37;
  public static final int PROJ_FROM_SOURCE_NOT_ALL_FILES_COPIED_MSG=38;
  public static final int PROJ_FROM_SOURCE_NOT_ALL_FILES_COPIED_TITLE=39;
  /**
   * Last of the PROJ_ run. PROJ_FROM_SOURCE_LIBRARIES (40) ends in a colon like SUMMARY_CLASSPATH,
   * matching the other summary headings that take no {0}.
   */
  public static final int PROJ_FROM_SOURCE_LIBRARIES=40;
  /**
   * JPUB_ keys occupy 41 through 67: the dialog title, its field labels (42 to 58), then error
   * texts (59 to 67).
   */
  public static final int JPUB_DIALOG_TITLE=41;
  public static final int JPUB_LABEL_CONNECTION_NAME=42;
  public static final int JPUB_LABEL_SOURCE_OBJECT=43;
  public static final int JPUB_LABEL_PROJECT=44;
  public static final int JPUB_LABEL_PACKAGE=45;
  public static final int JPUB_LABEL_CLASS=46;
  public static final int JPUB_LABEL_USE=47;
  public static final int JPUB_LABEL_PROPERTIES_FILE=48;
  public static final int JPUB_LABEL_BROWSE=49;
  /**
   * Mapping labels 52 through 55 cover number, LOB, built-in and user types. Each carries a
   * distinct ampersand letter (N, L, u, y), so letters within one dialog do not collide.
   */
  public static final int JPUB_LABEL_MAPPING=50;
  public static final int JPUB_LABEL_MAPPING_OPTIONS=51;
  public static final int JPUB_LABEL_NUMBER_MAPPING=52;
  public static final int JPUB_LABEL_LOB_MAPPING=53;
  public static final int JPUB_LABEL_BUILTIN_MAPPING=54;
  public static final int JPUB_LABEL_USER_MAPPING=55;
  public static final int JPUB_LABEL_TRANSITIVE=56;
  public static final int JPUB_LABEL_INCLUDE_METHODS=57;
  public static final int JPUB_LABEL_OMIT_SCHEMA_NAMES=58;
  /**
   * JPUB_ERROR_TITLE (59) is the shared caption. Positions 60 to 63 read as prefixes: 60 ends in a
   * colon, and 61 to 63 end in ": ", leaving room for detail text joined after them. Positions 64
   * to 67 are complete sentences.
   */
  public static final int JPUB_ERROR_TITLE=59;
  public static final int JPUB_ERROR_PROPFILE=60;
  public static final int JPUB_ERROR_CONNECTING=61;
  public static final int JPUB_ERROR_PUBLISHING=62;
  public static final int JPUB_ERROR_ADDNODE=63;
  public static final int JPUB_ERROR_BADPACKAGE=64;
  /**
   * Position 65's text contains a double space after the first sentence ("Project.  You"). The
   * stored string keeps it exactly as written.
   */
  public static final int JPUB_ERROR_NO_PROJECT=65;
  public static final int JPUB_ERROR_BADUSENAME=66;
  public static final int JPUB_ERROR_BADCLASSNAME=67;
  /**
   * DBUSER_ keys occupy 68 through 81 for a create-user dialog. Note that
   * DBUSER_LABEL_TEMP_TABLESPACE (80) sits after the wizard image (79), not beside
   * DBUSER_LABEL_DEFAULT_TABLESPACE (72). Because positions are fixed, moving it next to its
   * sibling would mean renumbering every key in between.
   */
  public static final int DBUSER_TITLE_CREATE_USER=68;
  public static final int DBUSER_LABEL_USER_NAME=69;
  public static final int DBUSER_LABEL_PW1=70;
  public static final int DBUSER_LABEL_PW2=71;
  public static final int DBUSER_LABEL_DEFAULT_TABLESPACE=72;
  /**
   * Error texts 73 through 78 are plain sentences without placeholders, read with getString.
   * DBUSER_ERROR_TITLE at 81 is their caption.
   */
  public static final int DBUSER_ERROR_CREATE_USER=73;
  public static final int DBUSER_ERROR_BLANK_PW=74;
  public static final int DBUSER_ERROR_PW_NOMATCH=75;
  public static final int DBUSER_ERROR_BLANK_USERNAME=76;
  public static final int DBUSER_ERROR_NO_TABLESPACE=77;
  public static final int DBUSER_ERROR_INCORRECT_INFO=78;
  /**
   * Position 79 holds the relative path "images/user.gif", an image reference for getIcon or
   * getImage rather than a label.
   */
  public static final int DBUSER_WIZARD_IMAGE=79;
  public static final int DBUSER_LABEL_TEMP_TABLESPACE=80;
  public static final int DBUSER_ERROR_TITLE=81;
  /**
   * JAVABEAN_ keys occupy 82 through 106 for installing components into a palette. Their
   * confirmation texts live much later, at CONFIRM_INSTALL (457) through CONFIRM_INSTALL_TITLE
   * (459).
   */
  public static final int JAVABEAN_INFO=82;
  public static final int JAVABEAN_LIBRARY_CONTAINING=83;
  public static final int JAVABEAN_LIBRARIES=84;
  public static final int JAVABEAN_MANIFEST=85;
  public static final int JAVABEAN_BEANINFO=86;
  public static final int JAVABEAN_ALL_CLASSES=87;
  public static final int JAVABEAN_ADD_JAVABEANS=88;
  /**
   * JAVABEAN_INSTALLED (89) contains {0} for the installed item and is meant for format(int,
   * Object). JAVABEAN_INSTALLED_ALL (90) is its no-argument counterpart for a multi-selection.
   */
  public static final int JAVABEAN_INSTALLED=89;
  public static final int JAVABEAN_INSTALLED_ALL=90;
  public static final int JAVABEAN_JAVABEAN_INSTALLED=91;
  public static final int JAVABEAN_LIBRARY_NOT_FOUND=92;
  public static final int JAVABEAN_PALETTE_ERROR=93;
  public static final int JAVABEAN_ADD_LIBRARY=94;
  public static final int JAVABEAN_INSTALL_COMPONENTS=95;
  /**
   * JAVABEAN_SELECT_IMAGE (96), JAVABEAN_USE_DEFAULT, JAVABEAN_PREVIEW and JAVABEAN_ICON (99)
   * parallel TAG_DIALOG_SELECT_IMAGE through TAG_DIALOG_ICON (273 to 277). Their wording differs:
   * for example, 97 is "&Restore Default" while 276 is "&Use Default".
   */
  public static final int JAVABEAN_SELECT_IMAGE=96;
  public static final int JAVABEAN_USE_DEFAULT=97;
  public static final int JAVABEAN_PREVIEW=98;
  public static final int JAVABEAN_ICON=99;
  public static final int JAVABEAN_SELECT_COMPONENT=100;
  public static final int JAVABEAN_LIBRARY=101;
  public static final int JAVABEAN_COMPONENT=102;
  public static final int JAVABEAN_FILTER=103;
  public static final int JAVABEAN_COMPONENTS=104;
  public static final int JAVABEAN_NO_SELECTION=105;
  public static final int JAVABEAN_NO_SELECTION_TITLE=106;
  /**
   * SERVLET_ keys occupy 107 through 152. Positions 107 and 108 are image paths, the first
   * relative ("images/WizardImage.gif") and the second absolute with a leading slash.
   */
  public static final int SERVLET_WIZARD_IMAGE=107;
  public static final int SERVLET_GALLERY_IMAGE=108;
  /**
   * Three-step page titles are spread out: step 1 is at 109, step 3 at 110 and step 2 at
   * SERVLET_MAPPING_PAGE (143). Values follow the order keys were listed, not the order of the
   * steps.
   */
  public static final int SERVLET_WELCOME_PAGE=109;
  /**
   * Position 110's text ends with a trailing space, as do the texts at 119, 120, 123 and 143. The
   * strings are stored exactly as written.
   */
  public static final int SERVLET_PARAMETER_PAGE=110;
  public static final int SERVLET_HTML=111;
  public static final int SERVLET_XHTML=112;
  public static final int SERVLET_WML=113;
  public static final int SERVLET_XML=114;
  public static final int SERVLET_SERVLET_DETAILS=115;
  public static final int SERVLET_PACKAGE=116;
  public static final int SERVLET_CLASS=117;
  public static final int SERVLET_GENERATE_CONTENT_TYPE=118;
  public static final int SERVLET_GENERATE_HEADER_COMMENT=119;
  public static final int SERVLET_SINGLE_THREAD_MODEL=120;
  public static final int SERVLET_IMPLEMENT_METHODS=121;
  public static final int SERVLET_ENTER_PARAMETERS=122;
  public static final int SERVLET_ADD_PARAMETERS=123;
  public static final int SERVLET_REMOVE_PARAMETERS=124;
  public static final int SERVLET_SERVLET=125;
  /**
   * SERVLET_JAVA (126) holds the extension ".java" rather than a label. Going by its text, it
   * would be appended to a class name to form a file name.
   */
  public static final int SERVLET_JAVA=126;
  /**
   * SERVLET_STEP1 and SERVLET_STEP2 (127, 128) say "of 2", whereas 109, 143 and 110 say "of 3".
   * Both numbering schemes exist, so each title must be chosen to match the wizard that shows it.
   */
  public static final int SERVLET_STEP1=127;
  public static final int SERVLET_STEP2=128;
  public static final int SERVLET_CHOOSE_TYPE=129;
  public static final int SERVLET_REQUIRED_FIELD=130;
  /**
   * Positions 131 through 134 label the four HTTP method checkboxes. Each places its ampersand on
   * a different letter (t, u, o, d), so the letters within one page stay distinct. For example,
   * getString(131) is meant to yield "doGe&t()".
   */
  public static final int SERVLET_DO_GET=131;
  public static final int SERVLET_DO_PUT=132;
  public static final int SERVLET_DO_POST=133;
  public static final int SERVLET_DO_DELETE=134;
  public static final int SERVLET_TYPE=135;
  public static final int SERVLET_DESCRIPTION=136;
  public static final int SERVLET_VARIABLE=137;
  public static final int SERVLET_DEFAULT=138;
  public static final int SERVLET_WELCOME_TITLE=139;
  public static final int SERVLET_WELCOME_TEXT=140;
  public static final int SERVLET_NAME=141;
  public static final int SERVLET_URL_PATTERN=142;
  public static final int SERVLET_MAPPING_PAGE=143;
  public static final int SERVLET_TITLE=144;
  public static final int SERVLET_TITLE_WITH_WELCOME=145;
  public static final int SERVLET_MAPPING_DETAILS=146;
  public static final int SERVLET_OPTIONAL=147;
  /**
   * Positions 148 through 151 form two title/message pairs, with the title one position before its
   * message. Both messages require a valid Java identifier.
   */
  public static final int SERVLET_INVALID_PARAM_NAME_TITLE=148;
  public static final int SERVLET_INVALID_PARAM_NAME=149;
  public static final int SERVLET_INVALID_VAR_NAME_TITLE=150;
  public static final int SERVLET_INVALID_VAR_NAME=151;
  /**
   * SERVLET_DESCRIPTION_TEXT (152) embeds "\n", splitting the text into two lines. It is the last
   * SERVLET_ key; later servlet-related text resumes at 410 under SERVLET_LISTENER_.
   */
  public static final int SERVLET_DESCRIPTION_TEXT=152;
  /**
   * IFACE_ keys occupy 153 through 169 for an implement-interface dialog: a title and menu text,
   * five labels, then five message pairs.
   */
  public static final int IFACE_WIZARD_TITLE=153;
  public static final int IFACE_WIZARD_MENU=154;
  public static final int IFACE_LABEL_CLASS=155;
  public static final int IFACE_LABEL_IFACE=156;
  public static final int IFACE_LABEL_TITLE=157;
  /**
   * IFACE_LABEL_EXPLANATION (158) describes "?" as matching one character and "*" as matching any
   * number of characters. The text only documents that rule; any matcher that applies it must
   * agree with this wording.
   */
  public static final int IFACE_LABEL_EXPLANATION=158;
  public static final int IFACE_LABEL_COPY_JAVADOC=159;
  /**
   * From 160 to 169, each title sits at an even value and its message at the next odd value, such
   * as 160 "Invalid Project" with 161 "The current project is invalid." Positions 167 and 169
   * contain {0} and go through format.
   */
  public static final int IFACE_MSG_BAD_PROJECT_TITLE=160;
  public static final int IFACE_MSG_BAD_PROJECT=161;
  public static final int IFACE_MSG_NODE_READ_ONLY_TITLE=162;
  public static final int IFACE_MSG_NODE_READ_ONLY=163;
  public static final int IFACE_MSG_NODE_NOT_SOURCE_TITLE=164;
  public static final int IFACE_MSG_NODE_NOT_SOURCE=165;
  public static final int IFACE_MSG_NO_CLASSES_TITLE=166;
  public static final int IFACE_MSG_NO_CLASSES=167;
  public static final int IFACE_MSG_CHECKOUT_FAILED_TITLE=168;
  public static final int IFACE_MSG_CHECKOUT_FAILED=169;
  /**
   * Keys 170 through 177 serve the XML and XSL file dialogs. XSL_MESSAGE_NO_PROJECT (175) is a
   * longer sentence than XML_MESSAGE_NO_PROJECT (170), so the two are not interchangeable even
   * though their roles look alike.
   */
  public static final int XML_MESSAGE_NO_PROJECT=170;
  public static final int XMLFILE_TITLE=171;
  public static final int XMLFILE_TYPE=172;
  public static final int XSL_UNTITLED=173;
  public static final int XSL_ERROR=174;
  public static final int XSL_MESSAGE_NO_PROJECT=175;
  public static final int XSLFILE_TITLE=176;
  public static final int XSLFILE_TYPE=177;
  /**
   * PROJECT_WIZARD_ERROR_TITLE (178) stands apart from the PROJECT_ keys at 0 to 25. Grouping it
   * with them by name would require renumbering every key between.
   */
  public static final int PROJECT_WIZARD_ERROR_TITLE=178;
  /**
   * PROJECT_WITH_WEB_MODULE_ keys occupy 179 through 194. DOCUMENT_ROOT (183) belongs to the same
   * run despite lacking the prefix.
   */
  public static final int PROJECT_WITH_WEB_MODULE=179;
  public static final int PROJECT_WITH_WEB_MODULE_DESCRIPTION=180;
  public static final int PROJECT_WITH_WEB_MODULE_FINISH_LABEL=181;
  public static final int PROJECT_WITH_WEB_MODULE_FINISH_TEXT=182;
  public static final int DOCUMENT_ROOT=183;
  public static final int PROJECT_WITH_WEB_MODULE_CONTEXT_ROOT=184;
  public static final int PROJECT_WITH_WEB_MODULE_WEBAPP_NAME=185;
  public static final int PROJECT_WITH_WEB_MODULE_ADD_JSP_PAGE=186;
  public static final int PROJECT_WITH_WEB_MODULE_ADD_STRUTS=187;
  public static final int PROJECT_WITH_WEB_MODULE_WELCOME_LABEL=188;
  public static final int PROJECT_WITH_WEB_MODULE_DESCRIPTION_TEXT=189;
  public static final int PROJECT_WITH_WEB_MODULE_DOCROOT_TITLE=190;
  /**
   * Positions 191 through 194 form two title/message pairs for rejecting a context root and a web
   * application name. Each title directly precedes its message.
   */
  public static final int PROJECT_WITH_WEB_MODULE_INVALID_CONTEXT_TITLE=191;
  public static final int PROJECT_WITH_WEB_MODULE_INVALID_CONTEXT_MESSAGE=192;
  public static final int PROJECT_WITH_WEB_MODULE_INVALID_WEBAPP_TITLE=193;
  public static final int PROJECT_WITH_WEB_MODULE_INVALID_WEBAPP_MESSAGE=194;
  /**
   * TAG_LIBRARY_ keys form the largest run, 195 through 272, covering tag, attribute, scripting
   * variable, validator and listener fields of the tag library wizards.
   */
  public static final int TAG_LIBRARY_TAG_NAME=195;
  public static final int TAG_LIBRARY_TAG_CLASS=196;
  public static final int TAG_LIBRARY_BODY_CONTENT=197;
  public static final int TAG_LIBRARY_DESCRIPTION=198;
  public static final int TAG_LIBRARY_TEI_CLASS=199;
  /**
   * Positions 200, 201 and 202 all read "Browse..." but put the ampersand on r, o and w in turn.
   * Three browse buttons on one panel can then carry distinct letters; TAG_LIBRARY_SCOPE and
   * SCOPE2 (214, 215) repeat the same approach.
   */
  public static final int TAG_LIBRARY_BROWSE1=200;
  public static final int TAG_LIBRARY_BROWSE2=201;
  public static final int TAG_LIBRARY_BROWSE3=202;
  public static final int TAG_LIBRARY_EXTEND=203;
  public static final int TAG_LIBRARY_PACKAGE=204;
  public static final int TAG_LIBRARY_NAME=205;
  public static final int TAG_LIBRARY_REQUIRED=206;
  public static final int TAG_LIBRARY_EVALUATE_AT_REQUEST_TIME=207;
  public static final int TAG_LIBRARY_EVALUATE_AT_TRANSLATION=208;
  public static final int TAG_LIBRARY_CODE_GENERATION_OPTIONS=209;
  public static final int TAG_LIBRARY_DEFAULT_ATTRIBUTE_VALUE=210;
  public static final int TAG_LIBRARY_TYPE=211;
  /**
   * TAG_LIBRARY_SHORT_NAME (223) says the short name is used as a file name, and TAG_LIBRARY_URI
   * (226) embeds example values in its label. Both are plain labels without placeholders, read
   * with getString.
   */
  public static final int TAG_LIBRARY_USED_AS_REFERENCE_ID=212;
  public static final int TAG_LIBRARY_REFER_TO_TAG_OR_CLASS=213;
  public static final int TAG_LIBRARY_SCOPE=214;
  public static final int TAG_LIBRARY_SCOPE2=215;
  public static final int TAG_LIBRARY_NONE_OF_THE_ABOVE=216;
  public static final int TAG_LIBRARY_VARIABLE_NAME=217;
  public static final int TAG_LIBRARY_HOW_NAME_IS_DETERMINED=218;
  public static final int TAG_LIBRARY_FIXED=219;
  public static final int TAG_LIBRARY_FROM_ATTRIBUTE=220;
  public static final int TAG_LIBRARY_VARIABLE_TYPE=221;
  public static final int TAG_LIBRARY_NEW_DECLARATION=222;
  public static final int TAG_LIBRARY_SHORT_NAME=223;
  /**
   * Positions 233 and 232 use the same ampersand letter, in "&New Tag File..." and "&New Tag...".
   * The same holds for 237 "&New Tag Library". The stored text does not keep these letters
   * distinct.
   */
  public static final int TAG_LIBRARY_JSP_VERSION=224;
  public static final int TAG_LIBRARY_VERSION=225;
  public static final int TAG_LIBRARY_URI=226;
  public static final int TAG_LIBRARY_INFO=227;
  public static final int TAG_LIBRARY_HEADER=228;
  public static final int TAG_LIBRARY_INFO_DESCRIPTION=229;
  public static final int TAG_LIBRARY_ATTRIBUTE_VALUE=230;
  public static final int TAG_LIBRARY_OTHER=231;
  public static final int TAG_LIBRARY_NEW_TAG=232;
  public static final int TAG_LIBRARY_NEW_TAG_FILE=233;
  public static final int TAG_LIBRARY_DELETE=234;
  public static final int TAG_LIBRARY_CUSTOMIZE=235;
  public static final int TAG_LIBRARY_ADD_ATTRIBUTE=236;
  public static final int TAG_LIBRARY_NEW_TAG_LIBRARY=237;
  public static final int TAG_LIBRARY_ADD_SCRIPTING_VARIABLE=238;
  public static final int TAG_LIBRARY_DISPLAY_NAME=239;
  public static final int TAG_LIBRARY_SMALL_ICON=240;
  public static final int TAG_LIBRARY_LARGE_ICON=241;
  public static final int TAG_LIBRARY_VALIDATOR=242;
  public static final int TAG_LIBRARY_LISTENER=243;
  public static final int TAG_LIBRARY_ARCHIVE=244;
  /**
   * Positions 259 through 261 are table column headings without ampersands. Unlike the field
   * labels around them, they carry no mnemonic letter.
   */
  public static final int TAG_LIBRARY_DISPLAY_ICON=245;
  public static final int TAG_LIBRARY_PANEL1_HEADER=246;
  public static final int TAG_LIBRARY_JSP12_TRYCATCHFINALY=247;
  public static final int TAG_LIBRARY_IMPLEMENT_INTERFACE=248;
  /**
   * Validator errors run from 263 to 267 and listener errors from 270 to 271. Each is a full
   * sentence, meant to be shown with a caption such as TAGWIZARD_ERROR_TITLE or
   * TAGLIBWIZARD_ERROR_TITLE.
   */
  public static final int TAG_LIBRARY_USE_PARENT_TAG=249;
  public static final int TAG_LIBRARY_PARENT_TAG_INFO=250;
  public static final int TAG_LIBRARY_EXAMPLE=251;
  public static final int TAG_LIBRARY_SAMPLE_EXAMPLE=252;
  public static final int TAG_LIBRARY_ATTRIBUTE_DIALOG_TITLE=253;
  public static final int TAG_LIBRARY_VALIDATOR_TOGGLE=254;
  public static final int TAG_LIBRARY_CLASS=255;
  public static final int TAG_LIBRARY_ADD=256;
  public static final int TAG_LIBRARY_REMOVE=257;
  public static final int TAG_LIBRARY_INIT_PARAMS=258;
  public static final int TAG_LIBRARY_COLUMN_PARAM_NAME=259;
  public static final int TAG_LIBRARY_COLUMN_PARAM_VALUE=260;
  public static final int TAG_LIBRARY_COLUMN_PARAM_DESCRIPTION=261;
  public static final int TAG_LIBRARY_VALIDATOR_PANEL_PROMPT=262;
  public static final int TAG_LIBRARY_VALIDATOR_ERR1=263;
  public static final int TAG_LIBRARY_VALIDATOR_ERR2=264;
  public static final int TAG_LIBRARY_VALIDATOR_ERR3=265;
  public static final int TAG_LIBRARY_VALIDATOR_ERR4=266;
  public static final int TAG_LIBRARY_VALIDATOR_ERR5=267;
  public static final int TAG_LIBRARY_LISTENER_TOGGLE=268;
  public static final int TAG_LIBRARY_LISTENER_PANEL_PROMPT=269;
  public static final int TAG_LIBRARY_LISTENER_ERR1=270;
  public static final int TAG_LIBRARY_LISTENER_ERR2=271;
  public static final int TAG_LIBRARY_ADD_SCRIPTING_VARIABLE_DIALOG_TITLE=272;
  /**
   * TAG_DIALOG_ keys occupy 273 through 277 for choosing a tag and its icon. IMAGE_FILTER (409)
   * names the image file type offered by such choosers.
   */
  public static final int TAG_DIALOG_SELECT_A_TAG_TO_ADD=273;
  public static final int TAG_DIALOG_ICON=274;
  public static final int TAG_DIALOG_PREVIEW=275;
  public static final int TAG_DIALOG_USE_DEFAULT=276;
  public static final int TAG_DIALOG_SELECT_IMAGE=277;
  /**
   * WAR_FILE_ keys occupy 278 through 287. The first three name a create-project wizard and the
   * rest an import wizard, each with its own title and welcome text.
   */
  public static final int WAR_FILE_PROJECT_TITLE=278;
  public static final int WAR_FILE_PROJECT_WELCOME_LABEL=279;
  public static final int WAR_FILE_PROJECT_DESCRIPTION_TEXT=280;
  public static final int WAR_FILE_IMPORT_WIZARD_LABEL=281;
  public static final int WAR_FILE_IMPORT_WIZARD_TITLE=282;
  /**
   * Positions 283 and 284 are tooltips distinguishing import into the selected project from import
   * into a new project. They parallel PROJ_FROM_SOURCE_WORKSPACE_TOOLTIP (26) and
   * EAR_IMPORT_TOOLTIP (325).
   */
  public static final int WAR_FILE_IMPORT_WIZARD_PROJECT_TOOLTIP=283;
  public static final int WAR_FILE_IMPORT_WIZARD_WORKSPACE_TOOLTIP=284;
  public static final int WAR_FILE_IMPORT_WIZARD_WELCOME=285;
  public static final int WAR_FILE_IMPORT_WIZARD_DESCR=286;
  public static final int WAR_FILE_IMPORT_WIZARD_LIBRARY_NAME=287;
  /**
   * FILTER_ keys occupy 288 through 304. Go by the texts rather than the names:
   * FILTER_WELCOME_TITLE (288) holds "... Wizard - Welcome", while FILTER_TITLE (290) holds
   * "Welcome to the Create Servlet Filter Wizard".
   */
  public static final int FILTER_WELCOME_TITLE=288;
  public static final int FILTER_WELCOME_TEXT=289;
  public static final int FILTER_TITLE=290;
  public static final int FILTER_NAME=291;
  public static final int FILTER_NAME_LBL=292;
  public static final int FILTER_PACKAGE=293;
  public static final int FILTER_EXTENDS=294;
  public static final int FILTER_PANEL1_HEADER=295;
  /**
   * Page titles run 296 (step 1 of 3), 297 (step 2 of 3 without a subtitle), 302 (step 2 of 3:
   * Filter Mapping) and 303 (step 3 of 3). Two different texts therefore exist for step 2.
   */
  public static final int FILTER_WELCOME_PAGE=296;
  public static final int FILTER_INFORMATION_PAGE=297;
  public static final int FILTER_FILTER_NAME=298;
  public static final int FILTER_URL_MAPPING=299;
  public static final int FILTER_SERVLET_MAPPING=300;
  /**
   * Positions 295 and 301 embed "\n\n" to split a header into an explanation and a question.
   */
  public static final int FILTER_MAPPING_HEADER=301;
  public static final int FILTER_MAPPING_PAGE=302;
  public static final int FILTER_PARAMETERS_PAGE=303;
  public static final int FILTER_ENTER_PARAMETERS=304;
  /**
   * LISTENER_ keys occupy 305 through 321. Positions 318 to 321 describe four listener interfaces,
   * in the same order as the interface names at SERVLET_LISTENER_CONTEXT_LISTENER through
   * SERVLET_LISTENER_SESSION_ATTRIBUTE_LISTENER (410 to 413).
   */
  public static final int LISTENER_WELCOME_TITLE=305;
  public static final int LISTENER_WELCOME_TEXT=306;
  public static final int LISTENER_TITLE=307;
  public static final int LISTENER_TITLE_WELCOME=308;
  public static final int LISTENER_NAME=309;
  public static final int LISTENER_NAME_LBL=310;
  public static final int LISTENER_PACKAGE=311;
  public static final int LISTENER_PANEL1_HEADER=312;
  /**
   * LISTENER_WELCOME_PAGE (313) and LISTENER_PAGE2 (314) say "of 2". The listener wizard's page
   * titles therefore count two steps, unlike the three-step filter wizard.
   */
  public static final int LISTENER_WELCOME_PAGE=313;
  public static final int LISTENER_PAGE2=314;
  public static final int LISTENER_PAGE2_HEADER=315;
  public static final int LISTENER_TO_CREATE=316;
  public static final int LISTENER_DETAILS=317;
  public static final int LISTENER_SERVLETCONTEXTLISTENER_DETAILS=318;
  public static final int LISTENER_SERVLETCONTEXTATTRIBUTELISTENER_DETAILS=319;
  public static final int LISTENER_HTTPSESSIONLISTENER_DETAILS=320;
  public static final int LISTENER_HTTPSESSIONATTRIBUTELISTENER_DETAILS=321;
  /**
   * Positions 322 and 323 are single menu or button labels. They belong to no prefixed run and sit
   * between the listener and EAR groups purely by value.
   */
  public static final int CODE_SNIPPET_ADD_CODE_SNIPPET=322;
  public static final int BROWSE_TAG_LIBRARY=323;
  /**
   * EAR_IMPORT_ keys occupy 324 through 362. Positions 326 and 327 word an import wizard, while
   * 328 and 329 word a create-application variant of the same flow.
   */
  public static final int EAR_IMPORT_WIZARD_LABEL=324;
  public static final int EAR_IMPORT_TOOLTIP=325;
  public static final int EAR_IMPORT_WIZARD_TITLE=326;
  public static final int EAR_IMPORT_WELCOME_LABEL=327;
  public static final int EAR_IMPORT_GALERY_WIZARD_TITLE=328;
  public static final int EAR_IMPORT_GALLERY_WELCOME_LABEL=329;
  public static final int EAR_IMPORT_DESCRIPTION_TEXT=330;
  public static final int EAR_IMPORT_LOCATION_PAGE_TITLE=331;
  public static final int EAR_IMPORT_EAR_FILE_PROMPT=332;
  public static final int EAR_IMPORT_EAR_BROWSE_BUTTON=333;
  public static final int EAR_IMPORT_EAR_CHOOSER_TITLE=334;
  public static final int EAR_IMPORT_WKSPC_DIRECTORY_LABEL=335;
  public static final int EAR_IMPORT_WKSPC_FILE_LABEL=336;
  public static final int EAR_IMPORT_LOCATION_COPY_CHECKBOX_LABEL=337;
  public static final int EAR_IMPORT_SOURCE_PATH_PROMPT=338;
  public static final int EAR_IMPORT_SOURCE_PATH_BROWSE_BUTTON=339;
  public static final int EAR_IMPORT_MODULES_PANEL_TITLE=340;
  public static final int EAR_IMPORT_FILTER_DESCRIPTION=341;
  /**
   * Error texts 343 to 345 share the caption at 342, and 347 and 349 share the caption at 346.
   * Position 348 in between is a panel title, not an error.
   */
  public static final int EAR_IMPORT_EAR_FILE_ERROR_TITLE=342;
  public static final int EAR_IMPORT_NULL_EAR_FILE_ERROR=343;
  public static final int EAR_IMPORT_NOT_EAR_FILE_ERROR=344;
  public static final int EAR_IMPORT_UNREADABLE_EAR_FILE_ERROR=345;
  public static final int EAR_IMPORT_SRC_PATH_ERROR_TITLE=346;
  public static final int EAR_IMPORT_SRC_PATH_ERROR=347;
  public static final int EAR_IMPORT_SOURCE_PATH_EDIT_PANEL_TITLE=348;
  public static final int EAR_IMPORT_SRC_PATH_ERROR_MSG=349;
  public static final int EAR_IMPORT_PROJECT_NAME_COLUMN=350;
  public static final int EAR_IMPORT_MODULE_NAME_COLUMN=351;
  public static final int EAR_IMPORT_PROGRESS_DLG_TITLE=352;
  public static final int EAR_IMPORT_PROGRESS_TEXT=353;
  public static final int EAR_IMPORT_SUMMARY_EAR_FILE=354;
  public static final int EAR_IMPORT_SUMMARY_COPY_OPTION=355;
  public static final int EAR_IMPORT_SUMMARY_WORKSPACE=356;
  public static final int EAR_IMPORT_SUMMMARY_PROJECT=357;
  public static final int EAR_IMPORT_FINISH_PAGE_TITLE=358;
  public static final int EAR_IMPORT_FINISH_LABEL=359;
  public static final int EAR_IMPORT_FINISH_TEXT=360;
  /**
   * Position 362 embeds two "\n" breaks and ends in a question, pairing with the caption at 361.
   * It reads as a yes/no prompt rather than an error.
   */
  public static final int EAR_IMPORT_SRC_PATH_WARNING_TITLE=361;
  public static final int EAR_IMPORT_SRC_PATH_WARNING=362;
  /**
   * Struts texts sit at 363 to 368 and again at 376 to 377. The ICON_ paths at 369 to 375 split
   * the two runs.
   */
  public static final int ADD_STRUTS_TITLE=363;
  public static final int ADD_STRUTS_BODY=364;
  public static final int ACTIONFORM_NAME=365;
  public static final int ACTIONFORM_DIALOG_TOP_TITLE=366;
  public static final int ACTION_PATH=367;
  public static final int ACTION_DIALOG_TOP_TITLE=368;
  /**
   * ICON_ keys 369 through 375 hold relative paths under "images/", mixing .gif and .png. They are
   * meant for getIcon or getImage; a file type change means editing the stored string.
   */
  public static final int ICON_STRUTS_FORWARD=369;
  public static final int ICON_STRUTS_ACTION=370;
  public static final int ICON_STRUTS_INCLUDE=371;
  public static final int ICON_STRUTS_COMPONENT=372;
  public static final int ICON_STRUTS_APPLICATION=373;
  public static final int ICON_JSP_DOCUMENT=374;
  public static final int ICON_JSP_TAGLIB=375;
  public static final int STRUTS_GROUP_NAME=376;
  public static final int STRUTS_GROUP_DESCRIPTION=377;
  /**
   * CODEGENERATIONPANEL_ keys occupy 378 through 380, the labels and header for a tag's code
   * generation options. Their steps are titled by TAGWIZARD_STEP2_TITLE (382).
   */
  public static final int CODEGENERATIONPANEL_TYPE=378;
  public static final int CODEGENERATIONPANEL_AS_VARIABLE=379;
  public static final int CODEGENERATIONPANEL_SPECIFY_OPTIONS=380;
  /**
   * TAGWIZARD_ keys occupy 381 through 392, a three-step tag wizard whose error texts 384 to 387
   * share the caption at 388.
   */
  public static final int TAGWIZARD_STEP1_TITLE=381;
  public static final int TAGWIZARD_STEP2_TITLE=382;
  public static final int TAGWIZARD_STEP3_TITLE=383;
  public static final int TAGWIZARD_INVALID_HANDLER=384;
  public static final int TAGWIZARD_INVALID_TAG_NAME=385;
  public static final int TAGWIZARD_NO_PARENT_TAG_DEFINED=386;
  public static final int TAGWIZARD_INVALID_PARENT_TAG=387;
  /**
   * TAGWIZARD_ERROR_TITLE (388) and TAGLIBWIZARD_ERROR_TITLE (405) both read "JSP Tag Library
   * Error". They are separate positions, so each can be reworded alone.
   */
  public static final int TAGWIZARD_ERROR_TITLE=388;
  public static final int TAGWIZARD_WELCOME_TITLE=389;
  public static final int TAGWIZARD_WELCOME_DESCRIPTION=390;
  public static final int TAGWIZARD_WELCOMEPLUS_TITLE=391;
  public static final int TAGWIZARD_TEXT=392;
  /**
   * TAGLIBWIZARD_ keys occupy 393 through 408. Step titles 393 to 397 count "of 5", with a finish
   * title at 398. TAGLIBWIZARD_LIBRARY_EXISTS (404) asks for a new short name, the value
   * TAG_LIBRARY_SHORT_NAME says is used as a file name.
   */
  public static final int TAGLIBWIZARD_STEP1_TITLE=393;
  public static final int TAGLIBWIZARD_STEP2_TITLE=394;
  public static final int TAGLIBWIZARD_STEP3_TITLE=395;
  public static final int TAGLIBWIZARD_STEP4_TITLE=396;
  public static final int TAGLIBWIZARD_STEP5_TITLE=397;
  public static final int TAGLIBWIZARD_FINISH_TITLE=398;
  public static final int TAGLIBWIZARD_WELCOME_TITLE=399;
  public static final int TAGLIBWIZARD_WELCOME_DESCRIPTION=400;
  public static final int TAGLIBWIZARD_WELCOME_LABEL=401;
  public static final int TAGLIBWIZARD_WELCOMEPLUS_TITLE=402;
  public static final int TAGLIBWIZARD_FINISH_TEXT=403;
  public static final int TAGLIBWIZARD_LIBRARY_EXISTS=404;
  public static final int TAGLIBWIZARD_ERROR_TITLE=405;
  public static final int TAGLIBWIZARD_12OPTIONS_PANEL_DESCRIPTION=406;
  public static final int TAGLIBWIZARD_OPTIONS_PANEL1_DESCRIPTION=407;
  public static final int TAGLIBWIZARD_OPTIONS_PANEL2_DESCRIPTION=408;
  public static final int IMAGE_FILTER=409;
  /**
   * Positions 410 through 413 are fully qualified interface names with an ampersand placed inside
   * each. Code that needs the plain class name must strip the ampersand first; getString alone
   * does not promise that.
   */
  public static final int SERVLET_LISTENER_CONTEXT_LISTENER=410;
  public static final int SERVLET_LISTENER_CONTEXT_ATTRIBUTE_LISTENER=411;
  public static final int SERVLET_LISTENER_SESSION_LISTENER=412;
  public static final int SERVLET_LISTENER_SESSION_ATTRIBUTE_LISTENER=413;
  /**
   * CSS keys occupy 414 through 421. The two captions/prompts SPECIFY_CSS_LOCATION (418) and
   * SPECIFY_CSS_NAME (421) are split by CSS_ERROR and CSS_NOT_FOUND (419, 420).
   */
  public static final int ADD_STYLE_SHEET=414;
  public static final int CSS_PALETTE_EDITOR_DECS=415;
  public static final int CSS_LOCATION=416;
  public static final int CSS_NAME=417;
  public static final int SPECIFY_CSS_LOCATION=418;
  public static final int CSS_ERROR=419;
  public static final int CSS_NOT_FOUND=420;
  public static final int SPECIFY_CSS_NAME=421;
  /**
   * Positions 422 and 423 name the JSF configuration file in a title and a type label, like
   * XMLFILE_ and XSLFILE_ at 171 to 177.
   */
  public static final int FACES_CONFIG_FILE_TITLE=422;
  public static final int FACES_CONFIG_FILE_TYPE=423;
  /**
   * IMPORT_SOURCE_ keys occupy 424 through 432 and IMPORT_WEB_SOURCE_ keys 433 through 438. The
   * header text at 430 and 435 is identical but stored twice.
   */
  public static final int IMPORT_SOURCE_WIZARD_NAME=424;
  public static final int IMPORT_SOURCE_COPY_FROM_LABEL=425;
  public static final int IMPORT_SOURCE_COPY_FROM_BROWSE_BTN=426;
  public static final int IMPORT_SOURCE_COPY_TO_LABEL=427;
  public static final int IMPORT_SOURCE_COPY_TO_BROWSE_BTN=428;
  public static final int IMPORT_SOURCE_DIALOG_HEADER_TITLE=429;
  public static final int IMPORT_SOURCE_DIALOG_HEADER_TEXT=430;
  public static final int IMPORT_SOURCE_FILE_COPY_DIALOG_TITLE=431;
  public static final int IMPORT_SOURCE_FILE_COPY_DIALOG_STEP_TEXT=432;
  public static final int IMPORT_WEB_SOURCE_WIZARD_NAME=433;
  public static final int IMPORT_WEB_SOURCE_DIALOG_HEADER_TITLE=434;
  public static final int IMPORT_WEB_SOURCE_DIALOG_HEADER_TEXT=435;
  public static final int IMPORT_WEB_SOURCE_COPYTO_CHOOSER_TITLE=436;
  /**
   * Position 437 holds {0} after a "\n", for the directory the selection must lie under. It is
   * meant for format(int, Object) and is captioned by 438.
   */
  public static final int IMPORT_WEB_SOURCE_COPYTO_CHOOSER_ERROR=437;
  public static final int IMPORT_WEB_SOURCE_COPYTO_CHOOSER_ERROR_TITLE=438;
  /**
   * Positions 439 through 448 are five label/description pairs, one per descriptor kind, with the
   * label always at the odd value and its description at the next even one. The shared wizard
   * pages follow at 449 to 455.
   */
  public static final int J2EE_DESCRIPTOR_WIZARD_LABEL=439;
  public static final int J2EE_DESCRIPTOR_WIZARD_DESCRIPTION=440;
  public static final int J2SE_DESCRIPTOR_WIZARD_LABEL=441;
  public static final int J2SE_DESCRIPTOR_WIZARD_DESCRIPTION=442;
  public static final int JBOSS_DESCRIPTOR_WIZARD_LABEL=443;
  public static final int JBOSS_DESCRIPTOR_WIZARD_DESCRIPTION=444;
  public static final int OC4J_DESCRIPTOR_WIZARD_LABEL=445;
  public static final int OC4J_DESCRIPTOR_WIZARD_DESCRIPTION=446;
  public static final int WEBLOGIC_DESCRIPTOR_WIZARD_LABEL=447;
  public static final int WEBLOGIC_DESCRIPTOR_WIZARD_DESCRIPTION=448;
  public static final int DESCRIPTOR_WIZARD_TITLE=449;
  public static final int DESCRIPTOR_LIST_PANEL_TITLE=450;
  public static final int DESCRIPTOR_LIST_PANEL_DESCRIPTION=451;
  public static final int DESCRIPTOR_VERSION_PANEL_TITLE=452;
  public static final int DESCRIPTOR_VERSION_PANEL_DESCRIPTION=453;
  public static final int DESCRIPTOR_FINISH_PANEL_TITLE=454;
  public static final int DESCRIPTOR_FINISH_PANEL_DESCRIPTION=455;
  /**
   * NO_DESCRIPTION_AVAILABLE (456) is a general fallback sentence, not tied to any one wizard run.
   */
  public static final int NO_DESCRIPTION_AVAILABLE=456;
  /**
   * CONFIRM_ keys 457 to 459 belong with the JAVABEAN_ run at 82 to 106. Position 457's {0} takes
   * the component name through format, and 458 is the multi-selection form.
   */
  public static final int CONFIRM_INSTALL=457;
  public static final int CONFIRM_ALL=458;
  public static final int CONFIRM_INSTALL_TITLE=459;
  /**
   * WHICHTYPE_ keys occupy 460 through 464. Go by text: WHICHTYPE_TAGLIB_WIZARD_DISTRIBUTABLE
   * (464) holds a description sentence, while WHICHTYPE_TAGLIB_WIZARD_DEPLOYABLE (463) holds the
   * option label.
   */
  public static final int WHICHTYPE_TAGLIB_WIZARD_PROJECT_DESCRIPTION=460;
  public static final int WHICHTYPE_TAGLIB_WIZARD_PROJECT_BASED=461;
  public static final int WHICHTYPE_TAGLIB_WIZARD_WHICHTYPE_LABEL=462;
  public static final int WHICHTYPE_TAGLIB_WIZARD_DEPLOYABLE=463;
  public static final int WHICHTYPE_TAGLIB_WIZARD_DISTRIBUTABLE=464;
  /**
   * Highest key, 465, with the final entry of contents. A new key would take 466 and its text
   * would need to be appended as the array's last element, or the two would fall out of step.
   */
  public static final int TAG_LIBRARY_PANEL_DESCRIPTOR_VERSION_LABEL=465;

  /**
   * A public no-argument constructor is what reflective bundle loading, as
   * java.util.ResourceBundle performs it, needs to create the class. Instances carry no state of
   * their own beyond the shared static array.
   */
  public WizardsArb()
  {
  }

  /**
   * Returns the shared bundle loaded in the static initializer, not a new WizardsArb. Callers
   * needing the bundle object itself, rather than one string, use this; repeated calls return the
   * same reference.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Delegates to getStringImpl on the shared bundle. Keys are the constants above, valid from 0 to
   * 465; for example, getString(SERVLET_TITLE) passes 144, the position of "Create HTTP Servlet".
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Delegates to getCharImpl with the same key space as getString. Every entry shown is stored as
   * a String, so what character comes back for a given key depends on getCharImpl.
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Delegates to getIntegerImpl. As with getChar, the entries are Strings, so the conversion, and
   * its result for text that is not a number, rests with the base class.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * The base class calls this to obtain the data. The returned array is the static one itself, so
   * each instance and the loaded bundle (if it is a WizardsArb) see the same entries.
   */
  protected Object[] getContents()
  {
    return contents;
  }
  
  private static final Object contents[] = {
	  /**
	   * @see PROJECT_TITLE_DIALOG
	   */
	  "Create Project",
	  /**
	   * @see PROJECT_LABEL_DIRECTORY
	   */
	  "&Directory Name:",
	  /**
	   * @see PROJECT_LABEL_BROWSE
	   */
	  "Bro&wse...",
	  /**
	   * @see PROJECT_LABEL_FILE
	   */
	  "&File Name:",
	  /**
	   * @see PROJECT_MSG_CANNOT_CREATE_FILE
	   */
	  "The file \"{0}\" cannot be created. Verify that the file name is valid and check the permissions of the file and its parent directories.",
	  /**
	   * @see PROJECT_MSG_FILE_TYPE
	   */
	  "project file",
	  /**
	   * @see PROJECT_APPLICATION_PROJECT_WIZARD_TITLE
	   */
	  "Create Java Application Project",
	  /**
	   * @see PROJECT_PROJECT_LOCATION_PANEL_TITLE
	   */
	  "Location",
	  /**
	   * @see PROJECT_PROJECT_PATHS_PANEL_TITLE
	   */
	  "Paths",
	  /**
	   * @see PROJECT_PROJECT_LIBRARIES_PANEL_TITLE
	   */
	  "Libraries",
	  /**
	   * @see PROJECT_DEFAULT_FINISH_PAGE_TITLE
	   */
	  "Finish",
	  /**
	   * @see PROJECT_DEFAULT_FINISH_PAGE_TEXT
	   */
	  "You have completed the project wizard. Click Finish to create the new project.",
	  /**
	   * @see PROJECT_APPLICATION_ICON
	   */
	  "/oracle/ide/icons/images/project.png",
	  /**
	   * @see PROJECT_APPLICATION_WELCOME_LABEL
	   */
	  "Welcome to the Create Java Application Project Wizard",
	  /**
	   * @see PROJECT_APPLICATION_DESCRIPTION_TEXT
	   */
	  "Use this wizard to create a project that will contain an application.",
	  /**
	   * @see PROJECT_APPLICATION_FINISH_LABEL
	   */
	  "You have completed describing your new project",
	  /**
	   * @see PROJECT_APPLICATION_FINISH_DESC
	   */
	  "When you click Finish, the wizard will create a new project using the settings you specified.\n\nAfter this wizard is dismissed, the Create Java Application dialog will be displayed, allowing you to specify the details of your new application.",
	  /**
	   * @see PROJECT_FROM_SOURCE_IMPORT_TITLE
	   */
	  "Import Source into New Project",
	  /**
	   * @see PROJECT_FROM_SOURCE_IMPORT_LIST_ENTRY
	   */
	  "Source into New Project",
	  /**
	   * @see PROJECT_FROM_SOURCE_IMPORT_WELCOME_LABEL
	   */
	  "Welcome to the Import Source into New Project Wizard",
	  /**
	   * @see PROJECT_WIZARD_TITLE
	   */
	  "Project from Existing Source",
	  /**
	   * @see PROJECT_ADD_SOURCE_PAGE_TITLE
	   */
	  "Specify Source",
	  /**
	   * @see PROJECT_BROWSE_LABEL1
	   */
	  "Brow&se...",
	  /**
	   * @see PROJECT_LIBRARIES_PAGE_TITLE
	   */
	  "Libraries",
	  /**
	   * @see PROJECT_FROM_SOURCE_WELCOME_LABEL
	   */
	  "Welcome to the Project from Existing Source Wizard",
	  /**
	   * @see PROJECT_FROM_SOURCE_DESCRIPTION_TEXT
	   */
	  "This wizard helps you to quickly create a project that includes existing source code.",
	  /**
	   * @see PROJ_FROM_SOURCE_WORKSPACE_TOOLTIP
	   */
	  "Import existing directories and files into a new project",
	  /**
	   * @see PROJ_FROM_SOURCE_COPY_FILES_LABEL
	   */
	  "Cop&y Files to Project Directory",
	  /**
	   * @see PROJ_FROM_SOURCE_FINISH_PROJECT_TEXT
	   */
	  "When you click Finish, the wizard will create a new project and add the selected files to that project.",
	  /**
	   * @see PROJ_FROM_SOURCE_SUMMARY_OUTPUT_DIRECTORY
	   */
	  "Output directory:  {0}",
	  /**
	   * @see PROJ_FROM_SOURCE_FINISH_LABEL
	   */
	  "You have completed the Project From Existing Source Wizard",
	  /**
	   * @see PROJ_FROM_SOURCE_SUMMARY_CLASSPATH
	   */
	  "Classpath:",
	  /**
	   * @see PROJ_FROM_SOURCE_SUMMARY_COPY_FILES
	   */
	  "Copy Files:  {0}",
	  /**
	   * @see PROJ_FROM_SOURCE_SUMMARY_SRC_PATH
	   */
	  "Java Source Path:",
	  /**
	   * @see PROJ_FROM_SOURCE_PROGRESS_BAR_COPYING_FILE
	   */
	  "Copying files",
	  /**
	   * @see PROJ_FROM_SOURCE_PROGRESS_BAR_COPY_FILE_TITLE
	   */
	  "File Copy Progress",
	  /**
	   * @see PROJ_FROM_SOURCE_USER_CANCELLED_COPY_MSG
	   */
	  "Delete files already copied?",
	  /**
	   * @see PROJ_FROM_SOURCE_USER_CANCELLED_COPY_TITLE
	   */
	  "File Copy Cancelled",
	  /**
	   * @see PROJ_FROM_SOURCE_NOT_ALL_FILES_COPIED_MSG
	   */
	  "Not all files were successfully copied",
	  /**
	   * @see PROJ_FROM_SOURCE_NOT_ALL_FILES_COPIED_TITLE
	   */
	  "Copy Files Warning",
	  /**
	   * @see PROJ_FROM_SOURCE_LIBRARIES
	   */
	  "Libraries:",
	  /**
	   * @see JPUB_DIALOG_TITLE
	   */
	  "JPublisher",
	  /**
	   * @see JPUB_LABEL_CONNECTION_NAME
	   */
	  "&Connection Name:",
	  /**
	   * @see JPUB_LABEL_SOURCE_OBJECT
	   */
	  "&Source Object:",
	  /**
	   * @see JPUB_LABEL_PROJECT
	   */
	  "Pr&oject:",
	  /**
	   * @see JPUB_LABEL_PACKAGE
	   */
	  "&Package:",
	  /**
	   * @see JPUB_LABEL_CLASS
	   */
	  "&Declaration Name:",
	  /**
	   * @see JPUB_LABEL_USE
	   */
	  "Use N&ame:",
	  /**
	   * @see JPUB_LABEL_PROPERTIES_FILE
	   */
	  "Properties &File:",
	  /**
	   * @see JPUB_LABEL_BROWSE
	   */
	  "&Browse...",
	  /**
	   * @see JPUB_LABEL_MAPPING
	   */
	  "Mapping:",
	  /**
	   * @see JPUB_LABEL_MAPPING_OPTIONS
	   */
	  "Mapping Options",
	  /**
	   * @see JPUB_LABEL_NUMBER_MAPPING
	   */
	  "&Number Types:",
	  /**
	   * @see JPUB_LABEL_LOB_MAPPING
	   */
	  "&LOB Types:",
	  /**
	   * @see JPUB_LABEL_BUILTIN_MAPPING
	   */
	  "B&uilt-In Types:",
	  /**
	   * @see JPUB_LABEL_USER_MAPPING
	   */
	  "User T&ypes:",
	  /**
	   * @see JPUB_LABEL_TRANSITIVE
	   */
	  "&Transitive",
	  /**
	   * @see JPUB_LABEL_INCLUDE_METHODS
	   */
	  "Include &Methods",
	  /**
	   * @see JPUB_LABEL_OMIT_SCHEMA_NAMES
	   */
	  "Omit Sch&ema Names",
	  /**
	   * @see JPUB_ERROR_TITLE
	   */
	  "JPublisher Wizard Error",
	  /**
	   * @see JPUB_ERROR_PROPFILE
	   */
	  "An error occurred while reading the Properties File:",
	  /**
	   * @see JPUB_ERROR_CONNECTING
	   */
	  "An error occurred while connecting to the database: ",
	  /**
	   * @see JPUB_ERROR_PUBLISHING
	   */
	  "An error occurred while publishing: ",
	  /**
	   * @see JPUB_ERROR_ADDNODE
	   */
	  "An error occured while adding a node: ",
	  /**
	   * @see JPUB_ERROR_BADPACKAGE
	   */
	  "The package name entered is not a valid Java package.",
	  /**
	   * @see JPUB_ERROR_NO_PROJECT
	   */
	  "You do not have a Project.  You need at least one Project to use JPublisher.",
	  /**
	   * @see JPUB_ERROR_BADUSENAME
	   */
	  "The Use Name entered is not a valid Java class name.",
	  /**
	   * @see JPUB_ERROR_BADCLASSNAME
	   */
	  "The Declaration Name entered is not a valid Java class name.",
	  /**
	   * @see DBUSER_TITLE_CREATE_USER
	   */
	  "Create Database User",
	  /**
	   * @see DBUSER_LABEL_USER_NAME
	   */
	  "&User Name:",
	  /**
	   * @see DBUSER_LABEL_PW1
	   */
	  "&Password:",
	  /**
	   * @see DBUSER_LABEL_PW2
	   */
	  "&Confirm Password:",
	  /**
	   * @see DBUSER_LABEL_DEFAULT_TABLESPACE
	   */
	  "&Default Tablespace:",
	  /**
	   * @see DBUSER_ERROR_CREATE_USER
	   */
	  "An error occurred attempting to create the user",
	  /**
	   * @see DBUSER_ERROR_BLANK_PW
	   */
	  "The password cannot be blank",
	  /**
	   * @see DBUSER_ERROR_PW_NOMATCH
	   */
	  "Passwords do not match",
	  /**
	   * @see DBUSER_ERROR_BLANK_USERNAME
	   */
	  "Username cannot be blank",
	  /**
	   * @see DBUSER_ERROR_NO_TABLESPACE
	   */
	  "You must choose a tablespace",
	  /**
	   * @see DBUSER_ERROR_INCORRECT_INFO
	   */
	  "Incorrect information has been entered",
	  /**
	   * @see DBUSER_WIZARD_IMAGE
	   */
	  "images/user.gif",
	  /**
	   * @see DBUSER_LABEL_TEMP_TABLESPACE
	   */
	  "&Temporary Tablespace:",
	  /**
	   * @see DBUSER_ERROR_TITLE
	   */
	  "Error Creating User",
	  /**
	   * @see JAVABEAN_INFO
	   */
	  "Select a library which contains the components to install. ",
	  /**
	   * @see JAVABEAN_LIBRARY_CONTAINING
	   */
	  "Library containing components:",
	  /**
	   * @see JAVABEAN_LIBRARIES
	   */
	  "Libraries...",
	  /**
	   * @see JAVABEAN_MANIFEST
	   */
	  "JavaBeans in jar manifest only",
	  /**
	   * @see JAVABEAN_BEANINFO
	   */
	  "JavaBeans with BeanInfo only",
	  /**
	   * @see JAVABEAN_ALL_CLASSES
	   */
	  "All Classes",
	  /**
	   * @see JAVABEAN_ADD_JAVABEANS
	   */
	  "Add JavaBeans",
	  /**
	   * @see JAVABEAN_INSTALLED
	   */
	  "Installed {0}.",
	  /**
	   * @see JAVABEAN_INSTALLED_ALL
	   */
	  "Installed all selected components.",
	  /**
	   * @see JAVABEAN_JAVABEAN_INSTALLED
	   */
	  "JavaBean Installed",
	  /**
	   * @see JAVABEAN_LIBRARY_NOT_FOUND
	   */
	  "Library Not Found",
	  /**
	   * @see JAVABEAN_PALETTE_ERROR
	   */
	  "Component Palette Error",
	  /**
	   * @see JAVABEAN_ADD_LIBRARY
	   */
	  "Add Library",
	  /**
	   * @see JAVABEAN_INSTALL_COMPONENTS
	   */
	  "Install Component",
	  /**
	   * @see JAVABEAN_SELECT_IMAGE
	   */
	  "&Browse...",
	  /**
	   * @see JAVABEAN_USE_DEFAULT
	   */
	  "&Restore Default",
	  /**
	   * @see JAVABEAN_PREVIEW
	   */
	  "Preview:",
	  /**
	   * @see JAVABEAN_ICON
	   */
	  "&Icon:",
	  /**
	   * @see JAVABEAN_SELECT_COMPONENT
	   */
	  "Select a component to &install:",
	  /**
	   * @see JAVABEAN_LIBRARY
	   */
	  "&Library:",
	  /**
	   * @see JAVABEAN_COMPONENT
	   */
	  "&Component:",
	  /**
	   * @see JAVABEAN_FILTER
	   */
	  "&Filter:",
	  /**
	   * @see JAVABEAN_COMPONENTS
	   */
	  "&Components:",
	  /**
	   * @see JAVABEAN_NO_SELECTION
	   */
	  "No selection made.",
	  /**
	   * @see JAVABEAN_NO_SELECTION_TITLE
	   */
	  "No Selection",
	  /**
	   * @see SERVLET_WIZARD_IMAGE
	   */
	  "images/WizardImage.gif",
	  /**
	   * @see SERVLET_GALLERY_IMAGE
	   */
	  "/oracle/ide/icons/images/javanode.png",
	  /**
	   * @see SERVLET_WELCOME_PAGE
	   */
	  "Create HTTP Servlet - Step 1 of 3: Servlet Information",
	  /**
	   * @see SERVLET_PARAMETER_PAGE
	   */
	  "Create HTTP Servlet - Step 3 of 3: Servlet Parameters ",
	  /**
	   * @see SERVLET_HTML
	   */
	  "HTML",
	  /**
	   * @see SERVLET_XHTML
	   */
	  "XHTML",
	  /**
	   * @see SERVLET_WML
	   */
	  "WML",
	  /**
	   * @see SERVLET_XML
	   */
	  "XML",
	  /**
	   * @see SERVLET_SERVLET_DETAILS
	   */
	  "Enter servlet details",
	  /**
	   * @see SERVLET_PACKAGE
	   */
	  "&Package:",
	  /**
	   * @see SERVLET_CLASS
	   */
	  "&Class:",
	  /**
	   * @see SERVLET_GENERATE_CONTENT_TYPE
	   */
	  "&Generate Content Type:",
	  /**
	   * @see SERVLET_GENERATE_HEADER_COMMENT
	   */
	  "Generate Header Co&mments ",
	  /**
	   * @see SERVLET_SINGLE_THREAD_MODEL
	   */
	  "S&ingle Thread Model ",
	  /**
	   * @see SERVLET_IMPLEMENT_METHODS
	   */
	  "Implement Methods",
	  /**
	   * @see SERVLET_ENTER_PARAMETERS
	   */
	  "Enter servlet parameters:",
	  /**
	   * @see SERVLET_ADD_PARAMETERS
	   */
	  "Ne&w ",
	  /**
	   * @see SERVLET_REMOVE_PARAMETERS
	   */
	  "&Remove",
	  /**
	   * @see SERVLET_SERVLET
	   */
	  "Servlet",
	  /**
	   * @see SERVLET_JAVA
	   */
	  ".java",
	  /**
	   * @see SERVLET_STEP1
	   */
	  "Create HTTP Servlet - Step 1 of 2",
	  /**
	   * @see SERVLET_STEP2
	   */
	  "Create HTTP Servlet - Step 2 of 2",
	  /**
	   * @see SERVLET_CHOOSE_TYPE
	   */
	  "Choose Type",
	  /**
	   * @see SERVLET_REQUIRED_FIELD
	   */
	  "*-Required Field",
	  /**
	   * @see SERVLET_DO_GET
	   */
	  "doGe&t()",
	  /**
	   * @see SERVLET_DO_PUT
	   */
	  "doP&ut()",
	  /**
	   * @see SERVLET_DO_POST
	   */
	  "d&oPost()",
	  /**
	   * @see SERVLET_DO_DELETE
	   */
	  "&doDelete()",
	  /**
	   * @see SERVLET_TYPE
	   */
	  "&Type",
	  /**
	   * @see SERVLET_DESCRIPTION
	   */
	  "&Description",
	  /**
	   * @see SERVLET_VARIABLE
	   */
	  "&Variable",
	  /**
	   * @see SERVLET_DEFAULT
	   */
	  "De&fault",
	  /**
	   * @see SERVLET_WELCOME_TITLE
	   */
	  "Welcome to the Create HTTP Servlet Wizard",
	  /**
	   * @see SERVLET_WELCOME_TEXT
	   */
	  "This wizard will help you to create a new HTTP Servlet.",
	  /**
	   * @see SERVLET_NAME
	   */
	  "Na&me:",
	  /**
	   * @see SERVLET_URL_PATTERN
	   */
	  "URL &Pattern:",
	  /**
	   * @see SERVLET_MAPPING_PAGE
	   */
	  "Create HTTP Servlet - Step 2 of 3: Mapping Information ",
	  /**
	   * @see SERVLET_TITLE
	   */
	  "Create HTTP Servlet",
	  /**
	   * @see SERVLET_TITLE_WITH_WELCOME
	   */
	  "Create HTTP Servlet - Welcome",
	  /**
	   * @see SERVLET_MAPPING_DETAILS
	   */
	  "Mapping Details",
	  /**
	   * @see SERVLET_OPTIONAL
	   */
	  "&Specify a name and mapping for the servlet.",
	  /**
	   * @see SERVLET_INVALID_PARAM_NAME_TITLE
	   */
	  "Invalid Parameter Name",
	  /**
	   * @see SERVLET_INVALID_PARAM_NAME
	   */
	  "The parameter name is invalid. It must be a valid Java identifier.",
	  /**
	   * @see SERVLET_INVALID_VAR_NAME_TITLE
	   */
	  "Invalid Variable Name",
	  /**
	   * @see SERVLET_INVALID_VAR_NAME
	   */
	  "The variable name is invalid. It must be a valid Java identifier.",
	  /**
	   * @see SERVLET_DESCRIPTION_TEXT
	   */
	  "Enter servlet mapping.\nWhile this is not required to create a servlet, it is required to run a servlet.",
	  /**
	   * @see IFACE_WIZARD_TITLE
	   */
	  "Implement Interface",
	  /**
	   * @see IFACE_WIZARD_MENU
	   */
	  "Implement Inter&face...",
	  /**
	   * @see IFACE_LABEL_CLASS
	   */
	  "&Class:",
	  /**
	   * @see IFACE_LABEL_IFACE
	   */
	  "Match &Interface:",
	  /**
	   * @see IFACE_LABEL_TITLE
	   */
	  "Select One or More Interfaces",
	  /**
	   * @see IFACE_LABEL_EXPLANATION
	   */
	  "Type the package prefix to search by package. Type a question mark (?) to match any single character, or type an asterisk (*) to match any number of characters.",
	  /**
	   * @see IFACE_LABEL_COPY_JAVADOC
	   */
	  "Copy &Javadoc",
	  /**
	   * @see IFACE_MSG_BAD_PROJECT_TITLE
	   */
	  "Invalid Project",
	  /**
	   * @see IFACE_MSG_BAD_PROJECT
	   */
	  "The current project is invalid.",
	  /**
	   * @see IFACE_MSG_NODE_READ_ONLY_TITLE
	   */
	  "Read Only File",
	  /**
	   * @see IFACE_MSG_NODE_READ_ONLY
	   */
	  "The selected file is read-only.",
	  /**
	   * @see IFACE_MSG_NODE_NOT_SOURCE_TITLE
	   */
	  "Not a Source File",
	  /**
	   * @see IFACE_MSG_NODE_NOT_SOURCE
	   */
	  "The selected file is not a Java source file.",
	  /**
	   * @see IFACE_MSG_NO_CLASSES_TITLE
	   */
	  "No Classes",
	  /**
	   * @see IFACE_MSG_NO_CLASSES
	   */
	  "No classes were found in {0}. (This can happen as a result of a syntax error.)",
	  /**
	   * @see IFACE_MSG_CHECKOUT_FAILED_TITLE
	   */
	  "Checkout Failed",
	  /**
	   * @see IFACE_MSG_CHECKOUT_FAILED
	   */
	  "Failed to checkout {0} from the version control system.",
	  /**
	   * @see XML_MESSAGE_NO_PROJECT
	   */
	  "No project was found.",
	  /**
	   * @see XMLFILE_TITLE
	   */
	  "XML File",
	  /**
	   * @see XMLFILE_TYPE
	   */
	  "XML file",
	  /**
	   * @see XSL_UNTITLED
	   */
	  "untitled",
	  /**
	   * @see XSL_ERROR
	   */
	  "Error",
	  /**
	   * @see XSL_MESSAGE_NO_PROJECT
	   */
	  "A XSL file can be only added to a project. Please invoke the XSL wizard from a project.",
	  /**
	   * @see XSLFILE_TITLE
	   */
	  "XSL File",
	  /**
	   * @see XSLFILE_TYPE
	   */
	  "xsl file",
	  /**
	   * @see PROJECT_WIZARD_ERROR_TITLE
	   */
	  "Create Project Wizard Error",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE
	   */
	  "Create Web Project",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_DESCRIPTION
	   */
	  "Create a Web Project by specifying the Document Root of your web application and the Context Root to be used by the application server.",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_FINISH_LABEL
	   */
	  "You have completed the Web Project wizard",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_FINISH_TEXT
	   */
	  "Click Finish to create the new Web project.",
	  /**
	   * @see DOCUMENT_ROOT
	   */
	  "&Document Root:",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_CONTEXT_ROOT
	   */
	  "&J2EE Context Root:",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_WEBAPP_NAME
	   */
	  "J2EE &Web Application Name:",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_ADD_JSP_PAGE
	   */
	  "Add JSP &Page",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_ADD_STRUTS
	   */
	  "Add &Struts Framework",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_WELCOME_LABEL
	   */
	  "Welcome to the Create Web Project Wizard",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_DESCRIPTION_TEXT
	   */
	  "This wizard helps you to quickly create a J2EE web application.",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_DOCROOT_TITLE
	   */
	  "Web Project Profile",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_INVALID_CONTEXT_TITLE
	   */
	  "Context Root Invalid",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_INVALID_CONTEXT_MESSAGE
	   */
	  "Please specify a valid context root.",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_INVALID_WEBAPP_TITLE
	   */
	  "Invalid Web Application Name",
	  /**
	   * @see PROJECT_WITH_WEB_MODULE_INVALID_WEBAPP_MESSAGE
	   */
	  "Please specify a valid Web Application name.",
	  /**
	   * @see TAG_LIBRARY_TAG_NAME
	   */
	  "Tag &Name:",
	  /**
	   * @see TAG_LIBRARY_TAG_CLASS
	   */
	  "Tag &Class:",
	  /**
	   * @see TAG_LIBRARY_BODY_CONTENT
	   */
	  "Bod&y Content:",
	  /**
	   * @see TAG_LIBRARY_DESCRIPTION
	   */
	  "&Description:",
	  /**
	   * @see TAG_LIBRARY_TEI_CLASS
	   */
	  "&TEI Class Name:",
	  /**
	   * @see TAG_LIBRARY_BROWSE1
	   */
	  "B&rowse...",
	  /**
	   * @see TAG_LIBRARY_BROWSE2
	   */
	  "Br&owse...",
	  /**
	   * @see TAG_LIBRARY_BROWSE3
	   */
	  "Bro&wse...",
	  /**
	   * @see TAG_LIBRARY_EXTEND
	   */
	  "&Extend Tag Class:",
	  /**
	   * @see TAG_LIBRARY_PACKAGE
	   */
	  "&Package Name:",
	  /**
	   * @see TAG_LIBRARY_NAME
	   */
	  "&Name:",
	  /**
	   * @see TAG_LIBRARY_REQUIRED
	   */
	  "&Required",
	  /**
	   * @see TAG_LIBRARY_EVALUATE_AT_REQUEST_TIME
	   */
	  "&Value evaluated at request time",
	  /**
	   * @see TAG_LIBRARY_EVALUATE_AT_TRANSLATION
	   */
	  "Value evaluated at JSP &translation time",
	  /**
	   * @see TAG_LIBRARY_CODE_GENERATION_OPTIONS
	   */
	  "&Code Generation Options",
	  /**
	   * @see TAG_LIBRARY_DEFAULT_ATTRIBUTE_VALUE
	   */
	  "&Default Attribute Value:",
	  /**
	   * @see TAG_LIBRARY_TYPE
	   */
	  "&Type",
	  /**
	   * @see TAG_LIBRARY_USED_AS_REFERENCE_ID
	   */
	  "&Is used as Reference Id",
	  /**
	   * @see TAG_LIBRARY_REFER_TO_TAG_OR_CLASS
	   */
	  "Refers to Tag or &Class",
	  /**
	   * @see TAG_LIBRARY_SCOPE
	   */
	  "&Scope:",
	  /**
	   * @see TAG_LIBRARY_SCOPE2
	   */
	  "Sco&pe:",
	  /**
	   * @see TAG_LIBRARY_NONE_OF_THE_ABOVE
	   */
	  "Is none of the &above",
	  /**
	   * @see TAG_LIBRARY_VARIABLE_NAME
	   */
	  "&Variable Name:",
	  /**
	   * @see TAG_LIBRARY_HOW_NAME_IS_DETERMINED
	   */
	  "&How name is determined:",
	  /**
	   * @see TAG_LIBRARY_FIXED
	   */
	  "&Fixed",
	  /**
	   * @see TAG_LIBRARY_FROM_ATTRIBUTE
	   */
	  "From &Attribute",
	  /**
	   * @see TAG_LIBRARY_VARIABLE_TYPE
	   */
	  "Variable &Type:",
	  /**
	   * @see TAG_LIBRARY_NEW_DECLARATION
	   */
	  "&New Declaration",
	  /**
	   * @see TAG_LIBRARY_SHORT_NAME
	   */
	  "&Short Name ( Used as filename )",
	  /**
	   * @see TAG_LIBRARY_JSP_VERSION
	   */
	  "&JSP Version",
	  /**
	   * @see TAG_LIBRARY_VERSION
	   */
	  "Tag Library &Version",
	  /**
	   * @see TAG_LIBRARY_URI
	   */
	  "Tag Library &URI ( ex. http://www.foo.com or /webapp/foo )",
	  /**
	   * @see TAG_LIBRARY_INFO
	   */
	  "Tag Library &Information",
	  /**
	   * @see TAG_LIBRARY_HEADER
	   */
	  "Create a new JSP Tag Library",
	  /**
	   * @see TAG_LIBRARY_INFO_DESCRIPTION
	   */
	  "A short description...",
	  /**
	   * @see TAG_LIBRARY_ATTRIBUTE_VALUE
	   */
	  "Attribute Value",
	  /**
	   * @see TAG_LIBRARY_OTHER
	   */
	  "&Other",
	  /**
	   * @see TAG_LIBRARY_NEW_TAG
	   */
	  "&New Tag...",
	  /**
	   * @see TAG_LIBRARY_NEW_TAG_FILE
	   */
	  "&New Tag File...",
	  /**
	   * @see TAG_LIBRARY_DELETE
	   */
	  "Delete Ta&g",
	  /**
	   * @see TAG_LIBRARY_CUSTOMIZE
	   */
	  "Cu&stomize",
	  /**
	   * @see TAG_LIBRARY_ADD_ATTRIBUTE
	   */
	  "&Add Attribute",
	  /**
	   * @see TAG_LIBRARY_NEW_TAG_LIBRARY
	   */
	  "&New Tag Library",
	  /**
	   * @see TAG_LIBRARY_ADD_SCRIPTING_VARIABLE
	   */
	  "Add Scripting &Variable",
	  /**
	   * @see TAG_LIBRARY_DISPLAY_NAME
	   */
	  "Displa&y Name:",
	  /**
	   * @see TAG_LIBRARY_SMALL_ICON
	   */
	  "S&mall Icon:",
	  /**
	   * @see TAG_LIBRARY_LARGE_ICON
	   */
	  "&Large Icon:",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR
	   */
	  "&Validator",
	  /**
	   * @see TAG_LIBRARY_LISTENER
	   */
	  "&Listener",
	  /**
	   * @see TAG_LIBRARY_ARCHIVE
	   */
	  "&Archive:",
	  /**
	   * @see TAG_LIBRARY_DISPLAY_ICON
	   */
	  "Display &Icon:",
	  /**
	   * @see TAG_LIBRARY_PANEL1_HEADER
	   */
	  "Please supply the following information to create your JavaServer Page Tag.",
	  /**
	   * @see TAG_LIBRARY_JSP12_TRYCATCHFINALY
	   */
	  "Implement TryCatchFinall&y",
	  /**
	   * @see TAG_LIBRARY_IMPLEMENT_INTERFACE
	   */
	  "Implement Ta&g Interface",
	  /**
	   * @see TAG_LIBRARY_USE_PARENT_TAG
	   */
	  "Use &Parent Tag",
	  /**
	   * @see TAG_LIBRARY_PARENT_TAG_INFO
	   */
	  "Parent Tag Information",
	  /**
	   * @see TAG_LIBRARY_EXAMPLE
	   */
	  "&Example:",
	  /**
	   * @see TAG_LIBRARY_SAMPLE_EXAMPLE
	   */
	  "Brief snippet showing how to use this tag.",
	  /**
	   * @see TAG_LIBRARY_ATTRIBUTE_DIALOG_TITLE
	   */
	  "JSP Tag Attribute Wizard",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_TOGGLE
	   */
	  "&Include Validator",
	  /**
	   * @see TAG_LIBRARY_CLASS
	   */
	  "Cla&ss:",
	  /**
	   * @see TAG_LIBRARY_ADD
	   */
	  "&Add",
	  /**
	   * @see TAG_LIBRARY_REMOVE
	   */
	  "&Remove",
	  /**
	   * @see TAG_LIBRARY_INIT_PARAMS
	   */
	  "Init &Params:",
	  /**
	   * @see TAG_LIBRARY_COLUMN_PARAM_NAME
	   */
	  "Param Name",
	  /**
	   * @see TAG_LIBRARY_COLUMN_PARAM_VALUE
	   */
	  "Param Value",
	  /**
	   * @see TAG_LIBRARY_COLUMN_PARAM_DESCRIPTION
	   */
	  "Description",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_PANEL_PROMPT
	   */
	  "Add a Validator to the taglib?",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_ERR1
	   */
	  "Validator Class Name must have a value.",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_ERR2
	   */
	  "Validator Class Name must be a valid class name.",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_ERR3
	   */
	  "Param names must have a value.",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_ERR4
	   */
	  "Param values must have a value.",
	  /**
	   * @see TAG_LIBRARY_VALIDATOR_ERR5
	   */
	  "Param names must be unique.",
	  /**
	   * @see TAG_LIBRARY_LISTENER_TOGGLE
	   */
	  "&Include Listener",
	  /**
	   * @see TAG_LIBRARY_LISTENER_PANEL_PROMPT
	   */
	  "Add a Listener to the tag lib?",
	  /**
	   * @see TAG_LIBRARY_LISTENER_ERR1
	   */
	  "Listener Class Name must have a value.",
	  /**
	   * @see TAG_LIBRARY_LISTENER_ERR2
	   */
	  "Listener Class Name must be a valid class name.",
	  /**
	   * @see TAG_LIBRARY_ADD_SCRIPTING_VARIABLE_DIALOG_TITLE
	   */
	  "Add New Tag Scripting Variable",
	  /**
	   * @see TAG_DIALOG_SELECT_A_TAG_TO_ADD
	   */
	  "&Select a tag to add:",
	  /**
	   * @see TAG_DIALOG_ICON
	   */
	  "&Icon:",
	  /**
	   * @see TAG_DIALOG_PREVIEW
	   */
	  "Preview:",
	  /**
	   * @see TAG_DIALOG_USE_DEFAULT
	   */
	  "&Use Default",
	  /**
	   * @see TAG_DIALOG_SELECT_IMAGE
	   */
	  "Select I&mage",
	  /**
	   * @see WAR_FILE_PROJECT_TITLE
	   */
	  "Create Project from War File",
	  /**
	   * @see WAR_FILE_PROJECT_WELCOME_LABEL
	   */
	  "Welcome to the Create Project from War File Wizard",
	  /**
	   * @see WAR_FILE_PROJECT_DESCRIPTION_TEXT
	   */
	  "This wizard helps you to quickly create a project based on an existing WAR file.",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_LABEL
	   */
	  "WAR File",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_TITLE
	   */
	  "Import WAR File",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_PROJECT_TOOLTIP
	   */
	  "Import WAR file into selected project",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_WORKSPACE_TOOLTIP
	   */
	  "Import WAR file into new project",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_WELCOME
	   */
	  "Welcome to the Import WAR File Wizard",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_DESCR
	   */
	  "This wizard helps you to quickly import code from an existing WAR file",
	  /**
	   * @see WAR_FILE_IMPORT_WIZARD_LIBRARY_NAME
	   */
	  "Imported Tag Libraries",
	  /**
	   * @see FILTER_WELCOME_TITLE
	   */
	  "Create Servlet Filter Wizard - Welcome",
	  /**
	   * @see FILTER_WELCOME_TEXT
	   */
	  "This wizard will help you to create a new Filter to use with your servlets and other Web Components. \n\nA filter dynamically intercepts requests and responses to transform or use the information contained in the requests or responses. Filters typically do not themselves create responses, but instead provide universal functions that can be attached to any type of servlet or JSP page.",
	  /**
	   * @see FILTER_TITLE
	   */
	  "Welcome to the Create Servlet Filter Wizard",
	  /**
	   * @see FILTER_NAME
	   */
	  "Filter",
	  /**
	   * @see FILTER_NAME_LBL
	   */
	  "Filter &Classname:",
	  /**
	   * @see FILTER_PACKAGE
	   */
	  "&Package:",
	  /**
	   * @see FILTER_EXTENDS
	   */
	  "&Extends:",
	  /**
	   * @see FILTER_PANEL1_HEADER
	   */
	  "Create a name for the filter and declare the filter's implementation class. \n\nWhat are the details of your new Filter?",
	  /**
	   * @see FILTER_WELCOME_PAGE
	   */
	  "Create Servlet Filter - Step 1 of 3: Filter Information ",
	  /**
	   * @see FILTER_INFORMATION_PAGE
	   */
	  "Create Servlet Filter - Step 2 of 3",
	  /**
	   * @see FILTER_FILTER_NAME
	   */
	  "&Filter Name:",
	  /**
	   * @see FILTER_URL_MAPPING
	   */
	  "Map to &URL Pattern",
	  /**
	   * @see FILTER_SERVLET_MAPPING
	   */
	  "Map to &Servlet or JSP",
	  /**
	   * @see FILTER_MAPPING_HEADER
	   */
	  "Map this filter to a Servlet, JSP, or a URL Pattern. \n\nWhich Web Component would you like to map this filter to? ",
	  /**
	   * @see FILTER_MAPPING_PAGE
	   */
	  "Create Servlet Filter - Step 2 of 3: Filter Mapping",
	  /**
	   * @see FILTER_PARAMETERS_PAGE
	   */
	  "Create Servlet Filter - Step 3 of 3: Filter Parameters",
	  /**
	   * @see FILTER_ENTER_PARAMETERS
	   */
	  "Enter Filter Initialization Parameter(s)",
	  /**
	   * @see LISTENER_WELCOME_TITLE
	   */
	  "Welcome to the Create Servlet Listener Wizard",
	  /**
	   * @see LISTENER_WELCOME_TEXT
	   */
	  "This wizard will help you to create a new listener to use with your servlets and other Web Components.\n\nYou can monitor and react to events in a servlet's life cycle by defining listener objects whose methods get invoked when life cycle events occur. ",
	  /**
	   * @see LISTENER_TITLE
	   */
	  "Create Servlet Listener",
	  /**
	   * @see LISTENER_TITLE_WELCOME
	   */
	  "Create Servlet Listener - Welcome",
	  /**
	   * @see LISTENER_NAME
	   */
	  "Listener",
	  /**
	   * @see LISTENER_NAME_LBL
	   */
	  "&Listener Classname:",
	  /**
	   * @see LISTENER_PACKAGE
	   */
	  "&Package:",
	  /**
	   * @see LISTENER_PANEL1_HEADER
	   */
	  "Create an implementation class for your listener. \n\nWhat are the details of your new Listener?",
	  /**
	   * @see LISTENER_WELCOME_PAGE
	   */
	  "Create Servlet Listener - Step 1 of 2: Listener Information",
	  /**
	   * @see LISTENER_PAGE2
	   */
	  "Create Servlet Listener - Step 2 of 2: Listener Interfaces",
	  /**
	   * @see LISTENER_PAGE2_HEADER
	   */
	  "Choose the Interface(s) you would like to implement for your Listener.",
	  /**
	   * @see LISTENER_TO_CREATE
	   */
	  "Listener to &create:",
	  /**
	   * @see LISTENER_DETAILS
	   */
	  "Listener details:",
	  /**
	   * @see LISTENER_SERVLETCONTEXTLISTENER_DETAILS
	   */
	  "Notified when the ServletContext has been initialized or destroyed.",
	  /**
	   * @see LISTENER_SERVLETCONTEXTATTRIBUTELISTENER_DETAILS
	   */
	  "Notified when a ServletContext attribute has been added, removed, or replaced.",
	  /**
	   * @see LISTENER_HTTPSESSIONLISTENER_DETAILS
	   */
	  "Notified when a Session has been created, invalidated, or has timed out.",
	  /**
	   * @see LISTENER_HTTPSESSIONATTRIBUTELISTENER_DETAILS
	   */
	  "Notified when a Session attribute has been added, removed or updated.",
	  /**
	   * @see CODE_SNIPPET_ADD_CODE_SNIPPET
	   */
	  "Add Code &Snippet",
	  /**
	   * @see BROWSE_TAG_LIBRARY
	   */
	  "Browse Tag &Library",
	  /**
	   * @see EAR_IMPORT_WIZARD_LABEL
	   */
	  "EAR File",
	  /**
	   * @see EAR_IMPORT_TOOLTIP
	   */
	  "Import EAR file",
	  /**
	   * @see EAR_IMPORT_WIZARD_TITLE
	   */
	  "Import EAR File",
	  /**
	   * @see EAR_IMPORT_WELCOME_LABEL
	   */
	  "Welcome to the Import EAR File Wizard",
	  /**
	   * @see EAR_IMPORT_GALERY_WIZARD_TITLE
	   */
	  "Create Application from EAR File",
	  /**
	   * @see EAR_IMPORT_GALLERY_WELCOME_LABEL
	   */
	  "Welcome to the Create Application from EAR File Wizard",
	  /**
	   * @see EAR_IMPORT_DESCRIPTION_TEXT
	   */
	  "Use this wizard to import an Enterprise Application Archive (EAR) file.",
	  /**
	   * @see EAR_IMPORT_LOCATION_PAGE_TITLE
	   */
	  "Location",
	  /**
	   * @see EAR_IMPORT_EAR_FILE_PROMPT
	   */
	  "&EAR File:",
	  /**
	   * @see EAR_IMPORT_EAR_BROWSE_BUTTON
	   */
	  "Bro&wse...",
	  /**
	   * @see EAR_IMPORT_EAR_CHOOSER_TITLE
	   */
	  "Select EAR File to Import",
	  /**
	   * @see EAR_IMPORT_WKSPC_DIRECTORY_LABEL
	   */
	  "&Directory:",
	  /**
	   * @see EAR_IMPORT_WKSPC_FILE_LABEL
	   */
	  "&Application File:",
	  /**
	   * @see EAR_IMPORT_LOCATION_COPY_CHECKBOX_LABEL
	   */
	  "&Copy Files to Application",
	  /**
	   * @see EAR_IMPORT_SOURCE_PATH_PROMPT
	   */
	  "&Source Roots:",
	  /**
	   * @see EAR_IMPORT_SOURCE_PATH_BROWSE_BUTTON
	   */
	  "Br&owse...",
	  /**
	   * @see EAR_IMPORT_MODULES_PANEL_TITLE
	   */
	  "EAR Modules",
	  /**
	   * @see EAR_IMPORT_FILTER_DESCRIPTION
	   */
	  "EAR Files",
	  /**
	   * @see EAR_IMPORT_EAR_FILE_ERROR_TITLE
	   */
	  "Error Finding EAR File",
	  /**
	   * @see EAR_IMPORT_NULL_EAR_FILE_ERROR
	   */
	  "You must select an EAR file to import",
	  /**
	   * @see EAR_IMPORT_NOT_EAR_FILE_ERROR
	   */
	  "You must select a .ear file",
	  /**
	   * @see EAR_IMPORT_UNREADABLE_EAR_FILE_ERROR
	   */
	  "EAR file could not be read",
	  /**
	   * @see EAR_IMPORT_SRC_PATH_ERROR_TITLE
	   */
	  "Error in Source Roots",
	  /**
	   * @see EAR_IMPORT_SRC_PATH_ERROR
	   */
	  "Invalid entry in source roots",
	  /**
	   * @see EAR_IMPORT_SOURCE_PATH_EDIT_PANEL_TITLE
	   */
	  "Source Roots",
	  /**
	   * @see EAR_IMPORT_SRC_PATH_ERROR_MSG
	   */
	  "One or more entries in the source roots do not exist",
	  /**
	   * @see EAR_IMPORT_PROJECT_NAME_COLUMN
	   */
	  "Project Name",
	  /**
	   * @see EAR_IMPORT_MODULE_NAME_COLUMN
	   */
	  "Module Name",
	  /**
	   * @see EAR_IMPORT_PROGRESS_DLG_TITLE
	   */
	  "Importing EAR File",
	  /**
	   * @see EAR_IMPORT_PROGRESS_TEXT
	   */
	  "Importing EAR File...",
	  /**
	   * @see EAR_IMPORT_SUMMARY_EAR_FILE
	   */
	  "EAR File:  {0}",
	  /**
	   * @see EAR_IMPORT_SUMMARY_COPY_OPTION
	   */
	  "Copy Files: {0}",
	  /**
	   * @see EAR_IMPORT_SUMMARY_WORKSPACE
	   */
	  "Application: {0}",
	  /**
	   * @see EAR_IMPORT_SUMMMARY_PROJECT
	   */
	  "Project: {0}",
	  /**
	   * @see EAR_IMPORT_FINISH_PAGE_TITLE
	   */
	  "Finish",
	  /**
	   * @see EAR_IMPORT_FINISH_LABEL
	   */
	  "You have completed the Import EAR File Wizard ",
	  /**
	   * @see EAR_IMPORT_FINISH_TEXT
	   */
	  "When you click Finish, the wizard will create a new application containing one project for each .jar or .war file found in the EAR file.",
	  /**
	   * @see EAR_IMPORT_SRC_PATH_WARNING_TITLE
	   */
	  "Missing Source Roots",
	  /**
	   * @see EAR_IMPORT_SRC_PATH_WARNING
	   */
	  "Failing to specify a source root prevents the \nproject from displaying source files.\nDo you want to continue?",
	  /**
	   * @see ADD_STRUTS_TITLE
	   */
	  "Add Struts to Your Project?",
	  /**
	   * @see ADD_STRUTS_BODY
	   */
	  "Click Yes to configure your project to use Struts. Otherwise, click No to exit.",
	  /**
	   * @see ACTIONFORM_NAME
	   */
	  "&FormBean Name:",
	  /**
	   * @see ACTIONFORM_DIALOG_TOP_TITLE
	   */
	  "What are the details of your new ActionForm class? You should end the class name with the word 'Form' to adhere to convention.",
	  /**
	   * @see ACTION_PATH
	   */
	  "P&ath:",
	  /**
	   * @see ACTION_DIALOG_TOP_TITLE
	   */
	  "What are the details of your new Action class? You should end the class name with the word 'Action' to adhere to convention.",
	  /**
	   * @see ICON_STRUTS_FORWARD
	   */
	  "images/struts_action_forward.gif",
	  /**
	   * @see ICON_STRUTS_ACTION
	   */
	  "images/struts_action_type.gif",
	  /**
	   * @see ICON_STRUTS_INCLUDE
	   */
	  "images/struts_action_include.gif",
	  /**
	   * @see ICON_STRUTS_COMPONENT
	   */
	  "images/struts_component.gif",
	  /**
	   * @see ICON_STRUTS_APPLICATION
	   */
	  "images/struts_application.png",
	  /**
	   * @see ICON_JSP_DOCUMENT
	   */
	  "images/jsp_document.gif",
	  /**
	   * @see ICON_JSP_TAGLIB
	   */
	  "images/jsp_taglib.png",
	  /**
	   * @see STRUTS_GROUP_NAME
	   */
	  "Struts Development",
	  /**
	   * @see STRUTS_GROUP_DESCRIPTION
	   */
	  "Add Struts framework components to a web application project. Struts is an open source framework from Apache Software Foundation that relies on Java Servlets, JavaServer Pages (JSP), and JSP custom tag libraries to promote the Model-View-Controller (Model 2) design paradigm in web application projects.",
	  /**
	   * @see CODEGENERATIONPANEL_TYPE
	   */
	  "&Type:",
	  /**
	   * @see CODEGENERATIONPANEL_AS_VARIABLE
	   */
	  "&As Variable:",
	  /**
	   * @see CODEGENERATIONPANEL_SPECIFY_OPTIONS
	   */
	  "Please specify Code Generation options for your Tag.",
	  /**
	   * @see TAGWIZARD_STEP1_TITLE
	   */
	  "Create JSP Tag - Step 1 of 3: General Information",
	  /**
	   * @see TAGWIZARD_STEP2_TITLE
	   */
	  "Create JSP Tag - Step 2 of 3: Code Generation",
	  /**
	   * @see TAGWIZARD_STEP3_TITLE
	   */
	  "Create JSP Tag - Step 3 of 3: Tag Description",
	  /**
	   * @see TAGWIZARD_INVALID_HANDLER
	   */
	  "Invalid Tag Handler Name.",
	  /**
	   * @see TAGWIZARD_INVALID_TAG_NAME
	   */
	  "Invalid Tag Name.",
	  /**
	   * @see TAGWIZARD_NO_PARENT_TAG_DEFINED
	   */
	  "No parent tag has been defined.",
	  /**
	   * @see TAGWIZARD_INVALID_PARENT_TAG
	   */
	  "The parent tag variable is invalid. Please use a valid name.",
	  /**
	   * @see TAGWIZARD_ERROR_TITLE
	   */
	  "JSP Tag Library Error",
	  /**
	   * @see TAGWIZARD_WELCOME_TITLE
	   */
	  "Create JavaServer Page Tag",
	  /**
	   * @see TAGWIZARD_WELCOME_DESCRIPTION
	   */
	  "Helps you to create JSP Tag Handlers.",
	  /**
	   * @see TAGWIZARD_WELCOMEPLUS_TITLE
	   */
	  "Create JavaServer Page Tag - Welcome",
	  /**
	   * @see TAGWIZARD_TEXT
	   */
	  "Create JSP Tag",
	  /**
	   * @see TAGLIBWIZARD_STEP1_TITLE
	   */
	  "Create JavaServer Page Tag Library - Step 1 of 5: Type",
	  /**
	   * @see TAGLIBWIZARD_STEP2_TITLE
	   */
	  "Create JavaServer Page Tag Library - Step 2 of 5: General Descriptor Information",
	  /**
	   * @see TAGLIBWIZARD_STEP3_TITLE
	   */
	  "Create JavaServer Page Tag Library - Step 3 of 5: Options",
	  /**
	   * @see TAGLIBWIZARD_STEP4_TITLE
	   */
	  "Create JavaServer Page Tag Library - Step 4 of 5: Validator",
	  /**
	   * @see TAGLIBWIZARD_STEP5_TITLE
	   */
	  "Create JavaServer Page Tag Library - Step 5 of 5: Listener",
	  /**
	   * @see TAGLIBWIZARD_FINISH_TITLE
	   */
	  "Create JavaServer Page Tag Library - Finish",
	  /**
	   * @see TAGLIBWIZARD_WELCOME_TITLE
	   */
	  "Welcome to the Create JavaServer Page Tag Library Wizard",
	  /**
	   * @see TAGLIBWIZARD_WELCOME_DESCRIPTION
	   */
	  "This wizard will help you to create JSP Tag Libraries.\n\nClick next to continue.",
	  /**
	   * @see TAGLIBWIZARD_WELCOME_LABEL
	   */
	  "Create Tag Library",
	  /**
	   * @see TAGLIBWIZARD_WELCOMEPLUS_TITLE
	   */
	  "Create JavaServer Page Tag Library - Welcome",
	  /**
	   * @see TAGLIBWIZARD_FINISH_TEXT
	   */
	  "Click Finish to add the Tag Library definition files to your project.",
	  /**
	   * @see TAGLIBWIZARD_LIBRARY_EXISTS
	   */
	  "Tag Library already exists. Please create a new Short Name.",
	  /**
	   * @see TAGLIBWIZARD_ERROR_TITLE
	   */
	  "JSP Tag Library Error",
	  /**
	   * @see TAGLIBWIZARD_12OPTIONS_PANEL_DESCRIPTION
	   */
	  "JSP Tag Library 1.2 Options.  Display Name, Small Icon and Large Icon are all used to identify this Tag Library in JSP IDE Tools.",
	  /**
	   * @see TAGLIBWIZARD_OPTIONS_PANEL1_DESCRIPTION
	   */
	  "JavaServer Page extra information options.",
	  /**
	   * @see TAGLIBWIZARD_OPTIONS_PANEL2_DESCRIPTION
	   */
	  "JSP 1.2 Options. ( Not Complete )",
	  /**
	   * @see IMAGE_FILTER
	   */
	  "Image Files",
	  /**
	   * @see SERVLET_LISTENER_CONTEXT_LISTENER
	   */
	  "javax.servlet.Servlet&ContextListener",
	  /**
	   * @see SERVLET_LISTENER_CONTEXT_ATTRIBUTE_LISTENER
	   */
	  "javax.servlet.ServletContext&AttributeListener",
	  /**
	   * @see SERVLET_LISTENER_SESSION_LISTENER
	   */
	  "javax.servlet.http.HttpSession&Listener",
	  /**
	   * @see SERVLET_LISTENER_SESSION_ATTRIBUTE_LISTENER
	   */
	  "javax.servlet.http.Http&SessionAttributeListener",
	  /**
	   * @see ADD_STYLE_SHEET
	   */
	  "Add Cascading Style Sheet",
	  /**
	   * @see CSS_PALETTE_EDITOR_DECS
	   */
	  "Specify the location and name of the Cascading Style Sheet you want to add to the CSS palette page.",
	  /**
	   * @see CSS_LOCATION
	   */
	  "&Location:",
	  /**
	   * @see CSS_NAME
	   */
	  "&Name:",
	  /**
	   * @see SPECIFY_CSS_LOCATION
	   */
	  "Please specify valid location of style sheet.",
	  /**
	   * @see CSS_ERROR
	   */
	  "Style Sheet Error",
	  /**
	   * @see CSS_NOT_FOUND
	   */
	  "Could not locate the style sheet.",
	  /**
	   * @see SPECIFY_CSS_NAME
	   */
	  "Specify name for style sheet.",
	  /**
	   * @see FACES_CONFIG_FILE_TITLE
	   */
	  "JSF Configuration File",
	  /**
	   * @see FACES_CONFIG_FILE_TYPE
	   */
	  "JSF Config File",
	  /**
	   * @see IMPORT_SOURCE_WIZARD_NAME
	   */
	  "Java Source",
	  /**
	   * @see IMPORT_SOURCE_COPY_FROM_LABEL
	   */
	  "Copy &From:",
	  /**
	   * @see IMPORT_SOURCE_COPY_FROM_BROWSE_BTN
	   */
	  "&Browse...",
	  /**
	   * @see IMPORT_SOURCE_COPY_TO_LABEL
	   */
	  "Copy &To:",
	  /**
	   * @see IMPORT_SOURCE_COPY_TO_BROWSE_BTN
	   */
	  "Bro&wse...",
	  /**
	   * @see IMPORT_SOURCE_DIALOG_HEADER_TITLE
	   */
	  "Copy Java Source Into Project ",
	  /**
	   * @see IMPORT_SOURCE_DIALOG_HEADER_TEXT
	   */
	  "Select source to copy into project",
	  /**
	   * @see IMPORT_SOURCE_FILE_COPY_DIALOG_TITLE
	   */
	  "Copy File Progress",
	  /**
	   * @see IMPORT_SOURCE_FILE_COPY_DIALOG_STEP_TEXT
	   */
	  "Copying File",
	  /**
	   * @see IMPORT_WEB_SOURCE_WIZARD_NAME
	   */
	  "Web Source",
	  /**
	   * @see IMPORT_WEB_SOURCE_DIALOG_HEADER_TITLE
	   */
	  "Copy Web Source Into Project ",
	  /**
	   * @see IMPORT_WEB_SOURCE_DIALOG_HEADER_TEXT
	   */
	  "Select source to copy into project",
	  /**
	   * @see IMPORT_WEB_SOURCE_COPYTO_CHOOSER_TITLE
	   */
	  "Select Directory to Copy Files Into",
	  /**
	   * @see IMPORT_WEB_SOURCE_COPYTO_CHOOSER_ERROR
	   */
	  "Selection must be child of directory \n{0}",
	  /**
	   * @see IMPORT_WEB_SOURCE_COPYTO_CHOOSER_ERROR_TITLE
	   */
	  "Directory Selection Error",
	  /**
	   * @see J2EE_DESCRIPTOR_WIZARD_LABEL
	   */
	  "Welcome to the J2EE Deployment Descriptor Wizard",
	  /**
	   * @see J2EE_DESCRIPTOR_WIZARD_DESCRIPTION
	   */
	  "Use this wizard to create a J2EE Deployment Descriptor.",
	  /**
	   * @see J2SE_DESCRIPTOR_WIZARD_LABEL
	   */
	  "Welcome to the J2SE Deployment Descriptor Wizard",
	  /**
	   * @see J2SE_DESCRIPTOR_WIZARD_DESCRIPTION
	   */
	  "Use this wizard to create a J2SE Deployment Descriptor.",
	  /**
	   * @see JBOSS_DESCRIPTOR_WIZARD_LABEL
	   */
	  "Welcome to the JBoss Deployment Descriptor Wizard",
	  /**
	   * @see JBOSS_DESCRIPTOR_WIZARD_DESCRIPTION
	   */
	  "Use this wizard to create a JBoss Deployment Descriptor.",
	  /**
	   * @see OC4J_DESCRIPTOR_WIZARD_LABEL
	   */
	  "Welcome to the OC4J Deployment Descriptor Wizard",
	  /**
	   * @see OC4J_DESCRIPTOR_WIZARD_DESCRIPTION
	   */
	  "Use this wizard to create a OC4J Deployment Descriptor.",
	  /**
	   * @see WEBLOGIC_DESCRIPTOR_WIZARD_LABEL
	   */
	  "Welcome to the WebLogic Deployment Descriptor Wizard",
	  /**
	   * @see WEBLOGIC_DESCRIPTOR_WIZARD_DESCRIPTION
	   */
	  "Use this wizard to create a WebLogic Deployment Descriptor.",
	  /**
	   * @see DESCRIPTOR_WIZARD_TITLE
	   */
	  "Create Deployment Descriptor",
	  /**
	   * @see DESCRIPTOR_LIST_PANEL_TITLE
	   */
	  "Select Descriptor",
	  /**
	   * @see DESCRIPTOR_LIST_PANEL_DESCRIPTION
	   */
	  "Select the deployment desciptor you wish to create:",
	  /**
	   * @see DESCRIPTOR_VERSION_PANEL_TITLE
	   */
	  "Select Version",
	  /**
	   * @see DESCRIPTOR_VERSION_PANEL_DESCRIPTION
	   */
	  "Select the deployment description version you wish to use:",
	  /**
	   * @see DESCRIPTOR_FINISH_PANEL_TITLE
	   */
	  "Summary",
	  /**
	   * @see DESCRIPTOR_FINISH_PANEL_DESCRIPTION
	   */
	  "You have completed creating your new deployment descriptor.  When you click Finish, the wizard will create the following deployment descriptor:",
	  /**
	   * @see NO_DESCRIPTION_AVAILABLE
	   */
	  "No description available.",
	  /**
	   * @see CONFIRM_INSTALL
	   */
	  "Install {0}?",
	  /**
	   * @see CONFIRM_ALL
	   */
	  "Install all selected components?",
	  /**
	   * @see CONFIRM_INSTALL_TITLE
	   */
	  "Confirm JavaBean Installation",
	  /**
	   * @see WHICHTYPE_TAGLIB_WIZARD_PROJECT_DESCRIPTION
	   */
	  "A project based tag library is used only within a project.\nIt cannot be given to other people",
	  /**
	   * @see WHICHTYPE_TAGLIB_WIZARD_PROJECT_BASED
	   */
	  "&Project Based",
	  /**
	   * @see WHICHTYPE_TAGLIB_WIZARD_WHICHTYPE_LABEL
	   */
	  "What type of Tag Library would you like to create?",
	  /**
	   * @see WHICHTYPE_TAGLIB_WIZARD_DEPLOYABLE
	   */
	  "&Deployable",
	  /**
	   * @see WHICHTYPE_TAGLIB_WIZARD_DISTRIBUTABLE
	   */
	  "A deployable tag library is packaged up into a jar and sharable.",
	  /**
	   * @see TAG_LIBRARY_PANEL_DESCRIPTOR_VERSION_LABEL
	   */
	  "&Tag Library Descriptor Version"};

  /**
   * Passes the key and the argument array to formatImpl. Entries with {0} placeholders, such as
   * EAR_IMPORT_SUMMARY_EAR_FILE at 354, mark where the arguments are meant to go; the array form
   * covers any argument count.
   */
  public static String format(int index, Object params[])
  {
    return resources.formatImpl(index, params);
  }

  /**
   * Single-argument convenience form of format, matching the many entries that contain exactly one
   * {0}, such as JAVABEAN_INSTALLED (89) and CONFIRM_INSTALL (457).
   */
  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }

  /**
   * Two-argument form. It passes both values to formatImpl unchanged; no entry shown uses a {1},
   * so the second value has no placeholder in these texts.
   */
  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }

  /**
   * Three-argument form, with the same delegation as the other overloads. It exists alongside the
   * array form so callers can avoid building an array for up to three values.
   */
  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }

  /**
   * Delegates to getIconImpl with a key whose entry is an image path, such as
   * PROJECT_APPLICATION_ICON (12) or ICON_STRUTS_ACTION (370). Passing a plain-text key hands a
   * label where a path is expected.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  /**
   * Delegates to getImageImpl, reading the same path entries as getIcon but returning an AWT
   * Image, for example for SERVLET_WIZARD_IMAGE (107) or DBUSER_WIZARD_IMAGE (79).
   */
  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

}
