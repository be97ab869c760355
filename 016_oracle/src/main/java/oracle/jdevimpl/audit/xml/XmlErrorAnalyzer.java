package oracle.jdevimpl.audit.xml;

import java.util.Iterator;
import java.util.logging.Level;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.message.MessageCategory;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Localizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Runs the XML well-formedness and validation checkers
 * to detect errors in the XML document.
 */
public class XmlErrorAnalyzer
  extends Analyzer
{
  /**
   * Rule and category ids must match the rule.<id>.* and category.xml-errors.* keys in
   * XmlAnalyzerBundle. Each rule's severity fixes how its violations are shown.
   */
  private void initRules()
  {
    LOCALIZER = Localizer.instance(XmlAnalyzerBundle.class);

    ERRORS = new Category("xml-errors", LOCALIZER);

    WELLFORMEDNESS_ERROR =
      new Rule("wellformedness-error", ERRORS, Severity.ERROR, LOCALIZER);
    WELLFORMEDNESS_WARNING =
      new Rule("wellformedness-warning", ERRORS, Severity.WARNING, LOCALIZER);
    VALIDATION_ERROR =
      new Rule("validation-error", ERRORS, Severity.ERROR, LOCALIZER);
    VALIDATION_WARNING =
      new Rule("validation-warning", ERRORS, Severity.WARNING, LOCALIZER);
    OTHER_ERROR =
      new Rule("other-error", ERRORS, Severity.ERROR, LOCALIZER);
    OTHER_WARNING =
      new Rule("other-warning", ERRORS, Severity.WARNING, LOCALIZER);
    OTHER_SUGGESTION =
      new Rule("other-suggestion", ERRORS, Severity.ADVISORY, LOCALIZER);
  }

  /**
   * Return all rules, each of them enabled.
   */
  public Rule[] getRules()
  {
      // Every call enables all rules again, so a rule disabled elsewhere is re-enabled whenever
      // the list is requested.
      WELLFORMEDNESS_ERROR.setEnabled(true);
      WELLFORMEDNESS_WARNING.setEnabled(true);
      VALIDATION_ERROR.setEnabled(true);
      VALIDATION_WARNING.setEnabled(true);
      OTHER_ERROR.setEnabled(true);
      OTHER_WARNING.setEnabled(true);
      OTHER_SUGGESTION.setEnabled(true);

      return new Rule[]
      {
        WELLFORMEDNESS_ERROR, WELLFORMEDNESS_WARNING,
        VALIDATION_ERROR, VALIDATION_WARNING,
        OTHER_ERROR, OTHER_WARNING,
        OTHER_SUGGESTION
      };
  }

  /**
   * The model adapter must be an XmlModelAdapter. Each message in the current log produces exactly
   * one violation.
   */
  public void enter(AuditContext context,
                    org.w3c.dom.Document document)
  {
      // Get the XML Model of the audited document.
      model = ((XmlModelAdapter)context.getModelAdapter()).getXmlModel();

      // Go through all messages, transform to violation instances
      // with the proper rule, and register them.

      XmlModelMessageLog messages = model.getCurrentMessageLog();
      LOG.trace("processing {0} messages", messages.getMessagesMap().size());
      // Iterate through the message log entries.
      for (Iterator i = messages.iterator(); i.hasNext(); )
      {
        XmlModelMessage message = (XmlModelMessage)i.next();

        // Look up the audit rule to use.
        Rule rule;

        {
            // PARSING messages map to wellformedness rules and GRAMMAR_VALIDITY messages to
            // validation rules. Both check error first, then at least warning, and otherwise use
            // the suggestion rule.
            if (MessageCategory.PARSING.equals(message.getCategory()))
            {
                if (message.isError())
                {
                    rule = WELLFORMEDNESS_ERROR;
                }
                else
                    if (message.isAtLeastWarning())
                {
                    rule = WELLFORMEDNESS_WARNING;
                }
                else
                {
                    // Because the message isn't an error and the level isn't
                    // a warning, it must be INFO or more detailed.
                    // INFO should be shown as an advisory when relating to
                    // wellformedness or validity.
                    rule = OTHER_SUGGESTION;
                }
            }
            else
                if (MessageCategory.GRAMMAR_VALIDITY.equals(
                        message.getCategory()))
            {
                if (message.isError())
                {
                    rule = VALIDATION_ERROR;
                }
                else
                    if (message.isAtLeastWarning())
                {
                    rule = VALIDATION_WARNING;
                }
                else
                {
                    // Because the message isn't an error and the level isn't
                    // a warning, it must be INFO or more detailed.
                    // INFO should be shown as an advisory when relating to
                    // wellformedness or validity.
                    rule = OTHER_SUGGESTION;
                }
            }
            else
            {
                // Other categories match the level exactly: INFO becomes a suggestion, WARNING a
                // warning, and every other level, FINE included, an error.
                if (message.getLevel() ==
                    Level.INFO)
                {
                    rule = OTHER_SUGGESTION;
                }
                else
                    if (message.getLevel() ==
                        Level.WARNING)
                {
                    rule = OTHER_WARNING;
                }
                else
                {
                    rule = OTHER_ERROR;
                }
            }
        }

        // Report the error with a pointer to the message.
        int offset = message.getTextStartOffset();
        // For example, start 10 and end 25 give a location that starts at offset 10 with length
        // 15.
        int length = message.getTextEndOffset() - offset;
        Location location =
          context.getModelAdapter().getLocation(offset, length);
        Node relatedNode = message.getRelatedNode();

        LOG.trace("processing message {0} as {1} at {2} ({3})", message, rule,
                  relatedNode, location);

        // The related DOM node is used as the target when present; the text location is used only
        // when the message has no node.
        ViolationReport report =
            ((relatedNode != null) ? context.report(rule,
                                                    relatedNode) :
             context.report(rule, location));
        // These fill the {longMessage} and {shortMessage} placeholders in the bundle's message and
        // tip strings.
        report.addParameter("longMessage", message.getLongDescription());
        report.addParameter("shortMessage",
                            message.getShortDescription());
    }


  }


  public void exit(AuditContext context, Document document)
  {
    // The model is held only between enter and exit for one audited document.
    this.model = null;
  }


  public XmlErrorAnalyzer()
  {
    super();
    // Rules belong to the instance and are built here, before getRules or enter can run.
    initRules();
  }


  private Localizer LOCALIZER;

  private Category ERRORS;
  private Rule WELLFORMEDNESS_ERROR;
  private Rule WELLFORMEDNESS_WARNING;
  private Rule VALIDATION_ERROR;
  private Rule VALIDATION_WARNING;
  private Rule OTHER_ERROR;
  private Rule OTHER_WARNING;
  private Rule OTHER_SUGGESTION;

  private static final Log LOG = new Log("errors");


  private XmlModel model;
}
