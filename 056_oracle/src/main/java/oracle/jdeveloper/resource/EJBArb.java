/*
 * Maps int keys to the EJB and JPA tooling texts, relative image paths, one-letter mnemonic
 * entries and font specs held in the contents array, and offers static lookups over them. A key is
 * an array position. The first run of constants counts up by one from Accessors at 0 to
 * MENUITEM_EDIT_LOCAL_INTERFACE at 381. The later constants are written as literals from 382 to
 * 621, so each value must stay equal to the index of its entry. When the class initializes,
 * BundleLoader supplies the bundle for this class name, kept in resources. Each static format,
 * icon, image, accelerator and mnemonic method hands its key to the matching Impl method of that
 * bundle and returns the result unchanged, while getContents exposes the array to the
 * ArrayResourceBundle base class.
 */
package oracle.jdeveloper.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;
import java.awt.Image;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Holds the resource bundle loader and the integer keys that index the
 * EJB-related UI and message strings.
 */
public final class EJBArb extends ArrayResourceBundle {
  /**
   * Created once during class initialization from this class's own name and class loader, and
   * shared by all the static lookups below. A null result would pass the cast and make each lookup
   * throw NullPointerException. A result that is not an ArrayResourceBundle makes the cast fail,
   * so class initialization fails and the first use of the class throws
   * ExceptionInInitializerError.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(EJBArb.class.getName(), EJBArb.class.getClassLoader());

  /*
   * Index constants for resources in this bundle
   */
  public static final int Accessors = 0;
  /**
   * Evaluates to 0 + 1 = 1, the entry Add from Table.... Every constant down to
   * MENUITEM_EDIT_LOCAL_INTERFACE adds one to the one above it, so inserting or removing a
   * constant anywhere in this run shifts the value of every constant below it.
   */
  public static final int Add_from_table_e = Accessors + 1;
  /**
   * Value 2, the label &Available Tables:, with the ampersand before the A.
   */
  public static final int Available_tables_c_ma = Add_from_table_e + 1;
  /**
   * Value 3, the caption Assembly Descriptor.
   */
  public static final int Assembly_Descriptor = Available_tables_c_ma + 1;
  /**
   * Value 4, a hint line telling the user to pick a wrapper class for a primitive data type.
   */
  public static final int BASIC_PK_HINT_TEXT = Assembly_Descriptor + 1;
  /**
   * Value 5, a two-line text joined by \n: first a parse error, then the note that the JavaBean
   * class referenced by the BeanInfo could not be found.
   */
  public static final int BEAN_NOT_FOUND = BASIC_PK_HINT_TEXT + 1;
  /**
   * Value 6, the caption Add Fields From Datasource.
   */
  public static final int BORDER_ADD_DATASOURCE_FIELDS = BEAN_NOT_FOUND + 1;
  /**
   * Value 7, the caption EJB General Information.
   */
  public static final int BORDER_EJB_GENERAL = BORDER_ADD_DATASOURCE_FIELDS + 1;
  /**
   * Value 8, the caption EJB Method Type.
   */
  public static final int BORDER_EJB_METHOD_TYPE = BORDER_EJB_GENERAL + 1;
  /**
   * Value 9, the caption Method Information.
   */
  public static final int BORDER_METHOD_INFO = BORDER_EJB_METHOD_TYPE + 1;
  /**
   * Value 10, the caption Session Bean Information.
   */
  public static final int BORDER_SESSION_BEAN_INFO = BORDER_METHOD_INFO + 1;
  /**
   * Value 11, the caption XML Deployment Descriptor.
   */
  public static final int BORDER_XML_PANEL = BORDER_SESSION_BEAN_INFO + 1;
  /**
   * Value 12, the single word Bean.
   */
  public static final int Bean = BORDER_XML_PANEL + 1;
  /**
   * Value 13, Bean Class.
   */
  public static final int Bean_Class = Bean + 1;
  /**
   * Value 14, Bean Data.
   */
  public static final int Bean_Data = Bean_Class + 1;
  /**
   * Value 15, B&ean:, which marks the same letter as the longer label at 17.
   */
  public static final int Bean_c_me = Bean_Data + 1;
  /**
   * Value 16, Bean &class:, with the ampersand before the c.
   */
  public static final int Bean_class_c_mc = Bean_c_me + 1;
  /**
   * Value 17, B&ean name:, the label at 15 with the word name added.
   */
  public static final int Bean_name_c_me = Bean_class_c_mc + 1;
  /**
   * Value 18, Binding.
   */
  public static final int Binding = Bean_name_c_me + 1;
  /**
   * Value 19, Both.
   */
  public static final int Both = Binding + 1;
  /**
   * Value 20, Bound.
   */
  public static final int Bound = Both + 1;
  /**
   * Value 21, B&rowse.... This constant and the next four select the same word with the ampersand
   * one letter further along each time, from before r at 21 to before e at 25. That gives five
   * variants that differ only in which letter follows the ampersand.
   */
  public static final int B_ROWSE = Bound + 1;
  /**
   * Value 22, Br&owse..., with the ampersand before o.
   */
  public static final int BR_OWSE = B_ROWSE + 1;
  /**
   * Value 23, Bro&wse..., with the ampersand before w. Index 27 holds the identical text under
   * Browse_e_mw.
   */
  public static final int BRO_WSE = BR_OWSE + 1;
  /**
   * Value 24, Brow&se..., with the ampersand before s.
   */
  public static final int BROW_SE = BRO_WSE + 1;
  /**
   * Value 25, Brows&e..., the last of the five shifted variants.
   */
  public static final int BROWS_E = BROW_SE + 1;
  /**
   * Value 26, Browse... with no ampersand at all, unlike its neighbours.
   */
  public static final int Browse_e = BROWS_E + 1;
  /**
   * Value 27, Bro&wse..., the same text as index 23.
   */
  public static final int Browse_e_mw = Browse_e + 1;
  /**
   * Value 28, B&uilt-in (JDK) class.
   */
  public static final int Built_in_class_mu = Browse_e_mw + 1;
  /**
   * Value 29, a yes/no question on overwriting the existing implementation of accessor {0}(). Its
   * single slot takes the accessor name, so the one-argument format overload lines up with it.
   */
  public static final int CLOBBER_GETTER = Built_in_class_mu + 1;
  /**
   * Value 30, the same question written as {0}({1}). Its two slots suit the two-argument format
   * overload, and it pairs with 29 as setter to getter.
   */
  public static final int CLOBBER_SETTER = CLOBBER_GETTER + 1;
  /**
   * Value 31, a note that CMP field changes are made through the EJB class editor.
   */
  public static final int CMP_FIELDS_MSG = CLOBBER_SETTER + 1;
  /**
   * Value 32, CMP Field.
   */
  public static final int CMP_Field = CMP_FIELDS_MSG + 1;
  /**
   * Value 33, CMP Fields, the plural of index 32.
   */
  public static final int CMP_Fields = CMP_Field + 1;
  /**
   * Value 34, a two-paragraph wizard introduction about building CMP entity beans from database
   * tables. Its array entry has no trailing index marker, so a count that skips it drifts by one.
   */
  public static final int CMP_WIZARD_DESCRIPTION_TEXT = CMP_Fields + 1;
  /**
   * Value 35, the JPA counterpart of index 34, also without an index marker in the array. The next
   * marker, 36, confirms the count.
   */
  public static final int JPA_WIZARD_DESCRIPTION_TEXT = CMP_WIZARD_DESCRIPTION_TEXT + 1;
  /**
   * Value 36, Specify Entity Details.
   */
  public static final int CMP_WIZARD_ENTITIES_PAGE_TITLE = JPA_WIZARD_DESCRIPTION_TEXT + 1;
  /**
   * Value 37, a finish-summary sentence with one {0} slot for what will be created. The entries at
   * 620 to 623 hold the noun phrases a new EJB, new EJBs, a new JPA entity and new JPA entities.
   */
  public static final int CMP_WIZARD_FINISH_SUMMARY = CMP_WIZARD_ENTITIES_PAGE_TITLE + 1;
  /**
   * Value 38, the completion text for the CMP entity-beans-from-tables wizard.
   */
  public static final int CMP_WIZARD_HEADER_SUMMARY = CMP_WIZARD_FINISH_SUMMARY + 1;
  /**
   * Value 39, the JPA counterpart of the completion text at 38.
   */
  public static final int JPA_WIZARD_HEADER_SUMMARY = CMP_WIZARD_HEADER_SUMMARY + 1;
  /**
   * Value 40, Select Tables.
   */
  public static final int CMP_WIZARD_TABLES_PAGE_TITLE = JPA_WIZARD_HEADER_SUMMARY + 1;
  /**
   * Value 41, General Options.
   */
  public static final int CMP_WIZARD_OPTIONS_PAGE_TITLE = CMP_WIZARD_TABLES_PAGE_TITLE + 1;
  /**
   * Value 42, Create CMP Entity Beans from Tables.
   */
  public static final int CMP_WIZARD_TITLE = CMP_WIZARD_OPTIONS_PAGE_TITLE + 1;
  /**
   * Value 43, Create Entities from Tables.
   */
  public static final int JPA_WIZARD_TITLE = CMP_WIZARD_TITLE + 1;
  /**
   * Value 44, Entities from Tables, the title at 43 without its leading verb.
   */
  public static final int JPA_WIZARD_SUB_TITLE = JPA_WIZARD_TITLE + 1;
  /**
   * Value 45, the welcome line for the CMP variant of the tables wizard.
   */
  public static final int CMP_WIZARD_WELCOME_TEXT = JPA_WIZARD_SUB_TITLE + 1;
  /**
   * Value 46, the welcome line for the JPA variant. CMP and JPA constants alternate through this
   * stretch, so a value cannot be found by grouping names by prefix.
   */
  public static final int JPA_WIZARD_WELCOME_TEXT = CMP_WIZARD_WELCOME_TEXT + 1;
  /**
   * Value 47, CMP &provider:.
   */
  public static final int CMP_provider_c_mp = JPA_WIZARD_WELCOME_TEXT + 1;
  public static final int COMMENT_ADD_CUSTOM_IMPL = CMP_provider_c_mp + 1;
  /**
   * Value 49, a one-line header sentence stating that the source file was generated by the EJB
   * wizard.
   */
  public static final int COMMENT_HEADER_MESSAGE_1 = COMMENT_ADD_CUSTOM_IMPL + 1;
  /**
   * Value 50, a question offering to change the accessor prefix, with one {0} slot for the example
   * prefix.
   */
  public static final int CONFIRM_RENAME_IS = COMMENT_HEADER_MESSAGE_1 + 1;
  /**
   * Value 51, a hint that the class will be generated when the EJB wizard finishes.
   */
  public static final int CUSTOM_PK_HINT_TEXT = CONFIRM_RENAME_IS + 1;
  /**
   * Value 52, Cancel.
   */
  public static final int Cancel = CUSTOM_PK_HINT_TEXT + 1;
  /**
   * Value 53, Class.
   */
  public static final int Class = Cancel + 1;
  /**
   * Value 54, Class not found on classpath.
   */
  public static final int ClassNotFound1 = Class + 1;
  /**
   * Value 55, Class Data.
   */
  public static final int Class_Data = ClassNotFound1 + 1;
  /**
   * Value 56, Class name: without an ampersand.
   */
  public static final int Class_name_c = Class_Data + 1;
  /**
   * Value 57, Cl&ass name:. This constant and the next two mark a, C and s respectively on the
   * same words.
   */
  public static final int Class_name_c_ma = Class_name_c + 1;
  /**
   * Value 58, &Class name:.
   */
  public static final int Class_name_c_mc = Class_name_c_ma + 1;
  /**
   * Value 59, Cla&ss name:.
   */
  public static final int Class_name_c_ms = Class_name_c_mc + 1;
  /**
   * Value 60, Column/Field Name.
   */
  public static final int Column_Field_Name = Class_name_c_ms + 1;
  /**
   * Value 61, &Common:.
   */
  public static final int Common_c_mc = Column_Field_Name + 1;
  /**
   * Value 62, Constrained.
   */
  public static final int Constrained = Common_c_mc + 1;
  /**
   * Value 63, Container Transactions.
   */
  public static final int Container_Transactions = Constrained + 1;
  /**
   * Value 64, Create.
   */
  public static final int Create = Container_Transactions + 1;
  /**
   * Value 65, Create EJB Reference.
   */
  public static final int Create_EJB_Reference = Create + 1;
  /**
   * Value 66, Creator.
   */
  public static final int Creator = Create_EJB_Reference + 1;
  /**
   * Value 67, &Custom class.
   */
  public static final int Custom_class_mc = Creator + 1;
  /**
   * Value 68, Customizer class:.
   */
  public static final int Customizer_class_c = Custom_class_mc + 1;
  /**
   * Value 69, Delete accessor {0}?, with one slot for the accessor name.
   */
  public static final int DELETE_GETTER = Customizer_class_c + 1;
  /**
   * Value 70, Delete accessor {0}({1})?, with two slots. It pairs with index 69 the same way 30
   * pairs with 29.
   */
  public static final int DELETE_SETTER = DELETE_GETTER + 1;
  /**
   * Value 71, a three-line text: a duplicate parameter name was found, then what OK does, then
   * what Cancel does.
   */
  public static final int DUPLICATE_PARAM_NAME = DELETE_SETTER + 1;
  /**
   * Value 72, the throw-type counterpart of index 71, with the same two closing lines.
   */
  public static final int DUPLICATE_THROW_CLAUSE = DUPLICATE_PARAM_NAME + 1;
  /**
   * Value 73, Declared Fields.
   */
  public static final int Declared_Fields = DUPLICATE_THROW_CLAUSE + 1;
  /**
   * Value 74, Declared Methods.
   */
  public static final int Declared_Methods = Declared_Fields + 1;
  /**
   * Value 75, Declared Properties.
   */
  public static final int Declared_Properties = Declared_Methods + 1;
  /**
   * Value 76, Default method:.
   */
  public static final int Default_method_c = Declared_Properties + 1;
  /**
   * Value 77, Default property:.
   */
  public static final int Default_property_c = Default_method_c + 1;
  /**
   * Value 78, Description.
   */
  public static final int Description = Default_property_c + 1;
  /**
   * Value 79, &Description:, the marked label form of index 78.
   */
  public static final int Description_c_md = Description + 1;
  /**
   * Value 80, Display Name.
   */
  public static final int Display_Name = Description_c_md + 1;
  /**
   * Value 81, Di&splay name:.
   */
  public static final int Display_name_c_ms = Display_Name + 1;
  /**
   * Value 82, Edit EJB Deployment Descriptor.... Its one-letter entry E follows at 83.
   */
  public static final int EDIT_EJB_DESCRIPTOR = Display_name_c_ms + 1;
  /**
   * Value 83, the one-letter entry E, which occurs in the label at 82. A single character like
   * this suits getMnemonic, which returns a char.
   */
  public static final int EDIT_EJB_DESCRIPTOR_MNEMONIC = EDIT_EJB_DESCRIPTOR + 1;
  public static final int EJB_CLASSES_PAGE_DESCRIPTION = EDIT_EJB_DESCRIPTOR_MNEMONIC + 1;
  public static final int EJB_CLASSES_PAGE_DESCRIPTION_LONG = EJB_CLASSES_PAGE_DESCRIPTION + 1;
  public static final int EJB_CLASSES_PAGE_TITLE = EJB_CLASSES_PAGE_DESCRIPTION_LONG + 1;
  /**
   * Value 87, directly below the icon path at 88.
   */
  public static final int EJB_CLASS_EDITOR_ACCELERATOR = EJB_CLASSES_PAGE_TITLE + 1;
  /**
   * Value 88, the relative image path images/clseditor.gif. It is a path rather than display text,
   * so it belongs with getIcon or getImage rather than format.
   */
  public static final int EJB_CLASS_EDITOR_ICON = EJB_CLASS_EDITOR_ACCELERATOR + 1;
  /**
   * Value 89, EJB Class Editor. Index 95 holds the same text under EJB_Designer.
   */
  public static final int EJB_Class_Editor = EJB_CLASS_EDITOR_ICON + 1;
  /**
   * Value 90, the one-letter entry L, which occurs in the word Class of the label at 89.
   */
  public static final int EJB_Class_Editor_MI = EJB_Class_Editor + 1;
  /**
   * Value 91, EJB Class Names.
   */
  public static final int EJB_Class_Names = EJB_Class_Editor_MI + 1;
  /**
   * Value 92, EJB Classes.
   */
  public static final int EJB_Classes = EJB_Class_Names + 1;
  /**
   * Value 93, EJB Definition.
   */
  public static final int EJB_Definition = EJB_Classes + 1;
  /**
   * Value 94, EJB Deployment Descriptor.
   */
  public static final int EJB_Deployment_Descriptor = EJB_Definition + 1;
  /**
   * Value 95, EJB Class Editor, the same text as index 89 under another constant.
   */
  public static final int EJB_Designer = EJB_Deployment_Descriptor + 1;
  /**
   * Value 96, EJB Interface Method.
   */
  public static final int EJB_Interface_Method = EJB_Designer + 1;
  /**
   * Value 97, EJB Link.
   */
  public static final int EJB_Link = EJB_Interface_Method + 1;
  /**
   * Value 98, EJB Name.
   */
  public static final int EJB_Name = EJB_Link + 1;
  /**
   * Value 99, Package Settings for EJB Classes.
   */
  public static final int EJB_PACKAGE_SETTINGS = EJB_Name + 1;
  /**
   * Value 100, EJB Reference &name:.
   */
  public static final int EJB_Reference_name_c_mn = EJB_PACKAGE_SETTINGS + 1;
  /**
   * Value 101, EJB References.
   */
  public static final int EJB_References = EJB_Reference_name_c_mn + 1;
  /**
   * Value 102, EJB Refs, the short form of 101.
   */
  public static final int EJB_Refs = EJB_References + 1;
  /**
   * Value 103, EJB Local Refs.
   */
  public static final int EJB_Local_Refs = EJB_Refs + 1;
  /**
   * Value 104, EJB Local References, the long form of 103.
   */
  public static final int EJB_Local_References = EJB_Local_Refs + 1;
  /**
   * Value 105, Source Directory for Generated EJB Classes.
   */
  public static final int EJB_SOURCE_DIR = EJB_Local_References + 1;
  /**
   * Value 106, EJB State Object.
   */
  public static final int EJB_State_Objec = EJB_SOURCE_DIR + 1;
  /**
   * Value 107, a page description with one {0} slot placed just before the words EJB options.
   */
  public static final int EJB_TYPE_PAGE_DESCRIPTION = EJB_State_Objec + 1;
  /**
   * Value 108, EJB Name and Options.
   */
  public static final int EJB_TYPE_PAGE_TITLE = EJB_TYPE_PAGE_DESCRIPTION + 1;
  /**
   * Value 109, EJB Type.
   */
  public static final int EJB_Type = EJB_TYPE_PAGE_TITLE + 1;
  /**
   * Value 110, the relative image path images/NewEJB.gif.
   */
  public static final int EJB_WIZ_GALLERY_ICON = EJB_Type + 1;
  /**
   * Value 111, the relative image path images/EJBWizard.gif.
   */
  public static final int EJB_WIZ_IMAGE = EJB_WIZ_GALLERY_ICON + 1;
  /**
   * Value 112, EJB &link:.
   */
  public static final int EJB_link_c_ml = EJB_WIZ_IMAGE + 1;
  /**
   * Value 113, EJB Na&me:.
   */
  public static final int EJB_name_c_mm = EJB_link_c_ml + 1;
  /**
   * Value 114, EJB &Type:.
   */
  public static final int EJB_type_c_mt = EJB_name_c_mm + 1;
  /**
   * Value 115, an angle-bracketed placeholder text for an embedded application. The brackets are
   * part of the stored text.
   */
  public static final int EMBEDDED_OC4J_APP = EJB_type_c_mt + 1;
  /**
   * Value 116, the matching angle-bracketed placeholder for an embedded connection.
   */
  public static final int EMBEDDED_OC4J_CONN = EMBEDDED_OC4J_APP + 1;
  /**
   * Value 117, Entity Bean ( BMP ), with spaces inside the parentheses.
   */
  public static final int ENTITY_BMP_DESCRIPTION = EMBEDDED_OC4J_CONN + 1;
  /**
   * Value 118, Entity Bean ( CMP ), spaced the same way as 117.
   */
  public static final int ENTITY_CMP_DESCRIPTION = ENTITY_BMP_DESCRIPTION + 1;
  /**
   * Value 119, Entity Bean, without a parenthesized kind.
   */
  public static final int ENTITY_DESCRIPTION = ENTITY_CMP_DESCRIPTION + 1;
  /**
   * Value 120, JPA Entity.
   */
  public static final int JPA_ENTITY_DESCRIPTION = ENTITY_DESCRIPTION + 1;
  /**
   * Value 121, a message naming Field Name as the one property needed for a valid CMP field. The
   * list follows a blank line and is indented four spaces.
   */
  public static final int ERROR_BAD_CMPFIELD_ARGS = JPA_ENTITY_DESCRIPTION + 1;
  /**
   * Value 122, a message listing Transaction Attribute and Method(s) as required for a container
   * transaction entry.
   */
  public static final int ERROR_BAD_CONTAINERTRANSACTION_ARGS = ERROR_BAD_CMPFIELD_ARGS + 1;
  /**
   * Value 123, Class {0} is not a valid Customizer., with one slot for the class name.
   */
  public static final int ERROR_BAD_CUSTOMIZER = ERROR_BAD_CONTAINERTRANSACTION_ARGS + 1;
  /**
   * Value 124, a message listing four required properties for an EJB reference, one per indented
   * line.
   */
  public static final int ERROR_BAD_EJBREF_ARGS = ERROR_BAD_CUSTOMIZER + 1;
  /**
   * Value 125, a message listing Property Name and Property Type for an environment property.
   */
  public static final int ERROR_BAD_ENVENTRY_ARGS = ERROR_BAD_EJBREF_ARGS + 1;
  /**
   * Value 126, a two-line text: getBeanDescriptor() is not as expected, and the customizer cannot
   * be determined.
   */
  public static final int ERROR_BAD_GET_CUSTOMIZER = ERROR_BAD_ENVENTRY_ARGS + 1;
  /**
   * Value 127, a message that the file must be a .gif image for this operation.
   */
  public static final int ERROR_BAD_IMAGE = ERROR_BAD_GET_CUSTOMIZER + 1;
  /**
   * Value 128, a message listing Role Name(s) and Method(s) for a method permission entry.
   */
  public static final int ERROR_BAD_METHODPERMISSION_ARGS = ERROR_BAD_IMAGE + 1;
  /**
   * Value 129, a message listing three required properties for a resource reference.
   */
  public static final int ERROR_BAD_RESOURCEREF_ARGS = ERROR_BAD_METHODPERMISSION_ARGS + 1;
  /**
   * Value 130, a message naming Role Name as required for a security role reference.
   */
  public static final int ERROR_BAD_SECURITYROLEREF_ARGS = ERROR_BAD_RESOURCEREF_ARGS + 1;
  /**
   * Value 131, a message naming Security Role Name as required for a security role.
   */
  public static final int ERROR_BAD_SECURITYROLE_ARGS = ERROR_BAD_SECURITYROLEREF_ARGS + 1;
  /**
   * Value 132, like index 126 but ending with the inability to generate source for the customizer.
   */
  public static final int ERROR_BAD_SET_CUSTOMIZER = ERROR_BAD_SECURITYROLE_ARGS + 1;
  /**
   * Value 133, an operation-failed text about the JavaBean described by the BeanInfo. Its wording
   * differs from BEAN_NOT_FOUND at 5.
   */
  public static final int ERROR_BEAN_NOT_FOUND = ERROR_BAD_SET_CUSTOMIZER + 1;
  /**
   * Value 134, a CMP field with this name already exists.
   */
  public static final int ERROR_CMPFIELD_EXISTS = ERROR_BEAN_NOT_FOUND + 1;
  /**
   * Value 135, an EJB reference with this name already exists.
   */
  public static final int ERROR_EJBREF_EXISTS = ERROR_CMPFIELD_EXISTS + 1;
  /**
   * Value 136, a two-paragraph text saying the class editor cannot open for lack of context, then
   * telling the user how to reopen it.
   */
  public static final int ERROR_EJB_NOT_FOUND = ERROR_EJBREF_EXISTS + 1;
  /**
   * Value 137, an environment property with this name already exists.
   */
  public static final int ERROR_ENVENTRY_EXISTS = ERROR_EJB_NOT_FOUND + 1;
  /**
   * Value 138, a three-line overwrite prompt about a destination file. Its {0} slot sits between
   * escaped double quotes, so the filled-in name appears in quote marks.
   */
  public static final int ERROR_IMAGE_EXISTS = ERROR_ENVENTRY_EXISTS + 1;
  /**
   * Value 139, a resource reference with this name already exists.
   */
  public static final int ERROR_RESOURCEREF_EXISTS = ERROR_IMAGE_EXISTS + 1;
  /**
   * Value 140, a security role reference with this name already exists.
   */
  public static final int ERROR_SECURITYROLEREF_EXISTS = ERROR_RESOURCEREF_EXISTS + 1;
  /**
   * Value 141, a security role with this name already exists.
   */
  public static final int ERROR_SECURITYROLE_EXISTS = ERROR_SECURITYROLEREF_EXISTS + 1;
  /**
   * Value 142, a long hint about which inherited members to check when a BeanInfo already
   * describes them.
   */
  public static final int EXPOSE_SUPER_HINT = ERROR_SECURITYROLE_EXISTS + 1;
  /**
   * Value 143, Edit EJB Reference.
   */
  public static final int Edit_EJB_Reference = EXPOSE_SUPER_HINT + 1;
  /**
   * Value 144, Editor.
   */
  public static final int Editor = Edit_EJB_Reference + 1;
  /**
   * Value 145, Enterprise Bean Class.
   */
  public static final int Enterprise_Bean_Class = Editor + 1;
  /**
   * Value 146, Enterprise Beans.
   */
  public static final int Enterprise_Beans = Enterprise_Bean_Class + 1;
  /**
   * Value 147, Create Enterprise JavaBean. Index 329 holds the same text under TITLE_EJB_WIZARD.
   */
  public static final int Enterprise_JavaBean_Wizard = Enterprise_Beans + 1;
  /**
   * Value 148, Enterprise JavaBeans Properties.
   */
  public static final int Enterprise_JavaBeans_Properties = Enterprise_JavaBean_Wizard + 1;
  /**
   * Value 149, Entity.
   */
  public static final int Entity = Enterprise_JavaBeans_Properties + 1;
  /**
   * Value 150, &Entity name:.
   */
  public static final int Entity_name_c_me = Entity + 1;
  /**
   * Value 151, Environment.
   */
  public static final int Environment = Entity_name_c_me + 1;
  /**
   * Value 152, Extends:.
   */
  public static final int Extends_c = Environment + 1;
  /**
   * Value 153, a field declaration named {0} already exists in this class.
   */
  public static final int FIELD_EXISTS = Extends_c + 1;
  /**
   * Value 154, Summary. Index 625 holds the same word.
   */
  public static final int FINISH_PAGE_TITLE = FIELD_EXISTS + 1;
  /**
   * Value 155, Field.
   */
  public static final int Field = FINISH_PAGE_TITLE + 1;
  /**
   * Value 156, Field name:.
   */
  public static final int Field_name_c = Field + 1;
  /**
   * Value 157, Fields.
   */
  public static final int Fields = Field_name_c + 1;
  /**
   * Value 158, Finder.
   */
  public static final int Finder = Fields + 1;
  /**
   * Value 159, Invalid value. followed by the same OK and Cancel lines used at 71 and 72.
   */
  public static final int GENERIC_SETTINGS_ERROR = Finder + 1;
  /**
   * Value 160, General.
   */
  public static final int General = GENERIC_SETTINGS_ERROR + 1;
  /**
   * Value 161, Generate BeanInfo.
   */
  public static final int Generate_Beaninfo = General + 1;
  /**
   * Value 162, a hint to click to create fields that match the columns of a table.
   */
  public static final int HINT_ADD_FROM_TABLE = Generate_Beaninfo + 1;
  /**
   * Value 163, Enterprise JavaBean Component.
   */
  public static final int HINT_EJB_NODE_TEXT = HINT_ADD_FROM_TABLE + 1;
  /**
   * Value 164, a hint that clicking a column header sorts and shift-click sorts in descending
   * order.
   */
  public static final int HINT_SORT_FIELDS_TABLE = HINT_EJB_NODE_TEXT + 1;
  /**
   * Value 165, Help.
   */
  public static final int Help = HINT_SORT_FIELDS_TABLE + 1;
  /**
   * Value 166, Hidden.
   */
  public static final int Hidden = Help + 1;
  /**
   * Value 167, Hints.
   */
  public static final int Hints = Hidden + 1;
  /**
   * Value 168, Home Interface.
   */
  public static final int Home_Interface = Hints + 1;
  /**
   * Value 169, &Home:.
   */
  public static final int Home_c_mh = Home_Interface + 1;
  /**
   * Value 170, &Home interface:. Both this entry and 169 mark the H.
   */
  public static final int Home_interface_c_mh = Home_c_mh + 1;
  /**
   * Value 171, images/add16.png. This constant and the next six hold relative image paths, ending
   * with IMAGE_EJBFOLDER at 177.
   */
  public static final int ICON_ADD = Home_interface_c_mh + 1;
  /**
   * Value 172, images/edit16.png.
   */
  public static final int ICON_EDIT = ICON_ADD + 1;
  /**
   * Value 173, images/ejbEntity.png.
   */
  public static final int ICON_EJBENTITY = ICON_EDIT + 1;
  /**
   * Value 174, images/ejbMessage.png.
   */
  public static final int ICON_EJBMESSAGE = ICON_EJBENTITY + 1;
  /**
   * Value 175, images/ejbSession.png.
   */
  public static final int ICON_EJBSESSION = ICON_EJBMESSAGE + 1;
  /**
   * Value 176, images/remove16.gif, a .gif file where the entries at 171 to 175 are .png files.
   */
  public static final int ICON_REMOVE = ICON_EJBSESSION + 1;
  /**
   * Value 177, images/EJBFolder.gif, the last image path in this stretch.
   */
  public static final int IMAGE_EJBFOLDER = ICON_REMOVE + 1;
  /**
   * Value 178, Invalid EJB name, with no OK or Cancel lines.
   */
  public static final int INVALID_EJB_NAME = IMAGE_EJBFOLDER + 1;
  /**
   * Value 179, an invalid-name text requiring a legal Java identifier, followed by the OK and
   * Cancel lines.
   */
  public static final int INVALID_IDENTIFIER = INVALID_EJB_NAME + 1;
  /**
   * Value 180, the empty-name variant of 179, with the same closing lines.
   */
  public static final int INVALID_IDENTIFIER_NULL = INVALID_IDENTIFIER + 1;
  /**
   * Value 181, Invalid modifiers., followed by the OK and Cancel lines.
   */
  public static final int INVALID_MODIFIERS = INVALID_IDENTIFIER_NULL + 1;
  /**
   * Value 182, the parameter-name counterpart of 179.
   */
  public static final int INVALID_PARAM_IDENTIFIER = INVALID_MODIFIERS + 1;
  /**
   * Value 183, the parameter-name counterpart of 180.
   */
  public static final int INVALID_PARAM_IDENTIFIER_NULL = INVALID_PARAM_IDENTIFIER + 1;
  /**
   * Value 184, a text saying null is not a valid parameter type, followed by the OK and Cancel
   * lines.
   */
  public static final int INVALID_PARAM_TYPE_NULL = INVALID_PARAM_IDENTIFIER_NULL + 1;
  /**
   * Value 185, the throw-type counterpart of 184.
   */
  public static final int INVALID_THROW_TYPE_NULL = INVALID_PARAM_TYPE_NULL + 1;
  /**
   * Value 186, the plain type counterpart of 184. The matching type-not-found texts sit at 269,
   * 326 and 339.
   */
  public static final int INVALID_TYPE_NULL = INVALID_THROW_TYPE_NULL + 1;
  /**
   * Value 187, Icons.
   */
  public static final int Icons = INVALID_TYPE_NULL + 1;
  /**
   * Value 188, Include:.
   */
  public static final int Include_c = Icons + 1;
  /**
   * Value 189, Inherited Fields.
   */
  public static final int Inherited_Fields = Include_c + 1;
  /**
   * Value 190, Inherited Methods.
   */
  public static final int Inherited_Methods = Inherited_Fields + 1;
  /**
   * Value 191, Inherited Properties.
   */
  public static final int Inherited_Properties = Inherited_Methods + 1;
  /**
   * Value 192, Integer value.
   */
  public static final int IntegerValueCaption = Inherited_Properties + 1;
  /**
   * Value 193, Invalid class name.
   */
  public static final int InvalidClassName = IntegerValueCaption + 1;
  /**
   * Value 194, Invalid custom editor name.
   */
  public static final int InvalidCustomEditor = InvalidClassName + 1;
  /**
   * Value 195, Invalid editor name.
   */
  public static final int InvalidEditorName = InvalidCustomEditor + 1;
  /**
   * Value 196, Integer value cannot be blank.
   */
  public static final int InvalidIntegerValue = InvalidEditorName + 1;
  /**
   * Value 197, Java initialization string cannot be blank.
   */
  public static final int InvalidJavaInitString = InvalidIntegerValue + 1;
  /**
   * Value 198, Resource string cannot be blank.
   */
  public static final int InvalidResourceString = InvalidJavaInitString + 1;
  /**
   * Value 199, String tag cannot be blank.
   */
  public static final int InvalidStringTag = InvalidResourceString + 1;
  /**
   * Value 200, JDBC Connection: without an ampersand.
   */
  public static final int JDBC_Connection_c = InvalidStringTag + 1;
  /**
   * Value 201, &JDBC Connection:, the marked form of 200.
   */
  public static final int JDBC_Connection_c_mj = JDBC_Connection_c + 1;
  /**
   * Value 202, Java initialization string, the caption whose blank-value message is at 197.
   */
  public static final int JavaInitCaption = JDBC_Connection_c_mj + 1;
  /**
   * Value 203, Java Datatype.
   */
  public static final int Java_Datatype = JavaInitCaption + 1;
  /**
   * Value 204, the text Dialog-BOLD-11. It is in the name-style-size form that
   * java.awt.Font.decode accepts, so it names a font rather than display text.
   */
  public static final int JbxBoldFont = Java_Datatype + 1;
  /**
   * Value 205, Dialog-PLAIN-11, the plain-style twin of the spec at 204.
   */
  public static final int JbxFont = JbxBoldFont + 1;
  /**
   * Value 206, Container-managed Persistence (CMP) Field. The same words with an ampersand appear
   * at 470.
   */
  public static final int LABEL_CMP_CHECK = JbxFont + 1;
  /**
   * Value 207, a sentence saying public fields will be created for the columns selected below.
   */
  public static final int LABEL_COLUMN_FIELDS = LABEL_CMP_CHECK + 1;
  /**
   * Value 208, instructions to click Finish to generate the sources and descriptor, or Back to
   * change selections.
   */
  public static final int LABEL_FINISH_BOTTOM = LABEL_COLUMN_FIELDS + 1;
  /**
   * Value 209, a finish sentence about a new EJB. It is the fixed-wording counterpart of the {0}
   * form at 37.
   */
  public static final int LABEL_FINISH_ROOT = LABEL_FINISH_BOTTOM + 1;
  /**
   * Value 210, the completion text for the general enterprise bean wizard. The next three
   * constants give the entity, message-driven and session versions in that order.
   */
  public static final int LABEL_FINISH_TOP = LABEL_FINISH_ROOT + 1;
  /**
   * Value 211, the entity bean version of the completion text at 210.
   */
  public static final int LABEL_FINISH_TOP_ENTITY_BEAN = LABEL_FINISH_TOP + 1;
  /**
   * Value 212, the message-driven bean version.
   */
  public static final int LABEL_FINISH_TOP_MESSAGE_BEAN = LABEL_FINISH_TOP_ENTITY_BEAN + 1;
  /**
   * Value 213, the session bean version.
   */
  public static final int LABEL_FINISH_TOP_SESSION_BEAN = LABEL_FINISH_TOP_MESSAGE_BEAN + 1;
  /**
   * Value 214, Create get() method.
   */
  public static final int LABEL_GETTER_CHECK = LABEL_FINISH_TOP_SESSION_BEAN + 1;
  /**
   * Value 215, Add get() method to Remote interface. The marked form is at 472.
   */
  public static final int LABEL_REMOTE_GETTER_CHECK = LABEL_GETTER_CHECK + 1;
  /**
   * Value 216, Add set() method to Remote interface. The marked form is at 473.
   */
  public static final int LABEL_REMOTE_SETTER_CHECK = LABEL_REMOTE_GETTER_CHECK + 1;
  /**
   * Value 217, Create set() method. The order here is getter, remote getter, remote setter,
   * setter, so 214 and 217 are not adjacent.
   */
  public static final int LABEL_SETTER_CHECK = LABEL_REMOTE_SETTER_CHECK + 1;
  /**
   * Value 218, &Large icon:, the partner of &Small icon: at 320.
   */
  public static final int Large_icon_c_ml = LABEL_SETTER_CHECK + 1;
  /**
   * Value 219, a two-line confirmation that making this field the primary key changes the key
   * class to {0}.
   */
  public static final int MESSAGE_BASIC_PK_CLASS_CHANGING = Large_icon_c_ml + 1;
  /**
   * Value 220, a note with two slots: {0} names the method added to the Home interface, and {1}
   * the bean-class method that is not added.
   */
  public static final int MESSAGE_CMP_EJB_FIND = MESSAGE_BASIC_PK_CLASS_CHANGING + 1;
  /**
   * Value 221, a prompt with three slots: {0} a kind of class, {1} its name in quotes, and {2} the
   * compiled file found on the CLASSPATH. The three-argument format overload matches it.
   */
  public static final int MESSAGE_COMP_EJB_CLASS_EXISTS = MESSAGE_CMP_EJB_FIND + 1;
  /**
   * Value 222, Message Driven Bean. Indexes 535 and 575 carry the same words.
   */
  public static final int MESSAGE_DRIVEN_DESCRIPTION = MESSAGE_COMP_EJB_CLASS_EXISTS + 1;
  /**
   * Value 223, a duplicate-filename message with the quoted file name in {0}.
   */
  public static final int MESSAGE_EJBNAME_EXISTS = MESSAGE_DRIVEN_DESCRIPTION + 1;
  /**
   * Value 224, a question whether to reuse an existing class, with {0} for the kind of class and
   * {1} for the quoted filename.
   */
  public static final int MESSAGE_EJB_CLASS_EXISTS = MESSAGE_EJBNAME_EXISTS + 1;
  /**
   * Value 225, the prefix ERROR:, the counterpart of INFO: at 232.
   */
  public static final int MESSAGE_ERROR = MESSAGE_EJB_CLASS_EXISTS + 1;
  /**
   * Value 226, Caught exception in enterprise Bean class wrapper method.
   */
  public static final int MESSAGE_EXCEPTION_CAUGHT = MESSAGE_ERROR + 1;
  /**
   * Value 227, The file "{0}" already exists., with the slot in quotes.
   */
  public static final int MESSAGE_FILE_EXISTS = MESSAGE_EXCEPTION_CAUGHT + 1;
  /**
   * Value 228, a rule that Home interface creator methods must be named ejbCreate().
   */
  public static final int MESSAGE_ILLEGAL_EJBCREATE_METHOD = MESSAGE_FILE_EXISTS + 1;
  /**
   * Value 229, a rule that Home interface finder methods must begin with ejbFind.
   */
  public static final int MESSAGE_ILLEGAL_EJBFIND_METHOD = MESSAGE_ILLEGAL_EJBCREATE_METHOD + 1;
  /**
   * Value 230, a rule that method names may not begin with ejb unless they correspond to Home
   * interface methods.
   */
  public static final int MESSAGE_ILLEGAL_EJB_METHOD = MESSAGE_ILLEGAL_EJBFIND_METHOD + 1;
  /**
   * Value 231, Illegal value ({0}):  {1}, with two slots and two spaces after the colon.
   */
  public static final int MESSAGE_ILLEGAL_VALUE = MESSAGE_ILLEGAL_EJB_METHOD + 1;
  /**
   * Value 232, the prefix INFO:.
   */
  public static final int MESSAGE_INFO = MESSAGE_ILLEGAL_VALUE + 1;
  /**
   * Value 233, a two-line message that the primary key field type {0} is invalid for a
   * single-field key class.
   */
  public static final int MESSAGE_INVALID_BASIC_PK_FIELD = MESSAGE_INFO + 1;
  /**
   * Value 234, a request for a valid {0} name, adding that the package can be set later.
   */
  public static final int MESSAGE_INVALID_CLASS = MESSAGE_INVALID_BASIC_PK_FIELD + 1;
  /**
   * Value 235, a note that the custom primary key class name {0} was invalid and reset to its
   * previous value.
   */
  public static final int MESSAGE_INVALID_CUSTOM_PK = MESSAGE_INVALID_CLASS + 1;
  /**
   * Value 236, a note that the entered EJB name {0} was invalid and reset.
   */
  public static final int MESSAGE_INVALID_EJBNAME = MESSAGE_INVALID_CUSTOM_PK + 1;
  /**
   * Value 237, a message with two slots: {0} for what kind of name it is and {1} for the rejected
   * Java class name.
   */
  public static final int MESSAGE_INVALID_EJB_CLASS = MESSAGE_INVALID_EJBNAME + 1;
  /**
   * Value 238, a note that the primary key class {0} is invalid and is being reset.
   */
  public static final int MESSAGE_INVALID_PK_CLASS = MESSAGE_INVALID_EJB_CLASS + 1;
  /**
   * Value 239, a question whether to overwrite the accessor implementations of fields that already
   * exist.
   */
  public static final int MESSAGE_OVERWRITE_ACCESSOR_IMPL = MESSAGE_INVALID_PK_CLASS + 1;
  /**
   * Value 240, Primary Key field reset to null.
   */
  public static final int MESSAGE_PK_FIELD_RESET = MESSAGE_OVERWRITE_ACCESSOR_IMPL + 1;
  /**
   * Value 241, The Primary Key class is read-only.
   */
  public static final int MESSAGE_READ_ONLY_PK_CLASS = MESSAGE_PK_FIELD_RESET + 1;
  /**
   * Value 242, the SOURCEPATH counterpart of 221, with the same three slots and the same OK and
   * Cancel wording.
   */
  public static final int MESSAGE_SRC_EJB_CLASS_EXISTS = MESSAGE_READ_ONLY_PK_CLASS + 1;
  /**
   * Value 243, Now using a basic Primary Key class.
   */
  public static final int MESSAGE_USING_BASIC_PK_CLASS = MESSAGE_SRC_EJB_CLASS_EXISTS + 1;
  /**
   * Value 244, Now using a custom Primary Key class.
   */
  public static final int MESSAGE_USING_CUSTOM_PK_CLASS = MESSAGE_USING_BASIC_PK_CLASS + 1;
  /**
   * Value 245, a note that a method named {0} with the specified parameters already exists in this
   * class.
   */
  public static final int METHOD_EXISTS = MESSAGE_USING_CUSTOM_PK_CLASS + 1;
  /**
   * Value 246, Matching Tables:.
   */
  public static final int Matching_Tables_c = METHOD_EXISTS + 1;
  /**
   * Value 247, Message Destinations.
   */
  public static final int Message_Destinations = Matching_Tables_c + 1;
  /**
   * Value 248, Method.
   */
  public static final int Method = Message_Destinations + 1;
  /**
   * Value 249, Method Permissions.
   */
  public static final int Method_Permissions = Method + 1;
  /**
   * Value 250, Methods.
   */
  public static final int Methods = Method_Permissions + 1;
  /**
   * Value 251, Modifiers.
   */
  public static final int Modifiers = Methods + 1;
  /**
   * Value 252, &Multi-field (custom) class. Its single-field counterpart is at 319.
   */
  public static final int Multi_field_class_mm = Modifiers + 1;
  /**
   * Value 253, {0} does not extend or implement java.beans.PropertyEditor.
   */
  public static final int NOT_PROP_ED = Multi_field_class_mm + 1;
  /**
   * Value 254, Name.
   */
  public static final int Name = NOT_PROP_ED + 1;
  /**
   * Value 255, Name:.
   */
  public static final int Name_c = Name + 1;
  /**
   * Value 256, New Property Editor.
   */
  public static final int New_Property_Editor = Name_c + 1;
  /**
   * Value 257, Ne&w....
   */
  public static final int New_e_mw = New_Property_Editor + 1;
  /**
   * Value 258, a rule that a custom editor component must have a unique name.
   */
  public static final int NoDuplicateNames = New_e_mw + 1;
  /**
   * Value 259, Not yet implemented.
   */
  public static final int Not_yet_implemented = NoDuplicateNames + 1;
  /**
   * Value 260, OK.
   */
  public static final int OK = Not_yet_implemented + 1;
  /**
   * Value 261, the display name of a CMP provider.
   */
  public static final int ORACLE_9I_CMP_PROVIDER = OK + 1;
  /**
   * Value 262, a note that field {0} is already defined in a superclass, asking whether to hide
   * it.
   */
  public static final int OVERRIDE_FIELD = ORACLE_9I_CMP_PROVIDER + 1;
  /**
   * Value 263, a note that accessor {0}() already exists in a superclass, asking whether to
   * redefine it.
   */
  public static final int OVERRIDE_GETTER = OVERRIDE_FIELD + 1;
  /**
   * Value 264, a note that method {0} with these parameters is already defined in a superclass.
   */
  public static final int OVERRIDE_METHOD = OVERRIDE_GETTER + 1;
  /**
   * Value 265, the two-slot {0}({1}) form of 263. OVERRIDE_METHOD sits between the getter and
   * setter texts.
   */
  public static final int OVERRIDE_SETTER = OVERRIDE_METHOD + 1;
  /**
   * Value 266, Open.
   */
  public static final int Open = OVERRIDE_SETTER + 1;
  /**
   * Value 267, Editor file already exists.  Overwrite?
   */
  public static final int OverwriteEditor = Open + 1;
  /**
   * Value 268, Listener file already exists.  Overwrite?
   */
  public static final int OverwriteListener = OverwriteEditor + 1;
  /**
   * Value 269, a message that the parameter type was not found, followed by the OK and Cancel
   * lines.
   */
  public static final int PARAM_TYPE_NOT_FOUND = OverwriteListener + 1;
  /**
   * Value 270, PK.
   */
  public static final int PK = PARAM_TYPE_NOT_FOUND + 1;
  /**
   * Value 271, PK Field.
   */
  public static final int PK_Field = PK + 1;
  /**
   * Value 272, a three-paragraph page description explaining custom versus built-in primary key
   * classes.
   */
  public static final int PRIMARY_KEY_PAGE_DESCRIPTION = PK_Field + 1;
  /**
   * Value 273, Primary Key Class. Index 280 holds the same text.
   */
  public static final int PRIMARY_KEY_PAGE_TITLE = PRIMARY_KEY_PAGE_DESCRIPTION + 1;
  /**
   * Value 274, 32x32 color Icon:. The next three constants follow in the order large mono, small
   * color, small mono.
   */
  public static final int PROMPT_LARGE_COLOR_ICON = PRIMARY_KEY_PAGE_TITLE + 1;
  /**
   * Value 275, 32x32 mono Icon:.
   */
  public static final int PROMPT_LARGE_MONO_ICON = PROMPT_LARGE_COLOR_ICON + 1;
  /**
   * Value 276, 16x16 color Icon:.
   */
  public static final int PROMPT_SMALL_COLOR_ICON = PROMPT_LARGE_MONO_ICON + 1;
  /**
   * Value 277, 16x16 mono Icon:.
   */
  public static final int PROMPT_SMALL_MONO_ICON = PROMPT_SMALL_COLOR_ICON + 1;
  /**
   * Value 278, Package:.
   */
  public static final int Package_c = PROMPT_SMALL_MONO_ICON + 1;
  /**
   * Value 279, Parameters.
   */
  public static final int Parameters = Package_c + 1;
  /**
   * Value 280, Primary Key Class, the same text as 273.
   */
  public static final int Primary_Key_Class = Parameters + 1;
  /**
   * Value 281, Primary Key Field.
   */
  public static final int Primary_Key_Field = Primary_Key_Class + 1;
  /**
   * Value 282, &Primary key:.
   */
  public static final int Primary_key_c_mp = Primary_Key_Field + 1;
  /**
   * Value 283, Primary &key class:.
   */
  public static final int Primary_key_class_c_mk = Primary_key_c_mp + 1;
  /**
   * Value 284, Author: followed by spaces and {0}. This entry and the next five pad their labels
   * so every {0} starts at column 14; Author: is 7 characters plus 7 spaces.
   */
  public static final int PrjAuthor = Primary_key_class_c_mk + 1;
  /**
   * Value 285, Company: padded with 6 spaces before {0}.
   */
  public static final int PrjCompany = PrjAuthor + 1;
  public static final int PrjCopyright = PrjCompany + 1;
  /**
   * Value 287, Description: padded with 2 spaces, the longest of the six labels.
   */
  public static final int PrjDescription = PrjCopyright + 1;
  /**
   * Value 288, Title: padded with 8 spaces, the most padding of the six.
   */
  public static final int PrjTitle = PrjDescription + 1;
  /**
   * Value 289, Version: padded with 6 spaces before {0}.
   */
  public static final int PrjVersion = PrjTitle + 1;
  /**
   * Value 290, Properties.
   */
  public static final int Properties = PrjVersion + 1;
  /**
   * Value 291, Property.
   */
  public static final int Property = Properties + 1;
  /**
   * Value 292, Property Editor:.
   */
  public static final int Property_Editor_c = Property + 1;
  /**
   * Value 293, Reference Name.
   */
  public static final int Reference_Name = Property_Editor_c + 1;
  /**
   * Value 294, Regenerate Accessors.
   */
  public static final int Regenerate_Accessors = Reference_Name + 1;
  /**
   * Value 295, Remote Interface.
   */
  public static final int Remote_Interface = Regenerate_Accessors + 1;
  /**
   * Value 296, &Remote:.
   */
  public static final int Remote_c_mr = Remote_Interface + 1;
  /**
   * Value 297, &Remote interface:, which marks the same R as 296.
   */
  public static final int Remote_interface_c_mr = Remote_c_mr + 1;
  /**
   * Value 298, Remove field {0} and associated code?
   */
  public static final int RemoveField = Remote_interface_c_mr + 1;
  /**
   * Value 299, Remove method {0}?, which, unlike 298 and 300, does not mention associated code.
   */
  public static final int RemoveMethod = RemoveField + 1;
  /**
   * Value 300, Remove property {0} and associated code?
   */
  public static final int RemoveProperty = RemoveMethod + 1;
  /**
   * Value 301, Remove entry.
   */
  public static final int Remove_entry = RemoveProperty + 1;
  /**
   * Value 302, Resource Refs.
   */
  public static final int Resource_Refs = Remove_entry + 1;
  /**
   * Value 303, Resource References, the long form of 302.
   */
  public static final int Resource_References = Resource_Refs + 1;
  /**
   * Value 304, Resource string.
   */
  public static final int Resource_string = Resource_References + 1;
  /**
   * Value 305, Select the type of EJB you wish to create.
   */
  public static final int SELECT_EJB_TYPE = Resource_string + 1;
  /**
   * Value 306, Session Bean ( Stateful ).
   */
  public static final int SESSION_STATEFUL_DESCRIPTION = SELECT_EJB_TYPE + 1;
  /**
   * Value 307, Session Bean ( Stateless ).
   */
  public static final int SESSION_STATELESS_DESCRIPTION = SESSION_STATEFUL_DESCRIPTION + 1;
  /**
   * Value 308, &Schemas.
   */
  public static final int Schema_ms = SESSION_STATELESS_DESCRIPTION + 1;
  /**
   * Value 309, Scope.
   */
  public static final int Scope = Schema_ms + 1;
  /**
   * Value 310, Security Role Refs.
   */
  public static final int Security_Role_Refs = Scope + 1;
  /**
   * Value 311, Security Role References.
   */
  public static final int Security_Role_References = Security_Role_Refs + 1;
  /**
   * Value 312, Security Roles.
   */
  public static final int Security_Roles = Security_Role_References + 1;
  /**
   * Value 313, S&elected Tables:.
   */
  public static final int Selected_tables_c_me = Security_Roles + 1;
  /**
   * Value 314, Session.
   */
  public static final int Session = Selected_tables_c_me + 1;
  /**
   * Value 315, Session type:.
   */
  public static final int Session_type_c = Session + 1;
  /**
   * Value 316, Session &type:, the marked form of 315.
   */
  public static final int Session_type_c_mt = Session_type_c + 1;
  /**
   * Value 317, Show Inherited Fields.
   */
  public static final int Show_Inherited_Fields = Session_type_c_mt + 1;
  /**
   * Value 318, Show Inherited Methods.
   */
  public static final int Show_Inherited_Methods = Show_Inherited_Fields + 1;
  /**
   * Value 319, &Single-field (basic) class.
   */
  public static final int Single_field_class_ms = Show_Inherited_Methods + 1;
  /**
   * Value 320, &Small icon:.
   */
  public static final int Small_icon_c_ms = Single_field_class_ms + 1;
  /**
   * Value 321, &Source directory:.
   */
  public static final int Source_directory_c_ms = Small_icon_c_ms + 1;
  /**
   * Value 322, String.
   */
  public static final int String_ = Source_directory_c_ms + 1;
  /**
   * Value 323, Strings:.
   */
  public static final int Strings_c = String_ + 1;
  /**
   * Value 324, Support paintValue().
   */
  public static final int SupportPaintValue = Strings_c + 1;
  /**
   * Value 325, S&ynonyms.
   */
  public static final int Synonyms_ms = SupportPaintValue + 1;
  /**
   * Value 326, a message that the throw type was not found, followed by the OK and Cancel lines.
   */
  public static final int THROW_TYPE_NOT_FOUND = Synonyms_ms + 1;
  /**
   * Value 327, Create fields from table columns.
   */
  public static final int TITLE_CREATE_COLUMN_FIELDS = THROW_TYPE_NOT_FOUND + 1;
  /**
   * Value 328, Edit Enterprise JavaBean.
   */
  public static final int TITLE_EJB_DIALOG = TITLE_CREATE_COLUMN_FIELDS + 1;
  /**
   * Value 329, Create Enterprise JavaBean, the same text as 147.
   */
  public static final int TITLE_EJB_WIZARD = TITLE_EJB_DIALOG + 1;
  /**
   * Value 330, Create Entity Bean.
   */
  public static final int TITLE_ENTITY_BEAN_WIZARD = TITLE_EJB_WIZARD + 1;
  /**
   * Value 331, Create JPA/EJB 3.0 Entity. The titles from 329 to 333 run general, entity, JPA
   * entity, message-driven, session.
   */
  public static final int TITLE_JPA_ENTITY_WIZARD = TITLE_ENTITY_BEAN_WIZARD + 1;
  /**
   * Value 332, Create Message-Driven Bean.
   */
  public static final int TITLE_MESSAGE_BEAN_WIZARD = TITLE_JPA_ENTITY_WIZARD + 1;
  /**
   * Value 333, Create Session Bean.
   */
  public static final int TITLE_SESSION_BEAN_WIZARD = TITLE_MESSAGE_BEAN_WIZARD + 1;
  /**
   * Value 334, Invalid Custom PK Class.
   */
  public static final int TITLE_INVALID_CUSTOM_PK = TITLE_SESSION_BEAN_WIZARD + 1;
  /**
   * Value 335, Select Packages and Source Directory.
   */
  public static final int TITLE_OVERRIDE_PACKAGES_PANEL = TITLE_INVALID_CUSTOM_PK + 1;
  /**
   * Value 336, Select or Define a Primary Key Class.
   */
  public static final int TITLE_PRIMARY_KEY_PANEL = TITLE_OVERRIDE_PACKAGES_PANEL + 1;
  /**
   * Value 337, EJB/Session.
   */
  public static final int TITLE_SESSION_PAGE = TITLE_PRIMARY_KEY_PANEL + 1;
  public static final int TODO_COMMENT = TITLE_SESSION_PAGE + 1;
  /**
   * Value 339, a message that the type was not found, followed by the OK and Cancel lines.
   */
  public static final int TYPE_NOT_FOUND = TODO_COMMENT + 1;
  /**
   * Value 340, Table Name Pattern:.
   */
  public static final int Table_Name_Pattern_c = TYPE_NOT_FOUND + 1;
  /**
   * Value 341, Table Name &Pattern:, the marked form of 340.
   */
  public static final int Table_Name_Pattern_c_mp = Table_Name_Pattern_c + 1;
  /**
   * Value 342, &Table name:.
   */
  public static final int Table_name_c_mt = Table_Name_Pattern_c_mp + 1;
  /**
   * Value 343, Tables.
   */
  public static final int Tables = Table_name_c_mt + 1;
  /**
   * Value 344, &Tables, the marked form of 343.
   */
  public static final int Tables_mt = Tables + 1;
  /**
   * Value 345, Throws.
   */
  public static final int Throws = Tables_mt + 1;
  /**
   * Value 346, Transaction type:.
   */
  public static final int Transaction_type_c = Throws + 1;
  /**
   * Value 347, Type.
   */
  public static final int Type = Transaction_type_c + 1;
  /**
   * Value 348, Type:.
   */
  public static final int Type_c = Type + 1;
  public static final int USER_GENERATED_TODO = Type_c + 1;
  /**
   * Value 350, &Generate all classes into the same package.
   */
  public static final int USE_SAME_PACKAGE_mg = USER_GENERATED_TODO + 1;
  /**
   * Value 351, Unbound.
   */
  public static final int Unbound = USE_SAME_PACKAGE_mg + 1;
  /**
   * Value 352, Unknown.
   */
  public static final int Unknown = Unbound + 1;
  /**
   * Value 353, Use Schema Filter.
   */
  public static final int Use_Schema_Filter = Unknown + 1;
  /**
   * Value 354, Views.
   */
  public static final int Views = Use_Schema_Filter + 1;
  /**
   * Value 355, &Views, the marked form of 354.
   */
  public static final int Views_mv = Views + 1;
  /**
   * Value 356, the general wizard welcome line. The next three give the entity, message-driven and
   * session variants, in the same order as 210 to 213.
   */
  public static final int WELCOME_PAGE_INTRO = Views_mv + 1;
  /**
   * Value 357, the entity bean welcome line.
   */
  public static final int WELCOME_PAGE_INTRO_ENTITY_BEAN = WELCOME_PAGE_INTRO + 1;
  /**
   * Value 358, the message-driven bean welcome line.
   */
  public static final int WELCOME_PAGE_INTRO_MESSAGE_BEAN = WELCOME_PAGE_INTRO_ENTITY_BEAN + 1;
  /**
   * Value 359, the session bean welcome line.
   */
  public static final int WELCOME_PAGE_INTRO_SESSION_BEAN = WELCOME_PAGE_INTRO_MESSAGE_BEAN + 1;
  /**
   * Value 360, a two-sentence introduction saying what the wizard adds to the project.
   */
  public static final int WELCOME_PAGE_TEXT = WELCOME_PAGE_INTRO_SESSION_BEAN + 1;
  /**
   * Value 361, Welcome.
   */
  public static final int Welcome = WELCOME_PAGE_TEXT + 1;
  /**
   * Value 362, implements, in lower case.
   */
  public static final int implements_ = Welcome + 1;
  /**
   * Value 363, no description, in lower case.
   */
  public static final int no_description = implements_ + 1;
  /**
   * Value 364, a long migration notice with one {0} slot for the path of the merged descriptor,
   * which is written between escaped quotes.
   */
  public static final int EJB_ADDIN_323_TO_903_MIGRATION_MSG = no_description + 1;
  /**
   * Value 365, EJB Project Migration, a title suited to the notice at 364.
   */
  public static final int EJB_ADDIN_323_TO_903_MIGRATION_MSG_TITLE = EJB_ADDIN_323_TO_903_MIGRATION_MSG + 1;
  /**
   * Value 366, Ejb Jar File.
   */
  public static final int EJB_ADDIN_EJBJARNODE_LABEL = EJB_ADDIN_323_TO_903_MIGRATION_MSG_TITLE + 1;
  /**
   * Value 367, New Enterprise JavaBean. Its one-letter entry N is at 368.
   */
  public static final int NEW_EJB_SUBMENU = EJB_ADDIN_EJBJARNODE_LABEL + 1;
  /**
   * Value 368, the letter N. From here through 424 each menu label is followed by a one-letter
   * entry, so labels take odd values and letters take even ones.
   */
  public static final int NEW_EJB_SUBMENU_MNEMONIC = NEW_EJB_SUBMENU + 1;
  /**
   * Value 369, Properties.... Index 375 holds the same label, and the letter after each is P.
   */
  public static final int MENUITEM_EDIT_EJB_MODULE = NEW_EJB_SUBMENU_MNEMONIC + 1;
  /**
   * Value 370, the letter P.
   */
  public static final int MENUITEM_EDIT_EJB_MODULE_MNEMONIC = MENUITEM_EDIT_EJB_MODULE + 1;
  /**
   * Value 371, Edit Fields....
   */
  public static final int MENUITEM_EDIT_FIELDS = MENUITEM_EDIT_EJB_MODULE_MNEMONIC + 1;
  /**
   * Value 372, the letter F.
   */
  public static final int MENUITEM_EDIT_FIELDS_MNEMONIC = MENUITEM_EDIT_FIELDS + 1;
  /**
   * Value 373, Edit Methods....
   */
  public static final int MENUITEM_EDIT_METHODS = MENUITEM_EDIT_FIELDS_MNEMONIC + 1;
  /**
   * Value 374, the letter M.
   */
  public static final int MENUITEM_EDIT_METHODS_MNEMONIC = MENUITEM_EDIT_METHODS + 1;
  /**
   * Value 375, Properties..., the same text and following letter as 369 and 370.
   */
  public static final int MENUITEM_EDIT_EJB_PROPERTIES = MENUITEM_EDIT_METHODS_MNEMONIC + 1;
  /**
   * Value 376, the letter P.
   */
  public static final int MENUITEM_EDIT_EJB_PROPERTIES_MNEMONIC = MENUITEM_EDIT_EJB_PROPERTIES + 1;
  /**
   * Value 377, Edit Source Files, without the trailing dots its neighbours have.
   */
  public static final int MENUITEM_EDIT_SOURCE_FILES = MENUITEM_EDIT_EJB_PROPERTIES_MNEMONIC + 1;
  /**
   * Value 378, the letter S.
   */
  public static final int MENUITEM_EDIT_SOURCE_FILES_MNEMONIC = MENUITEM_EDIT_SOURCE_FILES + 1;
  /**
   * Value 379, Go To Bean Class.
   */
  public static final int MENUITEM_GOTO_BEAN_CLASS = MENUITEM_EDIT_SOURCE_FILES_MNEMONIC + 1;
  /**
   * Value 380, the letter G.
   */
  public static final int MENUITEM_GOTO_BEAN_CLASS_MNEMONIC = MENUITEM_GOTO_BEAN_CLASS + 1;
  /**
   * Value 381, Local Interface, the last chained constant. The literal that follows starts at 382,
   * so adding a constant anywhere in the chain above would push this to 382 and give two names the
   * same index.
   */
  public static final int MENUITEM_EDIT_LOCAL_INTERFACE = MENUITEM_GOTO_BEAN_CLASS_MNEMONIC + 1;
    // Edit Menu Item constants
    public final static int MENUITEM_EDIT_LOCAL_INTERFACE_MNEMONIC = 382;
    /**
     * Local Home Interface. Its letter O, found in Local, is at 384.
     */
    public final static int MENUITEM_EDIT_LOCAL_HOME_INTERFACE = 383;
    /**
     * The letter O for the label at 383.
     */
    public final static int MENUITEM_EDIT_LOCAL_HOME_INTERFACE_MNEMONIC = 384;
    /**
     * Remote Interface. Its letter T follows at 386.
     */
    public final static int MENUITEM_EDIT_REMOTE_INTERFACE = 385;
    /**
     * The letter T, which occurs in both Remote and Interface.
     */
    public final static int MENUITEM_EDIT_REMOTE_INTERFACE_MNEMONIC = 386;
    public final static int MENUITEM_EDIT_HOME_INTERFACE = 387;
    /**
     * The letter I.
     */
    public final static int MENUITEM_EDIT_HOME_INTERFACE_MNEMONIC = 388;
    /**
     * Primary Key Class. Its letter C follows at 390.
     */
    public final static int MENUITEM_EDIT_PRIMARY_KEY_CLASS = 389;
    /**
     * The letter C.
     */
    public final static int MENUITEM_EDIT_PRIMARY_KEY_CLASS_MNEMONIC = 390;

