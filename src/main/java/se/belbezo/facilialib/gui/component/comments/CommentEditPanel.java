/*
 * Edits a comment bound to a CommentModel, with a toolbar of type and priority toggle buttons,
 * cancel and submit buttons, and a text area that uses the model's own document. The Handler
 * copies the model's edited row, type and priority into the button states and enables submit from
 * canSubmit on each text insert or removal. The actions write the chosen type or priority back, or
 * call submit and cancel on the model. The setup must run createActions before createComponents,
 * because the buttons are built from the action map, and createComponents before createView, which
 * places those buttons.
 */
package se.belbezo.facilialib.gui.component.comments;

import com.jidesoft.swing.AutoResizingTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.AbstractStateAction;

public class CommentEditPanel extends AbstractPanel {
	
	private static final String ACTION_CANCEL= "cancel";
	private static final String ACTION_SUBMIT= "submit";
	
	AutoResizingTextArea editTA;
	/**
	 * Each button's action command is the enum constant's name, so the selected button can be
	 * mapped back with valueOf.
	 */
	Set<AbstractButton> typeButtons;
	Set<AbstractButton> priorityButtons;
	AbstractButton submitB;
	AbstractButton cancelB;
	private JLabel titleL;
	private Handler handler;
	CommentModel commentModel;	
	
	public CommentModel getCommentModel() {
		return commentModel;
	}
	
	public void setCommentModel(CommentModel model) {
		CommentModel old= commentModel;
		
		// The handler is created lazily, so the first model that is bound creates it.
		if (handler== null) {
			handler= new Handler();
		}
		
		if (old!= null) {
			// Detaches from the previous model so that its document and property changes stop
			// updating this panel.
			commentModel.getDocument().removeDocumentListener(handler); 
			commentModel.removePropertyChangeListener(handler); 
		}
		
		commentModel= model;
		
		if (commentModel!= null) {
			// Typing then edits the model's document directly, with no copy step.
			editTA.setDocument(commentModel.getDocument());
			commentModel.getDocument().addDocumentListener(handler); 
			commentModel.addPropertyChangeListener(handler); 
			// These synthetic events bring the buttons in line with the new model's current state;
			// Handler reads values from the model, so the null old and new values are harmless.
			handler.propertyChange(new PropertyChangeEvent(commentModel, "edited-row", null, null));
			handler.propertyChange(new PropertyChangeEvent(commentModel, "type", null, null));
			handler.propertyChange(new PropertyChangeEvent(commentModel, "priority", null, null));
			handler.checkCanSubmit();
		}
	}

	@Override
	public void createActions() {
		getActionMap().put(ACTION_SUBMIT, new SubmitAction());
		getActionMap().put(ACTION_CANCEL, new CancelAction());
	}

	@Override
	protected JComponent createView() {
		JPanel panel= new JPanel(new BorderLayout());

		typeButtons= new HashSet<>();
		priorityButtons= new HashSet<>();
		
		JPanel editP= new JPanel(new BorderLayout());

		Box toolbar= Box.createHorizontalBox();
		for (IComment.EType type : IComment.EType.values()) {
			toolbar.add(createTypeButton(type));
		}
		toolbar.add(Box.createHorizontalStrut(5));
		for (IComment.EPriority type : IComment.EPriority.values()) {
			toolbar.add(createPriorityButton(type));
		}
		
		// The glue pushes cancel and submit to the right end of the toolbar.
		toolbar.add(Box.createHorizontalGlue());

		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(cancelB);
		toolbar.add(submitB);
		
		editP.add(new JScrollPane(editTA), BorderLayout.SOUTH);
		editP.add(toolbar, BorderLayout.NORTH);
		panel.add(editP, BorderLayout.SOUTH);
		
		return panel;
	}
	
