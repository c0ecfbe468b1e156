/*
 * Builds the list of family-level events for a family record. It walks the parent's JDOM children
 * whose tags match a fixed set of event labels, or one label when a limited set is rebuilt, and
 * resolves reference tags through the tree. Each matched child is wrapped in its event class
 * inside a GenealogyTreeElement and appended to the inherited vector. Both constructors run init
 * only after the superclass constructor, so the parent element and the tree are already set.
 * fetchViewPanels shows either a count summary for a limited set or a titled panel followed by the
 * panels of a FamilyEvents built from the same parent element.
 */
package vellalin.genealogy;

import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * This is a utility class that assembles a vector of "FamilyEvents".
 * It provides a collection of family events.
 *
 * @see Annulment
 * @see Census
 * @see Divorce
 * @see DivorceFiled
 * @see Engagement
 * @see Marriage
 * @see MarriageBann
 * @see MarriageContract
 * @see MarriageLicense
 * @see MarriageSettlement
 * @see GeneralEvents
 *
 */ 
public class FamilyEventsVector extends GenealogyDataVector 
{
    // This event is located in the "Family" section of the gedcom file.
    private static String labels[] = {
        "ANUL", 
        "CENS", 
        "DIV",
        "DIVF",
        "ENGA",
        "MARR",
        "MARB",
        "MARC",
        "MARL",
        "MARS",
        "EVEN"
    } ;

    /**
     * Returned by getName and used as the title of the panel that fetchViewPanels builds for a
     * full set.
     */
    private static String name = "Family Events";

    /**
     * Static, so one icon is shared by every instance; getMyTypeIcon fills it on first use and
     * setMyTypeIcon can replace it.
     */
    static ImageIcon myTypeIcon ;

    /** 
     * Creates new FamilyEventsVector 
     */
    public FamilyEventsVector(GenealogyDataElement parent, FamTree myTree)
    throws Exception
    {
        // The superclass must run first, because init reads the tree and the parent element back
        // through getMyTree and getMyParentElement.
        super(parent, myTree);
        init(labels);
    }

    // Used to reconstruct FamilyEvents from a "LimitedSet"
    public FamilyEventsVector(GenealogyDataElement parent, 
        FamTree myTree, String aLabel)
    throws Exception
    {
        super(parent, myTree, true);
        // Only aLabel is searched, so the vector holds events of that single tag; clone relies on
        // this to rebuild a limited set.
        String myLabels[] = new String[1];
        myLabels[0] = aLabel;
        init(myLabels);
    }

