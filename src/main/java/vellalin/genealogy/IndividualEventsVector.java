/*
 * Builds the list of one individual's life events, such as birth, census or will, from the XML
 * children of a parent genealogy element, and shows that list as view panels. The constructor runs
 * init, which walks the child elements that carry the given labels and follows any references.
 * Each element whose name matches a known event type is wrapped in the typed event class and
 * stored as a tree element. A non-negative subtype selection limits the vector to a single event
 * type, and the vector is then marked as a limited set. The factory method adds one empty
 * placeholder when nothing matched. fetchViewPanels and clone both branch on whether the set is
 * limited.
 */
package vellalin.genealogy;

import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class IndividualEventsVector extends GenealogyDataVector {

	// Data

	private static String[] labels = { "BIRT", "CHR", "DEAT", "BURI", "CREM",
			"ADOP", "BAPM", "BARM", "BASM", "BLES", "CHRA", "CONF", "FCOM",
			"ORDN", "NATU", "EMIG", "IMMI", "CENS", "PROB", "WILL", "GRAD",
			"RETI", "EVEN" };

	/**
	 * Display name returned by getName and used as the panel header when the set is not limited.
	 */
	private static String name = "Individual Events";

	/**
	 * Display titles in alphabetical order. Each index constant below is the position of its title
	 * here, so ADOPTION is 0 and "Adoption", and WILL is 22 and "Will". Adding a title means
	 * renumbering every constant after it.
	 */
	public static final String[] eventTitles = { "Adoption",
			"Adult Christening", "BarMitzvah", "BasMitzvah", "Baptism",
			"Birth", "Blessing", "Burial", "Census", "Christening",
			"Confirmation", "Cremation", "Death", "Emigration",
			"First Communion", "General Events", "Graduation", "Immigration",
			"Naturalization", "Ordination", "Probate", "Retirement", "Will", };

	/**
	 * A negative selection means no filtering. Every check in init and in the factory method tests
	 * for a value of 0 or more, so any negative value behaves like this one.
	 */
	public static final int ALLEVENTS = -1;

	public static final int ADOPTION = 0;

	public static final int ADULTCHRISTENING = 1;

	public static final int BARMITZVAH = 2;

	public static final int BASMITZVAH = 3;

	public static final int BAPTISM = 4;

	public static final int BIRTH = 5;

	public static final int BLESSING = 6;

	public static final int BURIAL = 7;

	public static final int CENSUS = 8;

	public static final int CHRISTENING = 9;

	public static final int CONFIRMATION = 10;

	public static final int CREMATION = 11;

	public static final int DEATH = 12;

	public static final int EMIGRATION = 13;

	public static final int FIRSTCOMMUNION = 14;

	public static final int GENERALEVENTS = 15;

	public static final int GRADUATION = 16;

	public static final int IMMIGRATION = 17;

	public static final int NATURALIZATION = 18;

	public static final int ORDINATION = 19;

	public static final int PROBATE = 20;

	public static final int RETIREMENT = 21;

	public static final int WILL = 22;

	/**
	 * Kept only so that clone can rebuild a vector with the same selection. init receives the
	 * selection as a parameter and does not read this field.
	 */
	private int subtypeSelection = ALLEVENTS;

	/**
	 * Static, so one icon is shared by every instance. It is loaded on first use by getMyTypeIcon
	 * and can be replaced for all instances by setMyTypeIcon.
	 */
	static ImageIcon myTypeIcon;

	// Methods

	/**
	 * Creates a vector with the set of IndividualEvent objects you select and
	 * returns an IndividualEventsVector object. If you want only the Census
	 * events for example, you would pass the Individual's Individual Events
	 * object into this and get back a vector with only the census events in
	 * it.
	 * 
	 * @param parent
	 *            parent of the vector
	 * @param myTree
	 *            the family tree the events come from
	 * @param subtypeselection
	 *            One of this classes static final variables for the type of
	 *            events desired.
	 * @throws Exception
	 */
	public IndividualEventsVector(GenealogyDataElement parent, FamTree myTree,
			int subtypeselection) throws Exception {

		// The superclass has to hold the parent and the tree first, because init reads them back
		// through getMyTree, getParent and getMyParentElement.
		super(parent, myTree);
		// Fills the vector from the parent's child elements that carry any of the 23 standard
		// labels.
		init(labels, subtypeselection);
		setSubtypeSelection(subtypeselection);
	}

	/**
	 * Variant that searches for a single label only. clone uses it to rebuild a limited set from
	 * the JDOM name of the first entry, so the copy reads just that one kind of element under the
	 * new parent.
	 */
	public IndividualEventsVector(GenealogyDataElement parent, FamTree myTree,
			int subtypeSelection, String aLabel) throws Exception {

		super(parent, myTree, true);
		String[] myLabels = new String[1];
		myLabels[0] = aLabel;
		init(myLabels, subtypeSelection);
		setSubtypeSelection(subtypeSelection);

	}

	/**
	 * Lazily loads the shared icon on first call and returns the cached copy afterwards.
	 */
	ImageIcon getMyTypeIcon() {
		if (myTypeIcon != null) {
			return myTypeIcon;
		}
		myTypeIcon = ImageHelper.getImageIconFor(this);
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * The iterator yields matching child elements until next returns null. A reference element is
	 * swapped for the element it points to, so the typed event wraps the real data. The first
	 * if-chain drops events of any type other than the selected one. The second if-chain builds
	 * the typed event. An element whose name matches none of the event names falls through both
	 * chains and is not added.
	 */
	private void init(String[] labels, int subtypeSelection) throws Exception {

		FamTree myTree = getMyTree();
		GenealogyDataElement parent = getParent();
		GenealogyLabelIterator labelIt = new GenealogyLabelIterator(labels,
				getMyParentElement());

		// Any non-negative selection marks the vector as limited, even when no element of that
		// type exists. fetchViewPanels and clone rely on this flag.
		if (subtypeSelection >= 0) {
			setLimitedSet(true);
		}

		Element eventElement;

		// The cast assumes the iterator only returns JDOM Element objects, or null once it is
		// exhausted.
		while ((eventElement = (Element) labelIt.next()) != null) {
			// check to see if it is a reference
			if (FamTree.isReference(eventElement)) {
				eventElement = myTree.getReference(eventElement);
			}

			// Matching against each event class's name is case-insensitive throughout both chains.
			String eventName = eventElement.getName();

			// if we are only adding some single type of event disregard those
			// we don't want
			if ((subtypeSelection >= 0 && subtypeSelection != BIRTH)
					&& eventName.equalsIgnoreCase(Birth.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != CHRISTENING)
					&& eventName.equalsIgnoreCase(Christening.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != DEATH)
					&& eventName.equalsIgnoreCase(Death.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != BURIAL)
					&& eventName.equalsIgnoreCase(Burial.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != CREMATION)
					&& eventName.equalsIgnoreCase(Cremation.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != ADOPTION)
					&& eventName.equalsIgnoreCase(Adoption.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != BAPTISM)
					&& eventName.equalsIgnoreCase(Baptism.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != BARMITZVAH)
					&& eventName.equalsIgnoreCase(BarMitzvah.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != BASMITZVAH)
					&& eventName.equalsIgnoreCase(BasMitzvah.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != BLESSING)
					&& eventName.equalsIgnoreCase(Blessing.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != ADULTCHRISTENING)
					&& eventName.equalsIgnoreCase(AdultChristening.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != CONFIRMATION)
					&& eventName.equalsIgnoreCase(Confirmation.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != FIRSTCOMMUNION)
					&& eventName.equalsIgnoreCase(FirstCommunion.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != ORDINATION)
					&& eventName.equalsIgnoreCase(Ordination.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != NATURALIZATION)
					&& eventName.equalsIgnoreCase(Naturalization.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != EMIGRATION)
					&& eventName.equalsIgnoreCase(Emigration.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != IMMIGRATION)
					&& eventName.equalsIgnoreCase(Immigration.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != CENSUS)
					&& eventName.equalsIgnoreCase(Census.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != PROBATE)
					&& eventName.equalsIgnoreCase(Probate.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != WILL)
					&& eventName.equalsIgnoreCase(Will.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != GRADUATION)
					&& eventName.equalsIgnoreCase(Graduation.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != RETIREMENT)
					&& eventName.equalsIgnoreCase(Retirement.name)) {
				continue;
			} else if ((subtypeSelection >= 0 && subtypeSelection != GENERALEVENTS)
					&& eventName.equalsIgnoreCase(GeneralEvents.name)) {
				continue;
			}

			// Each kept element becomes its typed event built from the element, the shared parent
			// and the tree. It is wrapped in a tree element under the type's name and appended in
			// iterator order.
			if (eventName.equalsIgnoreCase(Birth.name)) {
				Birth events = new Birth(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Birth.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Christening.name)) {
				Christening events = new Christening(eventElement, parent,
						myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Christening.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Death.name)) {
				Death events = new Death(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Death.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Burial.name)) {
				Burial events = new Burial(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Burial.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Cremation.name)) {
				Cremation events = new Cremation(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Cremation.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Adoption.name)) {
				Adoption events = new Adoption(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Adoption.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Baptism.name)) {
				Baptism events = new Baptism(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Baptism.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(BarMitzvah.name)) {
				BarMitzvah events = new BarMitzvah(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						BarMitzvah.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(BasMitzvah.name)) {
				BasMitzvah events = new BasMitzvah(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						BasMitzvah.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Blessing.name)) {
				Blessing events = new Blessing(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Blessing.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(AdultChristening.name)) {
				AdultChristening events = new AdultChristening(eventElement,
						parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						AdultChristening.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Confirmation.name)) {
				Confirmation events = new Confirmation(eventElement, parent,
						myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Confirmation.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(FirstCommunion.name)) {
				FirstCommunion events = new FirstCommunion(eventElement,
						parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						FirstCommunion.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Ordination.name)) {
				Ordination events = new Ordination(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Ordination.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Naturalization.name)) {
				Naturalization events = new Naturalization(eventElement,
						parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Naturalization.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Emigration.name)) {
				Emigration events = new Emigration(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Emigration.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Immigration.name)) {
				Immigration events = new Immigration(eventElement, parent,
						myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Immigration.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Census.name)) {
				Census events = new Census(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Census.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Probate.name)) {
				Probate events = new Probate(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Probate.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Will.name)) {
				Will events = new Will(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Will.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Graduation.name)) {
				Graduation events = new Graduation(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Graduation.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(Retirement.name)) {
				Retirement events = new Retirement(eventElement, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Retirement.name);
				addGenealogyTreeElement(gte);

			} else if (eventName.equalsIgnoreCase(GeneralEvents.name)) {
				GeneralEvents events = new GeneralEvents(eventElement, parent,
						myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						GeneralEvents.name);
				addGenealogyTreeElement(gte);
			}
		}
	}

	/**
	 * This a factory method that returns the complete list of an individual's
	 * events or a requested subset. Note that the events do not have to exist
	 * in the database. If none are found, an empty placeholder event of the
	 * requested kind is created.
	 * 
	 * 
	 * @param parent
	 *            An IndividualEvents element usually
	 * @param myTree
	 *            The famtree that is the source for this
	 * @param subtypeselection
	 *            A value specifying what set of events should be constructed
	 * @return an IndividualEventsVector containing a factory method built
	 *         version of the set
	 * @throws Exception
	 */
	public static IndividualEventsVector getIndividualEvents(
			GenealogyDataElement parent, FamTree myTree, int subtypeselection)
			throws Exception {

		// Factory entry point that guarantees a non-empty result for every recognised selection.
		// An individual with no events still gets one editable placeholder entry.
		IndividualEventsVector result = new IndividualEventsVector(parent,
				myTree, subtypeselection);
		if (result.size() == 0) {
			// With no filter and nothing found, the placeholder is a generic IndividualEvents with
			// a null element and an empty label.
			if (subtypeselection < 0) {
				IndividualEvents emptyEvent = new IndividualEvents(null,
						parent, myTree);
				result.addGenealogyTreeElement(new GenealogyTreeElement(
						emptyEvent, ""));
			} else if (subtypeselection == BIRTH) {
				Birth events = new Birth(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Birth.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == CHRISTENING) {
				Christening events = new Christening(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Christening.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == DEATH) {
				Death events = new Death(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Death.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == BURIAL) {
				Burial events = new Burial(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Burial.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == CREMATION) {
				Cremation events = new Cremation(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Cremation.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == ADOPTION) {
				Adoption events = new Adoption(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Adoption.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == BAPTISM) {
				Baptism events = new Baptism(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Baptism.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == BARMITZVAH) {
				BarMitzvah events = new BarMitzvah(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						BarMitzvah.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == BASMITZVAH) {
				BasMitzvah events = new BasMitzvah(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						BasMitzvah.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == BLESSING) {
				Blessing events = new Blessing(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Blessing.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == ADULTCHRISTENING) {
				AdultChristening events = new AdultChristening(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						AdultChristening.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == CONFIRMATION) {
				Confirmation events = new Confirmation(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Confirmation.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == FIRSTCOMMUNION) {
				FirstCommunion events = new FirstCommunion(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						FirstCommunion.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == ORDINATION) {
				Ordination events = new Ordination(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Ordination.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == NATURALIZATION) {
				Naturalization events = new Naturalization(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Naturalization.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == EMIGRATION) {
				Emigration events = new Emigration(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Emigration.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == IMMIGRATION) {
				Immigration events = new Immigration(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Immigration.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == CENSUS) {
				Census events = new Census(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Census.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == PROBATE) {
				Probate events = new Probate(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Probate.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == WILL) {
				Will events = new Will(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Will.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == GRADUATION) {
				Graduation events = new Graduation(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Graduation.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == RETIREMENT) {
				Retirement events = new Retirement(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						Retirement.name);
				result.addGenealogyTreeElement(gte);
			} else if (subtypeselection == GENERALEVENTS) {
				GeneralEvents events = new GeneralEvents(parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(events,
						GeneralEvents.name);
				result.addGenealogyTreeElement(gte);
			}
		}

		// The vector is still empty only when the selection is non-negative but outside 0..22,
		// because no branch above matches it. The exception is only printed, not thrown, so the
		// caller still receives the empty vector.
		if (result.size() == 0) {
			Exception e = new Exception(
					"Danger Danger Will Robinson! We got a corrupt GenealogyDataVector");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @see vellalin.genealogy.GenealogyDataVector
	 */
	public void fetchViewPanels(int nestLevel, boolean stop,
			boolean showEmptyPanels, GenealogyViewPanels result)
			throws Exception {

		// When the panel collection reports true for this vector, nothing further is added for it.
		if (result.addRecursiveViewPanels(this, nestLevel, stop)) {
			return;
		}

		// A limited set gets a counting header followed by its own entries. A full set instead
		// gets a name header, and a fresh IndividualEvents builds the panels beneath it.
		if (isLimitedSet()) {
			String plural = "";
			int count = 0;
			// Only entries backed by an XML element are counted, so a placeholder entry whose
			// element is null adds nothing. Example: one real Census plus one placeholder gives a
			// count of 1 and no plural "s".
			for (int i = 0; i < size(); i++) {
				GenealogyTreeElement events = getGenealogyTreeElement(i);
				Element element = (events.getGenealogyDataElement())
						.getElement();
				if (element != null) {
					count++;
				}
			}
			// Pluralising only appends "s" to the label, and a count of 0 also stays singular.
			if (count > 1) {
				plural = "s";
			}

			GenealogyViewContainer myPanel = new GenealogyViewContainer(this,
					nestLevel);
			// Reads entry 0, so the vector must hold at least one entry. The factory method
			// guarantees that for every recognised selection.
			String label = getPrimaryGenealogyDataElement(0).getLabel();
			myPanel.addLabel(getPrimaryGenealogyDataElement(0).getLabel()
					+ ": This individual has " + count + " known " + label
					+ plural);
			result.add(myPanel);
			// Entries are rendered one level deeper than the header panel.
			nestLevel++;
			reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
			return;
		}

		GenealogyViewContainer myPanel = new GenealogyViewContainer(this,
				nestLevel);
		// Passing this vector along with the label ties the header to this vector and not to a
		// single event.
		myPanel.addLabel(getName(), this);
		result.add(myPanel);
		nestLevel++;
		// The full set is rendered through a new IndividualEvents over the same parent element,
		// not by walking this vector's entries.
		IndividualEvents events = new IndividualEvents(getMyParentElement(),
				getParent(), getMyTree());
		events.fetchViewPanels(nestLevel, false, showEmptyPanels, true, result);
	}

	/**
	 * Returns the name of this element - "Individual Events"
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the JDOM label of this element, null, since this represents a
	 * merged JDOMElement.
	 */
	public String getJDOMLabel() {
		// Null signals that this vector has no single element label, because it merges several
		// kinds of event element.
		return null;
	}

	/**
	 * Counts every entry, placeholders included. Example: a vector holding only a factory
	 * placeholder reports "1 known event".
	 */
	public String toString() {
		String retval = "This individual has ";
		if (isEmpty()) {
			return retval + "0 known events";
		} else {
			if (size() == 1) {
				retval = retval + "1 known event";
			} else {
				retval = retval + size() + " known events";
			}
		}
		return retval;
	}

	/**
	 * 
	 * Clones this an creates a new reference to it.
	 * 
	 * @param targetParent
	 *            is the target tree parent to be used for the clone
	 * @return a fresh IndividualEventsVector element that consists of the same
	 *         data as this element. The cloned elements children are also
	 *         cloned.
	 * 
	 */
	public GenealogyDataVector clone(GenealogyDataElement targetParent) {
		// Any exception while rebuilding is printed and the method returns null, so callers must
		// handle a null clone.
		try {
			IndividualEventsVector newVector = null;
			// A limited set is rebuilt from the JDOM name of its first entry and the stored
			// selection. This keeps the copy restricted to that one event kind under the target
			// parent.
			if (isLimitedSet()) {
				Vector vec = getVector();
				// firstElement throws when the vector is empty. That exception is caught below,
				// and the method then returns null.
				Object obj = vec.firstElement();
				GenealogyDataElement gdeClass = ((GenealogyTreeElement) obj)
						.getPrimaryGenealogyDataElement();
				String aLabel = gdeClass.getJDOMName();
				newVector = new IndividualEventsVector(targetParent,
						targetParent.getMyTree(), getSubtypeSelection(), aLabel);
			} else {
				// A full set is rebuilt with every standard label under the target parent.
				newVector = new IndividualEventsVector(targetParent,
						targetParent.getMyTree(), ALLEVENTS);
			}

			// The superclass overload is handed the new vector to fill from this one's entries.
			return clone(targetParent, newVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read only by clone, so the copy of a limited set keeps the original's selection.
	 */
	private int getSubtypeSelection() {
		return subtypeSelection;
	}

	private void setSubtypeSelection(int subtypeSelection) {
		this.subtypeSelection = subtypeSelection;
	}

}
