package vellalin.genealogy.gui;

import java.util.Stack;

import javax.swing.JComponent;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.FamTreeHistory;
import vellalin.genealogy.database.ProjectFileManager;
import vellalin.tools.Watchdog;

/**
 *  runs background jobs from a stack. <p> the jobs are staged in a JobType stack. each job is described in
 *  a Job object created when the job is staged. <p> when a job is needed, check if proper thread is running. if
 *  not, create a new background instance and start. <p> when a job is done, the background takes down any busyWindow it may
 *  have created visibly indicating its presence. it also turns off the calling component's "busy flag". <p>
 *  once created, the thread exists until all visible jobs are finished. the thread creator can append any number of
 *  jobs to do. they will be right there waiting.
 *
 */
public class BackgroundThread extends Thread {
	
	IBusyIndicator busyIndicator;

	public static final int updateMatchList=1;
	public static final int createThreePaneMerge=2;
	public static final int update3paneFromTree=3;
	public static final int merge3paneAction=4;
	public static final int doOKBackground=5;
	public static final int mergenowBackground=6;
	public static final int doSendTreeToPerson=7;
	public static final int doBackup=8;
	public static final int DoPedigreeMatches=9;
	public static final int DoFamilyMatches=10;
	public static final int famTreeUpdateFromTree=11;
	public static final int doSetMatchingIndividual=12;
	public static final int doHandleStartupUnknown=13;
	public static final int updateProgressManager=14;
	public static final int menujob=15;
	public static final int findUnresolved=16;
	public static final int updateIndividualTree=17;
	public static final int handleIndividualPopupDelayed=18;
	/**
	 * Arrays below are sized maxtype+1, so this must equal the highest job type constant.
	 */
	public static final int maxtype=18;
	/**
	 * Indexed by the job type constants, so entry 0 stays empty; adding a type needs a new
	 * constant, a raw maxtype bump, a name here and a case in run.
	 */
	public static final String[] jobTypeName={
		"",
		"updateMatchList",
		"createThreePaneMerge",
		"update3paneFromTree",
		"merge3paneAction",
		"doOKBackground",
		"mergenowBackground",
		"doSendTreeToPerson",
		"doBackup",
		"DoPedigreeMatches",
		"DoFamilyMatches",
		"famTreeUpdateFromTree",
		"doSetMatchingIndividual",
		"doHandleStartupUnknown",
		"updateProgressManager",
		"menuJob",	
		"findUnresolved",	
		"updateIndividualTree",	
		"handleIndividualPopupDelayed"	
	};

