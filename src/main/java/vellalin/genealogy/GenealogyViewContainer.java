/*
 * A view panel that stands for a whole GenealogyVector rather than one element. It is created as a
 * container, is marked empty when the vector has no entries or is flagged empty, and forwards
 * value and panel role to the vector. It clones tree elements under the vector's parent to make
 * new entries or empty panels. It also compares itself with another view to decide which should
 * fetch children, and replicates its vector under another view's data element.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.gui.PanelRole;

public class GenealogyViewContainer extends GenealogyView implements
    GenealogyViewCompareInterface, GenealogyValueInterface
    {
  private GenealogyVector myGenealogyVector;

  public GenealogyViewContainer(GenealogyVector myGDV, int myNestLevel)
  {
    super(myNestLevel, true, false, false, false);
    myGenealogyVector = myGDV;
    // Either condition marks the view empty; for example, a vector holding entries but flagged
    // empty still shows as empty.
    setEmpty(myGDV.size() == 0 || myGDV.isEmpty());
  }


ImageIcon getMyTypeIcon()
{
  // Returns the icon cached on the data object when there is one, and otherwise falls back to the
  // vector's icon.
  GenealogyDataObject gdo = getGenealogyDataObject();
  if (gdo != null)
    return gdo.getMyTypeIcon();
  GenealogyTreeElement gte = getGenealogyTreeElement();
  if (gte != null)
    return gdo.getMyTypeIcon();
  GenealogyVector gdv = getGenealogyVector();
  if (gdv != null)
    return gdv.getMyTypeIcon();
  return null;
}

protected void setMyTypeIcon(ImageIcon anIcon)
{
  GenealogyDataObject gdo = getGenealogyDataObject();
  if (gdo != null)
  {
    gdo.setMyTypeIcon(anIcon);
    return;
  } 
  GenealogyTreeElement gte = getGenealogyTreeElement();
  if (gte != null)
  {
    gdo.setMyTypeIcon(anIcon);
    return;
  }
  GenealogyVector gdv = getGenealogyVector();
  if (gdv != null)
  {
    gdv.setMyTypeIcon(anIcon);
    return;
  } 
}

  boolean isExpandable()
  {
    return true;
  }

  public boolean hasVector()
  {
    if (myGenealogyVector != null) return true;
    return false;
  }

  public GenealogyVector getGenealogyVector()
  {
    return myGenealogyVector;
  }

  public void addLabel(String str, GenealogyVector vector)
  {
    String vString = "";
    // With a vector, the label reads as str, a colon and the vector's toString, which is its name
    // followed by Object's default text; without a vector it is just str.
    if (vector != null) vString = new StringBuffer(": ").append(vector.toString()).toString();
    setLabel(new StringBuffer(String.valueOf(str)).append(vString).toString());
  }

  public void addLabel(String string)
  {
    // The label is parsed later at the colon, so one without a colon throws at once: "Births"
    // fails and "Births: list" is kept.
    int colonIndex = string.indexOf(':');
    if (colonIndex < 0) throw new RuntimeException("need colon for later parsing");
    setLabel(string);
  }

  public boolean isContaining(GenealogyDataElement owner)
  {
    return false;
  }

  public GenealogyDataObject getGenealogyDataObject()
  {
    // Returns a fresh data object on every call, so nothing set on the result is kept between
    // calls.
    return new GenealogyDataObject();
  }

public GenealogyViewElement clone(GenealogyViewElement newElement, boolean container, boolean title, boolean editable, boolean orderable) throws Exception
{
  // Takes the tree element and nest level from an existing view and hands them to the tree-element
  // overload.
  GenealogyTreeElement treeElem = newElement.getGenealogyTreeElement();
  int nestLevel = newElement.getNestLevel();
  return clone(treeElem, nestLevel, container, title, editable, orderable);
}

/*
Clones the tree element, and its referring element if any, under this container's parent.
*/
  public GenealogyViewElement clone(GenealogyTreeElement treeElem, int nestLevel, boolean container, boolean title, boolean editable, boolean orderable) throws Exception
{
    // The element and any referring element are cloned with their own JDOM elements but reparented
    // to the vector's parent, so the new view belongs to this container's owner.
    GenealogyDataElement gde = treeElem.getGenealogyDataElement();
    GenealogyDataElement refGDE = treeElem.getReferingGenealogyDataElement();
    GenealogyDataElement gdeForParent = myGenealogyVector.getParent();
    GenealogyDataElement gdeClone = (GenealogyDataElement)gde.clone(gde.getElement(), gdeForParent);
    GenealogyTreeElement newTreeElem = null;
    if (refGDE != null)
    {
      GenealogyDataElement refGDEClone = (GenealogyDataElement)refGDE.clone(refGDE.getElement(), gdeForParent);
      // With a referring element, the new tree element pairs the referring clone with the element
      // clone, each under its JDOM name.
      newTreeElem = new GenealogyTreeElement(refGDEClone, refGDEClone.getJDOMName(), gdeClone, gdeClone.getJDOMName());
    }
    else
      newTreeElem = new GenealogyTreeElement(gdeClone, gdeClone.getJDOMName());
    GenealogyViewElement clone = new GenealogyViewElement(newTreeElem, nestLevel, container, title, editable, orderable);
    return clone;
}

