package dv.desktopregionmarker;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Marks a desktop region by using border components.
 */
public class DesktopRegionMarker
implements IClosingListener {
	/**
	 * Relative path, resolved against the working directory.
	 */
	private static final String INI_FILE = "desktopregionmarker.settings";
	private ComponentControler controler;
	
	/**
	 * Constructor.
	 * @param regionSettings the settings for the marking region.
	 */
	public DesktopRegionMarker(final Rectangle regionSettings) {
		Rectangle region = regionSettings;
		
		// Without saved settings, a 300x200 region is centred in the usable screen area; e.g.
		// bounds 1920x1040 at 0,0 give x 810, y 420.
		if (region == null) {
			Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			
			int w = 300;
			int h = 200;
			int x = maxBounds.x + (maxBounds.width - w) / 2;
			int y = maxBounds.y + (maxBounds.height - h) / 2;
			
			region = new Rectangle(x, y, w, h);
		}
		
		MainFrame mainFrame = new MainFrame(this);
		controler = new ComponentControler(mainFrame, region);
	}
	
	@Override
	public void onClose() {
		Rectangle region = controler.getRegion();
		
		// Saving and loading both use English integer format, so the file reads back whatever the
		// default locale is.
		NumberFormat format = NumberFormat.getIntegerInstance(Locale.ENGLISH);
		
		try {
			File file = new File(INI_FILE);
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			System.out.println("saving settings to '" + file.getAbsolutePath() + "'.");
			
			writer.write(format.format(region.x) + "\n");
			writer.write(format.format(region.y) + "\n");
			writer.write(format.format(region.width) + "\n");
			writer.write(format.format(region.height) + "\n");
			
			writer.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is the program's only exit, because the main frame does nothing on close by itself.
		System.exit(0);
	}
	
	/**
	 * The main method.
	 * @param args the command line arguments is not used here.
	 */
	public static void main(final String[] args) {
		// try to load the settings of the last used marking region
		Rectangle region = null;
		NumberFormat format = NumberFormat.getIntegerInstance(Locale.ENGLISH);
		try (BufferedReader reader = new BufferedReader(new FileReader(INI_FILE))) {
			Rectangle loaded = new Rectangle();
			
			// A missing file, a missing line or an unparsable value ends up in the catch and falls
			// back to the default region. A loaded width or height below 10 makes the
			// ComponentControler constructor throw.
			loaded.x = format.parse(reader.readLine()).intValue();
			loaded.y = format.parse(reader.readLine()).intValue();
			loaded.width = format.parse(reader.readLine()).intValue();
			loaded.height = format.parse(reader.readLine()).intValue();
			
			region = loaded;
			
		} catch (Exception e) {
			System.out.println("no valid settings file '" + INI_FILE + "' found.");
		}
		
		// run the program using the loaded or default region settings
		new DesktopRegionMarker(region);
	}
}
