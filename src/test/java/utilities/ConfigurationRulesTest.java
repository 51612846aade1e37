/*
 * One server, started once for the whole class on one temporary copy, serves every test. original
 * keeps the configuration file as first served. Each update call loads a new page with start(),
 * applies an edit, presses Update while answering the dialogs, and returns the JOptionPane
 * messages. It also asserts that the file is unchanged and no page was shown, so each case passed
 * to it must be rejected before anything is sent. addressRules calls the address checks directly
 * on an applet that is not installed.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.KeyServerStub;

/** The checks that Update runs on every ticked field of the configuration page before it sends. */
class ConfigurationRulesTest
{
	@TempDir
	static Path data;

	static KeyServerStub stub;
	static String original;

	@BeforeAll
	static void serve() throws Exception
	{
		stub = AppletHost.serve("current", data);
		original = Files.readString(data.resolve("sntlconfigsrvr.xml"));
	}

	@AfterAll
	static void stop() throws Exception
	{
		stub.close();
	}

	/** Loads the page, edits it, presses Update and returns the dialogs' messages. */
	static List<String> update(Consumer<UpdateConfigurationApplet> edit, Object... answers) throws Exception
	{
		// A new host per call, so that host.shown holds only the navigations of this one update.
		AppletHost host = new AppletHost(AppletHost.base(stub));
		UpdateConfigurationApplet applet = host.install(new UpdateConfigurationApplet());
		applet.start();
		edit.accept(applet);
		List<String> messages = AppletHost.answering(applet.btnUpdate::doClick, answers);
		// Proves that the rejected update wrote nothing back to the server's file.
		assertEquals(original, Files.readString(data.resolve("sntlconfigsrvr.xml")));
		assertEquals(List.of(), host.shown);
		return messages;
	}

