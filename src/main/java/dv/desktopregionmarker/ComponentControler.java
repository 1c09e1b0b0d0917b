/*
 * Keeps the marked screen rectangle and positions four draggable corner dialogs and four patterned
 * border dialogs around it. Corner drags arrive through componentMoved, which changes region
 * fields according to which corner moved and then re-places every dialog via updateComponents.
 * Corner dialogs sit outside the rectangle, and the converter methods turn a region corner pixel
 * into a dialog location and back. Border dialogs are strips BORDER_SIZE pixels thick just outside
 * each edge. The rectangle passed in is stored as is and changed in place, and getRegion returns
 * that same object.
 */
package dv.desktopregionmarker;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * The component controler to control the corner components of the marking region
 * and the border components of the region.
 * <p>
 * <pre>
 *    1---+---+---+---2
 *    |               |
 *    +               +
 *    |               |
 *    4---+---+---+---3
 * </pre>
 */
public class ComponentControler
implements IMovementHandler {
	private static final int MIN_WIDTH = 10;
	private static final int MIN_HEIGHT = 10;
	private static final int BORDER_SIZE = 3;
	
	private Rectangle region;
	private HashMap<CornerType,CornerComponent> components;
	private HashMap<BorderType,BorderComponent> borders;
	
	/**
	 * Constructor.
	 * @param owner the owner frame of the created components.
	 * @param region the region to set the components.
	 * @throws NullPointerException if the given region is <code>null</code>.
	 * @throws IllegalArgumentException if region width or height are too small.
	 */
	public ComponentControler(final JFrame owner, final Rectangle region)
		throws NullPointerException, IllegalArgumentException {
		// Reading region.width throws NullPointerException for a null region. Rejecting small
		// sizes here means the minimums clamped in componentMoved hold from the start.
		if (region.width < MIN_WIDTH) {
			throw new IllegalArgumentException("region width must be at least " + MIN_WIDTH + ".");
		}
		if (region.height < MIN_HEIGHT) {
			throw new IllegalArgumentException("region height must be at least " + MIN_HEIGHT + ".");
		}
		
		this.region = region;
		
		components = new HashMap<CornerType,CornerComponent>();
		borders = new HashMap<BorderType,BorderComponent>();
		
		components.put(CornerType.LEFT_TOP, new CornerComponent(owner, this, CornerType.LEFT_TOP));
		components.put(CornerType.RIGHT_TOP, new CornerComponent(owner, this, CornerType.RIGHT_TOP));
		components.put(CornerType.RIGHT_BOTTOM, new CornerComponent(owner, this, CornerType.RIGHT_BOTTOM));
		components.put(CornerType.LEFT_BOTTOM, new CornerComponent(owner, this, CornerType.LEFT_BOTTOM));
		
		borders.put(BorderType.NORTH, new BorderComponent(owner, BorderType.NORTH));
		borders.put(BorderType.SOUTH, new BorderComponent(owner, BorderType.SOUTH));
		borders.put(BorderType.WEST, new BorderComponent(owner, BorderType.WEST));
		borders.put(BorderType.EAST, new BorderComponent(owner, BorderType.EAST));
		
		// The corners must already be in the map, because updateComponents fetches each one.
		// Borders made themselves visible in their constructor, while corners are shown only after
		// being placed.
		updateComponents();
		
		for (Iterator<CornerComponent> iterator = components.values().iterator(); iterator.hasNext();) {
			iterator.next().setVisible(true);
		}
	}
	
	/** @return the corner components. */
	public HashMap<CornerType,CornerComponent> getComponents() {
		return components;
	}
	
	/** @return the marking region. */
	public Rectangle getRegion() {
		return region;
	}

	/** {@inheritDoc} */
	@Override
	public void componentMoved(final CornerComponent component, final int x, final int y) {
		// compute component and screen location
		int targetX = component.getX() + x;
		int targetY = component.getY() + y;
		// Adds the drag delta to the dialog's current location, then converts it to the region
		// corner that this dialog marks.
		int regionX = componentToScreenX(targetX, component);
		int regionY = componentToScreenY(targetY, component);
		
		// adjust corresponding corner coordinates of the region
		CornerType type = component.getType_2();
		// LEFT_TOP changes only x and y, so it moves the whole region without resizing it.
		// RIGHT_BOTTOM only resizes. The other two corners mix both. For example, RIGHT_TOP sets
		// y, which shifts the region vertically because height is unchanged. Sizes are clamped to
		// the minimums but positions are not. For example, RIGHT_BOTTOM with width 15 and x = -8
		// gives max(10, 7) = 10.
		if (type == CornerType.LEFT_TOP) {
			region.x = regionX;
			region.y = regionY;
		} else if (type == CornerType.RIGHT_TOP) {
			region.width = Math.max(MIN_WIDTH, region.width + x);
			region.y = regionY;
		} else if (type == CornerType.RIGHT_BOTTOM) {
			region.width = Math.max(MIN_WIDTH, region.width + x);
			region.height = Math.max(MIN_HEIGHT, region.height + y);
		} else if (type == CornerType.LEFT_BOTTOM) {
			region.x = regionX;
			region.height = Math.max(MIN_HEIGHT, region.height + y);
		}
		
		// update components
		updateComponents();
	}
	
	// simple conversion methods
	private int screenToComponentX(final int x, final CornerComponent component) {
		// Left-side dialogs end just before the region, so their x is the corner pixel minus the
		// dialog width. Right-side dialogs start one pixel past the last region pixel. For
		// example, a right corner pixel at 399 gives a dialog at x = 400.
		if (component.getType_2() == CornerType.LEFT_TOP || component.getType_2() == CornerType.LEFT_BOTTOM) {
			return x - component.getWidth();
		} else {
			return x + 1;
		}
	}
	private int screenToComponentY(final int y, final CornerComponent component) {
		if (component.getType_2() == CornerType.LEFT_TOP || component.getType_2() == CornerType.RIGHT_TOP) {
			return y - component.getHeight();
		} else {
			return y + 1;
		}
	}
	/**
	 * Inverse of the screen-to-component conversion, so converting a location and back returns the
	 * same corner pixel.
	 */
	private int componentToScreenX(final int x, final CornerComponent component) {
		if (component.getType_2() == CornerType.LEFT_TOP || component.getType_2() == CornerType.LEFT_BOTTOM) {
			return x + component.getWidth();
		} else {
			return x - 1;
		}
	}
	private int componentToScreenY(final int y, final CornerComponent component) {
		if (component.getType_2() == CornerType.LEFT_TOP || component.getType_2() == CornerType.RIGHT_TOP) {
			return y + component.getHeight();
		} else {
			return y - 1;
		}
	}
	
	/**
	 * Right and bottom corners use the last pixel inside the region (x + width - 1, y + height -
	 * 1), which the converters then push one pixel outward.
	 */
	private void updateComponents() {
		// 1 - left-top
		int x = region.x;
		int y = region.y;
		CornerType type = CornerType.LEFT_TOP;
		CornerComponent component = components.get(type);
		x = screenToComponentX(x, component);
		y = screenToComponentY(y, component);
		component.setLocation(x, y);
		// 2 - right-top
		x = region.x + region.width - 1;
		y = region.y;
		type = CornerType.RIGHT_TOP;
		component = components.get(type);
		x = screenToComponentX(x, component);
		y = screenToComponentY(y, component);
		component.setLocation(x, y);
		// 3 - right-bottom
		x = region.x + region.width - 1;
		y = region.y + region.height - 1;
		type = CornerType.RIGHT_BOTTOM;
		component = components.get(type);
		x = screenToComponentX(x, component);
		y = screenToComponentY(y, component);
		component.setLocation(x, y);
		// 4 - left-bottom
		x = region.x;
		y = region.y + region.height - 1;
		type = CornerType.LEFT_BOTTOM;
		component = components.get(type);
		x = screenToComponentX(x, component);
		y = screenToComponentY(y, component);
		component.setLocation(x, y);
		
		// NORTH
		BorderType borderType = BorderType.NORTH;
		// North and west strips end just before the region and south and east strips start just
		// after it. Each strip runs only the region's length, so the small squares at the frame's
		// corners are not covered by any border.
		x = region.x;
		y = region.y - BORDER_SIZE;
		int w = region.width;
		int h = BORDER_SIZE;
		BorderComponent borderComponent = borders.get(borderType);
		borderComponent.setBounds(x, y, w, h);
		// SOUTH
		borderType = BorderType.SOUTH;
		x = region.x;
		y = region.y + region.height;
		w = region.width;
		h = BORDER_SIZE;
		borderComponent = borders.get(borderType);
		borderComponent.setBounds(x, y, w, h);
		// WEST
		borderType = BorderType.WEST;
		x = region.x - BORDER_SIZE;
		y = region.y;
		w = BORDER_SIZE;
		h = region.height;
		borderComponent = borders.get(borderType);
		borderComponent.setBounds(x, y, w, h);
		// EAST
		borderType = BorderType.EAST;
		x = region.x + region.width;
		y = region.y;
		w = BORDER_SIZE;
		h = region.height;
		borderComponent = borders.get(borderType);
		borderComponent.setBounds(x, y, w, h);
	}
}
