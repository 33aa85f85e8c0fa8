/*
 * Shows a grid of font file names and passes the tapped name to FontSelector. Each onCreateView
 * rebuilds the list and hands it to FontListAdapter for the grid. It then attaches a click
 * listener that indexes into that same list by position, so the list order must match the
 * adapter's item order.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import com.meldatia.cricketsuitforipllovers.R;

import java.util.ArrayList;

public final class FontPickerFragment extends Fragment {
    GridView gridView;
    ArrayList<String> fontFiles = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fontspicker, container, false);
        // The list is a field that outlives the view, so clearing it first stops the names from
        // piling up each time the view is recreated.
        fontFiles.clear();
        // Names are passed on unchanged, with their mixed extensions and letter case (".TTF",
        // ".otf") exactly as written here.
        fontFiles.add("font2.ttf");
        fontFiles.add("font3.ttf");
        fontFiles.add("font4.ttf");
        fontFiles.add("font5.ttf");
        fontFiles.add("font8.ttf");
        fontFiles.add("font9.TTF");
        fontFiles.add("font10.ttf");
        fontFiles.add("font11.ttf");
        fontFiles.add("font12.ttf");
        fontFiles.add("font13.ttf");
        fontFiles.add("font14.ttf");
        fontFiles.add("font15.ttf");
        fontFiles.add("font16.ttf");
        fontFiles.add("font17.ttf");
        fontFiles.add("font18.ttf");
        fontFiles.add("font20.TTF");
        fontFiles.add("font21.ttf");
        fontFiles.add("font22.otf");
        fontFiles.add("font23.TTF");
        fontFiles.add("font24.ttf");
        fontFiles.add("font26.ttf");
        fontFiles.add("font27.ttf");
        fontFiles.add("font28.ttf");
        fontFiles.add("font29.ttf");
        fontFiles.add("font30.ttf");
        fontFiles.add("font32.ttf");
        fontFiles.add("font33.otf");
        fontFiles.add("font34.TTF");
        fontFiles.add("font35.TTF");
        fontFiles.add("font36.ttf");
        fontFiles.add("font37.ttf");
        fontFiles.add("font41.ttf");
        fontFiles.add("font43.ttf");
        fontFiles.add("font44.ttf");

        final FontListAdapter fontListAdapter = new FontListAdapter(getActivity(), fontFiles);
        gridView = (GridView) view.findViewById(R.id.gridView1);
        gridView.setAdapter(fontListAdapter);
        gridView.setOnItemClickListener(new FontClickListener());

        return view;
    }


    final class FontClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // Position is the grid index and maps straight to fontFiles because the adapter was
            // built from this list. For example, tapping the third cell selects "font4.ttf".
            FontSelector.selectFont(fontFiles.get(position));
        }
    }
}
