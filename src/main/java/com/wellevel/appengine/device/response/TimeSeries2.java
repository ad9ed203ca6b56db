package com.wellevel.appengine.device.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="tsData")
public class TimeSeries2 {
	
	/**
	 * A missing time element makes reading fail. strValue is optional and stays null when absent.
	 */
	@Element(required=true)
    protected long time;
	@Element(required=false)
    protected String strValue;
	
	/**
	 * Needed so the XML reader can create instances before setting fields.
	 */
	public TimeSeries2(){
		
	}
	
	/**
     * Gets the value of the time property.
     * 
     */
    public long getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     */
    public void setTime(long value) {
        time = value;
    }

    /**
     * Gets the value of the strValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrValue() {
        return strValue;
    }

    /**
     * Sets the value of the strValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrValue(String value) {
        strValue = value;
    }

}
