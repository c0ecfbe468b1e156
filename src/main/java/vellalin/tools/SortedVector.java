package vellalin.tools;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.Vector;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.GenealogyTreeElement;
import vellalin.genealogy.gui.WarningFrame;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 *
 * Wraps a TreeSet sorting object as a Vector, and provides
 * functionality to re-order the Vector and save the
 * ordering to the corresponding GenealogyDataElement Element
 */

public class SortedVector extends Vector {
    /**
     * All content lives in this TreeSet. The storage inherited from Vector stays empty except when
     * toString copies into it. resort and rationalize replace this set with a new one.
     */
    TreeSet realVector;
    final static int SORT_ATTRIBUTE = 0;
    final static int SORT_PHYSICAL = 1;  // physical location in the set
    private int sortrule = SORT_PHYSICAL; // by default
    /**
     * Lets the inner comparator call indexOf on this object while it rebuilds the set.
     */
    private SortedVector selfSortedVector;


    public SortedVector() {
        // The comparator places elements by their integer "ordering" attribute and never returns
        // 0, so two elements never count as the same entry.
        realVector = new TreeSet(new MyComparitor());
        selfSortedVector = this;
    }

    /**
     * Not Applicable
     * @param index
     * @param element
     */
    public void add(int index, Object element) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    public synchronized boolean add(Object element) {
        // The sort rule is decided only by the first element added to an empty set. An "ordering"
        // attribute on it selects SORT_ATTRIBUTE; otherwise SORT_PHYSICAL stays. Nothing here sets
        // it back, not even clear.
        if (realVector.size() == 0) {
            // An element that is not a GenealogyTreeElement throws ClassCastException here, before
            // the try.
            GenealogyTreeElement gte = (GenealogyTreeElement) element;
            Element el = null;
            Attribute at = null;
            try {
                el = gte.getPrimaryGenealogyDataElement().getElement();
                at = el.getAttribute("ordering");
            } catch (Exception e) {
                // no ordering attribute available -- keep the physical sort rule
            }
            if (at != null) {
                sortrule = SORT_ATTRIBUTE;
            }

        }
        // Since compare never returns 0, TreeSet.add inserts a new entry on every call.
        TreeSet target = realVector;
        boolean added = target.add(element);
        // rationalize may have replaced the set during the add above
        if (realVector != target)
            added = realVector.add(element);
        return added;
    }

    /**
     * Add all items in a Collection to the sorted vector.
     * @param collection
     */
    public synchronized boolean addAll(Collection collection) {
        Iterator iter = collection.iterator();
        boolean retval = true;
        while (iter.hasNext()) {
            retval = retval && add(iter.next());
        }
        return retval;
    }

    /**
     * Not Applicable
     * @param index
     * @param collection
     */
    public synchronized boolean addAll(int index, Collection collection) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * adds the element in sorted order
     * @param element
     */
    public synchronized void addElement(Object element) {
        add(element);
    }

