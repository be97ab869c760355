package oracle.jdeveloper.resource;

import oracle.ide.util.ArrayResourceBundle;

// Message and menu label constant indices for the EJB resource bundle,
// covering menu items, engine validation messages, wizard pages and summaries.
public final class EJBArb extends ArrayResourceBundle
{
    // Edit Menu Item constants
    public final static int MENUITEM_EDIT_LOCAL_INTERFACE_MNEMONIC = 382;
    /**
     * Each constant is a compile-time int, so Java copies its value into every class that reads
     * it. Changing a number only takes effect in users that are recompiled. The values run from
     * 382 to 621 with no gap or repeat, which is 240 indices, each one higher than the line
     * before.
     */
    public final static int MENUITEM_EDIT_LOCAL_HOME_INTERFACE = 383;
    public final static int MENUITEM_EDIT_LOCAL_HOME_INTERFACE_MNEMONIC = 384;
    /**
     * Each menu label and its mnemonic sit on adjacent indices, label first, e.g. 385 for the
     * remote interface item and 386 for its mnemonic. Keep a new item and its mnemonic next to
     * each other.
     */
    public final static int MENUITEM_EDIT_REMOTE_INTERFACE = 385;
    public final static int MENUITEM_EDIT_REMOTE_INTERFACE_MNEMONIC = 386;
    public final static int MENUITEM_EDIT_HOME_INTERFACE = 387;
    public final static int MENUITEM_EDIT_HOME_INTERFACE_MNEMONIC = 388;
    public final static int MENUITEM_EDIT_PRIMARY_KEY_CLASS = 389;
    public final static int MENUITEM_EDIT_PRIMARY_KEY_CLASS_MNEMONIC = 390;

    // New Menu constants
    public final static int MENUITEM_NEW_SESSION = 391;
    /**
     * The _MI entries follow the same label-then-partner layout, e.g. 391 for the new session item
     * and 392 for its partner.
     */
    public final static int MENUITEM_NEW_SESSION_MI = 392;
    public final static int MENUITEM_NEW_CMP_ENTITIES_FROM_TABLES = 393;
    public final static int MENUITEM_NEW_CMP_ENTITIES_FROM_TABLES_MI = 394;
    public final static int MENUITEM_NEW_ENTITY = 395;
    public final static int MENUITEM_NEW_ENTITY_MI = 396;
    public final static int MENUITEM_NEW_MESSAGE_DRIVEN = 397;
    public final static int MENUITEM_NEW_MESSAGE_DRIVEN_MI = 398;
    public final static int MENUITEM_NEW_SAMPLE_JAVA_CLIENT = 399;
    public final static int MENUITEM_NEW_SAMPLE_JAVA_CLIENT_MNEMONIC = 400;
    public final static int MENUITEM_NEW_DATA_TRANSFER_OBJECT = 401;
    public final static int MENUITEM_NEW_DATA_TRANSFER_OBJECT_MNEMONIC = 402;
    public final static int MENUITEM_NEW_DATA_CONTROL = 403;
    public final static int MENUITEM_NEW_DATA_CONTROL_MNEMONIC = 404;
    public final static int MENUITEM_NEW_WEB_SERVICE = 405;
    public final static int MENUITEM_NEW_WEB_SERVICE_MNEMONIC = 406;

    // Project menu constants

    public final static int MENUITEM_REFACTOR_EJB = 407;
    public final static int MENUITEM_REFACTOR_EJB_MNEMONIC = 408;
    public final static int MENUITEM_EDIT_CMP_MAPPINGS = 409;
    public final static int MENUITEM_EDIT_CMP_MAPPINGS_MNEMONIC = 410;
    public final static int MENUITEM_EDIT_SESSION_FACADE = 411;
    public final static int MENUITEM_EDIT_SESSION_FACADE_MNEMONIC = 412;
    public final static int MENUITEM_EXPORT_TO_WEBLOGIC = 413;
    public final static int MENUITEM_EXPORT_TO_WEBLOGIC_MNEMONIC = 414;
    public final static int MENUITEM_EXPORT_TO_OC4J = 415;
    public final static int MENUITEM_EXPORT_TO_OC4J_MNEMONIC = 416;

