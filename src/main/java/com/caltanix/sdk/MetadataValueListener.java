package com.caltanix.sdk;

import android.support.annotation.NonNull;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * Implements ValueEventListener and links it to a MetadataListener.
 */
class MetadataValueListener implements ValueEventListener {
        private final NestListener.MetadataListener mListener;

        MetadataValueListener(@NonNull NestListener.MetadataListener listener) {
            mListener = listener;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Read the Metadata object and pass it to the listener
            Metadata metadata = dataSnapshot.getValue(Metadata.class);
            mListener.onUpdate(metadata);
        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
        }
    }