    // New Menu constants
    public final static int MENUITEM_NEW_SESSION = 391;
    /**
     * The letter S, for Session Bean... at 391, just above.
     */
    public final static int MENUITEM_NEW_SESSION_MI = 392;
    /**
     * Container-managed Entity Beans From Tables.... Its letter T is at 394.
     */
    public final static int MENUITEM_NEW_CMP_ENTITIES_FROM_TABLES = 393;
    /**
     * The letter T.
     */
    public final static int MENUITEM_NEW_CMP_ENTITIES_FROM_TABLES_MI = 394;
    /**
     * Entity Bean.... Its letter E is at 396.
     */
    public final static int MENUITEM_NEW_ENTITY = 395;
    /**
     * The letter E.
     */
    public final static int MENUITEM_NEW_ENTITY_MI = 396;
    /**
     * Message Driven Bean.... Its letter M is at 398.
     */
    public final static int MENUITEM_NEW_MESSAGE_DRIVEN = 397;
    /**
     * The letter M.
     */
    public final static int MENUITEM_NEW_MESSAGE_DRIVEN_MI = 398;
    /**
     * New Sample Java Client.... Its letter J is at 400.
     */
    public final static int MENUITEM_NEW_SAMPLE_JAVA_CLIENT = 399;
    /**
     * The letter J.
     */
    public final static int MENUITEM_NEW_SAMPLE_JAVA_CLIENT_MNEMONIC = 400;
    /**
     * Generate Data Transfer Object, without trailing dots. Its letter T is at 402.
     */
    public final static int MENUITEM_NEW_DATA_TRANSFER_OBJECT = 401;
    /**
     * The letter T.
     */
    public final static int MENUITEM_NEW_DATA_TRANSFER_OBJECT_MNEMONIC = 402;
    /**
     * New Data Control.... Its letter C is at 404.
     */
    public final static int MENUITEM_NEW_DATA_CONTROL = 403;
    /**
     * The letter C.
     */
    public final static int MENUITEM_NEW_DATA_CONTROL_MNEMONIC = 404;
    /**
     * Generate Web Service. Its letter W is at 406.
     */
    public final static int MENUITEM_NEW_WEB_SERVICE = 405;
    /**
     * The letter W, the last letter in this group.
     */
    public final static int MENUITEM_NEW_WEB_SERVICE_MNEMONIC = 406;

