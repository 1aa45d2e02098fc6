package elnedor.rambletta.com.entity;

/**
 * Holds a lower and an upper whole-number bound (percentages such as 45 and 60) with a color
 * int, the int counterpart of ParamResultContainerBone.
 */
public class ParamsResultContainer {

    private int lowerValue;
    private int upperValue;
    private int textColor;

    public int getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(int lowerValue) {
        this.lowerValue = lowerValue;
    }

    public int getUpperValue() {
        return upperValue;
    }

    public void setUpperValue(int upperValue) {
        this.upperValue = upperValue;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
