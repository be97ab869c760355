package oracle.jdevimpl.runner.debug;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Static access to the debugger's indexed UI resources: labels, mnemonics, image paths and message
 * patterns. Each int constant below is both a lookup key and the position of its value in
 * contents. That position correspondence is the rule that must hold whenever either list changes.
 */
public final class DbgArb extends ArrayResourceBundle 
{
  /**
   * Built once during class initialization from this class's own name and class loader. Every
   * static accessor below reads from this one bundle, never from an instance made with the public
   * constructor.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(DbgArb.class.getName(), DbgArb.class.getClassLoader());
 

  /**
   * Constants run from 0 upward without gaps, in the same order as contents. Most actions come as
   * a run of label, mnemonic letter and image path. Some runs have no image entry, and some labels
   * have a second variant placed between the label and its mnemonic.
   */
  public static final int DEBUG_MENU = 0;
  public static final int DEBUG_MENU_MNEMONIC = 1;
  /**
   * The _1 entry is the plain label ("Debug Project"); the _2 entry is a pattern ("Debug {0}")
   * that takes one name through format. Both precede the shared mnemonic and icon.
   */
  public static final int DEBUG_PROJECT_MENUITEM_1 = 2;
  public static final int DEBUG_PROJECT_MENUITEM_2 = 3;
  public static final int DEBUG_PROJECT_MENUITEM_MNEMONIC = 4;
  public static final int DEBUG_PROJECT_MENUITEM_ICON = 5;
  /**
   * Same label/pattern pair as the project item: "Debug File" and "Debug {0}".
   */
  public static final int DEBUG_SELECTION_MENUITEM_1 = 6;
  public static final int DEBUG_SELECTION_MENUITEM_2 = 7;
  public static final int DEBUG_SELECTION_MENUITEM_MNEMONIC = 8;
  /**
   * This slot holds a blank entry rather than an image path. It must stay in place so the indexes
   * after it stay aligned.
   */
  public static final int DEBUG_SELECTION_MENUITEM_ICON = 9;
  public static final int DEBUG_PAUSE_MENUITEM = 10;
  public static final int DEBUG_PAUSE_MENUITEM_MNEMONIC = 11;
  public static final int DEBUG_PAUSE_MENUITEM_ICON = 12;
  public static final int DEBUG_RESUME_MENUITEM = 13;
  public static final int DEBUG_RESUME_MENUITEM_MNEMONIC = 14;
  public static final int DEBUG_RESUME_MENUITEM_ICON = 15;
  public static final int DEBUG_DETACH_MENUITEM = 16;
  public static final int DEBUG_DETACH_MENUITEM_MNEMONIC = 17;
  /**
   * Blank entry kept only to hold the slot for this index.
   */
  public static final int DEBUG_DETACH_MENUITEM_ICON = 18;
  public static final int DEBUG_STEPOVER_MENUITEM = 19;
  public static final int DEBUG_STEPOVER_MENUITEM_MNEMONIC = 20;
  public static final int DEBUG_STEPOVER_MENUITEM_ICON = 21;
  public static final int DEBUG_STEPOVERBC_MENUITEM = 22;
  public static final int DEBUG_STEPOVERBC_MENUITEM_MNEMONIC = 23;
  public static final int DEBUG_STEPOVERBC_MENUITEM_ICON = 24;
  public static final int DEBUG_STEPINTO_MENUITEM = 25;
  public static final int DEBUG_STEPINTO_MENUITEM_MNEMONIC = 26;
  public static final int DEBUG_STEPINTO_MENUITEM_ICON = 27;
  public static final int DEBUG_STEPINTOBC_MENUITEM = 28;
  public static final int DEBUG_STEPINTOBC_MENUITEM_MNEMONIC = 29;
  public static final int DEBUG_STEPINTOBC_MENUITEM_ICON = 30;
  public static final int DEBUG_STEPOUT_MENUITEM = 31;
  public static final int DEBUG_STEPOUT_MENUITEM_MNEMONIC = 32;
  public static final int DEBUG_STEPOUT_MENUITEM_ICON = 33;
  public static final int DEBUG_STEPTOENDOFMETHOD_MENUITEM = 34;
  public static final int DEBUG_STEPTOENDOFMETHOD_MENUITEM_MNEMONIC = 35;
  public static final int DEBUG_STEPTOENDOFMETHOD_MENUITEM_ICON = 36;
  public static final int DEBUG_CONTINUESTEP_MENUITEM = 37;
  public static final int DEBUG_CONTINUESTEP_MENUITEM_MNEMONIC = 38;
  public static final int DEBUG_CONTINUESTEP_MENUITEM_ICON = 39;
  public static final int DEBUG_RUNTOCURSOR_MENUITEM = 40;
  public static final int DEBUG_RUNTOCURSOR_MENUITEM_MNEMONIC = 41;
  public static final int DEBUG_RUNTOCURSOR_MENUITEM_ICON = 42;
  /**
   * Plain label first; the _2 variant ("Step Into Method {0}") takes the method name through
   * format.
   */
  public static final int DEBUG_STEPINTOMETHODATCURSOR_MENUITEM_1 = 43;
  public static final int DEBUG_STEPINTOMETHODATCURSOR_MENUITEM_2 = 44;
  public static final int DEBUG_STEPINTOMETHODATCURSOR_MENUITEM_MNEMONIC = 45;
  public static final int DEBUG_STEPINTOMETHODATCURSOR_MENUITEM_ICON = 46;
  public static final int DEBUG_SETNEXTSTATEMENT_MENUITEM = 47;
  public static final int DEBUG_SETNEXTSTATEMENT_MENUITEM_MNEMONIC = 48;
  public static final int DEBUG_SETNEXTSTATEMENT_MENUITEM_ICON = 49;
  public static final int DEBUG_SHOWIP_MENUITEM = 50;
  public static final int DEBUG_SHOWIP_MENUITEM_MNEMONIC = 51;
  public static final int DEBUG_SHOWIP_MENUITEM_ICON = 52;
  /**
   * Garbage collection run in the main Debug menu: label, mnemonic letter, image path.
   */
  public static final int DEBUG_GC_MENUITEM = 53;
  public static final int DEBUG_GC_MENUITEM_MNEMONIC = 54;
  public static final int DEBUG_GC_MENUITEM_ICON = 55;
  /**
   * Start of the view items. Not every view item has an _ICON slot; Data and Classes have only a
   * label and mnemonic.
   */
  public static final int DEBUG_VIEW_MENU = 56;
  public static final int DEBUG_VIEW_MENU_MNEMONIC = 57;
  public static final int VIEW_BREAKPOINTS_MENUITEM = 58;
  public static final int VIEW_BREAKPOINTS_MENUITEM_MNEMONIC = 59;
  public static final int VIEW_BREAKPOINTS_MENUITEM_ICON = 60;
  public static final int VIEW_THREADS_MENUITEM = 61;
  public static final int VIEW_THREADS_MENUITEM_MNEMONIC = 62;
  public static final int VIEW_THREADS_MENUITEM_ICON = 63;
  public static final int VIEW_STACK_MENUITEM = 64;
  public static final int VIEW_STACK_MENUITEM_MNEMONIC = 65;
  public static final int VIEW_STACK_MENUITEM_ICON = 66;
  public static final int VIEW_DIAGRAM_MENUITEM = 67;
  public static final int VIEW_DIAGRAM_MENUITEM_MNEMONIC = 68;
  public static final int VIEW_DIAGRAM_MENUITEM_ICON = 69;
  public static final int VIEW_SMART_MENUITEM = 70;
  public static final int VIEW_SMART_MENUITEM_MNEMONIC = 71;
  public static final int VIEW_SMART_MENUITEM_ICON = 72;
  public static final int VIEW_LOCALS_MENUITEM = 73;
  public static final int VIEW_LOCALS_MENUITEM_MNEMONIC = 74;
  public static final int VIEW_WATCHES_MENUITEM = 75;
  public static final int VIEW_WATCHES_MENUITEM_MNEMONIC = 76;
  public static final int VIEW_WATCHES_MENUITEM_ICON = 77;
  public static final int VIEW_CLASSES_MENUITEM = 78;
  public static final int VIEW_CLASSES_MENUITEM_MNEMONIC = 79;
  public static final int VIEW_HEAP_MENUITEM = 80;
  public static final int VIEW_HEAP_MENUITEM_MNEMONIC = 81;
  public static final int VIEW_HEAP_MENUITEM_ICON = 82;
  public static final int VIEW_MONITORS_MENUITEM = 83;
  public static final int VIEW_MONITORS_MENUITEM_MNEMONIC = 84;
  public static final int VIEW_MONITORS_MENUITEM_ICON = 85;
  /**
   * Context submenu names come in label/mnemonic pairs with no image slots.
   */
  public static final int DEBUG_CONTEXT_MENU = 86;
  public static final int DEBUG_CONTEXT_MENU_MNEMONIC = 87;
  public static final int CONTEXT_BREAKPOINTS_SUBMENU = 88;
  public static final int CONTEXT_BREAKPOINTS_SUBMENU_MNEMONIC = 89;
  public static final int CONTEXT_THREADS_SUBMENU = 90;
  public static final int CONTEXT_THREADS_SUBMENU_MNEMONIC = 91;
  public static final int CONTEXT_STACK_SUBMENU = 92;
  public static final int CONTEXT_STACK_SUBMENU_MNEMONIC = 93;
  public static final int CONTEXT_DIAGRAM_SUBMENU = 94;
  public static final int CONTEXT_DIAGRAM_SUBMENU_MNEMONIC = 95;
  public static final int CONTEXT_LOCALS_SUBMENU = 96;
  public static final int CONTEXT_LOCALS_SUBMENU_MNEMONIC = 97;
  public static final int CONTEXT_WATCHES_SUBMENU = 98;
  public static final int CONTEXT_WATCHES_SUBMENU_MNEMONIC = 99;
  public static final int CONTEXT_SMART_SUBMENU = 100;
  public static final int CONTEXT_SMART_SUBMENU_MNEMONIC = 101;
  public static final int CONTEXT_INSPECTOR_SUBMENU = 102;
  public static final int CONTEXT_INSPECTOR_SUBMENU_MNEMONIC = 103;
  public static final int CONTEXT_CLASSES_SUBMENU = 104;
  public static final int CONTEXT_CLASSES_SUBMENU_MNEMONIC = 105;
  public static final int CONTEXT_HEAP_SUBMENU = 106;
  public static final int CONTEXT_HEAP_SUBMENU_MNEMONIC = 107;
  public static final int CONTEXT_MONITORS_SUBMENU = 108;
  public static final int CONTEXT_MONITORS_SUBMENU_MNEMONIC = 109;
  /**
   * Nested under the monitors submenu. Its label repeats the "Monitors" text of
   * CONTEXT_MONITORS_SUBMENU but has its own slot.
   */
  public static final int CONTEXT_MONITORS_MONITORS_SUBMENU = 110;
  public static final int CONTEXT_MONITORS_MONITORS_SUBMENU_MNEMONIC = 111;
  public static final int CONTEXT_MONITORS_OWNING_THREAD_SUBMENU = 112;
  public static final int CONTEXT_MONITORS_OWNING_THREAD_SUBMENU_MNEMONIC = 113;
  public static final int CONTEXT_MONITORS_WAITING_THREADS_SUBMENU = 114;
  public static final int CONTEXT_MONITORS_WAITING_THREADS_SUBMENU_MNEMONIC = 115;
  public static final int CONTEXT_MONITORS_BLOCKED_THREADS_SUBMENU = 116;
  public static final int CONTEXT_MONITORS_BLOCKED_THREADS_SUBMENU_MNEMONIC = 117;
  public static final int CONTEXTMENU_DEBUG_MENUITEM = 118;
  /**
   * The remote variant sits between the label and its mnemonic. As a result, the mnemonic is at
   * label + 2 rather than label + 1.
   */
  public static final int CONTEXTMENU_DEBUG_MENUITEM_REMOTE = 119;
  public static final int CONTEXTMENU_DEBUG_MENUITEM_MNEMONIC = 120;
  public static final int CONTEXTMENU_DEBUG_MENUITEM_ICON = 121;
  public static final int CONTEXTMENU_DEBUG_COLLAPSED = 122;
  public static final int CONTEXTMENU_DEBUG_COLLAPSED_MNEMONIC = 123;
  public static final int CONTEXTMENU_DEBUG_SUBMENU = 124;
  public static final int CONTEXTMENU_DEBUG_SUBMENU_MNEMONIC = 125;
  public static final int CONTEXTMENU_DEBUG_SUBMENU_ICON = 126;
  /**
   * Navigator items keep an _ICON slot even though their entries are blank.
   */
  public static final int NAVIGATOR_STOPLISTENING_MENUITEM = 127;
  public static final int NAVIGATOR_STOPLISTENING_MENUITEM_MNEMONIC = 128;
  public static final int NAVIGATOR_STOPLISTENING_MENUITEM_ICON = 129;
  public static final int NAVIGATOR_DETACHDEBUGGER_MENUITEM = 130;
  public static final int NAVIGATOR_DETACHDEBUGGER_MENUITEM_MNEMONIC = 131;
  public static final int NAVIGATOR_DETACHDEBUGGER_MENUITEM_ICON = 132;
  public static final int CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM = 133;
  public static final int CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM_MNEMONIC = 134;
  public static final int CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM_ICON = 135;
  public static final int CODE_EDITOR_TOGGLEWATCHPOINT_MENUITEM = 136;
  public static final int CODE_EDITOR_TOGGLEWATCHPOINT_MENUITEM_MNEMONIC = 137;
  public static final int CODE_EDITOR_TOGGLEWATCHPOINT_MENUITEM_ICON = 138;
  /**
   * The watchpoint label takes the next index, so the breakpoint and watchpoint labels share the
   * mnemonic and icon that follow. The same layout repeats for the disable and edit items below.
   */
  public static final int CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM = 139;
  public static final int CODE_EDITOR_ENABLEWATCHPOINT_MENUITEM = 140;
  public static final int CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM_MNEMONIC = 141;
  public static final int CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM_ICON = 142;
  /**
   * Shared mnemonic and icon follow the breakpoint and watchpoint label pair.
   */
  public static final int CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM = 143;
  public static final int CODE_EDITOR_DISABLEWATCHPOINT_MENUITEM = 144;
  public static final int CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM_MNEMONIC = 145;
  public static final int CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM_ICON = 146;
  /**
   * Shared mnemonic and icon follow the breakpoint and watchpoint label pair.
   */
  public static final int CODE_EDITOR_EDITBREAKPOINT_MENUITEM = 147;
  public static final int CODE_EDITOR_EDITWATCHPOINT_MENUITEM = 148;
  public static final int CODE_EDITOR_EDITBREAKPOINT_MENUITEM_MNEMONIC = 149;
  public static final int CODE_EDITOR_EDITBREAKPOINT_MENUITEM_ICON = 150;
  public static final int CODE_EDITOR_WATCH_MENUITEM = 151;
  public static final int CODE_EDITOR_WATCH_MENUITEM_MNEMONIC = 152;
  public static final int CODE_EDITOR_WATCH_MENUITEM_ICON = 153;
  public static final int CODE_EDITOR_INSPECT_MENUITEM = 154;
  public static final int CODE_EDITOR_INSPECT_MENUITEM_MNEMONIC = 155;
  public static final int CODE_EDITOR_INSPECT_MENUITEM_ICON = 156;
  public static final int CODE_EDITOR_RUNTOCURSOR_MENUITEM = 157;
  public static final int CODE_EDITOR_RUNTOCURSOR_MENUITEM_MNEMONIC = 158;
  public static final int CODE_EDITOR_RUNTOCURSOR_MENUITEM_ICON = 159;
  public static final int CODE_EDITOR_SETNEXTSTATEMENT_MENUITEM = 160;
  public static final int CODE_EDITOR_SETNEXTSTATEMENT_MENUITEM_MNEMONIC = 161;
  public static final int CODE_EDITOR_SETNEXTSTATEMENT_MENUITEM_ICON = 162;
  public static final int STRUCTURE_CREATEWATCHPOINT_MENUITEM = 163;
  public static final int STRUCTURE_CREATEWATCHPOINT_MENUITEM_MNEMONIC = 164;
  public static final int STRUCTURE_CREATEWATCHPOINT_MENUITEM_ICON = 165;
  /**
   * No _ICON slot for this item; the mnemonic is followed directly by the next item's label.
   */
  public static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_MENUITEM = 166;
  public static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_MENUITEM_MNEMONIC = 167;
  public static final int LOG_WINDOW_SHOWIP_MENUITEM = 168;
  public static final int LOG_WINDOW_SHOWIP_MENUITEM_MNEMONIC = 169;
  public static final int LOG_WINDOW_SHOWIP_MENUITEM_ICON = 170;
  public static final int LOG_WINDOW_RESUME_MENUITEM = 171;
  public static final int LOG_WINDOW_RESUME_MENUITEM_MNEMONIC = 172;
  public static final int LOG_WINDOW_RESUME_MENUITEM_ICON = 173;
  public static final int LOG_WINDOW_STEPOVER_MENUITEM = 174;
  public static final int LOG_WINDOW_STEPOVER_MENUITEM_MNEMONIC = 175;
  public static final int LOG_WINDOW_STEPOVER_MENUITEM_ICON = 176;
  public static final int LOG_WINDOW_STEPINTO_MENUITEM = 177;
  public static final int LOG_WINDOW_STEPINTO_MENUITEM_MNEMONIC = 178;
  public static final int LOG_WINDOW_STEPINTO_MENUITEM_ICON = 179;
  public static final int LOG_WINDOW_STEPOUT_MENUITEM = 180;
  public static final int LOG_WINDOW_STEPOUT_MENUITEM_MNEMONIC = 181;
  public static final int LOG_WINDOW_STEPOUT_MENUITEM_ICON = 182;
  public static final int LOG_WINDOW_STEPTOENDOFMETHOD_MENUITEM = 183;
  public static final int LOG_WINDOW_STEPTOENDOFMETHOD_MENUITEM_MNEMONIC = 184;
  public static final int LOG_WINDOW_STEPTOENDOFMETHOD_MENUITEM_ICON = 185;
  public static final int LOG_WINDOW_STEPOVERBC_MENUITEM = 186;
  public static final int LOG_WINDOW_STEPOVERBC_MENUITEM_MNEMONIC = 187;
  public static final int LOG_WINDOW_STEPOVERBC_MENUITEM_ICON = 188;
  public static final int LOG_WINDOW_STEPINTOBC_MENUITEM = 189;
  public static final int LOG_WINDOW_STEPINTOBC_MENUITEM_MNEMONIC = 190;
  public static final int LOG_WINDOW_STEPINTOBC_MENUITEM_ICON = 191;
  public static final int LOG_WINDOW_PAUSE_MENUITEM = 192;
  public static final int LOG_WINDOW_PAUSE_MENUITEM_MNEMONIC = 193;
  public static final int LOG_WINDOW_PAUSE_MENUITEM_ICON = 194;
  public static final int LOG_WINDOW_GC_MENUITEM = 195;
  public static final int LOG_WINDOW_GC_MENUITEM_MNEMONIC = 196;
  public static final int LOG_WINDOW_GC_MENUITEM_ICON = 197;
  /**
   * _1 is the bare label; _2 wraps one value in parentheses, "Debug Listener ({0})".
   */
  public static final int DEBUG_LISTENER_LABEL_1 = 198;
  public static final int DEBUG_LISTENER_LABEL_2 = 199;
  public static final int DEBUG_LISTENER_ICON = 200;
  /**
   * The text ends in a space so that a name can be appended directly after "Debugging: ".
   */
  public static final int DEBUG_PROCESS_LABEL_PREFIX = 201;
  public static final int DEBUG_PROCESS_ICON = 202;
  public static final int DEBUGGER_PAGE_TOOLTIP = 203;
  /**
   * These log texts end with their own "\n". When editing a translation, keep the trailing newline
   * so the following log output starts on a fresh line.
   */
  public static final int DEBUG_DATABASE_CONNECT_TRY = 204;
  public static final int DEBUG_DATABASE_CONNECTED_LOG = 205;
  public static final int DEBUG_DATABASE_DISCONNECTED_LOG = 206;
  public static final int DEBUG_DATABASE_FAILED_LOG = 207;
  public static final int DEBUG_LOCAL_CONNECT_TRY = 208;
  public static final int DEBUG_LOCAL_CONNECTED_LOG = 209;
  public static final int DEBUG_LOCAL_DISCONNECTED_LOG = 210;
  public static final int DEBUG_LOCAL_FAILED_LOG = 211;
  public static final int DEBUG_CONNECT_CANCELING = 212;
  public static final int DEBUG_CONNECT_CANCELED = 213;
  /**
   * Takes two values, {0} and {1}, shown after "at".
   */
  public static final int DEBUG_REMOTE_CONNECT_TRY = 214;
  /**
   * Same two-value layout as the previous entry, prefixed with "using saved parameters:".
   */
  public static final int DEBUG_REMOTE_CONNECT_TRY_SAVED = 215;
  public static final int DEBUG_REMOTE_CONNECTED_LOG = 216;
  public static final int DEBUG_REMOTE_DISCONNECTED_LOG = 217;
  /**
   * One value {0}: the virtual machine description.
   */
  public static final int DEBUG_REMOTE_VM_IS = 218;
  /**
   * Names of application servers, one slot each. The next two entries are a pattern taking {0} and
   * a fixed notice.
   */
  public static final int DEBUG_REMOTE_APPSERVER_OC4J = 219;
  public static final int DEBUG_REMOTE_APPSERVER_IPLANET = 220;
  public static final int DEBUG_REMOTE_APPSERVER_JBOSS = 221;
  public static final int DEBUG_REMOTE_APPSERVER_ORION = 222;
  public static final int DEBUG_REMOTE_APPSERVER_TOMCAT = 223;
  public static final int DEBUG_REMOTE_APPSERVER_WEBLOGIC = 224;
  public static final int DEBUG_REMOTE_APPSERVER_WEBSPHERE = 225;
  /**
   * {0} is filled with the debuggee's application server.
   */
  public static final int DEBUG_REMOTE_APPSERVER_1 = 226;
  public static final int DEBUG_REMOTE_APPSERVER_2 = 227;
  public static final int DEBUGGER_HOST_DATABASE_TITLE = 228;
  public static final int DEBUGGER_HOST_DATABASE_LABEL = 229;
  /**
   * {0} is a program name, used inside a sentence about VPN addressing.
   */
  public static final int DEBUGGER_HOST_DATABASE_PROMPT = 230;
  /**
   * {0} in the following accepted-connection log texts is the port number.
   */
  public static final int DEBUG_DATABASE_ACCEPTED_LOG = 231;
  public static final int DEBUG_REMOTE_ACCEPTED_LOG = 232;
  public static final int DEBUG_REMOTE_FAILED_LOG = 233;
  /**
   * Status texts with no placeholders and no trailing newline, unlike the log texts around them.
   */
  public static final int DEBUG_ATTEMPT_CONNECT_STATUS = 234;
  public static final int DEBUG_ATTEMPT_CONNECT_RETRY_STATUS = 235;
  public static final int PROCESS_LOST_LOG = 236;
  public static final int REMOTE_CONNECT_JPDA_TITLE = 237;
  public static final int REMOTE_CONNECT_JPDALISTEN_TITLE = 238;
  public static final int REMOTE_CONNECT_PROBE_TITLE = 239;
  /**
   * Two lines of one message, _0 first and _1 second, shown under JPDA_LISTEN_FAILED_TITLE.
   */
  public static final int JPDA_LISTEN_FAILED_0 = 240;
  public static final int JPDA_LISTEN_FAILED_1 = 241;
  public static final int JPDA_LISTEN_FAILED_TITLE = 242;
  public static final int LOCAL_HOST = 243;
  public static final int THREADS_WINDOW_TITLE = 244;
  /**
   * Accessible-name pattern taking two values: {0} and {1}.
   */
  public static final int THREADS_ACCESSIBLE_THREAD = 245;
  public static final int THREADS_ACCESSIBLE_THREAD_GROUP = 246;
  public static final int THREADS_COLUMN_NAME = 247;
  public static final int THREADS_COLUMN_STATUS = 248;
  public static final int THREADS_COLUMN_GROUP = 249;
  public static final int THREADS_COLUMN_PRIORITY = 250;
  public static final int THREADS_COLUMN_DAEMON = 251;
  /**
   * Pattern "maximum {0}", filled with the group's maximum priority.
   */
  public static final int THREAD_GROUP_MAX_PRIORITY = 252;
  public static final int THREADS_WINDOW_THREAD_GROUP_ICON = 253;
  public static final int THREADS_WINDOW_THREAD_ICON = 254;
  public static final int THREADS_WINDOW_CURRENT_THREAD_ICON = 255;
  public static final int THREADS_WINDOW_STATUS_UNKNOWN = 256;
  public static final int THREADS_WINDOW_STATUS_NOTSTARTED = 257;
  public static final int THREADS_WINDOW_STATUS_BLOCKED = 258;
  public static final int THREADS_WINDOW_STATUS_WAITING = 259;
  public static final int THREADS_WINDOW_STATUS_SLEEPING = 260;
  public static final int THREADS_WINDOW_STATUS_RUNNABLE = 261;
  public static final int THREADS_WINDOW_STATUS_COMPLETED = 262;
  /**
   * The two status texts below include their own parentheses.
   */
  public static final int THREADS_WINDOW_STATUS_SUSPENDED = 263;
  public static final int THREADS_WINDOW_STATUS_DEADLOCKED = 264;
  public static final int THREADS_POPUP_GOTO = 265;
  public static final int THREADS_POPUP_GOTO_MNEMONIC = 266;
  public static final int THREADS_POPUP_MAKE_CURRENT = 267;
  public static final int THREADS_POPUP_MAKE_CURRENT_MNEMONIC = 268;
  public static final int THREADS_POPUP_SUSPEND = 269;
  public static final int THREADS_POPUP_SUSPEND_MNEMONIC = 270;
  public static final int THREADS_POPUP_RESUME = 271;
  public static final int THREADS_POPUP_RESUME_MNEMONIC = 272;
  public static final int THREADS_POPUP_WATCH_THREAD = 273;
  public static final int THREADS_POPUP_WATCH_THREAD_MNEMONIC = 274;
  public static final int THREADS_POPUP_INSPECT_THREAD = 275;
  public static final int THREADS_POPUP_INSPECT_THREAD_MNEMONIC = 276;
  public static final int THREADS_POPUP_WATCH_CLASSLOADER = 277;
  public static final int THREADS_POPUP_WATCH_CLASSLOADER_MNEMONIC = 278;
  public static final int THREADS_POPUP_INSPECT_CLASSLOADER = 279;
  public static final int THREADS_POPUP_INSPECT_CLASSLOADER_MNEMONIC = 280;
  public static final int THREADS_POPUP_DUMP = 281;
  public static final int THREADS_POPUP_DUMP_MNEMONIC = 282;
  /**
   * Dialog title for the dump action; the popup label above carries a trailing "...".
   */
  public static final int THREADS_DUMP_TITLE = 283;
  public static final int WATCHINSPECT_THREAD_NAME = 284;
  public static final int WATCHINSPECT_CLASSLOADER_NAME = 285;
  public static final int STACK_WINDOW_TITLE = 286;
  /**
   * Same two-value accessible pattern as the thread entries: "Stack Frame {0}: {1}".
   */
  public static final int STACK_ACCESSIBLE_FRAME = 287;
  public static final int STACK_COLUMN_CLASS = 288;
  /**
   * Each _XSLT, _PLSQL and _ANT entry replaces the plain column heading for that kind of frame.
   * For example, STACK_COLUMN_METHOD_XSLT is "Template" where STACK_COLUMN_METHOD is "Method".
   */
  public static final int STACK_COLUMN_CLASS_XSLT = 289;
  public static final int STACK_COLUMN_METHOD = 290;
  public static final int STACK_COLUMN_METHOD_XSLT = 291;
  public static final int STACK_COLUMN_METHOD_PLSQL = 292;
  /**
   * Holds an upper-case literal that appears as a method name for this frame kind.
   */
  public static final int STACK_COLUMN_METHOD_PLSQL_ANONYMOUS_BLOCK = 293;
  public static final int STACK_COLUMN_FILENAME = 294;
  public static final int STACK_COLUMN_LINE = 295;
  public static final int STACK_COLUMN_OFFSET = 296;
  public static final int STACK_POPUP_GOTO = 297;
  public static final int STACK_POPUP_GOTO_MNEMONIC = 298;
  public static final int STACK_POPUP_VIEW_ANNOTATIONS = 299;
  public static final int STACK_POPUP_VIEW_ANNOTATIONS_MNEMONIC = 300;
  public static final int STACK_POPUP_BYTECODE = 301;
  public static final int STACK_POPUP_BYTECODE_MNEMONIC = 302;
  public static final int STACK_POPUP_POPTOHERE = 303;
  public static final int STACK_POPUP_POPTOHERE_MNEMONIC = 304;
  public static final int DIAGRAM_WINDOW_TITLE = 305;
  public static final int DATA_WINDOW_ARRAY_ICON = 306;
  public static final int DATA_WINDOW_STATIC_FOLDER_ICON = 307;
  public static final int DATA_WINDOW_HEAP_FOLDER_ICON = 308;
  public static final int DATA_ACCESSIBLE_DATA = 309;
  public static final int DATA_COLUMN_NAME = 310;
  public static final int DATA_COLUMN_ACTUAL_TYPE = 311;
  public static final int DATA_COLUMN_DECLARED_TYPE = 312;
  public static final int DATA_COLUMN_VALUE = 313;
  public static final int DATA_COLUMN_HEX_VALUE = 314;
  public static final int DATA_COLUMN_ADDRESS = 315;
  public static final int DATA_COLUMN_ID = 316;
  /**
   * Heading shown for variables out of scope; includes its parentheses.
   */
  public static final int DATA_WINDOW_OUT_OF_SCOPE = 317;
  /**
   * Each of these takes one name {0}, the owner whose variables are listed.
   */
  public static final int DATA_WINDOW_STATIC_FIELDS_OF = 318;
  public static final int DATA_WINDOW_PACKAGE_SPEC_VARIABLES = 319;
  public static final int DATA_WINDOW_PACKAGE_BODY_VARIABLES = 320;
  public static final int DATA_WINDOW_TYPE_SPEC_VARIABLES = 321;
  public static final int DATA_WINDOW_TYPE_BODY_VARIABLES = 322;
  public static final int DATA_WINDOW_STYLESHEET_VARIABLES = 323;
  public static final int DATA_POPUP_VIEW_ANNOTATIONS = 324;
  public static final int DATA_POPUP_VIEW_ANNOTATIONS_FIELD = 325;
  public static final int DATA_POPUP_VIEW_ANNOTATIONS_PARAMETER = 326;
  /**
   * Here _1 is the fixed label and _2 the pattern "Go to Source for {0}". The GOTO_DECLARED and
   * GOTO_FIELD pairs below follow the same layout.
   */
  public static final int DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC = 327;
  public static final int DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS = 328;
  public static final int DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC = 329;
  public static final int DATA_POPUP_VIEW_WHOLE = 330;
  public static final int DATA_POPUP_VIEW_WHOLE_MNEMONIC = 331;
  public static final int DATA_POPUP_ADJUST_RANGE = 332;
  public static final int DATA_POPUP_ADJUST_RANGE_MNEMONIC = 333;
  public static final int DATA_POPUP_TOGGLE_VALUE = 334;
  public static final int DATA_POPUP_TOGGLE_VALUE_MNEMONIC = 335;
  public static final int DATA_POPUP_MODIFY_VALUE = 336;
  /**
   * Pattern "{0} - {1}" used for one filter item.
   */
  public static final int DATA_POPUP_MODIFY_VALUE_MNEMONIC = 337;
  public static final int DATA_POPUP_DIAGRAM = 338;
  public static final int DATA_POPUP_DIAGRAM_MNEMONIC = 339;
  public static final int DATA_POPUP_WATCH = 340;
  public static final int DATA_POPUP_WATCH_MNEMONIC = 341;
  public static final int DATA_POPUP_INSPECT = 342;
  public static final int DATA_POPUP_INSPECT_MNEMONIC = 343;
  public static final int DATA_POPUP_GOTO_ACTUAL_1 = 344;
  public static final int DATA_POPUP_GOTO_ACTUAL_2 = 345;
  public static final int DATA_POPUP_GOTO_ACTUAL_MNEMONIC = 346;
  /**
   * Texts with "&" keep the marker inside the label itself instead of in a separate _MNEMONIC
   * slot.
   */
  public static final int DATA_POPUP_GOTO_DECLARED_1 = 347;
  public static final int DATA_POPUP_GOTO_DECLARED_2 = 348;
  public static final int DATA_POPUP_GOTO_DECLARED_MNEMONIC = 349;
  public static final int DATA_POPUP_GOTO_FIELD_1 = 350;
  /**
   * {0} is filled with a window name in a sentence that ends with "\n".
   */
  public static final int DATA_POPUP_GOTO_FIELD_2 = 351;
  public static final int DATA_POPUP_GOTO_FIELD_MNEMONIC = 352;
  public static final int DATA_POPUP_INSTANCE_FILTERS = 353;
  public static final int DATA_POPUP_INSTANCE_FILTERS_MNEMONIC = 354;
  public static final int DATA_POPUP_INSTANCE_FILTERS_ITEM = 355;
  public static final int DATA_POPUP_WATCH_CLASSLOADER = 356;
  public static final int DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC = 357;
  public static final int DATA_POPUP_INSPECT_CLASSLOADER = 358;
  public static final int DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC = 359;
  public static final int DATA_POPUP_USE_FILTERS = 360;
  public static final int DATA_POPUP_USE_FILTERS_MNEMONIC = 361;
  public static final int DATA_POPUP_OBJECT_PREFERENCES = 362;
  public static final int DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC = 363;
  public static final int DATA_VIEW_WHOLE_TITLE = 364;
  /**
   * Example command lines shown as help text. The angle-bracket parts such as <port> and <host>
   * are literal text, not format placeholders; only {n} is filled by format. The JPDA example has
   * server=y with a port only, while the JPDALISTEN example has server=n with host:port.
   */
  public static final int DATA_VIEW_WHOLE_CHECKBOX_STRING = 365;
  public static final int DATA_VIEW_WHOLE_LABEL_ENCODINGS = 366;
  public static final int DATA_VIEW_WHOLE_BUTTON_MODIFY = 367;
  public static final int PROCESS_PAUSED_LOG = 368;
  public static final int PROCESS_RUNNING_STATUS = 369;
  public static final int SOURCE_NOT_FOUND_AT_SOURCE_BREAKPOINT = 370;
  public static final int SOURCE_NOT_FOUND_AT_EXCEPTION_BREAKPOINT = 371;
  public static final int SOURCE_NOT_FOUND_AT_DEADLOCK_BREAKPOINT = 372;
  public static final int SOURCE_NOT_FOUND_FINISHED_STEPPING = 373;
  public static final int SOURCE_NOT_FOUND_AT_WATCHPOINT_BREAKPOINT = 374;
  public static final int DEBUGGER_SETTINGS_START_LABEL = 375;
  public static final int DEBUGGER_SETTINGS_START_RUNNING = 376;
  public static final int DEBUGGER_SETTINGS_START_STEPOVER = 377;
  public static final int DEBUGGER_SETTINGS_START_STEPINTO = 378;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE = 379;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_PROTOCOL = 380;
  /**
   * Pattern "{0} - {1}" with two values.
   */
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_PROTOCOL_JPDA = 381;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_PROTOCOL_JPDALISTEN = 382;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_JPDA_1 = 383;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_JPDA_2 = 384;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_JPDALISTEN_1 = 385;
  /**
   * ACTIVE and PASSCOUNT_ACTIVE hold the same text, "(now {0})", in separate slots. Merging them
   * would shift every later index.
   */
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_JPDALISTEN_2 = 386;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_PROMPT_CHECKBOX = 387;
  public static final int RUN_CONFIGURATION_SETTINGS_PLSQL = 388;
  public static final int RUN_CONFIGURATION_SETTINGS_PLSQL_DATABASE_CONNECTION = 389;
  public static final int RUN_CONFIGURATION_SETTINGS_PLSQL_DATABASE_CONNECTION_NONE = 390;
  public static final int BREAKPOINT_TYPE_METHOD = 391;
  /**
   * The text ends in a space so a group name can be appended after "named ".
   */
  public static final int BREAKPOINT_TYPE_PACKAGE_FILE_LINE = 392;
  public static final int BREAKPOINT_TYPE_EXCEPTION = 393;
  /**
   * ENABLED and UNVERIFIED point at the same image file, yet each keeps its own slot.
   */
  public static final int BREAKPOINT_TYPE_DEADLOCK = 394;
  public static final int BREAKPOINT_TYPE_CLASS = 395;
  public static final int BREAKPOINT_TYPE_URL_LINE = 396;
  public static final int BREAKPOINT_TYPE_WATCHPOINT = 397;
  public static final int BREAKPOINT_TYPE_METHOD_OFFSET = 398;
  public static final int BREAKPOINT_LABEL = 399;
  public static final int BREAKPOINT_STATUS_DISABLED = 400;
  public static final int BREAKPOINT_STATUS_ENABLED = 401;
  public static final int BREAKPOINT_STATUS_UNVERIFIED = 402;
  public static final int BREAKPOINT_STATUS_VERIFIED = 403;
  public static final int BREAKPOINT_STATUS_ACTIVE = 404;
  public static final int BREAKPOINT_PASSCOUNT_ACTIVE = 405;
  public static final int BREAKPOINT_ACTION_HALT = 406;
  public static final int BREAKPOINT_ACTION_BEEP = 407;
  public static final int BREAKPOINT_ACTION_DIALOG = 408;
  public static final int BREAKPOINT_ACTION_LOG = 409;
  public static final int BREAKPOINT_ACTION_ENABLEOTHER = 410;
  public static final int BREAKPOINT_ACTION_DISABLEOTHER = 411;
  public static final int BREAKPOINT_ICON_DISABLED = 412;
  /**
   * Pattern "IDs: {0}" taking the filter ID list.
   */
  public static final int BREAKPOINT_ICON_ENABLED = 413;
  public static final int BREAKPOINT_ICON_UNVERIFIED = 414;
  /**
   * Pattern "Not {0}" for an excluded thread name.
   */
  public static final int BREAKPOINT_ICON_VERIFIED = 415;
  public static final int WATCHPOINT_ICON_DISABLED = 416;
  public static final int WATCHPOINT_ICON_ENABLED = 417;
  public static final int BREAKPOINTS_WINDOW_TITLE = 418;
  public static final int BREAKPOINTS_ACCESSIBLE_BREAKPOINT = 419;
  public static final int BREAKPOINTS_ACCESSIBLE_BREAKPOINT_GROUP = 420;
  public static final int BREAKPOINTS_COLUMN_DESCRIPTION = 421;
  public static final int BREAKPOINTS_COLUMN_SCOPE = 422;
  public static final int BREAKPOINTS_COLUMN_TYPE = 423;
  public static final int BREAKPOINTS_COLUMN_STATUS = 424;
  public static final int BREAKPOINTS_COLUMN_GROUP = 425;
  public static final int BREAKPOINTS_COLUMN_CONDITION = 426;
  public static final int BREAKPOINTS_COLUMN_THREAD = 427;
  public static final int BREAKPOINTS_COLUMN_PASSCOUNT = 428;
  public static final int BREAKPOINTS_COLUMN_ACTION = 429;
  public static final int BREAKPOINTS_COLUMN_INSTANCE_FILTERS = 430;
  public static final int BREAKPOINTS_INSTANCE_FILTERS = 431;
  public static final int BREAKPOINTS_SCOPE_GLOBAL = 432;
  public static final int BREAKPOINTS_THREAD_NOT = 433;
  public static final int BREAKPOINTS_POPUP_DISABLE = 434;
  public static final int BREAKPOINTS_POPUP_DISABLE_GROUP = 435;
  public static final int BREAKPOINTS_POPUP_DISABLE_MNEMONIC = 436;
  public static final int BREAKPOINTS_POPUP_ENABLE = 437;
  public static final int BREAKPOINTS_POPUP_ENABLE_GROUP = 438;
  public static final int BREAKPOINTS_POPUP_ENABLE_MNEMONIC = 439;
  public static final int BREAKPOINTS_POPUP_REMOVE = 440;
  public static final int BREAKPOINTS_POPUP_REMOVE_GROUP = 441;
  public static final int BREAKPOINTS_POPUP_REMOVE_MNEMONIC = 442;
  public static final int BREAKPOINTS_POPUP_GOTO = 443;
  public static final int BREAKPOINTS_POPUP_GOTO_MNEMONIC = 444;
  public static final int BREAKPOINTS_POPUP_OPTIONS = 445;
  public static final int BREAKPOINTS_POPUP_OPTIONS_GROUP = 446;
  public static final int BREAKPOINTS_POPUP_OPTIONS_MNEMONIC = 447;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE = 448;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_MNEMONIC = 449;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_GLOBAL = 450;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_GLOBAL_MNEMONIC = 451;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_WORKSPACE = 452;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_WORKSPACE_MNEMONIC = 453;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_PROJECT = 454;
  public static final int BREAKPOINTS_POPUP_CHANGE_SCOPE_PROJECT_MNEMONIC = 455;
  public static final int BREAKPOINTS_POPUP_REMOVE_INSTANCE_FILTER = 456;
  public static final int BREAKPOINTS_POPUP_REMOVE_INSTANCE_FILTER_MNEMONIC = 457;
  /**
   * Holds only "{0}", so this label is the filter text itself.
   */
  public static final int BREAKPOINTS_POPUP_REMOVE_INSTANCE_FILTER_ITEM = 458;
  public static final int BREAKPOINTS_POPUP_ADD = 459;
  public static final int BREAKPOINTS_POPUP_ADD_MNEMONIC = 460;
  public static final int BREAKPOINTS_POPUP_DISABLE_ALL = 461;
  public static final int BREAKPOINTS_POPUP_DISABLE_ALL_MNEMONIC = 462;
  public static final int BREAKPOINTS_POPUP_ENABLE_ALL = 463;
  public static final int BREAKPOINTS_POPUP_ENABLE_ALL_MNEMONIC = 464;
  public static final int BREAKPOINTS_POPUP_REMOVE_ALL = 465;
  public static final int BREAKPOINTS_POPUP_REMOVE_ALL_MNEMONIC = 466;
  public static final int NEW_BREAKPOINT_TITLE = 467;
  public static final int EDIT_BREAKPOINT_TITLE = 468;
  public static final int EDIT_BREAKPOINT_GROUP_TITLE = 469;
  public static final int EDIT_BREAKPOINTS_TITLE = 470;
  public static final int BREAKPOINT_OPTIONS_DEFINITION_TAB = 471;
  public static final int BREAKPOINT_OPTIONS_CONDITIONS_TAB = 472;
  public static final int BREAKPOINT_OPTIONS_ACTIONS_TAB = 473;
  public static final int BREAKPOINT_OPTIONS_TYPE = 474;
  public static final int BREAKPOINT_OPTIONS_TYPE_PACKAGEFILELINE = 475;
  public static final int BREAKPOINT_OPTIONS_TYPE_PACKAGEFILELINE_RADIO = 476;
  public static final int BREAKPOINT_OPTIONS_TYPE_PACKAGEFILELINE_TITLE = 477;
  public static final int BREAKPOINT_OPTIONS_TYPE_METHOD = 478;
  /**
   * Literal example texts shown in the dialog, not format patterns. "<init>" is part of the text.
   */
  public static final int BREAKPOINT_OPTIONS_TYPE_METHOD_TITLE = 479;
  public static final int BREAKPOINT_OPTIONS_TYPE_METHOD_OFFSET = 480;
  public static final int BREAKPOINT_OPTIONS_TYPE_METHOD_OFFSET_TITLE = 481;
  public static final int BREAKPOINT_OPTIONS_TYPE_EXCEPTION = 482;
  public static final int BREAKPOINT_OPTIONS_TYPE_EXCEPTION_TITLE = 483;
  public static final int BREAKPOINT_OPTIONS_TYPE_DEADLOCK = 484;
  public static final int BREAKPOINT_OPTIONS_TYPE_DEADLOCK_TITLE = 485;
  public static final int BREAKPOINT_OPTIONS_TYPE_CLASS = 486;
  public static final int BREAKPOINT_OPTIONS_TYPE_CLASS_TITLE = 487;
  public static final int BREAKPOINT_OPTIONS_TYPE_URLLINE = 488;
  public static final int BREAKPOINT_OPTIONS_TYPE_URLLINE_TITLE = 489;
  public static final int BREAKPOINT_OPTIONS_TYPE_WATCHPOINT = 490;
  public static final int BREAKPOINT_OPTIONS_TYPE_WATCHPOINT_TITLE = 491;
  public static final int BREAKPOINT_OPTIONS_PACKAGE_LABEL = 492;
  public static final int BREAKPOINT_OPTIONS_FILE_LABEL = 493;
  public static final int BREAKPOINT_OPTIONS_LINE_LABEL = 494;
  public static final int BREAKPOINT_OPTIONS_METHOD_LABEL = 495;
  public static final int BREAKPOINT_OPTIONS_EXAMPLES = 496;
  public static final int BREAKPOINT_OPTIONS_METHOD_EXAMPLE_CONSTRUCTOR = 497;
  public static final int BREAKPOINT_OPTIONS_METHOD_EXAMPLE_METHOD = 498;
  public static final int BREAKPOINT_OPTIONS_FULL_METHOD_LABEL = 499;
  public static final int BREAKPOINT_OPTIONS_OFFSET_LABEL = 500;
  public static final int BREAKPOINT_OPTIONS_EXCEPTION_LABEL = 501;
  public static final int BREAKPOINT_OPTIONS_EXAMPLE = 502;
  public static final int BREAKPOINT_OPTIONS_EXCEPTION_EXAMPLE = 503;
  public static final int BREAKPOINT_OPTIONS_EXCEPTION_BROWSE_BUTTON = 504;
  public static final int BREAKPOINT_OPTIONS_EXCEPTION_CHECKBOX_CAUGHT = 505;
  public static final int BREAKPOINT_OPTIONS_EXCEPTION_CHECKBOX_UNCAUGHT = 506;
  public static final int BREAKPOINT_OPTIONS_CLASS_LABEL = 507;
  public static final int BREAKPOINT_OPTIONS_CLASS_EXAMPLE = 508;
  public static final int BREAKPOINT_OPTIONS_CLASS_BROWSE_BUTTON = 509;
  public static final int BREAKPOINT_OPTIONS_URL_LABEL = 510;
  public static final int BREAKPOINT_OPTIONS_URL_BROWSE_BUTTON = 511;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_LABEL = 512;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_EXAMPLE = 513;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_CLASS_BROWSE_BUTTON = 514;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_FIELD_LABEL = 515;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_CHECKBOX_ACCESS = 516;
  public static final int BREAKPOINT_OPTIONS_WATCHPOINT_CHECKBOX_MODIFY = 517;
  public static final int BREAKPOINT_OPTIONS_GROUP = 518;
  public static final int BREAKPOINT_OPTIONS_MULTIPLE = 519;
  public static final int BREAKPOINT_OPTIONS_GROUP_CHECKBOX = 520;
  public static final int BREAKPOINT_OPTIONS_GROUPNAME_LABEL = 521;
  public static final int BREAKPOINT_OPTIONS_CONDITION_LABEL = 522;
  public static final int BREAKPOINT_OPTIONS_THREADOPTIONS_TITLE = 523;
  public static final int BREAKPOINT_OPTIONS_THREADOPTIONS_ALL = 524;
  public static final int BREAKPOINT_OPTIONS_THREADOPTIONS_ONE = 525;
  public static final int BREAKPOINT_OPTIONS_THREADOPTIONS_NOT = 526;
  public static final int BREAKPOINT_OPTIONS_PASSCOUNT_LABEL = 527;
  /**
   * The two error entries for the ONE and NOT thread options hold identical text in separate
   * slots.
   */
  public static final int BREAKPOINT_OPTIONS_ACTION_HALT = 528;
  public static final int BREAKPOINT_OPTIONS_ACTION_BEEP = 529;
  public static final int BREAKPOINT_OPTIONS_ACTION_LOG = 530;
  public static final int BREAKPOINT_OPTIONS_ACTION_LOG_TAG = 531;
  public static final int BREAKPOINT_OPTIONS_ACTION_LOG_EXPRESSION = 532;
  public static final int BREAKPOINT_OPTIONS_ACTION_LOG_STACK = 533;
  public static final int BREAKPOINT_OPTIONS_ACTION_ENABLEOTHER = 534;
  /**
   * These description patterns wrap one base description {0}. For example, "{0} (caught)" with
   * value x gives "x (caught)".
   */
  public static final int BREAKPOINT_OPTIONS_ACTION_DISABLEOTHER = 535;
  public static final int BREAKPOINT_OPTIONS_ACTION_SAVE = 536;
  public static final int BREAKPOINT_OPTIONS_ERROR_GROUP_BLANK = 537;
  public static final int BREAKPOINT_OPTIONS_ERROR_GROUP_MATCH = 538;
  public static final int BREAKPOINT_OPTIONS_ERROR_FILE_BLANK = 539;
  public static final int BREAKPOINT_OPTIONS_ERROR_LINE_INVALID = 540;
  public static final int BREAKPOINT_OPTIONS_ERROR_METHOD_BLANK = 541;
  /**
   * Each BREAKPOINT_LOG_* pattern has "occurred{0}" with no space. The location fragments below
   * supply the leading space. For example, " at line {0} of {1}" with 12 and Foo.java gives " at
   * line 12 of Foo.java". That result, as {0} of "Source breakpoint occurred{0}.\n", gives "Source
   * breakpoint occurred at line 12 of Foo.java.\n".
   */
  public static final int BREAKPOINT_OPTIONS_ERROR_CLASS_BLANK = 542;
  public static final int BREAKPOINT_OPTIONS_ERROR_URL_BLANK = 543;
  public static final int BREAKPOINT_OPTIONS_ERROR_FIELD_BLANK = 544;
  /**
   * Three values: {0} the location fragment, then {1} and {2} on a second line.
   */
  public static final int BREAKPOINT_OPTIONS_ERROR_CONDITION_INVALID = 545;
  public static final int BREAKPOINT_OPTIONS_ERROR_THREAD_BLANK = 546;
  /**
   * Two values: {0} the location fragment and {1} on a second line. The ACCESSED, MODIFIED,
   * CURRENT and FUTURE sentences that follow each take one value.
   */
  public static final int BREAKPOINT_OPTIONS_ERROR_NOTTHREAD_BLANK = 547;
  public static final int BREAKPOINT_OPTIONS_ERROR_LOG_EXPRESSION_INVALID = 548;
  public static final int BREAKPOINT_OPTIONS_ERROR_ENABLEOTHER_BLANK = 549;
  public static final int BREAKPOINT_OPTIONS_ERROR_DISABLEOTHER_BLANK = 550;
  public static final int BREAKPOINT_DESCRIPTION_EXCEPTION_RAPTOR = 551;
  public static final int BREAKPOINT_DESCRIPTION_DEADLOCK = 552;
  public static final int BREAKPOINT_DESCRIPTION_PERSISTENT = 553;
  /**
   * Location fragments start with a space and carry no trailing period, so they can fill {0} of
   * the occurrence patterns above.
   */
  public static final int BREAKPOINT_DESCRIPTION_CAUGHT = 554;
  public static final int BREAKPOINT_DESCRIPTION_UNCAUGHT = 555;
  public static final int BREAKPOINT_DESCRIPTION_CAUGHT_AND_UNCAUGHT = 556;
  public static final int BREAKPOINT_DESCRIPTION_ACCESS = 557;
  public static final int BREAKPOINT_DESCRIPTION_MODIFICATION = 558;
  /**
   * The condition text fills {0} inside escaped double quotes.
   */
  public static final int BREAKPOINT_DESCRIPTION_ACCESS_AND_MODIFICATION = 559;
  public static final int BREAKPOINT_LOG_PACKAGEFILELINE = 560;
  public static final int BREAKPOINT_LOG_METHOD = 561;
  public static final int BREAKPOINT_LOG_METHOD_OFFSET = 562;
  public static final int BREAKPOINT_LOG_EXCEPTION = 563;
  public static final int BREAKPOINT_LOG_DEADLOCK = 564;
  public static final int BREAKPOINT_LOG_WATCHPOINT = 565;
  public static final int BREAKPOINT_LOG_WATCHPOINT_ACCESSED = 566;
  public static final int BREAKPOINT_LOG_WATCHPOINT_MODIFIED = 567;
  public static final int BREAKPOINT_LOG_WATCHPOINT_CURRENT = 568;
  public static final int BREAKPOINT_LOG_WATCHPOINT_FUTURE = 569;
  public static final int BREAKPOINT_LOG_CLASS = 570;
  public static final int BREAKPOINT_LOG_URLLINE = 571;
  public static final int BREAKPOINT_LOG_LOCATION_LINE_FILE = 572;
  /**
   * Lines of one error message in order. _0 through _2 are shared; then exactly one _3 line
   * follows, _3_ADDRESS or _3_TEXT, depending on how the new value was entered.
   */
  public static final int BREAKPOINT_LOG_LOCATION_LINE_FILE_METHOD = 573;
  public static final int BREAKPOINT_LOG_LOCATION_XSLT = 574;
  public static final int BREAKPOINT_LOG_LOCATION_OFFSET_METHOD = 575;
  public static final int BREAKPOINT_LOG_EXPRESSION = 576;
  public static final int BREAKPOINT_CONDITION_BAD = 577;
  public static final int BREAKPOINT_CONDITION_NOT_BOOLEAN = 578;
  /**
   * Holds the same texts as MODIFY_VALUE_ERROR_0 through _2 in its own three slots.
   */
  public static final int DEBUG_IP_ICON = 579;
  public static final int DEBUG_IP_TOOLTIP = 580;
  public static final int ADJUST_RANGE_TITLE = 581;
  public static final int ADJUST_RANGE_PREVIOUS_START_LABEL = 582;
  public static final int ADJUST_RANGE_PREVIOUS_COUNT_LABEL = 583;
  /**
   * These failure texts each take one value {0} and end with "\n", except the deadlock text, which
   * takes none.
   */
  public static final int ADJUST_RANGE_NEW_START_LABEL = 584;
  public static final int ADJUST_RANGE_NEW_COUNT_LABEL = 585;
  public static final int MODIFY_VALUE_TITLE = 586;
  public static final int MODIFY_VALUE_CURRENT_LABEL = 587;
  public static final int MODIFY_VALUE_ADDRESS = 588;
  public static final int MODIFY_VALUE_NEW_LABEL = 589;
  public static final int MODIFY_VALUE_ADDRESS_CHECKBOX = 590;
  public static final int MODIFY_VALUE_ERROR_0 = 591;
  public static final int MODIFY_VALUE_ERROR_1 = 592;
  public static final int MODIFY_VALUE_ERROR_2 = 593;
  public static final int MODIFY_VALUE_ERROR_3_ADDRESS = 594;
  public static final int MODIFY_VALUE_ERROR_3_TEXT = 595;
  public static final int TOGGLE_VALUE_TITLE = 596;
  /**
   * Pattern "{0} {1}" with two values separated by a space.
   */
  public static final int TOGGLE_VALUE_ERROR_0 = 597;
  public static final int TOGGLE_VALUE_ERROR_1 = 598;
  public static final int TOGGLE_VALUE_ERROR_2 = 599;
  /**
   * Image path for the class icon kind named here; the _LABEL entries below are texts, not paths.
   */
  public static final int DEBUG_LAYOUT = 600;
  public static final int DEBUG_LAYOUT_ICON = 601;
  public static final int PUT_BREAKPOINT_FAILED = 602;
  public static final int PUT_URL_BREAKPOINT_BAD_RESOLVE = 603;
  public static final int PUT_DEADLOCK_BREAKPOINT_FAILED = 604;
  public static final int PUT_WATCHPOINT_FAILED = 605;
  public static final int CLASSES_WINDOW_TITLE = 606;
  public static final int CLASSES_ACCESSIBLE_PACKAGE = 607;
  public static final int CLASSES_ACCESSIBLE_CLASS = 608;
  public static final int CLASSES_ACCESSIBLE_INTERFACE = 609;
  public static final int CLASSES_ACCESSIBLE_ARRAY = 610;
  public static final int CLASSES_COLUMN_NAME = 611;
  public static final int CLASSES_COLUMN_COUNT = 612;
  public static final int CLASSES_COLUMN_MEMORY = 613;
  public static final int CLASSES_COLUMN_FILENAME = 614;
  public static final int CLASSES_WINDOW_CLASSLOADER_NAME = 615;
  public static final int CLASSES_WINDOW_BOOTSTRAP_CLASSLOADER_NAME = 616;
  public static final int CLASSES_WINDOW_CLASSLOADER_ICON = 617;
  public static final int CLASSES_WINDOW_CLASS_OBFUSCATED_ICON = 618;
  public static final int CLASSES_WINDOW_ARRAY_ICON = 619;
  public static final int CLASSES_WINDOW_CLASSLOADER_ICON_LABEL = 620;
  public static final int CLASSES_WINDOW_PACKAGE_ICON_LABEL = 621;
  public static final int CLASSES_WINDOW_PACKAGE_ICON_GRAY_LABEL = 622;
  public static final int CLASSES_WINDOW_CLASS_ICON_LABEL = 623;
  public static final int CLASSES_WINDOW_CLASS_ICON_GRAY_LABEL = 624;
  public static final int CLASSES_WINDOW_CLASS_OBFUSCATED_ICON_LABEL = 625;
  public static final int CLASSES_WINDOW_INTERFACE_ICON_LABEL = 626;
  public static final int CLASSES_WINDOW_INTERFACE_ICON_GRAY_LABEL = 627;
  /**
   * Pattern "Returned from {0}"; the lower-case entries after it are shown as written.
   */
  public static final int CLASSES_WINDOW_ARRAY_ICON_LABEL = 628;
  public static final int CLASSES_WINDOW_ARRAY_ICON_GRAY_LABEL = 629;
  public static final int CLASSES_POPUP_GOTO = 630;
  public static final int CLASSES_POPUP_GOTO_MNEMONIC = 631;
  public static final int CLASSES_POPUP_VIEW_ANNOTATIONS = 632;
  public static final int CLASSES_POPUP_VIEW_ANNOTATIONS_MNEMONIC = 633;
  public static final int CLASSES_POPUP_FIND = 634;
  public static final int CLASSES_POPUP_FIND_MNEMONIC = 635;
  public static final int CLASSES_POPUP_FIND_NEXT = 636;
  public static final int CLASSES_POPUP_FIND_NEXT_MNEMONIC = 637;
  public static final int CLASSES_POPUP_SHOW_IN_HEAP = 638;
  public static final int CLASSES_POPUP_SHOW_IN_HEAP_MNEMONIC = 639;
  public static final int CLASSES_POPUP_WATCH_CLASSLOADER = 640;
  public static final int CLASSES_POPUP_WATCH_CLASSLOADER_MNEMONIC = 641;
  public static final int CLASSES_POPUP_INSPECT_CLASSLOADER = 642;
  public static final int CLASSES_POPUP_INSPECT_CLASSLOADER_MNEMONIC = 643;
  public static final int LOCALS_WINDOW_TITLE = 644;
  public static final int LOCALS_WINDOW_THROW = 645;
  public static final int LOCALS_WINDOW_RETURNED_DISPLAY = 646;
  public static final int LOCALS_WINDOW_RETURNED = 647;
  public static final int LOCALS_WINDOW_RETURN = 648;
  public static final int LOCALS_WINDOW_SLOT = 649;
  public static final int LOCALS_WINDOW_CLASSNAME = 650;
  public static final int LOCALS_WINDOW_WATCHPOINTOBJECT = 651;
  public static final int LOCALS_WINDOW_WATCHPOINTFIELD = 652;
  public static final int LOCALS_WINDOW_WATCHPOINTFIELDFUTUREVALUE = 653;
  public static final int WATCH_WINDOW_TITLE = 654;
  public static final int WATCH_POPUP_EDIT_WATCH = 655;
  public static final int WATCH_POPUP_EDIT_WATCH_MNEMONIC = 656;
  public static final int WATCH_POPUP_REMOVE_WATCH = 657;
  public static final int WATCH_POPUP_REMOVE_WATCH_MNEMONIC = 658;
  public static final int WATCH_POPUP_ADD_NEW_WATCH = 659;
  public static final int WATCH_POPUP_ADD_NEW_WATCH_MNEMONIC = 660;
  public static final int WATCH_POPUP_REMOVE_ALL_WATCHES = 661;
  public static final int WATCH_POPUP_REMOVE_ALL_WATCHES_MNEMONIC = 662;
  public static final int EDIT_WATCH_TITLE = 663;
  public static final int EDIT_WATCH_PROMPT = 664;
  public static final int ADD_WATCH_TITLE = 665;
  public static final int ADD_WATCH_PROMPT = 666;
  public static final int SMART_WINDOW_TITLE = 667;
  public static final int INSPECTOR_WINDOW_TITLE = 668;
  public static final int INSPECTOR_POPUP_EDIT_EXPRESSION = 669;
  public static final int INSPECTOR_POPUP_EDIT_EXPRESSION_MNEMONIC = 670;
  public static final int EDIT_EXPRESSION_TITLE = 671;
  public static final int EDIT_EXPRESSION_PROMPT = 672;
  public static final int ADD_INSPECTOR_TITLE = 673;
  public static final int ADD_INSPECTOR_PROMPT = 674;
  public static final int HEAP_WINDOW_TITLE = 675;
  public static final int HEAP_POPUP_EDIT_CLASS = 676;
  public static final int HEAP_POPUP_EDIT_CLASS_MNEMONIC = 677;
  public static final int HEAP_POPUP_ADD_NEW_CLASS = 678;
  public static final int HEAP_POPUP_ADD_NEW_CLASS_MNEMONIC = 679;
  public static final int HEAP_POPUP_REMOVE_FOLDER = 680;
  public static final int HEAP_POPUP_REMOVE_FOLDER_MNEMONIC = 681;
  /**
   * The "0x" prefix is part of the text, so the value should be the digits alone. For example,
   * "1f" gives "(Pinned 0x1f)".
   */
  public static final int HEAP_POPUP_REMOVE_ALL_FOLDERS = 682;
  public static final int HEAP_POPUP_REMOVE_ALL_FOLDERS_MNEMONIC = 683;
  public static final int HEAP_POPUP_SHOW_ANCESTORS = 684;
  public static final int HEAP_POPUP_SHOW_ANCESTORS_MNEMONIC = 685;
  public static final int HEAP_POPUP_EXPAND_ANCESTOR = 686;
  public static final int HEAP_POPUP_EXPAND_ANCESTOR_MNEMONIC = 687;
  public static final int HEAP_EDIT_CLASS_TITLE = 688;
  public static final int HEAP_EDIT_CLASS_PROMPT = 689;
  public static final int HEAP_ADD_CLASS_TITLE = 690;
  public static final int HEAP_ADD_CLASS_PROMPT = 691;
  public static final int HEAP_ADD_CLASS_BROWSE = 692;
  public static final int HEAP_ADD_CLASS_NOT_FOUND_TITLE = 693;
  public static final int HEAP_ADD_CLASS_NOT_FOUND_MESSAGE_0 = 694;
  public static final int HEAP_ADD_CLASS_NOT_FOUND_MESSAGE_1 = 695;
  /**
   * The _1/_2 pairs below are two parts of one ancestor label, each taking its own {0}.
   */
  public static final int EVALUATOR_POPUP_PIN = 696;
  public static final int EVALUATOR_POPUP_PIN_MNEMONIC = 697;
  public static final int EVALUATOR_POPUP_UNPIN = 698;
  public static final int EVALUATOR_POPUP_UNPIN_MNEMONIC = 699;
  public static final int EVALUATOR_PINNED = 700;
  public static final int EVALUATOR_DISCARDED = 701;
  public static final int MONITORS_WINDOW_TITLE = 702;
  public static final int MONITORS_MONITORS_LABEL = 703;
  public static final int MONITORS_OWNING_THREAD_LABEL = 704;
  public static final int MONITORS_OWNING_THREAD_ACCESSIBLE = 705;
  public static final int MONITORS_WAITING_THREADS_LABEL = 706;
  public static final int MONITORS_WAITING_THREADS_ACCESSIBLE = 707;
  public static final int MONITORS_BLOCKED_THREADS_LABEL = 708;
  public static final int MONITORS_BLOCKED_THREADS_ACCESSIBLE = 709;
  public static final int MONITORS_POPUP_NOTIFY = 710;
  public static final int MONITORS_POPUP_NOTIFY_MNEMONIC = 711;
  public static final int MONITORS_POPUP_NOTIFY_ALL = 712;
  public static final int MONITORS_POPUP_NOTIFY_ALL_MNEMONIC = 713;
  public static final int HEAP_ANCESTOR_SUBSET_NAME = 714;
  public static final int HEAP_ANCESTOR_SUBSET_DISCARDED = 715;
  public static final int HEAP_ANCESTOR_OBJECT = 716;
  public static final int HEAP_ANCESTOR_ARRAY = 717;
  public static final int HEAP_ANCESTOR_PINNED_ARRAY = 718;
  public static final int HEAP_ANCESTOR_PINNED_OBJECT = 719;
  public static final int HEAP_ANCESTOR_REGISTER_1 = 720;
  public static final int HEAP_ANCESTOR_REGISTER_2 = 721;
  public static final int HEAP_ANCESTOR_STACK_VARIABLE_1 = 722;
  /**
   * Slot labels for settings panels; "&" inside a text marks its mnemonic letter.
   */
  public static final int HEAP_ANCESTOR_STACK_VARIABLE_2 = 723;
  public static final int HEAP_ANCESTOR_STACK_AREA_1 = 724;
  public static final int HEAP_ANCESTOR_STACK_AREA_2 = 725;
  public static final int HEAP_ANCESTOR_STATIC_FIELD_1 = 726;
  public static final int HEAP_ANCESTOR_STATIC_FIELD_2 = 727;
  /**
   * Message for a port range whose minimum is above its maximum.
   */
  public static final int HEAP_ANCESTOR_DEPTH = 728;
  public static final int ERROR_TITLE = 729;
  public static final int IDE_SETTINGS_DEBUGGER = 730;
  public static final int DEBUGGER_SETTINGS_TABLE_RESIZE_MODE_PANEL = 731;
  public static final int DEBUGGER_SETTINGS_TABLE_RESIZE_MODE_LABEL = 732;
  public static final int DEBUGGER_SETTINGS_RESIZE_OFF_RADIO = 733;
  public static final int DEBUGGER_SETTINGS_RESIZE_NEXT_COLUMN_RADIO = 734;
  public static final int DEBUGGER_SETTINGS_RESIZE_SUBSEQUENT_COLUMNS_RADIO = 735;
  public static final int DEBUGGER_SETTINGS_RESIZE_LAST_COLUMN_RADIO = 736;
  public static final int DEBUGGER_SETTINGS_RESIZE_ALL_COLUMNS_RADIO = 737;
  public static final int DEBUGGER_SETTINGS_CONTEXT_MENUS_CHECKBOX = 738;
  public static final int DEBUGGER_SETTINGS_TOOLTIP_CHECKBOX = 739;
  public static final int DEBUGGER_SETTINGS_TOOLBAR_CHECKBOX = 740;
  public static final int DEBUGGER_SETTINGS_CONNECTION_RETRIES = 741;
  public static final int DEBUGGER_SETTINGS_PROMPT_HOST_DATABASE_CHECKBOX = 742;
  public static final int DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_CHECKBOX = 743;
  public static final int DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_MIN_LABEL = 744;
  public static final int DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_MAX_LABEL = 745;
  public static final int DEBUGGER_SETTINGS_LOCAL_PORT_RANGE_ERROR = 746;
  public static final int IDE_SETTINGS_BREAKPOINTS = 747;
  public static final int IDE_SETTINGS_BREAKPOINTS_ACTIONS = 748;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_DESCRIPTION_CHECKBOX = 749;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_TYPE_CHECKBOX = 750;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_STATUS_CHECKBOX = 751;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_SCOPE_CHECKBOX = 752;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_GROUP_CHECKBOX = 753;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_CONDITION_CHECKBOX = 754;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_THREAD_CHECKBOX = 755;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_PASSCOUNT_CHECKBOX = 756;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_INSTANCE_FILTERS_CHECKBOX = 757;
  public static final int BREAKPOINTS_SETTINGS_SHOW_COLUMN_ACTION_CHECKBOX = 758;
  public static final int BREAKPOINTS_SETTINGS_SCOPE_LABEL = 759;
  public static final int BREAKPOINTS_SETTINGS_SCOPE_GLOBAL_RADIO = 760;
  public static final int BREAKPOINTS_SETTINGS_SCOPE_WORKSPACE_RADIO = 761;
  public static final int BREAKPOINTS_SETTINGS_SCOPE_PROJECT_RADIO = 762;
  public static final int IDE_SETTINGS_THREADS = 763;
  public static final int THREADS_SETTINGS_SHOW_THREAD_GROUP_STRUCTURE_CHECKBOX = 764;
  public static final int THREADS_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX = 765;
  public static final int THREADS_SETTINGS_SHOW_COLUMN_STATUS_CHECKBOX = 766;
  public static final int THREADS_SETTINGS_SHOW_COLUMN_GROUP_CHECKBOX = 767;
  public static final int THREADS_SETTINGS_SHOW_COLUMN_PRIORITY_CHECKBOX = 768;
  public static final int THREADS_SETTINGS_SHOW_COLUMN_DAEMON_CHECKBOX = 769;
  public static final int IDE_SETTINGS_STACK = 770;
  public static final int STACK_SETTINGS_SHOW_PACKAGES_CHECKBOX = 771;
  public static final int STACK_SETTINGS_SHOW_COLUMN_CLASS_CHECKBOX = 772;
  public static final int STACK_SETTINGS_SHOW_COLUMN_METHOD_CHECKBOX = 773;
  public static final int STACK_SETTINGS_SHOW_COLUMN_FILENAME_CHECKBOX = 774;
  public static final int STACK_SETTINGS_SHOW_COLUMN_LINE_CHECKBOX = 775;
  public static final int IDE_SETTINGS_DIAGRAM = 776;
  public static final int IDE_SETTINGS_LOCALS = 777;
  public static final int DATA_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX = 778;
  public static final int DATA_SETTINGS_SHOW_COLUMN_ACTUAL_TYPE_CHECKBOX = 779;
  public static final int DATA_SETTINGS_SHOW_COLUMN_DECLARED_TYPE_CHECKBOX = 780;
  public static final int DATA_SETTINGS_SHOW_COLUMN_VALUE_CHECKBOX = 781;
  public static final int DATA_SETTINGS_SHOW_COLUMN_HEX_VALUE_CHECKBOX = 782;
  public static final int DATA_SETTINGS_SHOW_COLUMN_ADDRESS_CHECKBOX = 783;
  public static final int DATA_SETTINGS_SHOW_COLUMN_ID_CHECKBOX = 784;
  public static final int DATA_SETTINGS_SORT = 785;
  public static final int DATA_SETTINGS_SHOW = 786;
  public static final int DATA_SETTINGS_HIDE = 787;
  public static final int DATA_SETTINGS_SORT_FIELDS_BY_NAME_CHECKBOX = 788;
  public static final int LOCALS_SETTINGS_SORT_VARS_BY_NAME_CHECKBOX = 789;
  public static final int DATA_SETTINGS_HIDE_STATIC_FIELDS_CHECKBOX = 790;
  public static final int DATA_SETTINGS_HIDE_FINAL_FIELDS_CHECKBOX = 791;
  public static final int DATA_SETTINGS_HIDE_NULL_ARRAY_ELEMENTS_CHECKBOX = 792;
  public static final int LOCALS_SETTINGS_HIDE_OUT_OF_SCOPE_VARS_CHECKBOX = 793;
  public static final int DATA_SETTINGS_SHOW_PACKAGES_CHECKBOX = 794;
  public static final int LOCALS_SETTINGS_SHOW_STATIC_FOLDER_CHECKBOX = 795;
  public static final int IDE_SETTINGS_WATCHES = 796;
  public static final int IDE_SETTINGS_SMART = 797;
  public static final int SMART_SETTINGS_SORT_EXPRESSIONS_CHECKBOX = 798;
  public static final int SMART_SETTINGS_LOCATIONS = 799;
  public static final int SMART_SETTINGS_LINES = 800;
  public static final int IDE_SETTINGS_INSPECTOR = 801;
  public static final int IDE_SETTINGS_CLASSES = 802;
  public static final int CLASSES_SETTINGS_SHOW_PACKAGES_CHECKBOX = 803;
  public static final int CLASSES_SETTINGS_SHOW_PACKAGES_TREE_RADIO = 804;
  public static final int CLASSES_SETTINGS_SHOW_PACKAGES_LIST_RADIO = 805;
  public static final int CLASSES_SETTINGS_SHOW_CLASS_LOADERS_CHECKBOX = 806;
  public static final int CLASSES_SETTINGS_SHOW_CLASS_LOADERS_TREE_RADIO = 807;
  public static final int CLASSES_SETTINGS_SHOW_CLASS_LOADERS_LIST_RADIO = 808;
  public static final int CLASSES_SETTINGS_SORT_BY_LABEL = 809;
  public static final int CLASSES_SETTINGS_SORT_ASCENDING_CHECKBOX = 810;
  public static final int CLASSES_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX = 811;
  public static final int CLASSES_SETTINGS_SHOW_COLUMN_COUNT_CHECKBOX = 812;
  public static final int CLASSES_SETTINGS_SHOW_COLUMN_MEMORY_CHECKBOX = 813;
  public static final int CLASSES_SETTINGS_SHOW_COLUMN_FILENAME_CHECKBOX = 814;
  public static final int DEBUGGER_SETTINGS_TRACING_INCLUDE_LABEL = 815;
  public static final int DEBUGGER_SETTINGS_TRACING_INCLUDE_BUTTON = 816;
  public static final int DEBUGGER_SETTINGS_TRACING_INCLUDE_TITLE = 817;
  public static final int DEBUGGER_SETTINGS_TRACING_EXCLUDE_LABEL = 818;
  public static final int DEBUGGER_SETTINGS_TRACING_EXCLUDE_BUTTON = 819;
  public static final int DEBUGGER_SETTINGS_TRACING_EXCLUDE_TITLE = 820;
  public static final int TRACING_DIALOG_TITLE = 821;
  public static final int IDE_SETTINGS_HEAP = 822;
  public static final int HEAP_SETTINGS_HIDE_UNRELATED_CHECKBOX = 823;
  /**
   * Four lines of one message in order, _0 to _3, followed by the three answer labels.
   */
  public static final int HEAP_SETTINGS_IGNORE_SOFT_WEAK_CHECKBOX = 824;
  public static final int HEAP_SETTINGS_SHOW_ROOTS_ONLY_CHECKBOX = 825;
  public static final int HEAP_SETTINGS_MAXIMUM_DEPTH = 826;
  public static final int IDE_SETTINGS_MONITORS = 827;
  public static final int IDE_SETTINGS_MONITORS_THREADS = 828;
  public static final int CLASSES_PANEL_TYPE_HIERARCHY_LABEL = 829;
  public static final int OBJECT_PREFERENCES_TITLE = 830;
  /**
   * Pattern "{0} = {1}" with two values.
   */
  public static final int OBJECT_PREFERENCES_INFO = 831;
  public static final int OBJECT_PREFERENCES_LABEL_VALUE = 832;
  /**
   * _0 takes {0}, a breakpoint kind; _1 is a fixed follow-up question. The NOT_FOUND triples below
   * use the same title/_0/_1 layout. The field variant's _0 takes two values, {0} and {1}.
   */
  public static final int OBJECT_PREFERENCES_RADIO_VALUE_TOSTRING = 833;
  public static final int OBJECT_PREFERENCES_RADIO_VALUE_EXPRESSION = 834;
  public static final int OBJECT_PREFERENCES_LABEL_EXPAND = 835;
  public static final int OBJECT_PREFERENCES_CHECK_EXPAND_EXPRESSION = 836;
  public static final int OBJECT_PREFERENCES_CHECK_EXPAND_FIELDS = 837;
  public static final int OBJECT_PREFERENCES_LABEL_FIELD = 838;
  public static final int OBJECT_PREFERENCES_LABEL_FIELDS_TO_SHOW = 839;
  public static final int OBJECT_PREFERENCES_LABEL_FIELDS_TO_HIDE = 840;
  public static final int ASK_TERMINATE_DETACH_TITLE = 841;
  public static final int ASK_TERMINATE_DETACH_MESSAGE_0 = 842;
  public static final int ASK_TERMINATE_DETACH_MESSAGE_1 = 843;
  public static final int ASK_TERMINATE_DETACH_MESSAGE_2 = 844;
  public static final int ASK_TERMINATE_DETACH_MESSAGE_3 = 845;
  public static final int ASK_TERMINATE_DETACH_ANSWER_DETACH = 846;
  /**
   * Each error text takes one target name {0}.
   */
  public static final int ASK_TERMINATE_DETACH_ANSWER_TERMINATE = 847;
  public static final int ASK_TERMINATE_DETACH_ANSWER_CANCEL = 848;
  public static final int TOOLTIP_EVALUATION = 849;
  public static final int BP_NOT_SUPPORTED_FOR_XSLT_TITLE = 850;
  public static final int BP_NOT_SUPPORTED_FOR_XSLT_MESSAGE_0 = 851;
  public static final int BP_NOT_SUPPORTED_FOR_XSLT_MESSAGE_1 = 852;
  public static final int BP_CLASS_NOT_FOUND_TITLE = 853;
  /**
   * Takes two values, {0} and {1}; ERROR_DURING_DUMP takes one.
   */
  public static final int BP_CLASS_NOT_FOUND_MESSAGE_0 = 854;
  public static final int BP_CLASS_NOT_FOUND_MESSAGE_1 = 855;
  public static final int BP_METHOD_NOT_FOUND_TITLE = 856;
  public static final int BP_METHOD_NOT_FOUND_MESSAGE_0 = 857;
  public static final int BP_METHOD_NOT_FOUND_MESSAGE_1 = 858;
  /**
   * Counts fill {0}. STOPPED_LOCATION takes three values: a line number, a file and a class count.
   */
  public static final int BP_FIELD_NOT_FOUND_TITLE = 859;
  public static final int BP_FIELD_NOT_FOUND_MESSAGE_0 = 860;
  public static final int BP_FIELD_NOT_FOUND_MESSAGE_1 = 861;
  public static final int STYLE_DISABLED_BP = 862;
  public static final int STYLE_ENABLED_BP = 863;
  public static final int STYLE_IP = 864;
  public static final int ERROR_VM_NOT_DEBUGGABLE = 865;
  public static final int ERROR_JRE_NOT_DEBUGGABLE = 866;
  public static final int DATABASE_NULL = 867;
  public static final int DATABASE_TYPE = 868;
  public static final int DATABASE_VERSION = 869;
  public static final int UNKNOWN_LOCAL_HOST = 870;
  public static final int ERROR_XQUERY_NOT_DEBUGGABLE = 871;
  public static final int ERROR_DURING_EXPORT = 872;
  public static final int ERROR_DURING_DUMP = 873;
  /**
   * Message pieces built into one text, each ending in "\n\n". The _0 pieces take {0} and {1};
   * MESSAGE_SHARED takes {0}.
   */
  public static final int THREADS_DUMP_HTML_TITLE = 874;
  public static final int THREADS_DUMP_THREADNAME = 875;
  public static final int THREADS_DUMP_STACK = 876;
  public static final int CLASS_LOAD_TRACKING_FIRST_TIME = 877;
  public static final int CLASS_LOAD_TRACKING_MORE = 878;
  public static final int CLASS_LOAD_TRACKING_CLASS = 879;
  public static final int CLASS_LOAD_TRACKING_STOPPED = 880;
  /**
   * Accessible patterns that append a state to {0}, such as "{0}, expanded".
   */
  public static final int CLASS_LOAD_TRACKING_STOPPED_LOCATION = 881;
  public static final int MIGRATE_BREAKPOINTS = 882;
  public static final int MIGRATE_DATA_FILTERS = 883;
  /**
   * Three lines of one message in order; _1 takes {0}.
   */
  public static final int MIGRATE_OBJECT_PREFERENCES = 884;
  public static final int PLSQL_DEBUG_ERROR_INSUFF_PRIVS = 885;
  public static final int REDEFINE_CLASSES_NOT_SUPPORTED = 886;
  public static final int REDEFINE_CLASSES_SUCCESS = 887;
  public static final int REDEFINE_CLASSES_ERROR = 888;
  public static final int THREAD_EXECUTING_REDEFINED_CLASS = 889;
  public static final int POPFRAME_SUGGESTION = 890;
  public static final int STOP_DEBUGGING_SUGGESTION = 891;
  public static final int STOPPED_TRACING_DISABLED_MESSAGE_0 = 892;
  public static final int BREAKPOINT_TRACING_DISABLED_MESSAGE_0 = 893;
  public static final int TRACING_DISABLED_MESSAGE_1 = 894;
  public static final int TRACING_DISABLED_MESSAGE_SHARED = 895;
  public static final int TRACING_DISABLED_MESSAGE_ASK = 896;
  public static final int BREAKPOINT_TRACING_DISABLED_TITLE = 897;
  public static final int ACCESSIBILITY_BLANK = 898;
  public static final int ACCESSIBILITY_BRANCH_EXPANDED = 899;
  public static final int ACCESSIBILITY_BRANCH_COLLAPSED = 900;
  public static final int DEBUGGEE_OWNS_CLIPBOARD_TITLE = 901;
  public static final int DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_0 = 902;
  public static final int DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_1 = 903;
  public static final int DEBUGGEE_OWNS_CLIPBOARD_MESSAGE_2 = 904;
  public static final int DEBUGGER_GROUP_NAME = 905;
  public static final int DEBUGGER_GROUP_DESCRIPTION = 906;
  public static final int RUN_CONFIGURATION_DEBUGGER = 907;
  public static final int REFACTOR_BREAKPOINT_COMMAND_NAME = 908;
  public static final int STACK_COLUMN_CLASS_ANT = 909;
  public static final int STACK_COLUMN_METHOD_ANT = 910;
  public static final int BREAKPOINT_LOG_LOCATION_ANT = 911;
  public static final int DIAGRAM_POPUP_EXPAND = 912;
  public static final int DIAGRAM_POPUP_EXPAND_MNEMONIC = 913;
  public static final int DIAGRAM_POPUP_COLLAPSE = 914;
  public static final int DIAGRAM_POPUP_COLLAPSE_MNEMONIC = 915;
  public static final int DIAGRAM_POPUP_PERFORM_LAYOUT = 916;
  public static final int DIAGRAM_POPUP_PERFORM_LAYOUT_MNEMONIC = 917;
  /**
   * Holds the literal words "false" and "true" as their own slots.
   */
  public static final int DATA_VIEW_ANNOTATIONS_FOR_FIELD_TITLE = 918;
  public static final int DATA_VIEW_ANNOTATIONS_FOR_CLASS_TITLE = 919;
  public static final int DATA_VIEW_ANNOTATIONS_FOR_METHOD_TITLE = 920;
  public static final int DATA_VIEW_ANNOTATIONS_FOR_PARAMETER_TITLE = 921;
  public static final int THREADS_POPUP_INTERRUPT = 922;
  /**
   * Help text as in the JPDA examples: <port> and the other angle-bracket parts are literal, not
   * placeholders.
   */
  public static final int THREADS_POPUP_INTERRUPT_MNEMONIC = 923;
  public static final int THREADS_WINDOW_STATUS_INTERRUPTED = 924;
  public static final int THREADS_POPUP_STOP = 925;
  public static final int THREADS_POPUP_STOP_MNEMONIC = 926;
  public static final int THREADS_WINDOW_STATUS_STOPPED = 927;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_EXECUTABLE_TYPE_MOZILLA_FIREFOX = 928;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_EXECUTABLE_TYPE = 929;
  public static final int RUN_CONFIGURATION_SETTINGS_JAVASCRIPT = 930;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_ENABLE_DEBUG_STATEMENT = 931;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_STOP_ON_ERROR = 932;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_STOP_ON_EXCEPTION = 933;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_TRANSFER_ERRORS = 934;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_INSTALL_EXTENSION_LABEL = 935;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE = 936;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE = 937;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_STOP_IN_CHROME = 938;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_DO_COLLECT_GARBAGE = 939;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_PROTOCOL_MOZILLA_FIREFOX = 940;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_MOZILLA_FIREFOX_1 = 941;
  public static final int RUN_CONFIGURATION_DEBUGGER_REMOTE_MOZILLA_FIREFOX_2 = 942;
  public static final int RUN_CONFIGURATION_SETTINGS_JS_EXECUTABLE_TYPE_NONE = 943;
  public static final int REMOTE_CONNECT_MOZILLA_FIREFOX_JAVA_SCRIPT_TITLE = 944;
  public static final int WEBBROWSER_PANEL_NAME = 945;
  public static final int WEBBROWSER_BROWSER_CMD = 946;
  public static final int WEBBROWSER_BROWSE_BUTTON = 947;
  public static final int WEBBROWSER_URLCHOOSER_TITLE = 948;
  public static final int WEBBROWSER_MSGBOX_TITLE = 949;
  public static final int WEBBROWSER_CONFIRM_CMDLINE_MSG = 950;
  public static final int PLSQL_SETTINGS_USE_PROBE_DEBUGGER_CHECKBOX = 951;
  public static final int IDE_SETTINGS_USE_PL_SQL_DEBUGGER = 952;
  /**
   * Last key. A new resource goes after it as 954, with its value appended as the last element of
   * contents. Appending leaves every existing index and its text unchanged.
   */
  public static final int IDE_SETTINGS_PL_SQL_DEBUGGER = 953;

