/*
 * Declares an empty package-private class that has no fields or methods.
 */
package oracle.dbdev.oviewer.sidebar;

class NavSearchAddin$1 {}
