package com.wellevel.appengine.database.utils;

import android.content.Context;

import com.wellevel.appengine.Wellevel;

/**
 * Wellevel database utils class.
 */
public class DBUtil {
    private static Context mContext;

    /**
     * Fetched once from the Wellevel singleton, then reused by every later call.
     */
    protected static Context getContext(){
        if(mContext == null)
            mContext = Wellevel.getInstance().getContext();
        return mContext;
    }
}