	@Override
	protected void createComponents() {
		titleL= ComponentFactory.createLabel();
		
		editTA= new AutoResizingTextArea();
		// The area grows with its text up to five rows and then scrolls inside its scroll pane.
		editTA.setMaxRows(5);
		editTA.setLineWrap(true);
		editTA.setWrapStyleWord(true);

		submitB= ComponentFactory.createButton(getActionMap().get(ACTION_SUBMIT));
		cancelB= ComponentFactory.createButton(getActionMap().get(ACTION_CANCEL));
		// Cancel is hidden until the model reports an edited row other than -1.
		cancelB.setVisible(false);
	}
	
	public void hideButtons() {
		submitB.setVisible(false);
		cancelB.setVisible(false);
	}
	
	private Component createTypeButton(IComment.EType type) {
		AbstractButton button= ComponentFactory.createTinyToolBarButton(new TypeAction(type));
		
		button.setFont(button.getFont().deriveFont(9f));
		
		typeButtons.add(button);
		return button;
	}

	private Component createPriorityButton(IComment.EPriority type) {
		AbstractButton button= ComponentFactory.createTinyToolBarButton(new PriorityAction(type));
		
		button.setFont(button.getFont().deriveFont(9f));
		
		priorityButtons.add(button);
		return button;
	}
	
	private IComment.EType getCurrentType() {
		// Returns the first selected button's type, or null when none is selected.
		for (AbstractButton button : typeButtons) {
			if (button.isSelected()) {
				return IComment.EType.valueOf(button.getActionCommand());
			}
		}
		return null;
	}
	
	private IComment.EPriority getCurrentPriority() {
		for (AbstractButton button : priorityButtons) {
			if (button.isSelected()) {
				return IComment.EPriority.valueOf(button.getActionCommand());
			}
		}
		return null;
	}
	
	private class TypeAction extends AbstractStateAction {
		
		public TypeAction(IComment.EType type) {
			super(null, "type", type.toString());
			setActionCommand(type.name());
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Passes the type of whichever button is selected after the click, or null if none is.
			commentModel.setType(getCurrentType());
		}
	}

	private class PriorityAction extends AbstractStateAction {
		
		public PriorityAction(IComment.EPriority type) {
			super(null, "priority", type.toString());
			setActionCommand(type.name());
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			commentModel.setPriority(getCurrentPriority());
		}
	}
	
	private class SubmitAction extends AbstractAction {
		public SubmitAction() {
			super(Labels.SUBMIT);
			// Submit starts disabled and is enabled only after binding a model or a text insert or
			// remove checks canSubmit.
			setEnabled(false);
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			commentModel.submit();
		}
	}
	
	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(Labels.CANCEL);
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			commentModel.cancel();
		}
	}
	
	private class Handler implements PropertyChangeListener, DocumentListener { 
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The source must be a CommentModel, which holds because the panel registers only on
			// models and sends its own events with the model as source.
			CommentModel model= CommentModel.class.cast(evt.getSource());
			
			if ("edited-row".equals(evt.getPropertyName())) {
				if (model.getEditedRow()== -1) {
					cancelB.setVisible(false);
				} else {
					cancelB.setVisible(true);
				}
			} else if ("type".equals(evt.getPropertyName())) {
				IComment.EType type= model.getType();
				// A null type clears both the title and every type button.
				titleL.setText(type!= null ? type.name() : "");
				for (AbstractButton button : typeButtons) { // select proper button
					boolean selected= type!= null && button.getActionCommand().equals(type.name());
					button.setSelected(selected);
				}
			} else if ("priority".equals(evt.getPropertyName())) {
				IComment.EPriority type= model.getPriority();
				for (AbstractButton button : priorityButtons) { // select proper button
					boolean selected= type!= null && button.getActionCommand().equals(type.name());
					button.setSelected(selected);
				}
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			checkCanSubmit();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			checkCanSubmit();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
		
		private void checkCanSubmit() {
			// Reads the bound model, so it runs only after a model is set.
			getActionMap().get(ACTION_SUBMIT).setEnabled(commentModel.canSubmit());
		}
		
	}
	
}
