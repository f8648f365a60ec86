// Stand-in for ChipCloud 3 (fisk.chipcloud), which no registry here serves.
// A small stand-in written from this app's calls: how ChipCloud's chips look and select.
package fisk.chipcloud;

public class ChipCloudConfig {

    ChipCloud.SelectMode selectMode;
    int checkedChipColor;
    int checkedTextColor;
    int uncheckedChipColor;
    int uncheckedTextColor;
    boolean useInsetPadding;

    public ChipCloudConfig selectMode(ChipCloud.SelectMode selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public ChipCloudConfig checkedChipColor(int color) {
        this.checkedChipColor = color;
        return this;
    }

    public ChipCloudConfig checkedTextColor(int color) {
        this.checkedTextColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedChipColor(int color) {
        this.uncheckedChipColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedTextColor(int color) {
        this.uncheckedTextColor = color;
        return this;
    }

    public ChipCloudConfig useInsetPadding(boolean useInsetPadding) {
        this.useInsetPadding = useInsetPadding;
        return this;
    }
}
