/*
 * Stand-in for the license server whose web pages these applets are: the real server is a host
 * program and is not rebuilt here. It grants no licence to anything; it only answers, on one
 * localhost port, what the monitor asks of it:
 *  - HTTP GET/HEAD: "/" and "X.html" as JNLP applet documents for the applet that the data
 *    folder's page X.html names, "*.jar" as the built jar, keyinfo.xml, licenseinfo.xml and
 *    licenseusage.xml built from the folder's keys.xml, and the folder's sntlconfigsrvr.xml;
 *  - the "###" socket protocol of CMessage: cancelling license sessions (10, 11, 12, checked
 *    against MD5(challenge + the folder's password)) and updating sntlconfigsrvr.xml (20, 21, 22).
 * Run: java stubs/KeyServerStub.java PORT DATAFOLDER JAR
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KeyServerStub implements AutoCloseable
{
	/** An element of keys.xml: its leaf fields as they stand and its nested elements. */
	static class Item
	{
		Map<String, String> fields = new LinkedHashMap<>();
		List<Item> children = new ArrayList<>();

		/** A key is named by its DeviceID, or by its SerialNumber when it has none. */
		String id()
		{
			return fields.containsKey("DeviceID") ? fields.get("DeviceID") : fields.get("SerialNumber");
		}

		/** The fields for the license and client pages, which read SerialNumber as hex text: a key
		 *  of the older data, without DeviceID, has its decimal SerialNumber given in hex. */
		Map<String, String> named()
		{
			Map<String, String> named = new LinkedHashMap<>(fields);
			if (!fields.containsKey("DeviceID") && fields.containsKey("SerialNumber"))
				named.put("SerialNumber", Integer.toHexString(Integer.parseInt(fields.get("SerialNumber").trim())));
			return named;
		}
	}

	static final String SEP = "###", SEP2 = "!!!", SEP3 = "$$$";
	static final String CHALLENGE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

	final ServerSocket server;
	final File folder;
	final File jar;
	final Item data;
	int selectedKey = 0;
	int selectedLicense = 0;
	int lastSession = 0;
	final Map<String, String> challenges = new HashMap<>();
	final Map<String, Map<Integer, String>> pendingFields = new HashMap<>();
	final SecureRandom random = new SecureRandom();

	public KeyServerStub(int port, File folder, File jar) throws Exception
	{
		this.folder = folder;
		this.jar = jar;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(folder, "keys.xml")).getDocumentElement();
		data = read(root);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "stand-in key server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws Exception
	{
		KeyServerStub stub = new KeyServerStub(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("stand-in key server on http://localhost:" + stub.port() + "/ serving " + args[1]);
		Thread.currentThread().join();
	}

	public int port()
	{
		return server.getLocalPort();
	}

	public void close() throws IOException
	{
		server.close();
	}

	static Item read(Element element)
	{
		Item item = new Item();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
				continue;
			Element child = (Element)n;
			boolean nested = false;
			for (Node m = child.getFirstChild(); m != null; m = m.getNextSibling())
				nested |= m instanceof Element;
			if (nested)
				item.children.add(read(child));
			else
				item.fields.put(child.getTagName(), child.getTextContent().trim());
		}
		return item;
	}

	void accept()
	{
		while (!server.isClosed())
		{
			try
			{
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
			catch (IOException e)
			{
			}
		}
	}

	void serve(Socket socket)
	{
		try (socket)
		{
			socket.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			in.mark(3);
			String start = new String(in.readNBytes(3), StandardCharsets.ISO_8859_1);
			in.reset();
			if (start.equals(SEP))
				out.write(answer(readMessage(in)).getBytes(StandardCharsets.ISO_8859_1));
			else
				http(in, out);
			out.flush();
		}
		catch (Exception e)
		{
		}
	}

	/** A client message is three fields between four "###" separators, the last field may be empty. */
	static String readMessage(InputStream in) throws IOException
	{
		StringBuilder message = new StringBuilder();
		int c;
		while ((c = in.read()) != -1)
		{
			message.append((char)c);
			if (c == '#' && message.toString().split(Pattern.quote(SEP), -1).length == 5)
				break;
		}
		return message.toString();
	}

	/** Splits as CMessage.splitMessage does: empty parts are dropped. */
	static List<String> split(String text, String sep)
	{
		List<String> parts = new ArrayList<>();
		for (String part : text.split(Pattern.quote(sep)))
			if (!part.isEmpty())
				parts.add(part);
		return parts;
	}

	static String reply(String code, String sid)
	{
		return SEP + code + SEP + "success" + SEP + sid + SEP2 + SEP;
	}

	/** The reply to one client message; a message that can't be carried out gets an error reply. */
	synchronized String answer(String message)
	{
		List<String> fields = split(message, SEP);
		String code = fields.isEmpty() ? "" : fields.get(0);
		try
		{
			String reply = carryOut(code, fields);
			if (reply != null)
				return reply;
		}
		catch (Exception e)
		{
		}
		return SEP + code + SEP + "error" + SEP;
	}

	String carryOut(String code, List<String> fields) throws Exception
	{
		// 11 and 12 carry their data in the second field, 21 and 22 in the third after a count
		List<String> body = split(fields.get(fields.size() - 1), SEP2);
		switch (code)
		{
			case "10":
			case "20":
				return reply(code, "SID" + (++lastSession));
			case "11":
			{
				String sid = body.get(0);
				StringBuilder challenge = new StringBuilder();
				for (int i = 0; i < 8; i++)
					challenge.append(CHALLENGE_CHARS.charAt(random.nextInt(CHALLENGE_CHARS.length())));
				challenges.put(sid, challenge.toString());
				// code 1, session byte, packet length as high and low byte, value size 8, challenge
				char session = CHALLENGE_CHARS.charAt(random.nextInt(CHALLENGE_CHARS.length()));
				String packet = "" + (char)1 + session + (char)0 + (char)13 + (char)8 + challenge;
				return reply(code, sid + SEP2 + packet);
			}
			case "12":
				if (cancel(body))
					return reply(code, body.get(0));
				break;
			case "21":
			{
				int count = Integer.parseInt(fields.get(1));
				Map<Integer, String> values = new LinkedHashMap<>();
				List<String> given = count > 0 ? listOf(body.get(count + 1)) : new ArrayList<>();
				for (int i = 0; i < count; i++)
					values.put(Integer.valueOf(body.get(i + 1)), given.get(i));
				pendingFields.put(body.get(0), values);
				return reply(code, body.get(0));
			}
			case "22":
				writeConfiguration(Integer.parseInt(fields.get(1)), body);
				return reply(code, body.get(0));
		}
		return null;
	}

	/** "$$$a$$$$$$b$$$" holds a, "" and b. */
	static List<String> listOf(String text)
	{
		String inner = text.substring(SEP3.length(), text.length() - SEP3.length());
		return new ArrayList<>(Arrays.asList(inner.split(Pattern.quote(SEP3), -1)));
	}

	/** Body: SID, RESPONSE, DeviceID, LicenseID, count, $$$ClientID$$$... */
	boolean cancel(List<String> body) throws Exception
	{
		String challenge = challenges.remove(body.get(0));
		byte[] response = Base64.getDecoder().decode(body.get(1));
		if (challenge == null || response.length != 21)
			return false;
		byte[] expected = MessageDigest.getInstance("MD5").digest(
				(challenge + data.fields.get("Password")).getBytes(StandardCharsets.UTF_8));
		if (!Arrays.equals(Arrays.copyOfRange(response, 5, 21), expected))
			return false;
		Item license = find(find(data.children, body.get(2)).children, body.get(3));
		List<String> clientIDs = listOf(body.get(5));
		license.children.removeIf(client -> clientIDs.contains(client.fields.get("ClientID")));
		return true;
	}

	static Item find(List<Item> items, String id)
	{
		for (Item item : items)
			if (id.equals(item.id()) || id.equals(item.fields.get("LicenseID")))
				return item;
		return null;
	}

	/** Writes the 21 fields of the session and the 22 lists into sntlconfigsrvr.xml. */
	void writeConfiguration(int sections, List<String> body) throws IOException
	{
		File file = new File(folder, "sntlconfigsrvr.xml");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Map<Integer, String> values = pendingFields.getOrDefault(body.get(0), new HashMap<>());
		pendingFields.remove(body.get(0));
		String[] scalarTags = {"LogErrors", "ConfigureLicenseMonitorPort", "ConfigurePort",
				"LogClientRequestResponse", "Protocols"};
		for (Map.Entry<Integer, String> field : values.entrySet())
		{
			String value = field.getValue();
			if (field.getKey() == 34)
			{
				int mask = Integer.parseInt(value);
				value = ((mask & 1) != 0 ? "SP_TCP_PROTOCOL " : "") + ((mask & 8) != 0 ? "SP_TCP6_PROTOCOL" : "");
			}
			xml = replace(xml, scalarTags[field.getKey() - 30], escape(value.trim()));
		}
		String[][] listTags = {{"AuthenticatedUsers", "AuthorizedUser"},
				{"AllowedSiteAddress", "AllowedSite"}, {"BlockedSiteAddress", "BlockedSite"}};
		for (int i = 0; i < sections; i++)
		{
			String[] tags = listTags[Integer.parseInt(body.get(1 + i)) - 35];
			StringBuilder entries = new StringBuilder("\n");
			for (String entry : listOf(body.get(1 + 2 * sections + i)))
				if (!entry.startsWith("REMOVE_ALL_"))
					entries.append("\t\t<" + tags[1] + ">" + escape(entry.trim()) + "</" + tags[1] + ">\n");
			xml = replace(xml, tags[0], entries + "\t");
		}
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	static String replace(String xml, String tag, String content)
	{
		return xml.replaceFirst("(?s)<" + tag + ">.*?</" + tag + ">",
				Matcher.quoteReplacement("<" + tag + ">" + content + "</" + tag + ">"));
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	void http(InputStream in, OutputStream out) throws IOException
	{
		StringBuilder head = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && !(head.toString().endsWith("\r\n\r") && c == '\n'))
			head.append((char)c);
		String[] request = head.toString().split(" ");
		String[] target = request[1].split("\\?", 2);
		String name = target[0].equals("/") ? "keyinfo.html" : target[0].substring(1);
		byte[] body = content(name, target.length > 1 ? target[1] : null);
		String type = name.endsWith(".html") ? "application/x-java-jnlp-file"
				: name.endsWith(".jar") ? "application/java-archive" : "text/xml";
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null)
			body = new byte[0];
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if (!request[0].equals("HEAD"))
			out.write(body);
	}

	synchronized byte[] content(String name, String query) throws IOException
	{
		File file = new File(folder, name);
		if (name.endsWith(".jar"))
			return Files.readAllBytes(jar.toPath());
		if (name.endsWith(".html") && file.isFile() && !name.contains("/"))
		{
			select(name, query);
			return jnlp(name, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		if (name.equals("sntlconfigsrvr.xml") && file.isFile())
			return Files.readAllBytes(file.toPath());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		Item key = selectedKey < data.children.size() ? data.children.get(selectedKey) : null;
		if (name.equals("keyinfo.xml"))
		{
			xml.append("<KeyInfo>\n");
			appendFields(xml, data.fields, "ServerVersion");
			for (Item each : data.children)
			{
				int inUse = 0;
				for (Item license : each.children)
					inUse += license.children.size();
				appendDetails(xml, "KeyDetails", each.fields, inUse);
			}
			return xml.append("</KeyInfo>\n").toString().getBytes(StandardCharsets.UTF_8);
		}
		if (name.equals("licenseinfo.xml"))
		{
			xml.append("<LicenseInfo>\n");
			if (key != null)
			{
				appendFields(xml, key.named(), "SerialNumber", "DeviceID");
				for (Item license : key.children)
					appendDetails(xml, "LicenseDetails", license.fields, license.children.size());
			}
			return xml.append("</LicenseInfo>\n").toString().getBytes(StandardCharsets.UTF_8);
		}
		if (name.equals("licenseusage.xml"))
		{
			xml.append("<LicenseUsage>\n");
			if (key != null && selectedLicense < key.children.size())
			{
				Item license = key.children.get(selectedLicense);
				appendFields(xml, key.named(), "SerialNumber", "DeviceID");
				appendFields(xml, license.fields, "LicenseID");
				for (Item client : license.children)
					appendDetails(xml, "LicenseDetails", client.fields, -1);
			}
			return xml.append("</LicenseUsage>\n").toString().getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	static void appendFields(StringBuilder xml, Map<String, String> fields, String... names)
	{
		for (String name : names)
			if (fields.containsKey(name))
				xml.append("<" + name + ">" + escape(fields.get(name)) + "</" + name + ">\n");
	}

	/** The leaf fields as they stand, then LicenseInUse when it is counted (inUse >= 0). */
	static void appendDetails(StringBuilder xml, String tag, Map<String, String> fields, int inUse)
	{
		xml.append("<" + tag + ">");
		for (String name : fields.keySet())
			appendFields(xml, fields, name);
		if (inUse >= 0)
			xml.append("<LicenseInUse>" + inUse + "</LicenseInUse>\n");
		xml.append("</" + tag + ">\n");
	}

	/** licenseinfo.html?N selects key N; ?N on another page selects license N of that key. */
	void select(String page, String query)
	{
		if (query == null)
			return;
		if (page.equals("licenseinfo.html"))
		{
			Item key = find(data.children, query);
			if (key != null)
			{
				selectedKey = data.children.indexOf(key);
				selectedLicense = 0;
			}
		}
		else if (selectedKey < data.children.size())
		{
			List<Item> licenses = data.children.get(selectedKey).children;
			Item license = find(licenses, query);
			if (license != null)
				selectedLicense = licenses.indexOf(license);
		}
	}

	/** The page file names the applet as in an applet tag: code, width and height. */
	byte[] jnlp(String page, String html)
	{
		String code = attribute(html, "code", "").replaceAll("\\.class$", "");
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<jnlp spec=\"1.0+\" codebase=\"http://localhost:" + port() + "/\">\n"
				+ "<information><title>" + page + "</title><vendor>stand-in key server</vendor></information>\n"
				+ "<resources><j2se version=\"1.6+\"/><jar href=\"" + jar.getName() + "\" main=\"true\"/></resources>\n"
				+ "<applet-desc name=\"" + page + "\" main-class=\"" + code + "\" width=\""
				+ attribute(html, "width", "900") + "\" height=\"" + attribute(html, "height", "650") + "\"/>\n"
				+ "</jnlp>\n").getBytes(StandardCharsets.UTF_8);
	}

	static String attribute(String html, String name, String fallback)
	{
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		return m.find() ? m.group(1) : fallback;
	}
}
