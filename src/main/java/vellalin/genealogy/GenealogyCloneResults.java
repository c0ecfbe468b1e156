/*
 * Copies genealogy records from a source tree element into a target tree element by editing JDOM
 * elements, in a complete (deep) mode or a shallow mode. cloneParents climbs to the nearest real
 * ancestor, refuses an individual that appears among its own ancestors, and creates a missing
 * target parent first. It then hands the node to cloneGTE, which copies a plain record directly or
 * resolves a referenced record. For a referenced record the user may pick an existing match;
 * otherwise the record is copied under a new ID. Deep clones recurse through
 * resolveChildReferences, which strips REF children from the target and rebuilds one per referring
 * child of the source. Most failures are printed and swallowed, and a SkipStepException abandons
 * only the current step.
 */
package vellalin.genealogy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vellalin.genealogy.gui.ReferenceResolvingGUI;
import vellalin.genealogy.gui.SkipStepException;
import vellalin.genealogy.gui.WarningFrame;

import org.jdom.Element;

/**
 * Static helpers carry the reference-aware cloning. The three public instance methods copy
 * sub-elements twice, once into a target parent and once into a separate new element.
 */
public class GenealogyCloneResults
{
/**
 * Entry point for cloning one tree element. If the source has a referring element, the target must
 * have one too, because both are then used to find the parents. Source and target ancestry are
 * walked in lockstep, so the two trees must have the same shape above the node.
 */
public static void cloneParents( GenealogyTreeElement sourceGTE, GenealogyTreeElement targetGTE, boolean completeClone) throws Exception
{
	GenealogyDataElement targetGDE = targetGTE.getGenealogyDataElement();
	Element targetElement = targetGDE.getElement();
	GenealogyDataElement targetReferingGDE = targetGTE.getReferingGenealogyDataElement();
	Element targetReferingElement = (targetReferingGDE == null) ? null : targetReferingGDE.getElement();		
	GenealogyDataElement sourceGDE = sourceGTE.getGenealogyDataElement();
	Element sourceElement = sourceGDE.getElement();
	GenealogyDataElement sourceReferingGDE = sourceGTE.getReferingGenealogyDataElement();
	Element sourceReferingElement = (sourceReferingGDE == null) ? null : sourceReferingGDE.getElement();
	GenealogyDataElement parentSourceGDE = null;
	GenealogyDataElement parentTargetGDE = null;
	// A record reached through a reference belongs where its referring element sits, so its parent
	// is taken from that element rather than from the record.
	if( sourceReferingGDE == null )
	{
		parentSourceGDE = sourceGDE.getParentGDE();
		parentTargetGDE = targetGDE.getParentGDE();
	}
	else
	{
		parentSourceGDE = sourceReferingGDE.getParentGDE();
		parentTargetGDE = targetReferingGDE.getParentGDE();
	}
	
	if( parentSourceGDE != null )
	{
		boolean isRealJDOMElement = parentSourceGDE.isRealJDOMElement();
		// Partial (non-real) ancestors are skipped on both sides together until a real JDOM
		// element is reached. The loop relies on a real ancestor existing above every partial one.
		while( !isRealJDOMElement )
		{
			parentSourceGDE = parentSourceGDE.getParentGDE();
			parentTargetGDE = parentTargetGDE.getParentGDE();
			isRealJDOMElement = parentSourceGDE.isRealJDOMElement();
		}
		GenealogyTreeElement sourceParentGTE = parentSourceGDE.getContainingGTE();
		GenealogyTreeElement targetParentGTE = parentTargetGDE.getContainingGTE();
		// A null element here means the target parent exists in the tree model but not yet in the
		// JDOM document.
		Element targetParentElement = targetParentGTE.getPrimaryGenealogyDataElement().getElement();

		/*=========================Checks for recursive loops======================*/
		if(completeClone == true)
		{	
			// Only a complete clone is checked for loops, because a shallow clone does not copy
			// children and so cannot follow a loop downward.
			if(checkIndividualParents(sourceGTE, sourceParentGTE))
			{
				String message = "Cannot merge an individual which is a subnode of itself";  
				System.out.println(message + " " + sourceGDE.toString()); 
				new WarningFrame( message, sourceGDE.toString());	
				// Nothing is cloned after the warning is shown, not even the node itself.
				return;
			}
		}
		/*======================End===================================================================*/

		if( targetParentElement == null )
		{
			// Missing ancestors are created as shallow copies. The call recurses upward until it
			// reaches a target parent whose element already exists, then works back down.
			cloneParents( sourceParentGTE, targetParentGTE, false);
			// The new parent GDE may be a different object from the one the child was linked to,
			// so the child is re-linked before it is cloned under it.
			resetGTEs( targetParentGTE, targetGTE);
		}
	} 
	cloneGTE(sourceGTE, targetGTE, completeClone);
}

/*================Checks for Recursive Loops in Individual==================================*/	
private static boolean checkIndividualParents(GenealogyTreeElement sourceGTE, GenealogyTreeElement sourceParentGTE)
{
	// Returns true if the source individual's text matches any Individual ancestor, climbing
	// recursively through real JDOM ancestors one step per call. It returns false when the source
	// is not an Individual or the chain ends.
	GenealogyDataElement sourceGDE = sourceGTE.getPrimaryGenealogyDataElement();	
	if (sourceGDE instanceof Individual && sourceParentGTE != null) 
	{
		Element sourceElement = sourceGDE.getElement();			
		GenealogyDataElement parentSourceGDE = sourceParentGTE.getPrimaryGenealogyDataElement();		
		// Equality is by case-insensitive toString text, not identity, so two distinct individuals
		// that print the same also count as a loop. Ancestors that are not individuals, such as
		// families, are passed through.
		if (parentSourceGDE instanceof Individual && sourceGDE.toString().equalsIgnoreCase(parentSourceGDE.toString()))
		{
			return true;
		}
		else
		{
			parentSourceGDE = parentSourceGDE.getParentGDE();

			if(parentSourceGDE != null)
			{
				boolean isRealJDOMElement = parentSourceGDE.isRealJDOMElement();
				while( !isRealJDOMElement )
				{
					parentSourceGDE = parentSourceGDE.getParentGDE();
					isRealJDOMElement = parentSourceGDE.isRealJDOMElement();
				}
				sourceParentGTE = parentSourceGDE.getContainingGTE();
				return checkIndividualParents(sourceGTE, sourceParentGTE);
			}
			else
				return false;					
		}							
	}
	else
		return false;		
}
/*===============================End======================================================*/


private static void resetGTEs(GenealogyTreeElement parentGTE, GenealogyTreeElement childGTE)
{
        // Re-links a child to a freshly cloned parent. If the parent's referring REF equals the
        // parent record's ID and both carry the child's JDOM name, parent and child denote the
        // same record, so the child takes the parent's data element. Otherwise the child's
        // referring element, or the child itself, gets the new parent. A missing REF attribute
        // leaves refID null and ends in the catch.
        GenealogyDataElement referingParentGDE = parentGTE.getReferingGenealogyDataElement();
        GenealogyDataElement parentGDE = parentGTE.getGenealogyDataElement();
        GenealogyDataElement referingChildGDE = childGTE.getReferingGenealogyDataElement();
        GenealogyDataElement childGDE = childGTE.getGenealogyDataElement();
        try
        {
                if( referingParentGDE != null )
                {
                        String refID = referingParentGDE.getElement().getAttributeValue( "REF");
                        String id = parentGDE.getElement().getAttributeValue( "ID");
                        String parentJDOMLabel = parentGDE.getJDOMName();
                        String jdomLabel = childGDE.getJDOMName();
                        if( refID.equalsIgnoreCase( id ) && parentJDOMLabel.equalsIgnoreCase( jdomLabel ))
                        {
                                childGTE.setGenealogyDataElement( parentGDE );
                                return;
                        }
                }
                if( referingChildGDE != null )
                {
                        referingChildGDE.setParentGDE( parentGDE );
                }
                else
                {
                        childGDE.setParentGDE( parentGDE );
                }
        }
        catch( Exception e)
        {
                e.printStackTrace();
        }

}

/**
 * Chooses a cloning path. A source without a referring element is copied in place with the
 * four-argument cloneGDE. If the source's parent GTE holds a reference to it, it is a referenced
 * record: it is overwritten in place (parentHasReference true) only in complete mode and left
 * alone in shallow mode. A referred source goes through the five-argument cloneGDE, whose result
 * may be an existing record the user picked; the target GTE is then re-pointed to it.
 */
private static void cloneGTE(GenealogyTreeElement sourceGTE, GenealogyTreeElement targetGTE, boolean completeClone)
{
	GenealogyDataElement targetGDE = targetGTE.getGenealogyDataElement();
	Element targetElement = targetGDE.getElement();
	GenealogyDataElement targetReferingGDE = targetGTE.getReferingGenealogyDataElement();
	Element targetReferingElement = (targetReferingGDE == null) ? null : targetReferingGDE.getElement();		
	GenealogyDataElement sourceGDE = sourceGTE.getGenealogyDataElement();
	Element sourceElement = sourceGDE.getElement();
	GenealogyDataElement sourceReferingGDE = sourceGTE.getReferingGenealogyDataElement();
	Element sourceReferingElement = (sourceReferingGDE == null) ? null : sourceReferingGDE.getElement();
	try
	{
		if( sourceReferingGDE == null )
		{
			GenealogyDataElement parentSourceGDE = sourceGDE.getParentGDE(); 
			if (parentSourceGDE != null)
			{
				GenealogyTreeElement sourceParentGTE = parentSourceGDE.getContainingGTE();
				if (sourceParentGTE != null && sourceParentGTE.hasReference(sourceGDE))
				{
					if(completeClone == true)
					{	
						cloneGDE(sourceGDE, targetGDE, true, completeClone);								
					}
				}
				else
				{
					cloneGDE(sourceGDE, targetGDE, false, completeClone);								
				} 		
			}
			else
			{
				cloneGDE(sourceGDE, targetGDE, false, completeClone);								
			}							
			// The GDE object is unchanged, but cloneGDE may have bound it to a new element through
			// setElement.
			targetGTE.setGenealogyDataElement( targetGDE);
		}
		else
		{
			GenealogyDataElement resultGDE = cloneGDE(sourceReferingGDE, sourceGDE, targetReferingGDE, targetGDE, completeClone);
			targetGTE.setGenealogyDataElement(resultGDE);
			targetGTE.setReferingGenealogyDataElement( targetReferingGDE);
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Makes targetGDE's element mirror sourceGDE's element. The outcome is a shallow empty element, a
 * full copy, an in-place overwrite, or removal when the source is partial or absent.
 */
private static void cloneGDE(GenealogyDataElement sourceGDE, GenealogyDataElement targetGDE, boolean parentHasReference, boolean completeClone)
{		
	try
	{		
		// In complete mode a partial source is not copied as an element. Its GDE is cloned under
		// the target's parent, and its referenced children are rebuilt into the target.
		if(completeClone == true && sourceGDE.isRealJDOMElement() == false)
		{
			System.out.println("Attempting to merge a partial element.");
			GenealogyDataElement resultGDE = (GenealogyDataElement) sourceGDE.clone(sourceGDE.getElement(), targetGDE.getParentGDE());
		     resolveChildReferences(resultGDE, targetGDE);
			return;
		}
		GenealogyDataElement sourceParentGDE = sourceGDE.getParentGDE();
        Element sourceGDEParentElement = null;
        if (sourceParentGDE != null) {
                sourceGDEParentElement = sourceParentGDE.getElement();
        }
		
		Element sourceElement = sourceGDE.getElement();

		GenealogyDataElement targetParentGDE = targetGDE.getParentGDE(); 
		Element targetGDEParentElement = null;
        if (targetParentGDE != null)
        {
                targetGDEParentElement = targetParentGDE.getElement();
        }
        Element targetElement = targetGDE.getElement();
        
        Element targetJDOMParentElement = null;
                
        // A new element replaces the target where the target already sits in the JDOM tree.
        // Otherwise it goes under the parent GDE's element, which must then exist.
        if( targetElement != null )
        {
                targetJDOMParentElement = targetElement.getParent();
        }
        else
        {
            targetJDOMParentElement = targetGDE.getParentGDE().getElement();

        }
        if( sourceElement != null )
        {
        	if( sourceGDE.isRealJDOMElement() == true)
        	{
		        Element originalTargetElement = targetGDE.getElement();
		        // A shallow clone makes an empty element with only the JDOM name, replacing the
		        // original at its position or appending it.
		        if (!completeClone)
		        {
		                Element newTargetElement = new Element( targetGDE.getJDOMName());
		                setTargetElement( targetGDE, originalTargetElement, newTargetElement, targetJDOMParentElement);
		        }
		        else
		        {
		                // The target is a referenced record, so other elements point at its ID.
		                // Content and attributes are overwritten in place, and the target's own
		                // REF and ID are put back afterwards. For example, a target with ID X
		                // copied from a source with ID Y still has ID X afterwards. This path
		                // needs a non-null targetElement.
		                if( parentHasReference )
		                {
			                String refID = targetElement.getAttributeValue( "REF");
		                	String id = targetElement.getAttributeValue( "ID");
		                	// Copies are taken because a JDOM node can belong to only one parent.
		                	// The source element keeps its own content.
		                	List sourceElements = clonedContents( sourceElement);
		                	targetElement.setContent( sourceElements );
		                	List sourceAttributes = clonedAttributes( sourceElement);
		                	targetElement.setAttributes( sourceAttributes );
		                	if( refID != null && !refID.equalsIgnoreCase("") )
		                	{
		                	    targetElement.setAttribute( "REF", refID);
		                	}
		                	if( id != null && !id.equalsIgnoreCase("") )
		                	{
		                	    targetElement.setAttribute( "ID", id);
		                	}
		                }
		                else
		                {
		                        // A full deep copy replaces the target at the same position, or is
		                        // appended.
		                        Element newTargetElement = (Element) sourceElement.clone();
		                        setTargetElement( targetGDE, originalTargetElement, newTargetElement, targetJDOMParentElement);
		                }
		                // The copy still carries the source's REF children, so they are stripped
		                // and each is re-resolved against the target tree.
		                resolveChildReferences( sourceGDE, targetGDE);
		        }
        	}
        	else // this is a partial element, so the target element is removed from its parent
        	{
        		// A partial source in shallow mode, or one that is not real, leaves no element in
        		// the target, so an existing target element is detached from its parent.
        		Element targetParentElement = targetGDE.getParentGDE().getElement();
        		 Element originalTargetElement = targetGDE.getElement();
        		 if( originalTargetElement != null)
        		 {
        			 targetParentElement.removeContent(originalTargetElement);
        		 }
        	}
        }
        else 
        {
	        // No source element means the target must have none either, so an existing one is
	        // detached.
	        Element targetParentElement = targetGDE.getParentGDE().getElement();
	        Element originalTargetElement = targetGDE.getElement();
	        if( originalTargetElement != null)
	        {
	        	targetParentElement.removeContent(originalTargetElement);
	        }
	        else
	        	  /* do nothing since both source and target elements are nulls */
	        	return;
        }
	}
	catch( Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Clones a record reached through a reference. If both source elements are null, the target's
 * referring element is removed and both target GDEs are unbound. Otherwise the user chooses a
 * matching existing record or none, and the five-argument resolve does the work. targetReferingGDE
 * must have a parent GDE.
 */
private static GenealogyDataElement cloneGDE(GenealogyDataElement sourceReferingGDE, GenealogyDataElement sourceGDE, GenealogyDataElement targetReferingGDE, GenealogyDataElement targetGDE, boolean completeClone)
{
	Element sourceElement = sourceGDE.getElement();		
	Element sourceReferingElement = sourceReferingGDE.getElement();
	Element targetReferingParentElement = targetReferingGDE.getParentGDE().getElement();
	if( sourceElement == null && sourceReferingElement == null )
	{
		Element originalTargetElement = targetReferingGDE.getElement();
		if(originalTargetElement != null)
			targetReferingParentElement.removeContent(originalTargetElement);
		targetGDE.setElement( null);
		targetReferingGDE.setElement( null);
		return targetGDE;
	}

	Element targetReferingElement = targetReferingGDE.getElement();

	try
	{
		int count = 0;
		/**---- Select Match Dialog ------*/
		GenealogyDataElement resolvedGDE = (GenealogyDataElement)ReferenceResolvingGUI.selectMatchingReference( sourceGDE);/*Call to Match finder where user will manually select the match */
		/** --------------------------------------------------- **/
		return resolveReferenceToAGedComRecord(resolvedGDE, sourceReferingGDE, sourceGDE, targetReferingGDE, targetGDE, targetReferingElement, targetReferingParentElement, completeClone);
	}
	catch( SkipStepException sse)
	{
		// A skipped step returns the target unchanged, because the dialog throws before anything
		// is modified.
		return targetGDE;
	}
	catch (Exception e)
	{
		e.printStackTrace();
		return targetGDE;
	}
}

/**
 * With no match chosen, the referring element and the referenced record are copied into the
 * target, and targetGDE is returned. With a match, the target's referring element gets REF set to
 * the match's ID, and the matched record is returned so the caller shows it instead of a copy.
 */
private static GenealogyDataElement resolveReferenceToAGedComRecord(GenealogyDataElement resolvedGDE, GenealogyDataElement sourceReferingGDE, GenealogyDataElement sourceGDE, GenealogyDataElement targetReferingGDE, GenealogyDataElement targetGDE, Element targetReferingElement, Element targetReferingParentElement, boolean completeClone) throws SkipStepException, Exception
{
	if( targetReferingParentElement == null )
		throw new Exception("Corrupt Genealogy Data, cannot clone elements without valid parent element. CONTACT Example Corp.");
	System.out.println("Resolving match for - " + sourceGDE.toString());
	if (resolvedGDE == null)
	{
		/* no match selected: clone the reference and the referenced record into the target */
		cloneReferences( sourceReferingGDE, sourceGDE, targetReferingGDE, targetGDE, completeClone);
		if( sourceGDE instanceof Individual && targetGDE instanceof Individual )
		{
			Individual sourceI = (Individual)sourceGDE;
			Individual targetI = (Individual)targetGDE;
			// The two individuals are recorded as a match.
			sourceI.setMatchingIndividual( targetI);
		}
		return targetGDE;
	}
	else
	{
		System.out.println("resolved to --" + resolvedGDE);
		if( targetReferingElement != null )
		{
			// An existing referring element is only re-pointed. Its other content stays as it was.
			String value = resolvedGDE.getElement().getAttributeValue( "ID");
			targetReferingElement.setAttribute( "REF", value);
		}
		else
		{
			if( completeClone )
			{
				// A deep clone copies the whole source referring element, including its children.
				// It then rebuilds the children's references under the new element.
				targetReferingElement = (Element) sourceReferingGDE.getElement().clone();
                                String value = resolvedGDE.getElement().getAttributeValue( "ID");
                                targetReferingElement.setAttribute( "REF", value);
				targetReferingGDE.setElement( targetReferingElement); /* reset the YET NULL targetReferingGDE */
				resolveChildReferences( sourceReferingGDE, targetReferingGDE); /* set reference so that resolved accordingly, by a recursive process. */
			}
			else
			{
				/* for non-deep clones, only create an empty referring element pointing to the resolved record */
				String label = sourceReferingGDE.getJDOMName();
				targetReferingElement = new Element( label);
                                String value = resolvedGDE.getElement().getAttributeValue( "ID");
                                targetReferingElement.setAttribute( "REF", value);
				targetReferingGDE.setElement( targetReferingElement); /* reset the YET NULL targetReferingGDE */
			}
			// Only a newly built referring element is appended. A re-pointed existing one is
			// already in place.
			targetReferingParentElement.addContent( targetReferingElement);
		}
	}
	return resolvedGDE;
}

/**
 * Copies a referring element and the record it points to into the target tree. The record copy is
 * registered with a new ID, and the copied reference is pointed at it. Shallow copies of both keep
 * only their attributes.
 */
private static void cloneReferences(GenealogyDataElement sourceRefGDE, GenealogyDataElement sourceGDE, GenealogyDataElement targetRefGDE, GenealogyDataElement targetGDE, boolean completeClone)
{
	GenealogyDataElement targetRefParentGDE = targetRefGDE.getParentGDE();
	GenealogyDataElement sourceRefParentGDE = sourceRefGDE.getParentGDE();
	Element targetRefElement = targetRefGDE.getElement();
	Element targetRefParentElement = targetRefParentGDE.getElement();
	Element sourceRefElement = sourceRefGDE.getElement();

	// A source without a referring element has nothing to copy, so the target is left as it is.
	if( sourceRefElement == null )
		return;

	/* clone the source reference into a new target reference */
	Element sourceRefParentElement = sourceRefElement.getParent();
	Element newTargetRefElement = (Element) sourceRefElement.clone();
	targetRefGDE.setElement( newTargetRefElement); /* reset the YET NULL targetRef */
	if( !completeClone )
	{
		// A shallow reference keeps only its attributes and is marked "edit" in VELLALIN_COLOR.
		newTargetRefElement.setContent( null); /* disable cloning of the children with COMPLETE FLAG set to false */
                newTargetRefElement.setAttribute( "VELLALIN_COLOR", "edit");
	}
	else
		resolveChildReferences( sourceRefGDE, targetRefGDE); /* set reference so that resolved accordingly, by a recursive process. */
	// An existing target reference is replaced at its position, so sibling order is kept.
	// Otherwise the new reference is appended.
	if( targetRefElement == null )
		targetRefParentElement.addContent( newTargetRefElement);
	else
		replaceContent( targetRefParentElement, targetRefElement, newTargetRefElement);
	// Looks up in the source tree the record that the source REF points to. If none is found, only
	// the reference is copied.
	Element referencedSourceElement = sourceRefParentGDE.getMyTree().getReference(sourceRefElement);
	if( referencedSourceElement != null )
	{
		Element referencedTargetElement = (Element) referencedSourceElement.clone();
		targetGDE.setElement(referencedTargetElement);
		// The copy is registered in the target tree under whatever ID putNewReferenceNode returns.
		// The reference is then re-pointed, so a source REF of A becomes the new ID, say N.
		String newId = targetRefParentGDE.getMyTree().putNewReferenceNode( referencedTargetElement);
		newTargetRefElement.setAttribute( "REF", newId);
	if( !completeClone )
		referencedTargetElement.setContent( null); /* disable cloning of the children with COMPLETE FLAG set to false */
	else
		resolveChildReferences( sourceGDE, targetGDE); /* set reference so that resolved accordingly, by a recursive process. */
	}
}

/**
 * Rebuilds the references under targetGDE from sourceGDE. All REF children of the target are
 * removed first, so each referring child of the source then yields exactly one rebuilt reference,
 * with no duplicates. Embedded children need no rebuilding because they were copied with the
 * element. Individuals keep no rebuilt references.
 */
private static void resolveChildReferences(GenealogyDataElement sourceGDE, GenealogyDataElement targetGDE)
{
	clearTargetReferences(targetGDE);
	if (targetGDE instanceof Individual)
		return;/* individuals are not resolved any further */
	Element parentElement = targetGDE.getElement();
	GenealogyDataElement targetParentGDE = targetGDE;
	GenealogyViewPanels results = new GenealogyViewPanels(1);
	GenealogyTreeElement lastGTE = null;
	try
	{
		sourceGDE.fetchViewPanels(0, false, true, false, results);
		int size = results.size();
		for( int i=0 ; i < size; i++)
		{
			GenealogyView view = results.getGenealogyView(i);
			// Rows at nest level 0, container rows and text rows are skipped. Only element rows
			// are resolved.
			if ( view.getNestLevel() == 0 || view instanceof GenealogyViewContainer || view instanceof GenealogyViewElement_Text )
				continue;
			if ( view instanceof GenealogyViewElement)
			{
				GenealogyTreeElement childGTE = view.getGenealogyTreeElement();
				// At the nest limit a referring element and its record are two rows over one tree
				// element, which is resolved once.
				if (childGTE == lastGTE)
					continue;
				lastGTE = childGTE;
				GenealogyDataElement childSourceReferingGDE = childGTE.getReferingGenealogyDataElement();
				GenealogyDataElement childSourceGDE = childGTE.getGenealogyDataElement();
				// Only children reached through a referring element are resolved.
				if(childSourceReferingGDE != null)
				{
                                	int count = 0;
                                	try
                                	{
                                			/**---- Select Match Dialog ------*/
                                	        GenealogyDataElement resolvedGDE = (GenealogyDataElement)ReferenceResolvingGUI.selectMatchingReference( childSourceGDE);/*Call to Match finder where user will manually select the match */
                                			/** --------------------------------------------------- **/
											GenealogyDataElement childTargetReferingGDE = (GenealogyDataElement) childSourceReferingGDE.clone( childSourceReferingGDE.getElement(), targetParentGDE);
											// An empty child record is parented to its new
											// referring element, which in turn hangs under the
											// target; resolving points that element at the chosen
											// record or copies the source record into the tree, so
											// no unused copy is added. A skipped step adds nothing.
											GenealogyDataElement childTargetGDE = (GenealogyDataElement) childSourceGDE.clone( null, childTargetReferingGDE);
											// The cloned referring element's content came from the
											// source, so its stale REF children are removed before
											// resolving.
											clearTargetReferences( childTargetReferingGDE);

                                	        // parentElement is the target's element, so a new
                                	        // referring element is appended directly under the
                                	        // target. The call always uses complete mode, so the
                                	        // recursion continues down the referenced children.
                                	        childTargetGDE = resolveReferenceToAGedComRecord(resolvedGDE, childSourceReferingGDE, childSourceGDE, childTargetReferingGDE, childTargetGDE, childTargetReferingGDE.getElement(), parentElement, true );
                                	}
                                	catch( SkipStepException sse)
                                	{
                                	}
				}
			}
		}
	}
	catch( Exception e)
	{
		e.printStackTrace();
	}
}
private static void clearTargetReferences( GenealogyDataElement targetGDE)
{
	Element targetElement = targetGDE.getElement();
	if( targetElement != null )
		deepClearTargetReferences( targetElement);
}

/**
 * Removes every child whose REF attribute is non-empty and recurses into every child, clearing
 * references at any depth.
 */
private static void deepClearTargetReferences( Element targetElement)
{
                List childElements = targetElement.getChildren();
                Iterator childList = childElements.iterator();
                while(childList.hasNext())
                {
                        Object elmObj = childList.next();
                        if( elmObj instanceof Element) /* for safety purposes */
                        {
                                Element child = (Element) elmObj;
                                String ref = child.getAttributeValue("REF");
                                if( ref != null && !ref.equalsIgnoreCase(""))
                                {
                                        targetElement.removeContent( child);/* remove the reference */
                                        // The child list is live, so iteration restarts from the
                                        // beginning after each removal. For example, children [A
                                        // with REF, B, C with REF] remove A, restart, keep B, then
                                        // remove C.
                                        childElements = targetElement.getChildren();
                                        childList = childElements.iterator();
                                }
                                deepClearTargetReferences( child);
                        }
                }
}

/**
 * Keeps the GDE and the JDOM tree in step: the new element takes the old one's place or is
 * appended, and the GDE is bound to it.
 */
private static void setTargetElement( GenealogyDataElement targetGDElement, Element originalTargetElement, Element newTargetElement, Element targetParentElement)
{
	if( originalTargetElement != null )
		replaceContent( targetParentElement, originalTargetElement, newTargetElement);
	else
		targetParentElement.addContent( newTargetElement);
	targetGDElement.setElement( newTargetElement);
}

/** puts newElement at oldElement's place among parent's content */
private static void replaceContent( Element parent, Element oldElement, Element newElement)
{
	// oldElement must be direct content of parent. If it is not, indexOf gives -1 and set throws.
	List content = parent.getContent();
	content.set( content.indexOf( oldElement), newElement);
}

/** copies of the element's content, free to be added elsewhere */
private static List clonedContents( Element element)
{
	// Clearing the throwaway clone's content list detaches the copied nodes, since JDOM refuses to
	// attach content that still has a parent.
	List content = ((Element) element.clone()).getContent();
	List result = new ArrayList( content);
	content.clear();
	return result;
}

/** copies of the element's attributes, free to be set elsewhere */
private static List clonedAttributes( Element element)
{
	List attributes = ((Element) element.clone()).getAttributes();
	List result = new ArrayList( attributes);
	attributes.clear();
	return result;
}

/**=================================DEEP or Major CLONE===================================**/


private static int getIndex( String s )
{
    // Parses the digits from the first digit to the end of the string, so "I42" gives 42. Every
    // character after the first digit must be a digit, and a string with no digit runs past its
    // end.
    int i = 0;
    while( "0123456789".indexOf(s.charAt(i)) < 0 )
        i++;
    String digits = s.substring(i);
    Integer val = Integer.valueOf(digits);
    int result = val.intValue();
    return result;
}
public void cloneSubAttribute( GenealogyDataElement_Text attribute, Element newElement, GenealogyDataElement targetParent ) throws Exception
{		
        // A non-empty value replaces all same-named children of the target parent with one element
        // carrying the source attributes and the value. An equal but separate element is added to
        // newElement, since one JDOM element cannot have two parents. An empty or null value
        // copies nothing.
        String value = attribute.getEditableValue().getStringValue();

        if( value != null && !value.equalsIgnoreCase( "") )
        {
	        Element sourceAttribute = attribute.getContainingGenealogyDataElement().getElement();
        	Element elemAttribute = new Element( attribute.getJDOMName());
        	elemAttribute.setAttributes( clonedAttributes( sourceAttribute));
        	elemAttribute.setText( value );
        	targetParent.getElement().removeChildren( attribute.getJDOMName());
        	targetParent.getElement().addContent( elemAttribute );
        	elemAttribute = new Element( attribute.getJDOMName());
        	elemAttribute.setAttributes( clonedAttributes( sourceAttribute));
        	elemAttribute.setText( value );
	        newElement.addContent( elemAttribute);
        }
}


public void cloneGTEsubElement( GenealogyTreeElement sourceGTE, GenealogyTreeElement targetGTE, Element newElement, GenealogyDataElement targetParent ) throws Exception
{		
	GenealogyDataElement gde = null;
	// For a referred element the referring element is copied rather than the record it points to.
	if( sourceGTE.getReferingGenealogyDataElement() != null )
		gde = sourceGTE.getReferingGenealogyDataElement();
	else
		gde = sourceGTE.getGenealogyDataElement();		
	Element sourceElement = gde.getElement(); /* note that the reference can be null, hence the subelement may be null */
	if( sourceElement != null )
	{
		Element copy = (Element)sourceElement.clone();
		Element parentElement = targetParent.getElement();
		// Only the first child with this JDOM name is replaced, and the copy is appended at the
		// end rather than in its place.
		Element orginalElement = parentElement.getChild( gde.getJDOMName());
		parentElement.removeContent( orginalElement );	
		parentElement.addContent( copy );
		// A second clone is needed because the first now belongs to the target parent.
		copy = (Element)sourceElement.clone();
		newElement.addContent( copy);
	}
}

public void cloneGDVsubVector( GenealogyDataVector sourceGDVector, GenealogyDataVector targetGDVector, Element newElement, GenealogyDataElement targetParent ) throws Exception
{
	// Source and target entries are paired by index, so the target vector must be at least as long
	// as the source vector.
	for( int i=0 ; i< sourceGDVector.size(); i++)
	{
		GenealogyTreeElement sourceGTE = sourceGDVector.getGenealogyTreeElement(i);
		GenealogyTreeElement targetGTE = targetGDVector.getGenealogyTreeElement(i);
		cloneGTEsubElement( sourceGTE, targetGTE, newElement, targetParent);
	}
}
}
