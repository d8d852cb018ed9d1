/*
 * Wraps a SingleCommentEditPanel in a 400 by 300 dialog for editing one comment. The OK button
 * follows the text: it is enabled only while the text area holds at least one character.
 * readValues and storeValues are passed straight through to the panel.
 */
package se.belbezo.facilialib.gui.component.comments;

import javax.swing.JComponent;

import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.gui.component.AbstractDialog;
import se.belbezo.facilialib.gui.util.ChangeHandler;

public class EditSingleCommentDialog extends AbstractDialog
{
   SingleCommentEditPanel commentP;

   public EditSingleCommentDialog()
   {
      setTitle("Edit comment");
      getDialog().setSize(400,300);
   }
   
   @Override
   protected JComponent createView()
   {
      
      this.commentP = new SingleCommentEditPanel();
      // Runs on every change to the text, so OK turns off as soon as the text is emptied.
      commentP.getDocument().addDocumentListener((ChangeHandler) () -> {
         boolean ok = commentP.getDocument().getLength() > 0;
         setOkEnabled(ok);
      });
      return commentP.getView();
   }
   
   public static void main(String[] args) throws Exception
   {
      EditSingleCommentDialog surface = new EditSingleCommentDialog();
      // The panel edits a comment read in first
      surface.readValues(new DefaultComment());
      surface.showDialog();
   }

   public void readValues(IComment c)
   {
      commentP.readValues(c);
   }

   public IComment storeValues()
   {
      return commentP.storeValues();
   }
   
   @Override
   public void release(){}
   
   

}
