/*
 * The application's main window shows a title label and a "?" button that opens a dialog with
 * usage instructions, and it is centred in the usable screen area. Closing the window does not
 * dispose or hide it. The window-closing event is only handed to the given IClosingListener, which
 * decides what happens next. The frame is the owner passed to the region's corner and border
 * dialogs.
 */
package dv.desktopregionmarker;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main frame showing basic information about the program.
 */
public class MainFrame extends JFrame {
	/**
	 * Constructor.
	 * @param closingHandler the handler for the on closing event of this frame.
	 */
	public MainFrame(final IClosingListener closingHandler) {
		super("Desktop Region Marker");
		
		// With DO_NOTHING_ON_CLOSE the close button only runs the listener. Otherwise the frame
		// would be hidden or disposed in addition.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ClosingHandler(closingHandler));
		
		// The maximum window bounds leave out areas such as taskbars, and they are used after pack
		// to centre the frame.
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		getContentPane().setLayout(new GridLayout(1, 1));
		
		Container main = new JPanel();
		// Wrapping the content in a scroll pane keeps it reachable if the frame ends up smaller
		// than its preferred size.
		getContentPane().add(new JScrollPane(main));
		main.setLayout(new GridBagLayout());
		
		int hGap = 10;
		int vGap = 10;
		
		int row = 0;
		JLabel label = new JLabel("<html><i>Desktop Region Marker</i><br>version 1.0<br><br>by Sam Sample<br><br></html>");
		// The label spans columns 0 to 3 and the button sits in column 5. Column 4 holds nothing,
		// so GridBagLayout gives it no width.
		main.add(label, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(vGap, hGap, vGap, hGap), 0, 0));
		
		JButton button = new JButton("?");
		main.add(button, new GridBagConstraints(5, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(vGap, hGap, vGap, hGap), 0, 0));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {
				String info = "<html>" +
					"<center><i>Desktop Region Marker</i><br>version 1.0<br><br>by Sam Sample<br><br></center>" +
					"Click at a corner to select a corner. Move the mouse pointer for adjusting." +
				" Leaving the corner marking borders or mouse clicking again will stop the adjusting mode.<br>" +
				"The upper-left corner will move the marked region. The lower-right corner will resize the marked region." +
				" The current region is stored in a settings file.</html>";
				// The message dialog is centred over the button that fired the event.
				JOptionPane.showMessageDialog((JButton)ae.getSource(), info);
			}
		});
		
		pack();
		
		// Centring must follow pack so that the width and height are final. For example, usable
		// width 1920 at x = 0 with a frame width of 320 gives x = 800.
		int x = maxBounds.x + (maxBounds.width - getWidth()) / 2;
		int y = maxBounds.y + (maxBounds.height - getHeight()) / 2;
		setLocation(x, y);
		
		setVisible(true);
	}
	
	private class ClosingHandler extends WindowAdapter {
		private IClosingListener closingHandler;
		
		public ClosingHandler(final IClosingListener closingHandler) {
			this.closingHandler = closingHandler;
		}
		
		@Override
		public void windowClosing(final WindowEvent e) {
			// Delegates the close entirely to the listener.
			closingHandler.onClose();
		}
	}
}
