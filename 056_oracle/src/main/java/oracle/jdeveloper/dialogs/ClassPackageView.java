/*
 * The contract each browser tab implements: the browser hands it a Java manager, name filters, a
 * browser filter, the single or multiple selection mode and a class or package mode, and reads the
 * chosen names back as one string or an array.
 */
package oracle.jdeveloper.dialogs;

import java.awt.Component;

import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * One tab of the class and package browser (search, hierarchy).
 */
interface ClassPackageView
{
  void activateView();

  String getTitle();

  Component getComponent();

  void setSelection(String singleSelection);

  String getSelection();

  void setSelectedItems(String[] multiSelection);

  String[] getSelectedItems();

  void setJavaManager(JavaManager javaManager);

  void setClassAndPackageNameFilters(ClassNameFilter classFilter, PackageNameFilter pkgFilter);

  void setFilter(ClassPackageBrowserFilterV2 filter);

  void setMultiSelect(boolean isMultiSelect);

  void setMode(int classPackageMode);
}
