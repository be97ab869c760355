/*
 * Holds the English text for a gallery's menu entry, dialog labels, error messages and the name
 * and description of each item it lists, keyed by small integer ids. Each public int key is a
 * position in the private contents array, which getContents hands to the inherited
 * ArrayResourceBundle lookup code. Every static helper forwards to one shared bundle that
 * BundleLoader loads once, during class initialization, by this class's name and class loader. A
 * caller passes a key to getString, format, getChar, getMnemonic, getInteger, getIcon or getImage
 * and gets back the entry at that position, with any conversion left to the matching inherited
 * Impl method. Because keys are positions, the key chain and the array must keep the same order
 * and length.
 */
package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource Bundle to support internationalization of the Gallery package.
 *
 */
public final class GalleryArb extends ArrayResourceBundle {

    /**
     * Created once, when the class is first initialized and before any static method here can run,
     * then shared by every caller. The lookup uses this class's fully qualified name and its own
     * class loader, so the bundle is resolved through the loader that loaded GalleryArb. If the
     * returned bundle were of another type, the cast would throw ClassCastException inside the
     * static initializer; class initialization would then fail with ExceptionInInitializerError,
     * and every later use of the class would fail with NoClassDefFoundError.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(GalleryArb.class.getName(), GalleryArb.class.getClassLoader());

    /**
     * getInstance() for GalleryArb.
     * @return the shared bundle instance
     */
    public static final ArrayResourceBundle getInstance() {
        // Hands out the one bundle built by the resources initializer, the same object on every
        // call, so code that keeps this reference reads exactly the entries the static helpers
        // read. Calling this method first triggers class initialization, so the bundle has always
        // been loaded by the time it returns.
        return resources;
    }

    /**
     * getString() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static String getString(int messageID) {
        // Forwards to getStringImpl on the shared bundle; messageID is a position in contents, so
        // getString(DIALOG_TITLE) reads slot 6 and getString(FACES_CONFIG_ITEM_DESC) reads slot
        // 286. Every key constant in this class lies between 0 and 286; how an id outside that
        // range is handled is decided by getStringImpl, not here.
        return resources.getStringImpl(messageID);
    }

    /**
     * getChar() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static char getChar(int messageID) {
        // Forwards to getCharImpl; every entry in contents is a String literal, so the char has to
        // come from the text in the slot, such as the one-character string at slot 4 for
        // OBJECT_MENU_MNEMONIC.
        return resources.getCharImpl(messageID);
    }

    /**
     * getInteger() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static Integer getInteger(int messageID) {
        // Forwards to getIntegerImpl; contents holds only String literals, so producing an Integer
        // from a slot, or refusing to, is left entirely to that inherited method.
        return resources.getIntegerImpl(messageID);
    }
    
    /**
     * getContents() seen from parent class.
     */
    protected Object[] getContents() {
        // Returns the private array itself, not a copy, which is how the inherited lookup code
        // reaches the entries: the value for key k is element k. The class is final, so this is
        // the only override, and the field is final, so the array reference never changes after
        // the static initializer runs.
        return contents;
    }

    // Keys used for resource look-up
    public static final int ERROR                             = 0;
    /**
     * Keys in this block chain from ERROR at 0, each one the previous plus one, so CANNOT_INVOKE
     * is 1 and names the second slot of contents. Every key here is a compile-time constant, so
     * classes compiled against it hold the number itself, not a reference to this field; a
     * renumbered key only takes effect in those classes after they are recompiled.
     */
    public static final int CANNOT_INVOKE                     = ERROR + 1;
    /**
     * Evaluates to 2; its text carries one {0} placeholder, so a one-argument call such as
     * format(CANNOT_INVOKE_GALLERY, url), which resolves to the single Object overload, supplies
     * the value for it.
     */
    public static final int CANNOT_INVOKE_GALLERY             = CANNOT_INVOKE + 1;
    /**
     * Evaluates to 3; slots 3, 4 and 5 hold, in that order, a title, a one-character string and a
     * resource path, so these three keys and their three texts have to move together if either
     * list is reordered.
     */
    public static final int OBJECT_MENU_TITLE                 = CANNOT_INVOKE_GALLERY + 1;
    /**
     * Evaluates to 4; the slot holds a one-character string, the shape that getChar and
     * getMnemonic start from when given this key.
     */
    public static final int OBJECT_MENU_MNEMONIC              = OBJECT_MENU_TITLE + 1;
    /**
     * Evaluates to 5; the slot holds a slash-separated resource path as a String, not an Icon or
     * Image object, so getIcon(OBJECT_MENU_ICON) and getImage(OBJECT_MENU_ICON) leave turning that
     * path into an image to their Impl methods.
     */
    public static final int OBJECT_MENU_ICON                  = OBJECT_MENU_MNEMONIC + 1;
    /**
     * Evaluates to 6; the stored text has no placeholder, so no format arguments apply to it.
     */
    public static final int DIALOG_TITLE                      = OBJECT_MENU_ICON + 1;
    /**
     * Evaluates to 7; the stored label begins with an ampersand before its first letter, as do the
     * labels at 8, 9 and 11, and that character is kept in contents exactly as written.
     */
    public static final int CATEGORIES_LABEL                  = DIALOG_TITLE + 1;
    /**
     * Evaluates to 8, directly after CATEGORIES_LABEL; what matters for lookup is that the order
     * of these keys matches the order of their texts in contents, not the order in which callers
     * use them.
     */
    public static final int ITEMS_LABEL                       = CATEGORIES_LABEL + 1;
    /**
     * Evaluates to 9, the last of the three consecutive ampersand-prefixed labels that start at 7.
     */
    public static final int DESCRIPTION_LABEL                 = ITEMS_LABEL + 1;
    /**
     * Evaluates to 10; it sits between the labels and the filter keys, and every key after it up
     * to 17 would shift down by one if it were removed from the chain.
     */
    public static final int ROOT_NAME                         = DESCRIPTION_LABEL + 1;
    /**
     * Evaluates to 11; the label that precedes the four filter texts whose keys follow at 12
     * through 15.
     */
    public static final int FILTER_BY_LABEL                   = ROOT_NAME + 1;
    /**
     * Evaluates to 12, the first of the four filter texts.
     */
    public static final int ALL_TECHNOLOGIES_FILTER           = FILTER_BY_LABEL + 1;
    public static final int PROJECT_TECHNOLOGIES_FILTER       = ALL_TECHNOLOGIES_FILTER + 1;
    public static final int AVAILABLE_ITEMS_FILTER            = PROJECT_TECHNOLOGIES_FILTER + 1;
    /**
     * Evaluates to 15, closing the run of filter texts at 12, 13, 14 and 15.
     */
    public static final int ALL_ITEMS_FILTER                  = AVAILABLE_ITEMS_FILTER + 1;
    /**
     * Evaluates to 16; its text takes two arguments, {0} and then {1}, so it is filled by format
     * with two arguments or by the array overload with a two-element array. If formatImpl applies
     * java.text.MessageFormat, each doubled single quote around {0} prints as one literal quote,
     * and a lone quote would instead start a quoted section that hides the placeholder.
     */
    public static final int NO_WIZARD_FORMAT                  = ALL_ITEMS_FILTER + 1;
    /**
     * Evaluates to 17, the last key of this chain; its one {0} placeholder makes it a template, so
     * format(DEFAULT_DESCRIPTION_FORMAT, name) gives the sentence with the argument in place of
     * {0}. The next block restarts from the literal 18, which equals 17 + 1, so a key added to
     * this chain also needs that literal raised, or two keys would share one slot.
     */
    public static final int DEFAULT_DESCRIPTION_FORMAT        = NO_WIZARD_FORMAT + 1;

    // Gallery item names and descriptions
    public static final int APPLICATION_ITEM_NAME                = 18;
    /**
     * Evaluates to 19, because APPLICATION_ITEM_NAME is set by the literal 18 instead of chaining
     * from DEFAULT_DESCRIPTION_FORMAT at 17; the two chains line up only because 17 + 1 equals 18.
     * From here keys come mostly as a name followed by its description, with names on even slots
     * up to 74, until the lone version key PERSISTENCE_VER_1_0 at 76 puts ORM_ITEM_NAME on the odd
     * slot 77, so slot parity cannot tell a name from a description.
     */
    public static final int APPLICATION_ITEM_DESC                = APPLICATION_ITEM_NAME + 1;

    /**
     * Evaluates to 20, with its description at 21; that description states which selection enables
     * the item, but nothing in this class looks at any selection, so the sentence is display text
     * only.
     */
    public static final int EMPTY_PROJECT_ITEM_NAME              = APPLICATION_ITEM_DESC + 1;
    public static final int EMPTY_PROJECT_ITEM_DESC              = EMPTY_PROJECT_ITEM_NAME + 1;

    /**
     * Evaluates to 22; slot 22 holds the same display text as slot 18, so two different keys give
     * the same item name while their descriptions, at 19 and 23, differ.
     */
    public static final int WORKSPACE_ITEM_NAME                  = EMPTY_PROJECT_ITEM_DESC + 1;
    public static final int WORKSPACE_ITEM_DESC                  = WORKSPACE_ITEM_NAME + 1;

    /**
     * Evaluates to 24, with its description at 25; the description splits into two paragraphs
     * through the two newline escapes stored inside the one String literal.
     */
    public static final int EMPTY_FILE_ITEM_NAME                 = WORKSPACE_ITEM_DESC + 1;
    public static final int EMPTY_FILE_ITEM_DESC                 = EMPTY_FILE_ITEM_NAME + 1;

    /**
     * Evaluates to 26, with its description at 27; this pair and the JAVA_INTERFACE pair that
     * follows sit on adjacent slots 26 to 29.
     */
    public static final int JAVA_CLASS_ITEM_NAME                 = EMPTY_FILE_ITEM_DESC + 1;
    public static final int JAVA_CLASS_ITEM_DESC                 = JAVA_CLASS_ITEM_NAME + 1;

    /**
     * Evaluates to 28, with its description at 29, the last pair before the project-creation items
     * that begin at 30.
     */
    public static final int JAVA_INTERFACE_ITEM_NAME             = JAVA_CLASS_ITEM_DESC + 1;
    public static final int JAVA_INTERFACE_ITEM_DESC             = JAVA_INTERFACE_ITEM_NAME + 1;

    /**
     * Evaluates to 30, with its description at 31; unlike its neighbours this pair has no ITEM
     * infix, so it must be searched for exactly as spelled.
     */
    public static final int PROJECT_CONFIGURED_FOR_WEB_MODULE_NAME         = JAVA_INTERFACE_ITEM_DESC + 1;
    public static final int PROJECT_CONFIGURED_FOR_WEB_MODULE_DESC         = PROJECT_CONFIGURED_FOR_WEB_MODULE_NAME + 1;

    /**
     * Evaluates to 32, with its description at 33; in the contents array the long key tag wraps
     * onto its own comment line, which is layout only and adds no entry.
     */
    public static final int PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_NAME = PROJECT_CONFIGURED_FOR_WEB_MODULE_DESC + 1;
    public static final int PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_DESC = PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_NAME + 1;

    /**
     * Evaluates to 34, with its description at 35; the stored description tells of a second dialog
     * following the first, which is text only, since this class opens no dialogs.
     */
    public static final int PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_NAME  = PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_DESC + 1;
    public static final int PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_DESC  = PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_NAME + 1;
    
    /**
     * Evaluates to 36, with its description at 37, the first of two archive-import pairs at 36 and
     * 38.
     */
    public static final int PROJECT_FROM_WAR_FILE_ITEM_NAME              = PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_DESC + 1;
    public static final int PROJECT_FROM_WAR_FILE_ITEM_DESC              = PROJECT_FROM_WAR_FILE_ITEM_NAME + 1;

    /**
     * Evaluates to 38, with its description at 39; the key says WORKSPACE while the stored name
     * uses the word Application, the same mix as WORKSPACE_ITEM_NAME at 22.
     */
    public static final int WORKSPACE_FROM_EAR_FILE_ITEM_NAME            = PROJECT_FROM_WAR_FILE_ITEM_DESC + 1;
    public static final int WORKSPACE_FROM_EAR_FILE_ITEM_DESC            = WORKSPACE_FROM_EAR_FILE_ITEM_NAME + 1;

