/*
 * Audits Javadoc comments on classes, fields, methods and constructors, and reports each problem
 * as a violation of one of ten rules through the audit context. Each exit method first checks the
 * autoGenScope bit for its kind of element and the element's visibility. It then builds arrays of
 * block-tag and inline-tag descriptors from lazily cached TagManager lists; for methods these are
 * widened with one descriptor per parameter, return value and exception. verifyComment then
 * reports a missing comment or tags, or checks the description, the block tags and the inline tags
 * in that order. Every individual check is gated by shouldVerify, which needs the rule to be
 * enabled and the element visible enough.
 */
package oracle.jdevimpl.javadoc.audit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocElement;
import oracle.javatools.parser.java.v2.model.doc.SourceDocInlineTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.javadoc.TagDescriptor;
import oracle.jdeveloper.javadoc.TagManager;
import oracle.jdevimpl.javadoc.JavadocArb;
import oracle.jdevimpl.javadoc.audit.transform.AddCommentFix;
import oracle.jdevimpl.javadoc.audit.transform.AddTagFix;
import oracle.jdevimpl.javadoc.audit.transform.AddTerminatorFix;
import oracle.jdevimpl.javadoc.audit.transform.RemoveTagFix;
import oracle.jdevimpl.javadoc.audit.transform.SortTagsFix;
import oracle.jdevimpl.javadoc.audit.transform.TagSpellingFix;

public class DocAnalyzer extends Analyzer {
  /**
   * Descriptor lists cached by getTagsForType and getInlineTagsForType; each stays null until
   * first requested and is then shared by every element this instance audits.
   */
  private ArrayList constructorTags;
  private ArrayList methodTags;
  private ArrayList classTags;
  private ArrayList fieldTags;
  private ArrayList inlineConstructorTags;
  private ArrayList inlineMethodTags;
  private ArrayList inlineClassTags;
  private ArrayList inlineFieldTags;
  /**
   * Scope bits tested against autoGenScope; ALL_SCOPE is 1|2|4, and they are numbered apart from
   * the TagManager tag ids (class 1, field 2, method 4, constructor 8), so FIELD_SCOPE 4 selects
   * fields whose tags come from id 2.
   */
  public static final int CLASS_SCOPE = 1;
  public static final int METHOD_SCOPE = 2;
  public static final int FIELD_SCOPE = 4;
  public static final int ALL_SCOPE = 7;
  /**
   * Bitmask of the element kinds that are audited; init sets it to 7, so classes, methods and
   * fields are all checked until a bit is cleared.
   */
  private int autoGenScope;
  /**
   * Shared empty array standing for "no existing tags" when an element has no comment.
   */
  private static final SourceDocTag[] NO_DOC_TAGS;
  private Localizer LOCALIZER;
  private DocCategory docCategory;
  private static final String COMMENT_MISSING = "missing-comment";
  private static final String DESCRIPTION_MISSING = "description-is-empty";
  private static final String TAG_MISSPELLED = "tag-misspelled";
  private static final String TAG_MISSING = "tag-is-missing";
  private static final String TAG_MISPLACED = "tag-is-misplaced";
  private static final String TAG_DUPLICATE = "tag-is-duplicate";
  private static final String TAG_DESCRIPTION_MISSING = "tag-description-missing";
  private static final String TAGS_UNSORTED = "tags-incorrectly-sorted";
  private static final String COMMENT_MISSING_PERIOD = "comment-period-missing";
  private static final String COMMENT_HTML_INVALID = "comment-html-is-unterminated";
  private DocRule JD_COMMENT_MISSING;
  private DocRule JD_DESCRIPTION_MISSING;
  private DocRule JD_TAG_MISSPELLED;
  private DocRule JD_TAG_MISSING;
  private DocRule JD_TAG_MISPLACED;
  private DocRule JD_TAG_DUPLICATE;
  private DocRule JD_TAG_DESCRIPTION_MISSING;
  private DocRule JD_TAGS_UNSORTED;
  private DocRule JD_COMMENT_MISSING_PERIOD;
  private DocRule JD_COMMENT_HTML_INVALID;
  private static final String MESSAGE_SUBJECT = "subject";
  private static final String MESSAGE_DETAIL = "detail";
  // HTML tags that do not need a closing tag
  private static final String[] standaloneTags;

