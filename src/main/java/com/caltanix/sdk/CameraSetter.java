package com.caltanix.sdk;

import android.support.annotation.NonNull;

import com.firebase.client.Firebase;

/**
 * Allows modification of camera information.
 * Only the streaming state can be set.
 */
public class CameraSetter {
    private final Firebase mFirebaseRef;

    private static String getPath(@NonNull String cameraId,
                                  @NonNull String attribute) {
        // The path segments are, in order: devices, cameras, the camera id, then the attribute
        // name.
        return new Utils.PathBuilder()
                .append("devices")
                .append("cameras")
                .append(cameraId)
                .append(attribute)
                .build();
    }

    /**
     * Package-private, so instances are created only inside this package with a shared Firebase
     * reference.
     */
    CameraSetter(@NonNull Firebase firebaseRef) {
        mFirebaseRef = firebaseRef;
    }

    /**
     * Set the streaming state of the given Camera.
     *
     * @param cameraId    the id of the Camera.
     * @param isStreaming true to turn camera streaming on, false to turn off.
     * @param callback    callback to be notified of success or failure.
     */
    public void setIsStreaming(@NonNull String cameraId,
                               boolean isStreaming,
                               @NonNull Callback callback) {
        String path = getPath(cameraId, "is_streaming");
        // The write outcome, success or error, reaches the caller through NestCompletionListener
        // wrapping the callback.
        mFirebaseRef.child(path).setValue(
                isStreaming,
                new NestCompletionListener(callback)
        );
    }

    /**
     * Set the streaming state of the given Camera.
     *
     * @param cameraId    the id of the Camera.
     * @param isStreaming true to turn camera streaming on, false to turn off.
     */
    public void setIsStreaming(@NonNull String cameraId,
                               boolean isStreaming) {
        String path = getPath(cameraId, "is_streaming");
        // No completion listener is attached, so a failed write is not reported to the caller.
        mFirebaseRef.child(path).setValue(isStreaming);
    }
}
