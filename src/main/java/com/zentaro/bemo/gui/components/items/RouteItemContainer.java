package com.zentaro.bemo.gui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentaro.bemo.gui.components.JSimpleAudioControl;

import java.util.Vector;

/**
 * <p>
 * <b>Title:</b> RouteItemContainer.java
 * </p>
 * <p>
 * <b>Description:</b> This class represents all the component of a single item router
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class RouteItemContainer extends LinearLayout {
    /**
     * The image.
     */
    private Bitmap image = null;

    /**
     * The audios.
     */
    private Vector<JSimpleAudioControl> audios = null;

    /**
     * Constructor.
     * 
     * @param context
     *            the context
     */
    public RouteItemContainer(final Context context) {
        super(context);
        // Wraps content in both directions, so its size comes only from the audio controls added.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // The list mirrors the child views. addAudio is the only way controls enter both.
        audios = new Vector<JSimpleAudioControl>();
    }

    /**
     * Adds an audio at the container.
     * 
     * @param audio
     *            the audio to add
     */
    public void addAudio(final JSimpleAudioControl audio) {
        // The control is kept in the list and added as a view. It appears below the controls
        // already added.
        audios.add(audio);
        addView(audio);
    }

    /**
     * Gets the image.
     * 
     * @return the image
     */
    public Bitmap getImage() {
        return image;
    }

    /**
     * Sets the image.
     * 
     * @param image
     *            the new image
     */
    public void setImage(final Bitmap image) {
        // Only stores the bitmap. Nothing in this class displays it.
        this.image = image;
    }

}
