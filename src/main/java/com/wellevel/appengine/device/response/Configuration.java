package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Read from an element named configurations; inline lists of this type match entries by this name.
 */
@Root(name = "configurations")
public class Configuration extends WellevelResponse {

	private static final long serialVersionUID = 2064644417850849736L;
	/**
	 * Both elements are optional, so either getter can return null.
	 */
	@Element(required = false)
	protected String property;
	@Element(required = false)
	protected String value;

	/**
	 * Gets the value of the property property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Sets the value of the property property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProperty(String value) {
		this.property = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
