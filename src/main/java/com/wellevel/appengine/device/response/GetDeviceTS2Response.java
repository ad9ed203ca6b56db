package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * devId and propName are required, so reading XML without either fails. tsData is optional.
 */
@Root(name="getDeviceTS2Response")
public class GetDeviceTS2Response extends WellevelResponse{
	
	private static final long serialVersionUID = -4499737706201079124L;
	
	@Element(required=true)
    protected int devId;
	@Element(required=true)
    protected String propName;
	@ElementList(inline=true, required=false)
    protected List<TimeSeries2> tsData;
	
	/**
	 * The empty constructor lets the XML reader create the object before it fills in the fields.
	 */
	public GetDeviceTS2Response() {
		
	}
	/**
	 * Gets the value of the devId property.
	 * 
	 */
    public int getDevId() {
        return devId;
    }

    /**
     * Sets the value of the devId property.
     * 
     */
    public void setDevId(int value) {
        this.devId = value;
    }

    /**
     * Gets the value of the propName property.
     * 
     */
    public String getPropName() {
        return propName;
    }

	/**
	 * Sets the value of the propName property.
	 * 
	 */
    public void setPropName(String value) {
        this.propName = value;
    }

    /**
     * Gets the value of the tsData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the tsData property.
     * 
     */
    public List<TimeSeries2> getTsData() {
        // tsData stays null when no tsData elements were read. Creating it here means callers
        // never get null, and items they add stay on this object.
        if (tsData == null) {
            tsData = new ArrayList<TimeSeries2>();
        }
        return this.tsData;
    }
	
}
