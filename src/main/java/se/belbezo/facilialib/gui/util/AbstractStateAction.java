/*
 * Base for toggle actions. The constructor decorates the action from ActionRepository by key, or
 * sets a plain name, then marks it as a state action and sets its group. itemStateChanged copies
 * each selection change into setSelected and then calls the actionSelected or actionUnselected
 * hook, both of which do nothing by default.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.jdesktop.swingx.action.AbstractActionExt;

import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.util.StringUtil;

@SuppressWarnings("serial")
public abstract class AbstractStateAction extends AbstractActionExt {

	/**
	 * Set while itemStateChanged runs, so an item event raised again from inside setSelected or a
	 * hook is ignored instead of re-entering.
	 */
	private boolean eventDetector;

	public AbstractStateAction(String key) {
		this(key, null);
	}

	public AbstractStateAction(String key, String group) {
		this(key, group, null);
	}

	public AbstractStateAction(String key, String group, String name) {
		// When the key is empty, the name is used only if it is non-null; with neither, no name is
		// set here.
		if(!StringUtil.isEmpty(key))
			ActionRepository.decorate(this, key);
		else if(name!=null)
			putValue(NAME, name);

		setStateAction();
		setGroup(group);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public void actionSelected(ItemEvent e) {
	}

	public void actionUnselected(ItemEvent e) {
	}

	@Override public void itemStateChanged(ItemEvent e) {
		if(!eventDetector){
			try{
				eventDetector=true;
				if(ItemEvent.SELECTED==e.getStateChange()) {
					setSelected(true);
					actionSelected(e);
				}
				else if(ItemEvent.DESELECTED==e.getStateChange()) {
					setSelected(false);
					actionUnselected(e);
				}
			}finally{
				eventDetector=false;
			}
		}
	}

}
