/*
 * Audit fix for an unused field or local variable, reached either through the variable node or
 * through its name node. When the initializer may have side effects, a dialog asks the user what
 * to do; otherwise removal is chosen without asking. For a local whose initializer is itself a
 * statement expression, the dialog also offers keeping that expression as a statement. The choice
 * travels from isQueryRequired or query to apply through the context's action attribute, so apply
 * on a variable node does nothing unless one of them set it first.
 */
package oracle.jdevimpl.audit.java;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.swing.DialogFactory;

public class RemoveUnusedVariableTransform extends Transform
{
    /**
     * Context attribute key carrying the chosen action to apply; REMOVE and CONVERT are its only
     * values in this class and are compared by identity.
     */
    private static final String ACTION_ATTRIBUTE = "action";
    private static final String REMOVE = "remove";
    private static final String CONVERT = "convert";

    public RemoveUnusedVariableTransform(String kind)
    {
        super(new JavaTransformAdapter(), kind, Localizer.instance(UnusedAnalyzerBundle.class));
    }

    public boolean isApplicable(JavaTransformContext context, SourceName model)
    {
        // A name node qualifies only when its parent is a variable, and then by that variable's
        // own rules.
        SourceElement parent = model.getParent();

        return parent instanceof SourceVariable ?
          isApplicable(context, (SourceVariable)parent) : false;
    }

    public boolean isApplicable(JavaTransformContext context, SourceVariable model)
    {
        // Symbol kind 13 is excluded outright; any other variable must match the name parameter
        // exactly.
        if (model.getSymbolKind() == 13)
            return false;
        return model.getName().equals(context.getParameter("name"));
    }

    public boolean isQueryRequired(JavaTransformContext context, SourceName model)
    {
        // Name-node targets never prompt and set no action, because apply for a name node removes
        // the variable unconditionally.
        return false;
    }

    public boolean isQueryRequired(JavaTransformContext context, SourceVariable model)
    {
        SourceExpression initializer = model.getInitializer();

        // A null initializer counts as free of side effects, so such a variable is removed without
        // a dialog.
        if (possibleSideEffects(initializer))
            return true;
        // Recorded here because apply for a variable node acts only on this attribute.
        context.setAttribute(ACTION_ATTRIBUTE, REMOVE);
        return false;
    }

