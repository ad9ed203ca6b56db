/*
 * Carries a single room type string, which is set once in the constructor.
 */
package io.intrepid.febrezehome.event;

public class RoomTypeEditedEvent {

    String roomType;

    public RoomTypeEditedEvent(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomType() {
        return roomType;
    }
}
