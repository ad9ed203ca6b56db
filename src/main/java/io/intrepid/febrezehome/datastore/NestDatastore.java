/*
 * Declares Nest access: account check, stored structures, and stored structures followed by a
 * refreshed list.
 */
package io.intrepid.febrezehome.datastore;

import io.intrepid.febrezehome.nest.NestStructure;

import java.util.List;

import rx.Observable;

public interface NestDatastore {
    Observable<Boolean> hasNestAccount();

    Observable<List<NestStructure>> getNestStructures();

    Observable<List<NestStructure>> getNestStructuresAndRefresh();
}
