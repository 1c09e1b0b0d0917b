package dv.desktopregionmarker;

/**
 * The interface for handling the movement of a corner component for the marking region.
 */
public interface IMovementHandler {
	/**
	 * The movement event handler method.
	 * @param component the moved component.
	 * @param x the number of pixels the component moved in x direction.
	 * @param y the number of pixels the component moved in y direction.
	 */
	public void componentMoved(final CornerComponent component, final int x, final int y);
}
