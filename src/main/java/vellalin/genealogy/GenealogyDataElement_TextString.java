/*
 * Reads a multi-part text value as a list of strings and as one joined string. The list starts
 * with the value's own text from getEditableValue, then takes every CONT component and after them
 * every CONC component under the containing data element's JDOM element.
 */
package vellalin.genealogy;

import org.jdom.Element;

public class GenealogyDataElement_TextString extends GenealogyDataElement_Text
{
                                                                                                                               
      public GenealogyDataElement_TextString (GenealogyDataElement gdeWhichContainsMe, String ajdomLabel, String label, boolean boolElementWithText)
	{
		super (gdeWhichContainsMe, ajdomLabel, label, boolElementWithText);
	}
	/**
	 * Appends to the vector it is given and returns that vector; all CONT pieces come first and
	 * all CONC pieces after, so the two kinds are grouped, not interleaved.
	 */
	private StringVector getCont (StringVector cont)
	{
		String label = "CONT";
		GenealogyDataElement gde = getContainingGenealogyDataElement ();
		Element element = gde.getElement ();
		GeneIterator it = gde.getGeneIterator (element, label);
		String g;
         while ((g = gde.findNextComponent (it)) != null)
		{
			cont.addElement (g);
		}
		label = "CONC";
		it = gde.getGeneIterator (element, label);
         while ((g = gde.findNextComponent (it)) != null)
		{
			cont.addElement (g);
		}
		return cont;
	}

	private StringVector fetchStringVector ()
	{
		StringVector newVector = new StringVector ();
		if (getEditableValue () != null) newVector.addElement (getEditableValue().getStringValue ());
		newVector = getCont (newVector);
		return newVector;
	}

	public StringVector getStrings ()
	{
		StringVector result = new StringVector ();
		GenealogyValue gv;
		gv = getEditableValue ();
		// Gives an empty list when the value is not a string value, and getString then returns
		// null.
		if (gv == null || !gv.isStringValue ()) return result;
		StringVector myStrings = fetchStringVector ();
		if (myStrings == null) return result;
		for (int i =0 ; i < myStrings.size ();i++)
			result.addElement (myStrings.getString (i));
		return result;
	}
	public String getString ()
	{
		StringVector results = getStrings ();
		if (results.size () == 0) return null;
		// Pieces are joined with no separator: "ab", "cd" and "e" give "abcde".
		String result = "";
		for (int i = 0; i < results.size (); i++)
		{
			result += results.getString (i);
		}
		return result;
	}
}// end class GenealogyDataElement_TextString
