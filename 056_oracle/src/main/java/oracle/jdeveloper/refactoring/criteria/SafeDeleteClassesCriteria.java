/*
 * Criteria for safely deleting one or more classes, which are given both as file URLs and as class
 * descriptions. Both title methods pick one label by the same order: a lone URL first, then a lone
 * class, then the first of several URLs or classes with ", ..." appended, and otherwise just
 * "...". The short title uses file names and simple class names. The long title uses platform
 * paths and qualified names.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;
import java.text.MessageFormat;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.resource.RefactoringArb;

public class SafeDeleteClassesCriteria extends AbstractSearchCriteria {
  /**
   * The arrays are stored as passed, and getUrls returns this same array.
   */
  private URL[] _urls;
  private ClassDescription[] _classDescriptions;

  public SafeDeleteClassesCriteria(URL[] urls,
                                   ClassDescription[] classDescriptions) {
    this._urls = urls;
    this._classDescriptions = classDescriptions;
  }

  public int getSearchType() {
    return -2147483538;
  }

  public String getShortTitle() {
    String objectName;
    // Both arrays must be non-null, since their lengths are read unconditionally. Example: two
    // URLs and one class give the class name, because the single-class test comes before the
    // many-URLs test. No URLs and no classes give "...".
    int classCount = _classDescriptions.length;
    if (_urls.length == 1) {
      objectName = URLFileSystem.getFileName(_urls[0]);
    }
    else if (classCount == 1) {
      objectName = _classDescriptions[0].getClassName();
    }
    else if (_urls.length > 1) {
      objectName = URLFileSystem.getFileName(_urls[0]) + ", ...";
    }
    else if (classCount > 1) {
      objectName = _classDescriptions[0].getClassName() + ", ...";
    }
    else {
      objectName = "...";
    }

    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.SDFDLG_TITLE2),
                                objectName);
  }

  public String getLongTitle() {
    String objectName;
    int classCount = _classDescriptions.length;
    // The order of tests matches getShortTitle, so both titles always name the same object.
    if (_urls.length == 1) {
      objectName = URLFileSystem.getPlatformPathName(_urls[0]);
    }
    else if (classCount == 1) {
      objectName = _classDescriptions[0].getQualifiedName();
    }
    else if (_urls.length > 1) {
      objectName = URLFileSystem.getPlatformPathName(_urls[0]) + ", ...";
    }
    else if (classCount > 1) {
      objectName = _classDescriptions[0].getQualifiedName() + ", ...";
    }
    else {
      objectName = "...";
    }

    String title =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.SD_OPR_TITLE),
                           objectName);
    return title;
  }

  public String[] getFqClassNames() {
    // One qualified name per description, in the same order. Empty input gives an empty array.
    String[] fqClassNames = new String[_classDescriptions.length];

    for (int i = 0; i < _classDescriptions.length; i++) {
      ClassDescription classDescription = _classDescriptions[i];
      fqClassNames[i] = classDescription.getQualifiedName();
    }

    return fqClassNames;
  }

  public URL[] getUrls() {
    return _urls;
  }
}
