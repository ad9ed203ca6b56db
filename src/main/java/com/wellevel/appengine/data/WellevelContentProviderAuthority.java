package com.wellevel.appengine.data;

public class WellevelContentProviderAuthority {

    //Update the AUTHORITY to one matching your application package name.
    public static final String CONTENT_AUTHORITY = "com.pg.ventures.febrezehome.provider";
}
