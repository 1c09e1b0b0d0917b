/*
 * Tests drive the marker through its real windows: each starts it with a given region or from the
 * settings file, then finds its corner and border windows among all open windows. Corners get
 * synthetic mouse events, and the region is read back from the border bounds. A Robot wait lets
 * the display apply pending window moves before any bounds are read. After each test every window
 * is disposed and the settings file is deleted, so no test sees another's windows or saved region.
 * The closing test runs this class's main in a separate JVM and then checks the file it left.
 */
package dv.desktopregionmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Tests the program's jobs through its own classes; needs a display.
 */
public class DesktopRegionMarkerTest {
	/**
	 * Relative path, so it lives in the working directory, where the program under test reads and
	 * writes it too.
	 */
	private static final File SETTINGS = new File("desktopregionmarker.settings");

	/**
	 * Runs in a child JVM for the closing test, since closing ends the JVM: marks a region whose x
	 * is written with a grouping separator, then closes the main frame.
	 * @param args not used.
	 * @throws Exception if the event can't be dispatched.
	 */
	public static void main(final String[] args) throws Exception {
		// The closing test expects this region back in the file as 1,234, 56, 300 and 200.
		new DesktopRegionMarker(new Rectangle(1234, 56, 300, 200));
		// The child JVM has no other frame, and windows skips disposed ones, so index 0 is this
		// frame.
		final MainFrame frame = windows(MainFrame.class).get(0);
		// Sends the event on the event thread, as pressing the close button would.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}

	/**
	 * Disposing every window, dialogs included, leaves the lookups in the next test only its own
	 * windows; deleting the file makes a bare start use the default region.
	 */
	@After
	public void disposeWindows() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		SETTINGS.delete();
	}

	@Test
	public void startWithoutSettingsMarksCentredDefaultRegion() throws Exception {
		// No region is given and the settings file is absent, so the default 300 by 200 region is
		// used.
		new DesktopRegionMarker(null);
		settle();

		Rectangle max = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Centred with integer division: with maximum bounds (0, 0, 1920, 1040), x is (1920-300)/2
		// = 810 and y is (1040-200)/2 = 420.
		int x = max.x + (max.width - 300) / 2;
		int y = max.y + (max.height - 200) / 2;
		// Corners are 20 by 20 squares just outside the region's corners; borders are 3-pixel
		// strips just outside its edges.
		assertEquals(new Rectangle(x - 20, y - 20, 20, 20), corner(CornerType.LEFT_TOP).getBounds());
		assertEquals(new Rectangle(x + 300, y - 20, 20, 20), corner(CornerType.RIGHT_TOP).getBounds());
		assertEquals(new Rectangle(x + 300, y + 200, 20, 20), corner(CornerType.RIGHT_BOTTOM).getBounds());
		assertEquals(new Rectangle(x - 20, y + 200, 20, 20), corner(CornerType.LEFT_BOTTOM).getBounds());
		assertEquals(new Rectangle(x, y - 3, 300, 3), border(BorderType.NORTH).getBounds());
		assertEquals(new Rectangle(x, y + 200, 300, 3), border(BorderType.SOUTH).getBounds());
		assertEquals(new Rectangle(x - 3, y, 3, 200), border(BorderType.WEST).getBounds());
		assertEquals(new Rectangle(x + 300, y, 3, 200), border(BorderType.EAST).getBounds());
	}

	@Test
	public void startFromSettingsFileMarksSavedRegion() throws Exception {
		// Lines are x, y, width and height; the x written with a grouping comma must read as 1100.
		writeSettings("1,100\n50\n320\n240\n");
		DesktopRegionMarker.main(new String[0]);
		assertEquals(new Rectangle(1100, 50, 320, 240), markedRegion());
	}

	@Test
	public void malformedSettingsFileFallsBackToDefaultRegion() throws Exception {
		// The default region is captured first so both bad files can be compared with it.
		new DesktopRegionMarker(null);
		Rectangle defaultRegion = markedRegion();
		disposeWindows();

		// A non-numeric y must not be used.
		writeSettings("100\nten\n320\n240\n");
		DesktopRegionMarker.main(new String[0]);
		assertEquals(defaultRegion, markedRegion());
		disposeWindows();

		// A file with only three values must not be used either.
		writeSettings("100\n50\n320\n");
		DesktopRegionMarker.main(new String[0]);
		assertEquals(defaultRegion, markedRegion());
	}