    /**
     * Evaluates to 40, with its description at 41.
     */
    public static final int PROJECT_FROM_EXISTING_SOURCE_ITEM_NAME       = WORKSPACE_FROM_EAR_FILE_ITEM_DESC + 1;
    public static final int PROJECT_FROM_EXISTING_SOURCE_ITEM_DESC       = PROJECT_FROM_EXISTING_SOURCE_ITEM_NAME + 1;

    /**
     * Evaluates to 42, with its description at 43; slot 43 ends with a sentence saying the item is
     * always enabled, which this class does not enforce.
     */
    public static final int APPLICATION_SERVER_CONNECTION_ITEM_NAME      = PROJECT_FROM_EXISTING_SOURCE_ITEM_DESC + 1;
    public static final int APPLICATION_SERVER_CONNECTION_ITEM_DESC      = APPLICATION_SERVER_CONNECTION_ITEM_NAME + 1;

    /**
     * Evaluates to 44, with its description at 45, the last pair before the descriptor-wizard
     * items.
     */
    public static final int DATABASE_CONNECTION_ITEM_NAME                = APPLICATION_SERVER_CONNECTION_ITEM_DESC + 1;
    public static final int DATABASE_CONNECTION_ITEM_DESC                = DATABASE_CONNECTION_ITEM_NAME + 1;
    
    /**
     * Evaluates to 46, with its description at 47; it opens five descriptor-wizard pairs at 46,
     * 48, 50, 52 and 54 whose descriptions all follow one sentence pattern.
     */
    public static final int J2EE_DESCRIPTORS_ITEM_NAME                   = DATABASE_CONNECTION_ITEM_DESC + 1;
    public static final int J2EE_DESCRIPTORS_ITEM_DESC                   = J2EE_DESCRIPTORS_ITEM_NAME + 1;

    /**
     * Evaluates to 48, with its description at 49.
     */
    public static final int J2SE_DESCRIPTORS_ITEM_NAME                   = J2EE_DESCRIPTORS_ITEM_DESC + 1;
    public static final int J2SE_DESCRIPTORS_ITEM_DESC                   = J2SE_DESCRIPTORS_ITEM_NAME + 1;

    /**
     * Evaluates to 50, with its description at 51.
     */
    public static final int JBOSS_DESCRIPTORS_ITEM_NAME                  = J2SE_DESCRIPTORS_ITEM_DESC + 1;
    public static final int JBOSS_DESCRIPTORS_ITEM_DESC                  = JBOSS_DESCRIPTORS_ITEM_NAME + 1;

    /**
     * Evaluates to 52, with its description at 53.
     */
    public static final int OC4J_DESCRIPTORS_ITEM_NAME                   = JBOSS_DESCRIPTORS_ITEM_DESC + 1;
    public static final int OC4J_DESCRIPTORS_ITEM_DESC                   = OC4J_DESCRIPTORS_ITEM_NAME + 1;
        
    /**
     * Evaluates to 54, with its description at 55, closing the five wizard pairs.
     */
    public static final int WEBLOGIC_DESCRIPTORS_ITEM_NAME               = OC4J_DESCRIPTORS_ITEM_DESC + 1;
    public static final int WEBLOGIC_DESCRIPTORS_ITEM_DESC               = WEBLOGIC_DESCRIPTORS_ITEM_NAME + 1;

    /**
     * Evaluates to 56, with its description at 57; four version keys follow at 58 to 61, so the
     * next item name lands on 62 rather than 58.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_ITEM_NAME      = WEBLOGIC_DESCRIPTORS_ITEM_DESC + 1;
    public static final int APPLICATION_CLIENT_DESCRIPTOR_ITEM_DESC      = APPLICATION_CLIENT_DESCRIPTOR_ITEM_NAME + 1;

    /**
     * Evaluates to 58; each version key holds a single compatibility sentence and has no
     * description partner, which is what breaks the name and description pairing from here on.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_VER_1_2        = APPLICATION_CLIENT_DESCRIPTOR_ITEM_DESC + 1;
    /**
     * Evaluates to 59.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_VER_1_3        = APPLICATION_CLIENT_DESCRIPTOR_VER_1_2 + 1;
    /**
     * Evaluates to 60.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_VER_1_4        = APPLICATION_CLIENT_DESCRIPTOR_VER_1_3 + 1;
    /**
     * Evaluates to 61; APPLICATION_DESCRIPTOR_ITEM_NAME chains from this key, so a fifth version
     * key inserted here would move 62 and every key after it, and its text would have to be
     * inserted at the same place in contents.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_VER_5_0        = APPLICATION_CLIENT_DESCRIPTOR_VER_1_4 + 1;

    /**
     * Evaluates to 62, with its description at 63; four version texts follow at 64 to 67.
     */
    public static final int APPLICATION_DESCRIPTOR_ITEM_NAME             = APPLICATION_CLIENT_DESCRIPTOR_VER_5_0 + 1;
    public static final int APPLICATION_DESCRIPTOR_ITEM_DESC             = APPLICATION_DESCRIPTOR_ITEM_NAME + 1;

    /**
     * Evaluates to 64, the first of four version texts.
     */
    public static final int APPLICATION_DESCRIPTOR_VER_1_2               = APPLICATION_DESCRIPTOR_ITEM_DESC + 1;
    public static final int APPLICATION_DESCRIPTOR_VER_1_3               = APPLICATION_DESCRIPTOR_VER_1_2 + 1;
    public static final int APPLICATION_DESCRIPTOR_VER_1_4               = APPLICATION_DESCRIPTOR_VER_1_3 + 1;
    /**
     * Evaluates to 67, the last of the four; the next item name takes 68.
     */
    public static final int APPLICATION_DESCRIPTOR_VER_5_0               = APPLICATION_DESCRIPTOR_VER_1_4 + 1;

    /**
     * Evaluates to 68, with its description at 69; version texts follow at 70 to 73.
     */
    public static final int EJB_DESCRIPTOR_ITEM_NAME                     = APPLICATION_DESCRIPTOR_VER_5_0 + 1;
    public static final int EJB_DESCRIPTOR_ITEM_DESC                     = EJB_DESCRIPTOR_ITEM_NAME + 1;

    /**
     * Evaluates to 70, the first of four version texts.
     */
    public static final int EJB_DESCRIPTOR_VER_1_0                       = EJB_DESCRIPTOR_ITEM_DESC + 1;
    public static final int EJB_DESCRIPTOR_VER_2_0                       = EJB_DESCRIPTOR_VER_1_0 + 1;
    public static final int EJB_DESCRIPTOR_VER_2_1                       = EJB_DESCRIPTOR_VER_2_0 + 1;
    /**
     * Evaluates to 73, the last of the four; the next item name takes 74.
     */
    public static final int EJB_DESCRIPTOR_VER_3_0                       = EJB_DESCRIPTOR_VER_2_1 + 1;

    /**
     * Evaluates to 74, with its description at 75, the last item name on an even slot before the
     * parity shift.
     */
    public static final int PERSISTENCE_ITEM_NAME                        = EJB_DESCRIPTOR_VER_3_0 + 1;
    public static final int PERSISTENCE_ITEM_DESC                        = PERSISTENCE_ITEM_NAME + 1;

    /**
     * Evaluates to 76, the only version key for this item and the point where names move from even
     * to odd slots: ORM_ITEM_NAME follows at 77.
     */
    public static final int PERSISTENCE_VER_1_0                          = PERSISTENCE_ITEM_DESC + 1;

    /**
     * Evaluates to 77, with its description at 78.
     */
    public static final int ORM_ITEM_NAME                                = PERSISTENCE_VER_1_0 + 1;
    public static final int ORM_ITEM_DESC                                = ORM_ITEM_NAME + 1;

    /**
     * Evaluates to 79, a single version text, so the next name moves back to an even slot, 80.
     */
    public static final int ORM_VER_1_0                                  = ORM_ITEM_DESC + 1;
    
    /**
     * Evaluates to 80, with its description at 81.
     */
    public static final int CONNECTOR_DESCRIPTOR_ITEM_NAME               = ORM_VER_1_0 + 1;
    public static final int CONNECTOR_DESCRIPTOR_ITEM_DESC               = CONNECTOR_DESCRIPTOR_ITEM_NAME + 1;

    /**
     * Evaluates to 82, the single version text for the pair at 80 and 81.
     */
    public static final int CONNECTOR_DESCRIPTOR_VER_1_5                 = CONNECTOR_DESCRIPTOR_ITEM_DESC + 1;

    /**
     * Evaluates to 83, with its description at 84; three version texts follow.
     */
    public static final int WEB_DESCRIPTOR_ITEM_NAME                     = CONNECTOR_DESCRIPTOR_VER_1_5 + 1;
    public static final int WEB_DESCRIPTOR_ITEM_DESC                     = WEB_DESCRIPTOR_ITEM_NAME + 1;

    /**
     * Evaluates to 85; slots 85, 86 and 87 are three version texts, so the next item name lands on
     * 88.
     */
    public static final int WEB_DESCRIPTOR_VER_2_3                       = WEB_DESCRIPTOR_ITEM_DESC + 1;
    public static final int WEB_DESCRIPTOR_VER_2_4                       = WEB_DESCRIPTOR_VER_2_3 + 1;
    /**
     * Evaluates to 87, the last of the three version texts.
     */
    public static final int WEB_DESCRIPTOR_VER_2_5                       = WEB_DESCRIPTOR_VER_2_4 + 1;

    /**
     * Evaluates to 88, with its description at 89; two version texts follow at 90 and 91.
     */
    public static final int DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_NAME             = WEB_DESCRIPTOR_VER_2_5 + 1;
    public static final int DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_DESC             = DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 90, the first of two version texts.
     */
    public static final int DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_1_0               = DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 91 and holds a version sentence; it is not
     * DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_NAME at 92, which is a separate item with its own
     * name and description.
     */
    public static final int DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_10_1              = DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_1_0 + 1;

    /**
     * Evaluates to 92, with its description at 93; this pair has no version keys of its own, so
     * the next item follows directly at 94.
     */
    public static final int DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_NAME        = DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_10_1 + 1;
    public static final int DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_DESC        = DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 94, with its description at 95, also without version keys.
     */
    public static final int INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME    = DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC    = INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 96, with its description at 97; three version texts follow at 98 to 100.
     */
    public static final int JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_NAME            = INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_DESC            = JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 98, the first of three version texts.
     */
    public static final int JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_1_0              = JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_10_0             = JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_1_0 + 1;
    /**
     * Evaluates to 100, the last of the three, so the next item name takes 101.
     */
    public static final int JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_11_0             = JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;

    /**
     * Evaluates to 101, with its description at 102; two version texts follow.
     */
    public static final int JAZN_DESCRIPTOR_FOR_OC4J_ITEM_NAME                 = JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int JAZN_DESCRIPTOR_FOR_OC4J_ITEM_DESC                 = JAZN_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 103, the first of two version texts.
     */
    public static final int JAZN_DESCRIPTOR_FOR_OC4J_VER_10_0                  = JAZN_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 104; the next item name takes 105.
     */
    public static final int JAZN_DESCRIPTOR_FOR_OC4J_VER_11_0                  = JAZN_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;

    /**
     * Evaluates to 105, with its description at 106; two version texts follow at 107 and 108.
     */
    public static final int JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME           = JAZN_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC           = JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 107.
     */
    public static final int JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_0            = JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 108; the next item name takes 109.
     */
    public static final int JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_1            = JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;

    /**
     * Evaluates to 109, with its description at 110.
     */
    public static final int JPS_DESCRIPTOR_FOR_OC4J_ITEM_NAME                  = JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_1 + 1;
    public static final int JPS_DESCRIPTOR_FOR_OC4J_ITEM_DESC                  = JPS_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 111, the only version text for this item.
     */
    public static final int JPS_DESCRIPTOR_FOR_OC4J_VER_11_0                   = JPS_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;


    /**
     * Evaluates to 112, with its description at 113; the blank lines around this group add no keys
     * and no slots.
     */
    public static final int ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_NAME       = JPS_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_DESC       = ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 114, the single version text for the pair at 112 and 113.
     */
    public static final int ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_VER_11_0        = ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;


