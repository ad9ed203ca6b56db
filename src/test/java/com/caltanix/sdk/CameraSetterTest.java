package com.caltanix.sdk;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;

/**
 * Runs the served Firebase client offline: its one connection attempt goes to a closed port of
 * this machine, and goOffline stops it from trying again. Writes still reach local listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSetterTest {

    @Test
    public void streamingStateAndMetadataReachListeners() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Firebase.setAndroidContext(RuntimeEnvironment.getApplication());
        Firebase root = new Firebase("http://127.0.0.1:" + closedPort);
        Firebase.goOffline();

        final List<Object> streaming = new ArrayList<>();
        root.child("devices/cameras/cam1/is_streaming").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                streaming.add(dataSnapshot.getValue());
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        final List<Metadata> metadata = new ArrayList<>();
        root.child("metadata").addValueEventListener(new MetadataValueListener(new NestListener.MetadataListener() {
            @Override
            public void onUpdate(Metadata update) {
                metadata.add(update);
            }
        }));

        new CameraSetter(root).setIsStreaming("cam1", true);
        Map<String, Object> value = new HashMap<>();
        value.put("access_token", "token-1");
        value.put("client_version", 3);
        root.child("metadata").setValue(value);
        // The client's own thread hands the events to the main looper.
        TestCloud.waitFor(() -> !streaming.isEmpty() && !metadata.isEmpty());

        assertEquals(Boolean.TRUE, streaming.get(streaming.size() - 1));
        Metadata last = metadata.get(metadata.size() - 1);
        assertEquals("token-1", last.getAccessToken());
        assertEquals(3, last.getClientVersion());
    }
}