	@Test
	public void cornersMoveAndResizeRegion() throws Exception {
		new DesktopRegionMarker(new Rectangle(100, 100, 300, 200));

		// The upper-left corner moves the whole region by dx, dy and keeps its size.
		drag(corner(CornerType.LEFT_TOP), 30, 20);
		assertEquals(new Rectangle(130, 120, 300, 200), markedRegion());
		drag(corner(CornerType.RIGHT_BOTTOM), 40, 10);
		assertEquals(new Rectangle(130, 120, 340, 210), markedRegion());
		// The upper-right corner changes width by dx and moves y by dy with height unchanged:
		// 340-20 = 320 and 120+5 = 125.
		drag(corner(CornerType.RIGHT_TOP), -20, 5);
		assertEquals(new Rectangle(130, 125, 320, 210), markedRegion());
		// The lower-left corner moves x by dx and changes height by dy with width unchanged:
		// 130+10 = 140 and 210-30 = 180.
		drag(corner(CornerType.LEFT_BOTTOM), 10, -30);
		assertEquals(new Rectangle(140, 125, 320, 180), markedRegion());
	}

	@Test
	public void adjustingEndsOnSecondClickOrExitAndStartsOnlyWithButtonOne() throws Exception {
		new DesktopRegionMarker(new Rectangle(100, 100, 300, 200));
		CornerComponent corner = corner(CornerType.LEFT_TOP);

		mouse(corner, MouseEvent.MOUSE_CLICKED, 90, 90, MouseEvent.BUTTON1);
		// Leaving the corner ends adjusting, so the later move changes nothing.
		mouse(corner, MouseEvent.MOUSE_EXITED, 101, 90, MouseEvent.NOBUTTON);
		mouse(corner, MouseEvent.MOUSE_MOVED, 110, 110, MouseEvent.NOBUTTON);
		assertEquals(new Rectangle(100, 100, 300, 200), markedRegion());

		// A right-button click must not start adjusting.
		mouse(corner, MouseEvent.MOUSE_CLICKED, 90, 90, MouseEvent.BUTTON3);
		mouse(corner, MouseEvent.MOUSE_MOVED, 110, 110, MouseEvent.NOBUTTON);
		assertEquals(new Rectangle(100, 100, 300, 200), markedRegion());

		drag(corner, 5, 5);
		// The second click in drag ended adjusting, so this move leaves the region at 105, 105.
		mouse(corner, MouseEvent.MOUSE_MOVED, 120, 120, MouseEvent.NOBUTTON);
		assertEquals(new Rectangle(105, 105, 300, 200), markedRegion());
	}

