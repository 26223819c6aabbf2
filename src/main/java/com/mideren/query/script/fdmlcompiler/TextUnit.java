/*
 * A piece of text tagged with a byte type code, both held as get/set fields.
 */
package com.mideren.query.script.fdmlcompiler;

public class TextUnit {
	private String Text;
	private byte UnitType;
	
	public TextUnit() {
	}
	
	public String getText() {
		return Text;
	}
	
	public void setText(String text) {
		Text = text;
	}
	
	public byte getType() {
		return UnitType;
	}

	public void setType(byte Type) {
		this.UnitType = Type;
	}

}
