// Stand-in for ChipCloud 3 (fisk.chipcloud), which no registry here serves.
// A small stand-in written from this app's calls: adds one rounded TextView chip per label to the
// given ViewGroup; in multi select mode a tap checks or unchecks a chip on its own.
package fisk.chipcloud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ChipCloud {

    public enum SelectMode {
        multi
    }

    private final Context context;
    private final ViewGroup layout;
    private final ChipCloudConfig config;

    public ChipCloud(Context context, ViewGroup layout, ChipCloudConfig config) {
        this.context = context;
        this.layout = layout;
        this.config = config;
    }

    public void addChips(List<String> labels) {
        for (String label : labels)
            addChip(label);
    }

    private void addChip(String label) {
        float density = context.getResources().getDisplayMetrics().density;
        final TextView chip = new TextView(context);
        chip.setText(label);
        chip.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        chip.setBackground(background);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.selectMode == SelectMode.multi)
                    setChecked(chip, !chip.isSelected());
            }
        });
        setChecked(chip, false);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int inset = config.useInsetPadding ? (int) (4 * density) : 0;
        params.setMargins(inset, inset, inset, inset);
        layout.addView(chip, params);
    }

    private void setChecked(TextView chip, boolean checked) {
        chip.setSelected(checked);
        ((GradientDrawable) chip.getBackground()).setColor(checked ? config.checkedChipColor : config.uncheckedChipColor);
        chip.setTextColor(checked ? config.checkedTextColor : config.uncheckedTextColor);
    }
}
