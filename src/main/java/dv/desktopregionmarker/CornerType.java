package dv.desktopregionmarker;

/**
 * The corner types.
 * <p>
 * <pre>
 *    LEFT_TOP    RIGHT_TOP
 *    +-----------+
 *      \         |
 *   +---#        +
 *   |   |        |
 *   +---+-------#+
 *                \
 *        LEFT_BOTTOM    RIGHT_BOTTOM
 * </pre>
 */
public enum CornerType {
	/** Left top on screen. */
	LEFT_TOP,
	/** Right top on screen. */
	RIGHT_TOP,
	/** Right bottom on screen. */
	RIGHT_BOTTOM,
	/** Left bottom on screen. */
	LEFT_BOTTOM
}