  //Constructs a ResourceBundle for NLS.
  public DbgArb()
  {
  }

  //@return this ResourceBundle's singleton instance
  public static final ArrayResourceBundle getInstance()
  {
    // The bundle loaded at class initialization, shared by all callers.
    return resources;
  }

  //@return the string resource identified by key
  public static String getString(int key)
  {
    // The key must be one of the constants above, 0 through 953. The returned text may still
    // contain {n} placeholders; use format to fill them.
    return resources.getStringImpl(key);
  }

  //@return the char resource identified by key
  public static char getChar(int key)
  {
    // Intended for the single-letter entries, the same kind of key getMnemonic takes.
    return resources.getCharImpl(key);
  }

  //@return the Integer resource identified by key
  public static Integer getInteger(int key)
  {
    // The key must be one of the constants above.
    return resources.getIntegerImpl(key);
  }

  /**
   * Hands back the static array itself; no copy is made here, so anything written into the
   * returned array changes what every later lookup sees.
   */
  protected Object[] getContents()
  {
    // Same array for every instance of this class.
    return contents;
  }

  /**
   * Entry order is the key mapping: the entry at position n belongs to the constant whose value is
   * n. For example, position 0 is "Debug" for DEBUG_MENU and position 1 is "D" for
   * DEBUG_MENU_MNEMONIC. The array must hold exactly 954 entries, one for each constant from 0
   * through 953. Inserting, removing or reordering an entry shifts the text of every later key, so
   * every later constant would have to be renumbered to match. Each "LOCALIZE THIS" line marks
   * exactly one entry.
   */
  private static final Object[] contents =
  {
// LOCALIZE THIS
    "Debug",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Debug Project",
// LOCALIZE THIS
    "Debug {0}",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "images/debug.png",
// LOCALIZE THIS
    "Debug File",
// LOCALIZE THIS
    "Debug {0}",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Pause",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "images/pause.png",
// LOCALIZE THIS
    "Resume",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "images/resume.png",
// LOCALIZE THIS
    "Detach",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Step Over",
// LOCALIZE THIS
    "V",
// LOCALIZE THIS
    "images/stp_ovr.png",
// LOCALIZE THIS
    "Step Over Bytecode",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "images/stp_ovrbc.png",
// LOCALIZE THIS
    "Step Into",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "images/stp_into.png",
// LOCALIZE THIS
    "Step Into Bytecode",
// LOCALIZE THIS
    "Y",
// LOCALIZE THIS
    "images/stp_intobc.png",
// LOCALIZE THIS
    "Step Out",
// LOCALIZE THIS
    "O",
// LOCALIZE THIS
    "images/stp_out.png",
// LOCALIZE THIS
    "Step to End of Method",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "images/rnto_end.png",
// LOCALIZE THIS
    "Continue Step",
// LOCALIZE THIS
    "C",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Run to Cursor",
// LOCALIZE THIS
    "U",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Step Into Method at Cursor",
// LOCALIZE THIS
    "Step Into Method {0}",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Set Next Statement",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Find Execution Point",
// LOCALIZE THIS
    "X",
// LOCALIZE THIS
    "images/ip.png",
// LOCALIZE THIS
    "Garbage Collect",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "images/garbg.png",
// LOCALIZE THIS
    "Debugger",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "Breakpoints",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "images/breakpoints.png",
// LOCALIZE THIS
    "Threads",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "images/threads.png",
// LOCALIZE THIS
    "Stack",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "images/stack.png",
// LOCALIZE THIS
    "Data Canvas",
// LOCALIZE THIS
    "V",
// LOCALIZE THIS
    "images/diagram.png",
// LOCALIZE THIS
    "Smart Data",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "images/smrtdata.png",
// LOCALIZE THIS
    "Data",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Watches",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "images/watch.png",
// LOCALIZE THIS
    "Classes",
// LOCALIZE THIS
    "C",
// LOCALIZE THIS
    "Heap",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "images/heap.png",
// LOCALIZE THIS
    "Monitors",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "images/monitors.png",
// LOCALIZE THIS
    "Debug Actions",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Breakpoints",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "Threads",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "Stack",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "Data Canvas",
// LOCALIZE THIS
    "V",
// LOCALIZE THIS
    "Data",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Watches",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Smart Data",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Inspector",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "Classes",
// LOCALIZE THIS
    "C",
// LOCALIZE THIS
    "Heap",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "Monitors",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "Monitors",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "Owning Thread",
// LOCALIZE THIS
    "O",
// LOCALIZE THIS
    "Waiting Threads",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Blocked Threads",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "Debug",
// LOCALIZE THIS
    "Start Remote Debugger",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "images/debug.png",
// LOCALIZE THIS
    "Debug",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Debug",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "images/debug.png",
// LOCALIZE THIS
    "Stop Listening",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Detach",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Toggle Breakpoint",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "images/unverifiedbreakpoint.png",
// LOCALIZE THIS
    "Toggle Watchpoint",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "images/enabledwatchpoint.gif",
// LOCALIZE THIS
    "Enable Breakpoint",
// LOCALIZE THIS
    "Enable Watchpoint",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Disable Breakpoint",
// LOCALIZE THIS
    "Disable Watchpoint",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Edit Breakpoint...",
// LOCALIZE THIS
    "Edit Watchpoint...",
// LOCALIZE THIS
    "p",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Watch...",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Inspect...",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "",
// LOCALIZE THIS
    "Run to Cursor",
// LOCALIZE THIS
    "U",
// LOCALIZE THIS
    "images/rnto_crs.gif",
// LOCALIZE THIS
    "Set Next Statement",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "images/set_stat.gif",
// LOCALIZE THIS
    "Create Watchpoint",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "images/enabledwatchpoint.gif",
// LOCALIZE THIS
    "Cancel Debug Connection",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Find Execution Point",
// LOCALIZE THIS
    "X",
// LOCALIZE THIS
    "images/ip.png",
// LOCALIZE THIS
    "Resume",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "images/resume.png",
// LOCALIZE THIS
    "Step Over",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "images/stp_ovr.png",
// LOCALIZE THIS
    "Step Into",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "images/stp_into.png",
// LOCALIZE THIS
    "Step Out",
// LOCALIZE THIS
    "O",
// LOCALIZE THIS
    "images/stp_out.png",
// LOCALIZE THIS
    "Step to End of Method",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "images/rnto_end.png",
// LOCALIZE THIS
    "Step Over Bytecode",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "images/stp_ovrbc.png",
// LOCALIZE THIS
    "Step Into Bytecode",
// LOCALIZE THIS
    "Y",
// LOCALIZE THIS
    "images/stp_intobc.png",
// LOCALIZE THIS
    "Pause",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "images/pause.png",
// LOCALIZE THIS
    "Garbage Collection",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "images/garbg.png",
// LOCALIZE THIS
    "Debug Listener",
// LOCALIZE THIS
    "Debug Listener ({0})",
// LOCALIZE THIS
    "images/deb_ltnr.gif",
// LOCALIZE THIS
    "Debugging: ",
// LOCALIZE THIS
    "images/debug.png",
// LOCALIZE THIS
    "Displays debugger messages",
// LOCALIZE THIS
    "Debugger attempting to connect to database.\n",
// LOCALIZE THIS
    "Debugger connected to database.\n",
// LOCALIZE THIS
    "Debugger disconnected from database.\n",
// LOCALIZE THIS
    "Debugger unable to connect to database.\n",
// LOCALIZE THIS
    "Debugger attempting to connect to local process.\n",
// LOCALIZE THIS
    "Debugger connected to local process.\n",
// LOCALIZE THIS
    "Debugger disconnected from local process.\n",
// LOCALIZE THIS
    "Debugger unable to connect to local process.\n",
// LOCALIZE THIS
    "Canceling",
// LOCALIZE THIS
    "Canceled.\n",
// LOCALIZE THIS
    "Debugger attempting to connect to remote process at {0} {1}.\n",
// LOCALIZE THIS
    "Debugger attempting to connect to remote process using saved parameters: {0} {1}.\n",
// LOCALIZE THIS
    "Debugger connected to remote process at {0} {1}.\n",
// LOCALIZE THIS
    "Debugger disconnected from remote process.\n",
// LOCALIZE THIS
    "Debuggee process virtual machine is {0}.\n",
// LOCALIZE THIS
    "OC4J",
// LOCALIZE THIS
    "iPlanet",
// LOCALIZE THIS
    "JBoss",
// LOCALIZE THIS
    "Orion",
// LOCALIZE THIS
    "Tomcat",
// LOCALIZE THIS
    "WebLogic",
// LOCALIZE THIS
    "WebSphere",
// LOCALIZE THIS
    "Debuggee process is application server {0}.\n",
// LOCALIZE THIS
    "To test JSPs or servlets, you must start a browser.\n",
// LOCALIZE THIS
    "Debugger Host for Database Debugging",
// LOCALIZE THIS
    "Debugger Host:",
// LOCALIZE THIS
    "If {0} is running on a machine in a Virtual Private Network (VPN), enter the IP address of the machine as it is known to the rest of the VPN.",
// LOCALIZE THIS
    "Debugger accepted connection from database on port {0}.\n",
// LOCALIZE THIS
    "Debugger accepted connection from remote process on port {0}.\n",
// LOCALIZE THIS
    "Debugger unable to connect to remote process.\n",
// LOCALIZE THIS
    "Attempting to connect debugger to debuggee process.",
// LOCALIZE THIS
    "Debugger connection attempt not successful. Debugger will retry.",
// LOCALIZE THIS
    "Debugger connection to debuggee process has been lost.\n",
// LOCALIZE THIS
    "Debugger - Attach to JPDA",
// LOCALIZE THIS
    "Debugger - Listen for JPDA",
// LOCALIZE THIS
    "Debugger - Attach to Probe",
// LOCALIZE THIS
    "The debugger is not able to listen for JPDA using the specified parameters.",
// LOCALIZE THIS
    "Do you want to change the parameters?",
// LOCALIZE THIS
    "Debugger - Listen for JPDA",
// LOCALIZE THIS
    "LocalHost",
// LOCALIZE THIS
    "Threads",
// LOCALIZE THIS
    "Thread {0}: {1}",
// LOCALIZE THIS
    "Thread Group {0}: {1}",
// LOCALIZE THIS
    "Name",
// LOCALIZE THIS
    "Status",
// LOCALIZE THIS
    "Group",
// LOCALIZE THIS
    "Priority",
// LOCALIZE THIS
    "Daemon",
// LOCALIZE THIS
    "maximum {0}",
// LOCALIZE THIS
    "images/threadgroup.gif",
// LOCALIZE THIS
    "images/thread.gif",
// LOCALIZE THIS
    "images/crt_td.gif",
// LOCALIZE THIS
    "Unknown",
// LOCALIZE THIS
    "Not Started",
// LOCALIZE THIS
    "Blocked",
// LOCALIZE THIS
    "Waiting",
// LOCALIZE THIS
    "Sleeping",
// LOCALIZE THIS
    "Runnable",
// LOCALIZE THIS
    "Completed",
// LOCALIZE THIS
    "(Suspended)",
// LOCALIZE THIS
    "(Deadlocked)",
// LOCALIZE THIS
    "Go to Source for Thread",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "Select Thread",
// LOCALIZE THIS
    "L",
// LOCALIZE THIS
    "Suspend",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "Resume",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "Watch Thread",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Inspect Thread",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "Watch Context Class Loader",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Inspect Context Class Loader",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Export Full Thread Dump...",
// LOCALIZE THIS
    "F",
// LOCALIZE THIS
    "Export Full Thread Dump",
// LOCALIZE THIS
    "Thread {0}",
// LOCALIZE THIS
    "Class Loader {0}",
// LOCALIZE THIS
    "Stack",
// LOCALIZE THIS
    "Stack Frame {0}: {1}",
// LOCALIZE THIS
    "Class",
// LOCALIZE THIS
    "Style Sheet",
// LOCALIZE THIS
    "Method",
// LOCALIZE THIS
    "Template",
// LOCALIZE THIS
    "Subroutine",
// LOCALIZE THIS
    "ANONYMOUS_BLOCK",
// LOCALIZE THIS
    "File",
// LOCALIZE THIS
    "Line",
// LOCALIZE THIS
    "Bytecode",
// LOCALIZE THIS
    "Go to Source for Method",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "View Method Annotations...",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Show Bytecode",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "Pop Back to Here",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Data Canvas",
// LOCALIZE THIS
    "images/array.gif",
// LOCALIZE THIS
    "images/staticfolder.gif",
// LOCALIZE THIS
    "images/heapfolder.gif",
// LOCALIZE THIS
    "Data {0}: {1}",
// LOCALIZE THIS
    "Name",
// LOCALIZE THIS
    "Type",
// LOCALIZE THIS
    "Declared Type",
// LOCALIZE THIS
    "Value",
// LOCALIZE THIS
    "Hex Value",
// LOCALIZE THIS
    "Address",
// LOCALIZE THIS
    "ID",
// LOCALIZE THIS
    "(out of scope)",
// LOCALIZE THIS
    "Static fields of {0}",
// LOCALIZE THIS
    "Package variables of {0}",
// LOCALIZE THIS
    "Package body variables of {0}",
// LOCALIZE THIS
    "Type variables of {0}",
// LOCALIZE THIS
    "Type body variables of {0}",
// LOCALIZE THIS
    "Style sheet variables of {0}",
// LOCALIZE THIS
    "View Annotations...",
// LOCALIZE THIS
    "View Field Annotations...",
// LOCALIZE THIS
    "View Parameter Annotations...",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "View Class Annotations...",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "View Whole Value...",
// LOCALIZE THIS
    "V",
// LOCALIZE THIS
    "Adjust Range...",
// LOCALIZE THIS
    "J",
// LOCALIZE THIS
    "Toggle Value",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Modify Value...",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "Add to Data Canvas",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Watch",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Inspect",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "Go to Source for Actual Type",
// LOCALIZE THIS
    "Go to Source for {0}",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "Go to Source for Declared Type",
// LOCALIZE THIS
    "Go to Source for {0}",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "Go to Source for Field Declaration",
// LOCALIZE THIS
    "Go to Source for {0}",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "Instance Filters",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "{0} - {1}",
// LOCALIZE THIS
    "Watch Class Loader",
// LOCALIZE THIS
    "C",
// LOCALIZE THIS
    "Inspect Class Loader",
// LOCALIZE THIS
    "L",
// LOCALIZE THIS
    "Use Field Filters",
// LOCALIZE THIS
    "U",
// LOCALIZE THIS
    "Object Preferences...",
// LOCALIZE THIS
    "O",
// LOCALIZE THIS
    "View Whole Value",
// LOCALIZE THIS
    "&View as string",
// LOCALIZE THIS
    "&Encoding:",
// LOCALIZE THIS
    "&Modify...",
// LOCALIZE THIS
    "Debuggee process paused.\n",
// LOCALIZE THIS
    "The debuggee process is running. To interact with the {0} window, pause the debuggee process.\n",
// LOCALIZE THIS
    "The debugger has hit a breakpoint, but it cannot find the source file.",
// LOCALIZE THIS
    "The debugger has hit an exception breakpoint, but it cannot find the source file.",
// LOCALIZE THIS
    "The debugger has hit a deadlock breakpoint, but it cannot find the source file.",
// LOCALIZE THIS
    "The debugger has finished stepping, but it cannot find the source file.",
// LOCALIZE THIS
    "The debugger has hit a watchpoint breakpoint, but it cannot find the source file.",
// LOCALIZE THIS
    "Start Debugging Option:",
// LOCALIZE THIS
    "&Run Until a Breakpoint Occurs",
// LOCALIZE THIS
    "Step &Over",
// LOCALIZE THIS
    "Step &Into",
// LOCALIZE THIS
    "Remote",
// LOCALIZE THIS
    "&Protocol",
// LOCALIZE THIS
    "Attach to JPDA",
// LOCALIZE THIS
    "Listen for JPDA",
// LOCALIZE THIS
    "To launch a remote debuggee:",
// LOCALIZE THIS
    "java -client -Xdebug -Xrunjdwp:transport=dt_socket,server=y,address=<port> <other Java options> YourMainClass <program arguments>",
// LOCALIZE THIS
    "To launch a remote debuggee:",
// LOCALIZE THIS
    "java -client -Xdebug -Xrunjdwp:transport=dt_socket,server=n,address=<host>:<port> <other Java options> YourMainClass <program arguments>",
// LOCALIZE THIS
    "&Show Dialog Box Before Connecting Debugger",
// LOCALIZE THIS
    "PL/SQL",
// LOCALIZE THIS
    "&Database Connection for Locating PL/SQL Source:",
// LOCALIZE THIS
    "<none>",
// LOCALIZE THIS
    "Method Breakpoint",
// LOCALIZE THIS
    "Source Breakpoint",
// LOCALIZE THIS
    "Exception Breakpoint",
// LOCALIZE THIS
    "Deadlock Breakpoint",
// LOCALIZE THIS
    "Class Breakpoint",
// LOCALIZE THIS
    "File Breakpoint",
// LOCALIZE THIS
    "Field Watchpoint",
// LOCALIZE THIS
    "Bytecode Breakpoint",
// LOCALIZE THIS
    "{0} - {1}",
// LOCALIZE THIS
    "Disabled",
// LOCALIZE THIS
    "Enabled",
// LOCALIZE THIS
    "Unverified",
// LOCALIZE THIS
    "Verified",
// LOCALIZE THIS
    "(now {0})",
// LOCALIZE THIS
    "(now {0})",
// LOCALIZE THIS
    "Halt",
// LOCALIZE THIS
    "Beep",
// LOCALIZE THIS
    "Dialog",
// LOCALIZE THIS
    "Log",
// LOCALIZE THIS
    "Enable group named ",
// LOCALIZE THIS
    "Disable group named ",
// LOCALIZE THIS
    "images/disabledbreakpoint.png",
// LOCALIZE THIS
    "images/unverifiedbreakpoint.png",
// LOCALIZE THIS
    "images/unverifiedbreakpoint.png",
// LOCALIZE THIS
    "images/verifiedbreakpoint.png",
// LOCALIZE THIS
    "images/disabledwatchpoint.gif",
// LOCALIZE THIS
    "images/enabledwatchpoint.gif",
// LOCALIZE THIS
    "Breakpoints",
// LOCALIZE THIS
    "Breakpoint {0}: {1}",
// LOCALIZE THIS
    "Breakpoint Group {0}: {1}",
// LOCALIZE THIS
    "Description",
// LOCALIZE THIS
    "Scope",
// LOCALIZE THIS
    "Type",
// LOCALIZE THIS
    "Status",
// LOCALIZE THIS
    "Group",
// LOCALIZE THIS
    "Condition",
// LOCALIZE THIS
    "Thread",
// LOCALIZE THIS
    "Pass Count",
// LOCALIZE THIS
    "Action",
// LOCALIZE THIS
    "Instance Filters",
// LOCALIZE THIS
    "IDs: {0}",
// LOCALIZE THIS
    "Global",
// LOCALIZE THIS
    "Not {0}",
// LOCALIZE THIS
    "Disable",
// LOCALIZE THIS
    "Disable Group",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Enable",
// LOCALIZE THIS
    "Enable Group",
// LOCALIZE THIS
    "B",
// LOCALIZE THIS
    "Delete",
// LOCALIZE THIS
    "Delete Group",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "Go to Source",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "Edit...",
// LOCALIZE THIS
    "Edit Group...",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "Change Scope",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "Global",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "Workspace",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Project",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Remove Instance Filter",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "{0}",
// LOCALIZE THIS
    "New Breakpoint...",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "Disable All",
// LOCALIZE THIS
    "A",
// LOCALIZE THIS
    "Enable All",
// LOCALIZE THIS
    "L",
// LOCALIZE THIS
    "Delete All",
// LOCALIZE THIS
    "M",
// LOCALIZE THIS
    "New Breakpoint",
// LOCALIZE THIS
    "Edit Breakpoint",
// LOCALIZE THIS
    "Edit Breakpoint Group",
// LOCALIZE THIS
    "Edit Breakpoints",
// LOCALIZE THIS
    "Definition",
// LOCALIZE THIS
    "Conditions",
// LOCALIZE THIS
    "Actions",
// LOCALIZE THIS
    "&Breakpoint Type:",
// LOCALIZE THIS
    "Source",
// LOCALIZE THIS
    "&Source",
// LOCALIZE THIS
    "Source Breakpoint Details:",
// LOCALIZE THIS
    "Method",
// LOCALIZE THIS
    "Method Breakpoint Details:",
// LOCALIZE THIS
    "Bytecode",
// LOCALIZE THIS
    "Bytecode Breakpoint Details:",
// LOCALIZE THIS
    "Exception",
// LOCALIZE THIS
    "Exception Breakpoint Details:",
// LOCALIZE THIS
    "Deadlock",
// LOCALIZE THIS
    "Deadlock Breakpoint Details:",
// LOCALIZE THIS
    "Class",
// LOCALIZE THIS
    "Class Breakpoint Details:",
// LOCALIZE THIS
    "File",
// LOCALIZE THIS
    "File Breakpoint Details:",
// LOCALIZE THIS
    "Watchpoint",
// LOCALIZE THIS
    "Watchpoint Details:",
// LOCALIZE THIS
    "&Package:",
// LOCALIZE THIS
    "Source &File:",
// LOCALIZE THIS
    "Line &Number:",
// LOCALIZE THIS
    "Method &Name:",
// LOCALIZE THIS
    "Examples:",
// LOCALIZE THIS
    "java.io.File.<init>",
// LOCALIZE THIS
    "java.util.ArrayList.size",
// LOCALIZE THIS
    "Full Method &Name:",
// LOCALIZE THIS
    "&Bytecode Offset:",
// LOCALIZE THIS
    "E&xception Class:",
// LOCALIZE THIS
    "Example:",
// LOCALIZE THIS
    "java.lang.NullPointerException",
// LOCALIZE THIS
    "&Browse...",
// LOCALIZE THIS
    "Break for &Caught Exceptions",
// LOCALIZE THIS
    "Break for &Uncaught Exceptions",
// LOCALIZE THIS
    "Class &Name:",
// LOCALIZE THIS
    "java.util.ArrayList",
// LOCALIZE THIS
    "&Browse...",
// LOCALIZE THIS
    "&File:",
// LOCALIZE THIS
    "&Browse...",
// LOCALIZE THIS
    "Class &Name:",
// LOCALIZE THIS
    "mypackage.Class1",
// LOCALIZE THIS
    "&Browse...",
// LOCALIZE THIS
    "&Field Name:",
// LOCALIZE THIS
    "Break for Field &Access",
// LOCALIZE THIS
    "Break for Field &Modification",
// LOCALIZE THIS
    "Group of Breakpoints:",
// LOCALIZE THIS
    "Multiple Breakpoints:",
// LOCALIZE THIS
    "Put These Breakpoints in a Group",
// LOCALIZE THIS
    "Breakpoint &Group Name:",
// LOCALIZE THIS
    "&Condition:",
// LOCALIZE THIS
    "Thread Options:",
// LOCALIZE THIS
    "Break for &All Threads",
// LOCALIZE THIS
    "Break &Only for Threads Named",
// LOCALIZE THIS
    "Break Only for Threads &Not Named",
// LOCALIZE THIS
    "&Pass Count:",
// LOCALIZE THIS
    "H&alt Execution",
// LOCALIZE THIS
    "&Beep",
// LOCALIZE THIS
    "&Log Breakpoint Occurrence",
// LOCALIZE THIS
    "&Tag:",
// LOCALIZE THIS
    "E&xpression:",
// LOCALIZE THIS
    "Sta&ck",
// LOCALIZE THIS
    "&Enable a Group of Breakpoints",
// LOCALIZE THIS
    "&Disable a Group of Breakpoints",
// LOCALIZE THIS
    "&Save as Default",
// LOCALIZE THIS
    "The breakpoint group name cannot be blank.",
// LOCALIZE THIS
    "The breakpoint group name cannot be the same as an existing group name.",
// LOCALIZE THIS
    "The source file cannot be blank.",
// LOCALIZE THIS
    "The line number is invalid.",
// LOCALIZE THIS
    "The method name cannot be blank.",
// LOCALIZE THIS
    "The class name cannot be blank.",
// LOCALIZE THIS
    "The file cannot be blank.",
// LOCALIZE THIS
    "The field name cannot be blank.",
// LOCALIZE THIS
    "The condition is not a valid expression.",
// LOCALIZE THIS
    "The thread name cannot be blank if the corresponding radio button is selected.",
// LOCALIZE THIS
    "The thread name cannot be blank if the corresponding radio button is selected.",
// LOCALIZE THIS
    "The log expression is not a valid expression.",
// LOCALIZE THIS
    "The enable group name cannot be blank if the corresponding checkbox is checked.",
// LOCALIZE THIS
    "The disable group name cannot be blank if the corresponding checkbox is checked.",
// LOCALIZE THIS
    "Oracle exception",
// LOCALIZE THIS
    "Deadlock detection",
// LOCALIZE THIS
    "{0}, Persistent",
// LOCALIZE THIS
    "{0} (caught)",
// LOCALIZE THIS
    "{0} (uncaught)",
// LOCALIZE THIS
    "{0} (caught and uncaught)",
// LOCALIZE THIS
    "{0} (access)",
// LOCALIZE THIS
    "{0} (modification)",
// LOCALIZE THIS
    "{0} (access and modification)",
// LOCALIZE THIS
    "Source breakpoint occurred{0}.\n",
// LOCALIZE THIS
    "Method breakpoint occurred{0}.\n",
// LOCALIZE THIS
    "Bytecode breakpoint occurred{0}.\n",
// LOCALIZE THIS
    "Exception breakpoint occurred{0}.\n{1}: {2}\n",
// LOCALIZE THIS
    "Deadlock breakpoint occurred{0}.\n",
// LOCALIZE THIS
    "Watchpoint occurred{0}.\n{1}\n",
// LOCALIZE THIS
    "Field {0} is being accessed.",
// LOCALIZE THIS
    "Field {0} is being modified.",
// LOCALIZE THIS
    "The current value is {0}.",
// LOCALIZE THIS
    "The new value will be {0}.",
// LOCALIZE THIS
    "Class breakpoint occurred{0}.\n",
// LOCALIZE THIS
    "File breakpoint occurred{0}.\n",
// LOCALIZE THIS
    " at line {0} of {1}",
// LOCALIZE THIS
    " at line {0} of {1}, in method: {2}",
// LOCALIZE THIS
    " at line {0} of style sheet {1}, in template {2}",
// LOCALIZE THIS
    " at bytecode offset {0}, in method: {1}",
// LOCALIZE THIS
    "Evaluation of {0}: {1}\n",
// LOCALIZE THIS
    "Warning: The breakpoint condition \"{0}\" could not be evaluated.\n",
// LOCALIZE THIS
    "Warning: The breakpoint condition \"{0}\" did not produce a boolean value.\n",
// LOCALIZE THIS
    "images/ip.png",
// LOCALIZE THIS
    "Execution Point",
// LOCALIZE THIS
    "Adjust Range for Array",
// LOCALIZE THIS
    "Original Start index:",
// LOCALIZE THIS
    "Original Count:",
// LOCALIZE THIS
    "New &Start Index:",
// LOCALIZE THIS
    "New &Count:",
// LOCALIZE THIS
    "Modify Value",
// LOCALIZE THIS
    "&Current Value:",
// LOCALIZE THIS
    "Object Address: {0}",
// LOCALIZE THIS
    "&New Value:",
// LOCALIZE THIS
    "&Interpret New Value as Object Address",
// LOCALIZE THIS
    "Unable to modify this value. This can occur for many reasons.",
// LOCALIZE THIS
    "The debuggee process may not allow any values to be modified.",
// LOCALIZE THIS
    "Or, this particular variable or field may not be allowed to be modified.",
// LOCALIZE THIS
    "Or, the address you entered may not be valid, or it may not be assignable to this variable or field.",
// LOCALIZE THIS
    "Or, the value you entered may not be valid, or it may not be assignable to this variable or field.",
// LOCALIZE THIS
    "Toggle Value",
// LOCALIZE THIS
    "Unable to modify this value. This can occur for many reasons.",
// LOCALIZE THIS
    "The debuggee process may not allow any values to be modified.",
// LOCALIZE THIS
    "Or, this particular variable or field may not be allowed to be modified.",
// LOCALIZE THIS
    "Debugging",
// LOCALIZE THIS
    "images/debug.png",
// LOCALIZE THIS
    "Unable to set breakpoint ({0}), not supported by the debuggee virtual machine.\n",
// LOCALIZE THIS
    "Unable to set breakpoint ({0}), unable to resolve Java package.\n",
// LOCALIZE THIS
    "Deadlock detection is not supported by the debuggee virtual machine.\n",
// LOCALIZE THIS
    "Unable to set watchpoint ({0}), not supported by the debuggee virtual machine.\n",
// LOCALIZE THIS
    "Classes",
// LOCALIZE THIS
    "Package {0}: {1}",
// LOCALIZE THIS
    "Class {0}: {1}",
// LOCALIZE THIS
    "Interface {0}: {1}",
// LOCALIZE THIS
    "Array Class {0}: {1}",
// LOCALIZE THIS
    "Name",
// LOCALIZE THIS
    "Count",
// LOCALIZE THIS
    "Memory",
// LOCALIZE THIS
    "File",
// LOCALIZE THIS
    "{0} {1}",
// LOCALIZE THIS
    "Bootstrap Class Loader",
// LOCALIZE THIS
    "images/classloader.gif",
// LOCALIZE THIS
    "images/classobf.png",
// LOCALIZE THIS
    "images/array.gif",
// LOCALIZE THIS
    "Class Loader",
// LOCALIZE THIS
    "Tracing Enabled Package",
// LOCALIZE THIS
    "Tracing Disabled Package",
// LOCALIZE THIS
    "Tracing Enabled Class",
// LOCALIZE THIS
    "Tracing Disabled Class",
// LOCALIZE THIS
    "Obfuscated Class",
// LOCALIZE THIS
    "Tracing Enabled Interface",
// LOCALIZE THIS
    "Tracing Disabled Interface",
// LOCALIZE THIS
    "Tracing Enabled Array",
// LOCALIZE THIS
    "Tracing Disabled Array",
// LOCALIZE THIS
    "Go to Source",
// LOCALIZE THIS
    "G",
// LOCALIZE THIS
    "View Class Annotations...",
// LOCALIZE THIS
    "S",
// LOCALIZE THIS
    "Find...",
// LOCALIZE THIS
    "F",
// LOCALIZE THIS
    "Find Next",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "Display In Heap",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Watch Class Loader",
// LOCALIZE THIS
    "W",
// LOCALIZE THIS
    "Inspect Class Loader",
// LOCALIZE THIS
    "I",
// LOCALIZE THIS
    "Data",
// LOCALIZE THIS
    "throw",
// LOCALIZE THIS
    "Returned from {0}",
// LOCALIZE THIS
    "returned",
// LOCALIZE THIS
    "return",
// LOCALIZE THIS
    "slot",
// LOCALIZE THIS
    "classname",
// LOCALIZE THIS
    "watchpointObject",
// LOCALIZE THIS
    "watchpointField",
// LOCALIZE THIS
    "watchpointFutureValue",
// LOCALIZE THIS
    "Watches",
// LOCALIZE THIS
    "Edit Watch...",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Remove Watch",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "Add Watch...",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "Remove All Watches",
// LOCALIZE THIS
    "L",
// LOCALIZE THIS
    "Edit Watch",
// LOCALIZE THIS
    "Expression to &watch:",
// LOCALIZE THIS
    "Add Watch",
// LOCALIZE THIS
    "Expression to &watch:",
// LOCALIZE THIS
    "Smart Data",
// LOCALIZE THIS
    "Inspector",
// LOCALIZE THIS
    "Edit expression...",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Edit Expression",
// LOCALIZE THIS
    "Expression to &inspect:",
// LOCALIZE THIS
    "Inspect",
// LOCALIZE THIS
    "Expression to &inspect:",
// LOCALIZE THIS
    "Heap",
// LOCALIZE THIS
    "Modify Class Name...",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "Add Class Folder...",
// LOCALIZE THIS
    "D",
// LOCALIZE THIS
    "Remove Folder",
// LOCALIZE THIS
    "R",
// LOCALIZE THIS
    "Remove All Folders",
// LOCALIZE THIS
    "L",
// LOCALIZE THIS
    "Show Reference Paths",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Expand Reference Path",
// LOCALIZE THIS
    "H",
// LOCALIZE THIS
    "Modify Class Folder Name",
// LOCALIZE THIS
    "&Class Name:",
// LOCALIZE THIS
    "Add Class Folder to Heap",
// LOCALIZE THIS
    "&Class Name:",
// LOCALIZE THIS
    "&Browse...",
// LOCALIZE THIS
    "{0} - Class Not Found",
// LOCALIZE THIS
    "The class {0} could not be found.",
// LOCALIZE THIS
    "Are you sure the classname is correct?",
// LOCALIZE THIS
    "Pin Object",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Unpin Object",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "(Pinned 0x{0})",
// LOCALIZE THIS
    "(Pinned 0x{0} discarded)",
// LOCALIZE THIS
    "Monitors",
// LOCALIZE THIS
    "&Monitors:",
// LOCALIZE THIS
    "&Owning Thread:",
// LOCALIZE THIS
    "Thread Owning Monitor",
// LOCALIZE THIS
    "&Waiting Threads:",
// LOCALIZE THIS
    "Threads Waiting on Monitor",
// LOCALIZE THIS
    "&Blocked Threads:",
// LOCALIZE THIS
    "Threads Blocked on Monitor",
// LOCALIZE THIS
    "Notify",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "Notify All",
// LOCALIZE THIS
    "Y",
// LOCALIZE THIS
    "Reference Paths to {0}",
// LOCALIZE THIS
    "(discarded)",
// LOCALIZE THIS
    "Object {0}",
// LOCALIZE THIS
    "Array {0}",
// LOCALIZE THIS
    "Pinned array {0}",
// LOCALIZE THIS
    "Pinned object {0}",
// LOCALIZE THIS
    "Register {0}",
// LOCALIZE THIS
    "Thread {0}",
// LOCALIZE THIS
    "Stack variable",
// LOCALIZE THIS
    "Method {0}",
// LOCALIZE THIS
    "Stack area",
// LOCALIZE THIS
    "Thread {0}",
// LOCALIZE THIS
    "Static field",
// LOCALIZE THIS
    "Class {0}",
// LOCALIZE THIS
    "Depth {0}",
// LOCALIZE THIS
    "Error",
// LOCALIZE THIS
    "Debugger",
// LOCALIZE THIS
    "Table Resize Mode",
// LOCALIZE THIS
    "When a Column Is Resized:",
// LOCALIZE THIS
    "&Do Not Adjust Other Columns",
// LOCALIZE THIS
    "Adjust the &Next Column Only",
// LOCALIZE THIS
    "Adjust All &Subsequent Columns",
// LOCALIZE THIS
    "Adjust the &Last Column Only",
// LOCALIZE THIS
    "Adjust &All Columns Proportionally",
// LOCALIZE THIS
    "Show Debug Actions on &Main Debug Menu",
// LOCALIZE THIS
    "Show &Tool Tip in Code Editor While Debugging",
// LOCALIZE THIS
    "Show Tool&bar in Log Window While Debugging",
// LOCALIZE THIS
    "&Connection Retry Setting:",
// LOCALIZE THIS
    "&Prompt for Debugger Host for Database Debugging",
// LOCALIZE THIS
    "Debugging Port &Range",
// LOCALIZE THIS
    "Mi&nimum:",
// LOCALIZE THIS
    "Ma&ximum:",
// LOCALIZE THIS
    "Minimum port cannot be more than maximum port.",
// LOCALIZE THIS
    "Breakpoints",
// LOCALIZE THIS
    "Default Actions",
// LOCALIZE THIS
    "&Description",
// LOCALIZE THIS
    "&Type",
// LOCALIZE THIS
    "&Status",
// LOCALIZE THIS
    "Sc&ope",
// LOCALIZE THIS
    "&Group",
// LOCALIZE THIS
    "&Condition",
// LOCALIZE THIS
    "Th&read",
// LOCALIZE THIS
    "&Passcount",
// LOCALIZE THIS
    "&Instance Filters",
// LOCALIZE THIS
    "&Action",
// LOCALIZE THIS
    "Scope for New Breakpoints",
// LOCALIZE THIS
    "G&lobal",
// LOCALIZE THIS
    "&Workspace",
// LOCALIZE THIS
    "Pro&ject",
// LOCALIZE THIS
    "Threads",
// LOCALIZE THIS
    "Show &Thread Group Structure",
// LOCALIZE THIS
    "&Name",
// LOCALIZE THIS
    "&Status",
// LOCALIZE THIS
    "&Group",
// LOCALIZE THIS
    "&Priority",
// LOCALIZE THIS
    "&Daemon",
// LOCALIZE THIS
    "Stack",
// LOCALIZE THIS
    "Show &Package Names",
// LOCALIZE THIS
    "&Class",
// LOCALIZE THIS
    "&Method",
// LOCALIZE THIS
    "&File",
// LOCALIZE THIS
    "&Line",
// LOCALIZE THIS
    "Data Canvas",
// LOCALIZE THIS
    "Data",
// LOCALIZE THIS
    "&Name",
// LOCALIZE THIS
    "&Type",
// LOCALIZE THIS
    "&Declared Type",
// LOCALIZE THIS
    "&Value",
// LOCALIZE THIS
    "He&x Value",
// LOCALIZE THIS
    "&Address",
// LOCALIZE THIS
    "&ID",
// LOCALIZE THIS
    "Sort",
// LOCALIZE THIS
    "Show",
// LOCALIZE THIS
    "Hide",
// LOCALIZE THIS
    "Field&s by Name",
// LOCALIZE THIS
    "Va&riables by Name",
// LOCALIZE THIS
    "Stat&ic Fields",
// LOCALIZE THIS
    "&Final Fields",
// LOCALIZE THIS
    "N&ull Array Elements",
// LOCALIZE THIS
    "&Out-of-Scope Variables",
// LOCALIZE THIS
    "&Package Names",
// LOCALIZE THIS
    "Stati&c Folder",
// LOCALIZE THIS
    "Watches",
// LOCALIZE THIS
    "Smart Data",
// LOCALIZE THIS
    "S&mart Data Items",
// LOCALIZE THIS
    "Maximum Locations to &Remember:",
// LOCALIZE THIS
    "Number of Lines to Ana&lyze:",
// LOCALIZE THIS
    "Inspector",
// LOCALIZE THIS
    "Classes",
// LOCALIZE THIS
    "Show &Packages",
// LOCALIZE THIS
    "&Tree",
// LOCALIZE THIS
    "L&ist",
// LOCALIZE THIS
    "Show C&lass Loaders",
// LOCALIZE THIS
    "T&ree",
// LOCALIZE THIS
    "Li&st",
// LOCALIZE THIS
    "Sort &By:",
// LOCALIZE THIS
    "&Ascending",
// LOCALIZE THIS
    "&Name",
// LOCALIZE THIS
    "&Count",
// LOCALIZE THIS
    "&Memory",
// LOCALIZE THIS
    "&File",
// LOCALIZE THIS
    "Tracing &Classes and Packages to Include:",
// LOCALIZE THIS
    "&Edit...",
// LOCALIZE THIS
    "Tracing Classes and Packages to Include",
// LOCALIZE THIS
    "Tracing Classes and Packages to E&xclude:",
// LOCALIZE THIS
    "E&dit...",
// LOCALIZE THIS
    "Tracing Classes and Packages to Exclude",
// LOCALIZE THIS
    "Tracing",
// LOCALIZE THIS
    "Heap",
// LOCALIZE THIS
    "Unre&lated Items in Reference Paths",
// LOCALIZE THIS
    "Ignore Soft and &Weak References in Reference Paths",
// LOCALIZE THIS
    "Show Only &Root Reference Paths",
// LOCALIZE THIS
    "&Maximum Depth for Reference Paths",
// LOCALIZE THIS
    "Monitors",
// LOCALIZE THIS
    "Threads",
// LOCALIZE THIS
    "&Type Hierarchy:",
// LOCALIZE THIS
    "Object Preferences",
// LOCALIZE THIS
    "These preferences affect the class or interface selected in the type hierarchy above and all of its subclasses.",
// LOCALIZE THIS
    "What to Display in the Value Column:",
// LOCALIZE THIS
    "&Invoke toString Method",
// LOCALIZE THIS
    "&Evaluate Expression",
// LOCALIZE THIS
    "What to Show When Expanding the Object:",
// LOCALIZE THIS
    "E&xpressions",
// LOCALIZE THIS
    "&Fields",
// LOCALIZE THIS
    "Field Filters:",
// LOCALIZE THIS
    "Fiel&ds to Show:",
// LOCALIZE THIS
    "Field&s to Hide:",
// LOCALIZE THIS
    "Terminate Debuggee Process",
// LOCALIZE THIS
    "The remote debuggee process was already running when the debugger attached to it.",
// LOCALIZE THIS
    "Are you sure you want to terminate the debuggee process?",
// LOCALIZE THIS
    "Press Detach to detach the debugger without terminating the debuggee process.",
// LOCALIZE THIS
    "Press Terminate to terminate the debuggee process.",
// LOCALIZE THIS
    "Detach",
// LOCALIZE THIS
    "Terminate",
// LOCALIZE THIS
    "Cancel",
// LOCALIZE THIS
    "{0} = {1}",
// LOCALIZE THIS
    "{0} - XSLT Debugging",
// LOCALIZE THIS
    "{0} breakpoints are not supported for XSLT debugging.",
// LOCALIZE THIS
    "Are you sure the breakpoint type is correct?",
// LOCALIZE THIS
    "{0} - Class Not Found",
// LOCALIZE THIS
    "The class {0} could not be found.",
// LOCALIZE THIS
    "Are you sure the classname is correct?",
// LOCALIZE THIS
    "{0} - Method Not Found",
// LOCALIZE THIS
    "The method {0} could not be found.",
// LOCALIZE THIS
    "Are you sure the method name is correct?",
// LOCALIZE THIS
    "{0} - Field Not Found",
// LOCALIZE THIS
    "The field {0} could not be found in class {1}.",
// LOCALIZE THIS
    "Are you sure the field name is correct?",
// LOCALIZE THIS
    "Disabled breakpoint",
// LOCALIZE THIS
    "Enabled breakpoint",
// LOCALIZE THIS
    "Execution Point",
// LOCALIZE THIS
    "The target {0} could not be started because the virtual machine does not support debugging.",
// LOCALIZE THIS
    "The target {0} could not be started because the Java Runtime Environment does not support debugging.",
// LOCALIZE THIS
    "The target {0} could not be started because there is no database.",
// LOCALIZE THIS
    "The target {0} could not be started because the database is not an Oracle database.",
// LOCALIZE THIS
    "The target {0} could not be started because the database version does not support debugging.",
// LOCALIZE THIS
    "The target {0} could not be started because the local host machine does not have an IP address.",
// LOCALIZE THIS
    "The target {0} could not be started because JDeveloper does not currently support XQuery debugging.",
// LOCALIZE THIS
    "An error occurred while exporting the {0} window to the file {1}.",
// LOCALIZE THIS
    "An error occurred while exporting the full thread dump to the file {0}.",
// LOCALIZE THIS
    "Full Thread Dump",
// LOCALIZE THIS
    "Thread Name",
// LOCALIZE THIS
    "Stack",
// LOCALIZE THIS
    "ClassLoadTracking: {0} classes have been loaded in the debuggee process:",
// LOCALIZE THIS
    "ClassLoadTracking: {0} more classes have been loaded in the debuggee process:",
// LOCALIZE THIS
    "ClassLoadTracking:     {0}",
// LOCALIZE THIS
    "ClassLoadTracking: The debuggee process is now stopped. {0} classes loaded.",
// LOCALIZE THIS
    "ClassLoadTracking: The debuggee process is now stopped at line {0} of {1}. {2} classes loaded.",
// LOCALIZE THIS
    "Breakpoints",
// LOCALIZE THIS
    "Debugger Data Filters",
// LOCALIZE THIS
    "Debugger Object Preferences",
// LOCALIZE THIS
    "This session requires DEBUG CONNECT SESSION and DEBUG ANY PROCEDURE user privileges.\n",
// LOCALIZE THIS
    "Redefining classes is not supported by the debuggee virtual machine.\n",
// LOCALIZE THIS
    "The recompiled classes have been redefined in the debuggee process.\n",
// LOCALIZE THIS
    "The debugger was unable to redefine the recompiled classes.\n",
// LOCALIZE THIS
    "Thread {0} is currently executing code in class {1}, which has been redefined.\n",
// LOCALIZE THIS
    "Please use the Pop Back to Here command from the Stack Window's context menu so the debuggee process can execute the redefined code.\n",
// LOCALIZE THIS
    "Please terminate and restart the debugger so that so the debuggee process can execute the redefined code.\n",
// LOCALIZE THIS
    "The debugger has stopped in a class where tracing is disabled, according to the tracing options set in the active run configuration ({0}). Because tracing is disabled, {1} is not available.\n\n",
// LOCALIZE THIS
    "You have just set a breakpoint in a class where tracing is disabled, according to the tracing options set in the active run configuration ({0}). The debugger will stop at the breakpoint, but {1} will not be available.\n\n",
// LOCALIZE THIS
    "If you wish to step through this class, you will need to change the tracing options.\n\n",
// LOCALIZE THIS
    "Warning: Because the active run configuration ({0}) is shared, changing the tracing options will modify the shared project file.\n\n",
// LOCALIZE THIS
    "Do you want to change the tracing options now?\n\n",
// LOCALIZE THIS
    "Breakpoint Set in Class Where Tracing is Disabled",
// LOCALIZE THIS
    "blank",
// LOCALIZE THIS
    "{0}, expanded",
// LOCALIZE THIS
    "{0}, collapsed",
// LOCALIZE THIS
    "Suspended Debuggee Process Owns Clipboard",
// LOCALIZE THIS
    "The suspended debuggee process currently owns the clipboard.",
// LOCALIZE THIS
    "Using the clipboard (Cut, Copy, or Paste) from any application (including {0}), while the debuggee process is suspended, may hang the application.",
// LOCALIZE THIS
    "Are you sure you want to keep the debuggee process suspended?",
// LOCALIZE THIS
    "Debugger",
// LOCALIZE THIS
    "Locate bugs by interrupting and stepping through a program and inspecting the program's state.",
// LOCALIZE THIS
    "Debugger",
// LOCALIZE THIS
    "Refactor Breakpoint",
// LOCALIZE THIS
    "Ant Buildfile",
// LOCALIZE THIS
    "Target",
// LOCALIZE THIS
    " at line {0} of {1}, in target: {2}",
// LOCALIZE THIS
    "Expand",
// LOCALIZE THIS
    "E",
// LOCALIZE THIS
    "Collapse",
// LOCALIZE THIS
    "C",
// LOCALIZE THIS
    "Perform Layout Now",
// LOCALIZE THIS
    "P",
// LOCALIZE THIS
    "Annotations for Field {0} {1}",
// LOCALIZE THIS
    "Annotations for Class {0}",
// LOCALIZE THIS
    "Annotations for Method {0}",
// LOCALIZE THIS
    "Annotations for Parameter {0} {1}",
// LOCALIZE THIS
    "Interrupt",
// LOCALIZE THIS
    "N",
// LOCALIZE THIS
    "(Interrupted)",
// LOCALIZE THIS
    "Throw new Throwable",
// LOCALIZE THIS
    "T",
// LOCALIZE THIS
    "(New Throwable thrown)",
// LOCALIZE THIS
    "FireFox/Mozilla",
// LOCALIZE THIS
    "Run JavaScript in:",
// LOCALIZE THIS
    "JavaScript",
// LOCALIZE THIS
    "Enable debugger statement",
// LOCALIZE THIS
    "Stop on error",
// LOCALIZE THIS
    "Stop on exception",
// LOCALIZE THIS
    "Receive error messages",
// LOCALIZE THIS
    "Install debugee extension in browser",
// LOCALIZE THIS
    "false",
// LOCALIZE THIS
    "true",
// LOCALIZE THIS
    "Stop in chrome URIs",
// LOCALIZE THIS
    "Garbage collect",
// LOCALIZE THIS
    "Attach to Mozilla/FireFox",
// LOCALIZE THIS
    "To launch a remote debuggee, install the Oracle extension and execute:",
// LOCALIZE THIS
    "mozilla/firefox AnHtmlFile -oraclejsdebugport=<port> <another browser arguments>",
// LOCALIZE THIS
    "Default Browser",
// LOCALIZE THIS
    "Debugger - Attach to Mozilla/Firefox",
// LOCALIZE THIS
    "Web Browser and Proxy",
// LOCALIZE THIS
    "&Browser Command Line:",
// LOCALIZE THIS
    "Bro&wse...",
// LOCALIZE THIS
    "Select Web Browser Executable",
// LOCALIZE THIS
    "Command Line Validation Error",
// LOCALIZE THIS
    "Unable to verify the browser command line contains an executable.  Do you want to use the specified command line anyway?",
// LOCALIZE THIS
    "&Use Probe Debugger to debug PL/SQL",
// LOCALIZE THIS
    "PL/SQL",
// LOCALIZE THIS
    "PL/SQL Debugger"

  };