	/**
	 * one background jobtype task
	 * the job itself is a pointer to a calling window. the job type will invoke that window's 
	 * background method
	 */
	class Job {
		IBusyIndicator requestor;
		Job(Object arequestor){
			// A requestor that is not an IBusyIndicator leaves requestor null, so moreBusy and
			// lessBusy do nothing for it.
			if (! (arequestor instanceof IBusyIndicator)){
				System.out.println(" background client "+arequestor+" is not IBusyIndicator!!!") ;
				new RuntimeException("bad background client ").printStackTrace();
			} else {
				this.requestor =  (IBusyIndicator)arequestor;
			}
		}
		void moreBusy(){
			if (requestor != null) requestor.moreBusy();
		}
		void lessBusy(){
			if (requestor != null) requestor.lessBusy();
		}
		Object getRequestor(){
			return requestor;
		}
	}
	/**
	 * job type, works like a stack. the background gets a pointer to the calling object and
	 * uses the stacked pointers to figure out who to call
	 */
	class JobtypeState{
		Stack jobsPending=new Stack();
		void add(Job ajob){
			if (jobsPending== null) jobsPending = new Stack();
			jobsPending.add(ajob);
		}
		Job get(){
			if (jobsPending== null) jobsPending = new Stack();
			// Polls once a second until a job arrives; null only when interrupted while waiting.
			while (jobsPending.size()== 0){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					return null;
				}
			}
			// Stack pop, so the most recently staged job runs first.
			return ((Job)jobsPending.pop());
		}
		int size(){
			if (jobsPending== null) jobsPending = new Stack();
			return jobsPending.size();
		}
	};
	
	/**
	 * the current job, if any
	 */
	Job currentJob = null;
	
	/**
	 * array of job types
	 */
	static JobtypeState[] jobtypeState = new JobtypeState[maxtype+1];
	/**
	 * array of running jobs, one for each background job type
	 */
	static BackgroundThread[] selves = new BackgroundThread[maxtype+1];
	/**
	 * is "this" thread alive and running? true between start of run and end of run
	 */
	boolean alive = false;
	/**
	 * what job type this job is running. index into selves and the state stack
	 */
	int myJobtype = -1;
	
	JComponent busyWindow = null;
	
	/**
	 * number of retrys for an item
	 */
	int trycount = 0;
	
	/**
	 * constructor
	 */
	BackgroundThread(int jobtype){
		myJobtype = jobtype;
		if (jobtypeState[jobtype] == null){
			jobtypeState[jobtype] = new JobtypeState();
		}
		selves[jobtype] = this;
	}

	/**
	 * check that a backgound thread for a type exists, if not create one
	 */
	private static synchronized void checkSelf(int jobtype) {
		// The constructor also creates the pending stack for this type, which the size check below
		// needs.
		if (selves[jobtype] == null) {
			BackgroundThread self = new BackgroundThread(jobtype);
			selves[jobtype] = self;
		}
		// alive is set right after start so a second call sees it and never calls start twice on
		// the same Thread, which would throw.
		if (jobtypeState[jobtype].size() > 0 && !selves[jobtype].alive) {
			selves[jobtype].start();
			selves[jobtype].alive = true;
		}
	}

	private synchronized void addJob(int jobtype, Object requestor){
		// Same cap of three as setJobNeeded; rescheduled jobs pass through here, so they can be
		// dropped too.
		if (jobtypeState[jobtype].size() > 2) return;
		jobtypeState[jobtype].add(new Job(requestor));
		System.out.println(new StringBuilder("Background starting task "+jobTypeName[jobtype]).toString());
	}

	/**
	 	* method invoked by the calling window to
	 * 1. setup a jobtype for a background task
	 * 2. ensure that a thread for that type is running
	 * 3. start the jobs after they are setup
	 */
	public static void setJobNeeded(int jobtype, Object requestor){
		checkSelf(jobtype);
		// At most three jobs wait per type; further requests are dropped with no notice.
		if (jobtypeState[jobtype].size() > 2) return;
		BackgroundThread self = selves[jobtype];
		while (self == null) {
			checkSelf(jobtype);
			self = selves[jobtype];
		}
		self.addJob(jobtype, requestor);
		// Second check starts the thread now that the stack holds a job.
		checkSelf(jobtype);
	}

	/**
	 * disable ourselves. userd to reset redundant window updates
	 *
	 */
	public void die(){
		// Expects a job to be running, since currentJob is not checked for null; the loop stops
		// after the current job.
		currentJob.lessBusy();
		this.alive = false;
	}
	/**
	 * run the job needed
	 */
	public void run(){
		super.run();
		// Returns without taking a job while Merge reports quiet.
		if (Merge.self.isQuiet()) return;
		alive = true;
		try {
			this.setName(jobTypeName[myJobtype]);
			// This type waits until a request is pending, then waits one more second
			// so a burst of requests is gathered first.
			if (myJobtype== updateMatchList){
				while (jobtypeState[myJobtype].size() < 1){
					// wait for more work orders, then sleep a bit more to get it all
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				try {
					sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			currentJob = jobtypeState[myJobtype].get();

			while (alive){
				Watchdog myWatchdog = null;
				try {
					busyWindow = Console.addBackgroundListing(new StringBuilder("type = ").append(jobTypeName[myJobtype]).toString(),"running background job");
					currentJob.moreBusy();
					switch (myJobtype){
						case updateMatchList:{
							// fill in the names that fit the match, if any
								FamTreeBrowser ftb = ((FamTreeBrowser)currentJob.getRequestor());
								ftb.doUpdateMatchList();
								break;
								}
						case createThreePaneMerge:{
							MatchingWindowGUI matchingWindow = ((MatchingWindowGUI)currentJob.getRequestor());
							matchingWindow.createThreePaneMerge();
							break;
							}
						case update3paneFromTree:{
							ThreePaneMerge tpm = ((ThreePaneMerge)currentJob.getRequestor());
							tpm.update3paneFromTree();
							break;
							}
						case merge3paneAction:{
								ThreePaneMerge tpm  = ((ThreePaneMerge)currentJob.getRequestor());
								tpm.merge3paneAction();
								break;
								}
						case doOKBackground:{
							SimpleEditor se = ((SimpleEditor)currentJob.getRequestor());
							se.doOKBackground();
							break;
							}
						case mergenowBackground:{
							EditToolWrapper etw = ((EditToolWrapper)currentJob.getRequestor());
							etw.mergenowBackground();
							break;
							}
						case doSendTreeToPerson:{
							GObjectView gov = ((GObjectView)currentJob.getRequestor());
							gov.doSendTreeToPerson();
							break;
							}
						case doBackup:{
							FamTreeHistory fth = ((FamTreeHistory)currentJob.getRequestor());
							// Backup is a static call; the requestor is cast only to check its
							// type.
							FamTreeHistory.doBackup();
							break;
							}
						case DoPedigreeMatches:{
							PedigreeView pv = ((PedigreeView)currentJob.getRequestor());
							pv.doPedigreeMatches();
							break;
							}
						case DoFamilyMatches:{
							FamilyView fv = ((FamilyView)currentJob.getRequestor());
							fv.doFamilyMatches();
							break;
							}
						case famTreeUpdateFromTree:{
							FamTreeBrowser ftb2 = ((FamTreeBrowser)currentJob.getRequestor());
								ftb2.doUpdateFromTree();
								break;
								}
						case doSetMatchingIndividual:{
							FamTree ft = ((FamTree)currentJob.getRequestor());
							ft.doSetMatchingIndividual();
							break;
							}
						case doHandleStartupUnknown:{
							ProjectFileManager fm = ((ProjectFileManager)currentJob.getRequestor());
							fm.doHandleStartupUnknown();
							break;
							}
						case updateProgressManager:{
							ProgressManager pm = ((ProgressManager)currentJob.getRequestor());
							pm. doUpdateFromTree();
							break;
							}
						case menujob:{
							MenuMaker mm = ((MenuMaker)currentJob.getRequestor());
							mm. doMenuCommand();
							break;
							}
						case findUnresolved:{
							ThreePaneMerge tpm = ((ThreePaneMerge)currentJob.getRequestor());
							tpm.findUnresolvedReferencesBackground();
							break;
							}
						case updateIndividualTree:{
							IndividualDescendentView iv = ((IndividualDescendentView)currentJob.getRequestor());
							iv.doUpdateIndividualTree();
							break;
							}
						case handleIndividualPopupDelayed:{
							IndividualDescendentView iv = ((IndividualDescendentView)currentJob.getRequestor());
							iv.handlePopupDelayed();
							break;
							}
						// Thrown into the catch below, which reschedules the job like any other
						// failure.
						default:throw new RuntimeException("invalid job running");
					}
					if (busyWindow != null) {
						Console.removeBackgroundListing(busyWindow);
						busyWindow = null;
					}
					// Reached only on success; the catch below removes the listing and calls
					// lessBusy itself.
					currentJob.lessBusy();
						
				} catch (Exception exp1) {
					/* caught an exception: reschedule the job. it will be re-run a while later
					 */
					exp1.printStackTrace();
					currentJob.lessBusy();
					if (busyWindow != null) {
						Console.removeBackgroundListing(busyWindow);
						busyWindow = null;
					}
					// allow for another instance to take over if we are quiesced
					removeMe(this);
					// Clearing alive ends the loop without taking another job; selves is cleared
					// so setJobNeeded builds a fresh thread, since a finished Thread cannot be
					// restarted.
					alive =  false;
					busyWindow = null;
					selves[myJobtype]=null;
					rescheduleJob(myJobtype, currentJob);
				}
				System.out.println(new StringBuilder("Background ending task "+jobTypeName[myJobtype]+" for "+currentJob.getRequestor()).toString());
				/* next job, wait a bit, then go
				 */
				try {
					// Short pause between jobs of the same type.
					sleep(100);
					
				} catch (InterruptedException e) {
					alive = false;
					busyWindow = null;
					selves[myJobtype]=null;
					removeMe(this); 
					rescheduleJob(myJobtype, currentJob);
					new WarningFrame("timeout occurred","failed to complete update in scheduled time");
					e.printStackTrace();
				}
				if (alive) currentJob = jobtypeState[myJobtype].get();
			}
		} catch (Exception e) {
			busyWindow = null;
			selves[myJobtype]=null;
			removeMe(this);
			// Outside the job loop currentJob can still be null, e.g. when the first get was
			// interrupted.
			if (currentJob != null) {
				rescheduleJob(myJobtype, currentJob);
				e.printStackTrace(); 
				new WarningFrame("timeout occurred","failed to complete update in scheduled time");
			}
		}
	}

	/**
	 * remove a terminated thread from the job type structure. this allows another instance to be
	 * created
	 *
	 */
	private void removeMe(BackgroundThread thread) {
		// The parameter is not used; the slot for this thread's own type is cleared.
		selves[myJobtype] = null;
		System.out.println(new StringBuilder("Background Idle for jobtype ").append(myJobtype).toString());
	}
	
	/**
	 * re-add a task to the task queue for the same job type.
	 */
	public void rescheduleJob(int jobtype, Job ajob){
		addJob(jobtype, ajob.getRequestor());
	}
}
