/*
 * Holds one ROC row at a single probability threshold: the four confusion counts, the true and
 * false positive fractions as supplied, and two accuracy percentages computed in the constructor.
 * It implements Element so it can go into an IDE context or selection. Its short label is set
 * later through setLabel, and the other Element methods return null or empty strings.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public class ROCData implements Element
{
    protected double prob;
    protected int tp, fn, tn, fp;
    protected double tpf, fpf;
    protected double accuracy;
    protected double avgAccuracy;

    private String label;
    /**
     * The parameters list fn before fp, but each one is assigned to its field by name.
     */
    public ROCData(double prob, int tp, int fn, int fp, int tn, double tpf, double fpf)
    {
        this.prob = prob;
        this.tp = tp;
        this.fn = fn;
        this.tn = tn;
        this.fp = fp;
        this.tpf = tpf;
        this.fpf = fpf;
        // Overall accuracy in percent. With tp=40, tn=50, fp=5 and fn=5 it is 90/100*100 = 90.0.
        // The division is in double, so all-zero counts give NaN rather than an exception.
        this.accuracy = (double)(this.tp + this.tn)/(this.tp + this.fp + this.tn + this.fn) * 100;
        double sensitivity = 0.0;
        if (this.tp + this.fn != 0)
        {
            sensitivity = (double)this.tp/(this.tp+this.fn);
        }
        double specificity = 0.0;
        if (this.tn + this.fp != 0)
        {
            specificity = (double)this.tn/(this.tn+this.fp);
        }
        // Mean of sensitivity and specificity in percent, where a class with no members counts as
        // 0. The numbers above give 40/45 ≈ 0.889 and 50/55 ≈ 0.909, so the result is about 89.9.
        this.avgAccuracy = (sensitivity + specificity)/2.0 * 100;
    }
    public double getProb()
    {
        return this.prob;
    }
    public int getTruePositives()
    {
        return this.tp;
    }
    public int getFalseNegatives()
    {
        return this.fn;
    }
    public int getFalsePositives()
    {
        return this.fp;
    }
    public int getTrueNegatives()
    {
        return this.tn;
    }
    public double getTruePositivesFraction()
    {
        return this.tpf;
    }
    public double getFalsePositivesFraction()
    {
        return this.fpf;
    }
    public double getAccuracy()
    {
        return this.accuracy;
    }
    public double getAvgAccuracy()
    {
        return this.avgAccuracy;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }
    public boolean mayHaveChildren()
    {
        return false;
    }

    public Iterator<Element> getChildren()
    {
        return null;
    }

    public Attributes getAttributes()
    {
        return null;
    }

    public Object getData()
    {
        return null;
    }

    /**
     * Stays null until setLabel is called.
     */
    public String getShortLabel()
    {
        return this.label;
    }

    public String getLongLabel()
    {
        return "";
    }

    public Icon getIcon()
    {
        return null;
    }

    public String getToolTipText()
    {
        return "";
    }
    public String toString()
    {
        return "";
    }

}