    /**
     * Evaluates to 115, with its description at 116.
     */
    public static final int ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_NAME       = ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_DESC       = ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 117, the single version text for this item.
     */
    public static final int ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_VER_11_0        = ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;


    /**
     * Evaluates to 118, with its description at 119.
     */
    public static final int COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME           = ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC           = COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 120, the single version text for this item.
     */
    public static final int COMPOSITE_DESCRIPTOR_FOR_OC4J_VER_11_0            = COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;


    /**
     * Evaluates to 121, with its description at 122.
     */
    public static final int OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_NAME      = COMPOSITE_DESCRIPTOR_FOR_OC4J_VER_11_0 + 1;
    public static final int OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_DESC      = OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 123, the single version text for this item.
     */
    public static final int OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_VER_10_0       = OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;

    /**
     * Evaluates to 124, with its description at 125.
     */
    public static final int OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME   = OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC   = OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 126, the single version text for this item.
     */
    public static final int OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_VER_10_0    = OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;

    /**
     * Evaluates to 127, with its description at 128.
     */
    public static final int OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_NAME              = OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_DESC              = OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 129, the single version text for this item.
     */
    public static final int OC4J_RA_DESCRIPTOR_FOR_OC4J_VER_10_0               = OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;


    /**
     * Evaluates to 130, with its description at 131.
     */
    public static final int ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_NAME  = OC4J_RA_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_DESC  = ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 132, the single version text for this item.
     */
    public static final int ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_VER_10_0   = ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;

    /**
     * Evaluates to 133, with its description at 134; no version keys follow, so
     * APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_NAME takes 135.
     */
    public static final int ORB_DESCRIPTOR_FOR_OC4J_ITEM_NAME                  = ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int ORB_DESCRIPTOR_FOR_OC4J_ITEM_DESC                  = ORB_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 135, with its description at 136; two version texts follow at 137 and 138.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_NAME   = ORB_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_DESC   = APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 137.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_1_25    = APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 138; the next item name takes 139.
     */
    public static final int APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_10_0     = APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_1_25 + 1;

    /**
     * Evaluates to 139, with its description at 140.
     */
    public static final int APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_NAME           = APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    /**
     * Written as +1 without a space, which evaluates the same as + 1 elsewhere, giving 140.
     */
    public static final int APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_DESC           = APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_NAME +1;

    /**
     * Evaluates to 141.
     */
    public static final int APPLICATION_DESCRIPTOR_FOR_OC4J_VER_1_2             = APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 142; the next item name takes 143.
     */
    public static final int APPLICATION_DESCRIPTOR_FOR_OC4J_VER_10_0            = APPLICATION_DESCRIPTOR_FOR_OC4J_VER_1_2 + 1;

    /**
     * Evaluates to 143, with its description at 144.
     */
    public static final int EJB_DESCRIPTOR_FOR_OC4J_ITEM_NAME                   = APPLICATION_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int EJB_DESCRIPTOR_FOR_OC4J_ITEM_DESC                   = EJB_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 145.
     */
    public static final int EJB_DESCRIPTOR_FOR_OC4J_VER_9_0_4                   = EJB_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 146; the next item name takes 147.
     */
    public static final int EJB_DESCRIPTOR_FOR_OC4J_VER_10_0                    = EJB_DESCRIPTOR_FOR_OC4J_VER_9_0_4 + 1;

    /**
     * Evaluates to 147, with its description at 148.
     */
    public static final int WEB_DESCRIPTOR_FOR_OC4J_ITEM_NAME                   = EJB_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int WEB_DESCRIPTOR_FOR_OC4J_ITEM_DESC                   = WEB_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 149.
     */
    public static final int WEB_DESCRIPTOR_FOR_OC4J_VER_9_0_4                   = WEB_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    /**
     * Evaluates to 150, the last version key in the class; every key after it belongs to a plain
     * name and description pair.
     */
    public static final int WEB_DESCRIPTOR_FOR_OC4J_VER_10_0                    = WEB_DESCRIPTOR_FOR_OC4J_VER_9_0_4 + 1;


    /**
     * Evaluates to 151, with its description at 152, the first of five pairs without version keys
     * running from 151 to 160.
     */
    public static final int PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_NAME            = WEB_DESCRIPTOR_FOR_OC4J_VER_10_0 + 1;
    public static final int PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_DESC            = PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 153, with its description at 154.
     */
    public static final int RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME            = PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC            = RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 155, with its description at 156.
     */
    public static final int SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME                = RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC                = SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 157, with its description at 158.
     */
    public static final int TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_NAME   = SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_DESC   = TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;

    /**
     * Evaluates to 159, with its description at 160, closing the run of five pairs.
     */
    public static final int WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME             = TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC             = WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME + 1;
    
    /**
     * Evaluates to 161, with its description at 162.
     */
    public static final int EJB_DESCRIPTOR_FOR_JBOSS_ITEM_NAME           = WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC + 1;
    public static final int EJB_DESCRIPTOR_FOR_JBOSS_ITEM_DESC           = EJB_DESCRIPTOR_FOR_JBOSS_ITEM_NAME + 1;

    /**
     * Evaluates to 163, with its description at 164.
     */
    public static final int EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME        = EJB_DESCRIPTOR_FOR_JBOSS_ITEM_DESC + 1;
    public static final int EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC        = EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME + 1;

    /**
     * Evaluates to 165, with its description at 166.
     */
    public static final int JAVA_WEB_START_ITEM_NAME                     = EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC + 1;
    public static final int JAVA_WEB_START_ITEM_DESC                     = JAVA_WEB_START_ITEM_NAME + 1;
    
    /**
     * Evaluates to 167, with its description at 168.
     */
    public static final int WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME        = JAVA_WEB_START_ITEM_DESC + 1;
    public static final int WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC        = WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME + 1;
    
    /**
     * Evaluates to 169, with its description at 170; slot 170 contains an XML declaration written
     * with backslash-escaped double quotes, which in the stored String are plain double quotes
     * inside the text.
     */
    public static final int XML_DOCUMENT_ITEM_NAME                       = WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC + 1;
    public static final int XML_DOCUMENT_ITEM_DESC                       = XML_DOCUMENT_ITEM_NAME + 1;

    /**
     * Evaluates to 171, with its description at 172.
     */
    public static final int XML_SCHEMA_ITEM_NAME                         = XML_DOCUMENT_ITEM_DESC + 1;
    public static final int XML_SCHEMA_ITEM_DESC                         = XML_SCHEMA_ITEM_NAME + 1;

    /**
     * Evaluates to 173, with its description at 174.
     */
    public static final int XSL_STYLESHEET_ITEM_NAME                     = XML_SCHEMA_ITEM_DESC + 1;
    public static final int XSL_STYLESHEET_ITEM_DESC                     = XSL_STYLESHEET_ITEM_NAME + 1;

    /**
     * Evaluates to 175, with its description at 176, the first of nine profile pairs running from
     * 175 to 192.
     */
    public static final int CLIENT_PROFILE_ITEM_NAME                     = XSL_STYLESHEET_ITEM_DESC + 1;
    public static final int CLIENT_PROFILE_ITEM_DESC                     = CLIENT_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 177, with its description at 178.
     */
    public static final int CONNECTOR_PROFILE_ITEM_NAME                  = CLIENT_PROFILE_ITEM_DESC + 1;
    public static final int CONNECTOR_PROFILE_ITEM_DESC                  = CONNECTOR_PROFILE_ITEM_NAME + 1;
    
    /**
     * Evaluates to 179, with its description at 180.
     */
    public static final int EAR_PROFILE_ITEM_NAME                  = CONNECTOR_PROFILE_ITEM_DESC + 1;
    public static final int EAR_PROFILE_ITEM_DESC                  = EAR_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 181, with its description at 182.
     */
    public static final int EJB_PROFILE_ITEM_NAME                        = EAR_PROFILE_ITEM_DESC + 1;
    public static final int EJB_PROFILE_ITEM_DESC                        = EJB_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 183, with its description at 184.
     */
    public static final int ARCHIVE_PROFILE_ITEM_NAME                    = EJB_PROFILE_ITEM_DESC + 1;
    public static final int ARCHIVE_PROFILE_ITEM_DESC                    = ARCHIVE_PROFILE_ITEM_NAME + 1;
 
    /**
     * Evaluates to 185, with its description at 186.
     */
    public static final int LOADJAVA_PROFILE_ITEM_NAME                   = ARCHIVE_PROFILE_ITEM_DESC + 1;
    public static final int LOADJAVA_PROFILE_ITEM_DESC                   = LOADJAVA_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 187, with its description at 188.
     */
    public static final int TAGLIB_PROFILE_ITEM_NAME                     = LOADJAVA_PROFILE_ITEM_DESC + 1;
    public static final int TAGLIB_PROFILE_ITEM_DESC                     = TAGLIB_PROFILE_ITEM_NAME + 1;
    
    /**
     * Evaluates to 189, with its description at 190.
     */
    public static final int APPCLIENT_PROFILE_ITEM_NAME                  = TAGLIB_PROFILE_ITEM_DESC + 1;
    public static final int APPCLIENT_PROFILE_ITEM_DESC                  = APPCLIENT_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 191, with its description at 192, the last of the profile pairs.
     */
    public static final int WAR_PROFILE_ITEM_NAME                        = APPCLIENT_PROFILE_ITEM_DESC + 1;
    public static final int WAR_PROFILE_ITEM_DESC                        = WAR_PROFILE_ITEM_NAME + 1;

    /**
     * Evaluates to 193, with its description at 194.
     */
    public static final int IDL_FILE_ITEM_NAME                           = WAR_PROFILE_ITEM_DESC + 1;
    public static final int IDL_FILE_ITEM_DESC                           = IDL_FILE_ITEM_NAME + 1;

    /**
     * Evaluates to 195, with its description at 196.
     */
    public static final int ENTITY_BEAN_ITEM_NAME                        = IDL_FILE_ITEM_DESC + 1;
    public static final int ENTITY_BEAN_ITEM_DESC                        = ENTITY_BEAN_ITEM_NAME + 1;

    /**
     * Evaluates to 197, with its description at 198.
     */
    public static final int JPA_ENTITY_ITEM_NAME                         = ENTITY_BEAN_ITEM_DESC + 1;
    public static final int JPA_ENTITY_ITEM_DESC                         = JPA_ENTITY_ITEM_NAME + 1;

    /**
     * Evaluates to 199, with its description at 200.
     */
    public static final int ENTITY_BEANS_FROM_TABLES_ITEM_NAME           = JPA_ENTITY_ITEM_DESC + 1;
    public static final int ENTITY_BEANS_FROM_TABLES_ITEM_DESC           = ENTITY_BEANS_FROM_TABLES_ITEM_NAME + 1;
    
    /**
     * Evaluates to 201, with its description at 202.
     */
    public static final int JPA_ENTITIES_FROM_TABLES_ITEM_NAME           = ENTITY_BEANS_FROM_TABLES_ITEM_DESC + 1;
    public static final int JPA_ENTITIES_FROM_TABLES_ITEM_DESC           = JPA_ENTITIES_FROM_TABLES_ITEM_NAME + 1;

    /**
     * Evaluates to 203, with its description at 204.
     */
    public static final int MESSAGE_DRIVEN_BEAN_ITEM_NAME                = JPA_ENTITIES_FROM_TABLES_ITEM_DESC + 1;
    public static final int MESSAGE_DRIVEN_BEAN_ITEM_DESC                = MESSAGE_DRIVEN_BEAN_ITEM_NAME + 1;

    /**
     * Evaluates to 205, with its description at 206.
     */
    public static final int SESSION_BEAN_ITEM_NAME                       = MESSAGE_DRIVEN_BEAN_ITEM_DESC + 1;
    public static final int SESSION_BEAN_ITEM_DESC                       = SESSION_BEAN_ITEM_NAME + 1;

    /**
     * Evaluates to 207, with its description at 208.
     */
    public static final int APPLET_ITEM_NAME                             = SESSION_BEAN_ITEM_DESC + 1;
    public static final int APPLET_ITEM_DESC                             = APPLET_ITEM_NAME + 1;

