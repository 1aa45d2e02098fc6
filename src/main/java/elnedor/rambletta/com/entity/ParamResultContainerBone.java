/*
 * Holds a lower value, an upper value and an int text colour as mutable fields with getters and
 * setters, and checks nothing, so lower may exceed upper.
 */
package elnedor.rambletta.com.entity;

public class ParamResultContainerBone {

    private float lowerValue;
    private float upperValue;
    private int textColor;

    public float getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(float lowerValue) {
        this.lowerValue = lowerValue;
    }

    public float getUpperValue() {
        return upperValue;
    }

    public void setUpperValue(float upperValue) {
        this.upperValue = upperValue;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