    // Project menu constants

    public final static int MENUITEM_REFACTOR_EJB = 407;
    /**
     * The letter A, for the rename label at 407; A occurs in both Rename and Classes.
     */
    public final static int MENUITEM_REFACTOR_EJB_MNEMONIC = 408;
    /**
     * Edit CMP Mappings.... Its letter E is at 410.
     */
    public final static int MENUITEM_EDIT_CMP_MAPPINGS = 409;
    /**
     * The letter E.
     */
    public final static int MENUITEM_EDIT_CMP_MAPPINGS_MNEMONIC = 410;
    /**
     * Edit Session Facade.... Its letter F is at 412.
     */
    public final static int MENUITEM_EDIT_SESSION_FACADE = 411;
    /**
     * The letter F.
     */
    public final static int MENUITEM_EDIT_SESSION_FACADE_MNEMONIC = 412;
    /**
     * An export menu label. Its letter W is at 414.
     */
    public final static int MENUITEM_EXPORT_TO_WEBLOGIC = 413;
    /**
     * The letter W.
     */
    public final static int MENUITEM_EXPORT_TO_WEBLOGIC_MNEMONIC = 414;
    /**
     * The second export menu label. Its letter X, taken from the word Export, is at 416.
     */
    public final static int MENUITEM_EXPORT_TO_OC4J = 415;
    /**
     * The letter X.
     */
    public final static int MENUITEM_EXPORT_TO_OC4J_MNEMONIC = 416;

