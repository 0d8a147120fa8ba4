/*
 * Holds the state shared by resources: a numeric id, an optional alias, a label, flag bits, an
 * active flag and an owning ConnectionManager that subclasses assign after construction.
 */
package unnamed;

import multime.MultiME;

public abstract class BaseResource {

	public String label;

	private String alias;
	protected boolean active;

	protected ConnectionManager owner;

	public  long id;
	int flags;

	static {
		MultiME.classLoaded("ee");
	}
 
	protected BaseResource(long id, String alias, String label, int flags) {
		this.id = id;
		this.alias = alias;
		this.label = label;
		this.flags = flags;
	}

	public final String getAlias() {
		// Without an alias this asks the owner for name 0, so owner must already be set.
		return alias != null ? alias : owner.findName(0);
	}

	public final ConnectionManager getOwner() {
		return owner;
	}

	public final boolean isActive() {
		return active;
	}

  public static void staticClinitSuperClone() {
  		MultiME.classLoaded("ee");
  		
  	}

  	public static void staticSuperCleaningRoutine() {
  		
  	}
  


}