	/**
	 * Fills %d with 1 to count and joins the results with newlines, without a trailing one;
	 * many("host%d", 3) gives "host1\nhost2\nhost3".
	 */
	static String many(String format, int count)
	{
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++)
			lines.append(i > 1 ? "\n" : "").append(String.format(format, i));
		return lines.toString();
	}

	@Test
	void logsAndPortsOutOfRangeStopTheUpdate() throws Exception
	{
		// With no box ticked, the only message asks for a tick.
		assertEquals(List.of(" Please select the check box(s) for the value you wish to update! "), update(a -> {}));
		assertEquals(List.of("The name of log file cannot be more than 32 characters long."), update(a -> {
			a.cbErrorLogFile.setSelected(true);
			// This name is 33 characters long, one over the limit of 32.
			a.txtErrorLogFile.setText("a-name-that-is-longer-than-32.log");
		}));
		assertEquals(List.of("The name of response log file cannot be more than 32 characters long."), update(a -> {
			a.cbResponseLog.setSelected(true);
			a.txtResponseLog.setText("a-name-that-is-longer-than-32.log");
		}));
		assertEquals(List.of("SKLM and server port should not be same."), update(a -> {
			a.cbServerPort.setSelected(true);
			// 7002 is the SKLM port already in the file, so the server port may not take it.
			a.txtServerPort.setText("7002");
		}));
		assertEquals(List.of("Please define a valid value >= 1024."), update(a -> {
			a.cbServerPort.setSelected(true);
			a.txtServerPort.setText("80");
		}));
		// The upper bound excludes 65535 itself.
		assertEquals(List.of("Please define a valid value >= 1024 and < 65535"), update(a -> {
			a.cbSKLMPort.setSelected(true);
			a.txtSKLMPort.setText("65535");
		}));
	}

	@Test
	void portZeroAsksFirstAndNoStopsTheUpdate() throws Exception
	{
		// Port 0 first asks a question. Answering NO_OPTION stops the update, so the question is
		// the only message.
		assertEquals(List.of("Specifying 0 as value shall disable the\nserver main thread, do you wish to continue?"),
				update(a -> {
					a.cbServerPort.setSelected(true);
					a.txtServerPort.setText("0");
				}, JOptionPane.NO_OPTION));
	}

	@Test
	void authorizedUsersMustBeDistinctIPv4AddressesAtMost32() throws Exception
	{
		String[][] cases = {
			{"127.0.0", "Invalid input!127.0.0"},
			{"127.0.0.300", "Invalid input!127.0.0.300"},
			{"127.0.0.x", "Invalid input!"},
			{"127.0.0.5\n\n127.0.0.6", "Please remove any empty newline or space(s)"},
			{"127.0.0.5\n127.0.0.5", "Please remove duplicate values 127.0.0.5"},
			{many("127.0.1.%d", 33), "Cannot add more than 32 users."}};
		// The input is passed as the assertion message, so a failure names its case.
		for (String[] each : cases)
			assertEquals(List.of(each[1]), update(a -> {
				a.cbAuthorizedUsers.setSelected(true);
				a.txtUserList.setText(each[0]);
			}), each[0]);
	}

	@Test
	void sitesMustBeValidDistinctAtMost32AndMatchTheProtocols() throws Exception
	{
		// The protocol box is ticked, but the list keeps the file's selection of index 0 only.
		// That is why the IPv6 "::1" fails the protocol match. The descending range, the
		// 129-character name and the 33 hosts each exceed one rule.
		String[][] allowed = {
			{"300.1.1.1", "Invalid IP address found 300.1.1.1"},
			{"fe80::1::2", "Invalid IP address found fe80::1::2"},
			{"127.0.0.9-127.0.0.1", "Invalid IP range found 127.0.0.9-127.0.0.1"},
			{"host-a\nhost-a", "Please remove duplicate values host-a"},
			{"x".repeat(129), "The site address cannot be more than 128 characters long."},
			{many("host%d", 33), "Cannot add more than 32 allowed sites."},
			{"::1", "The allowed site address values should match the select of protocols."}};
		for (String[] each : allowed)
			assertEquals(List.of(each[1]), update(a -> {
				a.cbProtocol.setSelected(true);
				a.cbAllowedSites.setSelected(true);
				a.txtAllowedSitesList.setText(each[0]);
			}), each[0]);

		assertEquals(List.of("Cannot add more than 32 blocked sites."), update(a -> {
			a.cbBlockedSites.setSelected(true);
			a.txtBlockedSitesList.setText(many("host%d", 33));
		}));
		// Selecting index 1 alone leaves the IPv4 blocked site without a matching protocol.
		assertEquals(List.of("The blocked site address values should match the select of protocols."), update(a -> {
			a.cbProtocol.setSelected(true);
			a.lstProtocol.setSelectedIndex(1);
			a.cbBlockedSites.setSelected(true);
			a.txtBlockedSitesList.setText("127.0.0.250");
		}));
		// host-b appears in both lists.
		assertEquals(List.of("Allowed sites and blocked sites should not contain the same values."), update(a -> {
			a.cbAllowedSites.setSelected(true);
			a.cbBlockedSites.setSelected(true);
			a.txtAllowedSitesList.setText("host-a\nhost-b");
			a.txtBlockedSitesList.setText("host-b");
		}));
	}

	@Test
	void addressRules()
	{
		// Used without a host or a server; only the checks themselves run.
		UpdateConfigurationApplet applet = new UpdateConfigurationApplet();
		// A leading zero, as in 010, is accepted.
		for (String good : new String[] {"127.0.0.1", "255.255.255.255", "010.0.0.1"})
			assertTrue(applet.verifyIPv4(good), good);
		for (String bad : new String[] {"256.0.0.1", "1.2.3", "1.2.3.4.5", "1..2.3", "1.2.3.4.", "a.b.c.d", "", null})
			assertFalse(applet.verifyIPv4(bad), String.valueOf(bad));

		assertTrue(applet.verifyIPv4Range("10.0.0.1-10.0.0.9"));
		// A range must be two IPv4 addresses joined by exactly one hyphen, with the first not
		// above the second.
		for (String bad : new String[] {"10.0.0.9-10.0.0.1", "10.0.0.1", "10.0.0.1-10.0.0", "1.1.1.1-2.2.2.2-3.3.3.3"})
			assertFalse(applet.verifyIPv4Range(bad), bad);

		for (String good : new String[] {"::1", "fe80::1", "2001:db8:0:0:0:0:0:1", "::ffff:127.0.0.1", "1:2:3:4:5:6:1.2.3.4"})
			assertTrue(applet.verifyIPv6(good), good);
		// Seven groups without "::", nine groups, or five groups before an embedded IPv4 address
		// all fail, as do a lone leading colon and a trailing one.
		for (String bad : new String[] {":1", "1::2::3", "12345::1", "1:2:3:4:5:6:7", "1:2:3:4:5:6:7:8:9", "1:2:3:4:5:1.2.3.4", "fe80::g", "1:"})
			assertFalse(applet.verifyIPv6(bad), bad);

		for (String name : new String[] {"server", "host.example", "a-b"})
			assertTrue(applet.IsComputerName(name), name);
		// Addresses, ranges and the empty string are not computer names.
		for (String address : new String[] {"127.0.0.1", "10.0.0.1-10.0.0.9", "::1", ""})
			assertFalse(applet.IsComputerName(address), address);
	}
}