  /**
   * Builds the localizer, the category and all ten rules with their severities and optional fix
   * transforms; the exit and verify methods dereference these rules, so this must run before any
   * auditing. JD_TAG_MISSING also gets the "missing-comment" string that checkRequired later sets
   * as a report variation.
   */
  private void init() {
    this.autoGenScope = 7;
    this.LOCALIZER = Localizer.instance(DocAnalyzerBundle.class);
    this.docCategory = new DocCategory(this.LOCALIZER);
    this.JD_COMMENT_MISSING = new DocRule("missing-comment", this.docCategory, Severity.ADVISORY, this.LOCALIZER, new AddCommentFix(this.LOCALIZER));
    this.JD_DESCRIPTION_MISSING = new DocRule("description-is-empty", this.docCategory, Severity.ADVISORY, this.LOCALIZER);
    this.JD_TAG_MISSPELLED = new DocRule("tag-misspelled", this.docCategory, Severity.WARNING, this.LOCALIZER, new TagSpellingFix(this.LOCALIZER));
    this.JD_TAG_MISSING = new DocRule("tag-is-missing", new String[]{"missing-comment"}, this.docCategory, Severity.WARNING, this.LOCALIZER, (Transform[])null, new AddTagFix(this.LOCALIZER));
    this.JD_TAG_MISPLACED = new DocRule("tag-is-misplaced", this.docCategory, Severity.WARNING, this.LOCALIZER, new Transform[]{new RemoveTagFix(this.LOCALIZER)}, (Transform)null);
    this.JD_TAG_DUPLICATE = new DocRule("tag-is-duplicate", this.docCategory, Severity.WARNING, this.LOCALIZER, new RemoveTagFix(this.LOCALIZER));
    this.JD_TAG_DESCRIPTION_MISSING = new DocRule("tag-description-missing", this.docCategory, Severity.ADVISORY, this.LOCALIZER);
    this.JD_TAGS_UNSORTED = new DocRule("tags-incorrectly-sorted", this.docCategory, Severity.ADVISORY, this.LOCALIZER, new SortTagsFix(this.LOCALIZER));
    this.JD_COMMENT_MISSING_PERIOD = new DocRule("comment-period-missing", this.docCategory, Severity.WARNING, this.LOCALIZER, new AddTerminatorFix(this.LOCALIZER));
    this.JD_COMMENT_HTML_INVALID = new DocRule("comment-html-is-unterminated", this.docCategory, Severity.WARNING, this.LOCALIZER);
  }

  @Override
  public Rule[] getRules() {
    // checkVisibility walks this array, so every rule listed here takes part in deciding whether
    // an element is audited at all.
    return new Rule[]{this.JD_COMMENT_MISSING, this.JD_DESCRIPTION_MISSING, this.JD_TAG_DESCRIPTION_MISSING, this.JD_TAG_MISSPELLED, this.JD_TAG_MISSING, this.JD_TAG_MISPLACED, this.JD_TAG_DUPLICATE, this.JD_TAGS_UNSORTED, this.JD_COMMENT_MISSING_PERIOD, this.JD_COMMENT_HTML_INVALID};
  }

  public Rule[] getRules(SourceElement element) {
    // With a null element the missing-comment rule is left out, leaving only the tag rules; with
    // an element it is listed first.
    return element == null ? new Rule[]{this.JD_TAG_MISSING, this.JD_TAG_MISSPELLED, this.JD_TAGS_UNSORTED} : new Rule[]{this.JD_COMMENT_MISSING, this.JD_TAG_MISSING, this.JD_TAG_MISSPELLED, this.JD_TAGS_UNSORTED};
  }

  public void setAutoGenScope(int scope) {
    // ORs bits in, so setAutoGenScope(4) after unsetAutoGenScope(7) turns on field auditing alone.
    this.autoGenScope |= scope;
  }

  public void unsetAutoGenScope(int scope) {
    // Clears bits; for example 7 with scope 4 unset gives 3, and the field exit method then
    // returns early.
    this.autoGenScope &= ~scope;
  }

  private void verify(AuditContext context, String name, Visibility visibility, SourceDocComment comment, TagDescriptor[] tds, TagDescriptor[] inlineTds) {
    this.verifyComment(context, name, visibility, comment, tds, inlineTds);
  }

  private void verifyComment(AuditContext context, String name, Visibility visibility, SourceDocComment comment, TagDescriptor[] tds, TagDescriptor[] inlineTds) {
    // With no comment only required tags can be judged; checkRequired sees an empty tag array, so
    // every required descriptor counts as missing.
    if (comment == null) {
      boolean missingTagsReported = this.checkRequired(context, visibility, comment, tds, NO_DOC_TAGS, new HashMap());
      // When checkRequired already reported missing tags (with the missing-comment variation), the
      // separate missing-comment violation is suppressed, so an undocumented element yields one
      // violation, not two.
      if (!missingTagsReported && this.shouldVerify(this.JD_COMMENT_MISSING, visibility)) {
        context.report(this.JD_COMMENT_MISSING);
      }
    } else {
      // A present comment is checked in the order description, block tags, inline tags; each check
      // reports on its own.
      this.verifyDescription(name, visibility, comment, context);
      this.verifyTags(context, name, visibility, comment, tds);
      this.verifyInlineTags(context, visibility, comment, inlineTds);
    }

  }

  private void verifyDescription(String name, Visibility visibility, SourceDocComment comment, AuditContext context) {
    // Passing a null template sends the report to the branch that anchors it on the comment
    // itself.
    this.verifyDescription(context, name, visibility, comment, (String)null);
  }