    // Deployment Profile
    public final static int MENUITEM_NEW_EJBJAR_DEP_PROFILE = 417;
    public final static int MENUITEM_NEW_EJBJAR_DEP_PROFILE_MNEMONIC = 418;
    public final static int MENUITEM_NEW_PERSISTENCE_UNIT = 419;
    public final static int MENUITEM_NEW_PERSISTENCE_UNIT_MNEMONIC = 420;
    public final static int MENUITEM_NEW_JAVA_SERVICE_FACADE = 421;
    public final static int MENUITEM_NEW_JAVA_SERVICE_FACADE_MNEMONIC = 422;
    public final static int MENUITEM_NEW_SESSION_FACADE = 423;
    public final static int MENUITEM_NEW_SESSION_FACADE_MNEMONIC = 424;

    // Engine Validation constants
    public final static int EJB_MODULE_ENGINE_FIELD_EXISTS_ALERT = 425;
    public final static int EJB_MODULE_ENGINE_SAME_FIELD = 426;
    public final static int EJB_ENGINE_UNEDITABLE_SOURCE_FILE_MSG = 427;
    public final static int EJB_ENGINE_BEAN_CLASS = 428;
    public final static int EJB_ENGINE_REMOTE_INTERFACE = 429;
    public final static int EJB_ENGINE_HOME_INTERFACE = 430;
    public final static int EJB_ENGINE_LOCAL_INTERFACE = 431;
    public final static int EJB_ENGINE_LOCALHOME_INTERFACE = 432;
    public final static int EJB_ENGINE_WEBSERVICE_INTERFACE = 433;
    public final static int EJB_ENGINE_PRIMARY_KEY_CLASS = 434;
    public final static int EJB_ENGINE_INVALID_METHOD_NAME = 435;
    public final static int EJB_ENGINE_INVALID_HOME_METHOD = 436;
    public final static int EJB_ENGINE_INVALID_COMPONENT_METHOD_NAME = 437;
    public final static int EJB_ENGINE_INVALID_METHOD_TYPE = 438;
    public final static int EJB_ENGINE_DUPLICATE_METHOD = 439;
    public final static int EJB_ENGINE_INVALID_FIELD_NAME = 440;
    public final static int EJB_ENGINE_INVALID_FIELD_TYPE = 441;
    public final static int EJB_ENGINE_DUPLICATE_FIELD = 442;
    public final static int EJB_ENGINE_LOCAL = 443;
    public final static int EJB_ENGINE_HOME = 444;
    public final static int EJB_ENGINE_WEBSERVICE = 445;
    public final static int ENTITY_ENGINE_INVALID_BASIC_PK_CLASS = 446;
    public final static int ENTITY_ENGINE_CMP_CMR_UPPERCASE_VALIDATION = 447;
    public final static int ENTITY_ENGINE_METHOD_EXISTS_ALERT = 448;
    public final static int ENTITY_ENGINE_PK_CLASS_NOT_SERIALIZABLE_ALERT = 449;
    public final static int SESSION_ENGINE_FINDERS_NOT_SUPPORTED_MSG = 450;
    public final static int SESSION_ENGINE_ONE_CREATE_MSG = 451;
    /**
     * There is one message for each combination of interfaces a method can belong to, from home
     * plus local home down to local alone. There is no separate piece per interface to join, so a
     * new interface kind would multiply the entries needed here.
     */
    public final static int EJB_METHOD_INFO_HOME_LOCAL_HOME_INDICATOR = 452;
    public final static int EJB_METHOD_INFO_LOCAL_HOME_INDICATOR = 453;
    public final static int EJB_METHOD_INFO_HOME_INDICATOR = 454;
    public final static int EJB_METHOD_INFO_LOCAL_REMOTE_WEBSERVICE_INDICATOR = 455;
    public final static int EJB_METHOD_INFO_LOCAL_WEBSERVICE_INDICATOR = 456;
    public final static int EJB_METHOD_INFO_REMOTE_WEBSERVICE_INDICATOR = 457;
    public final static int EJB_METHOD_INFO_LOCAL_REMOTE_INDICATOR = 458;
    public final static int EJB_METHOD_INFO_WEBSERVICE_INDICATOR = 459;
    public final static int EJB_METHOD_INFO_REMOTE_INDICATOR = 460;
    public final static int EJB_METHOD_INFO_LOCAL_INDICATOR = 461;
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_NAME = 462;
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_TYPE = 463;
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_PARAMS = 464;
    public final static int EJB_METHOD_ENGINE_CHANGE_METHOD_THROWS = 465;
    public final static int EJB_MODULE_CONTAINER_EJB_RENAME_EXISTS = 466;
    public final static int EJB_CONTAINER_CLIENT = 467;
    public final static int EJB_CONTAINER_DATA_CONTROL = 468;
    public final static int EJB_CONTAINER_CREATE_DTO = 469;

