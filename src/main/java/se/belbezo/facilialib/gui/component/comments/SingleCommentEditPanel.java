/*
 * Edits one comment: a row of toggle buttons for every comment type, then one for every priority,
 * above a scrolling text area. readValues works on a copy of the given comment and sets the
 * buttons and text from it; pressing a type or priority button writes the choice into that copy at
 * once, and storeValues adds the text, the default user and the current time and returns the copy.
 * Each button's action command is its enum constant's name, which is how button state is matched
 * to and read back as enum values.
 */
package se.belbezo.facilialib.gui.component.comments;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IComment.EPriority;
import se.belbezo.facilialib.domain.common.IComment.EType;
import se.belbezo.facilialib.domain.common.UserFactory;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.util.AbstractStateAction;

public class SingleCommentEditPanel extends AbstractPanel
{
   JTextArea editTA;
   Set<AbstractButton> typeButtons;
   Set<AbstractButton> priorityButtons;
   DefaultComment comment;
   
   @Override
   public void createActions()
   {
   }

   @Override
   protected JComponent createView()
   {
      // The button sets are created here, so readValues only works after the view has been built.
      typeButtons = new HashSet<AbstractButton>();
      priorityButtons = new HashSet<AbstractButton>();
      JPanel editP = new JPanel(new BorderLayout());
      
      Box toolbar = Box.createHorizontalBox();
      for (EType type : EType.values())
      {
         toolbar.add(createTypeButton(type));
      }
      toolbar.add(Box.createHorizontalStrut(5));
      
      for (EPriority type : EPriority.values())
      {
         toolbar.add(createPriorityButton(type));
      }
      // Glue after the buttons keeps them packed on the left of the toolbar.
      toolbar.add(Box.createHorizontalGlue());
      toolbar.add(Box.createHorizontalStrut(5));
      editP.add(new JScrollPane(editTA), BorderLayout.CENTER);
      editP.add(toolbar, BorderLayout.NORTH);
      
      
      return editP;

   }
   
   public void readValues(IComment c)
   {
      if (c != null)
      {
         // A copy is kept, so the caller's comment is left untouched; the changed copy is what
         // storeValues returns.
         this.comment = new DefaultComment(c);
      
         EType type = comment.getType();
         for (AbstractButton button : typeButtons)
         {
            // A null type or priority leaves every button in that group unselected.
            boolean selected = type != null && button.getActionCommand().equals(type.name());
            button.setSelected(selected);
         }
         EPriority priority = comment.getPriority();
         for (AbstractButton button : priorityButtons)
         {
            boolean selected = priority != null && button.getActionCommand().equals(priority.name());
            button.setSelected(selected);
         }
         this.editTA.setText(c.getText());
      }
      else
      {
         // With a null comment the buttons and text keep whatever they showed before.
         this.comment = null;
      }

   }

   /**
    * Reporter and date are set again on every call, and the same copy is returned each time, so
    * later calls change the object returned earlier.
    */
   public IComment storeValues()
   {
      comment.setText(editTA.getText());
      comment.setReporter(UserFactory.getInstance().getDefaultUser());
      comment.setDate(new Date(System.currentTimeMillis()));
      return this.comment;
   }

   private class TypeAction extends AbstractStateAction
   {
      public TypeAction(EType type)
      {
         super(null, "type", type.toString());
         // The enum name is stored as the action command so getCurrentType can map a selected
         // button back with EType.valueOf.
         setActionCommand(type.name());
      }
      
      public void actionPerformed(ActionEvent ae)
      {
         // Writes straight into the copy made by readValues, so a comment must have been read in
         // before a button is pressed.
         comment.setType(getCurrentType());
      }
   }
   
   private class PriorityAction extends AbstractStateAction
   {
      public PriorityAction(EPriority type)
      {
         super(null, "priority", type.toString());
         setActionCommand(type.name());
      }
      
      public void actionPerformed(ActionEvent ae)
      {
         comment.setPriority(getCurrentPriority());
      }
   }


   @Override
   protected void createComponents()
   {
      this.editTA = ComponentFactory.createTextArea();
   }

   public Document getDocument()
   {
      return editTA.getDocument();
   }
   
   private Component createTypeButton(EType type)
   {
      AbstractButton button = ComponentFactory.createTinyToolBarButton(new TypeAction(type));
      // The font is shrunk to 9 points to keep the row of type and priority buttons small.
      button.setFont(button.getFont().deriveFont(9.0f));
      typeButtons.add(button);
      return button;
   }

   private Component createPriorityButton(EPriority type)
   {
      AbstractButton button = ComponentFactory.createTinyToolBarButton(new PriorityAction(type));
      button.setFont(button.getFont().deriveFont(9.0f));
      priorityButtons.add(button);
      return button;
   }
   
   /**
    * Returns the type of a selected button in the set's iteration order, or null when none is
    * selected.
    */
   private EType getCurrentType()
   {
      for (AbstractButton button : typeButtons)
      {
         if (button.isSelected())
         {
            return EType.valueOf(button.getActionCommand());
         }
      }
      return null;
   }
   
   private EPriority getCurrentPriority()
   {
      for (AbstractButton button : priorityButtons)
      {
         if (button.isSelected())
         {
            return EPriority.valueOf(button.getActionCommand());
         }
      }
      return null;
   }
}
