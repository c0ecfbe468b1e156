/*
 * Displays a four-generation pedigree: the selected individual, two parents, four grandparents and
 * eight great-grandparents, each in its own GObjectView on a panel with no layout manager.
 * updateFromTree reads the tree's selected individual and fills the views generation by generation
 * through fillGeneration, putting a dash placeholder where a parent is missing.
 * formComponentResized places the boxes in proportion to the panel size, and paintComponent draws
 * elbow lines from each person to both parents. The match button queues the DoPedigreeMatches job
 * with BackgroundThread; doPedigreeMatches marks each shown individual as matching in its tree.
 * Busy signals go to the FamTreeBrowser set through setMyFamTreeBrowser.
 */
package vellalin.genealogy.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

import vellalin.genealogy.Family;
import vellalin.genealogy.Individual;
import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * 
 * Pedigree View through the eyes of the GUI
 * 
 */


public class PedigreeView extends JPanel implements IBusyIndicator {
	private static final long serialVersionUID = 6148350412980599641L;
	private FamTreeBrowser myFamTreeBrowser = null;
	private GObjectView father;
	private GObjectView fatherfather;
	private GObjectView fatherfatherfather;
	private GObjectView fatherfathermother;
	private GObjectView fathermother;
	private GObjectView fathermotherfather;
	private GObjectView fathermothermother;
	private GObjectView mother;
	private GObjectView motherfather;
	private GObjectView motherfatherfather;
	private GObjectView motherfathermother;
	private GObjectView mothermother;
	private GObjectView mothermotherfather;
	private GObjectView mothermothermother;
	private GObjectView selectedPerson;