    /**
     * Evaluates to 209, with its description at 210.
     */
    public static final int APPLET_HTML_ITEM_NAME                        = APPLET_ITEM_DESC + 1;
    public static final int APPLET_HTML_ITEM_DESC                        = APPLET_HTML_ITEM_NAME + 1;

    /**
     * Evaluates to 211, with its description at 212; it is a separate key from
     * PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_NAME at 34, and each has its own text.
     */
    public static final int JAVA_APPLICATION_ITEM_NAME                   = APPLET_HTML_ITEM_DESC + 1;
    public static final int JAVA_APPLICATION_ITEM_DESC                   = JAVA_APPLICATION_ITEM_NAME + 1;

    /**
     * Evaluates to 213, with its description at 214.
     */
    public static final int DIALOG_ITEM_NAME                             = JAVA_APPLICATION_ITEM_DESC + 1;
    public static final int DIALOG_ITEM_DESC                             = DIALOG_ITEM_NAME + 1;

    /**
     * Evaluates to 215, with its description at 216.
     */
    public static final int FRAME_ITEM_NAME                              = DIALOG_ITEM_DESC + 1;
    public static final int FRAME_ITEM_DESC                              = FRAME_ITEM_NAME + 1;

    /**
     * Evaluates to 217, with its description at 218.
     */
    public static final int PANEL_ITEM_NAME                              = FRAME_ITEM_DESC + 1;
    public static final int PANEL_ITEM_DESC                              = PANEL_ITEM_NAME + 1;

    /**
     * Evaluates to 219, with its description at 220.
     */
    public static final int BEAN_ITEM_NAME                               = PANEL_ITEM_DESC + 1;
    public static final int BEAN_ITEM_DESC                               = BEAN_ITEM_NAME + 1;

    /**
     * Evaluates to 221, with its description at 222.
     */
    public static final int BEANINFO_ITEM_NAME                           = BEAN_ITEM_DESC + 1;
    public static final int BEANINFO_ITEM_DESC                           = BEANINFO_ITEM_NAME + 1;

    /**
     * Evaluates to 223, with its description at 224.
     */
    public static final int CUSTOMIZER_ITEM_NAME                         = BEANINFO_ITEM_DESC + 1;
    public static final int CUSTOMIZER_ITEM_DESC                         = CUSTOMIZER_ITEM_NAME + 1;

    /**
     * Evaluates to 225, with its description at 226.
     */
    public static final int EVENTSET_ITEM_NAME                           = CUSTOMIZER_ITEM_DESC + 1;
    public static final int EVENTSET_ITEM_DESC                           = EVENTSET_ITEM_NAME + 1;

    /**
     * Evaluates to 227, with its description at 228.
     */
    public static final int PROPERTY_EDITOR_ITEM_NAME                    = EVENTSET_ITEM_DESC + 1;
    public static final int PROPERTY_EDITOR_ITEM_DESC                    = PROPERTY_EDITOR_ITEM_NAME + 1;

    /**
     * Evaluates to 229, with its description at 230.
     */
    public static final int SQL_FILE_ITEM_NAME                           = PROPERTY_EDITOR_ITEM_DESC + 1;
    public static final int SQL_FILE_ITEM_DESC                           = SQL_FILE_ITEM_NAME + 1;

    /**
     * Evaluates to 231, with its description at 232.
     */
    public static final int SQLJ_CLASS_ITEM_NAME                         = SQL_FILE_ITEM_DESC + 1;
    public static final int SQLJ_CLASS_ITEM_DESC                         = SQLJ_CLASS_ITEM_NAME + 1;

    /**
     * Evaluates to 233, with its description at 234, the first of ten database-object pairs
     * running from 233 to 252.
     */
    public static final int DATABASE_PROGRAM_ITEM_NAME                   = SQLJ_CLASS_ITEM_DESC + 1;
    public static final int DATABASE_PROGRAM_ITEM_DESC                   = DATABASE_PROGRAM_ITEM_NAME + 1;

    /**
     * Evaluates to 235, with its description at 236.
     */
    public static final int DATABASE_SEQUENCE_ITEM_NAME                  = DATABASE_PROGRAM_ITEM_DESC + 1;
    public static final int DATABASE_SEQUENCE_ITEM_DESC                  = DATABASE_SEQUENCE_ITEM_NAME + 1;

    /**
     * Evaluates to 237, with its description at 238.
     */
    public static final int DATABASE_SYNONYM_ITEM_NAME                   = DATABASE_SEQUENCE_ITEM_DESC + 1;
    public static final int DATABASE_SYNONYM_ITEM_DESC                   = DATABASE_SYNONYM_ITEM_NAME + 1;

    /**
     * Evaluates to 239, with its description at 240.
     */
    public static final int DATABASE_INDEX_ITEM_NAME                     = DATABASE_SYNONYM_ITEM_DESC + 1;
    public static final int DATABASE_INDEX_ITEM_DESC                     = DATABASE_INDEX_ITEM_NAME + 1;

    /**
     * Evaluates to 241, with its description at 242.
     */
    public static final int DATABASE_TABLE_ITEM_NAME                     = DATABASE_INDEX_ITEM_DESC + 1;
    public static final int DATABASE_TABLE_ITEM_DESC                     = DATABASE_TABLE_ITEM_NAME + 1;

    /**
     * Evaluates to 243, with its description at 244.
     */
    public static final int DATABASE_VIEW_ITEM_NAME                      = DATABASE_TABLE_ITEM_DESC + 1;
    public static final int DATABASE_VIEW_ITEM_DESC                      = DATABASE_VIEW_ITEM_NAME + 1;

    /**
     * Evaluates to 245, with its description at 246.
     */
    public static final int DATABASE_TRIGGER_ITEM_NAME                   = DATABASE_VIEW_ITEM_DESC + 1;
    public static final int DATABASE_TRIGGER_ITEM_DESC                   = DATABASE_TRIGGER_ITEM_NAME + 1;
    
    /**
     * Evaluates to 247, with its description at 248.
     */
    public static final int DATABASE_MVIEW_ITEM_NAME                     = DATABASE_TRIGGER_ITEM_DESC + 1;
    public static final int DATABASE_MVIEW_ITEM_DESC                     = DATABASE_MVIEW_ITEM_NAME + 1;

    /**
     * Evaluates to 249, with its description at 250.
     */
    public static final int DATABASE_DBLINK_ITEM_NAME                    = DATABASE_MVIEW_ITEM_DESC + 1;
    public static final int DATABASE_DBLINK_ITEM_DESC                    = DATABASE_DBLINK_ITEM_NAME + 1;
    
    /**
     * Evaluates to 251, with its description at 252, the last of the database-object pairs.
     */
    public static final int DATABASE_USER_ITEM_NAME                      = DATABASE_DBLINK_ITEM_DESC + 1;
    public static final int DATABASE_USER_ITEM_DESC                      = DATABASE_USER_ITEM_NAME + 1;

    /**
     * Evaluates to 253, with its description at 254.
     */
    public static final int HTML_ITEM_NAME                               = DATABASE_USER_ITEM_DESC + 1;
    public static final int HTML_ITEM_DESC                               = HTML_ITEM_NAME + 1;

    /**
     * Evaluates to 255, with its description at 256; this key has no NAME suffix though its slot
     * holds an item name, and JAVASCRIPT_ITEM at 257 is the same, so both must be used as spelled.
     */
    public static final int CSS_ITEM                                     = HTML_ITEM_DESC + 1;
    public static final int CSS_ITEM_DESC                                = CSS_ITEM + 1;

    /**
     * Evaluates to 257, with its description at 258.
     */
    public static final int JAVASCRIPT_ITEM                              = CSS_ITEM_DESC + 1;
    public static final int JAVASCRIPT_ITEM_DESC                         = JAVASCRIPT_ITEM + 1;

    /**
     * Evaluates to 259, with its description at 260.
     */
    public static final int JSP_DOCUMENT_ITEM_NAME                       = JAVASCRIPT_ITEM_DESC + 1;
    public static final int JSP_DOCUMENT_ITEM_DESC                       = JSP_DOCUMENT_ITEM_NAME + 1;
    
    /**
     * Evaluates to 261, with its description at 262.
     */
    public static final int JSP_PAGE_ITEM_NAME                           = JSP_DOCUMENT_ITEM_DESC + 1;
    public static final int JSP_PAGE_ITEM_DESC                           = JSP_PAGE_ITEM_NAME + 1;

    /**
     * Evaluates to 263, with its description at 264.
     */
    public static final int JSP_FRAGMENT_PAGE_ITEM_NAME                  = JSP_PAGE_ITEM_DESC + 1;
    public static final int JSP_FRAGMENT_PAGE_ITEM_DESC                  = JSP_FRAGMENT_PAGE_ITEM_NAME + 1;

    /**
     * Evaluates to 265, with its description at 266.
     */
    public static final int JSP_TAGLIB_ITEM_NAME                         = JSP_FRAGMENT_PAGE_ITEM_DESC + 1;
    public static final int JSP_TAGLIB_ITEM_DESC                         = JSP_TAGLIB_ITEM_NAME + 1;

    /**
     * Evaluates to 267, with its description at 268; here the suffixes follow DESCRIPTOR rather
     * than ITEM, so the pair reads JSP_TAGLIB_ITEM_DESCRIPTOR_NAME and
     * JSP_TAGLIB_ITEM_DESCRIPTOR_DESC.
     */
    public static final int JSP_TAGLIB_ITEM_DESCRIPTOR_NAME              = JSP_TAGLIB_ITEM_DESC + 1;
    public static final int JSP_TAGLIB_ITEM_DESCRIPTOR_DESC              = JSP_TAGLIB_ITEM_DESCRIPTOR_NAME + 1;

    /**
     * Evaluates to 269, with its description at 270.
     */
    public static final int SERVLET_ITEM_NAME                            = JSP_TAGLIB_ITEM_DESCRIPTOR_DESC + 1;
    public static final int SERVLET_ITEM_DESC                            = SERVLET_ITEM_NAME + 1;

    /**
     * Evaluates to 271, with its description at 272.
     */
    public static final int SERVLET_FILTER_ITEM_NAME                     = SERVLET_ITEM_DESC + 1;
    public static final int SERVLET_FILTER_ITEM_DESC                     = SERVLET_FILTER_ITEM_NAME + 1;

    /**
     * Evaluates to 273, with its description at 274.
     */
    public static final int SERVLET_LISTENER_ITEM_NAME                   = SERVLET_FILTER_ITEM_DESC + 1;
    public static final int SERVLET_LISTENER_ITEM_DESC                   = SERVLET_LISTENER_ITEM_NAME + 1;

    /**
     * Evaluates to 275, with its description at 276.
     */
    public static final int STRUTS_ACTION_ITEM_NAME                      = SERVLET_LISTENER_ITEM_DESC + 1;
    public static final int STRUTS_ACTION_ITEM_DESC                      = STRUTS_ACTION_ITEM_NAME + 1;

    /**
     * Evaluates to 277, with its description at 278.
     */
    public static final int STRUTS_ACTIONFORM_ITEM_NAME                  = STRUTS_ACTION_ITEM_DESC + 1;
    public static final int STRUTS_ACTIONFORM_ITEM_DESC                  = STRUTS_ACTIONFORM_ITEM_NAME + 1;

    /**
     * Evaluates to 279, with its description at 280.
     */
    public static final int STRUTS_STARTER_APPLICATION_ITEM_NAME         = STRUTS_ACTIONFORM_ITEM_DESC + 1;
    public static final int STRUTS_STARTER_APPLICATION_ITEM_DESC         = STRUTS_STARTER_APPLICATION_ITEM_NAME + 1;
    
    /**
     * Evaluates to 281, with its description at 282.
     */
    public static final int ANT_ITEM_NAME                                = STRUTS_STARTER_APPLICATION_ITEM_DESC + 1;
    public static final int ANT_ITEM_DESC                                = ANT_ITEM_NAME + 1;

    /**
     * Evaluates to 283, with its description at 284.
     */
    public static final int ANT_GENERATE_ITEM_NAME                       = ANT_ITEM_DESC + 1;
    public static final int ANT_GENERATE_ITEM_DESC                       = ANT_GENERATE_ITEM_NAME + 1;

