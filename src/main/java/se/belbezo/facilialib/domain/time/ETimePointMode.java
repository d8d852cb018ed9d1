/*
 * Lists which component of a time point a value stands for; each constant carries a display label,
 * taken from Labels or given literally, which toString returns.
 */
package se.belbezo.facilialib.domain.time;

import se.belbezo.facilialib.gui.component.Labels;

public enum ETimePointMode {
	  DATE(Labels.DATE), 
	  YEAR(Labels.YEAR),
	  MONTH("Month"),
	  DAY_OF_YEAR("Day of year"),
	  DAY_OF_MONTH("Day of month"),
	  DAY_OF_WEEK(Labels.DAY),
	  HOUR(Labels.HOUR),
	  MINUTE("Minute"),
	  SECOND(Labels.SECOND),
	  ;

	  String name;
	  
	  ETimePointMode(String name) {
		  this.name = name;
	  }
	  
	  @Override
	  public String toString() {
		  return name;
	  }	
}
