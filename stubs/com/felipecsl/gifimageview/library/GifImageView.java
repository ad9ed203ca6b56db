// Stand-in for com.felipecsl.gifimageview.library.GifImageView (gifimageview, not served): shows the
// first frame of the GIF bytes, decoded with BitmapFactory; it does not play the later frames.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private Bitmap frame;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        setImageBitmap(frame);
    }

    public void startAnimation() {
        if (frame != null) {
            setImageBitmap(frame);
        }
    }
}