    /**
     * Evaluates to 285, with its description at 286.
     */
    public static final int FACES_CONFIG_ITEM_NAME                       = ANT_GENERATE_ITEM_DESC + 1;
    /**
     * Evaluates to 286, the highest key in the class, so contents needs at least 287 entries, one
     * for each key from 0 to 286, in this same order. The tag comments in front of each array
     * entry are for readers only; the compiler does not check them against the keys, so adding a
     * key without adding its text at the matching position shifts every later lookup by one.
     */
    public static final int FACES_CONFIG_ITEM_DESC                       = FACES_CONFIG_ITEM_NAME + 1;


    // Resource values, indexed by the keys above
    private static final Object[] contents = new Object[] {

       /*ERROR*/                                  "Error",
       /*CANNOT_INVOKE*/                          "The selected item cannot be opened. Please choose another selection.",
       /*CANNOT_INVOKE_GALLERY*/                  "Unable to Opens gallery on URL: {0}",
       /*OBJECT_MENU_TITLE*/                      "New...",
       /*OBJECT_MENU_MNEMONIC*/                   "N",
       /*OBJECT_MENU_ICON*/                       "/oracle/ide/icons/images/new.png",
       /*DIALOG_TITLE*/                           "New Gallery",
       /*CATEGORIES_LABEL*/                       "&Categories:",
       /*ITEMS_LABEL*/                            "&Items:",
       /*DESCRIPTION_LABEL*/                      "&Description:",
       /*ROOT_NAME*/                              "New Object Gallery",
       /*FILTER_BY_LABEL*/                        "&Filter By:",
       /*ALL_TECHNOLOGIES_FILTER*/                "All Technologies",
       /*PROJECT_TECHNOLOGIES_FILTER*/            "Project Technologies",
       /*AVAILABLE_ITEMS_FILTER*/                 "Available Items",
       /*ALL_ITEMS_FILTER*/                       "All Items",
       /*NO_WIZARD_FORMAT*/                       "Could not create ''{0}'' item from class {1}.",
       /*DEFAULT_DESCRIPTION_FORMAT*/             "Creates a new {0}.",
       /*APPLICATION_ITEM_NAME*/                  "Application",
       /*APPLICATION_ITEM_DESC*/                  "Opens the Create Application dialog, which allows you to create a template application by selecting either a predefined or a custom application template.\n\nThis option is always enabled.",
       /*EMPTY_PROJECT_ITEM_NAME*/                "Empty Project",
       /*EMPTY_PROJECT_ITEM_DESC*/                "Opens the Create Project dialog, in which you define a directory and project (.jpr) filename for a new empty project. Use projects to organize your files.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*WORKSPACE_ITEM_NAME*/                    "Application",
       /*WORKSPACE_ITEM_DESC*/                    "Opens the Create Application dialog, in which you define a directory and filename (.jws) for a new application. Use applications to organize your projects.\n\nThis option is always enabled.",
       /*EMPTY_FILE_ITEM_NAME*/                   "File",
       /*EMPTY_FILE_ITEM_DESC*/                   "Opens the Create File dialog, in which you define a directory and filename for a new empty file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JAVA_CLASS_ITEM_NAME*/                   "Java Class",
       /*JAVA_CLASS_ITEM_DESC*/                   "Opens the Create Java Class dialog, in which you define the basic attributes of the new class.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JAVA_INTERFACE_ITEM_NAME*/               "Java Interface",
       /*JAVA_INTERFACE_ITEM_DESC*/               "Opens the Create Java Interface dialog, in which you assign a name and package to the interface.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*PROJECT_CONFIGURED_FOR_WEB_MODULE_NAME*/ "Web Project",
       /*PROJECT_CONFIGURED_FOR_WEB_MODULE_DESC*/ "Launches the Create Web Project wizard, with which you create a project that contains the directory structure of a J2EE web module.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_NAME*/
                                                  "Remote Debugging and Profiling Project",
       /*PROJECT_CONFIGURED_FOR_REMOTE_DEBUGGING_ITEM_DESC*/
                                                  "Launches the Create Remote Debugging and Profiling Project wizard, which guides you in the creation of a new project for remote debugging and profiling.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_NAME*/
                                                  "Java Application Project",
       /*PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_DESC*/
                                                  "Launches the Create Java Application Project wizard, with which you define the project attributes necessary to create a new application. When you exit the wizard, the Create Application dialog is opened.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*PROJECT_FROM_WAR_FILE_ITEM_NAME*/        "Project from WAR File",
       /*PROJECT_FROM_WAR_FILE_ITEM_DESC*/        "Launches the Create Project from WAR File wizard, with which you locate a web module archive (WAR) file to import your existing source files and fully defined project attributes for the new project.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*WORKSPACE_FROM_EAR_FILE_ITEM_NAME*/      "Application from EAR File",
       /*WORKSPACE_FROM_EAR_FILE_ITEM_DESC*/      "Launches the Create Application from EAR File wizard, with which you can locate an enterprise application archive (EAR) file to import your existing source files and fully defined project attributes for the new project.\n\nThis option is always enabled.",
       /*PROJECT_FROM_EXISTING_SOURCE_ITEM_NAME*/ "Project from Existing Source",
       /*PROJECT_FROM_EXISTING_SOURCE_ITEM_DESC*/ "Launches the Create Project from Existing Source wizard, with which you can import your source files and fully defined project attributes for the new project.\n\nTo enable this option, you must select an application, a project, or a file within a project in the Application Navigator.",
       /*APPLICATION_SERVER_CONNECTION_ITEM_NAME*/"Application Server Connection",
       /*APPLICATION_SERVER_CONNECTION_ITEM_DESC*/"Launches the Create Application Server Connection wizard, which guides you in the creation of a new application server connection including Oracle9i Application Server, BEA WebLogic, and a standalone instance of OC4J.\n\nThis option is always enabled.",
       /*DATABASE_CONNECTION_ITEM_NAME*/          "Database Connection",
       /*DATABASE_CONNECTION_ITEM_DESC*/          "Launches the Create Database Connection wizard, in which you create a connection to a database. Database connections can be used for browsing the database, accessing the database from other wizards, and deploying database code.\n\nThis option is always enabled.",
       /*J2EE_DESCRIPTORS_ITEM_NAME*/             "J2EE Deployment Descriptor Wizard",
       /*J2EE_DESCRIPTORS_ITEM_DESC*/             "Launches the Create J2EE Deployment Descriptor wizard, in which you select the specific J2EE descriptor type and version you wish to create.",
       /*J2SE_DESCRIPTORS_ITEM_NAME*/             "J2SE Deployment Descriptor Wizard",
       /*J2SE_DESCRIPTORS_ITEM_DESC*/             "Launches the Create J2SE Deployment Descriptor wizard, in which you select the specific J2SE descriptor type and version you wish to create.",
       /*JBOSS_DESCRIPTORS_ITEM_NAME*/            "JBoss Deployment Descriptor Wizard",
       /*JBOSS_DESCRIPTORS_ITEM_DESC*/            "Launches the Create JBoss Deployment Descriptor wizard, in which you select the specific JBoss descriptor type and version you wish to create.",
       /*OC4J_DESCRIPTORS_ITEM_NAME*/             "OC4J Deployment Descriptor Wizard",
       /*OC4J_DESCRIPTORS_ITEM_DESC*/             "Launches the Create OC4J Deployment Descriptor wizard, in which you select the specific OC4J descriptor type and version you wish to create.",
       /*WEBLOGIC_DESCRIPTORS_ITEM_NAME*/         "WebLogic Deployment Descriptor Wizard",
       /*WEBLOGIC_DESCRIPTORS_ITEM_DESC*/         "Launches the Create WebLogic Deployment Descriptor wizard, in which you select the specific WebLogic descriptor type and version you wish to create.",
       /*APPLICATION_CLIENT_DESCRIPTOR_ITEM_NAME*/"application-client.xml (Application Client Deployment Descriptor)",
       /*APPLICATION_CLIENT_DESCRIPTOR_ITEM_DESC*/"Creates a template to include deploy-time settings in the J2EE application client deployment descriptor, application-client.xml.\n\nThis option is disabled if your project already contains one application-client.xml deployment descriptor file.",
       /*APPLICATION_CLIENT_DESCRIPTOR_VER_1_2*/  "Version 1.2 of the standard J2EE application-client descriptor is compatible with J2EE 1.2",
       /*APPLICATION_CLIENT_DESCRIPTOR_VER_1_3*/  "Version 1.3 of the standard J2EE application-client descriptor is compatible with J2EE 1.3",
       /*APPLICATION_CLIENT_DESCRIPTOR_VER_1_4*/  "Version 1.4 of the standard J2EE application-client descriptor is compatible with J2EE 1.4",
       /*APPLICATION_CLIENT_DESCRIPTOR_VER_5_0*/  "Version 5.0 of the standard JEE application-client descriptor is compatible with JEE 5.0 or higher",
       /*APPLICATION_DESCRIPTOR_ITEM_NAME*/       "application.xml (J2EE Application Deployment Descriptor)",
       /*APPLICATION_DESCRIPTOR_ITEM_DESC*/       "Creates a global application configuration template to include J2EE application-specific settings. The application.xml contains, for example, a listing of the directory locations for all the libraries used by the deployed applications across all J2EE  modules and tag libraries. It also contains the paths for the various application server files.\n\nThis option is disabled if your project already contains one application.xml deployment descriptor file.",
       /*APPLICATION_DESCRIPTOR_VER_1_2*/         "Version 1.2 of the standard J2EE application descriptor compatible with J2EE 1.2",
       /*APPLICATION_DESCRIPTOR_VER_1_3*/         "Version 1.3 of the standard J2EE application descriptor compatible with J2EE 1.3",
       /*APPLICATION_DESCRIPTOR_VER_1_4*/         "Version 1.4 of the standard J2EE application descriptor compatible with J2EE 1.4",
       /*APPLICATION_DESCRIPTOR_VER_5_0*/         "Version 5.0 of the standard JEE application descriptor compatible with JEE 5.0 or higher",
       /*EJB_DESCRIPTOR_ITEM_NAME*/               "ejb-jar.xml (EJB Deployment Descriptor)",
       /*EJB_DESCRIPTOR_ITEM_DESC*/               "Creates a template to include deploy-time settings in the standard J2EE EJB-archive deployment descriptor, ejb-jar.xml.\n\nThis option is disabled if your project already contains one ejb-jar.xml deployment descriptor file.",
       /*EJB_DESCRIPTOR_VER_1_0*/                 "Version 1.0 of the EJB archive descriptor is compatible with EJB 1.0 and J2EE 1.3  or higher",
       /*EJB_DESCRIPTOR_VER_2_0*/                 "Version 2.0 of the EJB archive descriptor is compatible with EJB 2.0 and J2EE 1.3  or higher",
       /*EJB_DESCRIPTOR_VER_2_1*/                 "Version 2.1 of the EJB archive descriptor is compatible with EJB 2.1 and J2EE 1.4  or higher",
       /*EJB_DESCRIPTOR_VER_3_0*/                 "Version 3.0 of the EJB archive descriptor is compatible with EJB 3.0 and JEE 5.0  or higher",
       /*PERSISTENCE_ITEM_NAME*/                  "persistence.xml (EJB Persistence Deployment Descriptor)",
       /*PERSISTENCE_ITEM_DESC*/                  "Creates a template to include deploy-time settings in the standard J2EE EJB-archive deployment descriptor, persistence.xml.\n\nThis option is disabled if your project already contains one persistence.xml deployment descriptor file.",
       /*PERSISTENCE_VER_1_0*/                    "Version 1.0 of the EJB persistence archive descriptor is compatible with EJB 3.0 and JEE 5.0  or higher",
       /*ORM_ITEM_NAME*/                          "orm.xml (EJB Persistence ORM Deployment Descriptor)",
       /*ORM_ITEM_DESC*/                          "Creates a template to include deploy-time settings in the standard J2EE EJB-archive deployment descriptor, orm.xml.\n\nThis option is disabled if your project already contains one orm.xml deployment descriptor file.",
       /*ORM_VER_1_0*/                            "Version 1.0 of EJB object/relational mapping descriptor compatible with EJB 3.0 and JEE 5.0 or higher",
       /*CONNECTOR_DESCRIPTOR_ITEM_NAME*/         "ra.xml (J2EE Resource Adapter Deployment Descriptor)",
       /*CONNECTOR_DESCRIPTOR_ITEM_DESC*/         "Creates a template to include deploy-time settings in the J2EE resource adapter deployment descriptor, ra.xml.\n\nThis option is disabled if your project already contains one ra.xml deployment descriptor file.",
       /*CONNECTOR_DESCRIPTOR_VER_1_5*/           "Version 1.5 of standard J2EE resource adapter descriptor is compatible with J2EE 1.4 or higher",
       /*WEB_DESCRIPTOR_ITEM_NAME*/               "web.xml (Web Deployment Descriptor)",
       /*WEB_DESCRIPTOR_ITEM_DESC*/               "Creates a template to include deploy-time settings in the standard J2EE web application deployment descriptor, web.xml.\n\nThis option is disabled if your project already contains one web.xml deployment descriptor file.",
       /*WEB_DESCRIPTOR_VER_2_3*/                 "Version 2.3 of the standard J2EE web application descriptor is compatible with J2EE 1.3 or lower",
       /*WEB_DESCRIPTOR_VER_2_4*/                 "Version 2.4 of the standard J2EE web application descriptor compatible with J2EE 1.4 or higher",
       /*WEB_DESCRIPTOR_VER_2_5*/                 "Version 2.5 of the standard JEE web application descriptor compatible with JEE 5.0 or higher",
       /*DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                  "data-sources.xml (Data Sources Descriptor for OC4J)",
       /*DATA_SOURCES_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                  "Creates a template to include deploy-time settings in the OC4J data sources deployment descriptor, data-sources.xml. The file lists all defined JDBC database connections. Data sources enable retrieval and access to JDBC connections in database servers.\n\nThis option is disabled if your project already contains one data-sources.xml deployment descriptor file.",
       /*DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_1_0*/"Version 1.0 of the OC4J data sources descriptor is compatible with OC4J 10.1.2 or lower",
       /*DATA_SOURCES_DESCRIPTOR_FOR_OC4J_VER_10_1*/
                                                  "Version 10.1 of the OC4J data sources descriptor is compatible with OC4J 10.1.3 or higher",
       /*DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                  "data-sources.xml (Data Sources Descriptor for OC4J 10.1+)",
       /*DATA_SOURCES_10_1_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                  "Creates an OC4J data-sources.xml (version 10.1) file that lists all defined JDBC database connections. Data sources enable retrieval and access to JDBC connections in database servers. When you deploy a WAR or an EJB to OC4J or to OracleAS 10G, the most recent data-sources.xml file is automatically packaged and deployed with the EAR file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator. You may have only one data-sources.xml deployment descriptor in a project.",
       /*INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                  "internal-settings.xml",
       /*INTERNAL_SETTINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                  "Creates a template to include deploy-time settings in the OC4J EJB server security configuration file, internal-settings.xml. The file specifies EJB server security properties. Security properties enable remote access to EJBs using RMI/IIOP in Oracle Application Server.\n\nThis option is disabled if your project already contains one internal-settings.xml configuration file.",
       /*JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/ "jazn-data.xml",
       /*JAZN_DATA_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/ "Creates a template to include deploy-time settings in the XML-based JAAS Provider configuration file, jazn-data.xml. The file specifies user, role, and policy information for the XML-based JAAS Provider. When you run your application and the XML-based environment descriptor is enabled, OracleAS JAAS Provider accesses the appropriate authentication module through the java.security or web.xml settings to compare the principal and credentials you supply to the those defined in jazn-data.xml.\n\nThis option is disabled if your project already contains one jazn-data.xml configuration file.",
       /*JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_1_0*/   "Version 1.0 of the OC4J security roles descriptor is compatible with OC4J 10.1.2 or lower",
       /*JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_10_0*/  "Version 10.0 of the OC4J security roles descriptor is compatible with OC4J 10.1.3",
       /*JAZN_DATA_DESCRIPTOR_FOR_OC4J_VER_11_0*/  "Version 11.0 of the OC4J security roles descriptor is compatible with OC4J 11.1.1 or higher",
       /*JAZN_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/      "jazn.xml",
       /*JAZN_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/      "Creates a template to include deploy-time settings in the OC4J JAAS Provider configuration file, jazn.xml. The file specifies the default configuration for the JAAS provider you want your provider to be LDAP-based (uses OID as the data store) or XML-based (uses jazn-data.xml as the data store).\n\nThis option is disabled if your project already contains one jazn.xml configuration file.",
       /*JAZN_DESCRIPTOR_FOR_OC4J_VER_10_0*/       "Version 10.0 of the OracleAS JAAS Provider descriptor compatible with OC4J 9.x and higher",
       /*JAZN_DESCRIPTOR_FOR_OC4J_VER_11_0*/       "Version 11.0 of the OracleAS JAAS Provider descriptor compatible with OC4J 11.x and higher",
       /*JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/"jms-server.xml",
       /*JMS_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/"Creates a template to include deploy-time settings in the OracleAS JMS server configuration file, jms-server.xml. The file specifies the configuration for the OracleAS JMS server.\n\nThis option is disabled if your project already contains one jms-server.xml configuration file.",
       /*JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_0*/ "Version 10.0 of the Oracle Application Server JMS server descriptor is compatible with OC4J 10.1.3 or higher",
       /*JMS_SERVER_DESCRIPTOR_FOR_OC4J_VER_10_1*/ "Version 10.1 of the Oracle Application Server JMS server descriptor is compatible with OC4J 10.1.3 or higher",
       /*JPS_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/       "jps-config.xml",
       /*JPS_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/       "Creates a template to configure Java Platform Security settings in the OracleAS server.\n\nThis option is disabled if your project already contains one jps-config.xml configuration file.",
       /*JPS_DESCRIPTOR_FOR_OC4J_VER_11_0*/        "Version 11.0 of jps-config descriptor compatible with OC4J 11.1.1 or higher",
       /*ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oracle-archive.xml (Oracle Archive Descriptor for OC4J)",
       /*ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a global application configuration template to include Oracle archive-specific settings.\n\nThis option is disabled if your project already contains one oracle-archive.xml deployment descriptor file.",
       /*ORACLE_ARCHIVE_DESCRIPTOR_FOR_OC4J_VER_11_0*/
                                                   "Version 11.0 of oracle-archive descriptor compatible with OC4J 11.1.1 or higher",
       /*ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oracle-deploy-plan.xml (Oracle Deploy Plan Descriptor for OC4J)",
       /*ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a global application configuration template to include Oracle Deploy Plan specific settings.\n\nThis option is disabled if your project already contains one oracle-deploy-plan.xml deployment descriptor file.",
       /*ORACLE_DEPLOY_PLAN_DESCRIPTOR_FOR_OC4J_VER_11_0*/
                                                   "Version 11.0 of oracle-deploy-plan descriptor compatible with OC4J 11.1.1 or higher",
       /*COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "composite.xml (Oracle Composite Descriptor for OC4J)",
       /*COMPOSITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a global application configuration template to include Oracle Composite specific settings.\n\nThis option is disabled if your project already contains one composite.xml deployment descriptor file.",
       /*COMPOSITE_DESCRIPTOR_FOR_OC4J_VER_11_0*/
                                                   "Version 11.0 of composite descriptor compatible with OC4J 11.1.1 or higher",
       /*OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oc4j-connectors.xml",
       /*OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a template to include deploy-time settings in the OC4J platform-specific resource adapter configuration file, oc4j-connectors.xml. In an OC4J instance, with standalone resource adapters deployed, this file specifies a list of standalone resource adapters that have been deployed to this OC4J instance. In an J2EE application, with embedded resource adapters deployed, this file specifies a list of embedded resource adapters that have been bundled with the application. Connectors enable OC4J JMS to connect to heterogeneous enterprise information systems (EIS) using specified resource adapters.\n\nThis option is disabled if your project already contains one oc4j-connectors.xml configuration file.",
       /*OC4J_CONNECTORS_DESCRIPTOR_FOR_OC4J_VER_10_0*/
                                                   "Version 10.0 of the OC4J-specific resource adapaters descriptor is compatible with OC4J 10.1.2 or higher",
       /*OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oc4j-jndi-bindings.xml",
       /*OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a template to include deploy-time settings in the OC4J platform-specific JNDI bindings configuration file, oc4j-jndi-bindings.xml. The file specfies the JNDI bindings for looking up JMS Connection Factories and Destinations.\n\nThis option is disabled if your project already contains one oc4j-jndi-bindings.xml configuration file.",
       /*OC4J_JNDI_BINDINGS_DESCRIPTOR_FOR_OC4J_VER_10_0*/
                                                   "Version 10.0 of the OC4J-specific JNDI bindings descriptor is compatible with OC4 10.1.2 or higher",
       /*OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oc4j-ra.xml",
       /*OC4J_RA_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/   "Creates a template to include deploy-time settings in the OC4J platform-specific resource adapter deployment descriptor file, oc4j-ra.xml. The file specifies EIS connection information as specified in the deployment descriptor of the resource adapter (ra.xml), JNDI name to be used, connection pooling parameters, and resource principal mappings.\n\nThis option is disabled if your project already contains one oc4j-ra.xml deployment descriptor file.",
       /*OC4J_RA_DESCRIPTOR_FOR_OC4J_VER_10_0*/    "Version 10.0 of the OC4J-specific resource adapter descriptor that is compatible with OC4J 10.1.2 or higher",
       /*ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                   "oracle-webservices.xml",
       /*ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                   "Creates a template to include deploy-time settings in the Oracle Application Server web services policy configuration file, oracle-webservices.xml. The file specifies properties used by the  OC4J web services container, such as whether to expose the WSDL file. It also defines endpoint addresses and data specific to EJBs implemented as web services.\n\nThis option is disabled if your project already contains one oracle-webservices.xml configuration file.",
       /*ORACLE_WEBSERVICES_DESCRIPTOR_FOR_OC4J_VER_10_0*/
                                                   "Version 10.0 of the Oracle Application Server web services policy descriptor that is compatible with OC4J 10.1.3 or higher",
       /*ORB_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/        "orb.xml",
       /*ORB_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/        "Creates a template to include deploy-time settings in the configuration file, orb.xml.\n\nThis option is disabled if your project already contains one orb.xml configuration file.",
       /*APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                    "orion-application-client.xml (Application Client Deployment Descriptor for OC4J)",
       /*APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                    "Creates a template to include deploy-time settings in the OC4J platform-specific application client deployment descriptor, orion-application-client.xml.  The file specifies OC4J deployment data, including JNDI mappings to an EJB's home interface or to external resources such as a data source, JMS queue, or mail session.\n\nThis option is disabled if your project already contains one orion-application-client.xml deployment descriptor file.",
       /*APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_1_25*/
                                                    "Version 1.25 of the OC4J-specific application-client descriptor is compatible with OC4J 10.1.2 or lower",
       /*APPLICATION_CLIENT_DESCRIPTOR_FOR_OC4J_VER_10_0*/
                                                    "Version 10.0 of the OC4J-specific application-client descriptor is compatible with OC4J 10.1.3 or higher",
       /*APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/ "orion-application.xml (J2EE Application Deployment Descriptor for OC4J)",
       /*APPLICATION_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/ "Creates a template to include deploy-time settings in the OC4J platform-specific, application-specific deployment descriptor, orion-application.xml. The file generally defines OC4J-specific configurations such as security role mappings, data source definitions, JNDI namespace access and shared library replacements. Can also be used to specify additional modules, beyond those specified in the J2EE application.xml descriptor.\n\nThis option is disabled if your project already contains one orion-application.xml deployment descriptor file.",
       /*APPLICATION_DESCRIPTOR_FOR_OC4J_VER_1_2*/   "Version 1.2 of the OC4J-specific application descriptor is compatible with OC4J 10.1.2 or lower",
       /*APPLICATION_DESCRIPTOR_FOR_OC4J_VER_10_0*/  "Version 10.0 of the OC4J-specific application descriptor is compatible with OC4J 10.1.3 or higher",
       /*EJB_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/         "orion-ejb-jar.xml (EJB Deployment Descriptor for OC4J)",
       /*EJB_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/         "Creates a template to include deploy-time settings in the OC4J platform-specific, EBJ-archive deployment descriptor, orion-ejb-jar.xml. The file defines OC4J-specific configuration data for all EJBs within an archive, including EJB pool settings, time-out and retry settings, JNDI mappings and finder method specifications.\n\nThis option is disabled if your project already contains one orion-ejb-jar.xml deployment descriptor file.",
       /*EJB_DESCRIPTOR_FOR_OC4J_VER_9_0_4*/         "Version 9.0.4 of the OC4J-specific EJB descriptor is compatible with OC4J 10.1.2 or lower",
       /*EJB_DESCRIPTOR_FOR_OC4J_VER_10_0*/          "Version 10.0 of OC4J-specific EJB descriptor is compatible with OC4J 10.1.3 or higher",
       /*WEB_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/         "orion-web.xml (Web Deployment Descriptor for OC4J)",
       /*WEB_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/         "Creates a template to include deploy-time settings in the OC4J platform-specific web application deployment descriptor, orion-web.xml. The file extends the standard J2EE descriptor with application-level, OC4J-specific configuration data such as whether or not OC4J features like developer mode or auto-reload of JSPs are enabled.\n\nThis option is disabled if your project already contains one orion-web.xml deployment descriptor file.",
       /*WEB_DESCRIPTOR_FOR_OC4J_VER_9_0_4*/         "Version 9.0.4 of the OC4J-specific web application descriptor is compatible with OC4J 10.1.2 or lower",
       /*WEB_DESCRIPTOR_FOR_OC4J_VER_10_0*/          "Version 10.0 of the OC4J-specific web application descriptor is compatible with OC4J 10.1.3 or higher",
       /*PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/  "principals.xml",
       /*PRINCIPALS_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/  "Creates a template to include deploy-time settings in the OC4J application security configuration file, principals.xml. The file specifies the usernames, passwords, and groups that have access to the OC4J server.\n\nThis option is disabled if your project already contains one prinicipals.xml configuration file.",
       /*RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/  "rmi-server.xml",
       /*RMI_SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/  "Creates a template to include deploy-time settings in the OC4J RMI configuration file, rmi-server.xml. The file specifies the RMI configuration, in which the methods of remote Java objects can be invoked from other Java virtual machines.\n\nThis option is disabled if your project already contains one rmi-server.xml configuration file.",
       /*SERVER_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/      "server.xml",
       /*SERVER_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/      "Creates a template to include deploy-time settings in the OC4J server configuration file, server.xml. The file specifies the starting point for configuration of the OC4J server and all J2EE applications, Web applications, and web sites for the server. In particular, it contains the name of the general application source directory, where EAR files are placed for deployment and extracted, and the application deployment directory, where OC4J-specific configuration files are generated.\n\nThis option is disabled if your project already contains one server.xml configuration file.",
       /*TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                     "transaction-manager.xml",
       /*TRANSACTION_MANAGER_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/
                                                     "Creates a template to include deploy-time settings in the OC4J transaction manager configuration file, transaction-manager.xml. The file specifies the configuration to coordinate two-phase transactions between any type of XA resources (like the Oracle Database and OracleAS JMS) and to perform automatic recovery in the event of a failure.\n\nThis option is disabled if your project already contains one transaction-manager.xml configuration file.",
       /*WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_NAME*/
                                                     "web-site.xml",
       /*WEB_SITE_DESCRIPTOR_FOR_OC4J_ITEM_DESC*/    "Creates a template to include deploy-time settings in the OC4J web site configuration file, web-site.xml. The file specifies the configuration for the default OC4J web site for Oracle Application Server.\n\nThis option is disabled if your project already contains one web-site.xml configuration file.",
       /*EJB_DESCRIPTOR_FOR_JBOSS_ITEM_NAME*/        "jboss.xml (EJB Deployment Descriptor for JBoss)",
       /*EJB_DESCRIPTOR_FOR_JBOSS_ITEM_DESC*/        "Creates a template to include deploy-time settings in the JBoss deployment descriptor, jboss.xml.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator. You may have only one jboss.xml deployment descriptor in a project.",
       /*EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME*/     "weblogic-ejb-jar.xml (EJB Deployment Descriptor for WebLogic)",
       /*EJB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC*/     "Creates a template to include deploy-time settings in the BEA WebLogic platform-specific deployment descriptor, weblogic-ejb-jar.xml.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator. You may have only one weblogic-ejb-jar.xml deployment descriptor in a project.",
       /*JAVA_WEB_START_ITEM_NAME*/                  "Java Web Start (JNLP) Files",
       /*JAVA_WEB_START_ITEM_DESC*/                  "Launches the Create Java Web Start-Enabled Application wizard, in which you specify how you want to launch applications that will be maintained on the web server but downloaded and run on the desktop. This wizard assumes you have already created a Java archive (JAR) that you will deploy.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_NAME*/     "weblogic.xml (Web Deployment Descriptor for WebLogic)",
       /*WEB_DESCRIPTOR_FOR_WEBLOGIC_ITEM_DESC*/     "Creates a template to include deploy-time settings in the BEA WebLogic platform-specific deployment descriptor, weblogic.xml.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator. You may have only one weblogic.xml deployment descriptor in a project.",
       /*XML_DOCUMENT_ITEM_NAME*/                    "XML Document",
       /*XML_DOCUMENT_ITEM_DESC*/                    "Opens the Create XML File dialog, in which you define a directory and filename for a new XML file that includes only the <?xml version=\"1.0\"?> line at the top.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*XML_SCHEMA_ITEM_NAME*/                      "XML Schema",
       /*XML_SCHEMA_ITEM_DESC*/                      "Opens the Create XML Schema dialog, in which you define a directory and filename for a new XML schema (.xsd ) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*XSL_STYLESHEET_ITEM_NAME*/                  "XSL Style Sheet",
       /*XSL_STYLESHEET_ITEM_DESC*/                  "Opens the Create XSL File dialog, in which you define a directory and filename for a new XSL style sheet (.xsl) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*CLIENT_PROFILE_ITEM_NAME*/                  "Client JAR File",
       /*CLIENT_PROFILE_ITEM_DESC*/                  "Creates a profile for deploying the standard J2EE client JAR file.",
       /*CONNECTOR_PROFILE_ITEM_NAME*/               "RAR File",
       /*CONNECTOR_PROFILE_ITEM_DESC*/               "Creates a profile for deploying the standard J2EE connector RAR file.",
       /*EAR_PROFILE_ITEM_NAME*/                     "EAR File",
       /*EAR_PROFILE_ITEM_DESC*/                     "Creates a profile for deploying the J2EE enterprise archive (EAR) file to an application server.  The EAR file consists of the application's assembled WAR, EJB JAR, and client JAR files.",
       /*EJB_PROFILE_ITEM_NAME*/                     "EJB JAR File",
       /*EJB_PROFILE_ITEM_DESC*/                     "Creates a profile for deploying the J2EE EJB module (EJB JAR) to an application server. The EJB JAR contains the EJB components and the corresponding deployment descriptors.",
       /*ARCHIVE_PROFILE_ITEM_NAME*/                 "JAR File",
       /*ARCHIVE_PROFILE_ITEM_DESC*/                 "Creates a profile for deploying a simple archive to the file system. The JAR file consists of a JAR or ZIP file.",
       /*LOADJAVA_PROFILE_ITEM_NAME*/                "Loadjava and Java Stored Procedures",
       /*LOADJAVA_PROFILE_ITEM_DESC*/                "Opens a dialog from which you can create a profile for deploying Loadjava and Java stored procedures to the Oracle database.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*TAGLIB_PROFILE_ITEM_NAME*/                  "Taglib JAR File",
       /*TAGLIB_PROFILE_ITEM_DESC*/                  "Creates a profile for deploying custom tag libraries to a JAR file.",
       /*APPCLIENT_PROFILE_ITEM_NAME*/               "Application Client Container JAR File",
       /*APPCLIENT_PROFILE_ITEM_DESC*/               "Creates a profile for running an application client within the Application Client Container.",
       /*WAR_PROFILE_ITEM_NAME*/                     "WAR File",
       /*WAR_PROFILE_ITEM_DESC*/                     "Creates a profile for deploying the J2EE web module (WAR) to an application server. The WAR consists of the web components (JSPs and servlets) and the corresponding deployment descriptors.",
       /*IDL_FILE_ITEM_NAME*/                        "IDL File",
       /*IDL_FILE_ITEM_DESC*/                        "Creates a new IDL file. IDL is used to define the interface and structure of business objects.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*ENTITY_BEAN_ITEM_NAME*/                     "Entity Bean (EJB 1.1/2.x)",
       /*ENTITY_BEAN_ITEM_DESC*/                     "Launches the Create Enterprise JavaBean wizard, which allows you to create CMP (Container-Managed Persistence) Entity beans used for generating database tables, or to create BMP (Bean-Managed Persistence) Entity beans. To reverse-engineer CMP Entity beans from database tables, use the Create CMP Entity Beans from Tables wizard.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*JPA_ENTITY_ITEM_NAME*/                      "Entity (JPA/EJB 3.0)",
       /*JPA_ENTITY_ITEM_DESC*/                      "Launches the Create Entity wizard, which allows you to create a JPA (Java Persistence API) entity.  To reverse-engineer entities from database tables, use the Create Entities from Tables wizard.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*ENTITY_BEANS_FROM_TABLES_ITEM_NAME*/        "CMP Entity Beans from Tables (EJB 1.1/2.x)",
       /*ENTITY_BEANS_FROM_TABLES_ITEM_DESC*/        "Launches the Create CMP Entity Beans from Tables wizard, which allows you to create CMP  (Container-Managed Persistence) Entity beans from existing database tables.\n\nTo enable this option, you must select a project in the Application Navigator.  This option is not available when using XDoclet for code generation.",
       /*JPA_ENTITIES_FROM_TABLES_ITEM_NAME*/        "Entities from Tables (JPA/EJB 3.0)",
       /*JPA_ENTITIES_FROM_TABLES_ITEM_DESC*/        "Launches the Create Entities from Tables wizard, which allows you to create JPA (Java Persistence API) entities from existing database tables.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*MESSAGE_DRIVEN_BEAN_ITEM_NAME*/             "Message-Driven Bean (EJB 1.1/2.x/3.0)",
       /*MESSAGE_DRIVEN_BEAN_ITEM_DESC*/             "Launches the Create Enterprise JavaBean wizard, which allows you to create Message-Driven beans.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*SESSION_BEAN_ITEM_NAME*/                    "Session Bean (EJB 1.1/2.x/3.0)",
       /*SESSION_BEAN_ITEM_DESC*/                    "Launches the Create Enterprise JavaBean wizard, which allows you to create Stateful and Stateless Session beans.\n\nTo enable this option, you must select a project in the Application Navigator.",
       /*APPLET_ITEM_NAME*/                          "Applet",
       /*APPLET_ITEM_DESC*/                          "Launches the Create Applet dialog, in which you add a skeleton applet (.java) file to your project.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*APPLET_HTML_ITEM_NAME*/                     "Applet HTML Page",
       /*APPLET_HTML_ITEM_DESC*/                     "Launches the Create Applet HTML File wizard, in which you create an HTML (.html) file that acts as the container for your applet.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JAVA_APPLICATION_ITEM_NAME*/                "Java Application",
       /*JAVA_APPLICATION_ITEM_DESC*/                "Opens the Create Java Application dialog, in which you create a runnable application class and optionally create a frame that you can layout with UI controls. The new files are opened for editing.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*DIALOG_ITEM_NAME*/                          "Dialog",
       /*DIALOG_ITEM_DESC*/                          "Opens the Create Dialog dialog, in which you name a JDialog source file.  The new file is opened for editing in the Java Visual Editor.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*FRAME_ITEM_NAME*/                           "Frame",
       /*FRAME_ITEM_DESC*/                           "Opens the Create Frame dialog, in which you name a JFrame source file.  The new file is opened for editing in the Java Visual Editor.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*PANEL_ITEM_NAME*/                           "Panel",
       /*PANEL_ITEM_DESC*/                           "Opens the Create Panel dialog, in which you name a JPanel source file.  The new file is opened for editing in the Java Visual Editor.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*BEAN_ITEM_NAME*/                            "Bean",
       /*BEAN_ITEM_DESC*/                            "Opens the Create Bean dialog, in which you assign a name and a package to your bean and define the class it extends.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*BEANINFO_ITEM_NAME*/                        "BeanInfo",
       /*BEANINFO_ITEM_DESC*/                        "Opens the Create BeanInfo dialog, in which you create a BeanInfo for an associated bean. BeanInfo classes supersede the introspection that an IDE automatically undertakes to publish bean properties to users of your bean.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*CUSTOMIZER_ITEM_NAME*/                      "Customizer",
       /*CUSTOMIZER_ITEM_DESC*/                      "Opens the Create Customizer dialog, in which you define a customizer for an associated bean. Customizers enable component designers to more easily edit complex bean properties.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*EVENTSET_ITEM_NAME*/                        "Event Set",
       /*EVENTSET_ITEM_DESC*/                        "Opens the Create Event Set dialog, in which you assemble the events for the new event set. Custom event sets are useful when your beans need to fire events not supported by AWT and JFC event sets.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*PROPERTY_EDITOR_ITEM_NAME*/                 "Property Editor",
       /*PROPERTY_EDITOR_ITEM_DESC*/                 "Opens the Create Property Editor dialog, in which you define a property editor. Property editors are useful for providing a standard way for component designers to update and display the property values of a specific property type. For more complex beans, consider supplying a customizer instead.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*SQL_FILE_ITEM_NAME*/                        "SQL File",
       /*SQL_FILE_ITEM_DESC*/                        "Opens the Create SQL File dialog, in which you name a SQL (.sql) file. The new file is opened for editing.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*SQLJ_CLASS_ITEM_NAME*/                      "SQLJ Class",
       /*SQLJ_CLASS_ITEM_DESC*/                      "Opens the Create SQLJ Class dialog, in which you define a skeleton SQLJ (.sqlj) class file. The new file is opened for editing.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*DATABASE_PROGRAM_ITEM_NAME*/                "PL/SQL Subprogram",
       /*DATABASE_PROGRAM_ITEM_DESC*/                "Opens the Create PL/SQL Subprogram dialog, in which you create a new PL/SQL database object in the current schema. The new object will be added to the database, and opened for editing.\n\nTo enable this option, you must select either a schema folder or an object in a JDBC database connection in the Connection Navigator.",
       /*DATABASE_SEQUENCE_ITEM_NAME*/               "Sequence",
       /*DATABASE_SEQUENCE_ITEM_DESC*/               "Opens the Create Sequence dialog, in which you create a new sequence object in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in a JDBC database connection in the Connection Navigator.",
       /*DATABASE_SYNONYM_ITEM_NAME*/                "Synonym",
       /*DATABASE_SYNONYM_ITEM_DESC*/                "Opens the Create Synonym dialog, in which you create a new synonym object in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in a JDBC database connection in the Connection Navigator.",
       /*DATABASE_INDEX_ITEM_NAME*/                  "Index",
       /*DATABASE_INDEX_ITEM_DESC*/                  "Opens the Create Index dialog, in which you create a new index object in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in the Connection Navigator.",
       /*DATABASE_TABLE_ITEM_NAME*/                  "Table",
       /*DATABASE_TABLE_ITEM_DESC*/                  "Opens the Create Table dialog, in which you create a new table object in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in the Connection Navigator.",
       /*DATABASE_VIEW_ITEM_NAME*/                   "View",
       /*DATABASE_VIEW_ITEM_DESC*/                   "Opens the Create View dialog, in which you create a new view object in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in the Connection Navigator.",
       /*DATABASE_TRIGGER_ITEM_NAME*/                "Trigger",
       /*DATABASE_TRIGGER_ITEM_DESC*/                "Opens the Create Trigger dialog, in which you create a new PL/SQL trigger in the current schema. The new trigger will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in the Connection Navigator.",
       /*DATABASE_MVIEW_ITEM_NAME*/                  "Materialized View",
       /*DATABASE_MVIEW_ITEM_DESC*/                  "Opens the Create Materialized View dialog, in which you create a new Materialized View in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in an Oracle database connection in the Connection Navigator.",
       /*DATABASE_DBLINK_ITEM_NAME*/                 "Database Link",
       /*DATABASE_DBLINK_ITEM_DESC*/                 "Opens the Create Database Link dialog, in which you create a new Database Link in the current schema. The new object will be added to the database.\n\nTo enable this option, you must select either a schema folder or an object in an Oracle database connection in the Connection Navigator.",
       /*DATABASE_USER_ITEM_NAME*/                   "User",
       /*DATABASE_USER_ITEM_DESC*/                   "Opens the Create Database User dialog, in which you create a new user for a connection. The new object will be added to the database.\n\nTo enable this option, you must select a schema in the Connection Navigator. You must have administrator privileges for the schema.",
       /*HTML_ITEM_NAME*/                            "HTML Page",
       /*HTML_ITEM_DESC*/                            "Launches the Create HTML File dialog, in which you create a new skeleton HTML (.html) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*CSS_ITEM*/                                  "CSS File",
       /*CSS_ITEM_DESC*/                             "Launches the Create Cascading Style Sheet dialog, in which you define a directory and filename for a new skeleton CSS (.css) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JAVASCRIPT_ITEM*/                           "JavaScript File",
       /*JAVASCRIPT_ITEM_DESC*/                      "Launches the Create JavaScript File dialog, in which you define a directory and filename for an empty JavaScript (.js) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JSP_DOCUMENT_ITEM_NAME*/                    "JSP Document",
       /*JSP_DOCUMENT_ITEM_DESC*/                    "Opens the Create JavaServer Page (JSP) Document dialog, in which you can specify information required to create a new skeleton JSP document (.jspx) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JSP_PAGE_ITEM_NAME*/                        "JSP Page",
       /*JSP_PAGE_ITEM_DESC*/                        "Launches the Create JSP dialog, in which you create a new skeleton JSP (.jsp or .jspx) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JSP_FRAGMENT_PAGE_ITEM_NAME*/               "JSP Segment (1.2 Fragment)",
       /*JSP_FRAGMENT_PAGE_ITEM_DESC*/               "Launches the Create JSP Segment dialog, in which you create a new skeleton JSP Segment (.jspf) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JSP_TAGLIB_ITEM_NAME*/                      "JSP Tag Library",
       /*JSP_TAGLIB_ITEM_DESC*/                      "Launches the Create JSP Tag Library wizard, in which you create a new JSP custom tag library descriptor (.tld) file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*JSP_TAGLIB_ITEM_DESCRIPTOR_NAME*/           "taglib.tld (JSP Tag Library Descriptor)",
       /*JSP_TAGLIB_ITEM_DESCRIPTOR_DESC*/           "Creates a template to define a custom JavaServer Page (JSP) tag library in the tag library descriptor (TLD) file, taglib.tld. The TLD contains information about the tag library as a whole and about each tag contained in the library.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*SERVLET_ITEM_NAME*/                         "HTTP Servlet",
       /*SERVLET_ITEM_DESC*/                         "Launches the Create HTTP Servlet wizard, which allows you to add a customized HTTP servlet (.java) file to your project.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*SERVLET_FILTER_ITEM_NAME*/                  "Servlet Filter",
       /*SERVLET_FILTER_ITEM_DESC*/                  "Launches the Create Servlet Filter wizard, which allows you to add a new servlet filter to your active project.\n\nTo enable this option, you must select a project or a file within a 2.3 webapp project in the Application Navigator.",
       /*SERVLET_LISTENER_ITEM_NAME*/                "Servlet Listener",
       /*SERVLET_LISTENER_ITEM_DESC*/                "Launches the Create Servlet Listener wizard, which allows you to add a new servlet listener to your active project.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*STRUTS_ACTION_ITEM_NAME*/                   "Action",
       /*STRUTS_ACTION_ITEM_DESC*/                   "Opens a dialog which lets you create a Java class that your web application can map to a Struts action in the struts-config.xml file. The action class determines how to handle the Form bean data and may trigger an event on the web application model.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator. ",
       /*STRUTS_ACTIONFORM_ITEM_NAME*/               "ActionForm",
       /*STRUTS_ACTIONFORM_ITEM_DESC*/               "Opens a dialog which lets you create a JavaBean class that your web application maps to a Struts action in the struts-config.xml file. The Form bean allows your Struts application to persist the data for use by the application model. A validate() method on the Form bean ensures that all required values are present and that they are valid values before presenting the data to the mapped action class for handling.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*STRUTS_STARTER_APPLICATION_ITEM_NAME*/      "Configure project to use Struts",
       /*STRUTS_STARTER_APPLICATION_ITEM_DESC*/      "Opens a dialog which lets you add Struts support to a JSP project before you create JSP pages that work with the Struts framework. The files added include ApplicationResources.properties, struts-config.xml, and web.xml.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*ANT_ITEM_NAME*/                             "Empty Buildfile",
       /*ANT_ITEM_DESC*/                             "Opens the Create Ant Buildfile dialog, in which you enter or browse to the file directory location for the new Ant buildfile (build.xml) you are about to create.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*ANT_GENERATE_ITEM_NAME*/                    "Buildfile from Project",
       /*ANT_GENERATE_ITEM_DESC*/                    "Opens the Create Buildfile from Project dialog, in which you specify a directory name, a filename, and whether to run Oracle Java Compiler for the javac task from the Ant buildfile instead of running the Ant compiler.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator.",
       /*FACES_CONFIG_ITEM_NAME*/                    "JSF Page Flow & Configuration (faces-config.xml)",
       /*FACES_CONFIG_ITEM_DESC*/                    "Launches the Create JSF Configuration File dialog, in which you define a directory and filename for a new JSF configuration file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator."
     };

