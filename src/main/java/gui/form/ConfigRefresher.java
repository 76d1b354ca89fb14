package gui.form;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Design mode: watches a panel's config file and, each time it changes, refreshes the panel from
 * it on the Swing thread, until shut down.
 */
public class ConfigRefresher implements Runnable, ThreadCapability {
	private final JPanel2 panel;
	private volatile boolean go = true;
	private long lastModified;

	public ConfigRefresher(JPanel2 panel_) {
		panel = panel_;
		lastModified = new File(panel.configfilename).lastModified();
	}

	public void run() {
		while (go) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			// A missing file gives lastModified 0, so deleting the file counts as a change.
			long modified = new File(panel.configfilename).lastModified();
			// go is read again after the sleep, so a shutdown during the sleep queues no further
			// refresh.
			if (go && modified != lastModified) {
				lastModified = modified;
				SwingUtilities.invokeLater(panel::refreshComponentsFromConfig);
			}
		}
	}

	public void shutdown() {
		go = false;
	}
}
