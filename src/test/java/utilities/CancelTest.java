/*
 * Each test serves a fresh copy of the current data and installs a CancelInfoApplet. Ticking the
 * rows' chkDelete boxes and clicking mDelete inside AppletHost.answering drives the password
 * dialog and any JOptionPane that follows. The test then reads the remaining clients back from the
 * server's licenseusage.xml and checks the URLs the page showed, which tell whether a cancel went
 * through.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.KeyServerStub;

/** Cancelling license sessions with the password dialog and the three rounds of CMessage. */
class CancelTest
{
	@TempDir
	Path data;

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
	 * Ticks the delete box of each given row index. An index at or past the row count makes the
	 * vector get throw.
	 */
	CancelInfoApplet page(int... ticked)
	{
		CancelInfoApplet applet = host.install(new CancelInfoApplet());
		applet.init();
		for (int row : ticked)
			((CancelLicenseRow)applet.vLicenseRow.get(row)).chkDelete.setSelected(true);
		return applet;
	}

	List<String> clients() throws Exception
	{
		String xml = AppletHost.fetch(base, "licenseusage.xml");
		List<String> ids = new ArrayList<>();
		// Splitting on the opening tag and keeping the text before each closing tag turns
		// "<ClientID>5001</ClientID>" into "5001". The first part holds no closing tag and is
		// dropped.
		for (String part : xml.split("<ClientID>"))
			if (part.contains("</ClientID>"))
				ids.add(part.substring(0, part.indexOf("</ClientID>")));
		return ids;
	}

	@Test
	void theRightPasswordCancelsTheTickedClientsAndGoesBack() throws Exception
	{
		// Rows 0 and 2 are ticked. Row 1 holds client 5002, so only 5002 should remain.
		CancelInfoApplet applet = page(0, 2);
		assertEquals("Serial Number: 0x001A2B3C", applet.LicAddStaticLabel.getText());
		assertEquals("5002", ((CancelLicenseRow)applet.vLicenseRow.get(1)).ClientID);

		// "monitor" is typed into the password dialog, and the empty list shows that no
		// JOptionPane opened.
		assertEquals(List.of(), AppletHost.answering(applet.mDelete::doClick, "monitor"));

		assertEquals(List.of("5002"), clients());
		assertEquals(List.of(base + "licenseinfo.html?101"), host.shown);
		// Cancelling two sessions lowers the key's licenses in use from the 4 on the key page to
		// 2.
		assertEquals(true, AppletHost.fetch(base, "keyinfo.xml").contains("<LicenseInUse>2</LicenseInUse>"));
	}

	@Test
	void aWrongPasswordTheDialogsCancelOrAGoneServerCancelsNone() throws Exception
	{
		CancelInfoApplet applet = page(1);
		// A wrong password still ends the exchange, and the page goes back to the license page.
		AppletHost.answering(applet.mDelete::doClick, "wrong");
		assertEquals(List.of(base + "licenseinfo.html?101"), host.shown);

		// The cast makes null a single answer, which presses Cancel; a bare null would be taken as
		// the whole varargs array.
		AppletHost.answering(applet.mDelete::doClick, (Object)null);
		// Cancel adds no URL, and all three clients survive both attempts.
		assertEquals(1, host.shown.size());
		assertEquals(List.of("5001", "5002", "5003"), clients());

		// a server that is gone ends the exchange, and the page goes back
		stub.close();
		AppletHost.answering(applet.mDelete::doClick, "monitor");
		assertEquals(2, host.shown.size());
	}

	@Test
	void noTickOrMoreThanTenTicksGiveTheirMessageAndNoExchangeAndBackGoesBack() throws Exception
	{
		CancelInfoApplet applet = page();
		assertEquals(List.of("Please select the licenses to be canceled."),
				AppletHost.answering(applet.mDelete::doClick));
		applet.mBack.doClick();
		assertEquals(List.of(base + "licenseinfo.html?101"), host.shown);

		// One key with one license holding 11 clients, IDs 0 to 10, so that eleven rows can be
		// ticked.
		StringBuilder many = new StringBuilder("<Keys><Password>p</Password><Key><DeviceID>1</DeviceID>"
				+ "<SerialNumber>1</SerialNumber><License><LicenseID>1</LicenseID>");
		for (int i = 0; i < 11; i++)
			many.append("<Client><ClientID>" + i + "</ClientID><ClientIPAddress>127.0.0.1</ClientIPAddress>"
					+ "<ClientLogTime>now</ClientLogTime><ClientProcessID>" + i + "</ClientProcessID></Client>");
		Files.writeString(data.resolve("keys.xml"), many + "</License></Key></Keys>");
		// The stub, base and host are replaced so that the new server serves the edited file,
		// host.shown starts empty, and the teardown closes the new stub.
		stub.close();
		stub = new KeyServerStub(0, data.toFile(), data.toFile());
		base = AppletHost.base(stub);
		host = new AppletHost(base);
		applet = page(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		assertEquals(List.of("You cannot cancel more than 10 licenses in one attempt."),
				AppletHost.answering(applet.mDelete::doClick));
		// More than ten ticks sends nothing, and the page stays where it is.
		assertEquals(List.of(), host.shown);
	}
}