public GenealogyViewPanels createEmptyPanels(GenealogyViewElement newElement, int maxNestLevel, boolean showEmptyPanels) throws Exception{
  GenealogyTreeElement treeElem = newElement.getGenealogyTreeElement();
  int nestLevel = newElement.getNestLevel();
  return createEmptyPanels(treeElem, nestLevel, maxNestLevel, showEmptyPanels);
}


public GenealogyViewPanels createEmptyPanels(GenealogyTreeElement treeElem, int nestLevel, int maxNestLevel, boolean showEmptyPanels) throws Exception
{
  // Clones only the referring element when one exists, otherwise the element itself, passing null
  // in place of the JDOM element, then fetches panels for the copy.
  GenealogyDataElement gdeRef = treeElem.getReferingGenealogyDataElement();
  GenealogyDataElement gde = treeElem.getGenealogyDataElement();
  GenealogyDataElement gdeForParent = myGenealogyVector.getParent();
  GenealogyDataElement gdeClone = null;
  if (gdeRef != null)
  {
    gdeClone = (GenealogyDataElement)gdeRef.clone(null, gdeForParent);
  }
  else
  gdeClone = (GenealogyDataElement)gde.clone(null, gdeForParent);
  GenealogyViewPanels newPanels = new GenealogyViewPanels(maxNestLevel);
  // A failure while fetching is printed, and the panels gathered so far are still returned.
  try
					 {
							gdeClone.fetchViewPanels(nestLevel, false,  showEmptyPanels, true,  newPanels);
					 }
					 catch (Exception e)
					 {
						e.printStackTrace();
					 }
					 return newPanels;
}


public GenealogyValue getValue()
{
	return myGenealogyVector.getDataVectorValue();
}

public GenealogyValue getEditableValue()
{
   // A container has no editable value of its own.
   return null;
}
public void setValue(GenealogyValue value) throws Exception
{
  myGenealogyVector.setDataVectorValue(value);
}
public void setPanelRole(PanelRole value) throws Exception
{
  myGenealogyVector.setPanelRole(value);
}

  public GenealogyEquivalentView equivalent(GenealogyView gdvOther, int whichIsThis, int whichIsOther)
  {
    // When the other view's vector is equivalent, the recursion-limit flags decide: if exactly one
    // view is at the limit, the view not at the limit is returned with its index; if both or
    // neither are, no view is named and -1 is used. Otherwise the deeper view is named.
    GenealogyVector gvA =  getGenealogyVector();
    GenealogyVector gvB =  gdvOther.getGenealogyVector();
    if (gvB != null && gvA.isEquivalent(gvB))
    {
      // Is an equivalent vector, then if at recursion limit, then need to fetch children, i.e. containingVector Null;
        if (isAtRecursionLimit())
        {
          if (gdvOther.isAtRecursionLimit())
          {
            return new GenealogyEquivalentView(null, -1, true, true, false, whichIsThis, whichIsOther);
          }
          else
          {
            return new GenealogyEquivalentView(gdvOther, whichIsOther, false, true, false, whichIsThis, whichIsOther);
          }
        }
        else
        {
          if (gdvOther.isAtRecursionLimit())
          {
            return new GenealogyEquivalentView(this, whichIsThis, false, true, false, whichIsThis, whichIsOther);
          }
          return new GenealogyEquivalentView(null, -1, true, true, false, whichIsThis, whichIsOther);
        }
    }
    // For example, nest levels 3 and 2 name this view, while 2 and 2 name the other view.
    if (getNestLevel() > gdvOther.getNestLevel())
          return new GenealogyEquivalentView(this, whichIsThis, false, false, false, whichIsThis, whichIsOther);
        else
          return new GenealogyEquivalentView(gdvOther, whichIsOther, false, false, false, whichIsThis, whichIsOther);
  }

public GenealogyViewPanels replicate(GenealogyView gvTargetParent, int maxNestLevel, boolean showEmptyPanels)
{

    // The copy is made under the target view's data element from this view's nest level; the
    // panels are sized one level deeper, capped by maxNestLevel, so nest 2 and max 5 give 3.
    GenealogyVector gvToReplicate = this.getGenealogyVector();
    GenealogyDataElement gdeTargetParent =  gvTargetParent.getGenealogyDataElement();
       return gvToReplicate.replicate(gdeTargetParent, getNestLevel(), maxNestLevel, showEmptyPanels);
}

}