    /**
     * format() for GalleryArb.
     * @param index    resource identifier
     * @param params   format arguments
     */
    public static String format(int index, Object[] params) {
        // Forwards the key and the argument array to formatImpl; index is a position in contents,
        // as for getString, so format(NO_WIZARD_FORMAT, new Object[] {a, b}) reads slot 16 and
        // offers a and b for {0} and {1}. Among the texts stored here, slots 2, 16 and 17 are the
        // only ones with placeholders, and none uses more than {1}.
        return resources.formatImpl(index, params);
    }

    /**
     * format() for GalleryArb with one argument.
     */
    public static String format(int index, Object param1) {
        // Forwards a single argument to formatImpl; slots 2 and 17 each hold exactly one {0}
        // placeholder, so format(DEFAULT_DESCRIPTION_FORMAT, name) reads slot 17 and fills it with
        // name.
        return resources.formatImpl(index, param1);
    }

    /**
     * format() for GalleryArb with two arguments.
     */
    public static String format(int index, Object param1, Object param2) {
        // Forwards two arguments to formatImpl in the order given; slot 16 is the one stored text
        // with both {0} and {1}, so format(NO_WIZARD_FORMAT, itemName, className) fills them in
        // that order.
        return resources.formatImpl(index, param1, param2);
    }

