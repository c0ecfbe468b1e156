/*
 * Base for one panel in the genealogy display. It holds the display flags (container, title,
 * editable, orderable, empty, expand), a nesting depth and a label, and builds its
 * GenealogyDataElementViewPane lazily on the first getMyView call. Subclasses supply the data
 * object, the type-icon cache, expandability, equivalence checks and replication. getPanelRole
 * derives a role from the flags, and getTypeIcon finds a .gif by the data object's name and caches
 * it through setMyTypeIcon.
 */
package vellalin.genealogy;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vellalin.genealogy.gui.GenealogyDataElementViewPane;
import vellalin.genealogy.gui.ImageHelper;
import vellalin.genealogy.gui.PanelRole;

public abstract class GenealogyView
{
    private GenealogyDataElementViewPane myView = null;
    private String label = "";
    private int nestLevel = 0;
    private boolean expand = true;
    private boolean empty = true;
    private boolean container = false;
    private boolean title = false;
    private boolean editable = false;
    private boolean orderable = false;
    /**
     * Set by callers when this view sits at the nesting limit; GenealogyViewContainer.equivalent
     * reads it on both views to choose which one must still fetch children.
     */
    private boolean atRecursionLimit = false;
    public GenealogyView(int myNestLevel, boolean isContainer, boolean isTitle,
        boolean isEditable, boolean isOrderable)
    {
        nestLevel = myNestLevel;
        container = isContainer;
        title = isTitle;
        editable = isEditable;
        orderable = isOrderable;
    }
    public boolean isAtRecursionLimit()
    {
        return atRecursionLimit;
    }
    public void setAtRecursionLimit(boolean value)
    {
        atRecursionLimit = value;
    }
    private void createMyView()
    {
        // Label and nest icon are copied into the pane only here, so a setLabel call after the
        // pane exists does not change the pane's text.
        myView = new GenealogyDataElementViewPane(this, nestLevel, container,
            expand);
        myView.setLabel(label);
        myView.setNestLevelIcon(createNestLevelIcon(nestLevel));
    }
    private Icon createNestLevelIcon(int nestLevel)
    {
        return null;
    }
    private String createLabel()
	{
        return null;
    }
    public GenealogyDataElementViewPane getMyView()
    {
        // The pane is created on first request, so nothing is built for views that are never
        // shown.
        if (myView == null)
            createMyView();
        return myView;
    }
    public String getLabel()
    {
        return label;
    }
    public int getNestLevel()
    {
        return nestLevel;
    }
    public abstract GenealogyDataObject getGenealogyDataObject();
    public GenealogyDataElement getGenealogyDataElement()
    {
        GenealogyDataObject gdo = getGenealogyDataObject();
        return gdo.getGenealogyDataElement();
    }
    public GenealogyTreeElement getGenealogyTreeElement()
    {
        return null;
    }
    public GenealogyDataElement_Text getGenealogyDataElement_Text()
    {
        return null;
    }
    public GenealogyVector getGenealogyVector()
    {
        return null;
    }
    public PanelRole getPanelRole()
    {
        // The order of checks sets precedence: container wins over title, and both win even when
        // there is no data object. For example, a view flagged both container and title reports
        // container.
        if (isContainer())
            return PanelRole.container;
        if (isTitle())
            return PanelRole.title;
        if (getGenealogyDataObject() == null)
            return PanelRole.none;
        //  Container ,Title, Data ,Empty
        if (isEditable())
        {
            // Editable and non-editable views resolve the same way: empty gives PanelRole.empty,
            // otherwise the tree element supplies the role. This base class returns null from
            // getGenealogyTreeElement, so a subclass that reaches this point must override it.
            if (isEmpty())
                return PanelRole.empty;
            return getGenealogyTreeElement().getPanelRole();
        }
        if (isEmpty())
            return PanelRole.empty;
        return getGenealogyTreeElement().getPanelRole();
    }
    public void setLabel(String string)
    {
        label = string;
    }
    public void setNestLevel(int newNestLevel)
    {
        // The pane is refreshed only on a real change, and myView is read directly rather than
        // through getMyView, so the pane must already exist before the level changes.
        if (newNestLevel != nestLevel)
        {
            nestLevel = newNestLevel;
            myView.setOpenText();
            myView.validate();
        }
    }
    private Icon createNestLevelIcon()
    {
        return null;
    }
    public boolean isExpand()
    {
        return expand;
    }
    public void setExpand(boolean expand)
    {
        this.expand = expand;
    }
    abstract boolean isExpandable();
    public boolean isContainer()
    {
        return container;
    }
    public void setContainer(boolean isContainer)
    {
        container = isContainer;
    }
    public boolean isEmpty()
    {
        return empty;
    }
    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }
    public boolean isEditable()
    {
        return editable;
    }
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }
    public String toString()
    {
        return getLabel();
    }
    public boolean isResolved()
    {
        // A view with no data object counts as resolved.
        if (getGenealogyDataObject() == null)
            return true;
        return getGenealogyDataObject().isResolved();
    }
    abstract ImageIcon getMyTypeIcon();
    abstract void setMyTypeIcon(ImageIcon icon);
    public ImageIcon getTypeIcon()
    {
        String iconName = "";
        // A cached icon returns at once; otherwise the file name comes from the data object's
        // name, or from the vector's name when that name is null or reading it throws.
        ImageIcon myTypeIcon = getMyTypeIcon();
        if (myTypeIcon != null)
            return myTypeIcon;
        try
        {
            if (getGenealogyDataObject() != null)
            {
                iconName = getGenealogyDataObject().getName();
// When the data object has no name, the vector gives the name.
                if (iconName == null)
                    iconName = getGenealogyVector().getName();
            }
        }
        catch (Exception e)
        {
            try
            {
                iconName = getGenealogyVector().getName();
            }
            catch (Exception f)
            {}
        }
// Female individuals get their own icon
        {
            // For a name of Individual, the sex picks the file: F appends F, giving
            // IndividualF.gif, while M keeps Individual.gif. Any other value, or a failure reading
            // it, returns null without caching an icon.
            if ("Individual".equalsIgnoreCase(iconName))
            {
                Individual ind = (Individual)getGenealogyDataObject().
                    getGenealogyDataElement();
                if (ind == null)
                {
                    return null;
                }
                try
                {
                    String ssex = ind.getMySexString();
                    if (ssex.equalsIgnoreCase("F") || ssex.equalsIgnoreCase("M"))
                    {
                        if (ssex.equalsIgnoreCase("F"))
                            iconName = new StringBuffer(String.valueOf(iconName)).
                                append("F").toString();
                        else
                        {
                            System.out.println("male individual");
                        }
                    }
                    else
                    {
                        System.out.println(
                            "GenealogyView.getMyTypeIoon could not determine sex of Individual = " +
                            ind);
                        return null;
                    }
                }
                catch (Exception e)
                {
                    System.out.println(
                        "GenealogyView.getMyTypeIoon could not determine sex of Individual = " +
                        ind);
                    return null;
                }
            }
        }// individual check
        try
        {
            // A null name falls through to the final message. An empty name yields just .gif and
            // no lookup. A found icon is cached, so later calls return at the first check.
            if (iconName != null)
            {
                iconName = new StringBuffer(String.valueOf(iconName)).append(
                    ".gif").toString();
                if (iconName.equalsIgnoreCase(".gif"))
                    System.out.println("no iconName found");
                else
                {
                   ImageIcon anIcon = ImageHelper.getImageIconNamed(iconName);
                    if (anIcon != null)
                    {
                        setMyTypeIcon(anIcon);
                        return anIcon;
                    }
                }
                // When no icon is found nothing is cached, so the next call searches again.
                return null;
            }
        }
        catch (Exception e)
        {
// This is part of regular search. Let it be.
        }
        System.out.println(
            new StringBuffer("no name for icon ").append(this).toString());
        return null;
    }
    public boolean isTitle()
    {
        return title;
    }
    public void setTitle(boolean title)
    {
        this.title = title;
    }
    public boolean isOrderable()
    {
        return orderable;
    }
    public void setOrderable(boolean orderable)
    {
        this.orderable = orderable;
    }
    public abstract GenealogyEquivalentView equivalent(GenealogyView gdvOther,
        int whichIsThis, int whichIsOther);
    public abstract GenealogyViewPanels replicate(
        GenealogyView gvTargetParent, int maxNestLevel, boolean showEmptyPanels);
}