    // Deployment Profile
    public final static int MENUITEM_NEW_EJBJAR_DEP_PROFILE = 417;
    /**
     * The letter C, for the deployment-profile label at 417.
     */
    public final static int MENUITEM_NEW_EJBJAR_DEP_PROFILE_MNEMONIC = 418;
    /**
     * New Persistence Unit.... Its letter P is at 420.
     */
    public final static int MENUITEM_NEW_PERSISTENCE_UNIT = 419;
    /**
     * The letter P.
     */
    public final static int MENUITEM_NEW_PERSISTENCE_UNIT_MNEMONIC = 420;
    /**
     * New Java Service Facade.... Its letter J is at 422.
     */
    public final static int MENUITEM_NEW_JAVA_SERVICE_FACADE = 421;
    /**
     * The letter J.
     */
    public final static int MENUITEM_NEW_JAVA_SERVICE_FACADE_MNEMONIC = 422;
    /**
     * New Session Facade.... Its letter S is at 424, completing the last label-and-letter pair.
     */
    public final static int MENUITEM_NEW_SESSION_FACADE = 423;
    /**
     * The letter S. From 425 on, the entries are messages and labels rather than label-and-letter
     * pairs.
     */
    public final static int MENUITEM_NEW_SESSION_FACADE_MNEMONIC = 424;

    // Engine Validation constants
    public final static int EJB_MODULE_ENGINE_FIELD_EXISTS_ALERT = 425;
    /**
     * A text saying the same field name cannot be used at both ends of a self-referencing
     * relationship. Like 425 just above it, it ends with \n.
     */
    public final static int EJB_MODULE_ENGINE_SAME_FIELD = 426;
    /**
     * {0} {1} is not editable., with two slots separated by one space.
     */
    public final static int EJB_ENGINE_UNEDITABLE_SOURCE_FILE_MSG = 427;
    /**
     * Bean class. The entries from 428 through 434 are kind names in lower-case form: bean class,
     * remote, home, local, local home, web service endpoint interface, and primary key class.
     */
    public final static int EJB_ENGINE_BEAN_CLASS = 428;
    /**
     * Remote interface.
     */
    public final static int EJB_ENGINE_REMOTE_INTERFACE = 429;
    /**
     * Home interface.
     */
    public final static int EJB_ENGINE_HOME_INTERFACE = 430;
    /**
     * Local interface.
     */
    public final static int EJB_ENGINE_LOCAL_INTERFACE = 431;
    /**
     * Local Home interface.
     */
    public final static int EJB_ENGINE_LOCALHOME_INTERFACE = 432;
    /**
     * Web Service Endpoint interface.
     */
    public final static int EJB_ENGINE_WEBSERVICE_INTERFACE = 433;
    /**
     * Primary Key class.
     */
    public final static int EJB_ENGINE_PRIMARY_KEY_CLASS = 434;
    /**
     * Invalid Java method name: {0}.
     */
    public final static int EJB_ENGINE_INVALID_METHOD_NAME = 435;
    /**
     * A text that names ejbHome between doubled apostrophes and has no slot. In
     * java.text.MessageFormat pattern syntax, '' stands for one apostrophe, so the doubling
     * collapses only if the text goes through such formatting.
     */
    public final static int EJB_ENGINE_INVALID_HOME_METHOD = 436;
    /**
     * A message that {0} is an invalid method name because component interface method names may
     * not begin with ejb.
     */
    public final static int EJB_ENGINE_INVALID_COMPONENT_METHOD_NAME = 437;
    /**
     * Invalid Java method type: {0}.
     */
    public final static int EJB_ENGINE_INVALID_METHOD_TYPE = 438;
    /**
     * A message that a method with signature {0} already exists on {1}, with spaces inside the
     * parentheses around {0}.
     */
    public final static int EJB_ENGINE_DUPLICATE_METHOD = 439;
    /**
     * Invalid Java field name: {0}.
     */
    public final static int EJB_ENGINE_INVALID_FIELD_NAME = 440;
    /**
     * Invalid Java field type: {0}.
     */
    public final static int EJB_ENGINE_INVALID_FIELD_TYPE = 441;
    /**
     * A message that an EJB field named {0} already exists, again with spaces inside the
     * parentheses.
     */
    public final static int EJB_ENGINE_DUPLICATE_FIELD = 442;
    /**
     * Local.
     */
    public final static int EJB_ENGINE_LOCAL = 443;
    /**
     * Home.
     */
    public final static int EJB_ENGINE_HOME = 444;
    /**
     * WebService, written as one word, unlike the Web Service forms elsewhere.
     */
    public final static int EJB_ENGINE_WEBSERVICE = 445;
    /**
     * A message that the basic primary key class type {0} is invalid because it must implement
     * java.io.Serializable.
     */
    public final static int ENTITY_ENGINE_INVALID_BASIC_PK_CLASS = 446;
    /**
     * A rule that CMP and CMR field names must begin with a lowercase character.
     */
    public final static int ENTITY_ENGINE_CMP_CMR_UPPERCASE_VALIDATION = 447;
    /**
     * A message that a method with signature {0} already exists, the one-slot form of 439.
     */
    public final static int ENTITY_ENGINE_METHOD_EXISTS_ALERT = 448;
    /**
     * A rule that the primary key class must implement java.io.Serializable.
     */
    public final static int ENTITY_ENGINE_PK_CLASS_NOT_SERIALIZABLE_ALERT = 449;
    /**
     * A rule that session beans do not support finder or ejbSelect methods.
     */
    public final static int SESSION_ENGINE_FINDERS_NOT_SUPPORTED_MSG = 450;
    /**
     * A rule that stateless session home interfaces must define exactly one create() method with
     * no arguments.
     */
    public final static int SESSION_ENGINE_ONE_CREATE_MSG = 451;
    /**
     * [Home/Local Home]. This entry and the next nine are bracketed lists of interface kinds: 452
     * to 454 cover the three non-empty choices of Home and Local Home, and 455 to 461 the seven
     * non-empty choices of Local, Remote and Web Service.
     */
    public final static int EJB_METHOD_INFO_HOME_LOCAL_HOME_INDICATOR = 452;
    /**
     * [Local Home].
     */
    public final static int EJB_METHOD_INFO_LOCAL_HOME_INDICATOR = 453;
    /**
     * [Home].
     */
    public final static int EJB_METHOD_INFO_HOME_INDICATOR = 454;
    /**
     * [Local/Remote/Web Service], all three component kinds.
     */
    public final static int EJB_METHOD_INFO_LOCAL_REMOTE_WEBSERVICE_INDICATOR = 455;
    /**
     * [Local/Web Service].
     */
    public final static int EJB_METHOD_INFO_LOCAL_WEBSERVICE_INDICATOR = 456;
    /**
     * [Remote/Web Service].
     */
    public final static int EJB_METHOD_INFO_REMOTE_WEBSERVICE_INDICATOR = 457;
    /**
     * [Local/Remote].
     */
    public final static int EJB_METHOD_INFO_LOCAL_REMOTE_INDICATOR = 458;
    /**
     * [Web Service].
     */
    public final static int EJB_METHOD_INFO_WEBSERVICE_INDICATOR = 459;
    /**
     * [Remote].
     */
    public final static int EJB_METHOD_INFO_REMOTE_INDICATOR = 460;
    /**
     * [Local], the last of the seven component combinations.
     */
    public final static int EJB_METHOD_INFO_LOCAL_INDICATOR = 461;
    /**
     * Change EJB method name. The next three cover the method type, parameters and throws clause.
     */
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_NAME = 462;
    /**
     * Change EJB method type.
     */
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_TYPE = 463;
    /**
     * Change EJB method parameters.
     */
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_PARAMS = 464;
    /**
     * Change EJB method throws clause.
     */
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_THROWS = 465;
    /**
     * A rename prompt that EJB {0} already exists in this module, with OK to enter a new name and
     * Cancel to stop the rename.
     */
    public final static int EJB_MODULE_CONTAINER_EJB_RENAME_EXISTS = 466;
    /**
     * Client.
     */
    public final static int EJB_CONTAINER_CLIENT = 467;
    /**
     * DataControl, written as one word.
     */
    public final static int EJB_CONTAINER_DATA_CONTROL = 468;
    /**
     * Create Data Transfer Object.
     */
    public final static int EJB_CONTAINER_CREATE_DTO = 469;

    // Panel Constants
    public final static int FIELD_PANEL_CMP_CHECK = 470;
    /**
     * Primary &Key Field, which follows the marked CMP field label at 470.
     */
    public final static int FIELD_PANEL_PK_CHECK = 471;
    /**
     * A&dd get() method to Remote interface, the marked form of 215.
     */
    public final static int FIELD_PANEL_REMOTE_GETTER_CHECK = 472;
    /**
     * Add set() meth&od to Remote interface, the marked form of 216.
     */
    public final static int FIELD_PANEL_REMOTE_SETTER_CHECK = 473;

    /**
     * &EJB Interface Method.
     */
    public final static int METHOD_PANEL_EJB_CHECK = 474;
    /**
     * &Remote. The entries 475 to 478 mark the first letter of Remote, Home, Creator and Finder.
     */
    public final static int METHOD_PANEL_REMOTE_RADIO = 475;
    /**
     * &Home.
     */
    public final static int METHOD_PANEL_HOME_RADIO = 476;
    /**
     * &Creator.
     */
    public final static int METHOD_PANEL_CREATOR_RADIO = 477;
    /**
     * &Finder.
     */
    public final static int METHOD_PANEL_FINDER_RADIO = 478;
    /**
     * Method &Name:. Index 496 holds the same text.
     */
    public final static int METHOD_PANEL_NAME_FIELD = 479;
    /**
     * Return &Type:. Index 498 holds the same text.
     */
    public final static int METHOD_PANEL_TYPE_FIELD = 480;
    /**
     * Sco&pe:.
     */
    public final static int METHOD_PANEL_SCOPE_COMBO = 481;
    /**
     * &static. The entries 482 to 485 are four modifier labels marking s, a, i and y.
     */
    public final static int METHOD_PANEL_STATIC_CHECK = 482;
    /**
     * &abstract.
     */
    public final static int METHOD_PANEL_ABSTRACT_CHECK = 483;
    /**
     * f&inal.
     */
    public final static int METHOD_PANEL_FINAL_CHECK = 484;
    /**
     * s&ynchronized.
     */
    public final static int METHOD_PANEL_SYNCHRONIZED_CHECK = 485;

    /**
     * &CMP Finder Methods:.
     */
    public final static int CMP_FINDER_PANEL_FINDERS_LIST = 486;
    /**
     * &Add:.
     */
    public final static int CMP_FINDER_PANEL_ADD_BUTTON = 487;
    /**
     * &Delete:.
     */
    public final static int CMP_FINDER_PANEL_DELETE_BUTTON = 488;
    /**
     * &Edit:.
     */
    public final static int CMP_FINDER_PANEL_EDIT_BUTTON = 489;
    /**
     * Finder Method Summary.
     */
    public final static int CMP_FINDER_PANEL_DETAIL_BORDER = 490;
    /**
     * Finders.
     */
    public final static int CMP_FINDER_PANEL_TAB_LABEL = 491;
    /**
     * Create or Edit CMP Finder Method.
     */
    public final static int CMP_FINDER_DETAIL_TITLE = 492;
    /**
     * &Method Spec:.
     */
    public final static int CMP_FINDER_DETAIL_METHOD_SPEC_FIELD = 493;
    /**
     * SQL &Query:. Index 501 holds the same text.
     */
    public final static int CMP_FINDER_DETAIL_QUERY_FIELD = 494;
    /**
     * An angle-bracketed placeholder standing in for a server-defined query.
     */
    public final static int CMP_FINDER_DETAIL_OC4J_MANAGED_TEXT = 495;
    /**
     * Method &Name:, the same text as 479.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_NAME_FIELD = 496;
    /**
     * <TABLE_NAME>, a placeholder with the angle brackets included.
     */
    public final static int CMP_FINDER_DETAIL_TABLE_NAME_TEXT = 497;
    /**
     * Return &Type:, the same text as 480.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_TYPE_FIELD = 498;
    /**
     * A label ending in a colon, marked on M, for server-managed finders.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_OC4J_MANAGED_CHECK = 499;
    /**
     * &Partial:.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_PARTIAL_CHECK = 500;
    /**
     * SQL &Query:, the same text as 494.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_QUERY_FIELD = 501;
    /**
     * No finder method name is specified.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_MISSING_FINDER_NAME_ERROR = 502;
    /**
     * CMP Finder Validation, a title.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_VALIDATION_DIALOG_TITLE = 503;

    // common utils

    public final static int EJBUTILS_DEFAULT_MESSAGE_TITLE = 504;
    /**
     * A message that file {0} exists but is a directory.
     */
    public final static int EJB_UTILS_FILE_IS_DIR_ALERT = 505;
    /**
     * EJB 1.1. The entries 506 to 509 list four versions, and 529 to 532 repeat the same four
     * texts.
     */
    public final static int EJB_UTILS_EJB_1_1 = 506;
    /**
     * EJB 2.0.
     */
    public final static int EJB_UTILS_EJB_2_0 = 507;
    /**
     * EJB 2.1.
     */
    public final static int EJB_UTILS_EJB_2_1 = 508;
    /**
     * EJB 3.0.
     */
    public final static int EJB_UTILS_EJB_3_0 = 509;
    /**
     * <Component>, with the angle brackets as part of the text.
     */
    public final static int EJB_UTILS_COMPONENT_LABEL = 510;

    // EJB Gen page titles
    public final static int EJB_WIZ_EJB_VERSION_PAGE_TITLE = 511;
    /**
     * EJB Version.
     */
    public final static int EJB_WIZ_EJB_VERSION_BORDER = 512;
    /**
     * A sentence that no EJB module exists yet for the project, asking which version to use.
     */
    public final static int EJB_WIZ_EJB_VERSION_PANEL_DESCRIPTION = 513;
    /**
     * Enterprise JavaBeans &1.1. The four version labels 514 to 517 mark different characters: 1,
     * 0, 2 and 3.
     */
    public final static int EJB_WIZ_EJB_VERSION_1_1 = 514;
    /**
     * Enterprise JavaBeans 2.&0 with a platform version in parentheses, marked on 0 because 2 is
     * marked in the next label.
     */
    public final static int EJB_WIZ_EJB_VERSION_2_0 = 515;
    /**
     * Enterprise JavaBeans &2.1 with a platform version in parentheses.
     */
    public final static int EJB_WIZ_EJB_VERSION_2_1 = 516;
    /**
     * Enterprise JavaBeans &3.0 with a platform version in parentheses.
     */
    public final static int EJB_WIZ_EJB_VERSION_3_0 = 517;

    // CodeGen options
    public final static int EJB_WIZ_CODEGEN_OPTIONS_BORDER = 518;
    /**
     * A checkbox label, marked on X, for capturing EJB information in source tags.
     */
    public final static int EJB_WIZ_CODEGEN_OPTIONS_USE_XDOCLET = 519;
    /**
     * &Apply changes immediately to EJB interface and descriptor files.
     */
    public final static int EJB_WIZ_CODEGEN_OPTIONS_SYNC_IFACES = 520;

    /**
     * A message that an EJB with this name already exists in the module for this project.
     */
    public final static int EJB_WIZ_DUPLICATE_EJB_NAME_ALERT = 521;

    // EJB Gen Bean Wizard Page titles
    public final static int EJB_WIZ_ENTERPRISE_BEAN_CLASS = 522;
    /**
     * Home Interface class. The entries 522 to 528 are class-kind names in title case.
     */
    public final static int EJB_WIZ_HOME_INTERFACE_CLASS = 523;
    /**
     * Remote Interface class.
     */
    public final static int EJB_WIZ_REMOTE_INTERFACE_CLASS = 524;
    /**
     * Local Home Interface class.
     */
    public final static int EJB_WIZ_LOCAL_HOME_INTERFACE_CLASS = 525;
    /**
     * Local Interface class.
     */
    public final static int EJB_WIZ_LOCAL_INTERFACE_CLASS = 526;
    /**
     * Web Service Endpoint Interface class.
     */
    public final static int EJB_WIZ_WEBSERVICE_INTERFACE_CLASS = 527;
    /**
     * Custom Primary Key Class.
     */
    public final static int EJB_WIZ_CUSTOM_PK_CLASS = 528;
    /**
     * EJB 1.1, the same text as 506.
     */
    public final static int EJB_WIZ_FINISH_EJB_VERSION_1_1 = 529;
    /**
     * EJB 2.0, the same text as 507.
     */
    public final static int EJB_WIZ_FINISH_EJB_VERSION_2_0 = 530;
    /**
     * EJB 2.1, the same text as 508.
     */
    public final static int EJB_WIZ_FINISH_EJB_VERSION_2_1 = 531;
    /**
     * EJB 3.0, the same text as 509.
     */
    public final static int EJB_WIZ_FINISH_EJB_VERSION_3_0 = 532;

    // EJB Gen TypePanel titles
    public final static int EJB_WIZ_TYPE_PANEL_SESSION_DESCRIPTION = 533;
    /**
     * Entity Bean, the same text as 119. The entries 533 to 535 are the three bean kinds.
     */
    public final static int EJB_WIZ_TYPE_PANEL_ENTITY_DESCRIPTION = 534;
    /**
     * Message Driven Bean.
     */
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_DRIVEN_DESCRIPTION = 535;
    /**
     * Transaction Type:. Index 541 holds the same text.
     */
    public final static int EJB_WIZ_TYPE_PANEL_TRANSACTION_TYPE = 536;
    /**
     * Session Type:.
     */
    public final static int EJB_WIZ_TYPE_PANEL_SESSION_TYPE = 537;
    /**
     * A checkbox label naming javax.ejb.SessionSynchronization, with the ampersand inside the
     * interface name before y.
     */
    public final static int EJB_WIZ_TYPE_PANEL_SESS_SYNC = 538;
    /**
     * The matching label for javax.ejb.TimedObject, with the ampersand before O.
     */
    public final static int EJB_WIZ_TYPE_PANEL_TIMED_OBJECT = 539;
    /**
     * Persistence Type:.
     */
    public final static int EJB_WIZ_TYPE_PANEL_PERSISTENCE_TYPE = 540;
    /**
     * Transaction Type:, a duplicate of 536.
     */
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_TRANSACTION = 541;
    /**
     * Acknowledge Mode:.
     */
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_ACKNOWLEDGE = 542;
    /**
     * Auto-ac&knowledge.
     */
    public final static int EJB_WIZ_TYPE_PANEL_AUTO_ACKNOWLEDGE = 543;
    /**
     * &Dups-ok-acknowledge.
     */
    public final static int EJB_WIZ_TYPE_PANEL_DUPS_OK_ACKNOWLEDGE = 544;
    /**
     * Me&ssaging Type:.
     */
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGING_TYPE = 545;

    // EJB Gen Options
    public final static int EJB_WIZ_TYPE_SESSION_OPTIONS = 546;
    /**
     * Entity EJB {0} Options. The entries 546 to 548 share the form kind EJB {0} Options.
     */
    public final static int EJB_WIZ_TYPE_ENTITY_OPTIONS = 547;
    /**
     * MessageDriven EJB {0} Options, with MessageDriven written as one word.
     */
    public final static int EJB_WIZ_TYPE_MESSAGE_OPTIONS = 548;

    /**
     * A rule that a name must be provided for this EJB.
     */
    public final static int EJB_WIZ_TYPE_EMPTY_EJB_NAME_ALERT = 549;

    /**
     * State&less.
     */
    public final static int EJB_WIZ_TYPE_PANEL_STATELESS = 550;
    /**
     * Statef&ul.
     */
    public final static int EJB_WIZ_TYPE_PANEL_STATEFUL = 551;
    /**
     * &Container.
     */
    public final static int EJB_WIZ_TYPE_PANEL_CONTAINER = 552;
    /**
     * Be&an.
     */
    public final static int EJB_WIZ_TYPE_PANEL_BEAN = 553;
    /**
     * EJB name {0} is invalid.
     */
    public final static int EJB_WIZ_TYPE_INVALID_NAME = 554;

    // EJB3.0
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE = 555;
    /**
     * Fiel&ds, one of two choices for where member-level annotations are placed.
     */
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE_FIELD = 556;
    /**
     * M&ethods, the other choice.
     */
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE_PROPERTY = 557;
    /**
     * Implement java.io.&Serializable. Indexes 670 and 1296 hold the same text.
     */
    public final static int EJB_WIZ_TYPE_IMPL_SERIALIZABLE = 558;
    /**
     * Generate &Session Facade Methods.
     */
    public final static int EJB_WIZ_TYPE_GEN_SESS_FACADE = 559;
    /**
     * &Persistence Unit:. Index 1281 holds the same text.
     */
    public final static int EJB_WIZ_TYPE_PERSISTENCE_UNIT_LABEL = 560;
    /**
     * Use &JDK 1.5 Generic Collection Types. Index 861 holds the same text.
     */
    public final static int EJB_WIZ_TYPE_USE_GEN_COL_TYPES = 561;
    /**
     * Entity implementation:.
     */
    public final static int EJB_WIZ_TYPE_ENTITY_IMPL = 562;
    /**
     * &EJB 3.0 Entities.
     */
    public final static int EJB_WIZ_TYPE_EJB30_FACADE = 563;
    /**
     * The alternative to 563, a label marked on T for plain-object entities.
     */
    public final static int EJB_WIZ_TYPE_TOPLINK_FACADE = 564;
    /**
     * More &Options.
     */
    public final static int EJB_WIZ_TYPE_MORE_OPTIONS = 565;
    
    /**
     * A sentence that the session bean cannot serve as a session facade because no persistence
     * unit is available.
     */
    public final static int EJB_WIZ_TYPE_SESS_FACADE_ALERT = 566;
    /**
     * Session Facade Alert, a title suited to the text at 566.
     */
    public final static int EJB_WIZ_TYPE_SESS_FACADE_ALERT_TITLE = 567;
    
    // More Options Dialog
    public final static int SESS_FACADE_PANEL_TITLE = 568;
    /**
     * Choose methods to expose through this facade.
     */
    public final static int SESS_FACADE_PANEL_DIALOG_DESCRIPTION = 569;

    /**
     * custom primary key class, in lower case.
     */
    public final static int EJB_WIZ_PK_CUSTOM_PK_CLASS = 570;

    /**
     * Invalid EJB type.
     */
    public final static int EJB_STATE_INVALID_EJB_TYPE_ALERT = 571;
    /**
     * Existing source file:  {0}, with two spaces after the colon.
     */
    public final static int EJB_STATE_EXISTING_SRC_FILE_MSG = 572;
    /**
     * Existing compiled class, with no slot.
     */
    public final static int EJB_STATE_EXISTING_COMPILED_CLASS_MSG = 573;
    /**
     * New source file:  {0}, spaced like 572.
     */
    public final static int EJB_STATE_NEW_SRC_FILE_MSG = 574;

    /**
     * Message Driven Bean, the same text as 222 and 535.
     */
    public final static int EJB_GEN_MESSAGE_DRIVEN_DESCRIPTION = 575;
    /**
     * An error text saying a null state object was found during generator initialization.
     */
    public final static int EJB_GEN_NULL_EJBSTATE_ALERT = 576;

