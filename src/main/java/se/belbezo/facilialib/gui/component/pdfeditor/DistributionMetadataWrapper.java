/*
 * Presents a FunctionMetadata as a settings page. The page is named after the metadata's group and
 * lists one setting per parameter in parameter order. It always has one fixed group holding the
 * two truncation bounds and no nested pages. Key lookups scan the parameters again on every call.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.belbezo.facilialib.gui.component.settings.ISettingContainer;
import se.belbezo.facilialib.gui.component.settings.ISettingPage;
import se.belbezo.math.common.FunctionMetadata;
import se.belbezo.math.common.FunctionParameterMetadata;
import se.belbezo.math.stat.samp.AbstractDistribution;

/**
 * Shows a distribution type as a setting page: its parameters, and one group with the truncation
 * bounds.
 */
public class DistributionMetadataWrapper implements ISettingPage<FunctionMetadata> {
	private final FunctionMetadata metadata;

	public DistributionMetadataWrapper(FunctionMetadata metadata) {
		this.metadata = metadata;
	}

	public String getName() {
		return metadata.getGroup();
	}

	public String getDescription() {
		return metadata.getDescription();
	}

	public Iterable<String> getSettingKeys() {
		// Rebuilt on each call in parameter index order; parameters with keys mu and sigma give
		// [mu, sigma].
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < metadata.getNumberOfParameters(); i++)
			keys.add(metadata.getParameterMetadata(i).getKey());
		return keys;
	}

	public FunctionParameterMetadata<?> getMethodParameter(String key) {
		// A linear search by key: the first match wins and an unknown key gives null.
		for (int i = 0; i < metadata.getNumberOfParameters(); i++) {
			if (metadata.getParameterMetadata(i).getKey().equals(key))
				return metadata.getParameterMetadata(i);
		}
		return null;
	}

	public Iterable<ISettingContainer<?>> getGroups() {
		// A new TruncationGroup on each call; it holds no state, so all instances behave alike.
		return Collections.<ISettingContainer<?>> singletonList(new TruncationGroup());
	}

	public Iterable<? extends ISettingPage<?>> getPages() {
		return Collections.emptyList();
	}

	/** The truncation bounds of a distribution. */
	private static class TruncationGroup implements ISettingContainer<Double> {
		public String getName() {
			return "Truncation";
		}

		public String getDescription() {
			return null;
		}

		public Iterable<String> getSettingKeys() {
			// List.of gives an immutable list with the minimum's key first.
			return List.of(AbstractDistribution.TR_MIN_METADATA.getKey(), AbstractDistribution.TR_MAX_METADATA.getKey());
		}

		public FunctionParameterMetadata<?> getMethodParameter(String key) {
			// Any key other than the minimum's, even an unknown one, gives the maximum's metadata,
			// while the page's own lookup gives null for an unknown key.
			return key.equals(AbstractDistribution.TR_MIN_METADATA.getKey()) ? AbstractDistribution.TR_MIN_METADATA
					: AbstractDistribution.TR_MAX_METADATA;
		}
	}
}