    // Panel Constants
    public final static int FIELD_PANEL_CMP_CHECK = 470;
    public final static int FIELD_PANEL_PK_CHECK = 471;
    public final static int FIELD_PANEL_REMOTE_GETTER_CHECK = 472;
    public final static int FIELD_PANEL_REMOTE_SETTER_CHECK = 473;

    public final static int METHOD_PANEL_EJB_CHECK = 474;
    public final static int METHOD_PANEL_REMOTE_RADIO = 475;
    public final static int METHOD_PANEL_HOME_RADIO = 476;
    public final static int METHOD_PANEL_CREATOR_RADIO = 477;
    public final static int METHOD_PANEL_FINDER_RADIO = 478;
    public final static int METHOD_PANEL_NAME_FIELD = 479;
    public final static int METHOD_PANEL_TYPE_FIELD = 480;
    public final static int METHOD_PANEL_SCOPE_COMBO = 481;
    public final static int METHOD_PANEL_STATIC_CHECK = 482;
    public final static int METHOD_PANEL_ABSTRACT_CHECK = 483;
    public final static int METHOD_PANEL_FINAL_CHECK = 484;
    public final static int METHOD_PANEL_SYNCHRONIZED_CHECK = 485;

    public final static int CMP_FINDER_PANEL_FINDERS_LIST = 486;
    public final static int CMP_FINDER_PANEL_ADD_BUTTON = 487;
    public final static int CMP_FINDER_PANEL_DELETE_BUTTON = 488;
    public final static int CMP_FINDER_PANEL_EDIT_BUTTON = 489;
    public final static int CMP_FINDER_PANEL_DETAIL_BORDER = 490;
    public final static int CMP_FINDER_PANEL_TAB_LABEL = 491;
    public final static int CMP_FINDER_DETAIL_TITLE = 492;
    public final static int CMP_FINDER_DETAIL_METHOD_SPEC_FIELD = 493;
    public final static int CMP_FINDER_DETAIL_QUERY_FIELD = 494;
    public final static int CMP_FINDER_DETAIL_OC4J_MANAGED_TEXT = 495;
    public final static int CMP_FINDER_DETAIL_DIALOG_NAME_FIELD = 496;
    public final static int CMP_FINDER_DETAIL_TABLE_NAME_TEXT = 497;
    public final static int CMP_FINDER_DETAIL_DIALOG_TYPE_FIELD = 498;
    public final static int CMP_FINDER_DETAIL_DIALOG_OC4J_MANAGED_CHECK = 499;
    public final static int CMP_FINDER_DETAIL_DIALOG_PARTIAL_CHECK = 500;
    public final static int CMP_FINDER_DETAIL_DIALOG_QUERY_FIELD = 501;
    /**
     * The finder name error at 502 is followed by the title for its validation dialog at 503. The
     * session facade alert and its title follow the same order at 566 and 567.
     */
    public final static int CMP_FINDER_DETAIL_DIALOG_MISSING_FINDER_NAME_ERROR = 502;
    public final static int CMP_FINDER_DETAIL_DIALOG_VALIDATION_DIALOG_TITLE = 503;

