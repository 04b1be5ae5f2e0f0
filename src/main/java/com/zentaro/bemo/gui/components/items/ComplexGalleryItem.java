/*
 * Stacks one gallery entry vertically: a decorated image scaled to the screen with title texts
 * placed over it, a separator image, and a text area supplied by the caller. Every size comes from
 * the screen dimensions held by ResourceManager. The caller's layout is restyled and resized here
 * before it is added last.
 */
package com.zentaro.bemo.gui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.components.ComplexImage;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

/**
 * <p>
 * <b>Title:</b> ComplexGalleryItem.java
 * </p>
 * <p>
 * <b>Description:</b> This class manage a complex item of gallery
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class ComplexGalleryItem extends LinearLayout {

    /**
     * Constructor.
     * 
     * @param context
     *            the context
     * @param image
     *            the image
     * @param linearText
     *            the linear text
     * @param titles
     *            the titles
     */
    public ComplexGalleryItem(final Context context, final Bitmap image,
            final LinearLayout linearText, final String[] titles) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        ComplexImage cimg = new ComplexImage(context, BitmapFactory
                .decodeResource(context.getResources(),
                        R.drawable.gallerydecoration));
        cimg.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The target box is the full screen width by the screen height divided by 1.5, about two
        // thirds of it.
        cimg.setImageBitmap(Util.getImageScale(image, ResourceManager
                .getInstance().getWidthScreen(), ResourceManager.getInstance()
                .getHeightScreen()
                / 1.5F));
        // After the titles come 0, the top of the image's lowest third, the screen width and one
        // third of the image height; for an 800-pixel-high screen the image is 533.33 high, giving
        // (int)(533.33 - 177.78) = 355 and (int)533.33 / 3 = 177, the second rounded down twice.
        cimg.setTexts(
                titles,
                0,
                (int) (ResourceManager.getInstance().getHeightScreen()
                        / 1.5F - ResourceManager
                        .getInstance().getHeightScreen()
                        / 1.5F
                        / 3.0F),
                ResourceManager.getInstance().getWidthScreen(),
                (int) (ResourceManager.getInstance().getHeightScreen()
                        / 1.5F)
                        / 3);

        ImageView bottom = new ImageView(context);
        bottom.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bottom.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.separatorgallery));

        // These calls replace any background, orientation and layout params the caller had set on
        // the passed layout.
        linearText.setBackgroundColor(Color.WHITE);
        linearText.setOrientation(LinearLayout.VERTICAL);
        // The height is twice the screen height plus a tenth of it, in integer arithmetic: 800
        // gives 1600 + 80 = 1680 pixels, taller than the screen itself.
        linearText.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ResourceManager
                        .getInstance().getHeightScreen()
                        * 2
                        + ResourceManager.getInstance().getHeightScreen()
                        / 10));

        // The order of these calls sets the vertical order: image on top, then separator, then
        // text area.
        addView(cimg);
        addView(bottom);
        addView(linearText);
    }
}
