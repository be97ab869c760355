/*
 * Holds the texts of the Java project settings as one fixed array of 175 entries, looked up by
 * index through a single shared bundle object. The static field loads that object once, when the
 * class initializes, using this class's name and class loader. Every static helper forwards to
 * that one object. getString returns a text as it stands. The two format overloads fill the {0}
 * and {1} placeholders of message entries with the arguments they are given. getContents passes
 * the array to the ArrayResourceBundle base class.
 */
package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels and messages of the Java project settings. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class JProjectArb extends ArrayResourceBundle
{
  /**
   * The cast requires BundleLoader to return an ArrayResourceBundle for this name; any other type
   * throws ClassCastException while the class initializes, which makes every helper below
   * unusable.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(JProjectArb.class.getName(),
                                                JProjectArb.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the same object on each call, so callers can pass it to code that takes an
    // ArrayResourceBundle instead of using the static helpers.
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.
   */
  public static String getString(int n)
  {
    // Pass an index that holds a string: 46, for example, is the source path label, while 0
    // through 40 are empty slots.
    return resources.getStringImpl(n);
  }

  /**
   * Static convenient method for formatting a message of the bundle with one argument.
   */
  public static String format(int n, Object arg1)
  {
    // Use this with entries that have a single {0} placeholder, such as 109, where the argument
    // stands for the file that could not be saved, or 125, where it stands for the package name.
    return resources.formatImpl(n, arg1);
  }

  /**
   * Static convenient method for formatting a message of the bundle with two arguments.
   */
  public static String format(int n, Object arg1, Object arg2)
  {
    // This two-argument form matches entries such as 128, whose text carries both {0} and {1}.
    return resources.formatImpl(n, arg1, arg2);
  }

  /**
   * The array itself is returned, not a copy, so any write to it would change every later lookup.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each position is the message id, so inserting or removing an element shifts every later id.
   * Put new texts into a null slot or append them after 174, and keep each trailing index comment
   * in step with its position.
   */
  private static final Object[] contents = {
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    null, // 6
    null, // 7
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
    null, // 18
    null, // 19
    null, // 20
    null, // 21
    null, // 22
    null, // 23
    null, // 24
    null, // 25
    null, // 26
    null, // 27
    null, // 28
    null, // 29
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
    "&Add...", // 41
    null, // 42
    null, // 43
    null, // 44
    "&Default Package:", // 45
    "Java &Source Path:", // 46
    "Java Source Path", // 47
    null, // 48
    null, // 49
    null, // 50
    null, // 51
    null, // 52
    null, // 53
    null, // 54
    null, // 55
    null, // 56
    null, // 57
    null, // 58
    null, // 59
    "B&rowse...", // 60
    null, // 61
    null, // 62
    "Enter the default package, the source path and the output directory of the project.", // 63
    null, // 64
    null, // 65
    null, // 66
    null, // 67
    null, // 68
    null, // 69
    null, // 70
    null, // 71
    null, // 72
    null, // 73
    null, // 74
    null, // 75
    null, // 76
    null, // 77
    null, // 78
    null, // 79
    null, // 80
    null, // 81
    null, // 82
    null, // 83
    null, // 84
    null, // 85
    null, // 86
    null, // 87
    null, // 88
    null, // 89
    null, // 90
    null, // 91
    null, // 92
    null, // 93
    null, // 94
    null, // 95
    null, // 96
    null, // 97
    null, // 98
    null, // 99
    null, // 100
    null, // 101
    null, // 102
    null, // 103
    null, // 104
    null, // 105
    null, // 106
    null, // 107
    "Error", // 108
    "The file {0} could not be saved.", // 109
    null, // 110
    null, // 111
    null, // 112
    null, // 113
    null, // 114
    null, // 115
    null, // 116
    null, // 117
    null, // 118
    null, // 119
    "Libraries and Classpath", // 120
    "&Add Library...", // 121
    "&Remove", // 122
    "Add Library", // 123
    "Default Package", // 124
    "\"{0}\" is not a valid package name.", // 125
    "Source Path", // 126
    "The project needs at least one source path entry.", // 127
    "The {0} \"{1}\" is not valid.", // 128
    "The default package directory cannot be created under the first source path entry.", // 129
    null, // 130
    null, // 131
    "Project Source Paths", // 132
    null, // 133
    null, // 134
    null, // 135
    null, // 136
    null, // 137
    null, // 138
    null, // 139
    "&Output Directory:", // 140
    null, // 141
    null, // 142
    "Output Directory", // 143
    "output directory", // 144
    null, // 145
    null, // 146
    null, // 147
    null, // 148
    null, // 149
    null, // 150
    null, // 151
    null, // 152
    null, // 153
    null, // 154
    null, // 155
    null, // 156
    null, // 157
    null, // 158
    null, // 159
    null, // 160
    null, // 161
    null, // 162
    null, // 163
    null, // 164
    null, // 165
    null, // 166
    null, // 167
    null, // 168
    null, // 169
    null, // 170
    null, // 171
    null, // 172
    "Dependencies", // 173
    "&Projects this project depends on:", // 174
  };
}
