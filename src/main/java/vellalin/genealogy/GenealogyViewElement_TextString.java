/*
 * Text view for plain string elements that differs from the base text view only by a separate type
 * icon shared by its instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

public class GenealogyViewElement_TextString extends GenealogyViewElement_Text {

	static ImageIcon myTypeIcon;


	public GenealogyViewElement_TextString(GenealogyDataElement_Text value, int myNestLevel) {
		super(value, myNestLevel);
	}

	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

}
