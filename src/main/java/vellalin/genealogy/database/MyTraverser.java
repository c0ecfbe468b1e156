package vellalin.genealogy.database;

import java.util.List;

import org.jdom.Element;

/**
 *
 * <p>Description: a class to traverse an XML Tree starting at
 * a root node, and print the tree in a text based structure.</p>
 *
 */

public class MyTraverser {

	FamTree myTree; //the tree used for reference information

	MyTraverser(FamTree aTree) {
		myTree = aTree;
	}

	MyTraverser() {
	}

	/**
	 * Prints to standard output, one element per line, indented by depth through getLines.
	 */
	void parse(Element element, int level, boolean dochildren) {//parse without references
		java.lang.String answer = "";

		// print out the root element
		answer = answer + this.getLines(level);
		answer += element;

		// if there are any attributes, print them.
		java.lang.String temp;
		// An empty attribute list prints as "[]", so more than 3 characters means there is at
		// least one attribute.
		if ((temp = (element.getAttributes()) + "").length() > 3)
			answer = answer + temp;

		System.out.println(answer + element.getTextTrim());
		// loop through the children and pass them to be printed using recursion
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			this.parse(child, level + 1, true);
		}
	}

	String parseToString(Element element, int level, boolean dochildren) {//parse with optional references
		String answer = "";

		// print out the root element
		answer += "\n" + this.getLines(level);
		answer += element;

		// The null check follows the append, so "null" appears before the note.
		if (element == null)
			return answer += "\nNull Element";
		// if there are any attributes, print them.
		java.lang.String temp;
		if ((temp = (element.getAttributes()) + "").length() > 3)
			answer = answer + temp;

		/*
		 * Include reference to another element
		 */
		if (!((temp = (element.getAttributeValue("REF")) + "").equalsIgnoreCase("null"))) {
			// parse the REFERENCE
			answer += "\n   REFERENCE:  " + this.parseToString(myTree.getReference(temp), 0, false);
			answer += "\n   end REFERENCE\n ";
		}
		answer = answer + element.getTextTrim();

		if (!dochildren)
			return answer;

		// loop through the children and pass them to be printed using recursion
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			answer += this.parseToString(child, level + 1, true);
		}
		return answer;
	}

	/**
	 * For level 2 this gives "   |   |\n   |   |__".
	 */
	String getLines(int level) {
//return tree structure visual aid information.
		java.lang.String lines = "";
		for (int i = 0; i < level; i++) {
			lines = lines + "   |";
		}
		lines = lines + "\n";
		for (int i = 0; i < level; i++) {
			lines = lines + "   |";
		}
		lines = lines + "__";
		return lines;
	}

}