    // common utils

    public final static int EJBUTILS_DEFAULT_MESSAGE_TITLE = 504;
    public final static int EJB_UTILS_FILE_IS_DIR_ALERT = 505;
    /**
     * The EJB versions are listed oldest first in three parallel sets: here at 506 to 509, in the
     * wizard at 514 to 517, and on the finish page at 529 to 532. Each set steps by one from 1.1
     * to 3.0, so a new version needs an entry in all three sets to keep them matched.
     */
    public final static int EJB_UTILS_EJB_1_1 = 506;
    public final static int EJB_UTILS_EJB_2_0 = 507;
    public final static int EJB_UTILS_EJB_2_1 = 508;
    public final static int EJB_UTILS_EJB_3_0 = 509;
    public final static int EJB_UTILS_COMPONENT_LABEL = 510;

    // EJB Gen page titles
    public final static int EJB_WIZ_EJB_VERSION_PAGE_TITLE = 511;
    public final static int EJB_WIZ_EJB_VERSION_BORDER = 512;
    public final static int EJB_WIZ_EJB_VERSION_PANEL_DESCRIPTION = 513;
    public final static int EJB_WIZ_EJB_VERSION_1_1 = 514;
    public final static int EJB_WIZ_EJB_VERSION_2_0 = 515;
    public final static int EJB_WIZ_EJB_VERSION_2_1 = 516;
    public final static int EJB_WIZ_EJB_VERSION_3_0 = 517;

    // CodeGen options
    public final static int EJB_WIZ_CODEGEN_OPTIONS_BORDER = 518;
    public final static int EJB_WIZ_CODEGEN_OPTIONS_USE_XDOCLET = 519;
    public final static int EJB_WIZ_CODEGEN_OPTIONS_SYNC_IFACES = 520;

    public final static int EJB_WIZ_DUPLICATE_EJB_NAME_ALERT = 521;

    // EJB Gen Bean Wizard Page titles
    public final static int EJB_WIZ_ENTERPRISE_BEAN_CLASS = 522;
    public final static int EJB_WIZ_HOME_INTERFACE_CLASS = 523;
    public final static int EJB_WIZ_REMOTE_INTERFACE_CLASS = 524;
    public final static int EJB_WIZ_LOCAL_HOME_INTERFACE_CLASS = 525;
    public final static int EJB_WIZ_LOCAL_INTERFACE_CLASS = 526;
    public final static int EJB_WIZ_WEBSERVICE_INTERFACE_CLASS = 527;
    public final static int EJB_WIZ_CUSTOM_PK_CLASS = 528;
    public final static int EJB_WIZ_FINISH_EJB_VERSION_1_1 = 529;
    public final static int EJB_WIZ_FINISH_EJB_VERSION_2_0 = 530;
    public final static int EJB_WIZ_FINISH_EJB_VERSION_2_1 = 531;
    public final static int EJB_WIZ_FINISH_EJB_VERSION_3_0 = 532;

