/*
 * Orders FileRecord objects by ascending fileid by subtracting the ids. Two records with the same
 * fileid compare as equal.
 */
package oracle.jdeveloper.usage.file;

import java.util.Comparator;

/**
 * Sort file records by fileid.
 *
 */
final class FileIdComparator implements Comparator {

  public int compare(Object obj1, Object obj2) {
    FileRecord frec1 = (FileRecord)obj1;
    FileRecord frec2 = (FileRecord)obj2;

    return (frec1.fileid - frec2.fileid);
  }


  public boolean equals(Object obj) {
    return (obj instanceof FileIdComparator);
  }
}
