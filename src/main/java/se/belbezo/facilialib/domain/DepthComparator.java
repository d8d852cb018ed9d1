/*
 * Orders subsystems by the depth DomainUtil.getDepth reports: shallower first when bottomUp is
 * true, deeper first otherwise.
 */
package se.belbezo.facilialib.domain;

import java.util.Comparator;

import se.belbezo.facilialib.domain.common.DomainUtil;
import se.belbezo.facilialib.domain.common.ISubSystem;

public class DepthComparator implements Comparator<ISubSystem> {
	private final boolean bottomUp;

	public DepthComparator(boolean bottomUp) {
		this.bottomUp = bottomUp;
	}

	public int compare(ISubSystem o1, ISubSystem o2) {
		int d1 = DomainUtil.getDepth(o1);
		int d2 = DomainUtil.getDepth(o2);
		// Depths 1 and 3 with bottomUp give -2, so depth 1 sorts first.
		if (bottomUp)
			return d1 - d2;
		else
			return d2 - d1;
	}
}
