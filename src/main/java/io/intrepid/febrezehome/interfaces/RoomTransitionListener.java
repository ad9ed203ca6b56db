package io.intrepid.febrezehome.interfaces;

import io.intrepid.febrezehome.activity.RoomActivity;

/**
 * Told when a room moves between modes: when it starts, as it progresses, and when it ends.
 */
public interface RoomTransitionListener {
    /**
     * Callback when the room transitions from one mode to another.
     * @param navigatingToMode The mode of the room we're transitioning to.
     */
    void onTransitionStart(RoomActivity.Mode navigatingToMode);

    /**
     * When the room transition finished
     */
    void onTransitionFinish();

    /**
     * Callback that will be called as the room transitions, providing the
     * current position of the transition.
     * @param positionOffset How far into the transition we are
     */
    void onTransitionUpdate(float positionOffset);
}