	@Test
	public void helpButtonOpensHelpBox() throws Exception {
		new DesktopRegionMarker(new Rectangle(100, 100, 300, 200));
		final JButton help = find(windows(MainFrame.class).get(0), JButton.class);
		assertEquals("?", help.getText());
		// invokeLater leaves the test thread free to poll for the dialog in case the click blocks
		// while the box is shown.
		SwingUtilities.invokeLater(help::doClick);

		JOptionPane pane = null;
		// Polls up to 100 times at 50 ms, about five seconds; if no box appears, pane stays null
		// and the check below fails.
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			for (JDialog dialog : windows(JDialog.class)) {
				if (pane == null && dialog.isShowing()) {
					pane = find(dialog, JOptionPane.class);
				}
			}
		}
		assertTrue(pane.getMessage().toString().contains("The upper-left corner will move the marked region."));
		// Closing the box lets the pending click finish.
		SwingUtilities.getWindowAncestor(pane).dispose();
	}

	@Test
	public void closingMainFrameSavesRegionForNextStart() throws Exception {
		// Runs the same Java installation with the same class path, so the child runs this class's
		// main.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), getClass().getName())
			.start();
		// The close must end the child with exit status 0.
		assertEquals(0, child.waitFor());
		// Each value ends with a newline, and x keeps its grouping comma.
		assertEquals("1,234\n56\n300\n200\n", new String(Files.readAllBytes(SETTINGS.toPath()), StandardCharsets.UTF_8));

		DesktopRegionMarker.main(new String[0]);
		assertEquals(new Rectangle(1234, 56, 300, 200), markedRegion());
	}

	@Test
	public void controlerRefusesRegionBelowMinimumSize() {
		final JFrame owner = new JFrame();
		// A side of 9 is refused whether it is the width or the height, with the other side at
		// 100.
		assertThrows(IllegalArgumentException.class, () -> new ComponentControler(owner, new Rectangle(0, 0, 9, 100)));
		assertThrows(IllegalArgumentException.class, () -> new ComponentControler(owner, new Rectangle(0, 0, 100, 9)));
	}

	@Test
	public void bordersPaintAlternatingStripesAlongLongSide() throws Exception {
		JFrame owner = new JFrame();
		for (BorderType type : BorderType.values()) {
			boolean vertical = type == BorderType.WEST || type == BorderType.EAST;
			boolean startsBlack = type == BorderType.WEST || type == BorderType.SOUTH;
			final BorderComponent border = new BorderComponent(owner, type);
			settle();
			// Each stripe is 10 pixels along the long side: 25 pixels give two full stripes and
			// the start of a third.
			border.setSize(vertical ? 3 : 25, vertical ? 25 : 3);
			settle();

			final BufferedImage image = new BufferedImage(border.getWidth(), border.getHeight(), BufferedImage.TYPE_INT_RGB);
			// Paints only the content pane's first child into an off-screen image, so the test
			// needs no screen capture.
			SwingUtilities.invokeAndWait(() -> border.getContentPane().getComponent(0).paint(image.getGraphics()));
			Color first = startsBlack ? Color.BLACK : Color.LIGHT_GRAY;
			Color second = startsBlack ? Color.LIGHT_GRAY : Color.BLACK;
			int[] expected = {first.getRGB(), first.getRGB(), second.getRGB(), second.getRGB(), first.getRGB()};
			// Samples both ends of the first two stripes and the start of the third, across the
			// strip at its last row or column, 2.
			int[] along = {0, 9, 10, 19, 24};
			for (int i = 0; i < along.length; i++) {
				int rgb = vertical ? image.getRGB(2, along[i]) : image.getRGB(along[i], 2);
				assertEquals(type + " at " + along[i], expected[i], rgb);
			}
		}
	}

	/** Left-button click on the corner, pointer moved by dx, dy, click again. */
	private static void drag(final CornerComponent corner, final int dx, final int dy) throws Exception {
		settle();
		// Aims at the middle of the 20-pixel corner window.
		int x = corner.getX() + 10;
		int y = corner.getY() + 10;
		mouse(corner, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
		mouse(corner, MouseEvent.MOUSE_MOVED, x + dx, y + dy, MouseEvent.NOBUTTON);
		mouse(corner, MouseEvent.MOUSE_CLICKED, x + dx, y + dy, MouseEvent.BUTTON1);
	}

	/** Dispatches a mouse event with the pointer at x, y on screen to the corner. */
	private static void mouse(final CornerComponent corner, final int id, final int x, final int y, final int button)
		throws Exception {
		settle();
		// The component-relative point is the screen point minus the corner window's position;
		// click count is 1.
		SwingUtilities.invokeAndWait(() -> corner.dispatchEvent(new MouseEvent(corner, id, System.currentTimeMillis(),
			0, x - corner.getX(), y - corner.getY(), x, y, 1, false, button)));
	}

	/** Waits until the display has applied the windows' pending moves. */
	private static void settle() throws Exception {
		// waitForIdle also waits until the event queue has been processed.
		new Robot().waitForIdle();
	}

	/** The region as the north and west border strips mark it. */
	private static Rectangle markedRegion() throws Exception {
		settle();
		Rectangle north = border(BorderType.NORTH).getBounds();
		Rectangle west = border(BorderType.WEST).getBounds();
		// The strips sit just outside the region, so the north strip gives its x and width and the
		// west strip its y and height.
		return new Rectangle(north.x, west.y, north.width, west.height);
	}

	private static CornerComponent corner(final CornerType type) {
		for (CornerComponent corner : windows(CornerComponent.class)) {
			// Returns the first match; the AssertionError fails the test and names the missing
			// type.
			if (corner.getType_2() == type) {
				return corner;
			}
		}
		throw new AssertionError("no corner " + type);
	}

	private static BorderComponent border(final BorderType type) {
		for (BorderComponent border : windows(BorderComponent.class)) {
			if (border.getType_2() == type) {
				return border;
			}
		}
		throw new AssertionError("no border " + type);
	}

	private static <T extends Window> List<T> windows(final Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Window window : Window.getWindows()) {
			// Window.getWindows can still list disposed windows, which isDisplayable filters out.
			if (type.isInstance(window) && window.isDisplayable()) {
				found.add(type.cast(window));
			}
		}
		return found;
	}

	private static <T extends Component> T find(final Container container, final Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			// Depth-first, so the first match in child order wins.
			T found = child instanceof Container ? find((Container)child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void writeSettings(final String text) throws IOException {
		// FileWriter uses the platform's default charset; the test texts are all ASCII.
		FileWriter writer = new FileWriter(SETTINGS);
		writer.write(text);
		writer.close();
	}
}
