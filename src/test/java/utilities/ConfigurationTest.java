/*
 * Each test serves a fresh copy of the current data, installs UpdateConfigurationApplet and calls
 * start(), which fills the fields from the served sntlconfigsrvr.xml. Clicking a box enables its
 * field. Update then sends the ticked values, and the test reads the written file straight from
 * the temporary folder. Calling start() again reloads the page from whatever the file then holds.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.KeyServerStub;

/** The configuration page shows sntlconfigsrvr.xml and sends a change in three rounds. */
class ConfigurationTest
{
	/**
	 * Fresh for each test, because each test rewrites the configuration file.
	 */
	@TempDir
	Path data;

	@Test
	void thePageShowsTheFileAndUpdateChangesIt() throws Exception
	{
		try (KeyServerStub stub = AppletHost.serve("current", data))
		{
			AppletHost host = new AppletHost(AppletHost.base(stub));
			UpdateConfigurationApplet applet = host.install(new UpdateConfigurationApplet());
			applet.start();

			// Field order: error log, response log, SKLM port, server port, users, allowed sites,
			// blocked sites.
			assertEquals("errors.log|response.log|7002|7001|127.0.0.5|127.0.0.1-127.0.0.200|127.0.0.250",
					String.join("|", applet.txtErrorLogFile.getText(), applet.txtResponseLog.getText(),
							applet.txtSKLMPort.getText(), applet.txtServerPort.getText(), applet.txtUserList.getText(),
							applet.txtAllowedSitesList.getText(), applet.txtBlockedSitesList.getText()));
			assertArrayEquals(new int[] {0}, applet.lstProtocol.getSelectedIndices());
			// A field stays disabled until its box is clicked.
			assertTrue(!applet.txtServerPort.isEnabled());

			// The click enables the field, as the next assertion checks.
			applet.cbServerPort.doClick();
			assertTrue(applet.txtServerPort.isEnabled());
			applet.txtServerPort.setText("7005");
			applet.cbProtocol.doClick();
			// Both protocols are selected, so the IPv6 allowed site "::1" passes the protocol
			// match.
			applet.lstProtocol.setSelectedIndices(new int[] {0, 1});
			applet.cbAuthorizedUsers.doClick();
			applet.txtUserList.setText("127.0.0.5\n127.0.0.6");
			applet.cbAllowedSites.doClick();
			applet.txtAllowedSitesList.setText("127.0.0.1-127.0.0.200\n::1");

			// No answers are passed, so each dialog is closed with OK.
			List<String> messages = AppletHost.answering(applet.btnUpdate::doClick);

			assertEquals(List.of("Configuration file updated! The changes will not be reflected\n until the server is restarted."),
					messages);
			// After a successful update the page reloads configuration.html.
			assertEquals(List.of(host.codeBase + "configuration.html"), host.shown);
			String file = Files.readString(data.resolve("sntlconfigsrvr.xml"));
			assertTrue(file.contains("<ConfigurePort>7005</ConfigurePort>"), file);
			// The SKLM port and the blocked site were not ticked and keep their old values.
			assertTrue(file.contains("<ConfigureLicenseMonitorPort>7002</ConfigureLicenseMonitorPort>"), file);
			assertTrue(file.contains("<Protocols>SP_TCP_PROTOCOL SP_TCP6_PROTOCOL</Protocols>"), file);
			// Each authorized user is written as its own element, one per line with tab
			// indentation.
			assertTrue(file.contains("<AuthorizedUser>127.0.0.5</AuthorizedUser>\n\t\t<AuthorizedUser>127.0.0.6</AuthorizedUser>"), file);
			assertTrue(file.contains("<AllowedSite>::1</AllowedSite>"), file);
			assertTrue(file.contains("<BlockedSite>127.0.0.250</BlockedSite>"), file);

			// the page reloads what the server now holds
			UpdateConfigurationApplet reloaded = host.install(new UpdateConfigurationApplet());
			reloaded.start();
			assertEquals("7005", reloaded.txtServerPort.getText());
			assertArrayEquals(new int[] {0, 1}, reloaded.lstProtocol.getSelectedIndices());
		}
	}

	@Test
	void emptyTickedListsClearThemAndTheLogsAreSent() throws Exception
	{
		try (KeyServerStub stub = AppletHost.serve("current", data))
		{
			UpdateConfigurationApplet applet = new AppletHost(AppletHost.base(stub)).install(new UpdateConfigurationApplet());
			applet.start();
			applet.cbErrorLogFile.doClick();
			// A name without an extension is saved as monitor.log. The response log box is ticked
			// but the field is left as it is, and it is still sent.
			applet.txtErrorLogFile.setText("monitor");
			applet.cbResponseLog.doClick();
			applet.cbBlockedSites.doClick();
			applet.txtBlockedSitesList.setText("");
			applet.cbAllowedSites.doClick();
			applet.txtAllowedSitesList.setText("");

			AppletHost.answering(applet.btnUpdate::doClick);

			String file = Files.readString(data.resolve("sntlconfigsrvr.xml"));
			assertTrue(file.contains("<LogErrors>monitor.log</LogErrors>"), file);
			assertTrue(file.contains("<LogClientRequestResponse>response.log</LogClientRequestResponse>"), file);
			// Ticked lists that are left empty are written as empty container elements. The
			// unticked user list keeps its entry.
			assertTrue(file.contains("<BlockedSiteAddress>\n\t</BlockedSiteAddress>"), file);
			assertTrue(file.contains("<AllowedSiteAddress>\n\t</AllowedSiteAddress>"), file);
			assertTrue(file.contains("<AuthorizedUser>127.0.0.5</AuthorizedUser>"), file);
		}
	}

	@Test
	void aFileLackingATagShowsTheDefaultsAndTheNextStartReadsTheFileAgain() throws Exception
	{
		try (KeyServerStub stub = AppletHost.serve("current", data))
		{
			Path file = data.resolve("sntlconfigsrvr.xml");
			// whole is the file with 7001 changed to 7009, and the file written first also lacks
			// LogErrors.
			String whole = Files.readString(file).replace("7001", "7009");
			Files.writeString(file, whole.replaceAll("<LogErrors>.*</LogErrors>", ""));
			UpdateConfigurationApplet applet = new AppletHost(AppletHost.base(stub)).install(new UpdateConfigurationApplet());
			applet.start();
			assertEquals("7001||", String.join("|", applet.txtServerPort.getText(), applet.txtUserList.getText(),
					applet.txtErrorLogFile.getText()));

			Files.writeString(file, whole);
			// A second start() on the same applet reads the restored file again.
			applet.start();
			assertEquals("7009|127.0.0.5|errors.log", String.join("|", applet.txtServerPort.getText(),
					applet.txtUserList.getText(), applet.txtErrorLogFile.getText()));
		}
	}
}
