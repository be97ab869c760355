/*
 * Orders FileRecord objects by filename, then by directory, so the same name in different
 * directories sorts together.
 */
package oracle.jdeveloper.usage.file;

import java.util.Comparator;

/**
 * Sort by filename.  For duplicate filenames, sort by directory.
 *
 */
final class FileNameComparator implements Comparator {

  public int compare(Object obj1, Object obj2) {
    FileRecord frec1 = (FileRecord)obj1;
    FileRecord frec2 = (FileRecord)obj2;

    int res = compareCharArrays(frec1.filename, frec2.filename);
    if (res == 0) {
      res = compareCharArrays(frec1.directory, frec2.directory);
    }
    return res;
  }


  private int compareCharArrays(char[] ca1, char[] ca2) {
    int len1 = ca1.length;
    int len2 = ca2.length;
    int minlen = Math.min(len1, len2);
    for (int pos=0; pos<minlen; pos++) { 
      char c1 = ca1[pos];
      char c2 = ca2[pos];
      if (c1 != c2) {
        return (c1 - c2);
      }
    }
    // A name that is a prefix of another sorts first: Foo comes before Foo.java because 3 - 8 is
    // negative.
    return (len1 - len2);
  }


  public boolean equals(Object obj) {
    return (obj instanceof FileNameComparator);
  }
}
