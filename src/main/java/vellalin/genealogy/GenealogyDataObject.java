/*
 * Wraps either a data element or a text attribute so callers can read a name, element, tree, icon
 * and done/resolved flags without knowing which one they hold. Each getter asks the data element
 * first and the attribute only when no data element is set, giving null or false when neither is
 * set, as after the no-argument constructor. Setters instead act on every wrapped object that is
 * present.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class GenealogyDataObject
{
		GenealogyDataElement_Text myGenealogyTreeAttribute = null;
		GenealogyDataElement myGenealogyDataElement = null;
		public GenealogyDataObject () {}
		public GenealogyDataObject (GenealogyDataElement_Text aGenealogyTreeAttribute )
		{
			myGenealogyTreeAttribute = aGenealogyTreeAttribute;
		}
		public GenealogyDataObject (GenealogyDataElement aGenealogyDataElement)
		{
			myGenealogyDataElement = aGenealogyDataElement;
		}
		/**
		 * For an attribute the name is its containing data element's label, not the attribute's
		 * own label; a failing getLabel is printed and gives null.
		 */
		public String getName()
		{
			try {
			if (myGenealogyDataElement != null) return myGenealogyDataElement.getLabel ();
			else if (myGenealogyTreeAttribute != null) return myGenealogyTreeAttribute.getContainingGenealogyDataElement ().getLabel ();
			} catch (Exception exc) {exc.printStackTrace ();}
			return null;
		}
		public Element getElement ()
		{
			if (myGenealogyDataElement != null) 	return myGenealogyDataElement.getElement ();
			else if (myGenealogyTreeAttribute != null) return myGenealogyTreeAttribute.getElement ();
			return null;
		}
		
		public boolean isDone ()
		{
			if (myGenealogyDataElement != null) return  myGenealogyDataElement.isDone ();
			else if (myGenealogyTreeAttribute != null) return myGenealogyTreeAttribute.isDone ();
			return false;
		}
		public boolean isResolved ()
		{
			if (myGenealogyDataElement != null) return  myGenealogyDataElement.isResolved ();
			else if (myGenealogyTreeAttribute != null) return myGenealogyTreeAttribute.isResolved ();
			return false;
		}
		public void setDone (boolean b)
		{
			// Not else-if: when both fields are set from within the package, both objects change,
			// while the getters read only the data element.
			if (myGenealogyDataElement != null) myGenealogyDataElement.setDone (b);
			if (myGenealogyTreeAttribute != null) myGenealogyTreeAttribute.setDone (b);
		}
		public void setResolved (boolean b)
		{
			if (myGenealogyDataElement != null) myGenealogyDataElement.setResolved (b);
			if (myGenealogyTreeAttribute != null) myGenealogyTreeAttribute.setResolved (b);
		}
		public GenealogyDataElement getGenealogyDataElement() {return myGenealogyDataElement;}
		public GenealogyDataElement_Text getGenealogyTreeAttribute () { return myGenealogyTreeAttribute;}
		public ImageIcon getMyTypeIcon ()
		{
			if (myGenealogyDataElement != null)
				return myGenealogyDataElement.getMyTypeIcon ();
			else if (myGenealogyTreeAttribute != null)
				return myGenealogyTreeAttribute.getMyTypeIcon ();
			return null;
		}
		public void setMyTypeIcon (ImageIcon anIcon)
		{
			if (myGenealogyDataElement != null)  myGenealogyDataElement.setMyTypeIcon (anIcon);
			if (myGenealogyTreeAttribute != null) myGenealogyTreeAttribute.setMyTypeIcon (anIcon);
		}
		public FamTree getMyTree()
		{
			if (myGenealogyDataElement != null) return myGenealogyDataElement.getMyTree ();
			// An attribute's tree is the tree of its containing data element.
			if (myGenealogyTreeAttribute != null) return myGenealogyTreeAttribute.getContainingGenealogyDataElement ().getMyTree ();
			return null;
		}
	}
