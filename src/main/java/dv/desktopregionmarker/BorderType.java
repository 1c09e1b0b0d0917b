package dv.desktopregionmarker;

/**
 * The type of the border components.
 */
public enum BorderType {
	/** The northern border. */
	NORTH,
	/** The southern border. */
	SOUTH,
	/** The western border. */
	WEST,
	/** The eastern border. */
	EAST
}
