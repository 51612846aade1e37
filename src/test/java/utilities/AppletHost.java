package utilities;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.KeyServerStub;

/**
 * What the applet host gives an applet in the tests: an AppletStub with the code base and an
 * AppletContext that records every showDocument. It also starts the stand-in key server on a copy
 * of a data folder of stubs/ and answers the modal dialogs that an action opens.
 */
public class AppletHost
{
	public final List<String> shown = new CopyOnWriteArrayList<>();
	public final URL codeBase;

	public AppletHost(URL codeBase)
	{
		this.codeBase = codeBase;
	}

	public <A extends Applet> A install(A applet)
	{
		AppletContext context = (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
					if (method.getName().equals("showDocument"))
						shown.add(args[0].toString());
					return null;
				});
		applet.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AppletStub.class}, (proxy, method, args) -> {
					switch (method.getName())
					{
						case "getCodeBase": case "getDocumentBase": return codeBase;
						case "getAppletContext": return context;
						case "isActive": return Boolean.TRUE;
						default: return null;
					}
				}));
		// a host shows the applet inside its own window
		new Frame().add(applet);
		return applet;
	}

	/** Starts the stand-in on a free port, serving a copy of stubs/FOLDER made in copy. */
	public static KeyServerStub serve(String folder, Path copy) throws Exception
	{
		try (Stream<Path> files = Files.list(Path.of("stubs", folder)))
		{
			for (Path file : (Iterable<Path>)files::iterator)
				Files.copy(file, copy.resolve(file.getFileName()));
		}
		return new KeyServerStub(0, copy.toFile(), new File("target/license-monitor.jar"));
	}

	public static URL base(KeyServerStub stub) throws Exception
	{
		return new URL("http://localhost:" + stub.port() + "/");
	}

	/** A GET as javaws sends it; a page with a query selects a key or a license on the stand-in. */
	public static String fetch(URL base, String name) throws Exception
	{
		try (InputStream in = new URL(base + name).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Runs action on the event thread as a click would, and answers each modal dialog it opens: a
	 * String types that password into the CPasswordDlg and presses OK, an Integer is the option of
	 * a JOptionPane (OK when the answers run out). Returns the messages of the JOptionPanes.
	 */
	public static List<String> answering(Runnable action, Object... answers) throws Exception
	{
		List<String> messages = new ArrayList<>();
		AtomicBoolean done = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			try
			{
				action.run();
			}
			finally
			{
				done.set(true);
			}
		});
		int next = 0;
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.get() && System.currentTimeMillis() < deadline)
		{
			for (Window window : Window.getWindows())
			{
				if (!(window instanceof JDialog) || !window.isShowing())
					continue;
				Object answer = next < answers.length ? answers[next] : null;
				next++;
				if (window instanceof CPasswordDlg)
				{
					CPasswordDlg dialog = (CPasswordDlg)window;
					SwingUtilities.invokeLater(() -> {
						dialog.txtPassword.setText((String)answer);
						(answer == null ? dialog.btnCancel : dialog.btnOK).doClick();
					});
				}
				else
				{
					JOptionPane pane = find(window, JOptionPane.class);
					messages.add(String.valueOf(pane.getMessage()));
					SwingUtilities.invokeLater(() -> pane.setValue(answer == null ? JOptionPane.OK_OPTION : answer));
				}
				while (window.isShowing() && System.currentTimeMillis() < deadline)
					Thread.sleep(20);
			}
			Thread.sleep(20);
		}
		if (!done.get())
			throw new AssertionError("the action did not finish; dialogs: " + messages);
		SwingUtilities.invokeAndWait(() -> {});
		return messages;
	}

	/** A mouse press on a label, as a click on it gives. */
	public static void press(JLabel label)
	{
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	static <T> T find(Component component, Class<T> type)
	{
		if (type.isInstance(component))
			return type.cast(component);
		if (component instanceof Container)
			for (Component child : ((Container)component).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
