package oracle.jdevimpl.runner.profile;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The profiler's user-visible strings, mnemonics and images. Each constant
 * is the position of its entry in contents; slots no code reads hold "".
 */
public final class ProfArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ProfArb.class.getName(), ProfArb.class.getClassLoader());

  public static final int PROFILER_MENU = 0;
  public static final int PROFILER_MENU_MNEMONIC = 1;
  public static final int PROCESS_LABEL_PREFIX = 2;
  public static final int OPEN_PROFILE_TITLE = 3;
  public static final int SAMPLE_INTERVAL_LABEL = 4;
  public static final int EVENTS_LABEL = 6;
  public static final int MEMORY_INTERVAL_LABEL = 7;
  public static final int PROFILE_FILE_FILTER = 8;
  public static final int NOT_A_PROFILE = 9;
  public static final int HELP_EVENT_TABLE = 5;
  public static final int PROFILE_START_MENUITEM = 10;
  public static final int PROFILE_START_MENUITEM_MNEMONIC = 11;
  public static final int PROFILE_SAMPLE_MENUITEM_2 = 12;
  public static final int PROFILE_SAMPLE_MENUITEM = 13;
  public static final int PROFILE_SAMPLE_MENUITEM_MNEMONIC = 14;
  public static final int PROFILE_SAMPLE_MENUITEM_ICON = 15;
  public static final int PROFILE_EVENT_MENUITEM = 16;
  public static final int PROFILE_EVENT_MENUITEM_MNEMONIC = 17;
  public static final int PROFILE_EVENT_MENUITEM_ICON = 18;
  public static final int PROFILE_MEMORY_MENUITEM = 19;
  public static final int PROFILE_FROMFILE_MENUITEM = 20;
  public static final int PROFILE_FROMFILE_MENUITEM_MNEMONIC = 21;
  public static final int PROFILE_MEMORY_MENUITEM_MNEMONIC = 22;
  public static final int PROFILE_MEMORY_MENUITEM_ICON = 23;
  public static final int TOOLTIP_RESTART = 25;
  public static final int TOOLTIP_SNAPSHOT = 26;
  public static final int TOOLTIP_TERMINATE = 27;
  public static final int TOOLTIP_RUN = 28;
  public static final int TOOLTIP_PAUSE = 29;
  public static final int TOOLTIP_CLEAR = 30;
  public static final int MNEMONIC_RESTART = 31;
  public static final int MNEMONIC_SNAPSHOT = 32;
  public static final int MNEMONIC_TERMINATE = 33;
  public static final int MNEMONIC_RUN = 34;
  public static final int MNEMONIC_PAUSE = 35;
  public static final int MNEMONIC_CLEAR = 36;
  public static final int NAVIGABLE_PROFILER = 77;
  public static final int NAVIGABLE_SAMPLE = 78;
  public static final int NAVIGABLE_EVENTS = 79;
  public static final int NAVIGABLE_MEMORY = 80;
  public static final int HTML_AUTHOR = 144;
  public static final int HTML_TITLE_MEMORY_SAMPLES = 145;
  public static final int HTML_FILE_FILTER = 146;
  public static final int HTML_COL_METHOD = 147;
  public static final int HTML_COL_CLASS = 148;
  public static final int HTML_COL_COUNT = 149;
  public static final int HTML_COL_TIME = 150;
  public static final int HTML_COL_PERCENT = 151;
  public static final int HTML_COL_CUMTIME = 152;
  public static final int HTML_METHOD = 153;
  public static final int HTML_CALLED = 154;
  public static final int HTML_TIME = 155;
  public static final int HTML_CALLED_BY = 156;
  public static final int HTML_CALLS = 157;
  public static final int HTML_OWN_CALLS = 158;
  public static final int HTML_SAMPLES = 159;
  public static final int HTML_COL_CLASS_2 = 160;
  public static final int HTML_COL_PACKAGE = 161;
  public static final int HTML_COL_INSTANCES = 162;
  public static final int HTML_COL_CLASS_3 = 163;
  public static final int HTML_COL_PACKAGE_2 = 164;
  public static final int HTML_COL_SIZE = 165;
  public static final int ACTION_HTML_SAVE = 166;
  public static final int ACTION_FILE_SAVE = 167;
  public static final int ACTION_FIND_SOURCE = 168;
  public static final int ACTION_HTML_SAVE_ALL = 169;
  public static final int ACTION_GET_DETAIL = 170;
  public static final int ACTION_SET_SETTINGS = 171;
  public static final int HTML_MEM_COL_CLASS = 216;
  public static final int HTML_MEM_COL_INSTANCES = 217;
  public static final int HTML_MEM_COL_SIZE = 219;
  public static final int HTML_MEM_COL_ALLOCATED = 220;
  public static final int HTML_MEM_COL_ALLOCATED_SIZE = 221;
  public static final int HTML_MEM_COL_FREED = 222;
  public static final int HTML_MEM_COL_FREED_SIZE = 223;
  public static final int HTML_MEM_COL_LIVE = 224;
  public static final int HTML_MEM_COL_LIVE_SIZE = 225;
  public static final int EVENT_TABLE_TITLE = 256;
  public static final int EVENT_COL_EVENT = 257;
  public static final int EVENT_COL_LOCATION = 258;
  public static final int EVENT_COL_START = 259;
  public static final int EVENT_COL_MESSAGE = 260;
  public static final int EVENT_COL_END = 261;
  public static final int EVENT_COL_DURATION = 262;
  public static final int EVENT_TIP_EVENT = 263;
  public static final int EVENT_TIP_LOCATION = 264;
  public static final int EVENT_TIP_START = 265;
  public static final int EVENT_TIP_MESSAGE = 266;
  public static final int EVENT_TIP_END = 267;
  public static final int EVENT_TIP_DURATION = 268;
  public static final int DETAIL_CODE_POSITION = 276;
  public static final int DETAIL_TEST = 277;
  public static final int DETAIL_COMMENT = 278;
  public static final int STAT_START = 279;
  public static final int STAT_END = 280;
  public static final int STAT_DURATION = 281;
  public static final int STAT_COUNT = 282;
  public static final int STAT_CUMULATIVE = 283;
  public static final int STAT_AVERAGE = 284;
  public static final int STAT_MEDIAN = 285;
  public static final int STAT_MINIMUM = 286;
  public static final int STAT_MAXIMUM = 287;
  public static final int STAT_DEVIATION = 288;
  public static final int STAT_UNIQUE = 289;
  public static final int STAT_PENDING = 309;
  public static final int STAT_NOT_AVAILABLE = 317;
  public static final int SAVE_DIALOG_TITLE = 324;
  public static final int HTML_SAMPLE_OF = 325;
  public static final int HTML_SAMPLE = 326;
  public static final int HTML_SAMPLE_OF_2 = 327;
  public static final int HTML_SAMPLE_COL_CLASS = 328;
  public static final int HTML_DETAILS = 329;

  private static final Object[] contents =
  {
    "Profiler", // PROFILER_MENU
    "P", // PROFILER_MENU_MNEMONIC
    "Profiling:", // PROCESS_LABEL_PREFIX
    "Open Profile", // OPEN_PROFILE_TITLE
    "Sample &Interval (ms):", // SAMPLE_INTERVAL_LABEL
    "f1_profiler_event_html", // HELP_EVENT_TABLE
    "&Events to Profile (separated by ;):", // EVENTS_LABEL
    "Memory Sample I&nterval (ms):", // MEMORY_INTERVAL_LABEL
    "Profile files (*.prof)", // PROFILE_FILE_FILTER
    "{0} is not a profile.", // NOT_A_PROFILE
    "Profile", // PROFILE_START_MENUITEM
    "P", // PROFILE_START_MENUITEM_MNEMONIC
    "Sample Profile {0}", // PROFILE_SAMPLE_MENUITEM_2
    "Sample Profile ", // PROFILE_SAMPLE_MENUITEM (the project's name follows)
    "S", // PROFILE_SAMPLE_MENUITEM_MNEMONIC
    "images/profile_sample.png", // PROFILE_SAMPLE_MENUITEM_ICON
    "Event Profile ", // PROFILE_EVENT_MENUITEM (the project's name follows)
    "E", // PROFILE_EVENT_MENUITEM_MNEMONIC
    "images/profile_event.png", // PROFILE_EVENT_MENUITEM_ICON
    "Memory Profile ", // PROFILE_MEMORY_MENUITEM (the project's name follows)
    "Profile From File...", // PROFILE_FROMFILE_MENUITEM
    "F", // PROFILE_FROMFILE_MENUITEM_MNEMONIC
    "M", // PROFILE_MEMORY_MENUITEM_MNEMONIC
    "images/profile_memory.png", // PROFILE_MEMORY_MENUITEM_ICON
    "", // 24 (unused slot)
    "Restart", // TOOLTIP_RESTART
    "Take Snapshot", // TOOLTIP_SNAPSHOT
    "Terminate", // TOOLTIP_TERMINATE
    "Run", // TOOLTIP_RUN
    "Pause", // TOOLTIP_PAUSE
    "Clear", // TOOLTIP_CLEAR
    "R", // MNEMONIC_RESTART
    "S", // MNEMONIC_SNAPSHOT
    "T", // MNEMONIC_TERMINATE
    "U", // MNEMONIC_RUN
    "P", // MNEMONIC_PAUSE
    "C", // MNEMONIC_CLEAR
    "", // 37 (unused slot)
    "", // 38 (unused slot)
    "", // 39 (unused slot)
    "", // 40 (unused slot)
    "", // 41 (unused slot)
    "", // 42 (unused slot)
    "", // 43 (unused slot)
    "", // 44 (unused slot)
    "", // 45 (unused slot)
    "", // 46 (unused slot)
    "", // 47 (unused slot)
    "", // 48 (unused slot)
    "", // 49 (unused slot)
    "", // 50 (unused slot)
    "", // 51 (unused slot)
    "", // 52 (unused slot)
    "", // 53 (unused slot)
    "", // 54 (unused slot)
    "", // 55 (unused slot)
    "", // 56 (unused slot)
    "", // 57 (unused slot)
    "", // 58 (unused slot)
    "", // 59 (unused slot)
    "", // 60 (unused slot)
    "", // 61 (unused slot)
    "", // 62 (unused slot)
    "", // 63 (unused slot)
    "", // 64 (unused slot)
    "", // 65 (unused slot)
    "", // 66 (unused slot)
    "", // 67 (unused slot)
    "", // 68 (unused slot)
    "", // 69 (unused slot)
    "", // 70 (unused slot)
    "", // 71 (unused slot)
    "", // 72 (unused slot)
    "", // 73 (unused slot)
    "", // 74 (unused slot)
    "", // 75 (unused slot)
    "", // 76 (unused slot)
    "Profiler", // NAVIGABLE_PROFILER
    "Sample", // NAVIGABLE_SAMPLE
    "Events", // NAVIGABLE_EVENTS
    "Memory", // NAVIGABLE_MEMORY
    "", // 81 (unused slot)
    "", // 82 (unused slot)
    "", // 83 (unused slot)
    "", // 84 (unused slot)
    "", // 85 (unused slot)
    "", // 86 (unused slot)
    "", // 87 (unused slot)
    "", // 88 (unused slot)
    "", // 89 (unused slot)
    "", // 90 (unused slot)
    "", // 91 (unused slot)
    "", // 92 (unused slot)
    "", // 93 (unused slot)
    "", // 94 (unused slot)
    "", // 95 (unused slot)
    "", // 96 (unused slot)
    "", // 97 (unused slot)
    "", // 98 (unused slot)
    "", // 99 (unused slot)
    "", // 100 (unused slot)
    "", // 101 (unused slot)
    "", // 102 (unused slot)
    "", // 103 (unused slot)
    "", // 104 (unused slot)
    "", // 105 (unused slot)
    "", // 106 (unused slot)
    "", // 107 (unused slot)
    "", // 108 (unused slot)
    "", // 109 (unused slot)
    "", // 110 (unused slot)
    "", // 111 (unused slot)
    "", // 112 (unused slot)
    "", // 113 (unused slot)
    "", // 114 (unused slot)
    "", // 115 (unused slot)
    "", // 116 (unused slot)
    "", // 117 (unused slot)
    "", // 118 (unused slot)
    "", // 119 (unused slot)
    "", // 120 (unused slot)
    "", // 121 (unused slot)
    "", // 122 (unused slot)
    "", // 123 (unused slot)
    "", // 124 (unused slot)
    "", // 125 (unused slot)
    "", // 126 (unused slot)
    "", // 127 (unused slot)
    "", // 128 (unused slot)
    "", // 129 (unused slot)
    "", // 130 (unused slot)
    "", // 131 (unused slot)
    "", // 132 (unused slot)
    "", // 133 (unused slot)
    "", // 134 (unused slot)
    "", // 135 (unused slot)
    "", // 136 (unused slot)
    "", // 137 (unused slot)
    "", // 138 (unused slot)
    "", // 139 (unused slot)
    "", // 140 (unused slot)
    "", // 141 (unused slot)
    "", // 142 (unused slot)
    "", // 143 (unused slot)
    "Profiler", // HTML_AUTHOR
    "Memory Samples", // HTML_TITLE_MEMORY_SAMPLES
    "HTML Files (*.htm)", // HTML_FILE_FILTER
    "Method", // HTML_COL_METHOD
    "Class", // HTML_COL_CLASS
    "Count", // HTML_COL_COUNT
    "Time (ms)", // HTML_COL_TIME
    "Percent", // HTML_COL_PERCENT
    "Cumulative Time (ms)", // HTML_COL_CUMTIME
    "Method:", // HTML_METHOD
    "Called:", // HTML_CALLED
    "Time:", // HTML_TIME
    "Called by:", // HTML_CALLED_BY
    "Calls:", // HTML_CALLS
    "Own calls", // HTML_OWN_CALLS
    "Samples:", // HTML_SAMPLES
    "Class", // HTML_COL_CLASS_2
    "Package", // HTML_COL_PACKAGE
    "Instances", // HTML_COL_INSTANCES
    "Class", // HTML_COL_CLASS_3
    "Package", // HTML_COL_PACKAGE_2
    "Size (bytes)", // HTML_COL_SIZE
    "Save as HTML...", // ACTION_HTML_SAVE
    "Save...", // ACTION_FILE_SAVE
    "Go to Source", // ACTION_FIND_SOURCE
    "Save All as HTML...", // ACTION_HTML_SAVE_ALL
    "Get Detail", // ACTION_GET_DETAIL
    "Settings...", // ACTION_SET_SETTINGS
    "", // 172 (unused slot)
    "", // 173 (unused slot)
    "", // 174 (unused slot)
    "", // 175 (unused slot)
    "", // 176 (unused slot)
    "", // 177 (unused slot)
    "", // 178 (unused slot)
    "", // 179 (unused slot)
    "", // 180 (unused slot)
    "", // 181 (unused slot)
    "", // 182 (unused slot)
    "", // 183 (unused slot)
    "", // 184 (unused slot)
    "", // 185 (unused slot)
    "", // 186 (unused slot)
    "", // 187 (unused slot)
    "", // 188 (unused slot)
    "", // 189 (unused slot)
    "", // 190 (unused slot)
    "", // 191 (unused slot)
    "", // 192 (unused slot)
    "", // 193 (unused slot)
    "", // 194 (unused slot)
    "", // 195 (unused slot)
    "", // 196 (unused slot)
    "", // 197 (unused slot)
    "", // 198 (unused slot)
    "", // 199 (unused slot)
    "", // 200 (unused slot)
    "", // 201 (unused slot)
    "", // 202 (unused slot)
    "", // 203 (unused slot)
    "", // 204 (unused slot)
    "", // 205 (unused slot)
    "", // 206 (unused slot)
    "", // 207 (unused slot)
    "", // 208 (unused slot)
    "", // 209 (unused slot)
    "", // 210 (unused slot)
    "", // 211 (unused slot)
    "", // 212 (unused slot)
    "", // 213 (unused slot)
    "", // 214 (unused slot)
    "", // 215 (unused slot)
    "Class", // HTML_MEM_COL_CLASS
    "Instances", // HTML_MEM_COL_INSTANCES
    "", // 218 (unused slot)
    "Size (bytes)", // HTML_MEM_COL_SIZE
    "Allocated", // HTML_MEM_COL_ALLOCATED
    "Allocated Size", // HTML_MEM_COL_ALLOCATED_SIZE
    "Freed", // HTML_MEM_COL_FREED
    "Freed Size", // HTML_MEM_COL_FREED_SIZE
    "Live", // HTML_MEM_COL_LIVE
    "Live Size", // HTML_MEM_COL_LIVE_SIZE
    "", // 226 (unused slot)
    "", // 227 (unused slot)
    "", // 228 (unused slot)
    "", // 229 (unused slot)
    "", // 230 (unused slot)
    "", // 231 (unused slot)
    "", // 232 (unused slot)
    "", // 233 (unused slot)
    "", // 234 (unused slot)
    "", // 235 (unused slot)
    "", // 236 (unused slot)
    "", // 237 (unused slot)
    "", // 238 (unused slot)
    "", // 239 (unused slot)
    "", // 240 (unused slot)
    "", // 241 (unused slot)
    "", // 242 (unused slot)
    "", // 243 (unused slot)
    "", // 244 (unused slot)
    "", // 245 (unused slot)
    "", // 246 (unused slot)
    "", // 247 (unused slot)
    "", // 248 (unused slot)
    "", // 249 (unused slot)
    "", // 250 (unused slot)
    "", // 251 (unused slot)
    "", // 252 (unused slot)
    "", // 253 (unused slot)
    "", // 254 (unused slot)
    "", // 255 (unused slot)
    "Event Profiler: ", // EVENT_TABLE_TITLE
    "Event", // EVENT_COL_EVENT
    "Location", // EVENT_COL_LOCATION
    "Start (ms)", // EVENT_COL_START
    "Message", // EVENT_COL_MESSAGE
    "End (ms)", // EVENT_COL_END
    "Duration (ms)", // EVENT_COL_DURATION
    "The name of the event", // EVENT_TIP_EVENT
    "Where the event was reported", // EVENT_TIP_LOCATION
    "When the event started", // EVENT_TIP_START
    "The message of the event", // EVENT_TIP_MESSAGE
    "When the event ended", // EVENT_TIP_END
    "How long the event took", // EVENT_TIP_DURATION
    "", // 269 (unused slot)
    "", // 270 (unused slot)
    "", // 271 (unused slot)
    "", // 272 (unused slot)
    "", // 273 (unused slot)
    "", // 274 (unused slot)
    "", // 275 (unused slot)
    "Code position:", // DETAIL_CODE_POSITION
    "Test", // DETAIL_TEST
    "Comment", // DETAIL_COMMENT
    "Start:", // STAT_START
    "End:", // STAT_END
    "Duration:", // STAT_DURATION
    "Count:", // STAT_COUNT
    "Cumulative:", // STAT_CUMULATIVE
    "Average:", // STAT_AVERAGE
    "Median:", // STAT_MEDIAN
    "Minimum:", // STAT_MINIMUM
    "Maximum:", // STAT_MAXIMUM
    "Deviation:", // STAT_DEVIATION
    "Unique:", // STAT_UNIQUE
    "", // 290 (unused slot)
    "", // 291 (unused slot)
    "", // 292 (unused slot)
    "", // 293 (unused slot)
    "", // 294 (unused slot)
    "", // 295 (unused slot)
    "", // 296 (unused slot)
    "", // 297 (unused slot)
    "", // 298 (unused slot)
    "", // 299 (unused slot)
    "", // 300 (unused slot)
    "", // 301 (unused slot)
    "", // 302 (unused slot)
    "", // 303 (unused slot)
    "", // 304 (unused slot)
    "", // 305 (unused slot)
    "", // 306 (unused slot)
    "", // 307 (unused slot)
    "", // 308 (unused slot)
    "pending", // STAT_PENDING
    "", // 310 (unused slot)
    "", // 311 (unused slot)
    "", // 312 (unused slot)
    "", // 313 (unused slot)
    "", // 314 (unused slot)
    "", // 315 (unused slot)
    "", // 316 (unused slot)
    "n/a", // STAT_NOT_AVAILABLE
    "", // 318 (unused slot)
    "", // 319 (unused slot)
    "", // 320 (unused slot)
    "", // 321 (unused slot)
    "", // 322 (unused slot)
    "", // 323 (unused slot)
    "Save Profile", // SAVE_DIALOG_TITLE
    "Sample {0} of {1}", // HTML_SAMPLE_OF
    "Sample", // HTML_SAMPLE
    "Sample {0} of {1}", // HTML_SAMPLE_OF_2
    "Class", // HTML_SAMPLE_COL_CLASS
    "Details", // HTML_DETAILS
  };

  protected Object[] getContents()
  {
    return contents;
  }

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  public static char getMnemonic(int key)
  {
    return resources.getCharImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static String format(int key, Object arg0, Object arg1)
  {
    return resources.formatImpl(key, arg0, arg1);
  }
}
