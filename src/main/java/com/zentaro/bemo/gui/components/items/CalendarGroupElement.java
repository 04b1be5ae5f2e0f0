/*
 * Builds one tappable row of a calendar group: a bold black label on a patterned background, with
 * an arrow image pushed to the right edge and a one-pixel black line showing above it. The name
 * passed to the constructor is both displayed and kept in a field. The link is only stored and
 * read through its accessors. Tapping the row shows a long toast.
 */
package com.zentaro.bemo.gui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;

/**
 * <p>
 * <b>Title:</b> CalendarGroupElement.java
 * </p>
 * <p>
 * <b>Description:</b> Questa classe gestisce l'elemento di navigazione collegato ad un link.
 *  </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class CalendarGroupElement extends LinearLayout implements
        View.OnClickListener {
    /**
     * Costruttore.
     * 
     * @param context
     *            il contesto.
     * @param name
     *            nome dell'oggetto.
     */
    public CalendarGroupElement(final Context context, final String name) {
        super(context);
        // The arrow bitmap is decoded from resources again for every row built; getResources works
        // here because super(context) has already run.
        Bitmap imageRow = BitmapFactory.decodeResource(getResources(),
                R.drawable.row);
        // Field initializers run right after super(context) and before the rest of this body, so
        // the null initializers declared further down do not overwrite this assignment.
        this.name = name;
        LinearLayout linearInterno = new LinearLayout(context);
        // Right gravity pushes the arrow to the far end of the inner layout, which takes the space
        // after the label at toolbar height.
        linearInterno.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        linearInterno.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ResourceManager.toolBarSize));
        ImageView row = new ImageView(context);

        // Ten pixels of horizontal padding on each side keep the arrow off the row's right edge
        // and away from the label.
        row.setPadding(10, 0, 10, 0);
        row.setImageBitmap(imageRow);
        linearInterno.addView(row);
        linearInterno.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear = new LinearLayout(context);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        linear.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ResourceManager.toolBarSize));
        linear.setOrientation(HORIZONTAL);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        // The arrow has not been measured yet, so getWidth returns 0 and the label width is the
        // screen width minus one toolbar size; for a 480-pixel screen and a 60-pixel toolbar size
        // that is 420.
        int width = ResourceManager.getInstance().getWidthScreen()
                - (row.getWidth())
                - ResourceManager.toolBarSize;
        text.setLayoutParams(new LayoutParams(width,
                ResourceManager.toolBarSize));
        text.setText(name);
        text.setTextColor(Color.BLACK);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextSize(16);

        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(5, 0, 0, 0);
        linear.addView(text);
        linear.setBackgroundColor(Color.WHITE);
        linear.addView(linearInterno);
        linear.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bgoption));
        // The listener sits on the inner strip holding the label and arrow, which fills the whole
        // width of this row.
        linear.setOnClickListener(this);
        addView(linear);
        // Together with the one-pixel top padding, the black background of this outer layout shows
        // as a thin separator line above the strip.
        setBackgroundColor(Color.BLACK);
        setPadding(0, 1, 0, 0);

    }

    /**
     * Nome dell'oggetto.
     */
    private String name = null;

    /**
     * Link all'oggetto.
     */
    private String link = null;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link
     *            the link to set
     */
    public void setLink(final String link) {
        this.link = link;
    }

    /**
     * Shows the fixed text "Name" and reads neither the clicked view nor the name or link fields.
     */
    @Override
    public void onClick(final View v) {
        Toast.makeText(getContext(), "Name", Toast.LENGTH_LONG).show();
    }
}
