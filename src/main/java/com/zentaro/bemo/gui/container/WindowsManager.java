package com.zentaro.bemo.gui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.components.ToolBar;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * <b>Title:</b> WindowsManager.java
 * </p>
 * <p>
 * <b>Description:</b> This container manages all the windows of the application.
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public class WindowsManager extends RelativeLayout {

	/**
	 * The listener.
	 */
	private ManagerListener listener = null;

	/**
	 * The container.
	 */
	private Hashtable<String, Windows> container = null;
	/**
	 * current windows on-line.
	 */
	private Windows currentWindows = null;
	/**
	 * the initial windows.
	 */
	private String initWindows = "";

	/**
	 * The info text.
	 */
	private TextView rigelInfo = null;

	/**
	 * The tool bar.
	 */
	private ToolBar toolBar = null;

	/**
	 * Internal state of navigation.
	 */
	private Vector<String> navigation;

	/**
	 * Internal state of surface draw.
	 */
	private boolean inDragSurface = false;

	/**
	 * Constructor of class.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 * @param toolBar
	 *            the tool bar
	 */
	public WindowsManager(final Context context,
			final ManagerListener listener, final ToolBar toolBar) {
		super(context);
		this.listener = listener;
		container = new Hashtable<String, Windows>();
		navigation = new Vector<String>();
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rigelInfo = new TextView(context);
		rigelInfo.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rigelInfo.setTextColor(Color.BLACK);
		rigelInfo.setGravity(Gravity.CENTER);
		rigelInfo
				.setText("Powered by Acme Labs www.acmelabs.example Copyright\u00a9 2010 BeMo v2.0");

		this.toolBar = toolBar;
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bgrigel));

	}

	/**
	 * Toggles the tool bar visibility.
	 */
	public void toggleToolBar() {
		if (toolBar.isHide()) {
			toolBar.show();
		} else {
			toolBar.hide();
		}
	}

	/**
	 * Add option to the tool bar.
	 * 
	 * @param icon
	 *            the icon of the option
	 * @param link
	 *            the link of the option
	 * @param label
	 *            the label of the option
	 */
	public void addToolbarOption(final Bitmap icon, final String link,
			final String label) {
		toolBar.addOption(icon, link, label);
	}

	/**
	 * Add windows to the container.
	 * 
	 * @param w
	 *            the windows to add
	 */
	public void addWindows(final Windows w) {
		// The first window added becomes the initial (home) window and the first navigation entry.
		// Later windows are added hidden until navigated to.
		if (currentWindows == null) {
			navigation.add(w.getName());
			initWindows = w.getName();
			currentWindows = w;
			container.put(w.getName(), w);
			ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(500L);
			w.setAnimation(anim);
			// The tool bar is added before the window. In a RelativeLayout later children draw on
			// top, so the first window covers the tool bar area.
			addView(toolBar);
			addView(w);
		} else {
			// A name already in the container is ignored. The first window registered under a name
			// wins.
			if (!container.containsKey(w.getName())) {
				w.setVisibility(View.INVISIBLE);
				addView(w);
				container.put(w.getName(), w);
			}
		}
	}

	/**
	 * Go to new windows.
	 * 
	 * @param link
	 *            the name of the windows
	 */
	public void goToLink(final String link) {
		if (container.containsKey(link)) {
			// Navigating to the window already shown does nothing and does not grow the navigation
			// stack.
			if (currentWindows.getName().compareTo(link) != 0) {
				Windows w = container.get(link);
				currentWindows.slideOut();
				currentWindows = w;
				if (currentWindows.isShared()) {
					toolBar.setActiveSecondBar(true);
				} else {
					toolBar.setActiveSecondBar(false);
				}
				// The same name can appear several times in navigation. back() relies on this to
				// decide whether a window may be dropped.
				navigation.add(link);

				w.slideIn();
				// The tool bar is hidden only on the initial window.
				if (link.compareTo(initWindows) != 0) {
					toolBar.show();
				} else {
					toolBar.hide();
				}
			}
		} else {
			// Unknown links whose text before the first ':' is "command" (e.g. "command:x") go to
			// processCommand. Any other unknown link is reported as not in memory. A link with no
			// ':' is compared whole.
			String[] commands = link.split(":");
			if (commands[0].compareTo("command") == 0) {
				listener.processCommand(link);
			} else {
				listener.windowsNotFoundInMemory(link);
			}

		}

	}

	/**
	 * Go to back.
	 */
	public void back() {
		// Back is ignored while a surface drag is in progress and when only one entry remains.
		if (!inDragSurface) {
			if (navigation.size() > 1) {
				boolean foundPreviously = false;
				String current = navigation.elementAt(navigation.size() - 1);
				navigation.remove(navigation.size() - 1);
				Iterator<String> it = navigation.iterator();
				while (it.hasNext()) {
					String e = it.next();
					if (e.compareTo(current) == 0) {
						foundPreviously = true;
						break;
					}
				}
				// A window still present lower in the stack is only hidden with its audio stopped.
				// Otherwise it is dropped from the container and its audio destroyed.
				if (foundPreviously) {
					currentWindows.slideOutBackNoRemove();
					currentWindows.stopAudioControls();
				} else {
					container.remove(currentWindows.getName());
					currentWindows.destroyAudioControls();
					currentWindows.slideOutBack();
				}
				// Takes the new stack top. That name must still be in the container.
				currentWindows = container
						.get(navigation.elementAt(navigation.size() - 1));
				if (currentWindows.isShared()) {
					toolBar.setActiveSecondBar(true);
				} else {
					toolBar.setActiveSecondBar(false);
				}
				currentWindows.slideInBack();
				if (currentWindows.getName().compareTo(initWindows) == 0) {
					toolBar.hide();
				}
			}
		}

	}

	/**
	 * Go to home.
	 */
	public void goHome() {
		if (currentWindows.getName().compareTo(initWindows) != 0) {
			// After clear(), goToLink re-adds initWindows, leaving navigation with exactly one
			// entry.
			navigation.clear();
			goToLink(initWindows);
			Iterator<Map.Entry<String, Windows>> it = container.entrySet()
					.iterator();
			// Windows are collected first and removed afterwards, so the Hashtable is not changed
			// while its entry iterator is in use.
			Vector<Windows> toRemove = new Vector<Windows>();
			while (it.hasNext()) {
				Map.Entry<String, Windows> en = it.next();
				if (en.getKey().compareTo(initWindows) != 0) {
					toRemove.add(en.getValue());
				}
			}

			Iterator<Windows> win = toRemove.iterator();
			while (win.hasNext()) {
				Windows w = win.next();
				container.remove(w.getName());
				w.destroyAudioControls();
				w.removeAllViews();
				requestRemoveWindows(w);
			}
		}
	}

	/**
	 * Remove a windows from container.
	 * 
	 * @param w
	 *            the windows to remove
	 */
	public void requestRemoveWindows(final Windows w) {
		removeView(w);
	}

	/**
	 * Gets the current windows name.
	 * 
	 * @return the current windows name
	 */
	public String getCurrentWindowsName() {
		// Before any window is added this returns "" rather than null.
		return currentWindows != null ? currentWindows.getName() : "";
	}

	/**
	 * Gets the current windows title.
	 * 
	 * @return the current windows title
	 */
	public String getCurrentWindowsTitle() {
		return currentWindows != null ? currentWindows.getTitle() : "";
	}

	/**
	 * Requests to reset application.
	 */
	public void resetApplication() {
		listener.reset();
	}

	/**
	 * Gets the navigation size.
	 * 
	 * @return the navigation size
	 */
	public int getNavigationSize() {
		return navigation.size();
	}

	/**
	 * Gets the tool bar.
	 * 
	 * @return the tool bar
	 */
	public ToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Sets the tool bar.
	 * 
	 * @param toolBar
	 *            the new tool bar
	 */
	public void setToolBar(final ToolBar toolBar) {
		this.toolBar = toolBar;
	}

	/**
	 * Checks if is in drag surface.
	 * 
	 * @return true, if is in drag surface
	 */
	public boolean isInDragSurface() {
		return inDragSurface;
	}

	/**
	 * Sets the in drag surface.
	 * 
	 * @param inDragSurface
	 *            the new in drag surface
	 */
	public void setInDragSurface(final boolean inDragSurface) {
		this.inDragSurface = inDragSurface;
	}

	/**
	 * Gets the current windows.
	 * 
	 * @return the current windows
	 */
	public Windows getCurrentWindows() {
		return currentWindows;
	}

	/**
	 * Contains window.
	 * 
	 * @param name
	 *            the name of the windows
	 * 
	 * @return true, if found the windows
	 */
	public boolean containsWindow(final String name) {
		return container.containsKey(name);
	}

	/**
	 * Requeste to refresh.
	 * 
	 * @param name
	 *            the name of the windows to refresh
	 */
	public void requestRefreshPage(final String name) {
		listener.requestRefreshPage(name);
	}

}
