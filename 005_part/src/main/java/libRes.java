/*
 * Supplies the libRes resource bundle that OiStdDialogRes loads by base name, as fixed key/value
 * pairs for the TwoRadioStaticDynamic panel. Each property key, such as the title, prompt,
 * choices, selection, text fields, labels and description, comes with a matching _desc key whose
 * value describes it.
 */
import java.util.ListResourceBundle;

public class libRes extends ListResourceBundle {
    /**
     * Returns the shared array itself, which ListResourceBundle reads to build its lookup table.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key followed by its string value; a key absent here makes
     * ResourceBundle.getString throw MissingResourceException.
     */
    static final Object[][] contents =
        {
        {"TwoRadioStaticDynamic",       "TwoRadioStaticDynamic"},
	    {"TwoRadioStaticDynamic_desc",  "Dialog for selecting a default choice or a user-selected choice via RadioButton"},

        {"TwoRadioStaticDynamic_title_name", "Title"},
        {"TwoRadioStaticDynamic_title_desc", "Title for dialog"},

        {"TwoRadioStaticDynamic_subTitle", "SubTitle"},
        {"TwoRadioStaticDynamic_subTitle_desc", "SubTitle text"},

        {"TwoRadioStaticDynamic_prompt", "Prompt"},
        {"TwoRadioStaticDynamic_prompt_desc", "Dialog Prompt"},

        {"TwoRadioStaticDynamic_choices", "Choices"},
        {"TwoRadioStaticDynamic_choices_desc", "List of RadioButton Names"},

        {"TwoRadioStaticDynamic_Selection", "Selection"},
        {"TwoRadioStaticDynamic_Selection_desc", "RadioButton name selected by Installer"},

        {"TwoRadioStaticDynamic_TextField1", "TextField1"},
        {"TwoRadioStaticDynamic_TextField1_desc", "First Textbox"},

        {"TwoRadioStaticDynamic_TextLabel1", "TextLabel1"},
        {"TwoRadioStaticDynamic_TextLabel1_desc", "Label for first Textbox"},

        {"TwoRadioStaticDynamic_TextField2", "TextField2"},
        {"TwoRadioStaticDynamic_TextField2_desc", "Second Textbox"},

        {"TwoRadioStaticDynamic_TextLabel2", "TextLabel2"},
        {"TwoRadioStaticDynamic_TextLabel2_desc", "Label for second Textbox"},


        {"TwoRadioStaticDynamic_description",           "Descriptive text"},
        {"TwoRadioStaticDynamic_description_desc",      "Description for dialog"}


    };
}