  // Warning: Not all strings support the param.
  //
  // params = array of values in {}'s starting with {0}
  public static String format(int index, Object[] params)
  {
    // Element i of params fills placeholder {i}. For example, DEBUG_REMOTE_CONNECT_TRY takes two
    // values: the first fills {0} and the second fills {1}. Entries without braces take no values.
    return resources.formatImpl(index, params);
  }

  // Warning: Not all strings support the param.
  public static String format(int index, Object param1)
  {
    // Fits patterns with only {0}, such as DEBUG_PROJECT_MENUITEM_2 ("Debug {0}") or
    // BREAKPOINT_OPTIONS_ERROR... style titles like HEAP_ADD_CLASS_NOT_FOUND_TITLE ("{0} - Class
    // Not Found").
    return resources.formatImpl(index, param1);
  }

  // Warning: Not all strings support the param.
  public static String format(int index, Object param1, Object param2)
  {
    // Fits patterns using {0} and {1}, such as BREAKPOINT_LABEL ("{0} - {1}") or
    // BREAKPOINT_LOG_LOCATION_LINE_FILE (" at line {0} of {1}").
    return resources.formatImpl(index, param1, param2);
  }

  // Warning: Not all strings support the param.
  public static String format(int index, Object param1, Object param2,
                              Object param3)
  {
    // Fits patterns using {0} through {2}. Examples are BREAKPOINT_LOG_EXCEPTION
    // ("...occurred{0}.\n{1}: {2}\n") and CLASS_LOAD_TRACKING_STOPPED_LOCATION.
    return resources.formatImpl(index, param1, param2, param3);
  }

  /**
   * The key should name an entry holding an image path such as "images/debug.png". Some _ICON
   * keys, for example DEBUG_SELECTION_MENUITEM_ICON and DEBUG_DETACH_MENUITEM_ICON, hold a blank
   * entry instead of a path.
   */
  public static Icon getIcon(int key)
  {
    // Delegates to the shared bundle loaded at class initialization.
    return resources.getIconImpl(key);
  }

  /**
   * Takes the same image-path keys as getIcon.
   */
  public static Image getImage(int key)
  {
    // Delegates to the shared bundle loaded at class initialization.
    return resources.getImageImpl(key);
  }

  /**
   * The key should name a _MNEMONIC entry; those entries are single letters, e.g.
   * DEBUG_MENU_MNEMONIC is "D". CODE_EDITOR_EDITBREAKPOINT_MENUITEM_MNEMONIC is the lowercase "p",
   * so case is kept exactly as written in contents.
   */
  public static char getMnemonic(int key)
  {
    // Delegates to the shared bundle loaded at class initialization.
    return resources.getMnemonicImpl(key);
  }
}