    /**
     * A message that the EJB cannot be generated because name {0} is not valid.
     */
    public final static int EJB_GEN_INVALID_EJB_NAME = 577;

    // Importer constants
    public final static int EJB_IMP_NO_DIRS_IN_SOURCEPATH = 578;
    /**
     * Importing {0}. The entries 579 to 583 are progress texts, each with one slot.
     */
    public final static int EJB_IMP_IMPORTING_MSG = 579;
    /**
     * Copying {0}.
     */
    public final static int EJB_IMP_COPYING_MSG = 580;
    /**
     * Importing to {0}.
     */
    public final static int EJB_IMP_IMPORTING_TO_MSG = 581;
    /**
     * File {0} already exists.
     */
    public final static int EJB_IMP_FILE_EXISTS = 582;
    /**
     * Copying to {0}.
     */
    public final static int EJB_IMP_COPYING_TO_MSG = 583;

    // Relation server constants
    public final static int EJB_RELATION_INVALID_NAME = 584;
    /**
     * <invalid role source>, with the angle brackets included.
     */
    public final static int EJB_RELATION_INVALID_ROLE_SOURCE = 585;

    // Application Manager constants
    public final static int EJB_APP_MGR_RENAME_EJB_ALERT = 586;
    /**
     * A message with two slots: {0} for the generator implementation class that could not be
     * instantiated and {1} for the persistence manager.
     */
    public final static int EJB_APP_MGR_NO_CMP_GEN_FOR_PM_ALERT = 587;

    // Logging Page Names
    public final static int EJB_GEN_LOG_PAGE_NAME = 588;
    /**
     * Message log for EJB code generation messages. Index 588 holds the short page name EJB.
     */
    public final static int EJB_GEN_LOG_PAGE_TOOL_TIP = 589;
    /**
     * EJB Importer.
     */
    public final static int EJB_IMP_LOG_PAGE_NAME = 590;
    /**
     * Message log for EJB import messages.
     */
    public final static int EJB_IMP_LOG_PAGE_TOOL_TIP = 591;

    // Generic WizardPage constants
    public final static int EJB_WIZ_BEAN_PAGE_TITLE = 592;
    /**
     * A request to select the Bean class name and a source root directory.
     */
    public final static int EJB_WIZ_BEAN_PANEL_DESCRIPTION = 593;
    /**
     * Bean &Class:.
     */
    public final static int EJB_WIZ_BEAN_PANEL_BEAN_CLASS = 594;
    /**
     * &Source Directory:.
     */
    public final static int EJB_WIZ_BEAN_PANEL_SOURCE_DIR = 595;
    /**
     * A message that SOURCEPATH directory {0} is invalid and will be reset to the default. The
     * doubled apostrophe in project''s follows the same MessageFormat quoting as 436.
     */
    public final static int EJB_WIZ_BEAN_PANEL_INVALID_SOURCEDIR = 596;

    /**
     * EJB Home and Component Interfaces.
     */
    public final static int EJB_WIZ_INTERFACES_PAGE_TITLE = 597;
    /**
     * EJB Component Interfaces, the title at 597 without Home.
     */
    public final static int EJB_WIZ_INTERFACES_30_PAGE_TITLE = 598;
    /**
     * Select the EJB interface names.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_DESCRIPTION = 599;
    /**
     * &Include Remote Interfaces.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_REMOTE = 600;
    /**
     * &Implement a Remote Interface.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_REMOTE30 = 601;
    /**
     * Remo&te Interface:.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_REMOTE_INTERFACE = 602;
    /**
     * Ho&me Interface:.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_HOME_INTERFACE = 603;
    /**
     * Include &Local Interfaces.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_LOCAL = 604;
    /**
     * Implement a &Local Interface.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_LOCAL30 = 605;
    /**
     * Loc&al Interface:.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_LOCAL_INTERFACE = 606;
    /**
     * Lo&cal Home Interface:.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_LOCAL_HOME_INTERFACE = 607;
    /**
     * Inclu&de Web Service Endpoint Interface.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_WEBSERVICE = 608;
    /**
     * Web Ser&vice Endpoint Interface:.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_WEBSERVICE_INTERFACE = 609;
    /**
     * Home interface. The entries 610 to 614 list the kinds in lower-case form, in a different
     * order from 429 to 433.
     */
    public final static int EJB_WIZ_INTERFACES_HOME_INTERFACE = 610;
    /**
     * Remote interface.
     */
    public final static int EJB_WIZ_INTERFACES_REMOTE_INTERFACE = 611;
    /**
     * Local Home interface.
     */
    public final static int EJB_WIZ_INTERFACES_LOCAL_HOME_INTERFACE = 612;
    /**
     * Local interface.
     */
    public final static int EJB_WIZ_INTERFACES_LOCAL_INTERFACE = 613;
    /**
     * Web Service Endpoint interface.
     */
    public final static int EJB_WIZ_INTERFACES_WEBSERVICE_INTERFACE = 614;


    /**
     * Remote Interface. The entries 615 to 619 are the same kind names in title case.
     */
    public final static int EJB_WIZ_FINISH_PANEL_REMOTE = 615;
    /**
     * Home Interface.
     */
    public final static int EJB_WIZ_FINISH_PANEL_HOME = 616;
    /**
     * Local Interface.
     */
    public final static int EJB_WIZ_FINISH_PANEL_LOCAL = 617;
    /**
     * Local Home Interface.
     */
    public final static int EJB_WIZ_FINISH_PANEL_LOCAL_HOME = 618;
    /**
     * Web Service Endpoint Interface.
     */
    public final static int EJB_WIZ_FINISH_PANEL_WEBSERVICE = 619;

    /**
     * a new EJB, the singular noun phrase. Entries 622 and 623 after it hold the JPA entity forms
     * and have no constant in this class.
     */
    public final static int EJB_WIZARD_SUMMARY_SINGLE_EJB = 620;
    /**
     * new EJBs, the plural of 620 and the last named constant, so named keys span 0 to 621.
     */
    public final static int EJB_WIZARD_SUMMARY_MULTIPLE_EJBS = 621;    
  /**
   * Returns a formatted string for the specified key.  The formatting
   * arguments are passed in an object array
   */
  public static String format(int key, Object args[]) 
  { 
    // Hands the key and the whole argument array to the shared bundle and returns its text. Lookup
    // goes through whatever bundle BundleLoader returned for this class name, not through contents
    // directly. Texts with four or more slots need this array form; for example, the entry at 1105
    // has five, {0} to {4}.
    return resources.formatImpl(key, args);
  }

  /**
   * Returns a formatted string for the specified key.  The formatting
   * arguments are passed as parameters
   */
  public static String format(int key, Object arg1) 
  { 
    // Forwards one argument to the one-argument formatImpl. Texts with a single slot fit this
    // form, for example FIELD_EXISTS, whose entry names {0} as the field.
    return resources.formatImpl(key, arg1);
  }

  /**
   * Two-argument form. It matches texts with {0} and {1}, such as CLOBBER_SETTER, where the slots
   * stand for the accessor name and its parameter in {0}({1}).
   */
  public static String format(int key, Object arg1, Object arg2) 
  { 
    // Forwards both arguments, in order, to the two-argument formatImpl of the shared bundle.
    return resources.formatImpl(key, arg1, arg2);
  }

  /**
   * Three-argument form. It matches texts such as MESSAGE_COMP_EJB_CLASS_EXISTS, whose entry uses
   * {0}, {1} and {2}.
   */
  public static String format(int key, Object arg1, Object arg2, Object arg3) 
  { 
    // Forwards the three arguments, in order, to formatImpl and returns its result unchanged.
    return resources.formatImpl(key, arg1, arg2, arg3);
  }

  /**
   * Returns an icon of the given integer id.
   */
  public static Icon getIcon(int key)
  {
    // Keys whose entries are image paths fit here, such as ICON_ADD, whose entry is
    // images/add16.png. How that path becomes an Icon, and what a key holding plain text yields,
    // is decided by getIconImpl.
    return resources.getIconImpl(key);
  }

  /**
   * Same forwarding pattern as getIcon, returning an AWT Image. EJB_WIZ_IMAGE is a path-valued
   * key, with the entry images/EJBWizard.gif.
   */
  public static Image getImage(int key)
  {
    // Delegates to getImageImpl on the shared bundle with the key unchanged.
    return resources.getImageImpl(key);
  }
  
  /**
   * Returns the Swing KeyStroke that the shared bundle builds from the entry at key.
   */
  public static KeyStroke getAccelerator(int key)
  {
    // Delegates to getAcceleratorImpl on the shared bundle and returns its result unchanged.
    return resources.getAcceleratorImpl(key);
  }

  /**
   * Returns a single char. One-letter entries fit here, such as NEW_EJB_SUBMENU_MNEMONIC, whose
   * entry at 368 is N.
   */
  public static char getMnemonic(int key)
  {
    // Delegates to getMnemonicImpl on the shared bundle and returns its result unchanged.
    return resources.getMnemonicImpl(key);
  }
  
