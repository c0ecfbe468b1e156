/*
 * Keeps a registry of named panel roles, each tied to a colour string of three space-separated
 * numbers. Every public static role registers itself by name in the shared defaults table as the
 * class initialises. Some roles alias another, and getColorString and getRoleName follow the alias
 * chain: middle, merge and output report the name and colour of left, and merged reports those of
 * edited. equalsRole compares these resolved names without regard to case.
 */
package vellalin.genealogy.gui;

import java.util.Hashtable;

public class PanelRole {
	
	/**
	 * Must be declared before the static role fields. Static initialisers run in source order, so
	 * the table has to exist before the first constructor puts into it.
	 */
	private static Hashtable defaults = new Hashtable();
	
	private String roleName = "default";
	private String roleAlias = null;
	private String colorString = null;
	
	public static PanelRole left = new PanelRole("left","233 233 109");
	public static PanelRole middle = new PanelRole("middle","left","233 233 109");
	public static PanelRole merge = new PanelRole("merge","left","233 233 109");
	public static PanelRole output = new PanelRole("output","left","233 233 109");
	public static PanelRole right = new PanelRole("right","109 233 233");
	public static PanelRole none = new PanelRole("none","223 223 223");
	public static PanelRole container = new PanelRole("container","223 223 223");
	public static PanelRole title = new PanelRole("title","200 200 200");
	public static PanelRole edited = new PanelRole("edited","109 109 109");
	public static PanelRole unknown = new PanelRole("unknown","223 223 223");
	public static PanelRole other = new PanelRole("other","233 109 233");
	public static PanelRole empty = new PanelRole("empty","233 233 233");
	public static PanelRole defaultRole = new PanelRole("default","109 233 109");
	public static PanelRole merged = new PanelRole("merged","edited","233 233 233");
	public static PanelRole delta = new PanelRole("delta","233 109 109");

	private PanelRole(String newRole, String newAlias, String defaultColorValue) {
		this.roleName = newRole;
		this.roleAlias = newAlias;
		this.colorString = defaultColorValue;
		// A later role with the same name replaces the earlier table entry. Hashtable would reject
		// a null name.
		defaults.put(this.roleName,this);
	}
	private PanelRole(String newRole, String defaultColorValue) {
		this.roleName = newRole;
		this.colorString = defaultColorValue;
		defaults.put(this.roleName,this);
	}
	/**
	 * Builds an unregistered role from an existing name, lowercasing it first because the
	 * registered names are lowercase. An unknown name prints a stack trace and returns early,
	 * leaving roleName at its initial "default".
	 */
	private PanelRole(String newRole) {
		if (newRole == null || newRole == "") {
			this.roleName = "default";
		} else {
			newRole = newRole.toLowerCase();
			if ( defaults.get(newRole) == null ) {
				Exception e = new Exception("Invalid role assignment.");
				e.printStackTrace();
				return;
			}
		}
		this.roleName = newRole;
	}
	public String getColorString() {
		Object ob = null;
		PanelRole pr = null;
		if ( this.roleName == null ) {
			ob = defaults.get("default");
		} else {
			ob = defaults.get(this.roleName);
		}
		if ( ob instanceof PanelRole ) {
			pr = (PanelRole) ob;
			// Follows aliases until it reaches a role without one. For example, merge leads to
			// left, whose "233 233 109" is returned. A name missing from the table throws the
			// RuntimeException below instead.
			while (pr.roleAlias != null) {
				pr = (PanelRole) defaults.get(pr.roleAlias);
			}
			return pr.colorString;
		}
		throw new RuntimeException("invalid roleName");
	}
	public String getRoleName() {
		if ( this.roleName == null ) return "default";
		// Resolves the alias recursively, so middle.getRoleName() is "left" and
		// merged.getRoleName() is "edited".
		if ( this.roleAlias !=null ) return PanelRole.getRoleNamed(this.roleAlias).getRoleName();
		return this.roleName;
	}
	
	public boolean equalsRole(PanelRole aRole) {
		// For example, output.equalsRole(middle) is true because both resolve to left.
		return ( aRole.getRoleName().equalsIgnoreCase(this.getRoleName()) );
	}

	public String toString() {
		String more = "";
		if ( roleAlias != null) more = new StringBuffer("alias for ").append(roleAlias).toString();
		return new StringBuffer("PanelRole: ").append(roleName).append(" ").append(more).append(colorString).toString();
	}
	
	public static PanelRole getRoleNamed(String name) {
		return (PanelRole) defaults.get(name);
	}
}