    // EJB Gen TypePanel titles
    public final static int EJB_WIZ_TYPE_PANEL_SESSION_DESCRIPTION = 533;
    public final static int EJB_WIZ_TYPE_PANEL_ENTITY_DESCRIPTION = 534;
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_DRIVEN_DESCRIPTION = 535;
    public final static int EJB_WIZ_TYPE_PANEL_TRANSACTION_TYPE = 536;
    public final static int EJB_WIZ_TYPE_PANEL_SESSION_TYPE = 537;
    public final static int EJB_WIZ_TYPE_PANEL_SESS_SYNC = 538;
    public final static int EJB_WIZ_TYPE_PANEL_TIMED_OBJECT = 539;
    public final static int EJB_WIZ_TYPE_PANEL_PERSISTENCE_TYPE = 540;
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_TRANSACTION = 541;
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGE_ACKNOWLEDGE = 542;
    public final static int EJB_WIZ_TYPE_PANEL_AUTO_ACKNOWLEDGE = 543;
    public final static int EJB_WIZ_TYPE_PANEL_DUPS_OK_ACKNOWLEDGE = 544;
    public final static int EJB_WIZ_TYPE_PANEL_MESSAGING_TYPE = 545;

    // EJB Gen Options
    public final static int EJB_WIZ_TYPE_SESSION_OPTIONS = 546;
    public final static int EJB_WIZ_TYPE_ENTITY_OPTIONS = 547;
    public final static int EJB_WIZ_TYPE_MESSAGE_OPTIONS = 548;

    public final static int EJB_WIZ_TYPE_EMPTY_EJB_NAME_ALERT = 549;

    public final static int EJB_WIZ_TYPE_PANEL_STATELESS = 550;
    public final static int EJB_WIZ_TYPE_PANEL_STATEFUL = 551;
    public final static int EJB_WIZ_TYPE_PANEL_CONTAINER = 552;
    public final static int EJB_WIZ_TYPE_PANEL_BEAN = 553;
    public final static int EJB_WIZ_TYPE_INVALID_NAME = 554;

    // EJB3.0
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE = 555;
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE_FIELD = 556;
    public final static int EJB_WIZ_TYPE_ACCESS_TYPE_PROPERTY = 557;
    public final static int EJB_WIZ_TYPE_IMPL_SERIALIZABLE = 558;
    public final static int EJB_WIZ_TYPE_GEN_SESS_FACADE = 559;
    public final static int EJB_WIZ_TYPE_PERSISTENCE_UNIT_LABEL = 560;
    public final static int EJB_WIZ_TYPE_USE_GEN_COL_TYPES = 561;
    public final static int EJB_WIZ_TYPE_ENTITY_IMPL = 562;
    public final static int EJB_WIZ_TYPE_EJB30_FACADE = 563;
    public final static int EJB_WIZ_TYPE_TOPLINK_FACADE = 564;
    public final static int EJB_WIZ_TYPE_MORE_OPTIONS = 565;
    
    public final static int EJB_WIZ_TYPE_SESS_FACADE_ALERT = 566;
    public final static int EJB_WIZ_TYPE_SESS_FACADE_ALERT_TITLE = 567;
    
    // More Options Dialog
    public final static int SESS_FACADE_PANEL_TITLE = 568;
    public final static int SESS_FACADE_PANEL_DIALOG_DESCRIPTION = 569;

    public final static int EJB_WIZ_PK_CUSTOM_PK_CLASS = 570;

    public final static int EJB_STATE_INVALID_EJB_TYPE_ALERT = 571;
    public final static int EJB_STATE_EXISTING_SRC_FILE_MSG = 572;
    public final static int EJB_STATE_EXISTING_COMPILED_CLASS_MSG = 573;
    public final static int EJB_STATE_NEW_SRC_FILE_MSG = 574;

    public final static int EJB_GEN_MESSAGE_DRIVEN_DESCRIPTION = 575;
    public final static int EJB_GEN_NULL_EJBSTATE_ALERT = 576;

    public final static int EJB_GEN_INVALID_EJB_NAME = 577;

    // Importer constants
    public final static int EJB_IMP_NO_DIRS_IN_SOURCEPATH = 578;
    public final static int EJB_IMP_IMPORTING_MSG = 579;
    public final static int EJB_IMP_COPYING_MSG = 580;
    public final static int EJB_IMP_IMPORTING_TO_MSG = 581;
    public final static int EJB_IMP_FILE_EXISTS = 582;
    public final static int EJB_IMP_COPYING_TO_MSG = 583;

