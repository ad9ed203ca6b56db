/*
 * Holds a device's list of structures, which starts with a fixed number of defaults, can be
 * trimmed of incomplete entries by cleanse, and has a device id pushed down to each entry.
 */
package io.intrepid.febrezehome.nest;

import io.realm.RealmList;

import java.util.Iterator;

public class NestDevice {
    RealmList<NestStructure> structures = new RealmList<>();

    public NestDevice() {
        // Each default structure's index equals its list position.
        for (int i = 0; i < NestUtils.NUM_STRUCTURES; i++) {
            NestStructure structure = NestStructure.createWithDefaults();
            structure.setIndex(i);
            structures.add(i, structure);
        }
    }

    public void cleanse() {
        for(Iterator<NestStructure> it = structures.iterator(); it.hasNext();) {
            NestStructure structure = it.next();
            String structureName = structure.getName();
            // Structures with no id, no name or the name "-1" are dropped; removal goes through
            // the iterator so the walk can continue.
            if (structure.getStructureId() == null || structureName == null || structureName.equals("-1")) {
                it.remove();
            } else {
                structure.cleanse();
            }
        }
    }

    public void setNestDeviceId(int id) {
        // Only structures still in the list receive the id, so calling this after cleanse skips
        // removed ones.
        for (NestStructure nestStructure : this.structures) {
            nestStructure.setNestDeviceId(id);
        }
    }

    public RealmList<NestStructure> getStructures() {
        return structures;
    }
}
