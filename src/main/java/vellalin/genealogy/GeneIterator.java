/*
 * Steps through a list of children and returns only those whose tag matches a label, ignoring
 * case. The list is either the parent element's children with that tag or a list passed in, which
 * may mix JDOM Elements and GenealogyDataElements. index marks where the next search starts. next
 * moves it past each match and sets it to the list size when no match remains. Because of this,
 * hasNext can report true while next still returns null when the remaining entries do not match.
 */
package vellalin.genealogy;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class GeneIterator 
implements Iterator 
{
    /**
     * Position where the next search starts; setIndex lets a caller move it.
     */
    private int index = 0 ;
    private List children = null;
    private String label = null;

    public GeneIterator(Element parentElement, String myLabel)
    {
        this.label = myLabel;

        // With a null parent, children stays null, so hasNext is false and next returns null.
        if (parentElement != null)
            this.children = parentElement.getChildren(myLabel);
    }

    public GeneIterator(List myList, String myLabel)
    {
        // The list is used as given.
        this.children = myList;
        this.label = myLabel; 
    }

    public void setIndex(int newIndex) {
        this.index=newIndex;
    }
    public int getIndex() {
        return this.index;
    }

    public boolean hasNext() 
    {
        if (children == null)
            return false;
        if (index < children.size()) 
            return true ;
        return false ;
    }

    public Object next() 
    {
        if (children == null)
            return null;

        for (int i = index; i < children.size(); ++i) 
        {
            /*
             * The children may be either JDOM Element(s) read from
             * the GEDCOM file or GenealogyDataElement(s) created from
             * them; the class name decides how each child is matched
             * against the label.
             */
            String className = 
                children.get(i).getClass().getName();

            // Exact class-name test: only plain JDOM Elements are matched by tag name, and any
            // other object is cast to GenealogyDataElement.
            if (className.equalsIgnoreCase("org.jdom.Element"))
            {
                Element child =
                (Element)this.children.get(i);

                String type = child.getName();
                if (type.equalsIgnoreCase(label)) 
                {
                    // Resumes after the match. For example, starting at 0 with a match at 2 sets
                    // index to 3.
                    index = i+1;
                    return child;
                }
            }
            else 
            {
                try
                {
                    GenealogyDataElement child =
                    (GenealogyDataElement)this.children.get(i);

                    String type = child.getJDOMName();
                    if (type.equalsIgnoreCase(label)) 
                    {
                        index = i+1;
                        return child;
                    }
                }
                catch (Exception e)
                {
                    // Any exception, including a failed cast, ends the iteration: index jumps to
                    // the end and null is returned.
                    System.out.println(e.toString());
                    e.printStackTrace();
                    index = children.size();
                    return null ;
                }
            }
        }
        // No match remains, so the iterator is marked exhausted.
        index = children.size();
        return null;
    }

    /**
     * Does nothing, so the list is never changed through this iterator.
     */
    public void remove() 
    {    
    }
}
