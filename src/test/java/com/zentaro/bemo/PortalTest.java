/*
 * Robolectric tests of BeMo talking to a portal over HTTP. Each test gets a fresh PortalServer
 * serving stubs/portal/site on a free port, and BeMo is started with that address plus "/portal"
 * as its page server. Portal work runs on worker threads, so the tests poll with Ui.waitFor
 * instead of a single idle. The tests cover fetching pages found only on the portal, registration
 * and history upload, refresh, cancelling, "Page not found", the data update download and
 * unpacking, the settings screen and form posting. Two tests use a small HttpServer that returns a
 * cut zip and can hold the transfer until a latch opens.
 */
package com.zentaro.bemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zentaro.bemo.gui.components.JSubmitButton;
import com.zentaro.bemo.gui.container.Windows;
import com.zentaro.bemo.gui.container.WindowsManager;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	private static final int ENGLISH = 1;

	private PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		// Port 0 lets the system pick a free port, so the address is read back from getAddress in
		// start().
		portal = new PortalServer(0, new File("stubs/portal/site"));
		portal.start();
	}

	@After
	public void stopPortal() {
		// Stopping after each test frees the port and the server threads.
		portal.stop();
	}

	private BeMo start() {
		return Ui.start(ENGLISH, portal.getAddress() + "/portal").get();
	}

	/**
	 * True only while the newest dialog is a showing AlertDialog whose message is "Page not
	 * found".
	 */
	private static boolean notFoundShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing()
				&& "Page not found".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
	}

	private void openPortalPage(String label, String name) {
		Ui.click(label);
		// The page arrives from a worker thread, so the name is polled until it matches.
		assertTrue(Ui.waitFor(() -> Ui.manager().getCurrentWindowsName().equals(name)));
	}

	@Test
	public void pageOnlyOnPortalRegistersAndSendsHistory() {
		BeMo bemo = start();
		openPortalPage("News", "10.xml");
		assertEquals("News", Ui.manager().getCurrentWindowsTitle());
		// The first portal page triggers one registration, which carries the language; the id "1"
		// that comes back is kept in memory and in the "portal" preferences.
		assertEquals(1, portal.getRegistrations().size());
		assertTrue(portal.getRegistrations().get(0).contains("language=en"));
		assertEquals("1", ResourceManager.getInstance().id);
		// The first history record the portal received starts with 1.
		assertEquals(1, portal.getHistory("1").get(0)[0]);
		assertEquals("1", bemo.getSharedPreferences("portal", Context.MODE_PRIVATE).getString("id", null));

		// A visit whose time makes the Base64 history hold '/' is sent too
		ResourceManager.getInstance().historial.addEntry("2.xml", "1797128191");
		openPortalPage("Agenda", "11.xml");
		// The stored id is reused, so a second portal page must not register again.
		assertEquals(1, portal.getRegistrations().size());
		// The portal must decode all records, including the one whose Base64 form holds '/'; the
		// third record's second field is that visit's time.
		assertEquals(10, portal.getHistory("1").get(1)[0]);
		assertEquals(1797128191, portal.getHistory("1").get(2)[1]);
	}

	@Test
	public void refreshButtonFetchesTypeOnePageAgain() {
		start();
		openPortalPage("News", "10.xml");
		openPortalPage("Agenda", "11.xml");
		Windows before = Ui.manager().getCurrentWindows();
		// On a portal page the title bar holds exactly one ImageView, the refresh button.
		List<ImageView> refresh = Ui.find(before.getChildAt(0), ImageView.class);
		assertEquals(1, refresh.size());
		refresh.get(0).performClick();
		// Refresh must build a new window for the same name without a new navigation entry, so the
		// stack stays at 3: 1.xml, 10.xml, 11.xml.
		assertTrue(Ui.waitFor(() -> Ui.manager().getCurrentWindows() != before && Ui.manager().getCurrentWindowsName().equals("11.xml")));
		assertNotSame(before, Ui.manager().getCurrentWindows());
		assertEquals(3, Ui.manager().getNavigationSize());
	}

	@Test
	public void cancelledRequestShowsNothing() {
		start();
		Ui.manager().goToLink("10.xml");
		// A portal page shows a progress dialog at once; its neutral button cancels the request.
		ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(connecting.isShowing());
		connecting.getButton(ProgressDialog.BUTTON_NEUTRAL).performClick();
		// A condition that is never true runs all 100 rounds, so a late answer would have had time
		// to arrive; the page must still be 1.xml.
		Ui.waitFor(() -> false);
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	public void unknownPageAndPortalDownShowNotFound() {
		start();
		// A page the portal lacks must give "Page not found", and so must any page once the portal
		// is down.
		Ui.manager().goToLink("99.xml");
		assertTrue(Ui.waitFor(() -> notFoundShown()));
		ShadowDialog.getLatestDialog().dismiss();
		portal.stop();
		Ui.click("News");
		assertTrue(Ui.waitFor(() -> notFoundShown()));
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	public void updateQuestionDownloadsAndUnpacksData() {
		BeMo bemo = start();
		// Starting with a portal set asks whether to update the data; accepting downloads the zip,
		// unpacks it and reloads the home page.
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> Ui.manager().getCurrentWindows() != null
				&& Ui.texts(Ui.manager().getCurrentWindows()).stream().anyMatch(t -> t.getText().toString().equals("Welcome to BeMo, data updated"))));
		assertTrue(Arrays.asList(bemo.fileList()).containsAll(Arrays.asList("1.xml", "toolbar.xml")));
		// The downloaded temp.zip must be deleted once it has been unpacked.
		assertFalse(Arrays.asList(bemo.fileList()).contains("temp.zip"));
	}

	/** A portal that answers every request with the first bytes of the data zip, once the gate opens. */
	private static HttpServer zipServer(int length, CountDownLatch gate) throws Exception {
		// The zip holds one entry, data/1.xml, copied from the stub site.
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(whole)) {
			out.putNextEntry(new ZipEntry("data/1.xml"));
			out.write(Files.readAllBytes(new File("stubs/portal/site/data/1.xml").toPath()));
		}
		// Arrays.copyOf cuts the zip to length bytes, or pads it with zero bytes if length is
		// longer.
		byte[] body = Arrays.copyOf(whole.toByteArray(), length);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The declared length is the full body, so the client expects more bytes while the
			// handler waits.
			exchange.sendResponseHeaders(200, body.length);
			// Ten bytes go out first and are flushed, so the download has started before the
			// handler blocks.
			exchange.getResponseBody().write(body, 0, 10);
			exchange.getResponseBody().flush();
			try {
				// The handler blocks until the latch reaches zero; a latch made with a count of 0
				// never blocks.
				gate.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.getResponseBody().write(body, 10, body.length - 10);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static BeMo acceptUpdate(HttpServer server) {
		// The update question shows at start; its positive button starts the download from this
		// server.
		BeMo bemo = Ui.start(ENGLISH, "http://127.0.0.1:" + server.getAddress().getPort() + "/portal").get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle(1);
		return bemo;
	}

	@Test
	public void cancelledDataDownloadUnpacksNothing() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		HttpServer server = zipServer(2000, gate);
		try {
			BeMo bemo = acceptUpdate(server);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The 300 ms of real time let the download thread read the first 10 bytes before the
			// cancel.
			Thread.sleep(300);
			progress.getButton(ProgressDialog.BUTTON_NEUTRAL).performClick();
			Ui.idle(1);
			// The rest of the body is released only after the cancel, so a download that ignored
			// it would still get the whole zip.
			gate.countDown();
			Ui.waitFor(() -> false);
			assertFalse(progress.isShowing());
			assertFalse(notFoundShown());
			// After the cancel, nothing is unpacked and neither the progress dialog nor "Page not
			// found" is shown.
			assertFalse(Arrays.asList(bemo.fileList()).contains("1.xml"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void brokenOrMissingDataZipShowsNotFound() throws Exception {
		// With a count of 0 the body is sent without a pause, but only its first 80 bytes, as a
		// zip that may be cut.
		CountDownLatch open = new CountDownLatch(0);
		HttpServer broken = zipServer(80, open);
		try {
			Ui.start(ENGLISH, "http://127.0.0.1:" + broken.getAddress().getPort() + "/portal");
			WindowsManager screens = Ui.manager();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Ui.waitFor(PortalTest::notFoundShown));
			// A failed update must keep the same windows manager rather than rebuild the screens.
			assertSame(screens, Ui.manager());
		} finally {
			broken.stop(0);
		}

		start();
		// Stopping the portal before the answer makes the download fail to connect, which must
		// also give "Page not found".
		portal.stop();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(PortalTest::notFoundShown));
	}

	@Test
	public void configScreenDownloadsDataAndChangesLanguage() {
		BeMo bemo = start();
		// The update question that opens at start is dismissed so the settings page can be used.
		ShadowDialog.getLatestDialog().dismiss();
		Ui.manager().goToLink("command:config.xml");
		Ui.idle(1);
		assertEquals("Settings", Ui.manager().getCurrentWindowsTitle());
		Ui.click("Download data");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(Ui.waitFor(() -> Arrays.asList(bemo.fileList()).contains("1.xml")));
		// The progress dialog must reach 100 once the download has completed.
		assertEquals(100, progress.getProgress());

		Ui.manager().goToLink("command:config.xml");
		Ui.idle(1);
		Spinner spinner = Ui.find(Ui.manager().getCurrentWindows(), Spinner.class).get(0);
		// Spinner position 3 is expected to switch to French and reload the home page as
		// "Accueil".
		spinner.setSelection(3);
		Ui.idle(1);
		assertEquals("fr", ResourceManager.getInstance().languageMode);
		assertEquals("Accueil", Ui.manager().getCurrentWindowsTitle());
	}

	/** Clicks Send and waits for the portal's answer, which comes after the connecting message. */
	private static String send() {
		// The click goes to the first child of the submit button. The "Connecting…" toast must
		// show first, and the result is the next toast.
		Ui.find(Ui.manager().getCurrentWindows(), JSubmitButton.class).get(0).getChildAt(0).performClick();
		assertEquals("Connecting…", ShadowToast.getTextOfLatestToast());
		Ui.waitFor(() -> !"Connecting…".equals(ShadowToast.getTextOfLatestToast()));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formSaysOkWithConditionAndAsksForItWithout() {
		start();
		openPortalPage("Feedback", "12.xml");
		Ui.find(Ui.manager().getCurrentWindows(), EditText.class).get(0).setText("Ana & Luis");
		// Without the conditions box ticked, the form must refuse at once with a toast and send
		// nothing.
		Ui.click("Send");
		assertEquals("You must accept the conditions", ShadowToast.getTextOfLatestToast());
		Ui.find(Ui.manager().getCurrentWindows(), CheckBox.class).get(0).setChecked(true);
		assertEquals("Operation done", send());
		// The name must reach the portal with its '&' intact, so the value is encoded as form
		// data.
		assertEquals("Ana & Luis", portal.getForms().get(0).get("nombre"));
		Ui.find(Ui.manager().getCurrentWindows(), EditText.class).get(0).setText("");
		// With an empty name the portal's answer must be reported as a failure.
		assertEquals("The operation failed", send());
	}
}
