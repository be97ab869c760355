/*
 * Supplies, as a ListResourceBundle, the English labels, descriptions and messages that the
 * Javadoc audit category, rules and fixes look up by key. The middle part of each key must equal
 * the name passed to the matching constructor: "javadoc" in DocCategory, and "add-comment",
 * "add-tag", "add-terminator" and "remove-tag" in the fix classes.
 */
package oracle.jdevimpl.javadoc.audit;

import java.util.ListResourceBundle;

/**
 * Strings of the Javadoc audit rules. Keys follow "kind.name.attribute",
 * the name being the one given to the Category or Rule constructor in
 * DocAnalyzer; {placeholders} are the report parameters DocAnalyzer adds.
 */
public class DocAnalyzerBundle extends ListResourceBundle {

  /**
   * Returns the shared array itself; ListResourceBundle copies it into its own lookup table when
   * the bundle is first used, so later changes to the array do not reach strings already loaded.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each entry pairs a key with its text. Placeholder names are spelled differently from message
   * to message ({tagName}, {fullTagName}, {full-tag-name}), and each must match, letter for
   * letter, the parameter the report supplies.
   */
  static final Object[][] contents =
  {
    {"category.javadoc.label", "Javadoc Comments" },
    {"category.javadoc.description", "Rules which verify the presence and form of Javadoc comments." },
    {"transform.add-comment.label", "Add Documentation Comment" },
    {"transform.add-terminator.label", "Add Period" },
    {"transform.correct-tag.label", "Change To {Correction}" },
    {"transform.remove-tag.label", "Remove Tag" },
    {"transform.sort-tags.label", "Sort Tags" },
    {"transform.add-tag.label", "Add Missing Tags" },
    {"rule.missing-comment.label", "Missing Documentation Comment" },
    {"rule.missing-comment.message", "Documentation comment is missing." },
    {"rule.description-is-empty.label", "Missing Comment Description" },
    {"rule.description-is-empty.message", "Documentation comment has no description." },
    {"rule.tag-misspelled.label", "Misspelled Tag" },
    {"rule.tag-misspelled.message", "Tag {tagName} should be {Correction}." },
    {"rule.tag-is-missing.label", "Missing Tag" },
    {"rule.tag-is-missing.message", "Documentation comment is missing tags: {missing-tag-names}." },
    {"rule.tag-is-misplaced.label", "Misplaced Tag" },
    {"rule.tag-is-misplaced.message", "Tag {tagName} does not belong here." },
    {"rule.tag-is-duplicate.label", "Duplicate Tag" },
    {"rule.tag-is-duplicate.message", "Tag {fullTagName} is repeated." },
    {"rule.tag-description-missing.label", "Missing Tag Description" },
    {"rule.tag-description-missing.message", "Tag {full-tag-name} has no description." },
    {"rule.tags-incorrectly-sorted.label", "Unsorted Tags" },
    {"rule.tags-incorrectly-sorted.message", "Tags are not in the standard order." },
    {"rule.comment-period-missing.label", "Missing Period" },
    {"rule.comment-period-missing.message", "The first sentence of the description does not end with a period." },
    {"rule.comment-html-is-unterminated.label", "Unterminated HTML" },
    {"rule.comment-html-is-unterminated.message", "HTML in {subject} is not well formed: {detail}." },
  };
}
