/*
 * Pairs a label with a text field in a transparent panel and keeps a reference to a
 * GenealogyDataElement. The element is only stored and returned; nothing here copies its values
 * into the label or field, so callers set the label text on their own.
 */
package vellalin.genealogy.gui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vellalin.genealogy.GenealogyDataElement;

/**
 * A view component for the GenealogyDataElement object.
 *
 */
public class GenElementViewBean extends JPanel
{
   private static final long serialVersionUID = -3422169902563750365L;

   private JLabel jLabel1;
    private JTextField jTextField1;

    public GenElementViewBean()
    {
            initComponents();
    }

    private void initComponents()
    {
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();

        setOpaque(false);
        jLabel1.setText("jLabel1");
        add(jLabel1);

        jTextField1.setText("jTextField1");
        // Fixes the field's preferred size at 169 by 22, so the panel's default flow layout gives
        // it that width whatever its text.
        jTextField1.setPreferredSize(new Dimension(169,22));
        add(jTextField1);

    }

    public String getLabel() {
        return(jLabel1.getText());
    }

    public void setLabel(String aLabel) {
        jLabel1.setText(aLabel);
    }

    private GenealogyDataElement myGenealogyDataElement;

    public GenealogyDataElement getMyGenealogyDataElement() {
        return myGenealogyDataElement;
    }

    public void setMyGenealogyDataElement(GenealogyDataElement aMyGenealogyDataElement) {
        myGenealogyDataElement = aMyGenealogyDataElement;
    }
}
