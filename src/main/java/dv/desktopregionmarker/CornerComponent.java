/*
 * A small undecorated, always-on-top dialog, a light gray square in a black frame, that lets the
 * user move one corner of the region. Moving is a toggle rather than press-and-drag. A left click
 * arms it, and each mouse move while armed reports the screen-space delta since the previous event
 * to the movement handler. A second click or leaving the dialog disarms it.
 */
package dv.desktopregionmarker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * The corner marker component for the marking region.
 */
public class CornerComponent extends JDialog {
	private CornerType type;
	
	/**
	 * Constructor.
	 * @param owner the owner frame.
	 * @param movementHandler the interface for handling movement of the component.
	 * @param type the corner type.
	 */
	public CornerComponent(final JFrame owner, final IMovementHandler movementHandler, final CornerType type) {
		super(owner);
		
		this.type = type;
		
		// One bridge serves both listener kinds, because clicks toggle the mode and plain moves
		// report the deltas.
		MovementHandlerBridge bridge = new MovementHandlerBridge(movementHandler, this);
		addMouseListener(bridge);
		addMouseMotionListener(bridge);
		
		setResizable(false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setUndecorated(true);
		setAlwaysOnTop(true);
		
		// black border
		JPanel panel = new JPanel();
		// A null layout lets the inner panel keep its set location and size, leaving a 2-pixel
		// black margin around the 16x16 gray square.
		panel.setLayout(null);
		panel.setSize(20, 20);
		panel.setPreferredSize(panel.getSize());
		panel.setBackground(Color.BLACK);
		getContentPane().add(panel);
		
		// grey background
		JPanel panel2 = new JPanel();
		panel2.setLocation(2, 2);
		panel2.setSize(16, 16);
		panel2.setPreferredSize(panel.getSize());
		panel2.setBackground(Color.LIGHT_GRAY);
		panel.add(panel2);
		
		// pack sizes the dialog from the outer panel's preferred 20x20 size.
		pack();
	}
	
	/** @return the corner type. */
	public CornerType getType_2() {
		return type;
	}
	
	private class MovementHandlerBridge
	implements MouseInputListener {
		private IMovementHandler movementHandler;
		private CornerComponent cornerComponent;
		
		/**
		 * moving is true between an arming click and a disarming click or exit. oldLocation is the
		 * last screen point seen and is first set when arming.
		 */
		private boolean moving;
		private Point oldLocation;
		
		/**
		 * Constructor.
		 * @param movementHandler the handler used in the corner component instance.
		 * @param cornerComponent the component instance.
		 */
		public MovementHandlerBridge(final IMovementHandler movementHandler, final CornerComponent cornerComponent) {
			this.movementHandler = movementHandler;
			this.cornerComponent = cornerComponent;
			
			moving = false;
		}
		
		/**
		 * Drags are ignored; only plain moves while armed count.
		 */
		@Override
		public void mouseDragged(final MouseEvent e) {}

		@Override
		public void mouseMoved(final MouseEvent me) {
			if (!moving) {
				return;
			}
			
			// Screen coordinates are used because the dialog itself moves, which would shift
			// points taken relative to it.
			Point location = me.getLocationOnScreen();
			
			int x = location.x - oldLocation.x;
			int y = location.y - oldLocation.y;
			
			movementHandler.componentMoved(cornerComponent, x, y);
			
			// Storing the new point makes each delta incremental. For example, the pointer at 500,
			// then 503, then 510 sends 3 and then 7.
			oldLocation = location;
		}

		@Override
		public void mouseClicked(final MouseEvent me) {
			if (moving) {
				moving = false;
				cornerComponent.setCursor(Cursor.getDefaultCursor());
			} else {
				// Only the left button arms movement, while any click disarms it when already
				// armed.
				if (me.getButton() == MouseEvent.BUTTON1) {
					oldLocation = me.getLocationOnScreen();
					cornerComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					moving = true;
				}
			}
		}

		@Override
		public void mouseEntered(final MouseEvent e) {}

		@Override
		public void mouseExited(final MouseEvent me) {
			// Leaving the dialog always disarms, whether or not moving was active.
			moving = false;
			cornerComponent.setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mousePressed(final MouseEvent me) {}

		@Override
		public void mouseReleased(final MouseEvent me) {}
	}
}
