package se.belbezo.facilialib.gui.workbench;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Shows the open views of the workbench as tabs of its viewport. Views are added by id and opened,
 * brought to front and closed by that id.
 */
public class DefaultViewManager implements IViewManager<IWorkbenchView> {
	private final JTabbedPane viewport = new JTabbedPane();
	private final Map<String, IWorkbenchView> views = new LinkedHashMap<String, IWorkbenchView>();
	private final List<IViewManagerListener> listeners = new ArrayList<IViewManagerListener>();

	public DefaultViewManager() {
		viewport.addChangeListener(e -> fire(getSelectedView(), ViewManagerEvent.VIEW_SELECTED));
	}

	/** Makes a view known to the manager, without opening it. */
	public void addView(IWorkbenchView view) {
		views.put(view.getId(), view);
		fire(view, ViewManagerEvent.VIEW_CREATED);
	}

	public JComponent getViewport() {
		return viewport;
	}

	public IWorkbenchView openView(String viewId) {
		IWorkbenchView view = views.get(viewId);
		if (view != null) {
			if (viewport.indexOfComponent(view.getViewComponent()) == -1) {
				view.notifyAboutToShow();
				viewport.addTab(viewId, view.getIcon(), view.getViewComponent());
				fire(view, ViewManagerEvent.VIEW_OPENED);
			}
			viewport.setSelectedComponent(view.getViewComponent());
		}
		return view;
	}

	/** Opens the view that is the selection, or whose id it is. */
	public void openViewFor(Object selection) {
		openView(selection instanceof IWorkbenchView ? ((IWorkbenchView) selection).getId() : String.valueOf(selection));
	}

	public void closeView(String viewId) {
		IWorkbenchView view = views.get(viewId);
		if (view != null && viewport.indexOfComponent(view.getViewComponent()) != -1) {
			view.notifyAboutToHide();
			viewport.remove(view.getViewComponent());
			fire(view, ViewManagerEvent.VIEW_CLOSED);
		}
	}

	public IWorkbenchView getView(String viewId) {
		return views.get(viewId);
	}

	public IWorkbenchView getSelectedView() {
		for (IWorkbenchView view : views.values()) {
			if (view.getViewComponent() == viewport.getSelectedComponent())
				return view;
		}
		return null;
	}

	public void addViewManagerListener(IViewManagerListener listener) {
		listeners.add(listener);
	}

	public void removeViewManagerListener(IViewManagerListener listener) {
		listeners.remove(listener);
	}

	private void fire(IWorkbenchView view, int eventType) {
		if (view == null)
			return;
		ViewManagerEvent event = new ViewManagerEvent(this, view.getId(), view.getClass().getName(), eventType);
		for (IViewManagerListener listener : new ArrayList<IViewManagerListener>(listeners))
			listener.viewsChanged(event);
	}
}
