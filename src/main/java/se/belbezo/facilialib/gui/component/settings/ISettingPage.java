package se.belbezo.facilialib.gui.component.settings;

/**
 * A page of settings with groups of settings and sub-pages.
 */
public interface ISettingPage<T> extends ISettingContainer<T> {
	Iterable<ISettingContainer<?>> getGroups();

	@SuppressWarnings("rawtypes")
	Iterable<? extends ISettingPage> getPages();
}
