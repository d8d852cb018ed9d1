package se.belbezo.facilialib.gui.util;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The look and feel's message icons, and the same scaled to 16 pixels.
 */
public class Icons {
	public static final Icon ERROR_ICON = UIManager.getIcon("OptionPane.errorIcon");
	public static final Icon WARNING_ICON = UIManager.getIcon("OptionPane.warningIcon");
	public static final Icon INFO_ICON = UIManager.getIcon("OptionPane.informationIcon");
	public static final Icon SMALL_ERROR_ICON = small(ERROR_ICON);
	public static final Icon SMALL_WARNING_ICON = small(WARNING_ICON);
	public static final Icon SMALL_INFO_ICON = small(INFO_ICON);

	private static Icon small(Icon icon) {
		return icon == null ? null : GUIUtil.resizeIcon(icon, 16, 16);
	}
}
