/*
 * Base class for a panel that shows a DistributionModel and reacts to its property changes.
 * setModel moves one shared listener from the old model to the new one. That listener sends the
 * "current-distribution", "range", "available-distributions" and "editable" events to
 * setDistribution, setRange, setAvailableMetadata and setEditable. Subclasses build the panel in
 * createView, which getView calls lazily; they must implement setDistribution and may override the
 * other three hooks, which do nothing by default.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JPanel;

import se.belbezo.math.common.FunctionMetadata;
import se.belbezo.math.stat.samp.IDistribution;

public abstract class AbstractDistributionView
{
    private DistributionModel model;
    private DistributionHandler distributionHandler;
    private JPanel view;

    public AbstractDistributionView(DistributionModel model)
    {
        setModel(model);
    }

    public JPanel getView()
    {
        // The panel is built once and cached, so later calls return the same instance.
        if (view == null)
        {
            view = createView();
        }

        return view;
    }

    protected abstract JPanel createView();

    public void setModel(DistributionModel model)
    {
        // Detaching first stops the old model from driving this view; a null new model leaves the
        // view with no listener.
        if (this.model != null)
        {
            this.model.removePropertyChangeListener(distributionHandler);
        }

        this.model = model;

        if (this.model != null)
        {
            // One handler is created and reused across models, so the removal above finds the same
            // instance that was added.
            if (distributionHandler == null)
            {
                distributionHandler = new DistributionHandler();
            }

            this.model.addPropertyChangeListener(distributionHandler);
        }
    }

    public DistributionModel getModel()
    {
        return model;
    }

    protected void setRange(DistributionRange range)
    {
    }

    protected void setAvailableMetadata(List<FunctionMetadata> available)
    {
    }

    protected void setEditable(boolean editable)
    {
    }

    protected abstract void setDistribution(IDistribution dist);

    //~ Inner Classes ----------------------------------------------------------

    private class DistributionHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            // Property names not matched here are ignored.
            if ("current-distribution".equals(e.getPropertyName()))
            {
                IDistribution dist = (IDistribution) e.getNewValue();
                setDistribution(dist);
            }
            else if ("range".equals(e.getPropertyName()))
            {
                DistributionRange range = (DistributionRange) e.getNewValue();
                setRange(range);
            }
            else if ("available-distributions".equals(e.getPropertyName()))
            {
                List<FunctionMetadata> available = (List<FunctionMetadata>) e.getNewValue();
                setAvailableMetadata(available);
            }
            else if ("editable".equals(e.getPropertyName()))
            {
                AbstractDistributionView.this.setEditable(((Boolean)e.getNewValue()));                
            }

            
        }
    }
}
