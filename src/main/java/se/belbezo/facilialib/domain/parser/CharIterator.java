/*
 * Walks a string with a cursor that starts at 0, returning DONE (char 0) instead of throwing
 * whenever a read falls outside the text; setText swaps the string and resets the cursor.
 */
package se.belbezo.facilialib.domain.parser;

public final class CharIterator {
   public final static char DONE = 0;
   private int i = 0;
   private String s;

   public CharIterator(String s) {
      setText(s);
   }

   public int getIndex() {
      return i;
   }

   public char peekPrevious() {
      return i > 0 ? s.charAt(i - 1) : DONE;
   }

   public char peekNext() {
      return (i + 1) < s.length() ? s.charAt(i + 1) : DONE;
   }

   public char next() {
      return i < s.length() ? s.charAt(i++) : DONE;
   }

   /**
    * Returns the character at the cursor, not the one before it, then steps back: at index 2 of
    * "abc" it returns 'c' and leaves the index at 1.
    */
   public char previous() {
      if (i <= 0) {
         return DONE;
      }
      char c = current();
      i--;
      return c;
   }

   public char current() {
      return i >= 0 && i < s.length() ? s.charAt(i) : DONE;
   }

   public boolean hasNext() {
      return i < s.length();
   }

   public boolean hasPrevious() {
      return i > 0;
   }

   public String getText() {
      return s;
   }

   public void setText(String text) {
      this.s = text;
      i = 0;
   }

   public String subString(int start, int end) {
      return s.substring(start, end);
   }

}