    private void init(String labels[])
    throws Exception
    {
        FamTree myTree=getMyTree();
        // This parent is handed to every event object created below.
        GenealogyDataElement parent=getParent(); // FIXME -- getMyParent()? 

        // Yields, in turn, the children of the parent element whose tag matches any entry of
        // labels.
        GenealogyLabelIterator labelIt = 
            new GenealogyLabelIterator(labels, getMyParentElement());

        Element familyEvent;
        // The loop ends when the iterator returns null.
        while ((familyEvent = (Element) labelIt.next())!=null) 
        {
            // Resolve reference tags
            if (FamTree.isReference(familyEvent)) 
            {
                // The element returned by getReference replaces the reference tag, so that
                // element's name is what the branches below test.
                familyEvent = myTree.getReference(familyEvent);
            }

            // Compared ignoring case; a tag that matches no branch is skipped silently and adds
            // nothing to the vector.
            String eventName = familyEvent.getName();

            // Every branch follows the same pattern: build the event from the element and wrap it
            // under the event's own name before appending it.
            if (eventName.equalsIgnoreCase(Annulment.name)) 
            {
                Annulment events = new Annulment(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, Annulment.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(Census.name)) 
            {
                Census events = new Census(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, Census.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(Divorce.name)) 
            {
                Divorce events = new Divorce(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, Divorce.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(DivorceFiled.name)) 
            {
                DivorceFiled events = new DivorceFiled(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, DivorceFiled.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(Engagement.name)) 
            {
                Engagement events = new Engagement(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, Engagement.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(Marriage.name)) 
            {
                Marriage events = new Marriage(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, Marriage.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(MarriageBann.name)) 
            {
                MarriageBann events = new MarriageBann(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, MarriageBann.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(MarriageContract.name)) 
            {
                MarriageContract events = new MarriageContract(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, MarriageContract.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(MarriageLicense.name)) 
            {
                MarriageLicense events = new MarriageLicense(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, MarriageLicense.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(MarriageSettlement.name)) 
            {
                MarriageSettlement events = new MarriageSettlement(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, MarriageSettlement.name);
                addGenealogyTreeElement(gte);
            }
            else if (eventName.equalsIgnoreCase(GeneralEvents.name)) 
            {
                GeneralEvents events = new GeneralEvents(familyEvent, parent, myTree);
                GenealogyTreeElement gte = 
                    new GenealogyTreeElement(events, GeneralEvents.name);
                addGenealogyTreeElement(gte);
            }
            // FIXME -- should we throw an exception for unrecognized type?
        }

    }

    /**
     * This is a static pseudo-constructor method.
     * This always returns a valid instance.
     */
    public static FamilyEventsVector getFamilyEvents(GenealogyDataElement parent, FamTree myTree)
    throws Exception 
    {
        // Either returns a new instance or lets the constructor's exception propagate.
        FamilyEventsVector result = new FamilyEventsVector(parent, myTree);
        return result;
    }

    ImageIcon getMyTypeIcon()
    {
		// Lazy cache: only the first call asks ImageHelper, and later calls on any instance reuse
		// the static field.
		if (myTypeIcon != null)
			return myTypeIcon ;
		myTypeIcon = ImageHelper.getImageIconFor(this) ;
		return myTypeIcon ;
    }

	protected void setMyTypeIcon(ImageIcon anIcon)
	{
		myTypeIcon = anIcon ;
	}

    public void fetchViewPanels(
            int nestLevel, 
            boolean stop, 
            boolean showEmptyPanels, 
            GenealogyViewPanels result)
    throws Exception
    {
        // When addRecursiveViewPanels returns true, this vector adds no panels of its own.
        if (result.addRecursiveViewPanels(this, nestLevel, stop))
            return;

        if (isLimitedSet()) // produce the "This family has N known ..." phrase
        {
            String s = "";
            int count = 0;
            // Counts only entries whose data element has a JDOM element, so empty placeholders are
            // left out. For example, three entries with one missing element give a count of 2.
            for (int i = 0; i < size(); i++) 
            {
                GenealogyTreeElement attributes = getGenealogyTreeElement(i);
                Element element = 
                    attributes.getGenealogyDataElement().getElement();
                if (element != null)
                    ++count;
            }
            // Only counts above 1 add the plural "s", so a count of 0 reads as "0 known" followed
            // by the singular label.
            if (count > 1)
                s = "s";
            GenealogyViewContainer myPanel = 
                new GenealogyViewContainer(this, nestLevel);
            // Reads entry 0, so this branch needs at least one entry. With label L and a count of
            // 2 the text is "L: This family has 2 known Ls".
            String label = getPrimaryGenealogyDataElement(0).getLabel();
            myPanel.addLabel(getPrimaryGenealogyDataElement(0).getLabel() + ": This family has " +
                count + " known " + label + s);
            result.add(myPanel);

            // The children of the summary are placed one nesting level deeper.
            nestLevel++;
            reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
            return;
        }

        // create panel and add label
        GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
        myPanel.addLabel(getName(), this);
        result.add(myPanel);

        nestLevel++;
        // A full set is shown through a fresh FamilyEvents built from the same parent element, not
        // through this vector's own entries.
        FamilyEvents events = new FamilyEvents(getMyParentElement(), getParent(), getMyTree());
        events.fetchViewPanels(nestLevel, stop, showEmptyPanels, true, result);
    }


    public String getName() 
    {
        return name;
    }

    public String getJDOMLabel()
    {
        return null;
    }

    public String toString()
    {
        String retval ;
        // Uses size, which counts every entry, unlike the count in fetchViewPanels. A size of 1
        // gives "1 known event" and 0 gives "0 known events".
        if ( size() == 1 )
            retval = "This family has 1 known event" ;
        else
            retval = "This family has " + size() + " known events"
        ;
        return retval ;
    }

    public GenealogyDataVector clone(GenealogyDataElement targetParent)
    {
        try 
        {
            FamilyEventsVector newVector = null ;

            /*
             * A limited set is rebuilt from the JDOM name of its
             * first element.
             */
            if ( isLimitedSet() )
            {
                Vector vec = getVector() ;
                // On an empty vector firstElement throws, and the catch below turns that into a
                // null result.
                Object obj = vec.firstElement() ;
                GenealogyDataElement gdeClass = ((GenealogyTreeElement) obj).getPrimaryGenealogyDataElement() ;
                // The first entry's JDOM name becomes the single label, so the copy again holds
                // only events of that tag.
                String aLabel = gdeClass.getJDOMName() ;
                newVector = new FamilyEventsVector(targetParent, targetParent.getMyTree(), aLabel);
            }
            else
                newVector = new FamilyEventsVector(targetParent, targetParent.getMyTree());

            // The new vector is already filled from targetParent's element before it goes to the
            // inherited clone.
            return clone(targetParent, newVector);
        }
        catch(Exception e) 
        {
            // Any failure is printed and null is returned, so callers must check for null.
            e.printStackTrace();
            return null;
        } 
    }
}