  private void verifyDescription(AuditContext context, String name, Visibility visibility, SourceDocComment comment, String template) {
    if (comment != null) {
      SourceDocDescription description = comment.getDescription();
      // A null description is treated the same as a blank one.
      boolean descriptionIsBlank = description == null || description.isBlank();
      ViolationReport report;
      if (this.shouldVerify(this.JD_DESCRIPTION_MISSING, visibility) && descriptionIsBlank) {
        // A non-blank template yields a report with no element argument; otherwise the violation
        // is attached to the comment.
        if (template != null && template.trim().length() != 0) {
          report = context.report(this.JD_DESCRIPTION_MISSING);
        } else {
          report = context.report(this.JD_DESCRIPTION_MISSING, comment);
        }
      }

      String docText;
      // The period and HTML checks need text, so they are skipped for a blank description.
      if (!descriptionIsBlank) {
        if (this.shouldVerify(this.JD_COMMENT_MISSING_PERIOD, visibility)) {
          docText = description.getDocText();
          // Descriptions whose trimmed text starts with "@inheritDoc" are exempt from the
          // end-of-sentence check.
          if (!DocAnalyzerUtils.hasEndSentenceChar(docText) && !docText.trim().startsWith("@inheritDoc")) {
            context.report(this.JD_COMMENT_MISSING_PERIOD, description);
          }
        }

        // HTML is checked whenever there is text, whether or not the period rule is enabled.
        this.checkHTML(context, visibility, description);
      }
    }
  }

  private void verifyTags(AuditContext context, String name, Visibility visibility, SourceDocComment comment, TagDescriptor[] tds) {
    // Filled by checkRequired, through checkSpelling, with each misspelled tag mapped to its
    // correct name; checkMisplaced reads it, so checkRequired must run before the loop below.
    HashMap misspelledTags = new HashMap();
    // Descriptors already met that disallow duplicates; a later tag matching one of them is
    // reported as a duplicate.
    ArrayList dups = new ArrayList();
    SourceDocTag[] existingTags;
    if (comment != null) {
      Collection blockTags = comment.getBlockTags();
      existingTags = (SourceDocTag[])blockTags.toArray(new SourceDocTag[blockTags.size()]);
    } else {
      existingTags = NO_DOC_TAGS;
    }

    // The return value is not needed here; the call reports missing tags and fills misspelledTags
    // as a side effect.
    this.checkRequired(context, visibility, comment, tds, existingTags, misspelledTags);

    for(int i = 0; i < existingTags.length; ++i) {
      SourceDocTag currentTag = existingTags[i];
      // Matching is by name and reference, so a "@param" naming something that is not a parameter
      // has no descriptor and is handled as misplaced or misspelled.
      TagDescriptor td = this.findTag(currentTag, tds);
      if (td == null) {
        this.checkMisplaced(context, visibility, currentTag, misspelledTags);
      } else {
        // The duplicate test comes before adding to dups, so the first occurrence passes and later
        // ones are reported. With two "@return" tags, the first gets a description check and is
        // recorded; the second is reported as a duplicate and its description is not checked.
        if (!this.checkDuplicates(context, visibility, currentTag, td, dups)) {
          this.checkTagDescription(context, visibility, currentTag);
        }

        if (!td.isAllowDuplicates() && !dups.contains(td)) {
          dups.add(td);
        }

        // HTML is checked for every recognized tag, including duplicates.
        this.checkHTML(context, visibility, currentTag.getDescription());
      }
    }

    // Sorting is judged on the full tag array, after all per-tag checks.
    this.checkSortOrder(context, visibility, tds, existingTags);
  }

  private void verifyInlineTags(AuditContext context, Visibility visibility, SourceDocComment comment, TagDescriptor[] inlineTds) {
    // The whole inline pass, including its HTML checks, runs only when the misplaced rule applies
    // at this visibility.
    if (comment != null && this.shouldVerify(this.JD_TAG_MISPLACED, visibility)) {
      Collection tags = comment.getInlineTags();
      Iterator i = tags.iterator();

      while(i.hasNext()) {
        SourceDocTag tag = (SourceDocTag)i.next();
        ViolationReport report;
        this.checkHTML(context, visibility, tag.getDescription());
        boolean match = false;

        for(int x = 0; x < inlineTds.length; ++x) {
          // Exact, case-sensitive name comparison; any inline tag not named by a descriptor is
          // reported as misplaced.
          if (tag.getName().equals(inlineTds[x].getName())) {
            match = true;
            break;
          }
        }

        if (!match) {
          report = context.report(this.JD_TAG_MISPLACED, tag);
          report.addParameter("tagName", tag.getName());
        }
      }

    }
  }