    // Relation server constants
    public final static int EJB_RELATION_INVALID_NAME = 584;
    public final static int EJB_RELATION_INVALID_ROLE_SOURCE = 585;

    // Application Manager constants
    public final static int EJB_APP_MGR_RENAME_EJB_ALERT = 586;
    public final static int EJB_APP_MGR_NO_CMP_GEN_FOR_PM_ALERT = 587;

    // Logging Page Names
    public final static int EJB_GEN_LOG_PAGE_NAME = 588;
    public final static int EJB_GEN_LOG_PAGE_TOOL_TIP = 589;
    public final static int EJB_IMP_LOG_PAGE_NAME = 590;
    public final static int EJB_IMP_LOG_PAGE_TOOL_TIP = 591;

    // Generic WizardPage constants
    public final static int EJB_WIZ_BEAN_PAGE_TITLE = 592;
    public final static int EJB_WIZ_BEAN_PANEL_DESCRIPTION = 593;
    public final static int EJB_WIZ_BEAN_PANEL_BEAN_CLASS = 594;
    public final static int EJB_WIZ_BEAN_PANEL_SOURCE_DIR = 595;
    public final static int EJB_WIZ_BEAN_PANEL_INVALID_SOURCEDIR = 596;

    public final static int EJB_WIZ_INTERFACES_PAGE_TITLE = 597;
    public final static int EJB_WIZ_INTERFACES_30_PAGE_TITLE = 598;
    public final static int EJB_WIZ_INTERFACES_PANEL_DESCRIPTION = 599;
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_REMOTE = 600;
    /**
     * The 3.0 wording of each include option sits right after the older wording, e.g. 600 and 601
     * for remote and 604 and 605 for local. The interfaces page title follows the same layout at
     * 597 and 598.
     */
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_REMOTE30 = 601;
    public final static int EJB_WIZ_INTERFACES_PANEL_REMOTE_INTERFACE = 602;
    public final static int EJB_WIZ_INTERFACES_PANEL_HOME_INTERFACE = 603;
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_LOCAL = 604;
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_LOCAL30 = 605;
    public final static int EJB_WIZ_INTERFACES_PANEL_LOCAL_INTERFACE = 606;
    public final static int EJB_WIZ_INTERFACES_PANEL_LOCAL_HOME_INTERFACE = 607;
    public final static int EJB_WIZ_INTERFACES_PANEL_INCLUDE_WEBSERVICE = 608;
    public final static int EJB_WIZ_INTERFACES_PANEL_WEBSERVICE_INTERFACE = 609;
    public final static int EJB_WIZ_INTERFACES_HOME_INTERFACE = 610;
    public final static int EJB_WIZ_INTERFACES_REMOTE_INTERFACE = 611;
    public final static int EJB_WIZ_INTERFACES_LOCAL_HOME_INTERFACE = 612;
    public final static int EJB_WIZ_INTERFACES_LOCAL_INTERFACE = 613;
    public final static int EJB_WIZ_INTERFACES_WEBSERVICE_INTERFACE = 614;


    public final static int EJB_WIZ_FINISH_PANEL_REMOTE = 615;
    public final static int EJB_WIZ_FINISH_PANEL_HOME = 616;
    public final static int EJB_WIZ_FINISH_PANEL_LOCAL = 617;
    public final static int EJB_WIZ_FINISH_PANEL_LOCAL_HOME = 618;
    public final static int EJB_WIZ_FINISH_PANEL_WEBSERVICE = 619;

    /**
     * Index 621 is the highest in use. A new constant placed after it leaves every earlier value
     * unchanged.
     */
    public final static int EJB_WIZARD_SUMMARY_SINGLE_EJB = 620;
    public final static int EJB_WIZARD_SUMMARY_MULTIPLE_EJBS = 621;
}
