package com.zentaro.bemo.gui.container;

/**
 * <p>
 * <b>Title:</b> ManagerListener.java
 * </p>
 * <p>
 * <b>Description:</b> This interface bring the event of the elements of the windows manager.
 * </p>
 * <p>
 * <b>Project:</b> BeMo
 * </p>
 */
public interface ManagerListener {

	/**
	 * The Windows is not found in memory.
	 * 
	 * @param link
	 *            the link of the windows not found
	 */
	void windowsNotFoundInMemory(String link);

	/**
	 * Updates the windows in on-line mode.
	 * 
	 * @param name
	 *            the name of the windows
	 */
	void updateWindowsOnLine(String name);

	/**
	 * Requests a refresh page.
	 * 
	 * @param name
	 *            the name of the page to refresh
	 */
	void requestRefreshPage(String name);

	/**
	 * The user have incorrectly processed a request.
	 * 
	 * @param type
	 *            the type of the request
	 */
	void refuseAnswer(String type);

	/**
	 * Requests to Android platform to process the command by native services.
	 * 
	 * @param command
	 *            the command
	 */
	void platformRequest(String command);

	/**
	 * Exit from application.
	 */
	void exit();

	/**
	 * Processes a command.
	 * 
	 * @param link
	 *            the command
	 */
	void processCommand(String link);

	/**
	 * Reset the windows.
	 */
	void reset();

	/**
	 * Display alerts.
	 * 
	 * @param id
	 *            identifier of the dialog
	 */
	void showDialog(int id);

	/**
	 * Hide alerts.
	 * 
	 * @param id
	 *            identifier of the dialog
	 */
	void hideDialog(int id);
}
