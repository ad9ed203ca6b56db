package io.intrepid.febrezehome.event;

/**
 * Broadcasts the most recent value of the gravity sensor, in m/s^2 per axis.
 */
public class GravityVectorUpdateEvent {

    private final float gravityX;
    private final float gravityY;
    private final float gravityZ;

    public GravityVectorUpdateEvent(float gravityX, float gravityY, float gravityZ) {
        this.gravityX = gravityX;
        this.gravityY = gravityY;
        this.gravityZ = gravityZ;
    }

    public float getGravityZ() {
        return gravityZ;
    }
}
