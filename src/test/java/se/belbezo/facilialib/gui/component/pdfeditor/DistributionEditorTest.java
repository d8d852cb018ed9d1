/*
 * Puts the five distribution views over one shared DistributionModel in a visible frame, then
 * drives them through the type combo and the named parameter fields. Each edit replaces the
 * model's distribution, and every view must follow: the calculation fields, the properties, the
 * information text and the chart. The chart updates asynchronously, so the test polls it with
 * waitFor instead of asserting at once. field() reaches a text field through the JLabel tied to
 * it, and pdfAt reads series 0 of the plot's dataset.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

import se.belbezo.math.stat.samp.IDistribution;

class DistributionEditorTest {
	/**
	 * Matches the label text exactly and casts its labelFor to JTextField, so a label tied to
	 * another component type throws ClassCastException.
	 */
	private static JTextField field(Container root, String label) {
		return (JTextField) find(root, JLabel.class, l -> label.equals(l.getText())).getLabelFor();
	}

	/**
	 * Sets the text only, with no action event; the assertions that follow show the views react to
	 * the text change alone.
	 */
	private static void type(Container root, String label, String text) {
		field(root, label).setText(text);
	}

	/** The plotted value at x, or null when the chart has none. */
	private static Double pdfAt(XYPlot plot, int x) {
		// The series count is checked on each pass so an empty dataset returns null instead of
		// failing on getItemCount(0); x is compared with ==, so only items at exactly x match.
		XYDataset data = plot.getDataset();
		for (int i = 0; data.getSeriesCount() > 0 && i < data.getItemCount(0); i++)
			if (data.getXValue(0, i) == x)
				return data.getYValue(0, i);
		return null;
	}

	@Test
	void editorChoosesEditsChartsAndCalculates() throws Exception {
		DistributionModel model = new DistributionModel();
		DistributionFieldView fieldView = onEdt(() -> new DistributionFieldView(model));
		DistributionChartView chartView = onEdt(() -> new DistributionChartView(model));
		DistributionCalculationView calculation = onEdt(() -> new DistributionCalculationView(model));
		DistributionPropertiesView properties = onEdt(() -> new DistributionPropertiesView(model));
		DistributionInformationView information = onEdt(() -> new DistributionInformationView(model));
		JFrame frame = onEdt(() -> {
			JFrame f = new JFrame();
			f.getContentPane().setLayout(new GridLayout(0, 1));
			f.getContentPane().add(fieldView.getView());
			f.getContentPane().add(chartView.getView());
			f.getContentPane().add(calculation.getView());
			f.getContentPane().add(properties.getView());
			f.getContentPane().add(information.getView());
			f.pack();
			f.setVisible(true);
			return f;
		});

		JComboBox<?> types = onEdt(() -> find(fieldView.getView(), JComboBox.class, c -> true));
		// Eight distribution types are offered; the test uses index 1 (Normal), index 6 (Poisson)
		// and index 7.
		assertEquals(8, (int) onEdt(types::getItemCount));
		onEdt(() -> {
			types.setSelectedIndex(1);
			return null;
		});
		IDistribution normal = model.getDistribution();
		assertEquals("Normal", normal.getMetadata().getGroup());
		assertNotNull(onEdt(() -> find(fieldView.getView(), JTextField.class, f -> "Truncation.trMin".equals(f.getName()))));
		onEdt(() -> {
			find(fieldView.getView(), JTextField.class, f -> "std".equals(f.getName())).setText("2");
			return null;
		});
		// Editing a parameter swaps in a new distribution object rather than changing the old one,
		// and std is stored as pars[1].
		assertNotSame(normal, model.getDistribution());
		assertEquals(2.0, model.getDistribution().getPars()[1]);

		onEdt(() -> {
			// For the normal distribution with mean 0 and std 2: the CDF at 0 is 0.5, the 2.5
			// percentile is -1.96·2 = -3.92, and the mass between the two percentiles is 0.95; the
			// variance is 2² = 4.0.
			type(calculation.getView(), "x:", "0");
			type(calculation.getView(), "Percentile of x1:", "2.5");
			type(calculation.getView(), "Percentile of x2:", "97.5");
			return null;
		});
		assertEquals("0.5", onEdt(() -> field(calculation.getView(), "Cumulative probability:").getText()));
		assertEquals(-3.92, Double.parseDouble(onEdt(() -> field(calculation.getView(), "x1:").getText())), 1e-2);
		assertEquals(0.95, Double.parseDouble(onEdt(() -> field(calculation.getView(), "P(x1 < X < x2):").getText())), 1e-6);
		assertEquals("0.0", onEdt(() -> field(properties.getView(), "Mean").getText()));
		assertEquals("4.0", onEdt(() -> field(properties.getView(), "Variance").getText()));
		assertTrue(onEdt(() -> find(information.getView(), JEditorPane.class, p -> true).getText()).contains("Gaussian"));
		// The chart fills in later than the model changes, so the test polls until series 0 has
		// items.
		waitFor(() -> ((XYPlot) chartView.chartP.getChart().getPlot()).getDataset().getSeriesCount() > 0
				&& ((XYPlot) chartView.chartP.getChart().getPlot()).getDataset().getItemCount(0) > 0);
		onEdt(() -> {
			// A negative std is invalid, so the properties show "N/A" instead of keeping the last
			// values.
			find(fieldView.getView(), JTextField.class, f -> "std".equals(f.getName())).setText("-1");
			return null;
		});
		assertEquals("N/A", onEdt(() -> field(properties.getView(), "Mean").getText()));
		assertEquals("N/A", onEdt(() -> field(properties.getView(), "Standard deviation").getText()));

		onEdt(() -> {
			types.setSelectedIndex(6);
			return null;
		});
		assertEquals("Poisson", model.getDistribution().getMetadata().getGroup());
		assertEquals("N/A", onEdt(() -> field(properties.getView(), "Entropy").getText()));
		waitFor(() -> chartView.chartP.getChart() instanceof DiscreteChart);
		// This plot reference is kept and polled after later edits, so those edits must refill
		// this plot's dataset rather than replace the chart.
		XYPlot plot = (XYPlot) chartView.chartP.getChart().getPlot();
		// For XYBarRenderer, a margin of 0.9 trims 90% of each bar's width, so the discrete PDF
		// shows thin bars.
		assertEquals(0.9, ((XYBarRenderer) plot.getRenderer()).getMargin(), 1e-9);
		onEdt(() -> {
			find(fieldView.getView(), JTextField.class, f -> "lambda".equals(f.getName())).setText("3");
			return null;
		});
		// For Poisson with lambda 3, P(X=2) = e^-3 · 3²/2! ≈ 0.2240418; Max is "Infinity" because
		// the support has no upper bound.
		waitFor(() -> pdfAt(plot, 2) != null && Math.abs(pdfAt(plot, 2) - 0.2240418) < 1e-6);
		assertEquals("Infinity", onEdt(() -> field(properties.getView(), "Max").getText()));

		onEdt(() -> {
			types.setSelectedIndex(7);
			return null;
		});
		waitFor(() -> pdfAt(plot, 5) != null && Math.abs(pdfAt(plot, 5) - 0.24609375) < 1e-9);
		// Rendering into an image fills the ChartRenderingInfo with item entities, so the drawn
		// bar for x=5 can be found and measured.
		ChartRenderingInfo info = new ChartRenderingInfo();
		onEdt(() -> chartView.chartP.getChart().createBufferedImage(400, 300, info));
		XYItemEntity five = null;
		for (Object entity : info.getEntityCollection().getEntities())
			if (entity instanceof XYItemEntity && plot.getDataset().getXValue(0, ((XYItemEntity) entity).getItem()) == 5)
				five = (XYItemEntity) entity;
		double atFive = plot.getDomainAxis().valueToJava2D(5, info.getPlotInfo().getDataArea(), plot.getDomainAxisEdge());
		// The bar must be centred within one pixel of where the domain axis maps 5, so the bars
		// are not shifted off their values.
		assertEquals(atFive, five.getArea().getBounds2D().getCenterX(), 1.0);
		onEdt(() -> {
			chartView.setCurrentChartType(DistributionChartView.ChartType.CDF);
			return null;
		});
		// The CDF view sets the bar margin back to 0, and again the change shows up only after a
		// while.
		waitFor(() -> ((XYBarRenderer) plot.getRenderer()).getMargin() == 0.0);
		assertInstanceOf(DistributionRange.class, model.getRange());
		onEdt(() -> {
			frame.dispose();
			return null;
		});
	}
}
