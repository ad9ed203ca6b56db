package io.intrepid.febrezehome.event;

/**
 * Broadcasts the "most recent" value of the rotation vector sensor.
 */
public class RotationVectorUpdateEvent {

    private double thetaAboutZ;

    public RotationVectorUpdateEvent(double thetaAboutZ) {
        this.thetaAboutZ = thetaAboutZ;
    }

    public double getThetaAboutZ() {
        return thetaAboutZ;
    }

    public void setThetaAboutZ(double thetaAboutZ) {
        this.thetaAboutZ = thetaAboutZ;
    }
}