  /**
   * The position of each element is its key, so element order is the contract with every constant
   * above. The trailing numbers are ordinary comments that the compiler never checks, and some
   * entries, such as 34, 35 and 85, carry none. The array continues past 621 with entries that no
   * constant in this class names. The element type is Object, though every entry here is a string
   * literal.
   */
  private static final Object[] contents = 
  { 
    "Accessors",                                                                      // 0
    "Add from Table...",                                                              // 1
    "&Available Tables:",                                                             // 2
    "Assembly Descriptor",                                                            // 3
    "Hint:  Select a wrapper class for a primitive data type.",                       // 4
    "Error while trying to parse class information.\nCould not find JavaBean class referenced by this BeanInfo.",                                                                 // 5
    "Add Fields From Datasource",                                                     // 6
    "EJB General Information",                                                        // 7
    "EJB Method Type",                                                                // 8
    "Method Information",                                                             // 9
    "Session Bean Information",                                                       // 10
    "XML Deployment Descriptor",                                                      // 11
    "Bean",                                                                           // 12
    "Bean Class",                                                                     // 13
    "Bean Data",                                                                      // 14
    "B&ean:",                                                                         // 15
    "Bean &class:",                                                                   // 16
    "B&ean name:",                                                                    // 17
    "Binding",                                                                        // 18
    "Both",                                                                           // 19
    "Bound",                                                                          // 20
    "B&rowse...",                                                                     // 21
    "Br&owse...",                                                                     // 22
    "Bro&wse...",                                                                     // 23
    "Brow&se...",                                                                     // 24
    "Brows&e...",                                                                     // 25
    "Browse...",                                                                      // 26
    "Bro&wse...",                                                                     // 27
    "B&uilt-in (JDK) class",                                                          // 28
    "Do you want to overwrite the existing implementation for accessor {0}()?",       // 29
    "Do you want to overwrite the existing implementation for accessor {0}({1})?",    // 30
    "CMP field changes can be made through the EJB class editor",                     // 31
    "CMP Field",                                                                      // 32
    "CMP Fields",                                                                     // 33
    "This wizard guides you through the creation of CMP Entity Beans from database tables.\n\nUpon completion, CMP Entity Beans and their classes will be added to your project, along with supporting EJB deployment descriptors containing derived mapping details, ready for deployment as an EJB module.",
    "This wizard guides you through the creation of JPA entities from database tables.\n\nUpon completion, entities will be added to your project, along with a persistence.xml file, ready for deployment as a persistence unit.",
    "Specify Entity Details",                                                         // 36
    "When you select Finish below, {0} will be created with the following details:",  // 37
    "You have completed the Create CMP Entity Beans from Tables Wizard.",             // 38
    "You have completed the Create Entities from Tables Wizard.",                     // 39
    "Select Tables",                                                                  // 40
    "General Options",                                                                // 41
    "Create CMP Entity Beans from Tables",                                            // 42
    "Create Entities from Tables",                                                    // 43
    "Entities from Tables",                                                           // 44
    "Welcome to the Create CMP Entity Beans from Tables Wizard",                      // 45
    "Welcome to the Create Entities from Tables Wizard",                              // 46
    "CMP &provider:",                                                                 // 47
    "TODO:  Add custom implementation.",                                              // 48
    "This source file was generated by the JDeveloper EJB Wizard.",                   // 49
    "Change accessor prefix (i.e. {0})?",                                             // 50
    "Hint:  This class will be generated for you when the EJB wizard is finished.",   // 51
    "Cancel",                                                                         // 52
    "Class",                                                                          // 53
    "Class not found on classpath.",                                                  // 54
    "Class Data",                                                                     // 55
    "Class name:",                                                                    // 56
    "Cl&ass name:",                                                                   // 57
    "&Class name:",                                                                   // 58
    "Cla&ss name:",                                                                   // 59
    "Column/Field Name",                                                              // 60
    "&Common:",                                                                       // 61
    "Constrained",                                                                    // 62
    "Container Transactions",                                                         // 63
    "Create",                                                                         // 64
    "Create EJB Reference",                                                           // 65
    "Creator",                                                                        // 66
    "&Custom class",                                                                  // 67
    "Customizer class:",                                                              // 68
    "Delete accessor {0}?",                                                           // 69
    "Delete accessor {0}({1})?",                                                      // 70
    "Duplicate parameter name found.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",          // 71
    "Duplicate throw type found.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",              // 72
    "Declared Fields",                                                                // 73
    "Declared Methods",                                                               // 74
    "Declared Properties",                                                            // 75
    "Default method:",                                                                // 76
    "Default property:",                                                              // 77
    "Description",                                                                    // 78
    "&Description:",                                                                  // 79
    "Display Name",                                                                   // 80
    "Di&splay name:",                                                                 // 81
    "Edit EJB Deployment Descriptor...",                                              // 82
    "E",                                                                              // 83
    "Select names for the Bean class and the Remote and Home interfaces.",            // 84
    "Select names for the Bean class and the Remote and Home interfaces.\n\nSource files will be generated for all classes that do not already exist, using the Source root directory specified below.  If any of these classes are found on the SOURCEPATH or the CLASSPATH, they will be used instead.",
    "Class Definitions",                                                              // 86
    "",                                                                               // 87
    "images/clseditor.gif",                                                           // 88
    "EJB Class Editor",                                                               // 89
    "L",                                                                              // 90
    "EJB Class Names",                                                                // 91
    "EJB Classes",                                                                    // 92
    "EJB Definition",                                                                 // 93
    "EJB Deployment Descriptor",                                                      // 94
    "EJB Class Editor",                                                               // 95
    "EJB Interface Method",                                                           // 96
    "EJB Link",                                                                       // 97
    "EJB Name",                                                                       // 98
    "Package Settings for EJB Classes",                                               // 99
    "EJB Reference &name:",                                                           // 100
    "EJB References",                                                                 // 101
    "EJB Refs",                                                                       // 102
    "EJB Local Refs",                                                                 // 103
    "EJB Local References",                                                           // 104
    "Source Directory for Generated EJB Classes",                                     // 105
    "EJB State Object",                                                               // 106
    "Select an EJB name and choose from the {0} EJB options below.",                  // 107
    "EJB Name and Options",                                                           // 108
    "EJB Type",                                                                       // 109
    "images/NewEJB.gif",                                                              // 110
    "images/EJBWizard.gif",                                                           // 111
    "EJB &link:",                                                                     // 112
    "EJB Na&me:",                                                                     // 113
    "EJB &Type:",                                                                     // 114
    "<embedded OC4J application>",                                                    // 115
    "<embedded OC4J connection>",                                                     // 116
    "Entity Bean ( BMP )",                                                            // 117
    "Entity Bean ( CMP )",                                                            // 118
    "Entity Bean",                                                                    // 119
    "JPA Entity",                                                                     // 120
    "The following property is required to construct a valid CMP Field:\n\n    Field Name",               // 121
    "The following properties are required to construct a valid Container Transaction entry:\n\n    Transaction Attribute\n    Method(s)", // 122
    "Class {0} is not a valid Customizer.",                                           // 123
    "The following properties are required to construct a valid EJB Reference:\n\n    EJB Reference Name\n    EJB Reference Type\n    Home Interface\n    Remote Interface", // 124
    "The following properties are required to construct a valid EJB Environment Property:\n\n    Property Name\n    Property Type",         // 125
    "Implementation of getBeanDescriptor() not as expected.\nCould not determine Customizer.",                                    // 126
    "File is not a valid image file for this operation.  Must be a .gif file.",       // 127
    "The following properties are required to construct a valid Method Permission entry:\n\n    Role Name(s)\n    Method(s)",          // 128
    "The following properties are required to construct a valid Resource Reference:\n\n    Resource Reference Name\n    Resource Type\n    Resource Authorization",     // 129
    "The following property is required to construct a valid Security Role Reference:\n\n    Role Name", // 130
    "The following property is required to construct a valid Security Role:\n\n    Security Role Name",   // 131
    "Implementation of getBeanDescriptor() not as expected.\nCould not auto generate source for this Customizer.", // 132
    "Operation failed.  Could not determine JavaBean being described by this BeanInfo.",                           // 133
    "A CMP field with this name already exists.",                                     // 134
    "An EJB reference with this name already exists.",                                // 135
    "Unable to open the EJB class editor for this EJB Bean class because some contextual information is unavailable.\n\nTo edit this EJB in the EJB class editor, first close this editor window, and then double-click on the EJBs folder in the Workspace Navigator.", // 136
    "An environment property with this name already exists.",                         // 137
    "Destination file \"{0}\" already exists.\nPress OK to overwrite the existing file.\nPress Cancel to abort the operation.",      // 138
    "A resource reference with this name already exists.",                            // 139
    "A security role reference with this name already exists.",                       // 140
    "A security role with this name already exists.",                                 // 141
    "Hint:  If this BeanInfo class already returns additional BeanInfo to describe inherited members, then you should only check the inherited members that you would like to override.  Otherwise you should check all members that you would like to be exposed by your BeanInfo.", // 142
    "Edit EJB Reference",                                                             // 143
    "Editor",                                                                         // 144
    "Enterprise Bean Class",                                                          // 145
    "Enterprise Beans",                                                               // 146
    "Create Enterprise JavaBean",                                                     // 147
    "Enterprise JavaBeans Properties",                                                // 148
    "Entity",                                                                         // 149
    "&Entity name:",                                                                  // 150
    "Environment",                                                                    // 151
    "Extends:",                                                                       // 152
    "A field declaration named {0} already exists in this class.",                    // 153
    "Summary",                                                                        // 154
    "Field",                                                                          // 155
    "Field name:",                                                                    // 156
    "Fields",                                                                         // 157
    "Finder",                                                                         // 158
    "Invalid value.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",          // 159
    "General",                                                                        // 160
    "Generate BeanInfo",                                                              // 161
    "Hint:  Click here to create fields that match columns in a table",               // 162
    "Enterprise JavaBean Component",                                                  // 163
    "Hint:  Click on any column header to sort (shift-click to sort in descending order)", // 164
    "Help",                                                                           // 165
    "Hidden",                                                                         // 166
    "Hints",                                                                          // 167
    "Home Interface",                                                                 // 168
    "&Home:",                                                                         // 169
    "&Home interface:",                                                               // 170
    "images/add16.png",                                                               // 171
    "images/edit16.png",                                                              // 172
    "images/ejbEntity.png",                                                           // 173
    "images/ejbMessage.png",                                                          // 174
    "images/ejbSession.png",                                                          // 175
    "images/remove16.gif",                                                            // 176
    "images/EJBFolder.gif",                                                           // 177
    "Invalid EJB name",                                                               // 178
    "Invalid name. Name must conform to legal Java identifier restrictions.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",   // 179
    "Invalid name. Name cannot be an empty string.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",                             // 180
    "Invalid modifiers.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",         // 181
    "Invalid parameter name. Name must conform to legal Java identifier restrictions.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",    // 182
    "Invalid parameter name. Name cannot be an empty string.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",                              // 183
    "Invalid parameter type. Null is not a valid type.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",   // 184
    "Invalid throw type. Null is not a valid type.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",       // 185
    "Invalid type. Null is not a valid type.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",              // 186
    "Icons",                                                                          // 187
    "Include:",                                                                       // 188
    "Inherited Fields",                                                               // 189
    "Inherited Methods",                                                              // 190
    "Inherited Properties",                                                           // 191
    "Integer value",                                                                  // 192
    "Invalid class name",                                                             // 193
    "Invalid custom editor name",                                                     // 194
    "Invalid editor name",                                                            // 195
    "Integer value cannot be blank",                                                  // 196
    "Java initialization string cannot be blank",                                     // 197
    "Resource string cannot be blank",                                                // 198
    "String tag cannot be blank",                                                     // 199
    "JDBC Connection:",                                                               // 200
    "&JDBC Connection:",                                                              // 201
    "Java initialization string",                                                     // 202
    "Java Datatype",                                                                  // 203
    "Dialog-BOLD-11",                                                                 // 204
    "Dialog-PLAIN-11",                                                                // 205
    "Container-managed Persistence (CMP) Field",                                      // 206
    "Public fields will be created for the columns selected below:",                  // 207
    "Click Finish to generate the Java source files and deployment descriptor, or click Back to make changes to your selections.", // 208
    "When you select Finish below, a new EJB will be created with the following details:",                                         // 209
    "You have completed the Create Enterprise JavaBean wizard.",                      // 210
    "You have completed the Create Entity Bean wizard.",                              // 211
    "You have completed the Create Message-Driven Bean wizard.",                      // 212
    "You have completed the Create Session Bean wizard.",                             // 213
    "Create get() method",                                                            // 214
    "Add get() method to Remote interface",                                           // 215
    "Add set() method to Remote interface",                                           // 216
    "Create set() method",                                                            // 217
    "&Large icon:",                                                                   // 218
    "Assigning this field to be the Primary Key field will change\nthe Primary Key class to {0}.  Is this okay?", // 219
    "The method {0}() will be added to the Home interface, but because a CMP Entity EJB does not implement its own ejbFind methods, no corresponding method {1}() will be added to the Enterprise Bean class.", // 220
    "The {0}:\n\n\"{1}\"\n\nalready exists on your CLASSPATH as compiled file:\n\n\"{2}\"\n\nPress OK to use this file (it will be left unmodified), or Cancel to return to the wizard.",        // 221
    "Message Driven Bean",                                                            // 222
    "An EJB with filename \"{0}\" already exists.  Please rename this EJB or modify its source path.",                               // 223
    "The {0} with filename \"{1}\" already exists.\n\nDo you wish to use the existing class (it will be left unmodified)?",        // 224
    "ERROR:",                                                                         // 225
    "Caught exception in enterprise Bean class wrapper method",                       // 226
    "The file \"{0}\" already exists.",                                               // 227
    "Home interface creator methods must be named ejbCreate()",                       // 228
    "Home interface finder methods must begin with \"ejbFind\"",                      // 229
    "Method names may not begin with \"ejb\" unless they correspond to methods on the EJB Home interface", // 230
    "Illegal value ({0}):  {1}",                                                      // 231
    "INFO:",                                                                          // 232
    "Invalid Primary Key field type ({0}).  When using a single-field (basic) PK class, the PK field type must be\none of the Java primitive wrapper classes (String, Integer, etc.).",   // 233
    "Please enter a valid {0} name.  You will have the opportunity to specify its package later in the wizard.",                       // 234
    "The custom primary key class name ({0}) is invalid and has been reset to its previous value.",               // 235
    "The entered EJB name ({0}) is invalid and has been reset to its previous value.",                            // 236
    "The {0} name ({1}) is an invalid Java class name and has been reset to its previous value.",                 // 237
    "Invalid Primary Key class ({0}).  Resetting the PK class to its previous value.",                            // 238
    "Some of the fields already exist.  Do you want to overwrite the method implementations for accessor methods for existing fields?",// 239
    "Primary Key field reset to null.",                                               // 240
    "The Primary Key class is read-only.",                                            // 241
    "The {0}:\n\n\"{1}\"\n\nalready exists on your SOURCEPATH as source file:\n\n\"{2}\"\n\nPress OK to use this file (it will be left unmodified), or Cancel to return to the wizard.", // 242
    "Now using a basic Primary Key class.",                                                                                                 // 243
    "Now using a custom Primary Key class.",                                                                                                // 244
    "A method named {0} taking the specified parameters already exists in this class.",                // 245
    "Matching Tables:",                                                               // 246
    "Message Destinations",                                                           // 247
    "Method",                                                                         // 248
    "Method Permissions",                                                             // 249
    "Methods",                                                                        // 250
    "Modifiers",                                                                      // 251
    "&Multi-field (custom) class",                                                    // 252
    "{0} does not extend or implement java.beans.PropertyEditor.",                    // 253
    "Name",                                                                           // 254
    "Name:",                                                                          // 255
    "New Property Editor",                                                            // 256
    "Ne&w...",                                                                        // 257
    "Custom Editor Component must have a unique name",                                // 258
    "Not yet implemented",                                                            // 259
    "OK",                                                                             // 260
    "Oracle 9iAS CMP Provider",                                                       // 261
    "Field {0} is already defined in a superclass of this class.  Do you want to hide the existing field?",                         // 262
    "Accessor {0}() already exists in a superclass.  Do you want to redefine the existing method?",                                 // 263
    "Method {0} taking the specified parameters is already defined in a superclass of this class.  Do you want to redefine the existing method?",  // 264
    "Accessor {0}({1}) already exists in a superclass.  Do you want to redefine the existing method?",                              // 265
    "Open",                                                                           // 266
    "Editor file already exists.  Overwrite?",                                        // 267
    "Listener file already exists.  Overwrite?",                                      // 268
    "Invalid parameter type.  Type not found.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",    // 269
    "PK",                                                                             // 270
    "PK Field",                                                                       // 271
    "Select a primary key class for this Entity EJB.  A primary key class is used to uniquely identify Entity EJB instances.\n\nYou may define your own custom primary key class, or you may select a primary key from the list of built-in (JDK) classes.  A custom class is required if your primary key is not one of the built-in classes or is composed of multiple fields (a compound primary key).\n\nIf the custom class you specify does not yet exist, an initial class will be generated.",    // 272
    "Primary Key Class",                                                              // 273
    "32x32 color Icon:",                                                              // 274
    "32x32 mono Icon:",                                                               // 275
    "16x16 color Icon:",                                                              // 276
    "16x16 mono Icon:",                                                               // 277
    "Package:",                                                                       // 278
    "Parameters",                                                                     // 279
    "Primary Key Class",                                                              // 280
    "Primary Key Field",                                                              // 281
    "&Primary key:",                                                                  // 282
    "Primary &key class:",                                                            // 283
    "Author:       {0}",                                                              // 284
    "Company:      {0}",                                                              // 285
    "Copyright:    {0}",                                                              // 286
    "Description:  {0}",                                                              // 287
    "Title:        {0}",                                                              // 288
    "Version:      {0}",                                                              // 289
    "Properties",                                                                     // 290
    "Property",                                                                       // 291
    "Property Editor:",                                                               // 292
    "Reference Name",                                                                 // 293
    "Regenerate Accessors",                                                           // 294
    "Remote Interface",                                                               // 295
    "&Remote:",                                                                       // 296
    "&Remote interface:",                                                             // 297
    "Remove field {0} and associated code?",                                          // 298
    "Remove method {0}?",                                                             // 299
    "Remove property {0} and associated code?",                                       // 300
    "Remove entry",                                                                   // 301
    "Resource Refs",                                                                  // 302
    "Resource References",                                                            // 303
    "Resource string",                                                                // 304
    "Select the type of EJB you wish to create",                                      // 305
    "Session Bean ( Stateful )",                                                      // 306
    "Session Bean ( Stateless )",                                                     // 307
    "&Schemas",                                                                       // 308
    "Scope",                                                                          // 309
    "Security Role Refs",                                                             // 310
    "Security Role References",                                                       // 311
    "Security Roles",                                                                 // 312
    "S&elected Tables:",                                                              // 313
    "Session",                                                                        // 314
    "Session type:",                                                                  // 315
    "Session &type:",                                                                 // 316
    "Show Inherited Fields",                                                          // 317
    "Show Inherited Methods",                                                         // 318
    "&Single-field (basic) class",                                                    // 319
    "&Small icon:",                                                                   // 320
    "&Source directory:",                                                             // 321
    "String",                                                                         // 322
    "Strings:",                                                                       // 323
    "Support paintValue()",                                                           // 324
    "S&ynonyms",                                                                      // 325
    "Invalid throw type. Type not found.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",           // 326
    "Create fields from table columns",                                               // 327
    "Edit Enterprise JavaBean",                                                       // 328
    "Create Enterprise JavaBean",                                                     // 329
    "Create Entity Bean",                                                             // 330
    "Create JPA/EJB 3.0 Entity",                                                      // 331
    "Create Message-Driven Bean",                                                     // 332
    "Create Session Bean",                                                            // 333
    "Invalid Custom PK Class",                                                        // 334
    "Select Packages and Source Directory",                                           // 335
    "Select or Define a Primary Key Class",                                           // 336
    "EJB/Session",                                                                    // 337
    "TODO: Implement this for your property type",                                    // 338
    "Invalid type. Type not found.\nPress OK to correct the error.\nPress Cancel to ignore the changes and continue.",                   // 339
    "Table Name Pattern:",                                                            // 340
    "Table Name &Pattern:",                                                           // 341
    "&Table name:",                                                                   // 342
    "Tables",                                                                         // 343
    "&Tables",                                                                        // 344
    "Throws",                                                                         // 345
    "Transaction type:",                                                              // 346
    "Type",                                                                           // 347
    "Type:",                                                                          // 348
    "TODO:  Add custom implementation.",                                              // 349
    "&Generate all classes into the same package",                                    // 350
    "Unbound",                                                                        // 351
    "Unknown",                                                                        // 352
    "Use Schema Filter",                                                              // 353
    "Views",                                                                          // 354
    "&Views",                                                                         // 355
    "Welcome to the Create Enterprise JavaBean Wizard",                               // 356
    "Welcome to the Create Entity Bean Wizard",                                       // 357
    "Welcome to the Create Message-Driven Bean Wizard",                               // 358
    "Welcome to the Create Session Bean Wizard",                                      // 359
    "This wizard guides you through the creation of an Enterprise JavaBean.  Upon completion, the EJB classes will be added to your project, along with a supporting EJB deployment descriptor, ready for deployment as an EJB module.", // 360
    "Welcome",                                                                        // 361
    "implements",                                                                     // 362
    "no description",                                                                 // 363
    "This project was created by an earlier version of JDeveloper.  In the process of migrating this project to its new form, it is necessary to merge multiple EJB deployment descriptor files into a single EJB deployment descriptor file, with the path \"{0}\".  The existing EJB deployment descriptors are preserved in their current locations but have been removed from the project.  Please verify that the merged contents are correct.",    // 364
    "EJB Project Migration",                                                          // 365
    "Ejb Jar File",                                                                   // 366
    "New Enterprise JavaBean",                                                        // 367
    "N",                                                                              // 368
    "Properties...",                                                                  // 369
    "P",                                                                              // 370
    "Edit Fields...",                                                                 // 371
    "F",                                                                              // 372
    "Edit Methods...",                                                                // 373
    "M",                                                                              // 374
    "Properties...",                                                                  // 375
    "P",                                                                              // 376
    "Edit Source Files",                                                              // 377
    "S",                                                                              // 378
    "Go To Bean Class",                                                               // 379
    "G",                                                                              // 380
    "Local Interface",                                                                // 381
    "L",                                                                              // 382
    "Local Home Interface",                                                           // 383
    "O",                                                                              // 384
    "Remote Interface",                                                               // 385
    "T",                                                                              // 386
    "Home Interface",                                                                 // 387
    "I",                                                                              // 388
    "Primary Key Class",                                                              // 389
    "C",                                                                              // 390
    "Session Bean...",                                                                // 391
    "S",                                                                              // 392
    "Container-managed Entity Beans From Tables...",                                  // 393
    "T",                                                                              // 394
    "Entity Bean...",                                                                 // 395
    "E",                                                                              // 396
    "Message Driven Bean...",                                                         // 397
    "M",                                                                              // 398
    "New Sample Java Client...",                                                      // 399
    "J",                                                                              // 400
    "Generate Data Transfer Object",                                                  // 401
    "T",                                                                              // 402
    "New Data Control...",                                                            // 403
    "C",                                                                              // 404
    "Generate Web Service",                                                           // 405
    "W",                                                                              // 406
    "Rename EJB and EJB Classes...",                                                  // 407
    "A",                                                                              // 408
    "Edit CMP Mappings...",                                                           // 409
    "E",                                                                              // 410
    "Edit Session Facade...",                                                         // 411
    "F",                                                                              // 412
    "Export to WebLogic",                                                             // 413
    "W",                                                                              // 414
    "Export to OC4J",                                                                 // 415
    "X",                                                                              // 416
    "Create EJB JAR Deployment Profile...",                                           // 417
    "C",                                                                              // 418
    "New Persistence Unit...",                                                        // 419
    "P",                                                                              // 420
    "New Java Service Facade...",                                                     // 421
    "J",                                                                              // 422
    "New Session Facade...",                                                          // 423
    "S",                                                                              // 424
    "A field named {0} already exists on EJB {1}\n",                                  // 425
    "The same field name cannot be specified for both ends of this self-referencing relationship.\n",                        // 426
    "{0} {1} is not editable.",                                                       // 427
    "Bean class",                                                                     // 428
    "Remote interface",                                                               // 429
    "Home interface",                                                                 // 430
    "Local interface",                                                                // 431
    "Local Home interface",                                                           // 432
    "Web Service Endpoint interface",                                                 // 433
    "Primary Key class",                                                              // 434
    "Invalid Java method name: {0}",                                                  // 435
    "Bean class method ''ejbHome'' will result in an invalid Home interface method name",                                     // 436
    "Invalid Java method name: {0}.  Component interface method names may not begin with \"ejb\".",                          // 437
    "Invalid Java method type: {0}",                                                  // 438
    "A method with this signature ( {0} ) already exists on {1}",                     // 439
    "Invalid Java field name: {0}",                                                   // 440
    "Invalid Java field type: {0}",                                                   // 441
    "An EJB field with this name ( {0} ) already exists",                             // 442
    "Local",                                                                          // 443
    "Home",                                                                           // 444
    "WebService",                                                                     // 445
    "Invalid primary key class type ({0}).  Basic primary key classes must implement the java.io.Serializable interface.",     // 446
    "CMP and CMR field names must begin with a lowercase character. [EJB 2.0, section 10.3.1]",                                  // 447
    "A method with this signature ( {0} ) already exists",                            // 448
    "The primary key class must implement java.io.Serializable",                      // 449
    "Session beans do not support finder or ejbSelect methods",                       // 450
    "Stateless session home interfaces must define exactly one create() method with no arguments. (7.10.6)",                   // 451
    "[Home/Local Home]",                                                              // 452
    "[Local Home]",                                                                   // 453
    "[Home]",                                                                         // 454
    "[Local/Remote/Web Service]",                                                     // 455
    "[Local/Web Service]",                                                            // 456
    "[Remote/Web Service]",                                                           // 457
    "[Local/Remote]",                                                                 // 458
    "[Web Service]",                                                                  // 459
    "[Remote]",                                                                       // 460
    "[Local]",                                                                        // 461
    "Change EJB method name",                                                         // 462
    "Change EJB method type",                                                         // 463
    "Change EJB method parameters",                                                   // 464
    "Change EJB method throws clause",                                                // 465
    "An EJB named {0} already exists in this EJB module.  Press OK to enter a new name, or Cancel to cancel the rename operation.",  // 466
    "Client",                                                                         // 467
    "DataControl",                                                                    // 468
    "Create Data Transfer Object",                                                    // 469
    "&Container-managed Persistence (CMP) Field",                                     // 470
    "Primary &Key Field",                                                             // 471
    "A&dd get() method to Remote interface",                                          // 472
    "Add set() meth&od to Remote interface",                                          // 473
    "&EJB Interface Method",                                                          // 474
    "&Remote",                                                                        // 475
    "&Home",                                                                          // 476
    "&Creator",                                                                       // 477
    "&Finder",                                                                        // 478
    "Method &Name:",                                                                  // 479
    "Return &Type:",                                                                  // 480
    "Sco&pe:",                                                                        // 481
    "&static",                                                                        // 482
    "&abstract",                                                                      // 483
    "f&inal",                                                                         // 484
    "s&ynchronized",                                                                  // 485
    "&CMP Finder Methods:",                                                           // 486
    "&Add:",                                                                          // 487
    "&Delete:",                                                                       // 488
    "&Edit:",                                                                         // 489
    "Finder Method Summary",                                                          // 490
    "Finders",                                                                        // 491
    "Create or Edit CMP Finder Method",                                               // 492
    "&Method Spec:",                                                                  // 493
    "SQL &Query:",                                                                    // 494
    "<query defined by OC4J>",                                                        // 495
    "Method &Name:",                                                                  // 496
    "<TABLE_NAME>",                                                                   // 497
    "Return &Type:",                                                                  // 498
    "&Managed by OC4J:",                                                              // 499
    "&Partial:",                                                                      // 500
    "SQL &Query:",                                                                    // 501
    "No finder method name is specified.",                                            // 502
    "CMP Finder Validation",                                                          // 503
    "Oracle JDeveloper",                                                              // 504
    "Error:  file {0} exists, but it is a directory.",                                // 505
    "EJB 1.1",                                                                        // 506
    "EJB 2.0",                                                                        // 507
    "EJB 2.1",                                                                        // 508
    "EJB 3.0",                                                                        // 509
    "<Component>",                                                                    // 510
    "Select EJB Version",                                                             // 511
    "EJB Version",                                                                    // 512
    "An EJB module does not yet exist for this project.  Please select the EJB version you wish to use:",                     // 513
    "Enterprise JavaBeans &1.1",                                                      // 514
    "Enterprise JavaBeans 2.&0 (J2EE 1.3)",                                           // 515
    "Enterprise JavaBeans &2.1 (J2EE 1.4)",                                           // 516
    "Enterprise JavaBeans &3.0 (J2EE 5.0)",                                           // 517
    "Code Generation",                                                                // 518
    "Capture EJB information using &XDoclet tags",                                    // 519
    "&Apply changes immediately to EJB interface and descriptor files",               // 520
    "An EJB with this name already exists in the EJB module for this project.",       // 521
    "Enterprise Bean class",                                                          // 522
    "Home Interface class",                                                           // 523
    "Remote Interface class",                                                         // 524
    "Local Home Interface class",                                                     // 525
    "Local Interface class",                                                          // 526
    "Web Service Endpoint Interface class",                                           // 527
    "Custom Primary Key Class",                                                       // 528
    "EJB 1.1",                                                                        // 529
    "EJB 2.0",                                                                        // 530
    "EJB 2.1",                                                                        // 531
    "EJB 3.0",                                                                        // 532
    "Session Bean",                                                                   // 533
    "Entity Bean",                                                                    // 534
    "Message Driven Bean",                                                            // 535
    "Transaction Type:",                                                              // 536
    "Session Type:",                                                                  // 537
    "Implement javax.ejb.SessionS&ynchronization Interface:",                         // 538
    "Implement javax.ejb.Timed&Object Interface:",                                    // 539
    "Persistence Type:",                                                              // 540
    "Transaction Type:",                                                              // 541
    "Acknowledge Mode:",                                                              // 542
    "Auto-ac&knowledge",                                                              // 543
    "&Dups-ok-acknowledge",                                                           // 544
    "Me&ssaging Type:",                                                               // 545
    "Session EJB {0} Options",                                                        // 546
    "Entity EJB {0} Options",                                                         // 547
    "MessageDriven EJB {0} Options",                                                  // 548
    "A name must be provided for this EJB",                                           // 549
    "State&less",                                                                     // 550
    "Statef&ul",                                                                      // 551
    "&Container",                                                                     // 552
    "Be&an",                                                                          // 553
    "EJB name {0} is invalid",                                                        // 554
    "Place member-level annotations on:",                                             // 555
    "Fiel&ds",                                                                        // 556
    "M&ethods",                                                                       // 557
    "Implement java.io.&Serializable",                                                // 558
    "Generate &Session Facade Methods",                                               // 559
    "&Persistence Unit:",                                                             // 560
    "Use &JDK 1.5 Generic Collection Types",                                          // 561
    "Entity implementation:",                                                         // 562
    "&EJB 3.0 Entities",                                                              // 563
    "&TopLink POJOs",                                                                 // 564
    "More &Options",                                                                  // 565
    "This Session bean may not serve as a session facade because no persistence unit is available.",                          // 566
    "Session Facade Alert",                                                           // 567
    "Session Facade -- Select EJB 3.0 Entity Methods",                                // 568
    "Choose methods to expose through this facade.",                                  // 569
    "custom primary key class",                                                       // 570
    "Invalid EJB type",                                                               // 571
    "Existing source file:  {0}",                                                     // 572
    "Existing compiled class",                                                        // 573
    "New source file:  {0}",                                                          // 574
    "Message Driven Bean",                                                            // 575
    "Error:  NewEjbState object null during EjbGenerator initialization.",            // 576
    "Cannot generate EJB.  EJB name {0} is not valid.",                               // 577
    "Error: Project {0} has no directories in its SOURCEPATH",                        // 578
    "Importing {0}",                                                                  // 579
    "Copying {0}",                                                                    // 580
    "Importing to {0}",                                                               // 581
    "File {0} already exists",                                                        // 582
    "Copying to {0}",                                                                 // 583
    "<invalid>",                                                                      // 584
    "<invalid role source>",                                                          // 585
    "Rename EJB Alert",                                                               // 586
    "Unable to instantiate CmpGenerator implementation class {0} for persistence manager: {1}",                           // 587
    "EJB",                                                                            // 588
    "Message log for EJB code generation messages",                                   // 589
    "EJB Importer",                                                                   // 590
    "Message log for EJB import messages",                                            // 591
    "Bean Class and Source Directory",                                                // 592
    "Select the Bean class name and a source root directory for any newly created classes.",                            // 593
    "Bean &Class:",                                                                   // 594
    "&Source Directory:",                                                             // 595
    "Invalid SOURCEPATH directory ({0}).  This selection will be reset to the project''s default SOURCEPATH directory.", // 596
    "EJB Home and Component Interfaces",                                              // 597
    "EJB Component Interfaces",                                                       // 598
    "Select the EJB interface names.",                                                // 599
    "&Include Remote Interfaces",                                                     // 600
    "&Implement a Remote Interface",                                                  // 601
    "Remo&te Interface:",                                                             // 602
    "Ho&me Interface:",                                                               // 603
    "Include &Local Interfaces",                                                      // 604
    "Implement a &Local Interface",                                                   // 605
    "Loc&al Interface:",                                                              // 606
    "Lo&cal Home Interface:",                                                         // 607
    "Inclu&de Web Service Endpoint Interface",                                        // 608
    "Web Ser&vice Endpoint Interface:",                                               // 609
    "Home interface",                                                                 // 610
    "Remote interface",                                                               // 611
    "Local Home interface",                                                           // 612
    "Local interface",                                                                // 613
    "Web Service Endpoint interface",                                                 // 614
    "Remote Interface",                                                               // 615
    "Home Interface",                                                                 // 616
    "Local Interface",                                                                // 617
    "Local Home Interface",                                                           // 618
    "Web Service Endpoint Interface",                                                 // 619
    "a new EJB",                                                                      // 620
    "new EJBs",                                                                       // 621
    "a new JPA entity",                                                               // 622
    "new JPA entities",                                                               // 623
    "Database Connection Details",                                                    // 624
    "Summary",                                                                        // 625
    "Map CMP Fields",                                                                 // 626
    "Map Relationships",                                                              // 627
    "OC4J CMP Mapping Editor",                                                        // 628
    "wha?",                                                                           // 629
    "A database connection must be specified.",                                       // 630
    "Select the persistence provider to use for CMP Entity beans in this module",     // 631
    "&Table Name:",                                                                   // 632
    "Entity Bean Details",                                                            // 633
    "Entity Details",                                                                 // 634
    "Generate &Remote Interfaces",                                                    // 635
    "Generate &Local Interfaces",                                                     // 636
    "&Generate Default Relationships",                                                // 637
    "CMR relationships are not currently supported in BC4J projects.",                // 638
    "BC4J Project Alert",                                                             // 639
    "Select a database connection containing tables or views that will be used to define your CMP Entity beans.",                 // 640
    "&Entity Name:",                                                                  // 641
    "Bean class",                                                                     // 642
    "Bean &Class:",                                                                   // 643
    "Entity &Class:",                                                                 // 644
    "B&rowse...",                                                                     // 645
    "&Local Interface:",                                                              // 646
    "Br&owse...",                                                                     // 647
    "&Remote Interface:",                                                             // 648
    "Bro&wse...",                                                                     // 649
    "&Home Interface:",                                                               // 650
    "Brow&se...",                                                                     // 651
    "L&ocal Home Interface:",                                                         // 652
    "Brows&e...",                                                                     // 653
    "&Source Directory:",                                                             // 654
    "Invalid SOURCEPATH directory ({0}).  This selection will be reset to the project''s default SOURCEPATH directory.",                    // 655
    "Choose a SOURCEPATH directory",                                                  // 656
    "Please provide a valid entity name",                                             // 657
    "This EJB name is a Java persistence query language reserved name",               // 658
    "Please provide a valid entity name",                                             // 659
    "",                                                                               // 660
    "Entity Class Options",                                                           // 661
    "&Package Name:",                                                                 // 662
    "Bro&wse",                                                                        // 663
    "&Generate each entity into its own sub-package",                                 // 664
    "CM&P Persistence Manager:",                                                      // 665
    "Generate &Local Interfaces",                                                     // 666
    "Generate &Remote Interfaces",                                                    // 667
    "Generate &Container-managed Relationships (CMR) From Foreign Keys",              // 668
    "Generate &Data-transfer Object (DTO) Class",                                     // 669
    "Implement java.io.&Serializable",                                                // 670
    "Entity name {0} is invalid and has been reset to its previous value",            // 671
    "Generating WebLogic descriptors",                                                // 672
    "Finished generating WebLogic descriptors",                                       // 673
    "EJB Module Editor",                                                              // 674
    "EJB Editor Confirmation",                                                        // 675
    "EJB Editor Alert",                                                               // 676
    "Confirm Add Remote Interfaces",                                                  // 677
    "This EJB does not currently expose Remote and Home interfaces.\n\nWould you like to add these interfaces to the EJB?",    // 678
    "Confirm Add Local Interfaces",                                                   // 679
    "This EJB does not currently expose Local and Local Home interfaces.\n\nWould you like to add these interfaces to the EJB?",  // 680
    "Confirm Add Web Service Endpoint Interface",                                     // 681
    "This EJB does not currently expose a Web Service Endpoint interface.\n\nWould you like to add this interface to the EJB?",   // 682
    "The request to add interfaces to this EJB has been denied.",                     // 683
    "Add EJB Interfaces Request Failure",                                             // 684
    "\n\nExplanation of request denial:\n\n",                                         // 685
    "Relationships",                                                                  // 686
    "EJB Module Editor Error",                                                        // 687
    "The EJB Module Editor is not currently supported when developing EJB's using XDoclet",                                     // 688
    "Methods",                                                                        // 689
    "Fields",                                                                         // 690
    "EJB Relati&ons",                                                                 // 691
    "1 : 1",                                                                          // 692
    "1 : *",                                                                          // 693
    "* : 1",                                                                          // 694
    "* : *",                                                                          // 695
    "&EJB Relation Name:",                                                            // 696
    "&Multiplicity:",                                                                 // 697
    "EJB Relationship Role 0",                                                        // 698
    "EJB Relationship Role 1",                                                        // 699
    "Hint: Update your CMR field mappings to reflect any changes made through this page.",                                     // 700
    "EJB Relationship Details",                                                       // 701
    "E&JB Name:",                                                                     // 702
    "&Cascade Delete",                                                                // 703
    "E&xpose as CMR Field",                                                           // 704
    "CMR &Field Name:",                                                               // 705
    "CMR Field &Type:",                                                               // 706
    "Ro&le Name:",                                                                    // 707
    "EJ&B Name:",                                                                     // 708
    "Ca&scade Delete",                                                                // 709
    "Ex&pose as CMR Field",                                                           // 710
    "CMR F&ield Name:",                                                               // 711
    "CMR Field T&ype:",                                                               // 712
    "Role &Name:",                                                                    // 713
    "An error occurred while committing the relationship changes to the model",       // 714
    "M&ethod Category:",                                                              // 715
    "Business methods",                                                               // 716
    "Create methods",                                                                 // 717
    "Finder methods",                                                                 // 718
    "Select methods",                                                                 // 719
    "Home methods",                                                                   // 720
    "Ordinary methods",                                                               // 721
    "&Name:",                                                                         // 722
    "Return &Type:",                                                                  // 723
    "&Parameters:",                                                                   // 724
    "Thro&ws:",                                                                       // 725
    "Method Spec:",                                                                   // 726
    "Exposed Method:",                                                                // 727
    "C&ontainer Transaction Attribute:",                                              // 728
    "Method Permissions:",                                                            // 729
    "E&xclude from module",                                                           // 730
    "&Browse...",                                                                     // 731
    "Local Properties",                                                               // 732
    "Remote Properties",                                                              // 733
    "Web Service Properties",                                                         // 734
    "This method is a field accessor, and may be modified by editing its field definition.",                                   // 735
    "Please specify method parameters as a comma-separated list of '<type> <name>' pairs (for instance, 'String name' or 'int x, Long y').",                                   // 736
    "An error occurred while committing the method changes to the model",             // 737
    "Bean class method ''{0}'' will result in an invalid {1} interface method name",                                          // 738
    "Expose through &Remote interface",                                               // 739
    "Expose through &Local interface",                                                // 740
    "Expose through &Web Service Endpoint interface",                                 // 741
    "Business Method Details",                                                        // 742
    "Bean Method Details",                                                            // 743
    "Expose through &Home interface",                                                 // 744
    "Expose through &Local Home interface",                                           // 745
    "Create Method Details",                                                          // 746
    "Create Method Details",                                                          // 747
    "EJB &QL Text:",                                                                  // 748
    "EJB QL",                                                                         // 749
    "Expose through &Home interface",                                                 // 750
    "Expose through &Local Home interface",                                           // 751
    "Finder Method Details",                                                          // 752
    "Finder Method Details",                                                          // 753
    "A finder method (other than findByPrimaryKey) must specify an EJB QL statement", // 754
    "Expose through &Home interface",                                                 // 755
    "Expose through &Local Home interface",                                           // 756
    "Home Method Details",                                                            // 757
    "EJB &QL Text:",                                                                  // 758
    "EJB QL",                                                                         // 759
    "Res&ult Type Mapping:",                                                          // 760
    "Bean Class select() Method Details",                                             // 761
    "An ejbSelect method must specify an EJB QL statement",                           // 762
    "&Name:",                                                                         // 763
    "&Type:",                                                                         // 764
    "&Browse...",                                                                     // 765
    "&Container-managed persistence (CMP) field",                                     // 766
    "Include in &Primary Key",                                                        // 767
    "Provide property &getter method in Bean class",                                  // 768
    "&Remote",                                                                        // 769
    "&Local",                                                                         // 770
    "&Web Service",                                                                   // 771
    "Provide property &setter method in Bean class",                                  // 772
    "Re&mote",                                                                        // 773
    "Lo&cal",                                                                         // 774
    "Web Ser&vice",                                                                   // 775
    "This is a CMR field.  CMR fields may be edited on the ''Relationships'' page of the EJB editor.",                        // 776
    "Field Details",                                                                  // 777
    "An error occurred while committing the field changes to the model",              // 778
    "Error",                                                                          // 779
    "Warning",                                                                        // 780
    "{0} {1}: {2}",                                                                   // 781
    "Verify Enterprise Beans",                                                        // 782
    "Verify Enterprise Bean",                                                         // 783
    "Y",                                                                              // 784
    "Verifier",                                                                       // 785
    "",                                                                               // 786
    "Enterprise Beans",                                                               // 787
    "CMP Generator Alert",                                                            // 788
    "Retrieving database meta-data",                                                  // 789
    "Generating classes for Entity bean {0}...",                                      // 790
    "done ({0} millis)",                                                              // 791
    "Finished generating CMP Entity beans",                                           // 792
    "Retrieving Primary Key data for table {0}...",                                   // 793
    "Creating CMP fields and OC4J O-R mapping data for table {0}...",                 // 794
    "Retrieving Exported Key data for table {0}...",                                  // 795
    "Retrieving Imported Key data for table {0}...",                                  // 796
    "Retrieving Unique Index data for table {0}...",                                  // 797
    "Retrieving Column data for table {0}...",                                        // 798
    "may have one ",                                                                  // 799
    "{0} may have one {1}",                                                           // 800
    "has one ",                                                                       // 801
    "{0} has one {1}",                                                                // 802
    "may have many",                                                                  // 803
    "{0} may have many {1}",                                                          // 804
    "CMP Entity bean generation cancelled by user. Objects may be in an inconsistent state.", // 805
    "Generating EJB 1.1 Entity Beans from Tables",                                    // 806
    "Generating EJB 2.0 Entity Beans from Tables",                                    // 807
    "Generating EJB 2.1 Entity Beans from Tables",                                    // 808
    "Generating EJB 3.0 Entities from Tables",                                        // 809
    "Relationship role0 is missing!",                                                 // 810
    "Relationship role1 is missing!",                                                 // 811
    "Importing many-to-many relationships is not currently supported",                // 812
    "Error: relationship role {0} incomplete",                                        // 813
    "Entity {0} maps to multiple tables; only the first table will be recognized",    // 814
    "Entity {0} does not have any PK fields",                                         // 815
    "No field map found for CMP field {0} on Entity {1}",                             // 816
    "Invalid ejb-relationship {0}: must contain exactly two ejb-relationship-role children", // 817
    "No weblogic-rdbms-relationship named {0} found",                                 // 818
    "weblogic-rdbms-relationship {0} has multiple roles; only the first role will be recognized",                             // 819
    "Use one of the create() methods below to create a new instance",                 // 820
    "No create methods found",                                                        // 821
    "Call any of the Remote methods below to access the EJB",                         // 822
    "No Remote methods found",                                                        // 823
    "Replace <J2EE Application Name> below with the J2EE application name identified in your deployment profile",             // 824
    "Retrieve all instances using the findAll() method (CMP Entity beans only)",      // 825
    "Connect to &OC4J Embedded in JDeveloper",                                        // 826
    "Connect to Remote App &Server",                                                  // 827
    "&J2EE Application:",                                                             // 828
    "App Server &Connection:",                                                        // 829
    "Create Sample Java Client",                                                      // 830
    "EJB 3.0 Options",                                                                // 831
    "Use &ApplicationClientInitialContextFactory for EJB lookup",                     // 832
    "Use R&MIInitialContextFactory for EJB lookup",                                   // 833
    "Use &Dependency Injection with a Client Container Deployment Profile",           // 834
    "Client Class &Name:",                                                            // 835
    "Client &Project:",                                                               // 836
    "This dialog allows you to create a Sample EJB Java Client. Select or create a Client Project into which the Sample EJB Java Client will be created.", // 837
    "Error: Class already exists",                                                    // 838
    "Use &XDoclet",                                                                   // 839
    "Generate Generic &Collection Type Specifiers for EJB 2.x CMR Fields",            // 840
    "Re&fresh List",                                                                  // 841
    "Annotated EJB 3.0 Bean Classes:",                                                // 842
    "ejb-&jar.xml file:",                                                             // 843
    "B&rowse...",                                                                     // 844
    "This ejb-jar.xml file is not valid.  Resetting to the previous value.",          // 845
    "Do you want to remove the EJB module from this project?",                        // 846
    "Remove EJB Module",                                                              // 847
    "Resetting ejb-jar.xml file to the original value",                               // 848
    "EJB &Version:",                                                                  // 849
    "C&MP Provider:",                                                                 // 850
    "Da&tabase Connection ",                                                          // 851
    "Da&tabase Connection ",                                                          // 852
    "Specify Session 3.0 Facade Options",                                             // 853
    "EntityManager",                                                                  // 854
    "Use &field injection to assign EntityManager",                                   // 855
    "U&se setter injection to assign EntityManager",                                  // 856
    "&Generate findAll<entity>() Method",                                             // 857
    "Generate finders for @Named&Query/@NamedQueries annotations",                    // 858
    "Generate &Transaction Methods",                                                  // 859
    "Specify Session Facade Options",                                                 // 860
    "Use &JDK 1.5 Generic Collection Types",                                          // 861
    "CMP Entity 3.0 Codegen Options",                                                 // 862
    "&Add (fetch=EAGER) annotation attribute to Collection relationship fields",      // 863
    "CMP Entity Codegen Options",                                                     // 864
    "Use &JDK 1.5 Generic Collection Types For Relationship Fields",                  // 865
    "&Collection Type for Relationship Fields:",                                      // 866
    "EJB Data Control Connection Details",                                            // 867
    "The following assignment statement is auto-maintained and may be overwritten.",  // 868
    "Add custom hashCode() impl here",                                                // 869
    "JavaClassGenerator.generate():  Cannot generate:  class or extended class not valid.", // 870
    "param",                                                                          // 871
    "Uncomment the next line to instantiate a collection of DTOs for the objects referenced by the {0} CMR field",                           // 872
    "Uncomment the next line to instantiate a DTO for the object referenced by the {0} CMR field",                                          // 873
    "Unable to parse Java source file {0}",                                           // 874
    "Select Project",                                                                 // 875
    "Select Enterprise Beans",                                                        // 876
    "EJB Deployment Descriptor (ejb-jar.xml) File",                                   // 877
    "Import enterprise beans from an EJB Deployment Descriptor (ejb-jar.xml) file",   // 878
    "Import EJB Descriptor Wizard",                                                   // 879
    "Welcome to the EJB deployment descriptor import wizard",                         // 880
    "This wizard allows you to point to an existing ejb-jar.xml file and import one or more of the Enterprise Beans defined therein.  If an ejb-jar.xml file already exists in the target project, these EJB's will be added to that file.",
    "Select Deployment Descriptor",                                                   // 882
    "EJBs from a deployment descriptor (ejb-jar.xml) file",                           // 883
    "Import enterprise beans and associated files from an ejb-jar.xml file",          // 884
    "You have completed the Import EJB Descriptor Wizard",                            // 885
    "When you press the 'Finish' button, the enterprise beans and associated files you selected will be imported into your project.", // 886
    "Finish",                                                                         // 887
    "EJB JAR (.jar) File",                                                            // 888
    "Import enterprise beans from an EJB JAR (.jar) file",                            // 889
    "Import EJB JAR Wizard",                                                          // 890
    "Welcome to the EJB JAR file import wizard",                                      // 891
    "This wizard allows you to point to an existing EJB .jar file and import one or more of the Enterprise Beans defined therein.  If an ejb-jar.xml file already exists in the target project, these EJB's will be added to that file.",
    "Select EJB JAR File",                                                            // 893
    "EJBs from an EJB JAR (.jar) file",                                               // 894
    "Import enterprise beans and associated files from a .jar file",                  // 895
    "You have completed the Import EJB JAR Wizard",                                   // 896
    "When you press the 'Finish' button, the enterprise beans and associated files you selected will be imported into your project.", // 897
    "Finish",                                                                         // 898
    "Select the project into which the EJB JAR contents will be imported.",           // 899
    "Select &Application Workspace:",                                                 // 900
    "Ne&w Application Workspace...",                                                  // 901
    "Select &Project:",                                                               // 902
    "New P&roject...",                                                                // 903
    "If the project already contains an EJB module, imported enterprise beans will be merged into this module.",                // 904
    "EJB &deployment descriptor (ejb-jar.xml) file:",                                 // 905
    "B&rowse...",                                                                     // 906
    "&Target directory in project's source path:",                                    // 907
    "Br&owse...",                                                                     // 908
    "&Source root directory containing EJB classes to be copied during import:",      // 909
    "Bro&wse...",                                                                     // 910
    "Reference &existing source files directly",                                      // 911
    "Select an EJB deployment descriptor (ejb-jar.xml) file to import, along with the source root directory that contains the EJB classes on your file system.", // 912
    "You must specify a valid EJB deployment descriptor (ejb-jar.xml) file.",         // 913
    "You must specify a valid import SOURCEPATH directory for the EJB Java classes.", // 914
    "You must specify a valid project SOURCEPATH directory.",                         // 915
    "You may also choose the directory into which the EJB and associated source files will be copied, or elect to add their original source root directory to the project's SOURCEPATH.  Compiled (.class) files will be copied into an 'imported_classes' directory in your project.", // 916
    "The EJBs in this module are version {0} and the EJBs in the target project are version {1}.  Do you want to import these EJBs anyway?",                             // 917
    "EJB Version Conflict",                                                           // 918
    "EJB &JAR (.jar) File:",                                                          // 919
    "Br&owse...",                                                                     // 920
    "&Target directory in project's source path",                                     // 921
    "Bro&wse...",                                                                     // 922
    "Select an EJB JAR (.jar) file to import.",                                       // 923
    "You must specify an EJB JAR file containing a ''META-INF/ejb-jar.xml'' entry",   // 924
    "You may also choose the directory into which the EJB and associated source files will be copied, or accept the project's default source root directory.  Upon completion of the wizard, this directory will be appended to your project's SOURCEPATH if it is not already present.  Compiled (.class) files will be expanded into an 'imported_classes' directory in your project.", // 925
    "EJB &JAR file name:",                                                            // 926
    "Bro&wse...",                                                                     // 927
    "Select the enterprise beans and associated files to import into your project from the JAR file.",                         // 928
    "Import entire &contents of the EJB JAR file",                                    // 929
    "Import &selected EJB's and files",                                               // 930
    "Enterprise &JavaBeans",                                                          // 931
    "&Other files",                                                                   // 932
    "Select &All",                                                                    // 933
    "S&elect None",                                                                   // 934
    "Se&lect All",                                                                    // 935
    "Selec&t None",                                                                   // 936
    "O&verwrite existing files during import",                                        // 937
    "File Selection Dialog",                                                          // 938
    "This dialog allows you to rename the EJB and optionally rename its classes. All references to the EJB or its classes in the deployment descriptor and in project source code will be updated to refer to the new names.",
    "&EJB Name:",                                                                     // 940
    "&Bean Class:",                                                                   // 941
    "Rename EJB &Classes:",                                                           // 942
    "&Remote Interface:",                                                             // 943
    "Home &Interface:",                                                               // 944
    "&Local Interface:",                                                              // 945
    "L&ocal Home Interface:",                                                         // 946
    "&Web Service Endpoint Interface:",                                               // 947
    "&Primary Key Class:",                                                            // 948
    "Rename EJB and EJB Classes",                                                     // 949
    "Invalid EJB name {0}",                                                           // 950
    "This dialog allows you to choose which component interfaces to expose on your Entity or Session bean.",                    // 951
    "Stateless Session Bean-Specific Option",                                         // 952
    "EJB",                                                                            // 953
    "Fields",                                                                         // 954
    "Methods",                                                                        // 955
    "Relationships",                                                                  // 956
    "Sources",                                                                        // 957
    "images/folder.gif",                                                              // 958
    "images/ofolder.gif",                                                             // 959
    "Go to Source",                                                                   // 960
    "S",                                                                              // 961
    "Properties...",                                                                  // 962
    "P",                                                                              // 963
    "New EJB Method",                                                                 // 964
    "N",                                                                              // 965
    "Business Method...",                                                             // 966
    "B",                                                                              // 967
    "Create Method...",                                                               // 968
    "C",                                                                              // 969
    "Finder Method...",                                                               // 970
    "F",                                                                              // 971
    "Home Method...",                                                                 // 972
    "H",                                                                              // 973
    "Select Method...",                                                               // 974
    "S",                                                                              // 975
    "Ordinary Method...",                                                             // 976
    "O",                                                                              // 977
    "New Method...",                                                                  // 978
    "N",                                                                              // 979
    "New Field...",                                                                   // 980
    "N",                                                                              // 981
    "Remove Method(s)...",                                                            // 982
    "R",                                                                              // 983
    "Remove Field(s)...",                                                             // 984
    "R",                                                                              // 985
    "Are you sure you would like to remove the following field and associated get/set methods?\n\n",                          // 986
    "Are you sure you would like to remove the following fields and associated get/set methods?\n\n",                         // 987
    "Are you sure you would like to remove the following method?\n\n",                // 988
    "Are you sure you would like to remove the following methods?\n\n",               // 989
    "EJB Field Editor",                                                               // 990
    "The EJB Field Editor is not currently supported when developing EJB's using XDoclet",                                    // 991
    "EJB Method Editor",                                                              // 992
    "The EJB Method Editor is not currently supported when developing EJB's using XDoclet",                                   // 993
    "Bro&wse...",                                                                     // 994
    "&Table Name:",                                                                   // 995
    "CMP Field Name",                                                                 // 996
    "Column Name",                                                                    // 997
    "** Denotes primary key field/column",                                            // 998
    "<unmapped>",                                                                     // 999
    "CMP Field Name:",                                                                // 1000
    "Column Name:",                                                                   // 1001
    "<unmapped>",                                                                     // 1002
    "Role0 Table",                                                                    // 1003
    "Role1 Table",                                                                    // 1004
    "Role0 Association Table",                                                        // 1005
    "Role1 Association Table",                                                        // 1006
    "&Relationship:",                                                                 // 1007
    "&Use association table",                                                         // 1008
    "Select &PK Mapping",                                                             // 1009
    "Select P&K Mapping",                                                             // 1010
    "Bro&wse...",                                                                     // 1011
    "ejb-relation element is null",                                                   // 1012
    "Invalid ejb-relation element:  must contain 2 ejb-relationship-role elements",   // 1013
    "ejb-relationship-role element is empty or missing required properties",          // 1014
    "relationship-role-source element is empty or missing required properties",       // 1015
    "Invalid or missing entity-deployment element",                                   // 1016
    "entity-deployment \"{0}\" not yet mapped to a base table",                       // 1017
    "Invalid or missing entity element",                                              // 1018
    "Entity \"{0}\" does not have any PK fields",                                     // 1019
    "One or more Primary Key fields has not yet been mapped for Entity \"{0}\"",      // 1020
    "At least one CMR field must be exposed for this relationship",                   // 1021
    "<Undefined>",                                                                    // 1022
    "<Table Not Yet Specified>",                                                      // 1023
    "<ASSOCIATION TABLE>",                                                            // 1024
    "R&ole:",                                                                         // 1025
    "&Entity:",                                                                       // 1026
    "&Multiplicity:",                                                                 // 1027
    "&CMR Field:",                                                                    // 1028
    "Ro&le:",                                                                         // 1029
    "E&ntity:",                                                                       // 1030
    "Mul&tiplicity:",                                                                 // 1031
    "CMR &Field:",                                                                    // 1032
    "<Not Named>",                                                                    // 1033
    "<Role Source Missing>",                                                          // 1034
    "<Not Exposed>",                                                                  // 1035
    "Choose a Database Connection",                                                   // 1036
    "Select Table/View/Synonym",                                                      // 1037
    "Available Tables",                                                               // 1038
    "Verifier completed. {0} Errors, {1} Warnings.",                                  // 1039
    "Bean {0}: Either both <local-home> and <local> elements or both <home> and <remote> elements must be specified for entity and session beans.",                                                       // 1040
    "The {0} {1} for bean {2} must be one of the defined security roles.",            // 1041
    "<cascade-delete> not applicable when other role has multiplicity of Many",       // 1042
    "EJB name \"{0}\" already used.",                                                 // 1043
    "Security role \"{0}\" already declared.",                                        // 1044
    "Entity EJB name \"{0}\" must be a valid Java identifier. [EJB 2.0, section 10.3.13]",
    "Abstract schema name \"{0}\" must be a valid Java identifier. [EJB 2.0, section 10.3.13]",
    "The abstract schema name \"{0}\" is already associated with entity bean {1}.",   // 1047
    "EJB reference name \"{0}\" not prefixed with recommended \"ejb/\".",             // 1048
    "EJB reference name \"{0}\" is already associated with a reference.",             // 1049
    "Entity bean {0} primary key field {1} is not a CMP field.",                      // 1050
    "Entity bean {0} primary key class {1} is not visible in the project.",           // 1051
    "Entity bean {0} primary key field {1} not found in bean class {2}.",             // 1052
    "Entity bean {0} primary key class {1} disagrees with actual type {2} of primary key field {3}.",                         // 1053
    "CMP 1.x entity bean {0} must declare at least one CMP field.",                   // 1054
    "CMP 2.x entity bean {0} should declare at least one CMP field.",                 // 1055
    "Entity bean {0} must have primary key field, or primary key class {1} must have a public, no argument, constructor.",    // 1056
    "Entity bean {0} must have primary key field, or field {2} of primary key class {1} must be public.",                     // 1057
    "Entity bean {0} must have primary key field, or field {2} of primary key class {1} must correspond to a CMP field.",     // 1058
    "Entity bean {0} must have primary key field since primary key class {1} cannot be a compound primary key.",               // 1059
    "Entity bean {0} primary key class {1} must have a public field.",                // 1060
    "CMP 2.x entity bean name \"{0}\" must not be a reserved EJB QL identifier. [EJB 2.0, section 10.6.14]",
    "Abstract schema name \"{0}\" must not be a reserved EJB QL identifier. [EJB 2.0, section 10.6.14]",
    "BMP entity bean {0} must not declare a primary key field.",                      // 1063
    "BMP entity bean {0} must not declare a CMP field.",                              // 1064
    "Getter method for CMP 2.x entity bean {0} CMP field {1} not found in bean class {2}. [EJB 2.0, section 10.3.1]",
    "Setter method for CMP 2.x entity bean {0} CMP field {1} not found in bean class {2}. [EJB 2.0, section 10.3.1]",
    "Getter method for CMP 2.x entity bean {0} CMR field {1} not found in bean class {2}. [EJB 2.0, section 10.3.1]",
    "Setter method for CMP 2.x entity bean {0} CMR field {1} not found in bean class {2}. [EJB 2.0, section 10.3.1]",
    "Role source entity bean \"{0}\" not found.",                                     // 1069
    "Role source entity bean \"{0}\" must be a CMP 2.x entity bean.",                 // 1070
    "Relation name \"{0}\" already used.",                                            // 1071
    "Relationship role name \"{0}\" is used by both roles in relationship.",          // 1072
    "CMR field type must be java.util.Collection or java.util.Set.",                  // 1073
    "CMP 2.x entity bean remote interface must not expose primary key field setter {0}. ",
    "CMP 2.x entity bean local interface must not expose primary key field setter {0}. ",
    "CMP 2.x entity bean remote interface must not expose CMR field accessor {0}",    // 1076
    "CMP 2.x entity bean local interface must not expose CMR field accessor {0}",     // 1077
    "CMP 2.x entity bean {0} should not define query for findByPrimaryKey method. [EJB 2.0, section 10.6.14]",
    "CMP 2.x entity bean {0} finder method {1} not found. [EJB 2.0, section 10.6.14]",
    "CMP 2.x entity bean {0} select method {1} not found. [EJB 2.0, section 10.6.14]",
    "CMP 2.x entity bean {0} must define query for {1} in <ejb-ql> (sometimes <description>) element.  [EJB 2.0, section 10.6.14]",
    "Defining query in <description> element is not portable. [EJB 2.0, section 10.6.14]",
    "CMP 2.x entity bean {0} select method {1} requires <query> element in ejb-jar.xml. [EJB 2.0, section 10.6.14]",
    "CMP 2.x entity bean {0} finder method {1} requires <query> element in ejb-jar.xml. [EJB 2.0, section 10.6.14]",
    "Referenced enterprise bean {0} is not defined in this project.",                 // 1085
    "No enterprise-beans element found.",                                             // 1086
    "Value of {0} element has not been set.",                                         // 1087
    "Value of {0} element must be set.",                                              // 1088
    "Class {0} must be an interface.",                                                // 1089
    "Interface {0} must extend the interface {1}.",                                   // 1090
    "Verifying enterprise beans in deployment descriptor {0}.",                       // 1091
    "Verifying enterprise bean {0}.",                                                 // 1092
    "Unable to verify any enterprise bean.",                                          // 1093
    "Home and remote elements must be specified for CMP 1.x entity bean {0}.",        // 1094
    "Abstract schema name (<abstract-schema-name>) must be specified for CMP 2.x entity bean {0}.",
    "EJB verifier requires EJB 2.0 DTD: expected system id \"{1}\" in {0}, not \"{2}\".",
    "EJB verifier does not support EJB 1.1 applications.",                            // 1097
    "Bean {0} apparently renamed manually: please click Refresh in the Navigator panel.",
    "Bean {0} must declare a remote and/or a local and/or a web service endpoint interface.",
    "Bean {0} must declare a remote or local interface (or both).",                   // 1100
    "Bean {0} must declare a {2} interface corresponding to the {1} interface.",      // 1101
    "Message-driven bean {0} must not declare a {1} interface.",                      // 1102
    "Bean {0} {1} interface name \"{2}\" not a valid Java name.",                     // 1103
    "Bean {0} {1} {2} {3} not found in project.",                                     // 1104
    "Bean {0} {1} {2} {3} has syntax errors ({4}).",                                  // 1105
    "Error verifying EJB class {0}.",                                                 // 1106
    "Error verifying {0}. There may have been syntax errors preventing compilation.", // 1107
    "Error verifying {0} {1}. Error = {2} : {3}.",                                    // 1108
    "Error validating method {0} of class {1}. Error = {2} : {3}.",                   // 1109
    "Error validating {0} of class {1}. Error = {2} : {3}.",                          // 1110
    "[EJB 2.0, section 7.10.2]",                                                      // 1111
    "[EJB 2.0, section 7.10.3]",                                                      // 1112
    "[EJB 2.0, section 7.10.4]",                                                      // 1113
    "[EJB 2.0, section 7.10.5]",                                                      // 1114
    "[EJB 2.0, section 7.10.6]",                                                      // 1115
    "[EJB 2.0, section 7.10.7]",                                                      // 1116
    "[EJB 2.0, section 7.10.8]",                                                      // 1117
    "[EJB 2.0, section 9.5.2]",                                                       // 1118
    "[EJB 2.0, section 10.3.1]",                                                      // 1119
    "[EJB 2.0, section 10.3.4.2]",                                                    // 1120
    "[EJB 2.0, section 10.6.2]",                                                      // 1121
    "[EJB 2.0, section 10.6.4]",                                                      // 1122
    "[EJB 2.0, section 10.6.5]",                                                      // 1123
    "[EJB 2.0, section 10.6.6]",                                                      // 1124
    "[EJB 2.0, section 10.6.7]",                                                      // 1125
    "[EJB 2.0, section 10.6.8]",                                                      // 1126
    "[EJB 2.0, section 10.6.9]",                                                      // 1127
    "[EJB 2.0, section 10.6.10]",                                                     // 1128
    "[EJB 2.0, section 10.6.11]",                                                     // 1129
    "[EJB 2.0, section 10.6.12]",                                                     // 1130
    "[EJB 2.0, section 12.2.2]",                                                      // 1131
    "[EJB 2.0, section 12.2.3]",                                                      // 1132
    "[EJB 2.0, section 12.2.4]",                                                      // 1133
    "[EJB 2.0, section 12.2.5]",                                                      // 1134
    "[EJB 2.0, section 12.2.6]",                                                      // 1135
    "[EJB 2.0, section 12.2.7]",                                                      // 1136
    "[EJB 2.0, section 12.2.8]",                                                      // 1137
    "[EJB 2.0, section 12.2.9]",                                                      // 1138
    "[EJB 2.0, section 12.2.10]",                                                     // 1139
    "[EJB 2.0, section 12.2.11]",                                                     // 1140
    "[EJB 2.0, section 14.1.7]",                                                      // 1141
    "[EJB 2.0, section 14.1.8]",                                                      // 1142
    "Session bean {0} must be stateful to implement SessionSynchronization. [EJB 2.0, section 7.10.2]",
    "Business method {0} on the home interface cannot start with \"ejb\". [EJB 2.0, section 7.10.4]",
    "Stateless session bean {0} must define exactly one public ejbCreate() method with no arguments. [EJB 2.0, section 7.10.6]",
    "Stateful session class {0} must define one or more ejbCreate methods. [EJB 2.0, section 7.10.3]",
    "{0} {1} must not be declared {2}. {3}",                                          // 1147
    "{0} {1} must be declared {2}. {3}",                                              // 1148
    "{0} {1} must not contain {2} methods. {3}",                                      // 1149
    "{0} {1} must have a public constructor that takes no parameters. {2}",           // 1150
    "{0} {1} must not define the {2} method. {3}",                                    // 1151
    "Home interface {0} must be an interface. [EJB 2.0, section 7.10.6]",
    "{0} home interface {1} must extend {2}. {3}",                                    // 1153
    "Stateless session home interface {0} must define a {1} method with no arguments. {2}",
    "Stateless session home interface {0} must not define a {1} method other than {1} with no arguments. {2}",
    "Session bean remote home interface {0} must define one or more {1} methods. {2} ",
    "Home interface {0} must have a {1} method. {2}",                                 // 1157
    "Object {0} must be an interface. [EJB 2.0, section 7.10.6]",                     // 1158
    "{0} object interface {1} must extend {2}. {3}",                                  // 1159
    "Entity bean class {0} must extend {1}. {2}",                                     // 1160
    "Session bean class {0} must extend {1}. {2}",                                    // 1161
    "Reference {0} interface {1} must extend {2}.",                                   // 1162
    "{0} bean {1} was expected to be a {2} bean.",                                    // 1163
    "{0} method {1} must be declared as public {2}.",                                 // 1164
    "{0} method {1} must not be declared as final or static {2}.",                    // 1165
    "{0} method {1} must return \"void\" {2}.",                                       // 1166
    "{0} method {1} must have matching {2} method in Entity class {3}.",              // 1167
    "{0} method {1} must not throw {2}. {3}",                                         // 1168
    "{0} method {1} should not throw {2}. {3}",                                       // 1169
    "{0} method {1} must throw {2}. {3}",                                             // 1170
    "{0} method {1} must return primary key type {2}.",                               // 1171
    "{0} method {1} must return primary key type or Collection. {2}",                 // 1172
    "{0} method {1} must be declared abstract. {2}",                                  // 1173
    "No matching {0} method {1} in {2}. {3}",                                         // 1174
    "The return type for create method {0} must be the session bean''s {1} interface type. {2}",
    "{0} method {1} must return {2}. {3}",                                            // 1176
    "{0} method {1} must have matching {2} method in {3} class. {4}",                 // 1177
    "Interface method {0} must have matching return type in bean class method. {1}",  // 1178
    "Interface method {0} must be implemented in bean class. {1}",                    // 1179
    "{0} field name \"{1}\" must begin with lower case letter {2}",                   // 1180
    "{0} method {1} must not be declared as static {2}.",                             // 1181
    "Return types of {0} and the matching bean class method {1} must be the same. {2}",
    "{0} field name \"{1}\" must be a valid Java identifier {2}",                     // 1183
    "{0} business method {1} must not begin with \"ejb\". {2}",                       // 1184
    "Home method {0} must not begin with \"{1}\". {2}",                               // 1185
    "Bean {0} refers to undefined security role \"{1}\".",                            // 1186
    "Method permission refers to undefined security role {0}.",                       // 1187
    "Referenced {0} interface {1} not found in project.",                             // 1188
    "Required findByPrimaryKey method must return {0}. [EJB 2.0, section 9.5.2]",
    "Home interface must have findByPrimaryKey method with a single {0} parameter. [EJB 2.0, section 9.5.2]",
    "findByPrimaryKey method must not be overloaded. [EJB 2.0, section 9.5.2]",       // 1191
    "Session bean home interface must not define methods other than create methods. {0}",
    "CMP 1.x entity bean home interface must not define methods other than create methods. {0}",
    "CMP 1.x entity bean create method must be named \"create\". {0}",
    "Bean class must implement home create method {0}.  [EJB 2.0, section 10.6.10]",
    "Bean class must implement local home create method {0}.  [EJB 2.0, section 10.6.12]",
    "Session bean class must implement home create method {0}.  [EJB 2.0, section 7.10.6]",
    "Session bean class must implement local home create method {0}.  [EJB 2.0, section 7.10.8]",
    "Add {0} access.",                                                               // 1199
    "Add {0} modifier.",                                                             // 1200
    "Add exception {0} to throws clause.",                                           // 1201
    "Remove exception {0} from throws clause.",                                      // 1202
    "Remove {0} interface.",                                                         // 1203
    "Remove {0} modifier.",                                                          // 1204
    "Remove {0} and {1} modifiers.",                                                 // 1205
    "Extend {0}.",                                                                   // 1206
    "Implement {0}.",                                                                // 1207
    "Add method {0} to {1} {2}.",                                                    // 1208
    "Remove method {0} from {1} {2}.",                                               // 1209
    "Set return type to {0}.",                                                       // 1210
    "Set parameters to ({0}).",                                                      // 1211
    "Add constructor to class {0}.",                                                 // 1212
    "Change EJB class method {0} return type to {1}.",                               // 1213
    "Change interface method {0} return type to {1}.",                               // 1214
    "Business",                                                                      // 1215
    "EJB Class",                                                                     // 1216
    "EJB Interface",                                                                 // 1217
    "EJB Home interface",                                                            // 1218
    "Entity business ",                                                              // 1219
    "EJB Session bean",                                                              // 1220
    "CMP Entity bean",                                                               // 1221
    "CMP 1.x Entity bean",                                                           // 1222
    "BMP Entity bean",                                                               // 1223
    "BMP bean",                                                                      // 1224
    "Local",                                                                         // 1225
    "Remote",                                                                        // 1226
    "Home",                                                                          // 1227
    "Session bean''s create",                                                        // 1228
    "Finder",                                                                        // 1229
    "interface type or java.util.Collection",                                        // 1230
    "bean",                                                                          // 1231
    "Verifying EJB {0} home interface {1}.",                                         // 1232
    "Verifying EJB {0} {1}.",                                                        // 1233
    "Verifying EJB {0} interface {1}.",                                              // 1234
    "Code Changes",                                                                  // 1235
    "EJB Development",                                                               // 1236
    "Develop business logic tiers using Enterprise JavaBeans.",                      // 1237
    "EJB Module",                                                                    // 1238
    "images/categories/ejbs.gif",                                                     // 1239
    "Welcome to the JPA/EJB 3.0 Entity Wizard",                                       // 1240
    "This wizard creates a new entity class and optionally associates it with an entity inheritance hierarchy.\n\nBased on the inheritance options you choose, the entity can be initialized with @Id and @Version fields.\n\nThis wizard also lets you create a database SEQUENCE or TABLE to be used as an @Id column generator, and associates this generator with either a @SequenceGenerator or @TableGenerator.",
    "Entity Class",                                                                   // 1242
    "Entity Inheritance Choice",                                                      // 1243
    "Inheritance Options",                                                            // 1244
    "Entity Fields",                                                                  // 1245
    "Finish and Create the Entity",                                                   // 1246
    "Select 'Finish' to create the entity and its associated offline TABLE and SEQUENCE database objects.",                   // 1247
    "Finish",                                                                         // 1248
    "A JPA entity may participate in an entity hierarchy, and it may extend non-entity classes.  On the next page of the wizard you may specify further entity details based on this choice.  Would you like this entity to be part of an entity hierarchy?",
    "N&o inheritance",                                                                // 1250
    "&Yes, make this a root entity in an entity inheritance hierarchy",              // 1251
    "Y&es, insert this entity as a subclass in an entity inheritance hierarchy",     // 1252
    "This standalone entity will not participate in an entity inheritance hierarchy.  However, it may extend a non-entity class.",
    "This entity will become the root entity in an entity inheritance hierarchy.  It will define the inheritance strategy for the hierarchy, and specify the primary key and version column details.  It may also extend a non-entity class.",
    "This entity will be inserted into an existing entity inheritance hierarchy.  You must specify a superclass that is either an entity that already participates in an entity hierarchy, or is a non-entity class that (directly or indirectly) extends an entity already participating in an entity hiararchy.",
    "No Entity Inheritance",                                                          // 1256
    "Root entity in entity inheritance hierarchy",                                    // 1257
    "Subclass entity in entity inheritance hierarchy",                                // 1258
    "Create JPA/EJB 3.0 Entity",                                                      // 1259
    "Create Java Service Facade",                                                     // 1260
    "Welcome to the Java Service Facade Wizard",                                      // 1261
    "This wizard creates a new Java class to serve as a facade for the entities in a persistence unit.\n\nYou may specify the project to hold this service facade, the persistence unit this facade will represent, and the individual facade methods you would like to expose.\n\nYou may also choose to make this service class runnable, by generating a main() method with sample code that allows this service to be used as a simple client.",
    "Java Service Class",                                                             // 1263
    "Java Service Facade Methods",                                                    // 1264
    "Finish and Create the Java service facade",                                      // 1265
    "Select 'Finish' to create the Java service facade.",                            // 1266
    "Finish",                                                                         // 1267
    "Java Service Facade Class",                                                      // 1268
    "Java Service Facade (JPA/TopLink)",                                              // 1269
    "This wizard creates a java service facade class that exposes business methods based on entities and queries mapped in EJB 3, JPA or by TopLink ORM.",
    "Select 'Finish' to create the Java service facade in the client project.  Selected facade methods will be generated into the entity service.",
    "The persistence unit {0} used by this Session facade was not found in any persistence.xml files.",
    "Create Persistence Unit",                                                        // 1273
    "Error encrypting password",                                                      // 1274
    "Error converting Bytes to Hex",                                                  // 1275
    "Error converting Hex to Bytes",                                                  // 1276
    "From the information below, a new Java service facade class will be generated that interacts with the entities in a persistent unit.  This facade will be initialized with an EntityManager instance that can lookup, create, and manipulate the entities found in the selected persistence unit.\n\nThe entity facade will be generated into the specified Client Project.  You may also choose to generate sample code into its main() method, allowing this class to be its own client.",
    "Specify the name of the Java service facade class.",                             // 1278
    "&Service Class Name:",                                                           // 1279
    "Select a source persistence-unit to expose through this service.  Entity facade methods will be added to the generated service class to interact with the entities in this persistence unit.",
    "&Persistence Unit:",                                                             // 1281
    "New &Unit...",                                                                   // 1282
    "&Generate a main() method with sample client code",                              // 1283
    "Select the target project where you would like the Java service to be created.", // 1284
    "&Client Project:",                                                               // 1285
    "New P&roject...",                                                                // 1286
    "Create Java Service Facade",                                                     // 1287
    "&JPA",                                                                           // 1288
    "&TopLink",                                                                       // 1289
    "Persistence Type:",                                                              // 1290
    "S&ession:",                                                                      // 1291
    "Entity &Class",                                                                  // 1292
    "Pac&kage",                                                                       // 1293
    "Source &Path",                                                                   // 1294
    "Entity Na&me",                                                                   // 1295
    "Implement java.io.&Serializable",                                                // 1296
    "&Abstract entity",                                                               // 1297
    "Generate @Named&Query annotation to retrieve all instances",                     // 1298
    "Please provide an Entity class name",                                            // 1299
    "Please provide a valid Entity class name",                                       // 1300
    "EJB 3.0 Entity code generation details",                                         // 1301
    "Please provide the class-level details of this root entity in its inheritance hierarchy.",
    "&Inheritance Strategy:",                                                         // 1303
    "Please provide the class-level details to place this subclass entity in an inheritance hierarchy.",
    "Please provide the class-level details of this standalone entity.",              // 1305
    "&Table Name:",                                                                   // 1306
    "Sch&ema:",                                                                       // 1307
    "Create &offline table",                                                          // 1308
    "Entity S&uperclass:",                                                            // 1309
    "Non-entity S&uperclass:",                                                        // 1310
    "Bro&wse...",                                                                     // 1311
    "\"{0}\" is not a valid Java class name",                                         // 1312
    "An entity cannot extend an interface",                                           // 1313
    "An entity cannot extend its own class",                                          // 1314
    "A root entity in an entity inheritance hierarchy must not extend, either directly or indirectly, another entity class",
    "An entity not participating in an entity inheritance hierarchy must not extend, either directly or indirectly, another entity class",
    "The specified entity is not already in an inheritance hierarchy.  A non-root entity participating in an entity inheritance hierarchy must extend, either directly or indirectly, a root entity class",
    "A non-root entity participating in an entity inheritance hierarchy must extend, either directly or indirectly, a root entity class",
    "Please specify a class to extend.  A non-root entity participating in an entity inheritance hierarchy must extend, either directly or indirectly, a root entity class",
    "JPA Entity (EJB 3.0)",                                                           // 1320
    "Standalone entity (no inheritance)",                                             // 1321
    "Root entity in an inheritance hierarchy",                                        // 1322
    "Using inheritance strategy: {0}",                                                // 1323
    "Subclass entity in an inheritance hierarchy",                                    // 1324
    "Entity class: {0}",                                                              // 1325
    "Table: {0}",                                                                     // 1326
    "Using table mapped to root entity in hierarchy",                                 // 1327
    "Using table dedicated to this entity",                                           // 1328
    "@Id generator",                                                                  // 1329
    "@SequenceGenerator: {0}",                                                        // 1330
    "SEQUENCE: {0} (Will be created if necessary)",                                   // 1331
    "@TableGenerator: {0}",                                                           // 1332
    "TABLE: {0} (Will be created if necessary)",                                      // 1333
    "Auto-generate @Id value using:",                                                 // 1334
    "Please provide code generation details for this entity",                         // 1335
    "Include @&Version field",                                                        // 1336
    "T&ype:",                                                                         // 1337
    "Include @&Id field",                                                             // 1338
    "Ty&pe:",                                                                         // 1339
    "@&SequenceGenerator",                                                            // 1340
    "@&TableGenerator",                                                               // 1341
    "The @Id and @Version fields must not be the same (case-insensitive match)",      // 1342
    "Not all fields in the @SequenceGenerator section have been specified",           // 1343
    "Not all fields in the @TableGenerator section have been specified",              // 1344
    "@SequenceGenerator Details",                                                     // 1345
    "Use &existing @SequenceGenerator",                                               // 1346
    "N&ame:",                                                                         // 1347
    "Se&quence Name:",                                                                // 1348
    "Create &Offline Sequence",                                                       // 1349
    "@TableGenerator Details",                                                        // 1350
    "Use &existing @TableGenerator",                                                  // 1351
    "N&ame:",                                                                         // 1352
    "Table Na&me:",                                                                   // 1353
    "P&K Column Name:",                                                               // 1354
    "&Value Column Name:",                                                            // 1355
    "PK &Column Value:",                                                              // 1356
    "Create &Offline Table",                                                          // 1357
    "This entity inherits from another @Entity class.  The @Id and @Version fields must be specified on the base @Entity class and may not be overridden by @Entity subclasses.",
    "No existing @SequenceGenerator definitions were found in this persistence unit", // 1359
    "No SequenceGenerator Found",                                                     // 1360
    "No existing @TableGenerator definitions were found in this persistence unit",    // 1361
    "No TableGenerator Found",                                                        // 1362
  };

  /**
   * Supplies the table to the ArrayResourceBundle base class. It hands back the static array
   * itself rather than a copy, so every instance returns the same object, and any change made to
   * an element through it is seen by later lookups on all of them.
   */
  protected Object[] getContents()
  {
    return contents;
  }
}
