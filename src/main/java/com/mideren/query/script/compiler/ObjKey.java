package com.mideren.query.script.compiler;

/**
 * Key of a data object in the memory area: its address and its name.
 */
public class ObjKey {
	private int ID;
	private String Name;

	/**
	 * Leaves ID at 0 and Name null until the setters run.
	 */
	public ObjKey() {
	}

	public ObjKey(int id, String name) {
		this.ID = id;
		this.Name = name;
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
