package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels, messages and icons of the Java project model: document types, content sets, content filters and working sets. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class ModelArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ModelArb.class.getName(),
                                                ModelArb.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.
   */
  public static String getString(int n)
  {
    return resources.getStringImpl(n);
  }

  /**
   * Static convenient method for extracting an Icon out of the bundle.
   * @param n The id of the icon to retrieve.
   * @return The icon retrieved from the bundle.
   */
  public static Icon getIcon(int n)
  {
    return resources.getIconImpl(n);
  }

  /**
   * Static convenient method for formatting a message of the bundle with one argument.
   */
  public static String format(int n, Object arg1)
  {
    return resources.formatImpl(n, arg1);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    null, // 6
    "Resources", // 7
    null, // 8
    null, // 9
    null, // 10
    null, // 11
    null, // 12
    null, // 13
    null, // 14
    null, // 15
    null, // 16
    null, // 17
    "Deployment Descriptor", // 18
    null, // 19
    null, // 20
    null, // 21
    "Application Workspace", // 22
    "Project", // 23
    "Java Source", // 24
    null, // 25
    null, // 26
    null, // 27
    null, // 28
    "Java Class", // 29
    null, // 30
    null, // 31
    null, // 32
    null, // 33
    null, // 34
    null, // 35
    null, // 36
    null, // 37
    null, // 38
    null, // 39
    null, // 40
    null, // 41
    "&Add to Project...", // 42
    "&Add to {0}...", // 43
    null, // 44
    null, // 45
    null, // 46
    null, // 47
    null, // 48
    null, // 49
    null, // 50
    "Java Content", // 51
    null, // 52
    null, // 53
    null, // 54
    null, // 55
    null, // 56
    null, // 57
    null, // 58
    null, // 59
    "&Working Sets:", // 60
    "&New...", // 61
    "Re&move", // 62
    "Filters of the Selected Working Set", // 63
    "New Working Set", // 64
    "&Name:", // 65
    "Working Sets", // 66
    null, // 67
    "Directory Filters", // 68
    "Choose whether the directories matching the patterns are included in or excluded from the working set.", // 69
    "&Directories:", // 70
    "&Include", // 71
    "&Exclude", // 72
    "Include &Subdirectories of {0}", // 73
    "&Directory Filters...", // 74
    "&File Filters...", // 75
    "the selected directory", // 76
    "File Filters", // 77
    "Filter", // 78
    "Choose the file types to show or hide in the working set.", // 79
    "&File Types:", // 80
    "&Show", // 81
    "&Hide", // 82
    "&More Filters:", // 83
    "&Patterns:", // 84
    "Select &All", // 85
    "&Deselect All", // 86
    "Apply to &Subdirectories of {0}", // 87
    null, // 88
    "Include &Subfolders", // 89
    null, // 90
    null, // 91
    null, // 92
    null, // 93
    null, // 94
    null, // 95
    "&Add...", // 96
    "&Remove", // 97
    "Included", // 98
    "Excluded", // 99
    "(No exclusions)", // 100
    "(No common exclusions)", // 101
    "(No inclusions)", // 102
    "(No common inclusions)", // 103
    "(No filters)", // 104
    null, // 105
    "/oracle/jdeveloper/resource/images/include.png", // 106
    "/oracle/jdeveloper/resource/images/exclude.png", // 107
    "Add Inclusion", // 108
    "Add Exclusion", // 109
    "Choose Folders", // 110
    "Choose Folders or Files", // 111
    "Select the folders to include.", // 112
    "Select the folders or files to include.", // 113
    "Select the folders to exclude.", // 114
    "Select the folders or files to exclude.", // 115
    null, // 116
    "Confirm Source Roots", // 117
    "The folder {0} lies under a source root. Add the source root instead?", // 118
    "These folders lie under source roots. Add the source roots instead?\n{0}", // 119
    "The following folders lie under source roots:", // 120
    "Add the source roots instead?", // 121
    "No Source Roots Found", // 122
    "No source root was found in the selected folders. Add the folders as they are?", // 123
    null, // 124
    "Finding Source Roots", // 125
    "Searching the selected folders for source roots...", // 126
    "&Add...", // 127
    "&Remove", // 128
    "Add Folder", // 129
    null, // 130
    "Resources", // 131
    null, // 132
    null, // 133
    null, // 134
    "Open Application Workspace", // 135
    "Application Workspaces", // 136
    "Open Project", // 137
    "Projects", // 138
  };
}
