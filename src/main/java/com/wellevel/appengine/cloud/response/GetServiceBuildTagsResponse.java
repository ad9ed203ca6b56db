/*
 * Maps the getServiceBuildTagsResponse XML element to four string fields through Simple XML
 * annotations, with plain getters and setters. CloudMgmt reads only implementationVersion, and it
 * also builds an instance by hand from a cached version string.
 */
package com.wellevel.appengine.cloud.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getServiceBuildTagsResponse")
public class GetServiceBuildTagsResponse extends WellevelResponse {

    /**
     * required = true makes Simple XML reject a parsed document that lacks this element.
     * Hand-built instances can still leave the other three fields null.
     */
    @Element(required = true)
    protected
    String implementationVersion;

    @Element(required = true)
    protected
    String buildTimestamp;

    @Element(required = true)
    protected
    String scmCommittedDate;

    @Element(required = true)
    protected
    String scmRevision;
    /**
     * Default constructor
     */
    public GetServiceBuildTagsResponse() {
        super();
    }

    private static final long serialVersionUID = -7069111863425485490L;
    public String getImplementationVersion() {
        return implementationVersion;
    }

    public void setImplementationVersion(String value) {
        this.implementationVersion = value;
    }

    public String getBuildTimestamp() {
        return buildTimestamp;
    }

    public void setBuildTimestamp(String value) {
        this.buildTimestamp = value;
    }

    public String getScmCommittedDate() {
        return scmCommittedDate;
    }

    public void setScmCommittedDate(String value) {
        this.scmCommittedDate = value;
    }

    public String getScmRevision() {
        return scmRevision;
    }

    public void setScmRevision(String value) {
        this.scmRevision = value;
    }
}
