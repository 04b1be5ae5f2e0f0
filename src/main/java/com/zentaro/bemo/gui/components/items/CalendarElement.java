package com.zentaro.bemo.gui.components.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * <p>
 * <b>Title:</b> CalendarElement.java
 * </p>
 * <p>
 * <b>Description:</b> Questa classe gestisce l'elemento principale del
 * calendario, ossia gestisce il blocco contenente più gruppi.
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class CalendarElement extends LinearLayout {
    /**
     * Nome dell'elemento di tipo calendario.
     */
    private String name = null;

    /**
     * Gruppi appartenenti all'elemento calendario.
     */
    private Vector<CalendarGroup> groups = null;

    /**
     * Costruttore.
     * 
     * @param context
     *            il contesto.
     * @param name
     *            nome dell'elemento.
     */
    public CalendarElement(final Context context, final String name) {
        // The layout params assume this view goes inside a LinearLayout parent: full parent width,
        // height wrapping its groups.
        super(context);

        this.name = name;
        // Starts empty, so addGroup never meets a null list unless setGroups is later called with
        // null.
        groups = new Vector<CalendarGroup>();
        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Aggiunge un gruppo all'elemento calendario.
     * 
     * @param g
     *            il gruppo da aggiungere.
     */
    public void addGroup(final CalendarGroup g) {
        // Keeps the list and the child views in the same order. Each group is both recorded and
        // shown as a child.
        groups.add(g);
        addView(g);
    }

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
     * @return the groups
     */
    public Vector<CalendarGroup> getGroups() {
        return groups;
    }

    /**
     * @param groups
     *            the groups to set
     */
    public void setGroups(final Vector<CalendarGroup> groups) {
        // Replaces only the list. Child views already added by addGroup stay on screen until
        // removed separately.
        this.groups = groups;
    }

}
