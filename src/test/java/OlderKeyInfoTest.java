/*
 * Runs KeyInfoApplet from the default package under AppletHost. Its data comes either from a
 * KeyServerStub serving the "older" set or from keyinfo.xml files written into a temporary
 * directory used as the code base. The tests compare whole rows as "|"-joined strings, count the
 * components of the centre panel, record which pages the clicks open, and check the error text for
 * missing, empty, broken and incomplete files. The last test checks serial padding and XMLParser
 * tag extraction directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.KeyServerStub;
import utilities.AppletHost;

/** The older key page of the default package against the stand-in's older data. */
class OlderKeyInfoTest
{
	/**
	 * JUnit makes a fresh directory for each test. It starts empty, which is what makes the first
	 * case below fail to download.
	 */
	@TempDir
	Path data;

	/**
	 * Joins the ten cells in column order with "|". For example, the heading row gives "Keys#|Key
	 * Type|...|Sublicense".
	 */
	static String row(KeysRow row)
	{
		JLabel[] cells = {row.lblKeysH, row.lblKeyType, row.lblFormFactor, row.lblSerialNumber, row.lblPartNumber,
				row.lblHardLimit, row.lblLicInUse, row.lblHighestUse, row.lblNumTimeOut, row.lblSublicense};
		StringBuilder text = new StringBuilder();
		// A separator is added only once the builder holds text, so an empty first cell would drop
		// the "|" before the second.
		for (JLabel cell : cells)
			text.append(text.length() > 0 ? "|" : "").append(cell.getText());
		return text.toString();
	}

	/** The texts of the labels that a page shows. */
	static List<String> labels(Component component)
	{
		// Walks the component tree depth first, parents before children. AWT Label texts are not
		// JLabels and are not collected.
		List<String> texts = new ArrayList<>();
		if (component instanceof JLabel)
			texts.add(((JLabel)component).getText());
		if (component instanceof Container)
			for (Component child : ((Container)component).getComponents())
				texts.addAll(labels(child));
		return texts;
	}

	@Test
	void keyPageListsEveryColumnRefreshesAndOpensTheLicensesOfAKey() throws Exception
	{
		// try-with-resources closes the stub when the test ends, even if an assertion fails.
		try (KeyServerStub stub = AppletHost.serve("older", data))
		{
			URL base = AppletHost.base(stub);
			AppletHost host = new AppletHost(base);
			KeyInfoApplet applet = host.install(new KeyInfoApplet());
			applet.init();

			assertEquals("Sentinel Protection Server Version 7.6.1", applet.mSSPVersionLabel.getText());
			assertEquals(List.of(
					"1|SuperPro|PARALLEL|0x12345678|SP-100|10|2|3|2|>>",
					"2|UltraPro|USB|0x00001234|UP-200|5|1|1|0|N/A",
					"3|UltraPro XMT|SOFT|0x499602D2|XMT-300|20|0|0|0|N/A",
					"4|Unknown|USB|0x0000BEEF|EX-400|1|0|0|0|N/A"),
					applet.vKeysRow.stream().map(each -> row((KeysRow)each)).toList());
			assertEquals("Keys#|Key Type|Form Factor|Serial Number|Model Number|Hard Limit|Licenses-In-Use|Highest Used|Time-Outs |Sublicense",
					row(applet.headingRow));
			// The four key rows plus four other components of the centre panel.
			assertEquals(4 + 4, applet.mCenterPanel.getComponentCount());
			assertTrue(applet.mKeyFootNoteLabel.getText().startsWith("* Not available. The model number cannot be obtained"));

			// Refresh shows the base page. Pressing the heading row shows nothing, because its
			// parent is null. Key row 1 has serial 0x00001234, which is 4660 in decimal, so its
			// press shows licenseinfo.html?4660.
			applet.mRefresh.doClick();
			AppletHost.press(applet.headingRow.lblKeysH);
			AppletHost.press(((KeysRow)applet.vKeysRow.get(1)).lblKeysH);
			assertEquals(List.of(base.toString(), base + "licenseinfo.html?4660"), host.shown);

			// the license page of the clicked key shows the same serial as its key row
			AppletHost.fetch(base, "licenseinfo.html?4660");
			// The license page is installed on the same host. The test checks that it pads the
			// serial the same way as the key row.
			utilities.LicenseInfoApplet licenses = host.install(new utilities.LicenseInfoApplet());
			licenses.init();
			List<String> shown = labels(licenses);
			assertTrue(shown.contains("Serial Number: 0x00001234"), shown.toString());
		}
	}