    /**
     * Not Applicable
     */
    public synchronized int capacity() {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * Empties the underlying TreeSet
     */
    public void clear() {
        realVector.clear();
    }

    /**
     * Not Applicable
     */
    public synchronized Object clone() {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * @param element
     * @return true if the element is contained in the TreeVector (as determined by equals)
     */
    public boolean contains(Object element) {
        Iterator it = realVector.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (element == null ? obj == null : element.equals(obj))
                return true;
        }
        return false;
    }

    /**
     * @param collection
     * @return true if the set contains all the elements in the collection
     */

    public synchronized boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext())
            if (!contains(it.next()))
                return false;
        return true;
    }

    /**
     * adds the contents of array to the vector
     * @param array
     */
    public synchronized void copyInto(Object[] array) {
        // Unlike Vector.copyInto, this reads from the array into the set. It bypasses add, so it
        // does not decide the sort rule.
        for (int i = 0; i < array.length; i++) {
            realVector.add(array[i]);
        }
    }

    /**
     * returns the element at the Physical location "index", or null if there is none
     * @param index
     */
    public synchronized Object elementAt(int index) {
        // A linear walk in sorted order. An index outside the set gives null rather than an
        // exception.
        Iterator it = realVector.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            if (i == index)
                return obj;
            i++;
        }
        return null;
    }

    /**
     *
     *
     * @return an enumeration of the TreeSet
     */
    public Enumeration elements() {
        // The enumeration keeps the iterator of the set as it is now. After resort or rationalize
        // replace the set, it goes on walking the old one.
        return new MyEnumeration(realVector);
    }

    /**
     * not relevant to a treeset -- capacity is dynamic
     * @param capacity
     */
    public synchronized void ensureCapacity(int capacity) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * not relevant to a treeset -- equality is arbitrary
     * @param other
     */
    public synchronized boolean equals(Object other) {
        // equals and hashCode both throw, so this object cannot be compared with equals or used as
        // a key in a hash-based collection.
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * returns the first element in the list (as determined by the logical ordering)
     */
   public synchronized Object firstElement() {
       // null when the set is empty.
       Iterator it = realVector.iterator();
       if (it.hasNext())
           return it.next();
       return null;
   }

    /**
     *
     * @param index
     * @return the element at index index in the list
     */
    public synchronized Object get(int index) {
        return elementAt(index);
    }

    /**
     * helper -- gets the ordering attribute value from the GTE and returns it, or -1 if there is none
     * @param obj
     */
    public int getOrdering(Object obj) {
        // -1 marks "no ordering": no Element, no attribute, or a value that is not an integer.
        // rationalizeOrder relies on this marker.
        if (!(obj instanceof GenealogyTreeElement))
            throw new RuntimeException("trying to sort non GTE");
        GenealogyTreeElement gte = (GenealogyTreeElement) obj;
        GenealogyDataElement gde = gte.getPrimaryGenealogyDataElement();
        Element el = gde.getElement();
        if (el == null)
            return -1;
        Attribute att = el.getAttribute("ordering");
        if (att == null)
            return -1;
        try {
            return att.getIntValue();
        } catch (DataConversionException e) {
            return -1;
        }
    }

    /**
     * un-implemented, un-intended
     */
    public synchronized int hashCode() {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     *
     * @param element
     * @param from
     * @return the first physical index position for element at or after from
     */
    public synchronized int indexOf(Object element, int from) {
        // Matches with equals, not with the comparator. A from beyond the size gives -1.
        int i = 0;
        Iterator it = realVector.iterator();
        while (i < from) {
            if (! it.hasNext())
                return -1;
            it.next();
            i++;
        }
        while (it.hasNext()) {
            if (element.equals(it.next())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     *
     * @param element
     * @return index position of first occurrence of element
     */
    public int indexOf(Object element) {
        return indexOf(element, 0);
    }

    /**
     * not implemented -- could probably be implemented fairly easily though one would have to be careful with resetting order of implementations
     * @param element
     * @param index
     */
    public synchronized void insertElementAt(Object element, int index) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * shifts the ordering of obj and every element after it up by one, leaving an empty ordering slot
     */
    public synchronized void insertEmpty(Object obj) {
    	rationalizeOrder();
        // rationalizeOrder runs first so that every element has an ordering to shift. Every
        // element from obj onward then gets its ordering plus one. For example, orderings 0,1,2
        // with obj at index 1 become 0,2,3 and leave 1 free. The relative order is unchanged, so
        // no resort is needed. If obj is absent, indexOf gives -1 and every element is shifted.
        int targetStartIndex = indexOf(obj), ordering = getOrdering(obj), delta = 1 + ordering - targetStartIndex;
        Iterator it = this.iterator();
        for (int index = 0; index < targetStartIndex; index++)
            it.next();
        while (it.hasNext()) {
            Object obj2 = it.next();
            int oldval = getOrdering(obj2);
            setOrdering(obj2, oldval+1);
        }
        // Trace output goes to standard output.
        System.out.println("InsertEmpty new order: ");
        showOrdering();


    }

    /**
     *
     * @return true if the set is empty
     */
    public synchronized boolean isEmpty() {
        return realVector.isEmpty();
    }

    /**
     *
     * @return the element at the highest physical index
     */
    public synchronized Object lastElement() {
        // Walks the whole set; null when empty.
        Iterator it = realVector.iterator();
        Object obj = null;
        while (it.hasNext())
            obj = it.next();
        return obj;
    }

    /**
     *
     * @param element
     * @param from
     * @return the highest physical index of element at physical index after "from"
     */
    public synchronized int lastIndexOf(Object element, int from) {
        // Unlike Vector, this scans forward from "from" and keeps the last match, so it finds the
        // highest index at or after from.
        int i = 0, returnval = -1;
        Iterator it = realVector.iterator();
        while (i < from) {
            if (! it.hasNext())
                return -1;
            it.next();
            i++;
        }
        while (it.hasNext()) {
            if (element.equals(it.next()))
                returnval = i;
            i++;
        }
        return returnval;
    }

    /**
     *
     * @param element
     * @return the highest physical index of element
     */
    public synchronized int lastIndexOf(Object element) {
        return lastIndexOf(element, 0);
    }

    /**
     * moves the obj downwards one ordering level - swaps ordering with element below if appropriate
     * @param obj
     */
    public synchronized void moveDown(Object obj) {
    	// rationalizeOrder runs first, so that obj and its neighbour have orderings to swap.
    	rationalizeOrder();
        // find index -- check for validity
        int index = indexOf(obj);
        if (index < 0)
            throw new RuntimeException("object not in list");
        // The warning does not stop the move. obj still takes ordering + 1, and with no element
        // holding that value nothing is swapped.
        if (index >= size() - 1)
            new WarningFrame("already at end", "inserting empty");
        int ordering = getOrdering(obj);
        // After insertEmpty, no element may hold ordering + 1; obj then moves into that gap alone.
        Object obj2 = elementAtOrder(ordering + 1);
        if (obj2 != null) {
            setOrdering(obj2, ordering);
        }
        setOrdering(obj, ordering + 1);

        // The TreeSet does not reposition elements whose attributes changed in place, so the set
        // is rebuilt after every change to the orderings.
        resort();
        System.out.println("Movedown new order: ");
        showOrdering();
    }

    /**
     * moves the obj upwards one ordering level - swaps ordering with element above if appropriate
     * @param obj
     */
    public synchronized void moveUp(Object obj) {
    	rationalizeOrder();
        // find index -- check for validity
        int index = indexOf(obj);
        if (index < 0)
            throw new RuntimeException("object not in list");
        int ordering = getOrdering(obj);
        // Orderings 0 and below cannot move up; the move is dropped with a warning.
        if (ordering <= 0) {
             new WarningFrame("Ignored -- maybe Insert Empty?", "Cannot move earlier than beginning of list");
            return;
        }
        Object obj2 = elementAtOrder(ordering - 1); // pick object at prior level
        if (obj2 != null) {
            setOrdering(obj2, ordering);
        }
        setOrdering(obj, ordering - 1);

        // rebuild the set so that it reflects the new orderings
        resort();
        System.out.println("Moveup new order: ");
        showOrdering();
    }

    /**
     * finds an element at the given logical ordering
     * @param ordering
     * @return the element at logical order position ordering
     */
    private Object elementAtOrder(int ordering) {
        // Returns the first element in set order whose ordering equals the value, or null if none
        // has it.
        Iterator it = realVector.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            if (getOrdering(obj) == ordering)
                return obj;
            i++;
        }
        return null;
    }

    /**
     * assigns orderings to unordered elements and bumps orderings that are out of sequence
     */
    private synchronized void rationalizeOrder() {
    	// Walks in current set order. An element without an ordering gets the running counter. One
    	// whose ordering is below counter + delta is raised to counter + delta. Any other is left
    	// as it is and does not advance the counter. For example, orderings -1, 0, 5 become 0, 2,
    	// 5. The set is not rebuilt here, but every element has an ordering afterwards, so it is
    	// sorted by that attribute from now on.
    	sortrule = SORT_ATTRIBUTE;
    	Iterator iter = this.iterator();
    	int ordering = 0, delta = 0, index = -1;
    	while (iter.hasNext()) {
    		index++;
    		Object obj = iter.next();
    		int oldordering = getOrdering(obj);
    		if (oldordering == -1) {
    			setOrdering(obj, ordering);
                System.out.println("Ordering: " + index + " " + ordering + " " + (GenealogyTreeElement)obj);
    			ordering++;
    		}
    		else if (oldordering < ordering + delta) {
    			delta = Math.max(ordering + delta -oldordering, delta);
    			setOrdering(obj, ordering + delta);
                System.out.println("Ordering: " + index + " " + ordering + " " + (GenealogyTreeElement)obj);
    			ordering = ordering + delta + 1; // increment by one more BEFORE resetting so that we don't place the next in the last place with us
    		}
    	}
    }

    /** tracing method -- shows index and ordering of each element
     *
     */
    private synchronized void showOrdering() {
    	Iterator iter = this.iterator();
    	int ordering = 0, delta = 0, index = -1;
    	while (iter.hasNext()) {
    		index++;
    		Object obj = iter.next();
    		int oldordering = getOrdering(obj);
            System.out.println("Ordering: " + index + " " + oldordering + " " + (GenealogyTreeElement)obj);
    	}
    }

    /**
     * removes the element at the physical index
     * @param index
     */
    public synchronized Object remove(int index) {
        // Out of range, get returns null and nothing is removed.
        Object value = get(index);
        if (value != null)
            remove(value);
        return value;
    }

    /**
     * removes the specified object
     * @param element
     */
    public boolean remove(Object element) {
        Iterator it = realVector.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (element == null ? obj == null : element.equals(obj)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public synchronized boolean removeAll(Collection collection) {
        Iterator it = collection.iterator();
        boolean returnval = true;
        while (it.hasNext())
            returnval = remove(it.next()) && returnval;
        return returnval;
    }

    public synchronized void removeAllElements() {
        realVector.clear();
    }

    public synchronized boolean removeElement(Object element) {
        return remove(element);
    }

    public synchronized void removeElementAt(int index) {
        remove(index);
    }

    /**
     * toIndex is inclusive, unlike Vector.removeRange: 2 to 4 removes three elements, all taken
     * from index 2.
     */
    protected void removeRange(int fromIndex, int toIndex) {
        // each removal shifts the following elements down to fromIndex
        for (int i = fromIndex; i <= toIndex; i++)
            remove(fromIndex);
    }

    public synchronized boolean retainAll(Collection collection) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * Builds a fresh set from the current contents so that each element is placed by its present
     * ordering. The sort rule is kept.
     */
    private synchronized void resort() {
        TreeSet ts = new TreeSet(new MyComparitor());
        Iterator it = iterator();
        while (it.hasNext())
            ts.add(it.next());
        realVector = ts;
    }

    public synchronized Object set(int index, Object element) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    public synchronized void setElementAt(Object element, int index) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * Does nothing when the data element has no Element. The value is stored as decimal text,
     * which getOrdering reads back.
     */
    private void setOrdering(Object obj, int ordering) {
        if (!(obj instanceof GenealogyTreeElement))
            throw new RuntimeException("trying to sort non GTE");
        GenealogyTreeElement gte = (GenealogyTreeElement) obj;
        GenealogyDataElement gde = gte.getPrimaryGenealogyDataElement();
        Element el = gde.getElement();
        if (el != null) {
            el.setAttribute("ordering", ordering + "");
        }
    }

    public synchronized void setSize(int newSize) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    public synchronized int size() {
        return realVector.size();
    }

    /**
     * toIndex is inclusive, and the result is a new Vector, not a view. Indices outside the set
     * add null entries.
     */
    public synchronized List subList(int fromIndex, int toIndex) {
        Vector retval = new Vector();
        for (int i = fromIndex; i <= toIndex; i++) {
           retval.add(get(i));
        }
        return retval;
    }

    public synchronized Object[] toArray() {
        return realVector.toArray();
    }

    public synchronized Object[] toArray(Object[] array) {
        return realVector.toArray(array);
    }

    public synchronized String toString() {
        // Refills the inherited Vector storage from the set; the returned text comes from the set
        // itself.
        super.removeAllElements();
        super.addAll(realVector);
        return realVector.toString();
    }

    public synchronized void trimToSize() {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * The live iterator of the current set; resort and rationalize replace that set.
     */
    public Iterator iterator() {
        return realVector.iterator();
    }

    public ListIterator listIterator() {
        throw new RuntimeException("not applicable to sorted vector");
    }

    public ListIterator listIterator(int index) {
        throw new RuntimeException("not applicable to sorted vector");
    }

    /**
     * Exceptions thrown from finalize are ignored by the garbage collector.
     */
    protected void finalize() throws Throwable {
        throw new RuntimeException("not applicable to sorted vector");
    }



    private class MyEnumeration implements  Enumeration {
        Iterator iterator;
        MyEnumeration(TreeSet ts) {
            iterator = ts.iterator();
        }
        public boolean hasMoreElements() {
            return iterator.hasNext();
        }
        public Object nextElement() {
            return iterator.next();
        }
    }

    private class MyComparitor implements  Comparator {
        MyComparitor() {

        }
        /**
         * zero holds 1, so each fallback below sorts obj1 after obj2 and compare never returns 0.
         */
        private final int zero = 1;
        public int compare(Object obj1, Object obj2) {
            // Either side not being a GenealogyTreeElement gives 1.
            if (!(obj1 instanceof GenealogyTreeElement))
                return 1;
            if (!(obj2 instanceof GenealogyTreeElement))
                return 1;
            GenealogyTreeElement gde1 = (GenealogyTreeElement) obj1;
            GenealogyTreeElement gde2 = (GenealogyTreeElement) obj2;
            Element e1 = gde1.getPrimaryGenealogyDataElement().getElement();
            Element e2 = gde2.getPrimaryGenealogyDataElement().getElement();

            if ((e1 == null) || (e2 == null)) // don't order unless both elements have a possible ordering type
                return zero;
            Attribute a1 = e1.getAttribute("ordering");
            Attribute a2 = e2.getAttribute("ordering");
            if (sortrule == SORT_PHYSICAL) {
                if ( (a1 != null) || (a2 != null) ) { // rewrite all orderings by physical position
                    // In SORT_PHYSICAL mode, an attribute on either side causes all orderings to
                    // be rewritten from current positions. Both attributes are then read again.
                    rationalize();
                    a1 = e1.getAttribute("ordering");
                    a2 = e2.getAttribute("ordering");
                }
            }
            // When only obj1 lacks an ordering, it gets the lowest gap in the set's sequence; with
            // orderings 0, 1, 3 that is 2.
            if ((a1 == null) && (a2 != null)) {
                // set e1's index to current first ordering position
                e1.setAttribute("ordering", firstAvailableIndex() + "" );
                // reset attribute now that it's set
                a1 = e1.getAttribute("ordering");
            }
            if ((a1 == null) || (a2 == null)) {
                return zero;
            }
            // A non-integer attribute throws NumberFormatException here, whereas getOrdering turns
            // it into -1. Equal orderings also give 1, so a new element lands after those with the
            // same value.
            int i1 = Integer.parseInt(a1.getValue());
            int i2 = Integer.parseInt(a2.getValue());
            // If comparator is inconsistent w/equals, entries with the same ordring attribute that have NOT been rationalized
            // won't be properly added or inserted
            if (i1 > i2)
                return 1;
            else if (i1 == i2)
            	return 1; // this forces all pre rationalized elements with the same ordering to be inserted
            else
                return -1;
        }
        // finds the lowest free location (non negative integer) not occupied by an ordered element
        private int firstAvailableIndex() {
            // Walks in set order and stops at the first position whose ordering differs from it;
            // 0, 1, 2 gives 3. Elements without an Element or an ordering attribute are
            // skipped.
            Iterator iterator = realVector.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                GenealogyTreeElement gde1 = (GenealogyTreeElement) iterator.next();
                Element e1 = gde1.getPrimaryGenealogyDataElement().getElement();
                if ((e1 == null) || (e1.getAttribute("ordering") == null))
                    continue;
                Attribute a1 = e1.getAttribute("ordering");
                int index2 = Integer.parseInt(a1.getValue());
                if (index != index2)
                    break;
                index++;
            }
            return index;
        }

        // rewrites all of the ordering fields based on the TreeSet ordering
        private synchronized void rationalize() {
            // Each element's ordering becomes its indexOf position, found by equals on the outer
            // object. The rebuilt set replaces realVector.
            sortrule = SORT_ATTRIBUTE;
            Iterator iter = realVector.iterator();
            TreeSet newVector = new TreeSet(new MyComparitor());
            while (iter.hasNext()) {
                GenealogyTreeElement gte = (GenealogyTreeElement) iter.next();
                int ind = selfSortedVector.indexOf(gte);
                Element e1 = gte.getPrimaryGenealogyDataElement().getElement();
                if (e1 != null)
                    e1.setAttribute("ordering", ind + "");
                newVector.add(gte);
            }
            realVector = newVector;
        }

    }
}
