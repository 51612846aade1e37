/*
 * Each test copies the "current" data folder into its own temporary directory, starts a
 * KeyServerStub on a free port and builds an AppletHost whose code base is that server's root.
 * Each applet is installed into the host, and init() loads its page data. The test then checks
 * label texts and the URLs that showDocument recorded in host.shown. Fetching licenseinfo.html or
 * licenseUsages.html with a query number before init picks which key or license the next applet
 * shows. The server is closed after every test.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.KeyServerStub;

/** The key, license and client pages of the current monitor against the stand-in. */
class BrowsingTest
{
	/**
	 * JUnit gives each test a new empty directory, so a file that one test overwrites never
	 * reaches another test.
	 */
	@TempDir
	Path data;

	/**
	 * These are rebuilt before every test; base is the server root from which each expected page
	 * URL is built.
	 */
	KeyServerStub stub;
	URL base;
	AppletHost host;

	@BeforeEach
	void serve() throws Exception
	{
		stub = AppletHost.serve("current", data);
		base = AppletHost.base(stub);
		host = new AppletHost(base);
	}

	@AfterEach
	void stop() throws Exception
	{
		stub.close();
	}

	/**
	 * Joins five label texts with "|" so that one assertEquals checks a whole row: the number
	 * label, key type, serial, hard limit and licenses in use.
	 */
	static String row(KeysRow row)
	{
		return String.join("|", row.lblKeysH.getText(), row.lblKeyType.getText(),
				row.lblSerialNumber.getText(), row.lblHardLimit.getText(), row.lblLicInUse.getText());
	}

	@Test
	void keyPageListsTheKeysRefreshesAndOpensTheLicensesOfAKey() throws Exception
	{
		KeyInfoApplet applet = host.install(new KeyInfoApplet());
		applet.init();

		assertEquals("Sentinel Keys Server Version 1.3.2.0", applet.mSSPVersionLabel.getText());
		// The copied data holds two keys, so there are two KeysRow entries.
		assertEquals(2, applet.vKeysRow.size());
		assertEquals("1|Sentinel Key|0x001A2B3C|25|4", row((KeysRow)applet.vKeysRow.get(0)));
		assertEquals("2|Sentinel XM Key|0xC0FFEE12|50|1", row((KeysRow)applet.vKeysRow.get(1)));
		// The 2 in the sum matches the two key rows asserted above.
		assertEquals(4 + 2, applet.mCenterPanel.getComponentCount());
		assertTrue(!applet.KeylblError.isVisible());

		// Refresh records keyinfo.html. Pressing the heading label records nothing, since
		// host.shown ends with exactly two URLs. Pressing the second row's number label opens
		// licenseinfo.html with the query 202.
		applet.mRefresh.doClick();
		AppletHost.press(applet.headingRow.lblKeysH);
		AppletHost.press(((KeysRow)applet.vKeysRow.get(1)).lblKeysH);
		assertEquals(List.of(base + "keyinfo.html", base + "licenseinfo.html?202"), host.shown);
	}

