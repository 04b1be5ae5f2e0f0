package com.zentaro.bemo.gui.components.items;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;

import java.util.Vector;

/**
 * <p>
 * <b>Title:</b> CalendarGroup.java
 * </p>
 * <p>
 * <b>Description:</b> Questa classe gestisce il gruppo dell'elemento calendario
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class CalendarGroup extends LinearLayout {
    /**
     * Nome del gruppo.
     */
    private String name = null;

    /**
     * Elementi del gruppo.
     */
    private Vector<CalendarGroupElement> elements = null;

    /**
     * Costruttore.
     * 
     * @param context
     *            il contesto.
     * @param name
     *            nome del gruppo.
     */
    public CalendarGroup(final Context context, final String name) {
        // Each group is a vertical block: a gray header with its name first, then one row per
        // added element.
        super(context);
        this.name = name;
        elements = new Vector<CalendarGroupElement>();
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setBackgroundColor(Color.GRAY);
        text.setText(name);
        text.setTextColor(Color.WHITE);
        // Only tablets get a dimension-based text size; other devices keep the TextView default.
        if (Util.isTablet(context)) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.text_tablet_small));
        }
        // A 5 px left padding keeps the header text off the gray band's edge.
        text.setPadding(5, 0, 0, 0);
        // The header is added in the constructor, so it is always child 0 and the elements follow
        // it.
        addView(text);
    }

    /**
     * Aggiunge un elemento al gruppo.
     * 
     * @param e
     *            L'elemento da aggiungere.
     */
    public void addElement(final CalendarGroupElement e) {
        // Elements are appended after the header, in the order they are added.
        elements.add(e);
        addView(e);
    }
}
