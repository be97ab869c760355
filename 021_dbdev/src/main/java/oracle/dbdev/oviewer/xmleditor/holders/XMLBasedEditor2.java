package oracle.dbdev.oviewer.xmleditor.holders;

import oracle.dbdev.oviewer.xmleditor.XMLBasedEditor;

/**
 * The editor class of the XML-defined viewer tab number 2 of an object type: XMLBasedEditor
 * takes its tab number from the digits after the class name's last 'r'.
 */
public class XMLBasedEditor2 extends XMLBasedEditor {
}