    /**
     * format() for GalleryArb with three arguments.
     */
    public static String format(int index, Object param1, Object param2, Object param3) {
        // Forwards three arguments to formatImpl in the order given, without building an array at
        // the call site.
        return resources.formatImpl(index, param1, param2, param3);
    }

    /**
     * getIcon() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static Icon getIcon(int messageID) {
        // Forwards to getIconImpl; the only slot in contents that holds a resource path is 5, for
        // OBJECT_MENU_ICON, so getIcon(OBJECT_MENU_ICON) hands that String slot to the inherited
        // method to produce an Icon.
        return resources.getIconImpl(messageID);
    }

    /**
     * getImage() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static Image getImage(int messageID) {
        // Forwards to getImageImpl; it reads the same slots as getIcon, so for OBJECT_MENU_ICON at
        // 5 both start from one path String and differ only in the type the Impl method returns.
        return resources.getImageImpl(messageID);
    }

    /**
     * getMnemonic() for GalleryArb.
     * @param messageID    resource identifier
     */
    public static char getMnemonic(int messageID) {
        // Forwards to getMnemonicImpl; for OBJECT_MENU_MNEMONIC at 4 it starts from the same
        // one-character string as getChar, so any difference between the two results comes from
        // getMnemonicImpl versus getCharImpl.
        return resources.getMnemonicImpl(messageID);
    }
}