	@Test
	void keysWithoutModelNumbersShowTheFootnoteMarker() throws Exception
	{
		// The single key has no PartNumber, so its row keeps the "*" marker. Serial 255 is shown
		// as 0x000000FF.
		Files.writeString(data.resolve("keyinfo.xml"), "<KeyInfo><KeyDetails><SerialNumber>255</SerialNumber>"
				+ "<KeyType>2</KeyType><FormFactor>7</FormFactor><HardLimit>1</HardLimit><LicenseInUse>0</LicenseInUse>"
				+ "<HighestUse>0</HighestUse><NumTimeOut>0</NumTimeOut></KeyDetails></KeyInfo>");
		KeyInfoApplet applet = new AppletHost(data.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("1|UltraPro XMT|Unknown|0x000000FF|*|1|0|0|0|N/A", row((KeysRow)applet.vKeysRow.get(0)));
		assertEquals("Sentinel Protection Server Version 7.6.1", applet.mSSPVersionLabel.getText());
	}

	@Test
	void keyPageSaysWhenThereAreNoKeysOrTheFileIsMissingBrokenOrShort() throws Exception
	{
		// No keyinfo.xml exists yet, so the download fails.
		KeyInfoApplet applet = new AppletHost(data.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("Error in downloading the key information file.", applet.KeylblError.getText());

		// A well-formed file with no KeyDetails gives the "no keys" text instead of the download
		// error.
		Files.writeString(data.resolve("keyinfo.xml"), "<KeyInfo></KeyInfo>");
		applet = new AppletHost(data.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("No Keys details available.", applet.KeylblError.getText());

		// Mismatched tags fail to parse and take the same path as a failed download.
		Files.writeString(data.resolve("keyinfo.xml"), "<KeyInfo></KeyDetails><KeyDetails></KeyInfo>");
		applet = new AppletHost(data.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("Error in downloading the key information file.", applet.KeylblError.getText());

		// a key whose type is missing is not listed as an empty table
		Files.writeString(data.resolve("keyinfo.xml"), "<KeyInfo><KeyDetails><SerialNumber>255</SerialNumber></KeyDetails></KeyInfo>");
		applet = new AppletHost(data.toUri().toURL()).install(new KeyInfoApplet());
		applet.init();
		assertEquals("Error in downloading the key information file.", applet.KeylblError.getText());
		assertTrue(applet.KeylblError.isVisible());
		// A count of 4 means no key row was added to the centre panel.
		assertEquals(4, applet.mCenterPanel.getComponentCount());
	}

	@Test
	void serialsAndTagValues() throws Exception
	{
		assertEquals("0x000000FF", KeyInfoApplet.PadSerialNumber(255));
		// -1 is 32 one-bits, so it pads to 0xFFFFFFFF; 255 is left-filled with zeros to eight hex
		// digits.
		assertEquals("0xFFFFFFFF", KeyInfoApplet.PadSerialNumber(-1));

		XMLParser parser = new XMLParser();
		// The test expects opening-tag names to match regardless of case, values in document
		// order, and an empty Vector for an absent tag.
		assertEquals(new Vector<>(List.of("1", "Two")), parser.getXMLTagValue("<a>1</a><b>x</b><A>Two</a>", "a"));
		assertEquals(new Vector<>(), parser.getXMLTagValue("<b>x</b>", "a"));
		// An unclosed tag and a closing tag that comes before its opening tag are both expected to
		// throw with the message "Parse Error".
		assertEquals("Parse Error", assertThrows(Exception.class, () -> parser.getXMLTagValue("<a>1", "a")).getMessage());
		assertEquals("Parse Error", assertThrows(Exception.class, () -> parser.getXMLTagValue("</a><a>", "a")).getMessage());
	}
}
