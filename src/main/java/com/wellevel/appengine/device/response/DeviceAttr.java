package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Element name used to match inline entries of the attrList lists in the response classes.
 */
@Root(name = "attrList")
public class DeviceAttr extends WellevelResponse {

	private static final long serialVersionUID = -1468669738385280266L;
	/**
	 * id and name are required, so parsing fails if either element is absent. id is a primitive
	 * and can't be null.
	 */
	@Element(required = true)
	protected int id;
	@Element(required = true)
	protected String name;
	/**
	 * Optional elements use boxed types, so an absent element reads as null rather than false or
	 * 0; callers that unbox must check for null.
	 */
	@Element(required = false)
	protected String displayName;
	@Element(required = false)
	protected Boolean device;
	/**
	 * The element name comes from the field name, so renaming this field changes which element is
	 * read.
	 */
	@Element(required = false)
	protected Boolean presistent;
	@Element(required = false)
	protected Boolean ts;
	@Element(required = false)
	protected Boolean global;
	/**
	 * attrValue and value are separate elements, and each may be absent on its own.
	 */
	@Element(required = false)
	protected String attrValue;
	@Element(required = false)
	protected Integer tsValueType;
	@Element(required = false)
	protected String hardwareIOType;
	@Element(required = false)
	protected Integer enumeratedAlias;
	@Element(required = false)
	protected String value;
	@Element(required = false)
	protected Long updTime;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link int }
	 * 
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link int }
	 * 
	 */
	public void setId(int value) {
		this.id = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayName(String value) {
		this.displayName = value;
	}

	/**
	 * Gets the value of the device property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDevice() {
		// The is getters return Boolean, which is null when the element was absent.
		return device;
	}

	/**
	 * Sets the value of the device property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDevice(Boolean value) {
		this.device = value;
	}

	/**
	 * Gets the value of the presistent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isPresistent() {
		return presistent;
	}

	/**
	 * Sets the value of the presistent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setPresistent(Boolean value) {
		this.presistent = value;
	}

	/**
	 * Gets the value of the ts property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isTs() {
		return ts;
	}

	/**
	 * Sets the value of the ts property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setTs(Boolean value) {
		this.ts = value;
	}

	/**
	 * Gets the value of the global property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isGlobal() {
		return global;
	}

	/**
	 * Sets the value of the global property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setGlobal(Boolean value) {
		this.global = value;
	}

	/**
	 * Gets the value of the attrValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAttrValue() {
		return attrValue;
	}

	/**
	 * Sets the value of the attrValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAttrValue(String value) {
		this.attrValue = value;
	}

	/**
	 * Gets the value of the tsValueType property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getTsValueType() {
		return tsValueType;
	}

	/**
	 * Sets the value of the tsValueType property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setTsValueType(Integer value) {
		this.tsValueType = value;
	}

	/**
	 * Gets the value of the hardwareIOType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHardwareIOType() {
		return hardwareIOType;
	}

	/**
	 * Sets the value of the hardwareIOType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHardwareIOType(String value) {
		this.hardwareIOType = value;
	}

	/**
	 * Gets the value of the enumeratedAlias property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getEnumeratedAlias() {
		return enumeratedAlias;
	}

	/**
	 * Sets the value of the enumeratedAlias property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setEnumeratedAlias(Integer value) {
		this.enumeratedAlias = value;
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

	/**
	 * Gets the value of the updTime property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getUpdTime() {
		return updTime;
	}

	/**
	 * Sets the value of the updTime property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setUpdTime(Long value) {
		this.updTime = value;
	}

}