	public PedigreeView() {
		super();

		// Must run first, because it creates the views that the setTitle calls below use.
		initComponents();
		selectedPerson.setTitle("selected person");
		mother.setTitle("mother");
		father.setTitle("father");
		fatherfather.setTitle("father's father");
		fathermother.setTitle("father's mother");
		motherfather.setTitle("mother's father");
		mothermother.setTitle("mother's mother");
		fatherfatherfather.setTitle("father's father's father");
		fatherfathermother.setTitle("father's father's mother");
		fathermotherfather.setTitle("father's mother's father");
		fathermothermother.setTitle("father's mother's mother");
		motherfatherfather.setTitle("mother's father's father");
		motherfathermother.setTitle("mother's father's mother");
		mothermotherfather.setTitle("mother's mother's father");
		mothermothermother.setTitle("mother's mother's mother");
		
		// The button is a field initialised before this constructor body runs. With no layout
		// manager, its bounds are set only in formComponentResized.
		this.add(this.matchAllButton);
		this.matchAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				handleMatchAllAction(e);
			}
		});
	}

	/**
	 * The click only registers the job with BackgroundThread, passing this panel; it does no
	 * matching itself.
	 */
	protected void handleMatchAllAction(ActionEvent e) {
		// pedigree matches
		BackgroundThread.setJobNeeded(BackgroundThread.DoPedigreeMatches, this);

	}

	public void doPedigreeMatches() {
		// First lock the Merge
		// next Mark all parents as matching
		Merge.self.setLocked(true);
		// The whole sequence runs under one lock from getMyTreeLock. The views are visited in a
		// fixed order: the selected person first, then the mother's line, then the father's.
		synchronized (this.getMyTreeLock()) {
			matchPersonIfLikely(this.selectedPerson);

			// level 2 down
			matchPersonIfLikely(this.mother);
			matchPersonIfLikely(this.mothermother);
			matchPersonIfLikely(this.mothermothermother);
			matchPersonIfLikely(this.mothermotherfather);
			
			matchPersonIfLikely(this.motherfather);
			matchPersonIfLikely(this.motherfathermother);
			matchPersonIfLikely(this.motherfatherfather);
			
			//exchange sides
			matchPersonIfLikely(this.father);
			matchPersonIfLikely(this.fathermother);
			matchPersonIfLikely(this.fathermothermother);
			matchPersonIfLikely(this.fathermotherfather);

			matchPersonIfLikely(this.fatherfather);
			matchPersonIfLikely(this.fatherfathermother);
			matchPersonIfLikely(this.fatherfatherfather);
			
			try {
				// Any failure here, including myTree still being null when updateFromTree has not
				// run, is printed rather than thrown. By this point all matches are already done.
				ProgressManager.self.setVisible(false);
				// to make sure screen shows changes
				myTree.setChanged(
					new StringBuffer("matchingIndividual").append(new Date()).toString());
				myTree.getOtherTree().setChanged(
					new StringBuffer("matchingIndividual").append(new Date()).toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * While the panel is visible, this synchronises on the AWT component tree lock, which AWT also
	 * takes for layout and hierarchy changes. When the panel is hidden, it uses the panel itself.
	 */
	private Object getMyTreeLock() {
		if (this.isVisible()) {
			return this.getTreeLock();
		} else {
			return this;
		}
	}

	/**
	 * Only views holding an Individual with an element are marked; placeholder views from
	 * fillEmpty hold a string and are skipped. The mark is set on the individual's own tree using
	 * the view's relationship. Every exception is swallowed, so one bad view does not stop the
	 * rest of doPedigreeMatches.
	 */
	protected void matchPersonIfLikely(GObjectView mygobjview) {
		try {
			Object obj = mygobjview.getContents();
			if (obj instanceof Individual) {
				Individual ind = (Individual) obj;
				FamTree ft = ind.getMyTree();
				org.jdom.Element el = ind.getElement();
				if (el != null) {
					el.getAttribute("MatchingIndividual");
					ft.setMatchingIndividual(mygobjview.getRelationship(), false, null);
					System.out.println("ObjectView MarkAsMatch: " + mygobjview);
				}
			}
		} catch (Exception e) {
		}

	}

	private void initComponents() {
		selectedPerson = new GObjectView();
		mother = new GObjectView();
		father = new GObjectView();
		fatherfather = new GObjectView();
		fathermother = new GObjectView();
		motherfather = new GObjectView();
		mothermother = new GObjectView();
		fatherfatherfather = new GObjectView();
		fatherfathermother = new GObjectView();
		fathermotherfather = new GObjectView();
		fathermothermother = new GObjectView();
		motherfatherfather = new GObjectView();
		motherfathermother = new GObjectView();
		mothermotherfather = new GObjectView();
		mothermothermother = new GObjectView();

		// No layout manager: each view is placed by setBounds, and these starting bounds are
		// replaced on the first resize.
		setLayout(null);

		// A plain fill that paintComponent then covers with the scaled background image.
		setBackground(new Color(233, 233, 233));
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				formComponentResized(evt);
			}
		});

		// Style 0 is Font.PLAIN, at 10 points.
		selectedPerson.setFont(new Font("Dialog", 0, 10));
		selectedPerson.setOpaque(false);
		add(selectedPerson);
		selectedPerson.setBounds(0, 120, 180, 47);

		mother.setOpaque(false);
		add(mother);
		mother.setBounds(40, 50, 135, 60);

		father.setOpaque(false);
		add(father);
		father.setBounds(40, 220, 135, 47);

		fatherfather.setOpaque(false);
		add(fatherfather);
		fatherfather.setBounds(150, 0, 135, 60);

		fathermother.setOpaque(false);
		add(fathermother);
		fathermother.setBounds(150, 90, 135, 47);

		motherfather.setOpaque(false);
		add(motherfather);
		motherfather.setBounds(160, 170, 135, 47);

		mothermother.setOpaque(false);
		add(mothermother);
		mothermother.setBounds(150, 260, 135, 47);

		fatherfatherfather.setOpaque(false);
		add(fatherfatherfather);
		fatherfatherfather.setBounds(270, 0, 135, 47);

		fatherfathermother.setOpaque(false);
		add(fatherfathermother);
		fatherfathermother.setBounds(270, 50, 135, 47);

		fathermotherfather.setOpaque(false);
		add(fathermotherfather);
		fathermotherfather.setBounds(270, 90, 135, 47);

		fathermothermother.setOpaque(false);
		add(fathermothermother);
		fathermothermother.setBounds(270, 130, 135, 47);

		motherfatherfather.setOpaque(false);
		add(motherfatherfather);
		motherfatherfather.setBounds(280, 160, 135, 47);

		motherfathermother.setOpaque(false);
		add(motherfathermother);
		motherfathermother.setBounds(280, 200, 135, 47);

		mothermotherfather.setOpaque(false);
		add(mothermotherfather);
		mothermotherfather.setBounds(270, 250, 135, 47);

		mothermothermother.setOpaque(false);
		add(mothermothermother);
		mothermothermother.setBounds(270, 300, 135, 47);

	}

	/**
	 * Places the great-grandparents in one right-hand column at eighths of the height, then each
	 * person between their two parents, so each row must be set before getMidYOf reads it. For a
	 * 700 by 640 panel, w is 280 and h is 32. The great-grandparents then sit at x 410 and y 10,
	 * 100, 180, 260, 340, 420, 500 and 580.
	 */
	final void formComponentResized(ComponentEvent evt) {
		int iheight = this.getBounds().height;
		int iwidth = this.getBounds().width;

		int h = 32;
		int w = 2 * iwidth / 5;

		fatherfatherfather.setBounds(iwidth - w - 10, 10, w, h);
		fatherfathermother.setBounds(iwidth - w - 10, 5 * iheight / 32, w, h);
		// Grandparents go at x = 2 * iwidth / 7. With the numbers above, fatherfather's y is (10 +
		// 8) / 2 + (100 + 8) / 2 - 16 = 9 + 54 - 16 = 47.
		fatherfather.setBounds(
			2 * iwidth / 7,
			getMidYOf(fatherfatherfather, fatherfathermother),
			w,
			h);

		fathermotherfather.setBounds(iwidth - w - 10, 9 * iheight / 32, w, h);
		fathermothermother.setBounds(iwidth - w - 10, 13 * iheight / 32, w, h);
		fathermother.setBounds(
			2 * iwidth / 7,
			getMidYOf(fathermotherfather, fathermothermother),
			w,
			h);

		motherfatherfather.setBounds(iwidth - w - 10, 17 * iheight / 32, w, h);
		motherfathermother.setBounds(iwidth - w - 10, 21 * iheight / 32, w, h);
		motherfather.setBounds(
			2 * iwidth / 7,
			getMidYOf(motherfatherfather, motherfathermother),
			w,
			h);

		mothermotherfather.setBounds(iwidth - w - 10, 25 * iheight / 32, w, h);
		mothermothermother.setBounds(iwidth - w - 10, 29 * iheight / 32, w, h);
		mothermother.setBounds(
			2 * iwidth / 7,
			getMidYOf(mothermotherfather, mothermothermother),
			w,
			h);

		// Parents at x = iwidth / 7 and the selected person at x 10 come last, since each reads
		// the just-set bounds of the pair it sits between.
		mother.setBounds(iwidth / 7, getMidYOf(motherfather, mothermother), w, h);
		father.setBounds(iwidth / 7, getMidYOf(fatherfather, fathermother), w, h);
		selectedPerson.setBounds(10, getMidYOf(mother, father), w, h);
		
		// The button keeps a fixed spot in the top-left corner whatever the panel size.
		this.matchAllButton.setBounds(2, 2, 200, 33);
	}
	public void updateFromTree(FamTree aTree) {
		myTree = aTree;

		Element ele = myTree.getSelectedIndividual();
		Individual ind = null;
		// If the selected element cannot be wrapped as an Individual, the stack trace is printed
		// and every view keeps its previous contents.
		try {
			ind = new Individual(ele, myTree);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		selectedPerson.setContents(ind, "selected_person", myFamTreeBrowser);
		Individual[] parents = (Individual[]) null;
		// parents[0] is the father and parents[1] the mother, either null when missing. Passing a
		// null onward makes fillGeneration put placeholders in the higher boxes of that line.
		parents = fillGeneration(ind, father, mother, "");

		Individual myFather = parents[0];
		Individual[] fatherParents = (Individual[]) null;
		fatherParents =
			fillGeneration(myFather, fatherfather, fathermother, "father");
		// The labels build on the prefix. For "father", fillGeneration produced "father father"
		// and "father mother" for these grandparents.
		fillGeneration(
			fatherParents[0],
			fatherfatherfather,
			fatherfathermother,
			"father father ");
		fillGeneration(
			fatherParents[1],
			fathermotherfather,
			fathermothermother,
			"father mother ");

		Individual[] motherParents = (Individual[]) null;
		Individual myMother = parents[1];
		motherParents =
			fillGeneration(myMother, motherfather, mothermother, "mother");
		fillGeneration(
			motherParents[0],
			motherfatherfather,
			motherfathermother,
			"mother father ");
		fillGeneration(
			motherParents[1],
			mothermotherfather,
			mothermothermother,
			"mother mother ");

	}

	private void fillEmpty(
		Individual ind,
		GObjectView aparenview,
		String relationship) {
		// The dash string takes the place of an Individual, which is what makes
		// matchPersonIfLikely skip this box.
		aparenview.setContents("----------", relationship, myFamTreeBrowser);

	}

	/**
	 * Shows the father and mother from ind's first parents family in the two views and returns
	 * them as {father, mother}. A null ind, no family, a failure while reading families, or a
	 * spouse without an element leaves that slot null and shows the placeholder.
	 */
	private Individual[] fillGeneration(
		Individual ind,
		GObjectView afatherview,
		GObjectView amotherview,
		String arelationship) {

		Individual[] result = new Individual[2];

		String relationship = "";
		Family parentsFamily = null;
		try {
			// Only the first family in the list is used when ind has more than one set of parents.
			if (ind != null && ind.getMyParentsFamilies().size() > 0)
				parentsFamily =
					(Family) ind.getMyParentsFamilies().get(0);
		} catch (Exception e1) {
			parentsFamily = null;
		}

		try {
			// With the empty prefix used for the selected person, this gives " father".
			relationship = new StringBuffer(String.valueOf(arelationship)).append(" father").toString();
			if (parentsFamily == null) {
				fillEmpty(ind, afatherview, relationship);
			} else {
				Individual husband = parentsFamily.getHusbandIndividual();
				if (husband.getElement() != null) {
					afatherview.setContents(husband, relationship, myFamTreeBrowser);
					result[0] = husband;
				} else {
					fillEmpty(ind, afatherview, relationship);
				}
			}
		} catch (Exception e1) {
			fillEmpty(ind, afatherview, relationship);
		}
		// set mother
		try {
			relationship = new StringBuffer(String.valueOf(arelationship)).append(" mother").toString();
			if (parentsFamily == null) {
				fillEmpty(ind, amotherview, relationship);
			} else {
				Individual wife = parentsFamily.getWifeIndividual();
				if (wife.getElement() != null) {
					amotherview.setContents(wife, relationship, myFamTreeBrowser);
					result[1] = wife;
				} else {
					fillEmpty(ind, amotherview, relationship);
				}
			}
		} catch (Exception e1) {
			fillEmpty(ind, amotherview, relationship);
		}

		return result;

	}
	private FamTree myTree = null;
	
	JButton matchAllButton = new JButton("Mark All Likely Matches");

	protected void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		// Stretches the whole background image over the panel's current size before the lines are
		// drawn on top.
		g.drawImage(
			MatchingWindowGUI.backgroundImage,
			0,
			0,
			this.getSize().width,
			this.getSize().height,
			0,
			0,
			MatchingWindowGUI.backgroundImage.getWidth(this),
			MatchingWindowGUI.backgroundImage.getHeight(this),
			this);

		// Each call links a person to one parent: fourteen links for the fifteen boxes.
		drawUpOver(g, selectedPerson, father);
		drawUpOver(g, selectedPerson, mother);
		drawUpOver(g, father, fatherfather);
		drawUpOver(g, father, fathermother);
		drawUpOver(g, fatherfather, fatherfatherfather);
		drawUpOver(g, fatherfather, fatherfathermother);
		drawUpOver(g, fathermother, fathermotherfather);
		drawUpOver(g, fathermother, fathermothermother);
		drawUpOver(g, mother, motherfather);
		drawUpOver(g, mother, mothermother);
		drawUpOver(g, motherfather, motherfatherfather);
		drawUpOver(g, motherfather, motherfathermother);
		drawUpOver(g, mothermother, mothermotherfather);
		drawUpOver(g, mothermother, mothermothermother);

	}

	/**
	 * Draws an elbow: a vertical line from the child's point to the parent's height, then a
	 * horizontal line across to the parent's x.
	 */
	protected void drawUpOver(
		java.awt.Graphics g,
		int x1,
		int y1,
		int x2,
		int y2) {
		g.drawLine(x1, y1, x1, y2);
		g.drawLine(x1, y2, x2, y2);
		return;
	}

	protected void drawUpOver(
		java.awt.Graphics g,
		java.awt.Component c1,
		java.awt.Component c2) {

		drawUpOver(g, locationOf(c1), locationOf(c2));
		return;

	}
	protected void drawUpOver(java.awt.Graphics g, Point p1, Point p2) {
		int x1 = p1.x;
		int x2 = p2.x;
		int y1 = p1.y;
		int y2 = p2.y;
		drawUpOver(g, x1, y1, x2, y2);
		return;
	}
	/**
	 * The anchor is the box's horizontal centre, a quarter of its height from the top. A box at
	 * (200, 47) sized 280 by 32 gives (340, 55).
	 */
	protected Point locationOf(java.awt.Component c) {
		int xpos = c.getBounds().x + (c.getWidth() / 2);
		int ypos = c.getBounds().y + (c.getHeight() / 4);
		return new java.awt.Point(xpos, ypos);
	}
	/**
	 * Halves each anchor y separately before adding, then subtracts half of c1's height. The
	 * result is the top y for a box placed between the two.
	 */
	protected int getMidYOf(
		java.awt.Component c1,
		java.awt.Component c2) {
		return locationOf(c1).y / 2 + locationOf(c2).y / 2 - (c1.getHeight() / 2);
	}
	/**
	 * @return Returns the myFamTreeBrowser.
	 */
	public FamTreeBrowser getMyFamTreeBrowser() {
		return this.myFamTreeBrowser;
	}
	/**
	 * @param myFamTreeBrowser The myFamTreeBrowser to set.
	 */
	public void setMyFamTreeBrowser(FamTreeBrowser myFamTreeBrowser) {
		this.myFamTreeBrowser = myFamTreeBrowser;
	}
	
	/**
	 * Requires setMyFamTreeBrowser to have been called first; both busy calls just forward to that
	 * browser.
	 */
	public void moreBusy() {
		this.myFamTreeBrowser.moreBusy();
	}
	public void lessBusy() {
		this.myFamTreeBrowser.lessBusy();
	}
	
}
