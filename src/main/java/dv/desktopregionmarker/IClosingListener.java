package dv.desktopregionmarker;

/**
 * Interface for handling the on closing event of the main frame
 */
public interface IClosingListener {
	/** The on closing event method. */
	void onClose();
}
