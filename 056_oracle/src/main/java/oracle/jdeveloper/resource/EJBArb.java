package oracle.jdeveloper.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Holds the resource bundle loader and the integer keys that index the
 * EJB-related UI and message strings.
 */
public final class EJBArb extends ArrayResourceBundle {
  /**
   * Loaded once, during class initialization, under this class's own fully qualified name and
   * through its own class loader, so the bundle's entries must be reachable from that loader under
   * that base name. The cast runs inside the static initializer. If the loaded bundle is not an
   * ArrayResourceBundle, the ClassCastException surfaces as ExceptionInInitializerError, and every
   * later use of the class then fails with NoClassDefFoundError. The int keys below are
   * compile-time constants, so other classes reading them do not trigger this load.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(EJBArb.class.getName(), EJBArb.class.getClassLoader());

  /*
   * Index constants for resources in this bundle
   */
  public static final int Accessors = 0;
  /**
   * Each key is the one before it plus one, counting from Accessors at 0. This key is therefore 1,
   * and the keys stay dense with no gaps or repeats. A key's value depends only on how many keys
   * come before it in this chain. Since each value is used as a position in this bundle, the
   * bundle's entries must be laid out in the same order for an index to reach its intended entry.
   */
  public static final int Add_from_table_e = Accessors + 1;
  public static final int Available_tables_c_ma = Add_from_table_e + 1;
  public static final int Assembly_Descriptor = Available_tables_c_ma + 1;
  public static final int BASIC_PK_HINT_TEXT = Assembly_Descriptor + 1;
  public static final int BEAN_NOT_FOUND = BASIC_PK_HINT_TEXT + 1;
  public static final int BORDER_ADD_DATASOURCE_FIELDS = BEAN_NOT_FOUND + 1;
  public static final int BORDER_EJB_GENERAL = BORDER_ADD_DATASOURCE_FIELDS + 1;
  public static final int BORDER_EJB_METHOD_TYPE = BORDER_EJB_GENERAL + 1;
  public static final int BORDER_METHOD_INFO = BORDER_EJB_METHOD_TYPE + 1;
  public static final int BORDER_SESSION_BEAN_INFO = BORDER_METHOD_INFO + 1;
  public static final int BORDER_XML_PANEL = BORDER_SESSION_BEAN_INFO + 1;
  public static final int Bean = BORDER_XML_PANEL + 1;
  public static final int Bean_Class = Bean + 1;
  public static final int Bean_Data = Bean_Class + 1;
  public static final int Bean_c_me = Bean_Data + 1;
  public static final int Bean_class_c_mc = Bean_c_me + 1;
  public static final int Bean_name_c_me = Bean_class_c_mc + 1;
  public static final int Binding = Bean_name_c_me + 1;
  public static final int Both = Binding + 1;
  public static final int Bound = Both + 1;
  /**
   * These five keys differ only in where the underscore falls, so each must be referenced by its
   * exact spelling. They hold 21 through 25, and Browse_e after them is 26.
   */
  public static final int B_ROWSE = Bound + 1;
  public static final int BR_OWSE = B_ROWSE + 1;
  public static final int BRO_WSE = BR_OWSE + 1;
  public static final int BROW_SE = BRO_WSE + 1;
  public static final int BROWS_E = BROW_SE + 1;
  public static final int Browse_e = BROWS_E + 1;
  public static final int Browse_e_mw = Browse_e + 1;
  public static final int Built_in_class_mu = Browse_e_mw + 1;
  public static final int CLOBBER_GETTER = Built_in_class_mu + 1;
  public static final int CLOBBER_SETTER = CLOBBER_GETTER + 1;
  public static final int CMP_FIELDS_MSG = CLOBBER_SETTER + 1;
  public static final int CMP_Field = CMP_FIELDS_MSG + 1;
  public static final int CMP_Fields = CMP_Field + 1;
  public static final int CMP_WIZARD_DESCRIPTION_TEXT = CMP_Fields + 1;
  /**
   * This JPA key sits between CMP keys instead of at the end. Its value is 35, and every key after
   * it is one higher than it would otherwise be; CMP_WIZARD_ENTITIES_PAGE_TITLE, for example, is
   * 36. Inserting or removing any key mid-chain renumbers everything below it in the same way.
   */
  public static final int JPA_WIZARD_DESCRIPTION_TEXT = CMP_WIZARD_DESCRIPTION_TEXT + 1;
  public static final int CMP_WIZARD_ENTITIES_PAGE_TITLE = JPA_WIZARD_DESCRIPTION_TEXT + 1;
  public static final int CMP_WIZARD_FINISH_SUMMARY = CMP_WIZARD_ENTITIES_PAGE_TITLE + 1;
  public static final int CMP_WIZARD_HEADER_SUMMARY = CMP_WIZARD_FINISH_SUMMARY + 1;
  public static final int JPA_WIZARD_HEADER_SUMMARY = CMP_WIZARD_HEADER_SUMMARY + 1;
  public static final int CMP_WIZARD_TABLES_PAGE_TITLE = JPA_WIZARD_HEADER_SUMMARY + 1;
  public static final int CMP_WIZARD_OPTIONS_PAGE_TITLE = CMP_WIZARD_TABLES_PAGE_TITLE + 1;
  public static final int CMP_WIZARD_TITLE = CMP_WIZARD_OPTIONS_PAGE_TITLE + 1;
  public static final int JPA_WIZARD_TITLE = CMP_WIZARD_TITLE + 1;
  public static final int JPA_WIZARD_SUB_TITLE = JPA_WIZARD_TITLE + 1;
  public static final int CMP_WIZARD_WELCOME_TEXT = JPA_WIZARD_SUB_TITLE + 1;
  public static final int JPA_WIZARD_WELCOME_TEXT = CMP_WIZARD_WELCOME_TEXT + 1;
  public static final int CMP_provider_c_mp = JPA_WIZARD_WELCOME_TEXT + 1;
  public static final int COMMENT_ADD_CUSTOM_IMPL = CMP_provider_c_mp + 1;
  public static final int COMMENT_HEADER_MESSAGE_1 = COMMENT_ADD_CUSTOM_IMPL + 1;
  public static final int CONFIRM_RENAME_IS = COMMENT_HEADER_MESSAGE_1 + 1;
  public static final int CUSTOM_PK_HINT_TEXT = CONFIRM_RENAME_IS + 1;
  public static final int Cancel = CUSTOM_PK_HINT_TEXT + 1;
  /**
   * Inside this class the field Class obscures java.lang.Class wherever a simple name could be
   * read as either. A call written as Class.forName(...) here would resolve Class to this int and
   * fail to compile, so write java.lang.Class in such places. Class literals such as EJBArb.class
   * are unaffected.
   */
  public static final int Class = Cancel + 1;
  public static final int ClassNotFound1 = Class + 1;
  public static final int Class_Data = ClassNotFound1 + 1;
  public static final int Class_name_c = Class_Data + 1;
  public static final int Class_name_c_ma = Class_name_c + 1;
  public static final int Class_name_c_mc = Class_name_c_ma + 1;
  public static final int Class_name_c_ms = Class_name_c_mc + 1;
  public static final int Column_Field_Name = Class_name_c_ms + 1;
  public static final int Common_c_mc = Column_Field_Name + 1;
  public static final int Constrained = Common_c_mc + 1;
  public static final int Container_Transactions = Constrained + 1;
  public static final int Create = Container_Transactions + 1;
  public static final int Create_EJB_Reference = Create + 1;
  public static final int Creator = Create_EJB_Reference + 1;
  public static final int Custom_class_mc = Creator + 1;
  public static final int Customizer_class_c = Custom_class_mc + 1;
  public static final int DELETE_GETTER = Customizer_class_c + 1;
  public static final int DELETE_SETTER = DELETE_GETTER + 1;
  public static final int DUPLICATE_PARAM_NAME = DELETE_SETTER + 1;
  public static final int DUPLICATE_THROW_CLAUSE = DUPLICATE_PARAM_NAME + 1;
  public static final int Declared_Fields = DUPLICATE_THROW_CLAUSE + 1;
  public static final int Declared_Methods = Declared_Fields + 1;
  public static final int Declared_Properties = Declared_Methods + 1;
  public static final int Default_method_c = Declared_Properties + 1;
  public static final int Default_property_c = Default_method_c + 1;
  public static final int Description = Default_property_c + 1;
  public static final int Description_c_md = Description + 1;
  public static final int Display_Name = Description_c_md + 1;
  public static final int Display_name_c_ms = Display_Name + 1;
  /**
   * The same label-then-mnemonic adjacency applies here: EDIT_EJB_DESCRIPTOR is 82 and its
   * _MNEMONIC key is 83.
   */
  public static final int EDIT_EJB_DESCRIPTOR = Display_name_c_ms + 1;
  public static final int EDIT_EJB_DESCRIPTOR_MNEMONIC = EDIT_EJB_DESCRIPTOR + 1;
  public static final int EJB_CLASSES_PAGE_DESCRIPTION = EDIT_EJB_DESCRIPTOR_MNEMONIC + 1;
  public static final int EJB_CLASSES_PAGE_DESCRIPTION_LONG = EJB_CLASSES_PAGE_DESCRIPTION + 1;
  public static final int EJB_CLASSES_PAGE_TITLE = EJB_CLASSES_PAGE_DESCRIPTION_LONG + 1;
  public static final int EJB_CLASS_EDITOR_ACCELERATOR = EJB_CLASSES_PAGE_TITLE + 1;
  public static final int EJB_CLASS_EDITOR_ICON = EJB_CLASS_EDITOR_ACCELERATOR + 1;
  public static final int EJB_Class_Editor = EJB_CLASS_EDITOR_ICON + 1;
  public static final int EJB_Class_Editor_MI = EJB_Class_Editor + 1;
  public static final int EJB_Class_Names = EJB_Class_Editor_MI + 1;
  public static final int EJB_Classes = EJB_Class_Names + 1;
  public static final int EJB_Definition = EJB_Classes + 1;
  public static final int EJB_Deployment_Descriptor = EJB_Definition + 1;
  public static final int EJB_Designer = EJB_Deployment_Descriptor + 1;
  public static final int EJB_Interface_Method = EJB_Designer + 1;
  public static final int EJB_Link = EJB_Interface_Method + 1;
  public static final int EJB_Name = EJB_Link + 1;
  public static final int EJB_PACKAGE_SETTINGS = EJB_Name + 1;
  public static final int EJB_Reference_name_c_mn = EJB_PACKAGE_SETTINGS + 1;
  public static final int EJB_References = EJB_Reference_name_c_mn + 1;
  public static final int EJB_Refs = EJB_References + 1;
  public static final int EJB_Local_Refs = EJB_Refs + 1;
  public static final int EJB_Local_References = EJB_Local_Refs + 1;
  public static final int EJB_SOURCE_DIR = EJB_Local_References + 1;
  public static final int EJB_State_Objec = EJB_SOURCE_DIR + 1;
  public static final int EJB_TYPE_PAGE_DESCRIPTION = EJB_State_Objec + 1;
  public static final int EJB_TYPE_PAGE_TITLE = EJB_TYPE_PAGE_DESCRIPTION + 1;
  public static final int EJB_Type = EJB_TYPE_PAGE_TITLE + 1;
  public static final int EJB_WIZ_GALLERY_ICON = EJB_Type + 1;
  public static final int EJB_WIZ_IMAGE = EJB_WIZ_GALLERY_ICON + 1;
  public static final int EJB_link_c_ml = EJB_WIZ_IMAGE + 1;
  public static final int EJB_name_c_mm = EJB_link_c_ml + 1;
  public static final int EJB_type_c_mt = EJB_name_c_mm + 1;
  public static final int EMBEDDED_OC4J_APP = EJB_type_c_mt + 1;
  public static final int EMBEDDED_OC4J_CONN = EMBEDDED_OC4J_APP + 1;
  public static final int ENTITY_BMP_DESCRIPTION = EMBEDDED_OC4J_CONN + 1;
  public static final int ENTITY_CMP_DESCRIPTION = ENTITY_BMP_DESCRIPTION + 1;
  public static final int ENTITY_DESCRIPTION = ENTITY_CMP_DESCRIPTION + 1;
  /**
   * This is another JPA key placed among the entity descriptions, at 120. ERROR_BAD_CMPFIELD_ARGS
   * right after it is 121 only because this key precedes it.
   */
  public static final int JPA_ENTITY_DESCRIPTION = ENTITY_DESCRIPTION + 1;
  public static final int ERROR_BAD_CMPFIELD_ARGS = JPA_ENTITY_DESCRIPTION + 1;
  public static final int ERROR_BAD_CONTAINERTRANSACTION_ARGS = ERROR_BAD_CMPFIELD_ARGS + 1;
  public static final int ERROR_BAD_CUSTOMIZER = ERROR_BAD_CONTAINERTRANSACTION_ARGS + 1;
  public static final int ERROR_BAD_EJBREF_ARGS = ERROR_BAD_CUSTOMIZER + 1;
  public static final int ERROR_BAD_ENVENTRY_ARGS = ERROR_BAD_EJBREF_ARGS + 1;
  public static final int ERROR_BAD_GET_CUSTOMIZER = ERROR_BAD_ENVENTRY_ARGS + 1;
  public static final int ERROR_BAD_IMAGE = ERROR_BAD_GET_CUSTOMIZER + 1;
  public static final int ERROR_BAD_METHODPERMISSION_ARGS = ERROR_BAD_IMAGE + 1;
  public static final int ERROR_BAD_RESOURCEREF_ARGS = ERROR_BAD_METHODPERMISSION_ARGS + 1;
  public static final int ERROR_BAD_SECURITYROLEREF_ARGS = ERROR_BAD_RESOURCEREF_ARGS + 1;
  public static final int ERROR_BAD_SECURITYROLE_ARGS = ERROR_BAD_SECURITYROLEREF_ARGS + 1;
  public static final int ERROR_BAD_SET_CUSTOMIZER = ERROR_BAD_SECURITYROLE_ARGS + 1;
  public static final int ERROR_BEAN_NOT_FOUND = ERROR_BAD_SET_CUSTOMIZER + 1;
  public static final int ERROR_CMPFIELD_EXISTS = ERROR_BEAN_NOT_FOUND + 1;
  public static final int ERROR_EJBREF_EXISTS = ERROR_CMPFIELD_EXISTS + 1;
  public static final int ERROR_EJB_NOT_FOUND = ERROR_EJBREF_EXISTS + 1;
  public static final int ERROR_ENVENTRY_EXISTS = ERROR_EJB_NOT_FOUND + 1;
  public static final int ERROR_IMAGE_EXISTS = ERROR_ENVENTRY_EXISTS + 1;
  public static final int ERROR_RESOURCEREF_EXISTS = ERROR_IMAGE_EXISTS + 1;
  public static final int ERROR_SECURITYROLEREF_EXISTS = ERROR_RESOURCEREF_EXISTS + 1;
  public static final int ERROR_SECURITYROLE_EXISTS = ERROR_SECURITYROLEREF_EXISTS + 1;
  public static final int EXPOSE_SUPER_HINT = ERROR_SECURITYROLE_EXISTS + 1;
  public static final int Edit_EJB_Reference = EXPOSE_SUPER_HINT + 1;
  public static final int Editor = Edit_EJB_Reference + 1;
  public static final int Enterprise_Bean_Class = Editor + 1;
  public static final int Enterprise_Beans = Enterprise_Bean_Class + 1;
  public static final int Enterprise_JavaBean_Wizard = Enterprise_Beans + 1;
  public static final int Enterprise_JavaBeans_Properties = Enterprise_JavaBean_Wizard + 1;
  public static final int Entity = Enterprise_JavaBeans_Properties + 1;
  public static final int Entity_name_c_me = Entity + 1;
  public static final int Environment = Entity_name_c_me + 1;
  public static final int Extends_c = Environment + 1;
  public static final int FIELD_EXISTS = Extends_c + 1;
  public static final int FINISH_PAGE_TITLE = FIELD_EXISTS + 1;
  public static final int Field = FINISH_PAGE_TITLE + 1;
  public static final int Field_name_c = Field + 1;
  public static final int Fields = Field_name_c + 1;
  public static final int Finder = Fields + 1;
  public static final int GENERIC_SETTINGS_ERROR = Finder + 1;
  public static final int General = GENERIC_SETTINGS_ERROR + 1;
  public static final int Generate_Beaninfo = General + 1;
  public static final int HINT_ADD_FROM_TABLE = Generate_Beaninfo + 1;
  public static final int HINT_EJB_NODE_TEXT = HINT_ADD_FROM_TABLE + 1;
  public static final int HINT_SORT_FIELDS_TABLE = HINT_EJB_NODE_TEXT + 1;
  public static final int Help = HINT_SORT_FIELDS_TABLE + 1;
  public static final int Hidden = Help + 1;
  public static final int Hints = Hidden + 1;
  public static final int Home_Interface = Hints + 1;
  public static final int Home_c_mh = Home_Interface + 1;
  public static final int Home_interface_c_mh = Home_c_mh + 1;
  /**
   * Icon and image keys share the one index sequence with the text keys instead of having a
   * separate numbering. ICON_ADD is 171 and IMAGE_EJBFOLDER is 177.
   */
  public static final int ICON_ADD = Home_interface_c_mh + 1;
  public static final int ICON_EDIT = ICON_ADD + 1;
  public static final int ICON_EJBENTITY = ICON_EDIT + 1;
  public static final int ICON_EJBMESSAGE = ICON_EJBENTITY + 1;
  public static final int ICON_EJBSESSION = ICON_EJBMESSAGE + 1;
  public static final int ICON_REMOVE = ICON_EJBSESSION + 1;
  public static final int IMAGE_EJBFOLDER = ICON_REMOVE + 1;
  public static final int INVALID_EJB_NAME = IMAGE_EJBFOLDER + 1;
  public static final int INVALID_IDENTIFIER = INVALID_EJB_NAME + 1;
  public static final int INVALID_IDENTIFIER_NULL = INVALID_IDENTIFIER + 1;
  public static final int INVALID_MODIFIERS = INVALID_IDENTIFIER_NULL + 1;
  public static final int INVALID_PARAM_IDENTIFIER = INVALID_MODIFIERS + 1;
  public static final int INVALID_PARAM_IDENTIFIER_NULL = INVALID_PARAM_IDENTIFIER + 1;
  public static final int INVALID_PARAM_TYPE_NULL = INVALID_PARAM_IDENTIFIER_NULL + 1;
  public static final int INVALID_THROW_TYPE_NULL = INVALID_PARAM_TYPE_NULL + 1;
  public static final int INVALID_TYPE_NULL = INVALID_THROW_TYPE_NULL + 1;
  public static final int Icons = INVALID_TYPE_NULL + 1;
  public static final int Include_c = Icons + 1;
  public static final int Inherited_Fields = Include_c + 1;
  public static final int Inherited_Methods = Inherited_Fields + 1;
  public static final int Inherited_Properties = Inherited_Methods + 1;
  public static final int IntegerValueCaption = Inherited_Properties + 1;
  public static final int InvalidClassName = IntegerValueCaption + 1;
  public static final int InvalidCustomEditor = InvalidClassName + 1;
  public static final int InvalidEditorName = InvalidCustomEditor + 1;
  public static final int InvalidIntegerValue = InvalidEditorName + 1;
  public static final int InvalidJavaInitString = InvalidIntegerValue + 1;
  public static final int InvalidResourceString = InvalidJavaInitString + 1;
  public static final int InvalidStringTag = InvalidResourceString + 1;
  public static final int JDBC_Connection_c = InvalidStringTag + 1;
  public static final int JDBC_Connection_c_mj = JDBC_Connection_c + 1;
  public static final int JavaInitCaption = JDBC_Connection_c_mj + 1;
  public static final int Java_Datatype = JavaInitCaption + 1;
  public static final int JbxBoldFont = Java_Datatype + 1;
  public static final int JbxFont = JbxBoldFont + 1;
  public static final int LABEL_CMP_CHECK = JbxFont + 1;
  public static final int LABEL_COLUMN_FIELDS = LABEL_CMP_CHECK + 1;
  public static final int LABEL_FINISH_BOTTOM = LABEL_COLUMN_FIELDS + 1;
  public static final int LABEL_FINISH_ROOT = LABEL_FINISH_BOTTOM + 1;
  public static final int LABEL_FINISH_TOP = LABEL_FINISH_ROOT + 1;
  public static final int LABEL_FINISH_TOP_ENTITY_BEAN = LABEL_FINISH_TOP + 1;
  public static final int LABEL_FINISH_TOP_MESSAGE_BEAN = LABEL_FINISH_TOP_ENTITY_BEAN + 1;
  public static final int LABEL_FINISH_TOP_SESSION_BEAN = LABEL_FINISH_TOP_MESSAGE_BEAN + 1;
  public static final int LABEL_GETTER_CHECK = LABEL_FINISH_TOP_SESSION_BEAN + 1;
  public static final int LABEL_REMOTE_GETTER_CHECK = LABEL_GETTER_CHECK + 1;
  public static final int LABEL_REMOTE_SETTER_CHECK = LABEL_REMOTE_GETTER_CHECK + 1;
  public static final int LABEL_SETTER_CHECK = LABEL_REMOTE_SETTER_CHECK + 1;
  public static final int Large_icon_c_ml = LABEL_SETTER_CHECK + 1;
  public static final int MESSAGE_BASIC_PK_CLASS_CHANGING = Large_icon_c_ml + 1;
  public static final int MESSAGE_CMP_EJB_FIND = MESSAGE_BASIC_PK_CLASS_CHANGING + 1;
  public static final int MESSAGE_COMP_EJB_CLASS_EXISTS = MESSAGE_CMP_EJB_FIND + 1;
  public static final int MESSAGE_DRIVEN_DESCRIPTION = MESSAGE_COMP_EJB_CLASS_EXISTS + 1;
  public static final int MESSAGE_EJBNAME_EXISTS = MESSAGE_DRIVEN_DESCRIPTION + 1;
  public static final int MESSAGE_EJB_CLASS_EXISTS = MESSAGE_EJBNAME_EXISTS + 1;
  public static final int MESSAGE_ERROR = MESSAGE_EJB_CLASS_EXISTS + 1;
  public static final int MESSAGE_EXCEPTION_CAUGHT = MESSAGE_ERROR + 1;
  public static final int MESSAGE_FILE_EXISTS = MESSAGE_EXCEPTION_CAUGHT + 1;
  public static final int MESSAGE_ILLEGAL_EJBCREATE_METHOD = MESSAGE_FILE_EXISTS + 1;
  public static final int MESSAGE_ILLEGAL_EJBFIND_METHOD = MESSAGE_ILLEGAL_EJBCREATE_METHOD + 1;
  public static final int MESSAGE_ILLEGAL_EJB_METHOD = MESSAGE_ILLEGAL_EJBFIND_METHOD + 1;
  public static final int MESSAGE_ILLEGAL_VALUE = MESSAGE_ILLEGAL_EJB_METHOD + 1;
  public static final int MESSAGE_INFO = MESSAGE_ILLEGAL_VALUE + 1;
  public static final int MESSAGE_INVALID_BASIC_PK_FIELD = MESSAGE_INFO + 1;
  public static final int MESSAGE_INVALID_CLASS = MESSAGE_INVALID_BASIC_PK_FIELD + 1;
  public static final int MESSAGE_INVALID_CUSTOM_PK = MESSAGE_INVALID_CLASS + 1;
  public static final int MESSAGE_INVALID_EJBNAME = MESSAGE_INVALID_CUSTOM_PK + 1;
  public static final int MESSAGE_INVALID_EJB_CLASS = MESSAGE_INVALID_EJBNAME + 1;
  public static final int MESSAGE_INVALID_PK_CLASS = MESSAGE_INVALID_EJB_CLASS + 1;
  public static final int MESSAGE_OVERWRITE_ACCESSOR_IMPL = MESSAGE_INVALID_PK_CLASS + 1;
  public static final int MESSAGE_PK_FIELD_RESET = MESSAGE_OVERWRITE_ACCESSOR_IMPL + 1;
  public static final int MESSAGE_READ_ONLY_PK_CLASS = MESSAGE_PK_FIELD_RESET + 1;
  public static final int MESSAGE_SRC_EJB_CLASS_EXISTS = MESSAGE_READ_ONLY_PK_CLASS + 1;
  public static final int MESSAGE_USING_BASIC_PK_CLASS = MESSAGE_SRC_EJB_CLASS_EXISTS + 1;
  public static final int MESSAGE_USING_CUSTOM_PK_CLASS = MESSAGE_USING_BASIC_PK_CLASS + 1;
  public static final int METHOD_EXISTS = MESSAGE_USING_CUSTOM_PK_CLASS + 1;
  public static final int Matching_Tables_c = METHOD_EXISTS + 1;
  public static final int Message_Destinations = Matching_Tables_c + 1;
  public static final int Method = Message_Destinations + 1;
  public static final int Method_Permissions = Method + 1;
  public static final int Methods = Method_Permissions + 1;
  public static final int Modifiers = Methods + 1;
  public static final int Multi_field_class_mm = Modifiers + 1;
  public static final int NOT_PROP_ED = Multi_field_class_mm + 1;
  public static final int Name = NOT_PROP_ED + 1;
  public static final int Name_c = Name + 1;
  public static final int New_Property_Editor = Name_c + 1;
  public static final int New_e_mw = New_Property_Editor + 1;
  public static final int NoDuplicateNames = New_e_mw + 1;
  public static final int Not_yet_implemented = NoDuplicateNames + 1;
  public static final int OK = Not_yet_implemented + 1;
  public static final int ORACLE_9I_CMP_PROVIDER = OK + 1;
  public static final int OVERRIDE_FIELD = ORACLE_9I_CMP_PROVIDER + 1;
  public static final int OVERRIDE_GETTER = OVERRIDE_FIELD + 1;
  public static final int OVERRIDE_METHOD = OVERRIDE_GETTER + 1;
  public static final int OVERRIDE_SETTER = OVERRIDE_METHOD + 1;
  public static final int Open = OVERRIDE_SETTER + 1;
  public static final int OverwriteEditor = Open + 1;
  public static final int OverwriteListener = OverwriteEditor + 1;
  public static final int PARAM_TYPE_NOT_FOUND = OverwriteListener + 1;
  public static final int PK = PARAM_TYPE_NOT_FOUND + 1;
  public static final int PK_Field = PK + 1;
  public static final int PRIMARY_KEY_PAGE_DESCRIPTION = PK_Field + 1;
  public static final int PRIMARY_KEY_PAGE_TITLE = PRIMARY_KEY_PAGE_DESCRIPTION + 1;
  public static final int PROMPT_LARGE_COLOR_ICON = PRIMARY_KEY_PAGE_TITLE + 1;
  public static final int PROMPT_LARGE_MONO_ICON = PROMPT_LARGE_COLOR_ICON + 1;
  public static final int PROMPT_SMALL_COLOR_ICON = PROMPT_LARGE_MONO_ICON + 1;
  public static final int PROMPT_SMALL_MONO_ICON = PROMPT_SMALL_COLOR_ICON + 1;
  public static final int Package_c = PROMPT_SMALL_MONO_ICON + 1;
  public static final int Parameters = Package_c + 1;
  public static final int Primary_Key_Class = Parameters + 1;
  public static final int Primary_Key_Field = Primary_Key_Class + 1;
  public static final int Primary_key_c_mp = Primary_Key_Field + 1;
  public static final int Primary_key_class_c_mk = Primary_key_c_mp + 1;
  public static final int PrjAuthor = Primary_key_class_c_mk + 1;
  public static final int PrjCompany = PrjAuthor + 1;
  public static final int PrjCopyright = PrjCompany + 1;
  public static final int PrjDescription = PrjCopyright + 1;
  public static final int PrjTitle = PrjDescription + 1;
  public static final int PrjVersion = PrjTitle + 1;
  public static final int Properties = PrjVersion + 1;
  public static final int Property = Properties + 1;
  public static final int Property_Editor_c = Property + 1;
  public static final int Reference_Name = Property_Editor_c + 1;
  public static final int Regenerate_Accessors = Reference_Name + 1;
  public static final int Remote_Interface = Regenerate_Accessors + 1;
  public static final int Remote_c_mr = Remote_Interface + 1;
  public static final int Remote_interface_c_mr = Remote_c_mr + 1;
  public static final int RemoveField = Remote_interface_c_mr + 1;
  public static final int RemoveMethod = RemoveField + 1;
  public static final int RemoveProperty = RemoveMethod + 1;
  public static final int Remove_entry = RemoveProperty + 1;
  public static final int Resource_Refs = Remove_entry + 1;
  public static final int Resource_References = Resource_Refs + 1;
  public static final int Resource_string = Resource_References + 1;
  public static final int SELECT_EJB_TYPE = Resource_string + 1;
  public static final int SESSION_STATEFUL_DESCRIPTION = SELECT_EJB_TYPE + 1;
  public static final int SESSION_STATELESS_DESCRIPTION = SESSION_STATEFUL_DESCRIPTION + 1;
  public static final int Schema_ms = SESSION_STATELESS_DESCRIPTION + 1;
  public static final int Scope = Schema_ms + 1;
  public static final int Security_Role_Refs = Scope + 1;
  public static final int Security_Role_References = Security_Role_Refs + 1;
  public static final int Security_Roles = Security_Role_References + 1;
  public static final int Selected_tables_c_me = Security_Roles + 1;
  public static final int Session = Selected_tables_c_me + 1;
  public static final int Session_type_c = Session + 1;
  public static final int Session_type_c_mt = Session_type_c + 1;
  public static final int Show_Inherited_Fields = Session_type_c_mt + 1;
  public static final int Show_Inherited_Methods = Show_Inherited_Fields + 1;
  public static final int Single_field_class_ms = Show_Inherited_Methods + 1;
  public static final int Small_icon_c_ms = Single_field_class_ms + 1;
  public static final int Source_directory_c_ms = Small_icon_c_ms + 1;
  public static final int String_ = Source_directory_c_ms + 1;
  public static final int Strings_c = String_ + 1;
  public static final int SupportPaintValue = Strings_c + 1;
  public static final int Synonyms_ms = SupportPaintValue + 1;
  public static final int THROW_TYPE_NOT_FOUND = Synonyms_ms + 1;
  public static final int TITLE_CREATE_COLUMN_FIELDS = THROW_TYPE_NOT_FOUND + 1;
  public static final int TITLE_EJB_DIALOG = TITLE_CREATE_COLUMN_FIELDS + 1;
  public static final int TITLE_EJB_WIZARD = TITLE_EJB_DIALOG + 1;
  public static final int TITLE_ENTITY_BEAN_WIZARD = TITLE_EJB_WIZARD + 1;
  /**
   * This JPA title, at 331, sits between the entity and message bean titles, which puts
   * TITLE_MESSAGE_BEAN_WIZARD at 332.
   */
  public static final int TITLE_JPA_ENTITY_WIZARD = TITLE_ENTITY_BEAN_WIZARD + 1;
  public static final int TITLE_MESSAGE_BEAN_WIZARD = TITLE_JPA_ENTITY_WIZARD + 1;
  public static final int TITLE_SESSION_BEAN_WIZARD = TITLE_MESSAGE_BEAN_WIZARD + 1;
  public static final int TITLE_INVALID_CUSTOM_PK = TITLE_SESSION_BEAN_WIZARD + 1;
  public static final int TITLE_OVERRIDE_PACKAGES_PANEL = TITLE_INVALID_CUSTOM_PK + 1;
  public static final int TITLE_PRIMARY_KEY_PANEL = TITLE_OVERRIDE_PACKAGES_PANEL + 1;
  public static final int TITLE_SESSION_PAGE = TITLE_PRIMARY_KEY_PANEL + 1;
  public static final int TODO_COMMENT = TITLE_SESSION_PAGE + 1;
  public static final int TYPE_NOT_FOUND = TODO_COMMENT + 1;
  public static final int Table_Name_Pattern_c = TYPE_NOT_FOUND + 1;
  public static final int Table_Name_Pattern_c_mp = Table_Name_Pattern_c + 1;
  public static final int Table_name_c_mt = Table_Name_Pattern_c_mp + 1;
  public static final int Tables = Table_name_c_mt + 1;
  public static final int Tables_mt = Tables + 1;
  public static final int Throws = Tables_mt + 1;
  public static final int Transaction_type_c = Throws + 1;
  public static final int Type = Transaction_type_c + 1;
  public static final int Type_c = Type + 1;
  public static final int USER_GENERATED_TODO = Type_c + 1;
  public static final int USE_SAME_PACKAGE_mg = USER_GENERATED_TODO + 1;
  public static final int Unbound = USE_SAME_PACKAGE_mg + 1;
  public static final int Unknown = Unbound + 1;
  public static final int Use_Schema_Filter = Unknown + 1;
  public static final int Views = Use_Schema_Filter + 1;
  public static final int Views_mv = Views + 1;
  public static final int WELCOME_PAGE_INTRO = Views_mv + 1;
  public static final int WELCOME_PAGE_INTRO_ENTITY_BEAN = WELCOME_PAGE_INTRO + 1;
  public static final int WELCOME_PAGE_INTRO_MESSAGE_BEAN = WELCOME_PAGE_INTRO_ENTITY_BEAN + 1;
  public static final int WELCOME_PAGE_INTRO_SESSION_BEAN = WELCOME_PAGE_INTRO_MESSAGE_BEAN + 1;
  public static final int WELCOME_PAGE_TEXT = WELCOME_PAGE_INTRO_SESSION_BEAN + 1;
  public static final int Welcome = WELCOME_PAGE_TEXT + 1;
  public static final int implements_ = Welcome + 1;
  public static final int no_description = implements_ + 1;
  /**
   * From here on the keys no longer follow the mostly alphabetical order above. They continue the
   * chain from no_description, which is 363, so this key is 364. Placing keys after the last one
   * leaves every earlier value unchanged, which an alphabetical insertion would not.
   */
  public static final int EJB_ADDIN_323_TO_903_MIGRATION_MSG = no_description + 1;
  public static final int EJB_ADDIN_323_TO_903_MIGRATION_MSG_TITLE = EJB_ADDIN_323_TO_903_MIGRATION_MSG + 1;
  public static final int EJB_ADDIN_EJBJARNODE_LABEL = EJB_ADDIN_323_TO_903_MIGRATION_MSG_TITLE + 1;
  /**
   * Each menu label key below is followed directly by its _MNEMONIC key, so each pair holds
   * adjacent values. NEW_EJB_SUBMENU is 367 and NEW_EJB_SUBMENU_MNEMONIC is 368, for example.
   * Nothing here enforces the pairing; it holds only through the order of the lines.
   */
  public static final int NEW_EJB_SUBMENU = EJB_ADDIN_EJBJARNODE_LABEL + 1;
  public static final int NEW_EJB_SUBMENU_MNEMONIC = NEW_EJB_SUBMENU + 1;
  public static final int MENUITEM_EDIT_EJB_MODULE = NEW_EJB_SUBMENU_MNEMONIC + 1;
  public static final int MENUITEM_EDIT_EJB_MODULE_MNEMONIC = MENUITEM_EDIT_EJB_MODULE + 1;
  public static final int MENUITEM_EDIT_FIELDS = MENUITEM_EDIT_EJB_MODULE_MNEMONIC + 1;
  public static final int MENUITEM_EDIT_FIELDS_MNEMONIC = MENUITEM_EDIT_FIELDS + 1;
  public static final int MENUITEM_EDIT_METHODS = MENUITEM_EDIT_FIELDS_MNEMONIC + 1;
  public static final int MENUITEM_EDIT_METHODS_MNEMONIC = MENUITEM_EDIT_METHODS + 1;
  public static final int MENUITEM_EDIT_EJB_PROPERTIES = MENUITEM_EDIT_METHODS_MNEMONIC + 1;
  public static final int MENUITEM_EDIT_EJB_PROPERTIES_MNEMONIC = MENUITEM_EDIT_EJB_PROPERTIES + 1;
  public static final int MENUITEM_EDIT_SOURCE_FILES = MENUITEM_EDIT_EJB_PROPERTIES_MNEMONIC + 1;
  public static final int MENUITEM_EDIT_SOURCE_FILES_MNEMONIC = MENUITEM_EDIT_SOURCE_FILES + 1;
  public static final int MENUITEM_GOTO_BEAN_CLASS = MENUITEM_EDIT_SOURCE_FILES_MNEMONIC + 1;
  public static final int MENUITEM_GOTO_BEAN_CLASS_MNEMONIC = MENUITEM_GOTO_BEAN_CLASS + 1;
  /**
   * This is the last key in the chain. Its value is 381, so there are 382 keys in all, numbered 0
   * to 381. A new key chained from this one takes 382 and leaves every existing value as it is.
   * Java inlines compile-time constants into the classes that use them, so after any renumbering
   * those classes must be recompiled. Until then they keep reading the old numbers.
   */
  public static final int MENUITEM_EDIT_LOCAL_INTERFACE = MENUITEM_GOTO_BEAN_CLASS_MNEMONIC + 1;
}