    /**
     * Builds and shows the choice dialog. It returns true only when OK is pressed, after storing
     * the action; any other button returns false and sets nothing.
     */
    public boolean query(JavaTransformContext context, SourceVariable model)
    {
        String prefix;
        boolean isConvertible;

        // parser symbol kinds: 10 for fields, 17 for local variables
        switch (model.getSymbolKind()) {
        case 10:
            prefix = "remove-unused-field.";
            isConvertible = false;
            break;
        case 17:
            // A local whose top-level initializer is a statement expression can survive as a
            // statement, so the dialog gains a convert option and uses its own message keys.
            if (statementExpression(model.getInitializer())) {
                prefix = "remove-convert-unused-variable.";
                isConvertible = true;
            } else {
                prefix = "remove-unused-variable.";
                isConvertible = false;
            }
            break;
        // Any other kind throws, so only the two handled kinds reach the dialog.
        default:
            throw new IllegalStateException("variable node id " + model.getSymbolKind());
        }

        // setup dialog
        Localizer localizer = localizer();
        // Keys are the prefix plus a suffix, e.g. remove-unused-field.title. The title and
        // description are localized with this transform as argument; the message and labels use
        // the name and initializer map.
        String title = localizer.localize(prefix + "title", this);
        String description = localizer.localize(prefix + "description", this);
        Map args = new HashMap();
        args.put("name", model.getName());
        args.put("initializer", model.getInitializer().getText());

        // setup content pane
        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.setAlignmentX(0);
        contentPane.setAlignmentY(0);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // Row 0 holds the HTML message in column 0, with horizontal glue in column 1 taking up the
        // spare width.
        JEditorPane messageLabel = createTextArea(localizer.localize(prefix + "message", args));
        contentPane.add(messageLabel, constraints);
        constraints.gridx = 1;
        contentPane.add(Box.createHorizontalGlue(), constraints);

        constraints.gridx = 0;
        final JRadioButton removeButton, convertButton;
        // Only the convertible case adds the two radio buttons on rows 1 and 2 with a 5-pixel top
        // inset. They share one ButtonGroup, so at most one can be selected.
        if (isConvertible) {
            constraints.insets.top = 5;
            removeButton = new JRadioButton(localizer.localize(prefix + "remove.label", args));
            constraints.gridy++;
            contentPane.add(removeButton, constraints);
            convertButton = new JRadioButton(localizer.localize(prefix + "convert.label", args));
            constraints.gridy++;
            contentPane.add(convertButton, constraints);
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(removeButton);
            buttonGroup.add(convertButton);
        } else {
            // Both buttons stay null when the variable is not convertible; each later use is
            // guarded by isConvertible.
            removeButton = convertButton = null;
        }

        constraints.gridy++;
        contentPane.add(Box.createVerticalGlue(), constraints);

        // setup dialog
        DialogFactory dialog = new DialogFactory();
        dialog.setContent(contentPane);
        dialog.setTitle(title);
        dialog.setDescription(description);
        dialog.addCancelButton(null);
        final JButton okButton = dialog.addOkButton(null);
        if (isConvertible) {
            // Neither button starts selected, so OK starts disabled; the shared listener enables
            // it once either button is chosen.
            okButton.setEnabled(false);
            ActionListener listener = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    okButton.setEnabled(removeButton.isSelected() || convertButton.isSelected());
                }
            };
            removeButton.addActionListener(listener);
            convertButton.addActionListener(listener);
        }

        // show dialog
        JButton button = dialog.show();
        if (button == okButton) {
            if (isConvertible && convertButton.isSelected())
                context.setAttribute(ACTION_ATTRIBUTE, CONVERT);
            else
                context.setAttribute(ACTION_ATTRIBUTE, REMOVE);
            return true;
        }
        return false;
    }

    private JEditorPane createTextArea(String text)
    {
        JEditorPane textArea = new JEditorPane("text/html", text);

        textArea.setEditable(false);
        textArea.setOpaque(false);
        textArea.setForeground(UIManager.getColor("Label.foreground"));
        textArea.setBackground(UIManager.getColor("Label.background"));
        Font font = textArea.getFont();
        StyleSheet stylesheet =
          ((HTMLDocument)textArea.getDocument()).getStyleSheet();
        // The body rule carries the pane's font and the label foreground colour into the HTML.
        // Masking with 0xFFFFFF drops the alpha byte, so opaque black gives the hex text 0.
        stylesheet.addRule
          ("body {font-size: " + font.getSize() + "pt;" +
           "font-family: " + font.getFamily() + ";" +
           "font-weight: "+ (font.isBold() ? "bold" : "normal") + ";" +
           "font-style: "+ (font.isItalic() ? "italic" : "normal") + ";" +
           "color: #"+Integer.toHexString(textArea.getForeground().getRGB() & 0xFFFFFF)+"}");

        textArea.setBorder(null);
        return textArea;
    }

    public void apply(JavaTransformContext context, SourceName model)
    {
        // The cast relies on isApplicable having accepted only names whose parent is a variable.
        removeVariable(context, (SourceVariable)model.getParent());
    }

    public void apply(JavaTransformContext context, SourceVariable model)
    {
        // When no action attribute is set, the model is left unchanged. CONVERT is only stored for
        // convertible locals, which is why that branch can cast.
        Object action = context.getAttribute(ACTION_ATTRIBUTE);
        if (action == REMOVE)
            removeVariable(context, model);
        else if (action == CONVERT)
            convertVariable(context, (SourceLocalVariable)model);
    }

    /**
     * Recursive check: returns true as soon as this node or any operand, searched depth first, has
     * one of the listed symbol kinds, or one of the listed operator codes under kind 60. A null
     * expression counts as having no side effects.
     */
    private boolean possibleSideEffects(SourceExpression expression)
    {
        if (expression == null) return false;

        // parser symbol kinds and operator codes of expressions that may have side effects
        switch (expression.getSymbolKind()) {
        case 48:
        case 53:
        case 55:
            return true;
        case 60:
            switch (expression.getOperatorCode()) {
            case 45:
            case 46:
            case 47:
            case 48:
                return true;
            }
            break;
        }
        List operands = expression.getOperands();
        Iterator iterator = operands.iterator();
        while (iterator.hasNext()) {
            if (possibleSideEffects((SourceExpression)iterator.next()))
                return true;
        }
        return false;
    }

    /**
     * Same test as possibleSideEffects, but on the top-level node only. An initializer whose
     * listed node is nested deeper therefore prompts the dialog but offers no convert option.
     */
    private boolean statementExpression(SourceExpression expression)
    {
       if (expression == null) return false;

        // same symbol kinds and operator codes as in possibleSideEffects
        switch (expression.getSymbolKind()) {
        case 48:
        case 53:
        case 55:
            return true;
        case 60:
            switch (expression.getOperatorCode()) {
            case 45:
            case 46:
            case 47:
            case 48:
                return true;
            }
            break;
        }
        return false;
    }

    private void removeVariable(JavaTransformContext context, SourceVariable model)
    {
        context.addRemovedHighlight(model);
        model.removeSelf();
    }

    /**
     * Replaces the local with its initializer alone. Under a parent of symbol kind 2 the
     * initializer becomes an expression statement, under kind 38 a one-item expression list; any
     * other parent is logged and left unchanged.
     */
    private void convertVariable(JavaTransformContext context, SourceLocalVariable model)
    {
        SourceLocalVariableDeclaration declaration =
          (SourceLocalVariableDeclaration)model.getOwningDeclaration();
        SourceExpression initializer = model.getInitializer();
        // In each handled case, the initializer is detached before it is wrapped in the new node.
        SourceFactory sourceFactory = context.getSourceFactory();

        SourceElement replacement;
        SourceElement parent = declaration.getParent();
        List nodeList = parent.getChildren();
        // The declaration's index is taken from the parent's list, which the initializer's removal
        // does not alter, so it still names the right slot.
        int index = nodeList.indexOf(declaration);

        // parser symbol kinds of the declaration's parent
        switch (parent.getSymbolKind()) {
        case 2:
            initializer.removeSelf();
            replacement = sourceFactory.createExpressionStatement(initializer);
            break;
        case 38:
            initializer.removeSelf();
            replacement = sourceFactory.createExpressionList(new SourceExpression[] {initializer});
            break;
        default:
            Log.error("unexpected context for a local variable declaration: {0}", parent);
            return;
        }
        // With one variable, the replacement takes the declaration's slot. With two variables a
        // and b, only this one is removed and the replacement goes right after the declaration, so
        // the other stays declared first.
        if (declaration.getVariables().size() == 1)
            nodeList.set(index, replacement);
        else {
            model.removeSelf();
            nodeList.add(index+1, replacement);
        }
        context.addHighlight(replacement);
    }
}
