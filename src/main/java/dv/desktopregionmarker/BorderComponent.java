/*
 * Draws one side of the frame around the marked region as an undecorated, always-on-top dialog
 * filled with alternating black and light gray blocks. The inner panel reads the dialog's current
 * size on every paint, so the pattern follows whatever bounds the dialog is given elsewhere. West
 * and east sides stripe along the height and north and south sides along the width. Which colour
 * comes first depends on the side.
 */
package dv.desktopregionmarker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A border of the marking region that draws a simple pattern along the region border.
 */
public class BorderComponent extends JDialog {
	private BorderType type;
	
	/**
	 * Constructor.
	 * @param owner the owner frame.
	 * @param type the border type.
	 */
	public BorderComponent(final JFrame owner, final BorderType type) {
		super(owner);
		
		this.type = type;
		
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setUndecorated(true);
		setResizable(false);
		
		// The panel fills the single grid cell, so it covers the whole content pane.
		DrawPanel panel = new DrawPanel(this);
		getContentPane().setLayout(new GridLayout(1, 1));
		getContentPane().add(panel);
		
		// The dialog is shown as soon as it is constructed, before any bounds are set on it.
		setVisible(true);
	}
	
	/** @return the border type. */
	public BorderType getType_2() {
		return type;
	}
	
	private class DrawPanel extends JPanel {
		private static final int SIZE = 10;
		private BorderComponent component;
		
		public DrawPanel(final BorderComponent borderComponent) {
			component = borderComponent;
		}
		
		@Override
		public void paint(final Graphics g) {
			super.paint(g);
			
			// Uses the dialog's size rather than the panel's own.
			int w = component.getWidth();
			int h = component.getHeight();
			
			paintPattern(g, w, h);
		}
		
		private void paintPattern(final Graphics g, final int w, final int h) {
			Color color1 = Color.BLACK;
			Color color2 = Color.LIGHT_GRAY;
			
			int xSteps;
			int ySteps;
			Color color;
			
			// draw horizontal pattern for east or west border
			if (component.getType_2() == BorderType.WEST || component.getType_2() == BorderType.EAST) {
				xSteps = 1;
				ySteps = h / SIZE;
				// Rounds up so a partial last block covers the remainder. For example, h = 25
				// gives 2 full steps, and 20 < 25 makes it 3, with the last block drawn at y = 20
				// and clipped at the dialog edge.
				if (ySteps * SIZE < h) {
					ySteps++;
				}
				if (component.getType_2() == BorderType.WEST) {
					color = color1;
				} else {
					color = color2;
				}
				
			// draw vertical pattern for north and south border
			} else {
				xSteps = w / SIZE;
				ySteps = 1;
				if (xSteps * SIZE < w) {
					xSteps++;
				}
				if (component.getType_2() == BorderType.SOUTH) {
					color = color1;
				} else {
					color = color2;
				}
			}
			
			// One of the two counts is always 1, so the maximum is the number of blocks along the
			// long side.
			int steps = Math.max(xSteps, ySteps);
			for (int i = 0; i < steps; i++) {
				
				int x;
				int w2;
				// An axis with a single step gets one block spanning its whole extent.
				if (xSteps > 1) {
					x = i * SIZE;
					w2 = SIZE;
				} else {
					x = 0;
					w2 = w;
				}
				
				int y;
				int h2;
				if (ySteps > 1) {
					y = i * SIZE;
					h2 = SIZE;
				} else {
					y = 0;
					h2 = h;
				}
				
				g.setColor(color);
				g.fillRect(x, y, w2, h2);
				// Swaps the colour after every block.
				color = color == color1 ? color2 : color1;
			}
		}
	}
}
