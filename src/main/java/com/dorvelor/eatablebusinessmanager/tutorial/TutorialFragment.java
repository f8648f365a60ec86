package com.dorvelor.eatablebusinessmanager.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;

/**
 * One tutorial slide, showing an image above a line of text.
 */
public class TutorialFragment extends Fragment {

    /**
     * picId must be a drawable resource id. Both values are kept in public fields and read when
     * the view is built. They are kept in the arguments too, which the system hands again to a
     * fragment it re-creates (e.g. after rotation), and onCreate reads them back from there.
     */
    public static TutorialFragment newInstance(int picId, String text) {
        TutorialFragment fragment = new TutorialFragment();

        fragment.picId = picId;
        fragment.text = text;
        Bundle args = new Bundle();
        args.putInt("picId", picId);
        args.putString("text", text);
        fragment.setArguments(args);

        return fragment;
    }

    View view;
    ImageView cardImage;
    TextView cardText;
    public int picId;
    public String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picId = getArguments().getInt("picId");
        text = getArguments().getString("text");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        cardImage = (ImageView) view.findViewById(R.id.tutorial_image);
        cardText = (TextView) view.findViewById(R.id.tutorial_text);

        // Uses whatever picId and text hold at this point, so they must be set before the view is
        // created.
        cardImage.setImageResource(picId);
        cardText.setText(text);

        return view;
    }
}
