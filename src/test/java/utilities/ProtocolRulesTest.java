package utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The rules under the current monitor's pages: tag values, serials, messages and the CHAP answer. */
class ProtocolRulesTest
{
	@Test
	void tagValuesComeInOrderWhateverTheCaseAndABadEndTagIsAParseError() throws Exception
	{
		XMLParser parser = new XMLParser();
		assertEquals(new Vector<>(List.of("1", "Two")), parser.getXMLTagValue("<a>1</a><b>x</b><A>Two</a>", "a"));
		assertEquals(new Vector<>(), parser.getXMLTagValue("<b>x</b>", "a"));
		assertEquals("Parse Error", assertThrows(Exception.class, () -> parser.getXMLTagValue("<a>1", "a")).getMessage());
		assertEquals("Parse Error", assertThrows(Exception.class, () -> parser.getXMLTagValue("</a><a>", "a")).getMessage());
	}

	@Test
	void serialsArePaddedToEightUpperCaseHexDigits()
	{
		assertEquals("0x00001A2B", KeyInfoApplet.PadSerialNumber("1a2b"));
		assertEquals("0x00001A2B", LicenseUsagesApplet.PadSerialNumber("1a2b"));
		assertEquals("0x00001A2B", CancelInfoApplet.PadSerialNumber("1a2b"));
		assertEquals("0x123456789", KeyInfoApplet.PadSerialNumber("123456789"));
	}

	@Test
	void messagesAreJoinedSplitAndReadForErrors()
	{
		CMessage message = new CMessage();
		assertEquals("###12###a!!!b###$$$c$$$######", message.constructMessage("###", new Vector<>(List.of("12", "a!!!b", "$$$c$$$", ""))));
		assertEquals(new Vector<>(List.of("10", "success", "SID1!!!")), message.splitMessage("###", "###10###success###SID1!!!###"));
		assertTrue(message.isError("###", "###12###error###"));
		assertFalse(message.isError("###", "###12###success###SID1!!!###"));
		assertFalse(message.isError("###", " "));
		assertFalse(message.isError("###", "###12###"));
		assertFalse(message.isSucess("###", "###12###"));
		assertFalse(message.isSucess("###", null));
		assertTrue(message.isSucess("###", "###12###success###SID1!!!###"));
	}

	@Test
	void aReplyIsReadToItsLastSeparatorAtOnceAndACutOrFailedOneIsEmpty() throws Exception
	{
		CMessage message = new CMessage();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			URL url = new URL("http://localhost:" + server.getLocalPort() + "/");
			// the peer keeps the connection open after a whole reply and closes it after a cut one
			String[][] replies = {
				{"###10###success###SID1!!!###", "###10###success###SID1!!!###"},
				{"###12###error###", "###12###error###"},
				{"###11###success###SID1!!!", ""}};
			for (String[] reply : replies)
			{
				message.open(url);
				try (Socket peer = server.accept())
				{
					peer.getOutputStream().write(reply[0].getBytes(StandardCharsets.ISO_8859_1));
					if (reply[1].isEmpty())
						peer.shutdownOutput();
					long start = System.currentTimeMillis();
					assertEquals(reply[1], message.recv());
					assertTrue(System.currentTimeMillis() - start < 2000, reply[0]);
				}
				message.close();
			}
		}

		// no server: open fails, and so do send and receive
		int port;
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = gone.getLocalPort();
		}
		CMessage refused = new CMessage();
		refused.open(new URL("http://localhost:" + port + "/"));
		assertFalse(refused.send("###10###2.0######"));
		assertEquals("", refused.recv());
	}

	@Test
	void theChapAnswerIsTheMd5OfChallengeAndPassword() throws Exception
	{
		CMd5Chap chap = new CMd5Chap();
		assertTrue(chap.extractCHAPPacket("\u0001S\u0000\r\u0008Kq3zP7mA"));
		byte[] answer = Base64.getDecoder().decode(chap.formChapPacket("monitor"));

		assertEquals(21, answer.length);
		assertArrayEquals(new byte[] {2, 'S', 0, 21, 16}, Arrays.copyOf(answer, 5));
		assertArrayEquals(MessageDigest.getInstance("MD5").digest("Kq3zP7mAmonitor".getBytes(StandardCharsets.UTF_8)),
				Arrays.copyOfRange(answer, 5, 21));

		assertFalse(new CMd5Chap().extractCHAPPacket("\u0001S\u0000"));
		assertFalse(new CMd5Chap().extractCHAPPacket("\u0001S\u0000\r\u0008Kq3"));
	}
}