	@Test
	void keyPageSaysWhenThereAreNoKeysOrTheFileIsBroken() throws Exception
	{
		// Overwrites the copied keys.xml with a file that has a server version but no Key element.
		Files.writeString(data.resolve("keys.xml"), "<Keys><ServerVersion>2.0</ServerVersion></Keys>");
		// A second server on another free port serves the edited folder, and its third argument is
		// that folder instead of the jar path used by serve.
		try (KeyServerStub empty = new KeyServerStub(0, data.toFile(), data.toFile()))
		{
			KeyInfoApplet applet = new AppletHost(AppletHost.base(empty)).install(new KeyInfoApplet());
			applet.init();
			assertEquals("Sentinel Key information not available.", applet.KeylblError.getText());
			assertTrue(applet.KeylblError.isVisible());
		}

		// This keyinfo.xml never closes its KeyDetails element. The code base is a file: URL to
		// that folder, so no server takes part.
		Path broken = Files.createDirectory(data.resolve("broken"));
		Files.writeString(broken.resolve("keyinfo.xml"), "<KeyInfo><KeyDetails><DeviceID>1</DeviceID></KeyInfo>");
		KeyInfoApplet applet = new AppletHost(broken.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("Error in downloading the Sentinel Key information file.", applet.KeylblError.getText());
	}

	@Test
	void licensePageListsTheLicensesOfTheSelectedKey() throws Exception
	{
		// Selects key 101 on the server before the applet loads; its serial is the first key's
		// serial on the key page.
		AppletHost.fetch(base, "licenseinfo.html?101");
		LicenseInfoApplet applet = host.install(new LicenseInfoApplet());
		applet.init();

		assertEquals("Serial Number: 0x001A2B3C", applet.LicAddStaticLabel.getText());
		assertEquals(2, applet.vLicenseRow.size());
		LicenseInfoRow second = (LicenseInfoRow)applet.vLicenseRow.get(1);
		// The fields of the second license row are joined in order: number label, license ID, user
		// limit, in use, highest use and time-outs.
		assertEquals("2|8|5|1|1|0", String.join("|", second.lblLicenseH.getText(), second.lblLicenseID.getText(),
				second.lblUserLimit.getText(), second.lblLicInUse.getText(), second.lblHighestUse.getText(),
				second.lblNumTimeOut.getText()));
		// The 3 in use here and the 1 of the second row add up to the 4 that the key page shows
		// for this key.
		assertEquals("3", ((LicenseInfoRow)applet.vLicenseRow.get(0)).lblLicInUse.getText());

		// Pressing the heading records nothing, pressing the row opens the usage page of license
		// ID 8, and Back returns to the key page.
		AppletHost.press(applet.headingRow.lblLicenseH);
		AppletHost.press(second.lblLicenseH);
		applet.mBack.doClick();
		assertEquals(List.of(base + "licenseUsages.html?8", base + "keyinfo.html"), host.shown);
	}

	@Test
	void licensePageSaysWhenTheKeyHasNoLicensesOrThereIsNoFile() throws Exception
	{
		// A key with a serial number but no License element.
		Files.writeString(data.resolve("keys.xml"), "<Keys><Key><SerialNumber>77</SerialNumber></Key></Keys>");
		try (KeyServerStub bare = new KeyServerStub(0, data.toFile(), data.toFile()))
		{
			LicenseInfoApplet applet = new AppletHost(AppletHost.base(bare)).install(new LicenseInfoApplet());
			applet.init();
			assertEquals("License details for the Sentinel Key selected are not available.", applet.LiclblError.getText());
		}
		// With the data folder as a file: code base, the applet cannot download the license file,
		// so no row is built.
		LicenseInfoApplet applet = new AppletHost(data.toUri().toURL()).install(new LicenseInfoApplet());
		applet.init();
		assertEquals("Error in downloading the license information file.", applet.LiclblError.getText());
		assertTrue(applet.vLicenseRow.isEmpty());
	}

	@Test
	void clientPageListsTheClientsOfTheSelectedLicense() throws Exception
	{
		// Picks key 202 and then license 3 on the server, so the usage page shows the clients of
		// that license of the second key.
		AppletHost.fetch(base, "licenseinfo.html?202");
		AppletHost.fetch(base, "licenseUsages.html?3");
		LicenseUsagesApplet applet = host.install(new LicenseUsagesApplet());
		applet.init();

		assertEquals("Serial Number: 0xC0FFEE12", applet.LicAddStaticLabel.getText());
		assertEquals(1, applet.vLicenseRow.size());
		LicenseRow client = (LicenseRow)applet.vLicenseRow.get(0);
		assertEquals("127.0.0.21|dave|2026-12-18 08:05:30|2231", String.join("|", client.lblClientIP.getText(),
				client.lblClientUserName.getText(), client.lblClientLogTime.getText(), client.lblClientPID.getText()));

		// Back returns to the license page of the key that is still selected, 202.
		applet.mBack.doClick();
		assertEquals(List.of(base + "licenseinfo.html?202"), host.shown);
	}
}
