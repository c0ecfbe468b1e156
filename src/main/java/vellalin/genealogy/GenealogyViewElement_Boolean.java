/*
 * Text view that shows its value as Yes or No, with a type icon shared by all instances of this
 * class.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

public class GenealogyViewElement_Boolean extends GenealogyViewElement_Text {
		
	static ImageIcon myTypeIcon;
	
	public GenealogyViewElement_Boolean(GenealogyDataElement_Text value, int myNestLevel) {
		super(value, myNestLevel);
	}
	

   ImageIcon getMyTypeIcon() {	   
       return myTypeIcon;
   }
   
   protected void setMyTypeIcon(ImageIcon anIcon) {	   
       myTypeIcon = anIcon;
   } 

	public void addLabel(String label) {
		if (myGenealogyDataElement_Text == null) {
			setEmpty(true);
			setLabel(label + ": ");
			return;
		}
		String myValue = myGenealogyDataElement_Text.getEditableValue().getStringValue();
		// Any non-empty string counts as Yes; a null or empty value shows No and also marks the
		// view empty.
		if (myValue != null && myValue.length() > 0) {
			setEmpty(false);
			setLabel(label + ": Yes");
		} else {
			setEmpty(true);
			setLabel(label + ": No");
		}
	}
	

	}