  /**
   * Scans every child of the description for HTML tags. The token after "<" is the tag name: a
   * name starting with a letter opens a tag unless it is standalone. A name starting with "/"
   * closes one, matching a pending opening tag case-insensitively. Any other first character is
   * ignored. Because openTags and closeTags span all children, a tag opened in one child can be
   * closed in a later one. Tags still open at the end, and closings that matched nothing, are
   * reported.
   */
  private void checkHTML(AuditContext context, Visibility visibility, SourceDocDescription srcDocDescription) {
    if (srcDocDescription != null) {
      if (this.shouldVerify(this.JD_COMMENT_HTML_INVALID, visibility)) {
        HashMap openTags = new HashMap();
        HashMap closeTags = new HashMap();
        Iterator children = srcDocDescription.getChildren().iterator();

        while(children.hasNext()) {
          String token;
          Object description;
          SourceDocElement docElement = (SourceDocElement)children.next();
          String descriptionText;
          if (docElement instanceof SourceDocInlineTag) {
            SourceDocInlineTag inlineTag = (SourceDocInlineTag)docElement;
            description = inlineTag.getDescription();
            // For an inline tag only its description text is scanned, and the problem is attached
            // to that description; a missing description scans as empty text.
            descriptionText = description != null ? ((SourceElement)description).getText() : "";
          } else {
            description = docElement;
            descriptionText = docElement.getText();
          }

          // Delimiters are returned as tokens, so "<a href=x>" gives "<", "a", " ", "href=x", ">"
          // and the name is "a"; "< b>" gives a space after "<", which is neither a letter nor "/"
          // and is ignored. Tokens are never empty, so charAt(0) below is always valid.
          StringTokenizer st = new StringTokenizer(descriptionText, " \t\n\r\f<>", true);
          while(st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equals("<")) {
              try {
                // A "<" ending the text leaves no token; nextToken throws and scanning of this
                // child stops.
                token = st.nextToken();
              } catch (Exception e) {
                break;
              }

              if ((token.charAt(0) < 'A' || token.charAt(0) > 'Z') && (token.charAt(0) < 'a' || token.charAt(0) > 'z')) {
                if (token.charAt(0) == '/') {
                  int i = 0;
                  boolean closeTagIsBogus = true;
                  // Strips the slash, so "</b>" yields "b".
                  String endTokenName = token.substring(1);

                  while(true) {
                    // Reached only when no standalone name matched; closings of standalone tags
                    // such as "</p>" are accepted without any lookup.
                    if (i >= standaloneTags.length) {
                      // a closing tag is only valid if a matching opening tag is still pending
                      if (closeTagIsBogus && openTags.keySet().size() > 0) {
                        Iterator iterator = openTags.keySet().iterator();

                        while(iterator.hasNext()) {
                          String openTagName = (String)iterator.next();
                          // Case-insensitive, so "<B>...</b>" pairs up even though the map key
                          // keeps the original "B".
                          if (endTokenName.equalsIgnoreCase(openTagName)) {
                            ArrayList valueList = (ArrayList)openTags.get(openTagName);
                            int size = valueList.size();
                            // One recorded location means the key is dropped entirely. Locations
                            // are deduplicated per element, so "<b><b></b>" inside one child
                            // stores one location, and the single "</b>" clears both openings.
                            if (size == 1) {
                              closeTagIsBogus = false;
                              iterator.remove();
                            } else if (size > 0) {
                              closeTagIsBogus = false;
                              valueList.remove(size - 1);
                            }
                            break;
                          }
                        }
                      }

                      if (closeTagIsBogus) {
                        // The key keeps the slash, so an unmatched "</i>" is reported with subject
                        // "/i".
                        this.addToTagMap(closeTags, token, (SourceElement)description);
                      }
                      break;
                    }

                    if (endTokenName.equalsIgnoreCase(standaloneTags[i])) {
                      closeTagIsBogus = false;
                      break;
                    }

                    ++i;
                  }
                }
              } else {
                boolean needsCloseTag = true;

                // Opening names are matched case-insensitively too, so "<BR>" needs no closing
                // tag.
                for(int i = 0; i < standaloneTags.length; ++i) {
                  if (token.equalsIgnoreCase(standaloneTags[i])) {
                    needsCloseTag = false;
                    break;
                  }
                }

                if (needsCloseTag) {
                  // Keys are the names as written, so "<B>" and "<b>" are tracked under separate
                  // keys.
                  this.addToTagMap(openTags, token, (SourceElement)description);
                }
              }
            }
          }
        }

        if (openTags.keySet().size() > 0) {
          List openingTags = new ArrayList(openTags.keySet());

          for(int i = openingTags.size() - 1; i > 0; --i) {
            String one = (String)openingTags.get(i);
            String two = (String)openingTags.get(i - 1);
            if (one.equalsIgnoreCase(two)) {
              openingTags.remove(i);
              --i;
            }
          }
        }

        // Pending openings are reported first, then unmatched closings, each with its own
        // localized detail text.
        this.reportHtmlErrors(context, openTags, JavadocArb.getString(94));
        this.reportHtmlErrors(context, closeTags, JavadocArb.getString(93));
      }
    }
  }

  /**
   * Keeps one location list per tag name and adds each source element to it at most once.
   */
  private void addToTagMap(HashMap map, String key, SourceElement srcElement) {
    ArrayList locations;
    if (map.containsKey(key)) {
      locations = (ArrayList)map.get(key);
    } else {
      locations = new ArrayList();
      map.put(key, locations);
    }

    if (!locations.contains(srcElement)) {
      locations.add(srcElement);
    }

  }

  /**
   * Emits one violation per tag name and element, with the name as subject; the order follows
   * HashMap iteration, not the order in the source.
   */
  private void reportHtmlErrors(AuditContext context, HashMap tagMap, String violationDescription) {
    if (tagMap.keySet().size() > 0) {
      Iterator iterator = tagMap.keySet().iterator();

      tagLoop:
      while(iterator.hasNext()) {
        String tag = (String)iterator.next();
        ArrayList locations = (ArrayList)tagMap.get(tag);
        if (locations.size() != 0) {
          Iterator locationIterator = locations.iterator();

          while(true) {
            if (!locationIterator.hasNext()) {
              // When a tag's locations are used up, moves on to the next tag name.
              continue tagLoop;
            }

            SourceElement errorLocation = (SourceElement)locationIterator.next();
            ViolationReport report = context.report(this.JD_COMMENT_HTML_INVALID, errorLocation);
            report.addParameter("subject", tag);
            report.addParameter("detail", violationDescription);
          }
        }
      }

    }
  }

  private boolean checkRequired(AuditContext context, Visibility visibility, SourceDocComment comment, TagDescriptor[] tagsToCheck, SourceDocTag[] existing, HashMap spellMap) {
    if (!this.shouldVerify(this.JD_TAG_MISSING, visibility)) {
      return false;
    } else {
      StringBuffer buf = new StringBuffer(100);
      // Collects every required descriptor, present or not; the whole set goes out as the
      // "missing-tags" parameter.
      List required = new ArrayList(tagsToCheck.length);

      for(int i = 0; i < tagsToCheck.length; ++i) {
        TagDescriptor td = tagsToCheck[i];
        SourceDocTag[] found = td.findDocTags(existing);
        if (td.isRequired()) {
          required.add(td);
          if (found.length == 0 && !this.checkSpelling(td, existing, spellMap)) {
            // Builds a comma-separated list such as "@param b, @return" for the message.
            if (buf.length() > 0) {
              buf.append(", ");
            }

            buf.append(td.getName());
            if (td.getReference().length() > 0) {
              buf.append(" ");
              buf.append(td.getReference());
            }
          }
        }
      }

      if (buf.length() > 0) {
        TagDescriptor[] requiredTags = new TagDescriptor[required.size()];
        required.toArray(requiredTags);
        ViolationReport report = context.report(this.JD_TAG_MISSING);
        if (comment == null) {
          // No comment at all gives the report the same variation string the rule was built with
          // in init.
          report.setVariation("missing-comment");
        }

        report.addParameter("missing-tag-names", buf.toString());
        report.addParameter("missing-tags", requiredTags);
        report.addParameter("sort-order", tagsToCheck);
        return true;
      } else {
        return false;
      }
    }
  }

  private void checkMisplaced(AuditContext context, Visibility visibility, SourceDocTag currentTag, HashMap misspelledTags) {
    // Tags recorded by checkSpelling are reported as misspelled with their correction; any other
    // unrecognized tag is reported as misplaced.
    String fixText = (String)misspelledTags.get(currentTag);
    if (fixText != null) {
      if (this.shouldVerify(this.JD_TAG_MISSPELLED, visibility)) {
        ViolationReport report = context.report(this.JD_TAG_MISSPELLED, currentTag);
        report.addParameter("tagName", currentTag.getName());
        report.addParameter("Correction", fixText);
        report.addParameter("tagText", DocAnalyzerUtils.getReference(currentTag));
      }
    } else if (this.shouldVerify(this.JD_TAG_MISPLACED, visibility) && !"@beaninfo".equals(currentTag.getName()) && !"@hidden".equals(currentTag.getName()) && !currentTag.isException()) {
      ViolationReport report = context.report(this.JD_TAG_MISPLACED, currentTag);
      report.addParameter("fullTagName", this.getFullTagName(currentTag));
      report.addParameter("tagName", currentTag.getName());
      report.addParameter("tagText", DocAnalyzerUtils.getReference(currentTag));
    }

  }

  private void checkSortOrder(AuditContext context, Visibility visibility, TagDescriptor[] sortedTDs, SourceDocTag[] existing) {
    if (this.shouldVerify(this.JD_TAGS_UNSORTED, visibility)) {
      // DocAnalyzerUtils orders the existing tags by the descriptor sequence; any difference from
      // the written order gives one violation, attached to the comment that holds the first tag.
      SourceDocTag[] sortedTags = DocAnalyzerUtils.sortTags(existing, sortedTDs);
      if (!DocAnalyzerUtils.arraysAreEqual(existing, sortedTags)) {
        SourceDocComment comment = (SourceDocComment)existing[0].getParent();
        ViolationReport report = context.report(this.JD_TAGS_UNSORTED, comment);
        report.addParameter("sort-order", sortedTDs);
      }
    }

  }

  private boolean checkDuplicates(AuditContext context, Visibility visibility, SourceDocTag currentTag, TagDescriptor td, ArrayList duplicateTags) {
    // Only descriptors that disallow duplicates and were already seen in verifyTags count;
    // returning true tells the caller to skip the description check.
    if (this.shouldVerify(this.JD_TAG_DUPLICATE, visibility) && !td.isAllowDuplicates() && duplicateTags.contains(td)) {
      ViolationReport report = context.report(this.JD_TAG_DUPLICATE, currentTag);
      report.addParameter("fullTagName", this.getFullTagName(currentTag));
      report.addParameter("tagName", currentTag.getName());
      report.addParameter("tagText", DocAnalyzerUtils.getReference(currentTag));
      return true;
    } else {
      return false;
    }
  }

  private void checkTagDescription(AuditContext context, Visibility visibility, SourceDocTag currentTag) {
    SourceDocDescription description = currentTag.getDescription();
    boolean blank = description == null || description.isBlank();
    // Exception and reference tags are exempt from the empty-description rule.
    if (this.shouldVerify(this.JD_TAG_DESCRIPTION_MISSING, visibility) && blank && !currentTag.isException() && !currentTag.isReference()) {
      ViolationReport report = context.report(this.JD_TAG_DESCRIPTION_MISSING, currentTag);
      report.addParameter("full-tag-name", this.getFullTagName(currentTag));
    }

  }

  /**
   * For each known misspelling of td's name, copies td under the misspelled name and searches the
   * existing tags. Each hit is mapped to the correct name, keeping the first mapping. The method
   * returns true when at least one hit is found.
   */
  private boolean checkSpelling(TagDescriptor td, SourceDocTag[] existing, HashMap map) {
    boolean error = false;
    String[] reCheck = this.getMisspellings(td.getName());

    for(int i = 0; i < reCheck.length; ++i) {
      TagDescriptor tdCopy = new TagDescriptor();
      td.copyTo(tdCopy);
      tdCopy.setName(reCheck[i]);
      SourceDocTag[] found = tdCopy.findDocTags(existing);

      for(int j = 0; j < found.length; ++j) {
        SourceDocTag errorTag = found[j];
        if (!map.containsKey(errorTag)) {
          map.put(errorTag, td.getName());
        }

        if (!error) {
          error = found.length > 0;
        }
      }
    }

    return error;
  }

  private String[] getMisspellings(String tagName) {
    // Only "@param" ("@parm") and "@return" ("@returns") have known misspellings; every other name
    // gets an empty array and so never counts as misspelled.
    if ("@param".equals(tagName)) {
      return new String[]{"@parm"};
    } else {
      return "@return".equals(tagName) ? new String[]{"@returns"} : new String[0];
    }
  }

  /**
   * A rule runs only if it is enabled and its own minimum visibility is at or below the element's
   * visibility. Elements are also filtered once by checkVisibility before any rule runs.
   */
  private boolean shouldVerify(DocRule rule, Visibility vis) {
    return rule.isEnabled() && rule.getVisibility().compareTo(vis) <= 0;
  }

  /**
   * True when at least one enabled rule has a minimum visibility at or below the element's; with
   * every rule disabled it returns false and the exit methods skip the element.
   */
  private boolean checkVisibility(Visibility elemVisibility) {
    boolean match = false;
    Rule[] rules = this.getRules();

    for(int i = 0; i < rules.length; ++i) {
      // Once a match is found, the guard skips later rules, so the first enabled match decides.
      if (rules[i].isEnabled() && !match) {
        DocRule rule = (DocRule)rules[i];
        Visibility minimumVisibility = rule.getVisibility();
        match = minimumVisibility.compareTo(elemVisibility) <= 0;
      }
    }

    return match;
  }

  private TagDescriptor findTag(SourceDocTag tag, TagDescriptor[] tds) {
    for(int i = 0; i < tds.length; ++i) {
      TagDescriptor td = tds[i];
      // The first descriptor whose name and reference both match wins.
      if (td.nameAndReferenceEquals(tag)) {
        return td;
      }
    }

    return null;
  }

  private String getFullTagName(SourceDocTag tag) {
    String name = tag.getName();
    String append = "";
    SourceDocReference reference = tag.getReference();
    if (reference != null) {
      String ref = reference.getNormalizedText();
      int index = ref.indexOf(" ");
      append = index > 0 ? ref.substring(0, index) : ref;
    }

    return append != null && append.length() > 0 ? name + " " + append.trim() : name;
  }

  public void exit(AuditContext context, SourceFieldDeclaration fieldConstruct) {
    // Field auditing is gated by FIELD_SCOPE (bit 4), while the descriptors come from tag id 2.
    if ((this.autoGenScope & 4) != 0) {
      SourceClass cls = fieldConstruct.getEnclosingClass();
      // Fields with no enclosing class or inside anonymous classes are skipped.
      if (cls != null && !cls.isAnonymous()) {
        int modifiers = fieldConstruct.getModifiers();
        Visibility visibility = Visibility.valueOf(modifiers);
        if (this.checkVisibility(visibility)) {
          ArrayList tagList = new ArrayList(this.getTagsForType(2));
          TagDescriptor[] tagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(tagArray);
          tagList = new ArrayList(this.getInlineTagsForType(2));
          TagDescriptor[] inlineTagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(inlineTagArray);
          StringBuffer name = new StringBuffer(50);
          // A declaration of several variables is checked once, under a joined name; "int a, b;"
          // is named "a, b".
          Iterator i = fieldConstruct.getVariables().iterator();

          while(i.hasNext()) {
            SourceVariable v = (SourceVariable)i.next();
            if (name.length() > 0) {
              name.append(", ");
            }

            name.append(v.getName());
          }

          SourceDocComment comment = fieldConstruct.getDocComment();
          this.verify(context, name.toString(), visibility, comment, tagArray, inlineTagArray);
        }
      }
    }

  }

  public void exit(AuditContext context, SourceClass classConstruct) {
    // Class auditing is gated by CLASS_SCOPE and uses tag id 1; classes that are not exported are
    // skipped.
    if ((this.autoGenScope & 1) != 0) {
      if (classConstruct.isExported()) {
        int modifiers = classConstruct.getModifiers();
        Visibility visibility = Visibility.valueOf(modifiers);
        if (this.checkVisibility(visibility)) {
          ArrayList tagList = new ArrayList(this.getTagsForType(1));
          TagDescriptor[] tagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(tagArray);
          tagList = new ArrayList(this.getInlineTagsForType(1));
          TagDescriptor[] inlineTagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(inlineTagArray);
          String name = classConstruct.getName();
          SourceDocComment comment = classConstruct.getDocComment();
          this.verify(context, name, visibility, comment, tagArray, inlineTagArray);
        }
      }
    }
  }

  public void exit(AuditContext context, SourceMethod methodConstruct) {
    // Method auditing is gated by METHOD_SCOPE; methods of anonymous classes are skipped.
    if ((this.autoGenScope & 2) != 0) {
      SourceClass cls = methodConstruct.getEnclosingClass();
      if (!cls.isAnonymous()) {
        int modifiers = methodConstruct.getModifiers();
        Visibility visibility = Visibility.valueOf(modifiers);
        if (this.checkVisibility(visibility)) {
          boolean isConstructor = methodConstruct.isConstructor();
          // Constructors use tag id 8, other methods tag id 4.
          int TAG = isConstructor ? 8 : 4;
          // Copied because addParamTags, addReturnTag and addThrowsTag insert and remove entries;
          // editing the cached list directly would change the descriptors used for later methods.
          ArrayList tagList = new ArrayList(this.getTagsForType(TAG));
          // Each helper swaps its placeholder descriptor for concrete ones at the same index, so
          // the placeholder's position still fixes the sort order used by checkSortOrder.
          this.addParamTags(methodConstruct, tagList);
          this.addReturnTag(methodConstruct, tagList);
          this.addThrowsTag(methodConstruct, tagList);
          TagDescriptor[] tagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(tagArray);
          tagList = new ArrayList(this.getInlineTagsForType(TAG));
          TagDescriptor[] inlineTagArray = new TagDescriptor[tagList.size()];
          tagList.toArray(inlineTagArray);
          String name = methodConstruct.getName();
          SourceDocComment comment = methodConstruct.getDocComment();
          this.verify(context, name, visibility, comment, tagArray, inlineTagArray);
        }
      }
    }
  }

  private void addParamTags(SourceMethod srcMethod, List tdList) {
    Collection params = srcMethod.getSourceParameters();
    if (params.size() == 0) {
      this.removeTagPlaceholder("@param", tdList);
    } else {
      TagDescriptor paramTag = this.findByName("@param", tdList);

      try {
        int pos = -1;

        Iterator paramIterator;
        TagDescriptor td;
        // The update part runs after the body has removed the placeholder. With [@param, @return]
        // and parameters x, y: the placeholder at index 0 is removed, "@param x" goes to 0 and
        // "@param y" to 1, giving [@param x, @param y, @return].
        for(paramIterator = params.iterator(); paramIterator.hasNext(); tdList.add(pos++, td)) {
          SourceVariable p = (SourceVariable)paramIterator.next();
          String paramName = p.getName();
          td = new TagDescriptor(paramTag.getName(), paramTag.getScope(), paramTag.getParams());
          td.setReference(paramName);
          td.setCustom(paramTag.isCustom());
          td.setAllowDuplicates(paramTag.isAllowDuplicates());
          td.setRequired(paramTag.isRequired());
          td.setAllowsTemplate(paramTag.isAllowsTemplate());
          pos = pos == -1 ? this.removeTagPlaceholder("@param", tdList) : pos;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  private void addReturnTag(SourceMethod srcMethod, List tdList) {
    SourceTypeReference type = srcMethod.getSourceReturnType();
    // Only a non-null, non-void return type keeps a "@return" descriptor; otherwise the
    // placeholder is removed.
    if (type != null && !"void".equals(type.getName())) {
      TagDescriptor returnTag = this.findByName("@return", tdList);

      try {
        // A fresh descriptor with no reference replaces the placeholder at its index.
        TagDescriptor td = new TagDescriptor(returnTag.getName(), returnTag.getScope(), returnTag.getParams());
        td.setCustom(returnTag.isCustom());
        td.setAllowDuplicates(returnTag.isAllowDuplicates());
        td.setRequired(returnTag.isRequired());
        td.setAllowsTemplate(returnTag.isAllowsTemplate());
        int pos = this.removeTagPlaceholder("@return", tdList);
        tdList.add(pos++, td);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else {
      this.removeTagPlaceholder("@return", tdList);
    }
  }

  private void addThrowsTag(SourceMethod srcMethod, List tdList) {
    List exceptionTags = new ArrayList();
    SourceDocComment comment = srcMethod.getDocComment();
    if (comment != null) {
      Collection c = comment.findExceptionTags();

      Iterator exTagIterator = c.iterator();
      while(exTagIterator.hasNext()) {
        try {
          // A documented exception is named by its resolved type when its reference resolves,
          // otherwise by the raw reference text; a failure on any one tag skips only that tag.
          SourceDocBlockTag exTag = (SourceDocBlockTag)exTagIterator.next();
          SourceDocReference ref = exTag.getReference();
          JavaHasType hasType = ref.getResolvedObject();
          if (hasType != null) {
            JavaType javaType = hasType.getResolvedType();
            exceptionTags.add(javaType.getName());
            continue;
          }

          exceptionTags.add(exTag.getReferenceText());
        } catch (Exception e) {
        }
      }
    }

    Collection checkedExceptions = srcMethod.getSourceExceptions();
    // With nothing declared and nothing documented, the placeholder is dropped and no "@throws"
    // descriptor remains.
    if (checkedExceptions.size() + exceptionTags.size() == 0) {
      this.removeTagPlaceholder("@throws", tdList);
    } else {
      Iterator typeIterator = checkedExceptions.iterator();
      while(typeIterator.hasNext()) {
        SourceTypeReference t = (SourceTypeReference)typeIterator.next();
        String name = t.getName();
        if (!exceptionTags.contains(name)) {
          exceptionTags.add(name);
        }
      }

      // As in addParamTags, each name copies the placeholder's settings, the placeholder is
      // removed on the first pass, and new descriptors fill its index in order.
      TagDescriptor throwsTag = this.findByName("@throws", tdList);

      try {
        int pos = -1;

        Iterator tagIterator = exceptionTags.iterator();
        while(tagIterator.hasNext()) {
          String name = (String)tagIterator.next();
          TagDescriptor td = new TagDescriptor(throwsTag.getName(), throwsTag.getScope(), throwsTag.getParams());
          td.setReference(name);
          td.setCustom(throwsTag.isCustom());
          td.setAllowDuplicates(throwsTag.isAllowDuplicates());
          td.setRequired(throwsTag.isRequired());
          td.setAllowsTemplate(throwsTag.isAllowsTemplate());
          pos = pos == -1 ? this.removeTagPlaceholder("@throws", tdList) : pos;
          tdList.add(pos++, td);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Removes the first descriptor with this exact name and returns its former index, or -1 when
   * none exists.
   */
  private int removeTagPlaceholder(String tag, List tdList) {
    TagDescriptor found = this.findByName(tag, tdList);
    if (found == null) {
      return -1;
    } else {
      int location = tdList.indexOf(found);
      tdList.remove(location);
      return location;
    }
  }

  /**
   * Returns the first descriptor whose name equals the given one exactly, or null.
   */
  private TagDescriptor findByName(String name, List list) {
    Iterator iter = list.iterator();

    TagDescriptor td;
    do {
      if (!iter.hasNext()) {
        return null;
      }

      td = (TagDescriptor)iter.next();
    } while(!td.getName().equals(name));

    return td;
  }

  /**
   * Lazily fetches and caches the block-tag list for one tag id; an id other than 1, 2, 4 or 8
   * yields an empty immutable list.
   */
  private List getTagsForType(int tagId) {
    switch(tagId) {
      case 1:
        if (this.classTags == null) {
          this.classTags = TagManager.getInstance().getTags(tagId);
        }

        return this.classTags;
      case 2:
        if (this.fieldTags == null) {
          this.fieldTags = TagManager.getInstance().getTags(tagId);
        }

        return this.fieldTags;
      case 4:
        if (this.methodTags == null) {
          this.methodTags = TagManager.getInstance().getTags(tagId);
        }

        return this.methodTags;
      case 8:
        if (this.constructorTags == null) {
          this.constructorTags = TagManager.getInstance().getTags(tagId);
        }

        return this.constructorTags;
      default:
        return Collections.EMPTY_LIST;
    }
  }

  /**
   * Same lazy caching as getTagsForType, for inline-tag descriptors.
   */
  private List getInlineTagsForType(int tagId) {
    switch(tagId) {
      case 1:
        if (this.inlineClassTags == null) {
          this.inlineClassTags = TagManager.getInstance().getInlineTags(tagId);
        }

        return this.inlineClassTags;
      case 2:
        if (this.inlineFieldTags == null) {
          this.inlineFieldTags = TagManager.getInstance().getInlineTags(tagId);
        }

        return this.inlineFieldTags;
      case 4:
        if (this.inlineMethodTags == null) {
          this.inlineMethodTags = TagManager.getInstance().getInlineTags(tagId);
        }

        return this.inlineMethodTags;
      case 8:
        if (this.inlineConstructorTags == null) {
          this.inlineConstructorTags = TagManager.getInstance().getInlineTags(tagId);
        }

        return this.inlineConstructorTags;
      default:
        return Collections.EMPTY_LIST;
    }
  }

  /**
   * Asks the model adapter for a location at the comment's start offset; if any step throws, falls
   * back to the context's location for the whole comment.
   */
  private Location getLocationOfCommentStart(AuditContext context, SourceDocComment comment) {
    try {
      int start = comment.getStartOffset();
      ModelAdapter modelAdapter = context.getModelAdapter();
      return modelAdapter.getLocation(start, 3);
    } catch (Exception e) {
      return context.getLocation(comment);
    }
  }

  public DocAnalyzer() {
    // The rules must exist before getRules or any exit method is used.
    this.init();
  }

  static {
    NO_DOC_TAGS = new SourceDocTag[0];
    // Names compared case-insensitively in checkHTML; an opening tag with one of these names is
    // not tracked, and a closing tag with one of them is accepted.
    standaloneTags = new String[]{"p", "br", "li", "dt", "dd", "hr", "img", "th"};
  }
}
